/*
 * Tests reminders through their screens and broadcasts: SettingActivity's remind row,
 * RemindListActivity, SetRemindActivity with its time and weekday dialogs, the remind broadcast
 * that posts a notification, and boot or time-change broadcasts that reschedule. Assertions read
 * reminders from DbUtils' current user or AppUtils' settings and inspect ShadowAlarmManager's
 * scheduled alarms. Those are an hourly repeating alarm plus one exact alarm per reminder due
 * soon, matched by the id extra of its PendingIntent. setUp clears AppUtils' cached settings and
 * swaps the default time zone; tearDown restores the saved zone. The database starts with one
 * reminder, id 1000001.
 */
package com.telmeto.sevenMinutes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telmeto.sevenMinutes.obj.Reminder;
import com.telmeto.sevenMinutes.setting.RemindListActivity;
import com.telmeto.sevenMinutes.setting.SetRemindActivity;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.zenlenix.utils.DateFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reminders: add, edit, delete, on/off, alarm, boot, settings row. The default time
 * zone is set so that it is about 10:00 here: the database's own reminder (9:00) is past, 10:30
 * falls within the coming hour, 11:30 does not.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * One hour in milliseconds, 3,600,000; it fits in an int.
     */
    private static final long HOUR = 60 * 60 * 1000;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tearDown can restore the zone other tests expect.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // AppUtils keeps the settings in a static field, which outlives each test's database.
        Field cached = AppUtils.class.getDeclaredField("cachedSettings");
        cached.setAccessible(true);
        // Null forces the next getSettings call to read from the new database.
        cached.set(null, null);
        zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // The offset is 10 h minus the time of day in UTC, so local time is 10:00. E.g. at 15:00
        // UTC, now % 24 h is 15 h and the offset -5 h. The value stays between -14 h and +10 h in
        // milliseconds, so the cast to int is exact.
        TimeZone.setDefault(new SimpleTimeZone((int) (10 * HOUR - now % (24 * HOUR)), "ten"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void addFromSettingsSavesListsAndSetsAlarms() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(list(settings), rowOf(settings, R.string.remind));
        // The remind row starts RemindListActivity for a result, so the Intent comes from the
        // for-result record.
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(RemindListActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<RemindListActivity> listScreen = Robolectric.buildActivity(RemindListActivity.class, open).setup();
        RemindListActivity remindList = listScreen.get();
        remindList.findViewById(R.id.add_remind).performClick();
        SetRemindActivity set = start(shadowOf(remindList).getNextStartedActivity(), SetRemindActivity.class);

        // 10:30 lies within the coming hour, so the new reminder gets its own exact alarm.
        pickTime(set, 10, 30);
        // Row 1 of the set screen opens the weekday dialog.
        click(list(set), 1);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; taken mod 7 as a Sunday-based index it names
        // tomorrow. E.g. Monday gives 2, Tuesday's index, and Saturday gives 0, Sunday.
        int tomorrow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7;
        // All days start checked, so this click unchecks tomorrow and the sub title no longer
        // reads every day.
        days.getListView().performItemClick(null, tomorrow, tomorrow);
        press(days, DialogInterface.BUTTON_POSITIVE);
        assertFalse(text(list(set), 1).equals(context.getString(R.string.everyday)));
        // Menu item 0 saves the reminder and finishes the screen.
        shadowOf(set).clickMenuItem(0);
        assertTrue(set.isFinishing());

        List<Reminder> stored = DbUtils.getInstance().getCurrentUser(context).getReminders().getReminders();
        // Index 0 is the database's own reminder; the new one is appended after it.
        assertEquals(2, stored.size());
        Reminder added = stored.get(1);
        assertEquals(10, added.getHour());
        assertEquals(30, added.getMinute());
        assertFalse(added.getWeekDays()[tomorrow]);

        // The list reloads on resume, so the pause/resume cycle makes it show the new reminder.
        listScreen.pause().resume();
        assertEquals(2, list(remindList).getAdapter().getCount());
        assertEquals(time(10, 30), text(list(remindList), 1));

        List<ScheduledAlarm> alarms = alarms();
        // The two alarms are the hourly repeating alarm and the 10:30 one; the 9:00 reminder is
        // past.
        assertEquals(2, alarms.size());
        assertEquals(HOUR, repeating(alarms).interval);
        ScheduledAlarm once = alarmFor(added.getId());
        assertNotNull(once);
        // Today stays checked, so the exact alarm fires today at 10:30.
        assertEquals(todayAt(10, 30), once.triggerAtTime);
    }

    @Test
    public void tapEditsLongPressDeletesSwitchTurnsOffAndOn() {
        RemindListActivity remindList = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        ListView listView = list(remindList);
        click(listView, 0);
        Intent edit = shadowOf(remindList).getNextStartedActivity();
        // The first row is the database's own reminder; its id travels as a long extra.
        assertEquals(1000001, edit.getLongExtra("id", 0));
        SetRemindActivity set = start(edit, SetRemindActivity.class);
        assertEquals(context.getString(R.string.edit), set.getSupportActionBar().getTitle());
        assertEquals(time(9, 0), text(list(set), 0));
        // Moves the reminder to 10:15, within the coming hour, so saving schedules an exact alarm
        // for it.
        pickTime(set, 10, 15);
        shadowOf(set).clickMenuItem(0);
        List<Reminder> stored = DbUtils.getInstance().getCurrentUser(context).getReminders().getReminders();
        assertEquals(1, stored.size());
        assertEquals(15, stored.get(0).getMinute());
        assertNotNull(alarmFor(1000001));

        // A new list screen is built so the rows read the saved reminder.
        remindList = Robolectric.buildActivity(RemindListActivity.class).setup().get();
        listView = list(remindList);
        // Each switch click flips isOpen in the settings that AppUtils caches.
        View switchButton = row(listView, 0).findViewById(R.id.switch_btn);
        switchButton.performClick();
        assertFalse(AppUtils.getSettings(context).getReminders().findById(1000001).isOpen());
        switchButton.performClick();
        assertTrue(AppUtils.getSettings(context).getReminders().findById(1000001).isOpen());

        // The long-click listener is called directly with the row's adapter id; confirming removes
        // the reminder from the adapter and the database.
        listView.getOnItemLongClickListener().onItemLongClick(listView, row(listView, 0), 0, listView.getAdapter().getItemId(0));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, listView.getAdapter().getCount());
        assertEquals(0, DbUtils.getInstance().getCurrentUser(context).getReminders().getReminders().size());
    }

    @Test
    public void settingsRowShowsTheTimesOfTheRemindersThatAreOn() {
        // Added only to the in-memory settings, and off, so the remind row lists just the 9:00
        // time.
        Reminder evening = reminder(1000002, 18, 45);
        evening.setOpen(false);
        AppUtils.getSettings(context).getReminders().add(evening);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();
        assertEquals(time(9, 0), text(list(settings), rowOf(settings, R.string.remind)));

        click(list(settings), rowOf(settings, R.string.remind));
        Intent open = shadowOf(settings).getNextStartedActivityForResult().intent;
        RemindListActivity remindList = start(open, RemindListActivity.class);
        // Turns the evening reminder on and the 9:00 one off; the result sent back makes the
        // settings row show only 18:45.
        row(list(remindList), 1).findViewById(R.id.switch_btn).performClick();
        row(list(remindList), 0).findViewById(R.id.switch_btn).performClick();
        shadowOf(settings).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals(time(18, 45), text(list(settings), rowOf(settings, R.string.remind)));
        // Pausing the settings screen writes the cached settings to the database, which then shows
        // 1000001 off.
        screen.pause();
        assertFalse(DbUtils.getInstance().getCurrentUser(context).getReminders().findById(1000001).isOpen());
    }

    @Test
    public void alarmBroadcastShowsTheRemindersMessageAndReschedules() {
        // Added to the cached settings only, so the receiver must read those to find its message.
        Reminder evening = reminder(1000002, 18, 45);
        evening.setMessage("Time to move");
        AppUtils.getSettings(context).getReminders().add(evening);
        // The id extra is a long, as the receiver reads it.
        context.sendBroadcast(new Intent("com.telmeto.sevenMinutes.remindAction").putExtra("id", 1000002L));
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Time to move", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Handling a reminder also reschedules the hourly repeating alarm.
        assertNotNull(repeating(alarms()));
        // the alarm of a reminder deleted since shows the plain reminder text, not another's
        context.sendBroadcast(new Intent("com.telmeto.sevenMinutes.remindAction").putExtra("id", 1000003L));
        shadowOf(Looper.getMainLooper()).idle();
        shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(context.getString(R.string.remind), shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void hourlyTickAndMissingIdRescheduleWithoutNotification() {
        // Id 1 matches no reminder, and the next broadcast has no id extra; neither posts a
        // notification, but both keep the hourly alarm.
        context.sendBroadcast(new Intent("com.telmeto.sevenMinutes.remindAction").putExtra("id", 1L));
        context.sendBroadcast(new Intent("com.telmeto.sevenMinutes.remindAction"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertNotNull(repeating(alarms()));
    }

    @Test
    public void bootSchedulesOnlyOpenRemindersOfTodayWithinTheHour() {
        // The list is changed in place inside the cached settings, which the boot receiver reads.
        List<Reminder> reminders = AppUtils.getSettings(context).getReminders().getReminders();
        reminders.add(reminder(1000002, 10, 20));
        reminders.add(reminder(1000003, 10, 40));
        // Index 2 is 10:40; turning it off keeps it unscheduled.
        reminders.get(2).setOpen(false);
        reminders.add(reminder(1000004, 10, 50));
        // DAY_OF_WEEK - 1 is today's 0-based index, so 10:50 is not due today.
        reminders.get(3).getWeekDays()[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] = false;
        // 11:30 is beyond the coming hour. With 9:00 past, only 10:20 qualifies, and the two
        // alarms are it and the hourly one.
        reminders.add(reminder(1000005, 11, 30));

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().size());
        assertEquals(todayAt(10, 20), alarmFor(1000002).triggerAtTime);

        // A time change reschedules too, without leaving the earlier alarms behind.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms().size());
    }

    /**
     * Weekdays and the on state keep Reminder's defaults; the boot test shows a new reminder is on
     * and due today.
     */
    private static Reminder reminder(long id, int hour, int minute) {
        Reminder reminder = new Reminder();
        reminder.setId(id);
        reminder.setHour(hour);
        reminder.setMinute(minute);
        return reminder;
    }

    private <T extends Activity> T start(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the screen is shown and its list laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /**
     * The settings adapter uses each row's title string id as its item id; AssertionError if none
     * matches.
     */
    private static int rowOf(SettingActivity settings, int title) {
        ListView listView = list(settings);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if (listView.getAdapter().getItemId(i) == title) return i;
        }
        throw new AssertionError("no row " + title);
    }

    private static View row(ListView listView, int position) {
        // Builds a new row view from the adapter instead of a laid-out child, so rows off screen
        // can be read too.
        return listView.getAdapter().getView(position, null, listView);
    }

    /** The time, or for a settings row its sub title. */
    private static String text(ListView listView, int position) {
        View row = row(listView, position);
        TextView text = row.findViewById(R.id.time);
        return (text != null ? text : (TextView) row.findViewById(R.id.sub_title)).getText().toString();
    }

    private static void click(ListView listView, int position) {
        // Passes the adapter's item id, which the settings listener uses to tell rows apart, then
        // idles so posted work runs.
        listView.performItemClick(row(listView, position), position, listView.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(SetRemindActivity set, int hour, int minute) {
        // Row 0 of the set screen opens the time dialog; its TimePicker is found by walking the
        // dialog's view tree.
        click(list(set), 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TimePicker picker = find(dialog.getWindow().getDecorView(), TimePicker.class);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first view of the type, or null if none is found.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String time(int hour, int minute) {
        // Formats with the same formatter and locale as the screens, so text compares equal
        // whatever the time format.
        return DateFormatter.getInstance().formatTime(context, ParentActivity.currentLocale, hour, minute);
    }

    /**
     * Today in the shifted default zone, with seconds and milliseconds zeroed to match an exact
     * alarm's trigger time.
     */
    private static long todayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private List<ScheduledAlarm> alarms() {
        // A copy, so callers may keep the list after later alarm changes.
        return new ArrayList<>(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms());
    }

    /**
     * The hourly alarm is the only one with a one-hour interval; null when it is not scheduled.
     */
    private static ScheduledAlarm repeating(List<ScheduledAlarm> alarms) {
        for (ScheduledAlarm alarm : alarms) {
            if (alarm.interval == HOUR) return alarm;
        }
        return null;
    }

    private ScheduledAlarm alarmFor(long id) {
        for (ScheduledAlarm alarm : alarms()) {
            // Only one-time alarms are checked; an intent without the id extra reads as 0 and
            // matches no test id.
            if (alarm.interval == 0 && shadowOf(alarm.operation).getSavedIntent().getLongExtra("id", 0) == id) return alarm;
        }
        return null;
    }
}
