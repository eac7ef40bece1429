/*
 * Keeps the rest-time label in step with its seek bar while it moves; the two tracking callbacks
 * do nothing.
 */
package com.telmeto.sevenMinutes;

import android.widget.SeekBar;
import android.widget.TextView;

class RestTimeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final MainActivity activity;
    final TextView label;

    RestTimeSeekListener(MainActivity activity,
                         TextView label)
    {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress is offset by 5, matching SettingsSaveListener, so progress 0 shows 5 seconds
        // and progress 10 shows 15.
        label.setText(activity.getString(R.string.rest_time) + " : " + (progress + 5) + " " +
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
