/*
 * Copies the time picked in the reminder editor into activity.remind, rewrites the time row's text
 * in the app's current locale and redraws the list.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.obj.OptionItem;

class TimePickedListener implements DialogInterface.OnClickListener {

    final SettingItemClickListener parent;
    final TimePicker picker;
    final OptionItem settingItem;

    TimePickedListener(SettingItemClickListener listener,
                       TimePicker timePicker,
                       OptionItem item) {
        this.parent = listener;
        this.picker = timePicker;
        this.settingItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        // Only the in-memory reminder changes here; this method writes nothing to storage.
        parent.activity.remind.setHour(picker.getCurrentHour());
        parent.activity.remind.setMinute(picker.getCurrentMinute());
        // The text is built from the values just stored on remind, not read again from the picker,
        // so the row always shows what the reminder holds.
        settingItem.setText(DateFormatter.getInstance().formatTime(parent.activity,
                ParentActivity.currentLocale,
                parent.activity.remind.getHour(),
                parent.activity.remind.getMinute()));

        parent.activity.adapter.notifyDataSetChanged();
    }
}
