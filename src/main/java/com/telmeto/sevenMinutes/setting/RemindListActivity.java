/*
 * Lists the saved reminders with a banner ad. The floating button opens SetRemindActivity with id
 * 0, which that screen treats as adding a new reminder. The adapter is rebuilt from the settings
 * on every resume, so reminders added or edited there appear on return. Row taps and long presses
 * go to separate listener classes that are given this activity. Back and the toolbar home both set
 * RESULT_OK before finishing.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.adapter.RemindAdapter;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;

public class RemindListActivity extends ParentActivity implements View.OnClickListener{
    private LinearLayout adLayout;
    private ListView listView;
    /**
     * A new instance replaces this one on each onResume, so any reference held from an earlier
     * pass goes stale.
     */
    RemindAdapter adapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remind);
        AnalyticsUtils.trackScreen(this, "\u63d0\u9192\u5217\u8868\u9875");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.remind));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);

        adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        FloatingActionButton addBtn = (FloatingActionButton)findViewById(R.id.add_remind);
        addBtn.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listview);
        // Must come after listView is assigned, because setListeners dereferences it.
        setListeners();
    }

    public void onClick(View view) {
        switch (view.getId()){
            case R.id.add_remind:
                AnalyticsUtils.trackEvent(this, "\u63d0\u9192\u5217\u8868\u9875", "\u70b9\u51fb\u6dfb\u52a0", "\u5c4f\u5e55\u4e0a\u6309\u94ae");
                Intent intent = new Intent(this, SetRemindActivity.class);
                // An id of 0L is the value SetRemindActivity reads as create a new reminder, not
                // edit one.
                intent.putExtra("id", 0L);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt here and not in onCreate so the list picks up changes saved by
        // SetRemindActivity when it finishes and this screen resumes.
        adapter = new RemindAdapter(this,
                AppUtils.getSettings(this).getReminders().getReminders());
        listView.setAdapter(adapter);
        AdUtils.showBanner(this, adLayout);
    }

    public void setListeners() {
        listView.setOnItemClickListener(new RemindItemClickListener(this));
        listView.setOnItemLongClickListener(new RemindItemLongClickListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ret stays true for Back, marking the key as handled, and only other keys go to super.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set before finish so a caller that started this screen for a result
            // sees success on Back as well as on home.
            setResult(RESULT_OK);
            finish();
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                AnalyticsUtils.trackEvent(this, "\u63d0\u9192\u5217\u8868\u9875", "\u70b9\u51fb\u8fd4\u56de", "");
                setResult(RESULT_OK);
                finish();
                break;

        }
        return true;
    }
}
