/*
 * Cancels a workout dialog when its button is pressed and then resumes the paused workout.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

class WorkoutCancelListener implements DialogInterface.OnClickListener {

    final WorkoutActivity activity;

    WorkoutCancelListener(WorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.resumeWorkout();
    }

}
