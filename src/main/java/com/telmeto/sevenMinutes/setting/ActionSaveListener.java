/*
 * When the dialog button is pressed, saves the values of its two seek bars into one WorkoutAction
 * and redraws the action list.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.telmeto.sevenMinutes.obj.WorkoutAction;

class ActionSaveListener implements DialogInterface.OnClickListener {

    final CustomActionActivity activity;
    final WorkoutAction action;
    final SeekBar exerciseBar, restBar;

    ActionSaveListener(CustomActionActivity activity,
                       WorkoutAction workoutAction,
                       SeekBar exerciseTimeBar,
                       SeekBar restTimeBar) {
        this.activity = activity;
        this.action = workoutAction;
        this.exerciseBar = exerciseTimeBar;
        this.restBar = restTimeBar;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // Progress is an offset from a minimum, the same one the seek listeners show in their
        // labels: exercise is 10 plus progress and rest is 5 plus progress, so exercise progress
        // 20 saves 30.
        action.setExerciseTime(exerciseBar.getProgress() + 10);
        action.setRestTime(restBar.getProgress() + 5);
        activity.actionAdapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}
