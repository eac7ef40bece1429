/*
 * Applies a choice from the app-language dialog: if the picked position differs from the stored
 * language, it stops text-to-speech, clears the English-voice flag, saves the index, relabels the
 * row and reopens the main screen. The dialog is dismissed either way.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.LanguageUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

class AppLanguageChoiceListener implements DialogInterface.OnClickListener
{
    final SettingRowClickListener listener;
    final OptionItem item;

    AppLanguageChoiceListener(SettingRowClickListener listener,
                  OptionItem item)
    {
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The list position is used as the language index itself, so the dialog must list
        // languages in the same order as getLanguageNames().
        if (which != AppUtils.getSettings(listener.activity).getLanguage())
        {
            TTSUtil.getInstance(listener.activity).shutdown();
            TrainingStrings.usingEnglish = false;
            AppUtils.getSettings(listener.activity).setLanguage(which);
            item.setText(LanguageUtils.getLanguageNames()[AppUtils.getSettings(listener.activity)
                    .getLanguage()]);
            listener.activity.adapter.notifyDataSetChanged();
            listener.activity.openMainActivity();
        }
        dialog.dismiss();
    }
}
