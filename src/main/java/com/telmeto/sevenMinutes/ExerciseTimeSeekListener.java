/*
 * Keeps the exercise-time label in step with its seek bar while it moves; the two tracking
 * callbacks do nothing.
 */
package com.telmeto.sevenMinutes;

import android.widget.SeekBar;
import android.widget.TextView;

class ExerciseTimeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    final TextView label;

    ExerciseTimeSeekListener(MainActivity activity,
                             TextView label)
    {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress is offset by 10, matching SettingsSaveListener, so progress 0 shows 10 seconds
        // and progress 20 shows 30.
        label.setText(activity.getString(R.string.exercise_time) + " : " + (progress + 10) + " " +
                activity.getString(R.string.seconds).toLowerCase());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
    ;
}
