/*
 * Keeps the rest-time label in the action dialog in step with its seek bar as the bar moves.
 */
package com.telmeto.sevenMinutes.setting;

import android.widget.SeekBar;
import android.widget.TextView;

import com.telmeto.sevenMinutes.R;

class RestTimeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final CustomActionActivity activity;
    final TextView timeText;

    RestTimeSeekListener(CustomActionActivity activity,
                         TextView timeText) {
        this.activity = activity;
        this.timeText = timeText;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shows 5 plus progress, the same offset ActionSaveListener adds for rest, so progress 0
        // reads 5 and progress 10 reads 15.
        timeText.setText(activity.getString(R.string.rest_time) + " : " +
                (5 + progress) + " " + activity.getString(R.string.seconds).toLowerCase());
    }
}
