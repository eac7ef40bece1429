/*
 * Handles a pick in the date-format choice dialog: the tapped index becomes the stored date
 * format, and the setting row's text is redrawn as the current time shown in that format.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;

class SettingChoiceListener implements DialogInterface.OnClickListener {

    final SettingRowClickListener listener;
    final OptionItem item;

    SettingChoiceListener(SettingRowClickListener listener, OptionItem item) {
        this.listener = listener;
        this.item = item;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        int old = AppUtils.getSettings(listener.activity).getDateFormat();
        // Settings are written and the list refreshed only when the choice changes; picking the
        // current format just closes the dialog.
        if (which != old) {
            AppUtils.getSettings(listener.activity).setDateFormat(which);
            item.setText(DateFormatter.getInstance().formatDate(listener.activity, ParentActivity.currentLocale, System.currentTimeMillis(), AppUtils.getSettings(listener.activity).getDateFormat()));
            listener.activity.adapter.notifyDataSetChanged();
        }
    }

}
