package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.LanguageUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

/**
 * Applies a language picked in the settings dialog.
 */
class BackupDecoder implements DialogInterface.OnClickListener
{
    final SettingsActivityBase parent;
    final OptionItem item;

    BackupDecoder(SettingsActivityBase parent,
                  OptionItem item)
    {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Choosing the language already set only dismisses the dialog.
        if (which != AppUtils.getSettings(parent.activity).getLanguage())
        {
            // TTS is shut down and usingEnglish is cleared, so the voice check in WorkoutActivity
            // runs again.
            TTSUtil.getInstance(parent.activity).shutdown();
            TrainingStrings.usingEnglish = false;
            AppUtils.getSettings(parent.activity).setLanguage(which);
            item.setText(LanguageUtils.getLanguageNames()[AppUtils.getSettings(parent.activity)
                    .getLanguage()]);
            parent.activity.adapter.notifyDataSetChanged();
            // The main activity is reopened after the language index changes.
            parent.activity.openMainActivity();
        }
        dialog.dismiss();
    }
}
