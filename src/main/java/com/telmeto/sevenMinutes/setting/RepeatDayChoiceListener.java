/*
 * Writes each day toggle straight into the reminder's weekday flags as the user checks or unchecks
 * it.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

class RepeatDayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final SettingItemClickListener parent;

    RepeatDayChoiceListener(SettingItemClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which,
                        boolean isChecked) {
        // Nothing restores these flags if the dialog is closed without OK.
        parent.activity.remind.getWeekDays()[which] = isChecked;

    }
}
