/*
 * On confirm, turns the two seek-bar positions back into seconds, stores them in the settings
 * object from AppUtils and persists that object through DbUtils before closing the dialog.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;

class SettingsSaveListener implements DialogInterface.OnClickListener
{
    final MainActivity activity;
    final SeekBar exerciseBar;
    final SeekBar restBar;

    SettingsSaveListener(MainActivity activity,
                         SeekBar exerciseBar,
                         SeekBar restBar)
    {
        this.activity = activity;
        this.exerciseBar = exerciseBar;
        this.restBar = restBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The +10 and +5 offsets must match the seek listeners' labels; for example, exercise
        // progress 20 saves 30 seconds and rest progress 5 saves 10.
        AppUtils.getSettings(activity).setExerciseTime(exerciseBar.getProgress() + 10);
        AppUtils.getSettings(activity).setRestTime(restBar.getProgress() + 5);
        DbUtils.getInstance().updateUserSetting(activity, AppUtils.getSettings(activity));
        dialog.dismiss();
    }
}
