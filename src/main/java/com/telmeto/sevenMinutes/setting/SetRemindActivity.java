/*
 * Adds a new reminder or edits an existing one, depending on the "id" extra. With id 0 a fresh
 * Reminder gets the next id after getMaxId and the current time. Any other id is looked up in the
 * settings' reminder list. The screen shows two rows, time and repeat, and
 * SettingItemClickListener handles taps on them. Save from the toolbar appends a new reminder
 * (only when new), persists the whole settings object, reschedules all reminders and closes. Back
 * and home close without saving.
 */
package com.telmeto.sevenMinutes.setting;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.adapter.SettingAdapter;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.obj.Reminder;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.ReminderManager;

import java.util.ArrayList;
import java.util.Calendar;

public class SetRemindActivity extends ParentActivity {
    private LinearLayout adLayout;
    private ListView listView;
    SettingAdapter adapter;
    /**
     * Rows in the order onCreate adds them: index 0 is the notification time and index 1 is the
     * repeat text.
     */
    ArrayList items;
    /**
     * The menu id of the Save item. It must stay distinct from android.R.id.home in
     * onOptionsItemSelected.
     */
    private final int saveItemId = 0;
    /**
     * 0 means adding a new reminder. Any other value is the id of an existing one, and saveRemind
     * checks this again.
     */
    private long remindId;
    /**
     * Assigned in onCreate before the rows are built from its hour, minute and repeat text.
     */
    Reminder remind;

    public SetRemindActivity() {
        items = new ArrayList();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.setting);
        AnalyticsUtils.trackScreen(this, "\u63d0\u9192\u7f16\u8f91\u9875\u9762");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));

        adLayout = (LinearLayout)findViewById(R.id.ad_layout);
        listView = (ListView) findViewById(R.id.listview);

        remindId = getIntent().getLongExtra("id", 0L);
        if (remindId == 0L) {
            toolbar.setTitle(getString(R.string.add));
            remind = new Reminder();
            // For example, if the highest existing id is 4, the new reminder gets id 5.
            remind.setId(AppUtils.getSettings(this).getReminders().getMaxId() + 1L);
            Calendar calendar = Calendar.getInstance();
            // A new reminder defaults to the current local time in 24-hour form, so 18:42 gives
            // hour 18 and minute 42.
            calendar.setTimeInMillis(System.currentTimeMillis());
            remind.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            remind.setMinute(calendar.get(Calendar.MINUTE));
        } else {
            toolbar.setTitle(getString(R.string.edit));
            remind = (AppUtils.getSettings(this)).getReminders().findById(remindId);
        }

        setSupportActionBar(toolbar);

        OptionItem notificationTime = new OptionItem(R.string.notification_time,
        		DateFormatter.getInstance().formatTime(this, currentLocale, remind.getHour(), remind.getMinute()));
        items.add(notificationTime);

        OptionItem repeat = new OptionItem(R.string.repeat, remind.getRepeatText(this));
        items.add(repeat);

        adapter = new SettingAdapter(this, items);
        listView.setAdapter(adapter);

        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showBanner(this, adLayout);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new SettingItemClickListener(this));
    }

    private void saveRemind() {
        // Only a new reminder is appended. An edited one came from the settings' own list through
        // findById, so adding it again would create a duplicate.
        if (remindId == 0L) {
            (AppUtils.getSettings(this)).getReminders().add(remind);
        }
        // The settings are persisted first, then rescheduleAll runs, and the screen closes only
        // after both steps.
        DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
        ReminderManager.getInstance().rescheduleAll(this);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back closes without calling saveRemind, so unsaved changes are not persisted, and the
        // key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();
        else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // saveItemId is a final field set to a constant, which makes it a compile-time
            // constant and so allowed as a case label.
            case saveItemId:
                saveRemind();
                break;
        }
        return true;
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem;
        // Using saveItemId as the item id ties this item to its case in onOptionsItemSelected.
        menuItem = menu.add(0, saveItemId, 0, R.string.save);
        menuItem.setIcon(R.drawable.ic_action_accept);
        // MenuItem.SHOW_AS_ACTION_ALWAYS keeps Save on the toolbar.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }
}
