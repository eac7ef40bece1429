/*
 * Shows the list of apps from MoreAppManager, with a banner ad refreshed on every resume. An
 * ImageLoadHandler is built in the constructor, before onCreate runs, so it already exists when it
 * is handed to MoreAppsAdapter. The destroyed and isScrolling flags are state that this handler
 * reads. Taps go to MoreAppClickListener, which is given this activity.
 */
package com.telmeto.sevenMinutes.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlenix.moreapps.MoreAppsAdapter;
import com.zenlenix.utils.MoreAppManager;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

import java.util.ArrayList;

public class MoreAppActivity extends ParentActivity {
    ListView listView;
    ArrayList items;
    /**
     * It is assigned in the constructor because onCreate passes it to the adapter and it must not
     * be null there.
     */
    Handler handler;
    /**
     * Set to true in onDestroy; nothing in this class sets it back.
     */
    boolean destroyed;
    /**
     * False while the list is idle; ImageLoadHandler sets no icon while it is true.
     */
    boolean isScrolling;

    private LinearLayout adLayout;

    public MoreAppActivity() {
        handler = new ImageLoadHandler(this);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.more_app);
        AnalyticsUtils.trackScreen(this, "\u66f4\u591a\u8f6f\u4ef6\u754c\u9762");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setTitle(getString(R.string.more_apps));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);

        listView = (ListView) findViewById(R.id.listview);
        adLayout = (LinearLayout)findViewById(R.id.ad_layout);

        // The same list object backs both this field and the adapter, so a change to one shows in
        // the other.
        items = MoreAppManager.getInstance().getAppList(this);
        MoreAppsAdapter adapter = new MoreAppsAdapter(this, items, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MoreAppClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not only once at creation.
        AdUtils.showBanner(this, adLayout);
    }

    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every menu item, so items other than home are consumed without any
        // action.
        return true;
    }
}
