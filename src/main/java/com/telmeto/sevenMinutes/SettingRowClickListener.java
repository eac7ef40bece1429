/*
 * Handles taps on the settings list: the tapped row's OptionItem is read from the activity's
 * settingItems by position, and its title id picks one branch of the switch. Each branch except
 * backup and custom workout logs an analytics event first, then starts a screen, shows a dialog,
 * toggles a setting or calls a helper. The dialogs get this listener and the row's item, so their
 * choice listeners can reach the activity's settings, adapter and item text. A title id that
 * matches no case does nothing, as the switch has no default.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zenlenix.utils.AppIdResolver;
import com.zenlenix.utils.DateFormatter;
import com.zenlenix.utils.EmailUtils;
import com.zenlenix.utils.MoreAppManager;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.LanguageUtils;
import com.telmeto.sevenMinutes.util.PermissionManager;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.setting.CustomActionActivity;
import com.telmeto.sevenMinutes.setting.RemindListActivity;
import com.telmeto.sevenMinutes.setting.TTSOptionsActivity;

/**
 * Opens the action for a tapped settings row, matched by the item's title string resource id.
 */
class SettingRowClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Shared with the dialog choice listeners, which reach its adapter and methods through this
     * field.
     */
    final SettingActivity activity;

    SettingRowClickListener(SettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Position indexes settingItems directly, so the list must stay in the adapter's row
        // order, and every entry must be an OptionItem or the cast fails.
        final OptionItem theItem = (OptionItem) activity.settingItems.get(position);
        switch (theItem.getTitleId())
        {
            // The cases compare string resource ids, so each row's title id must be its title
            // string id.
            case R.string.rate_us:
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击评价我们", "");
                AppIdResolver.getInstance().rateApp(activity, activity.getPackageName());
                break;
            case R.string.version:
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击版本号", "");
                // The package to open is looked up by the label "seven_minute" instead of taken
                // from getPackageName() as the rate row does.
                String appSuggestPackage = MoreAppManager.getInstance().getPackageNameByLabel(
                        activity, "seven_minute");
                AppIdResolver.getInstance().openPackage(activity, appSuggestPackage);
                break;
            case R.string.remind:
            {
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击提醒", "");
                Intent remindIntent = new Intent(activity, RemindListActivity.class);
                // The result comes back tagged with remindRequestCode, which is how
                // SettingActivity can tell it apart from the TTS options result.
                activity.startActivityForResult(remindIntent, activity.remindRequestCode);
            }
            break;
            case R.string.feedback:
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击反馈", "");
                EmailUtils emailUtils = new EmailUtils();
                emailUtils.sendFeedback(activity, activity.getString(R.string.app_name),
                        AppUtils.getFeedbackEmail());
                break;
            case R.string.screen_always_on:
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击屏幕常亮", "");
                // The item's checked flag is the on/off mark for this row. The adapter
                // refresh redraws it.
                theItem.setChecked(!theItem.isChecked());
                // The new checked state is saved after the flip, so an unchecked row becomes
                // checked and setScreenOn(true) is stored.
                AppUtils.getSettings(activity).setScreenOn(theItem.isChecked());
                activity.adapter.notifyDataSetChanged();
                break;
            case R.string.backup_and_restore:
                // The backup screen opens only when the permission call returns true.
                if (PermissionManager.getInstance().requestStoragePermission(activity))
                {
                    // When the permission call returns false, this tap ends here and nothing
                    // opens.
                    activity.openBackupAndRestore();
                }
                break;
            case R.string.tts_options:
            {
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击TTS选项", "");
                Intent ttsIntent = new Intent(activity, TTSOptionsActivity.class);
                // Started for a result tagged with ttsOptionsRequestCode, like the reminder row
                // with its own code.
                activity.startActivityForResult(ttsIntent, activity.ttsOptionsRequestCode);
            }
            break;
            case R.string.language:
            {
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击切换语言", "");
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.language));
                // The current language index is preselected. Picking it again changes nothing in
                // AppLanguageChoiceListener.
                builder.setSingleChoiceItems(LanguageUtils.getLanguageNames(),
                        AppUtils.getSettings(activity).getLanguage(),
                        new AppLanguageChoiceListener(this, theItem));
                // The dialog stays open until AppLanguageChoiceListener dismisses it after a pick.
                builder.show();
            }
            break;
            case R.string.custom_workout:
            {
                Intent myIntent = new Intent(activity, CustomActionActivity.class);
                // Started without a request code, so no result comes back to the settings screen,
                // unlike the reminder and TTS rows.
                activity.startActivity(myIntent);
            }
            break;
            case R.string.date_format:
            {
                AnalyticsUtils.trackEvent(activity, "设置页面", "点击切换日期格式", "");
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                mBuilder.setTitle(R.string.select_date_format_title);
                // The date samples are built with ParentActivity.currentLocale, and the stored
                // format index is preselected.
                mBuilder.setSingleChoiceItems(
                        DateFormatter.getInstance().getDateSamples(activity, ParentActivity.currentLocale),
                        AppUtils.getSettings(activity).getDateFormat(), new SettingChoiceListener(this, theItem)
                );
                // SettingChoiceListener gets this listener and the row's item, the same pair the
                // language dialog's listener gets.
                mBuilder.show();
            }
            break;
        }// End switch.
    }
}
