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
     * Each broadcast adds one tick to the round and the log count, unless the static paused flag
     * is set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!WorkoutActivity.paused) {
            activity.elapsed++;
            activity.tickHandler.sendEmptyMessage(1);
            activity.logEntry.setCount(activity.logEntry.getCount() + 1);
        }
    }

}
