/*
 * Resumes the workout whenever the dialog it is attached to is cancelled, for example by Back on a
 * cancelable dialog.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

class WorkoutDismissListener implements DialogInterface.OnCancelListener {

    final WorkoutActivity activity;

    WorkoutDismissListener(WorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.resumeWorkout();
    }

}
