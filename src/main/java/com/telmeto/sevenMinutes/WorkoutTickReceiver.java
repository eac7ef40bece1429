package com.telmeto.sevenMinutes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WorkoutTickReceiver extends BroadcastReceiver {

    final WorkoutActivity activity;

    WorkoutTickReceiver(WorkoutActivity activity) {
        this.activity = activity;
    }

    /**
     * Each broadcast adds one tick to the round and one second to the record, unless the static
     * workoutPaused flag is set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WorkoutActivity.workoutPaused) {
            activity.elapsedSeconds++;
            activity.handler.sendEmptyMessage(1);
            activity.record.setSeconds(activity.record.getSeconds() + 1);
        }
    }

}
