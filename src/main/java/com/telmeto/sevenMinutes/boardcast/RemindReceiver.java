/*
 * Handles a reminder alarm that has fired. It looks up the reminder by the "id" extra in the
 * stored settings, shows its notification, then reschedules every reminder.
 */
package com.telmeto.sevenMinutes.boardcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmeto.sevenMinutes.obj.Reminder;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.NotificationUtils;
import com.telmeto.sevenMinutes.util.ReminderManager;

public class RemindReceiver extends BroadcastReceiver {

    public RemindReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra("id", 1);
        // A missing extra defaults to 1, which fails this test, so no notification is shown.
        // Rescheduling below still runs either way. ReminderList.getMaxId never returns less than
        // 1000000.
        if (id != 1 && id > 1000000) {
            Reminder reminder = AppUtils.getSettings(context).getReminders().findById(id);
            NotificationUtils.showReminderNotification(context, reminder);
        }
        ReminderManager.getInstance().rescheduleAll(context);
    }
}
