/*
 * After the long-press confirm, removes a reminder from the settings, redraws the list, saves the
 * settings and reschedules all reminders.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.ReminderManager;

class DeleteRemindListener implements DialogInterface.OnClickListener {

    final RemindItemLongClickListener parent;
    final long remindId;

    DeleteRemindListener(RemindItemLongClickListener listener, long id) {
        this.parent = listener;
        this.remindId = id;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        AnalyticsUtils.trackEvent(parent.activity, "提醒列表页", "轻点列表", "删除");
        // remindId is the adapter row id from the long click, and here it is used as the
        // reminder's id.
        AppUtils.getSettings(parent.activity).getReminders().removeById(remindId);
        parent.activity.adapter.notifyDataSetChanged();

        // The in-memory settings change first, then they are written to the database, and only
        // after that are reminders rescheduled.
        DbUtils.getInstance().updateUserSetting(parent.activity, AppUtils.getSettings(parent.activity));
        ReminderManager.getInstance().rescheduleAll(parent.activity);
    }
}
