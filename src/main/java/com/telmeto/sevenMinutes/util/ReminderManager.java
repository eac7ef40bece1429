package com.telmeto.sevenMinutes.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.telmeto.sevenMinutes.obj.Reminder;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Singleton that keeps one-shot alarms only for open reminders falling within the next hour. An
 * hourly repeating alarm marks each window.
 */
public class ReminderManager {
    private static ReminderManager instance;
    
    private ReminderManager() {

    }
    
    public static synchronized ReminderManager getInstance() {
        if(instance==null){
            instance = new ReminderManager();
        }
        return instance;
    }
    
    public String getAction(){
        return "com.telmeto.sevenMinutes.remindAction";
    }    
    
    /**
     * Order matters: stale alarms are cancelled first, then the repeating alarm restarts and saves
     * the cycle start time that scheduleIfInRange reads. Only then are the reminders of the
     * coming hour scheduled.
     */
    public void rescheduleAll(Context context){
        ArrayList<Reminder> reminders = AppUtils.getSettings(context).getReminders().getReminders();
        for(int i=0; i<reminders.size(); i++){
            Reminder reminder = reminders.get(i);
            cancelAlarm(context, reminder.getId());
        }
        // Must run before the loop below; otherwise scheduleIfInRange compares against the
        // previous cycle's start time.
        startRepeatingAlarm(context);
        for(int i=0; i<reminders.size(); i++){
            Reminder reminder = reminders.get(i);
            if(!reminder.isOpen()) continue;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, reminder.getHour());
            calendar.set(Calendar.MINUTE, reminder.getMinute());
            // clear below to ignore the millis(seconds would be disregarded)
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // A time already past today is taken on tomorrow's date, so a window that crosses
            // midnight keeps it; the repeat day is that of the date taken.
            if(calendar.getTimeInMillis() < System.currentTimeMillis()) calendar.add(Calendar.DAY_OF_MONTH, 1);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // 0-6 vs. 1-7 in Calendar
            if(!reminder.getWeekDays()[weekDay-1]) continue;
            long trigger = calendar.getTimeInMillis();
            scheduleIfInRange(context, trigger, reminder.getId());
        }
    }
    
    // only schedules alarms between now and the next tick of the repeating alarm
    private void scheduleIfInRange(Context context, long trigger, long id){
        // time has been expired
        if(trigger < System.currentTimeMillis()) return ;
        long startTime = PreferenceStore.getCycleReminderStartTime(context);
        // out of range
        if(trigger > startTime + getIntervalMillis()) return ;
        setAlarm(context, trigger, id);
    }
    
    private void setAlarm(Context context, long trigger, long id){
        Intent tempIntent = new Intent();
        tempIntent.setAction(getAction());
        tempIntent.putExtra("id", id);
        // The request code is the id cast to int. cancelAlarm builds the same action and code so
        // its PendingIntent matches; extras do not take part in matching.
        PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)id, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, trigger, pIntent);
    }
    
    private void cancelAlarm(Context context, long id){
        Intent tempIntent = new Intent();
        tempIntent.setAction(getAction());
        tempIntent.putExtra("id", id);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)id, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pIntent);
    }
    
    private void startRepeatingAlarm(Context context){
        Intent tempIntent = new Intent();
        tempIntent.setAction(getAction());
        long id = 1;
        tempIntent.putExtra("id", id);
        PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, tempIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long now = System.currentTimeMillis();
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        // First tick is one interval after now, then every interval.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, now+getIntervalMillis(), getIntervalMillis(), pIntent);
        // save start time for repeating alarm
        PreferenceStore.setCycleReminderStartTime(context, now);
    }
    
    private long getIntervalMillis(){
        return AlarmManager.INTERVAL_HOUR;
    }

}
