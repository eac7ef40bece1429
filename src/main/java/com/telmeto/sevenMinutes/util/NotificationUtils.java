package com.telmeto.sevenMinutes.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.telmeto.sevenMinutes.EndActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.SplashActivity;
import com.telmeto.sevenMinutes.WorkoutActivity;
import com.telmeto.sevenMinutes.obj.Reminder;
import com.telmeto.sevenMinutes.obj.WorkoutAction;

import org.json.JSONException;

/**
 * The workout notification, shown while a workout runs in the background, and the reminder
 * notification. Each has an id of its own, so a reminder never replaces the workout.
 */
public class NotificationUtils {
    private static final int WORKOUT_ID = 1;
    private static final int REMINDER_ID = 2;
    private static Bitmap largeIcon;

    /**
     * state: 0 rest or ready, 1 paused, 2 exercising, 3 finished. actionIndex is the position in
     * the running workout. A tap brings back the workout screen, or the end screen once finished.
     */
    public static void showWorkoutNotification(Context context, int state, int actionIndex) {
        String text;
        switch (state) {
            case 0:
                text = context.getString(actionIndex == 0 ? R.string.ready : R.string.rest);
                break;
            case 1:
                text = context.getString(R.string.pause);
                break;
            case 2:
                text = context.getString(R.string.workout);
                break;
            default:
                text = context.getString(R.string.well_down);
                break;
        }
        String title = state == 3 ? context.getString(R.string.app_name) : getActionName(context, actionIndex);

        // SINGLE_TOP with CLEAR_TOP returns to the screen still open instead of starting another.
        Intent intent = new Intent(context, state == 3 ? EndActivity.class : WorkoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, WORKOUT_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.main_people);
        builder.setLargeIcon(getLargeIcon(context));
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        // A running workout cannot be swiped away; the finished one goes with a tap.
        builder.setOngoing(state != 3);
        builder.setAutoCancel(state == 3);
        getManager(context).notify(WORKOUT_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        getManager(context).cancel(WORKOUT_ID);
    }

    /**
     * Frees the bitmap the workout notification shows; the next notification decodes it again.
     */
    public static synchronized void recycleLargeIcon(Context context) {
        if (largeIcon != null && !largeIcon.isRecycled()) {
            largeIcon.recycle();
        }
        largeIcon = null;
    }

    /**
     * Shows the reminder's message, or the app's reminder text when it has none. A tap opens the
     * app, or brings it to the front when it is already running.
     */
    public static void showReminderNotification(Context context, Reminder reminder) {
        String message = reminder != null ? reminder.getMessage() : "";
        if (message == null || message.equals("")) {
            message = context.getString(R.string.remind);
        }

        Intent intent = new Intent(context, SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, REMINDER_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.icon_remind);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setAutoCancel(true);
        getManager(context).notify(REMINDER_ID, builder.build());
    }

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static synchronized Bitmap getLargeIcon(Context context) {
        if (largeIcon == null || largeIcon.isRecycled()) {
            largeIcon = AppUtils.decodeBitmap(context, R.drawable.main_people);
        }
        return largeIcon;
    }

    /**
     * The exercise name at a position of the workout. A custom workout (action_type 6) lists its
     * own exercises, the classic one the 12 in order, as WorkoutActivity builds them.
     */
    private static String getActionName(Context context, int actionIndex) {
        int index = actionIndex;
        if (context instanceof Activity
                && ((Activity) context).getIntent().getIntExtra("action_type", 5) == 6) {
            try {
                index = new WorkoutAction(AppUtils.getExerciseList(context).getJSONObject(actionIndex)).getActionIndex();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String[] names = context.getResources().getStringArray(R.array.action_array);
        return index >= 0 && index < names.length ? names[index] : context.getString(R.string.workout);
    }
}
