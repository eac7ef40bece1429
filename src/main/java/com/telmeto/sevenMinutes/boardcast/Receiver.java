/*
 * Reschedules every reminder after the device boots or its clock or time zone changes, passing the
 * work to the reminder manager's rescheduleAll.
 */
package com.telmeto.sevenMinutes.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeto.sevenMinutes.util.ReminderManager;

public class Receiver extends BroadcastReceiver {

    public Receiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Prefixing "" turns a null action into the string "null", so the equals checks below
        // never throw.
        String action = "" + intent.getAction();
        if (action.equals("android.intent.action.BOOT_COMPLETED")
                || action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            ReminderManager.getInstance().rescheduleAll(context);
        }
    }
}
