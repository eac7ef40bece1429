package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;

/**
 * Handles a pick in the date-format dialog. The chosen row index is stored directly as the date
 * format value.
 */
class SettingChoiceListener implements DialogInterface.OnClickListener {

    final SettingsActivityBase activity;
    final OptionItem item;

    SettingChoiceListener(SettingsActivityBase activity, OptionItem item) {
        this.activity = activity;
        this.item = item;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int old = AppUtils.getSettings(activity.activity).getDateFormat();
        // Picking the current format again saves nothing and does not redraw the list.
        if (which != old) {
            AppUtils.getSettings(activity.activity).setDateFormat(which);
            item.setText(DateFormatter.getInstance().formatDate(activity.activity, ParentActivity.currentLocale, System.currentTimeMillis(), AppUtils.getSettings(activity.activity).getDateFormat()));
            activity.activity.adapter.notifyDataSetChanged();
        }
    }

}
