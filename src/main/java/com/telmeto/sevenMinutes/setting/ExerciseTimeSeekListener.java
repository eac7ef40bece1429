/*
 * Keeps the exercise-time label in the action dialog in step with its seek bar as the bar moves.
 */
package com.telmeto.sevenMinutes.setting;

import android.widget.SeekBar;
import android.widget.TextView;

import com.telmeto.sevenMinutes.R;

class ExerciseTimeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CustomActionActivity activity;
    final TextView timeText;

    ExerciseTimeSeekListener(CustomActionActivity activity, TextView timeText) {
        this.activity = activity;
        this.timeText = timeText;
    }

    /**
     * Only progress changes matter here; the start and end of a touch need no work.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows 10 plus progress, the same offset ActionSaveListener adds, so progress 0 reads 10
        // and the label matches the value that gets saved.
        timeText.setText(activity.getString(R.string.exercise_time) + " : " +
                (10 + progress) + " " + activity.getString(R.string.seconds).toLowerCase());
    }
}
