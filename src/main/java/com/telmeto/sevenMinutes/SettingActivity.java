/*
 * Shows a settings screen as a list of option rows, with a banner ad and an optional more-apps
 * toolbar action. onCreate sets up the toolbar and list, then calls loadItems, which builds the
 * rows from the stored user settings and feature flags. loadItems runs again when the reminder or
 * TTS screens return RESULT_OK, so the row summaries show what was changed there. The settings are
 * written to the database each time the activity pauses. Back and the toolbar home button both
 * start a fresh main screen and finish this one instead of returning through the back stack.
 */
package com.telmeto.sevenMinutes;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlenix.utils.DateFormatter;
import com.zenlenix.utils.MoreAppManager;
import com.telmeto.sevenMinutes.adapter.SettingAdapter;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.setting.BackupAndRestoreActivity;
import com.telmeto.sevenMinutes.setting.MoreAppActivity;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.FeatureSettings;
import com.telmeto.sevenMinutes.util.LanguageUtils;
import com.telmeto.sevenMinutes.util.PermissionManager;

import java.util.ArrayList;

public class SettingActivity extends ParentActivity {
    private ListView listView;
    private LinearLayout adLayout;

    /**
     * Replaced by a new adapter on every loadItems call, together with settingItems.
     */
    SettingAdapter adapter;
    /**
     * Raw list of OptionItem rows in display order; a reload builds a new list rather than editing
     * this one.
     */
    ArrayList settingItems;

    /**
     * These values are switch labels in onActivityResult, so the reminder and TTS screens must be
     * started with them for the list to refresh when they return.
     */
    final int remindRequestCode = 3;
    final int ttsOptionsRequestCode = 4;
    /**
     * Id of the more-apps toolbar action, matched in onOptionsItemSelected; it must stay distinct
     * from android.R.id.home.
     */
    private final int moreAppsItemId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // 统计页面
        AnalyticsUtils.trackScreen(this, "设置页面");

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.setting));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);

        adLayout = (LinearLayout) findViewById(R.id.ad_layout);
        listView = (ListView) findViewById(R.id.listview);

        loadItems();
        setItemClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // ad
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The settings object from AppUtils is saved on every pause, not only when a row changes
        // it, so edits are stored even if the activity is later killed.
        DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
    }

    private void loadItems() {
        settingItems = new ArrayList();
        settingItems.clear();
        // tts
        OptionItem ttsItem = new OptionItem(R.string.tts_options, "");
        ttsItem.setSelected(true);
        ttsItem.setIconId(R.drawable.icon_tts);
        // Whether the row is expanded follows the TTS feature flag; the backup row below follows
        // the backup flag in the same way.
        ttsItem.setExpanded(FeatureSettings.getInstance(this).isTtsEnabled());
        settingItems.add(ttsItem);
        // backup
        OptionItem backupItem = new OptionItem(R.string.backup_and_restore, "");
        backupItem.setSelected(true);
        backupItem.setIconId(R.drawable.icon_backup);
        backupItem.setExpanded(FeatureSettings.getInstance(this).isBackupEnabled());
        settingItems.add(backupItem);
        //custom workout
        OptionItem customItem = new OptionItem(R.string.custom_workout, "");
        customItem.setIconId(R.drawable.icon_custom_action);
        settingItems.add(customItem);
        //Remind
        OptionItem remindItem = new OptionItem(R.string.remind, AppUtils.getSettings(this).getReminders().getDescription(this));
        remindItem.setIconId(R.drawable.icon_remind);
        settingItems.add(remindItem);
        //Language
        String defaultLanguageName = currentLocale.getDisplayLanguage();
        // A negative stored language means no explicit choice, so the current locale's display
        // name is shown instead. A non-negative value is used directly as an index, so index 2
        // shows getLanguageNames()[2], and it must be below that array's length.
        String languageName = AppUtils.getSettings(this).getLanguage() >= 0
                ? LanguageUtils.getLanguageNames()[AppUtils.getSettings(this).getLanguage()]
                : defaultLanguageName;
        OptionItem languageItem = new OptionItem(R.string.language, languageName);
        languageItem.setIconId(R.drawable.icon_lanugage);
        settingItems.add(languageItem);
        //date format
        OptionItem dateFormatItem = new OptionItem(R.string.date_format, DateFormatter.getInstance().formatDate(this, currentLocale, System.currentTimeMillis(), AppUtils.getSettings(this).getDateFormat()));
        settingItems.add(dateFormatItem);
        //screen always on
        OptionItem screenItem = new OptionItem(R.string.screen_always_on, "", AppUtils.getSettings(this).isScreenOn());
        screenItem.setIconId(R.drawable.icon_screen);
        settingItems.add(screenItem);
        //feedback
        OptionItem feedBackItem = new OptionItem(R.string.feedback, "");
        feedBackItem.setIconId(R.drawable.icon_feedback);
        settingItems.add(feedBackItem);
        //rate us
        OptionItem rateUsItem = new OptionItem(R.string.rate_us, "");
        rateUsItem.setIconId(R.drawable.icon_rate_us);
        settingItems.add(rateUsItem);
        // If the package lookup throws, the error is only logged and the version row is left out,
        // so the list has one row fewer.
        try {
            //version
            String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionName;
            OptionItem versionItem = new OptionItem(R.string.version, versionName);
            versionItem.setIconId(R.drawable.icon_version);
            versionItem.setSelected(true);
            // The version row is expanded only when MoreAppManager reports no update for this app.
            versionItem.setExpanded(!MoreAppManager.getInstance().isUpdateAvailable(this,"seven_minute"));
            settingItems.add(versionItem);
        } catch (Exception e ){
            e.printStackTrace();
        }

        // A new adapter is set on every load, so a reload after onActivityResult replaces the
        // whole list content.
        adapter = new SettingAdapter(this, settingItems);
        listView.setAdapter(adapter);
    }

    private void setItemClickListener(){
        // Row clicks are handled by SettingRowClickListener, which is given this activity.
        OnItemClickListener itemClickListener = new SettingRowClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    final void openBackupAndRestore() {
        //统计
        AnalyticsUtils.trackEvent(this,"设置页面","点击备份和恢复","");
        startActivity(new Intent(this, BackupAndRestoreActivity.class));
        // Finishing here means Back from the backup screen does not return to this settings
        // screen.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code is ignored and leaves the list as it is.
        switch(requestCode) {
            // Both request codes reload the list, and only on RESULT_OK.
            case remindRequestCode:
                // fall through
            case ttsOptionsRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    loadItems();
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the more-apps screen without finishing this one, so Back returns here.
            case moreAppsItemId:
                AnalyticsUtils.trackScreen(this, "设置页面/点击更多应用");
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            // 返回主页面
            case android.R.id.home:
                openMainActivity();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The more-apps action is added only when the app list has at least one entry; an empty
        // list leaves the toolbar without it.
        if (MoreAppManager.getInstance().getAppList(this).size() != 0) {
            MenuItem item = menu.add(0, moreAppsItemId, 0, R.string.more_apps);
            item.setIcon(R.drawable.ic_more_app);
            MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here; all other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openMainActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by Back and the home button: a new MainActivity is started and this screen closes.
     */
    final void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The storage request opens backup when the permission is granted. An empty
            // grantResults, as from an interrupted request, counts as a denial.
            case PermissionManager.REQUEST_STORAGE:
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 同意授权
                    openBackupAndRestore();
                } else {
                    // 拒绝授权
                    PermissionManager.getInstance().showPermissionDeniedDialog(this);
                }
                break;
            default:
                // Request codes other than storage are passed on to the parent activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
