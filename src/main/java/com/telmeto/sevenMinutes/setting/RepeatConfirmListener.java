/*
 * On OK in the repeat-day dialog, sets the repeat row's text to the reminder's repeat text and
 * redraws the settings list.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.OptionItem;

class RepeatConfirmListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;
    final OptionItem settingItem;

    RepeatConfirmListener(SettingItemClickListener listener, OptionItem item) {
        this.parent = listener;
        this.settingItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // settingItem is the row captured when the dialog was opened.
        settingItem.setText(parent.activity.remind.getRepeatText(parent.activity));
        parent.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
