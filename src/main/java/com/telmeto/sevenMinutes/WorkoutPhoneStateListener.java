/*
 * Pauses the workout when an incoming call starts ringing, after logging an analytics event for
 * it. Other call states, including the end of a call, do nothing here, so the workout is not
 * resumed by this listener.
 */
package com.telmeto.sevenMinutes;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class WorkoutPhoneStateListener extends PhoneStateListener {

    final WorkoutActivity activity;

    WorkoutPhoneStateListener(WorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        super.onCallStateChanged(state, incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                AnalyticsUtils.trackEvent(activity, "运动界面", "来电暂停", "");
                // pauseWorkout() is not called again while the workout is paused.
                if (activity.state != activity.statePaused) {
                    activity.pauseWorkout();
                }
                break;
            default:
                break;
        }

    }


}
