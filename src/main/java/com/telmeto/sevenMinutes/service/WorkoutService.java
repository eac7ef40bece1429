/*
 * Keeps the CPU awake during a workout and drives it with broadcasts. onCreate takes a partial
 * wake lock and schedules two repeating BroadcastTasks on one Timer: a countdown broadcast every
 * 50 ms and a workout broadcast every second, both starting after 1 s. onDestroy cancels the timer
 * and releases the lock.
 */
package com.telmeto.sevenMinutes.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Timer;

public class WorkoutService extends Service {
	private PowerManager.WakeLock wakeLock;
	private Timer timer;
	

	public static String getWorkoutAction(){
		return "com.telmeto.sevenMinutes.workoutBroadcast";
	}
	
	public static String getCountDownAction() {
		return "com.telmeto.sevenMinutes.countDownBroadcast";
	}
	
	public static int getTimerPeriod(){
        // Countdown period in milliseconds, which gives 20 countdown broadcasts per second.
        return 50;
    }
    
    
    @Override
	public void onCreate() {
    	super.onCreate();
    	PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
    	wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "7minute");
    	wakeLock.acquire();
    	
		Intent intent = new Intent();
		intent.setAction(getCountDownAction());
		
		timer = new Timer();
		// Both tasks share the single Timer thread, so a slow broadcast delays the other tick too.
		timer.schedule(new BroadcastTask(this, intent), 1000, getTimerPeriod());
		// The workout tick, one a second, moves the workout on.
		timer.schedule(new BroadcastTask(this, new Intent(getWorkoutAction())), 1000, 1000);
	}
    
    


	
	@Override
	public void onDestroy() {
		if(timer != null){
			// Cancelling the timer stops both repeating broadcasts before the wake lock is
			// released.
			timer.cancel();
		}
		if (wakeLock != null) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	


}
