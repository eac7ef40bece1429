package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;

/**
 * Speech-rate choice dialog. position is the choice that is currently selected.
 */
class SpeechRateClickListener implements DialogInterface.OnClickListener {
    final TtsOptionsClickListener activity;
    final int position;
    final OptionItem option;

    SpeechRateClickListener(TtsOptionsClickListener ttsOptionsClickListener, int i, OptionItem textview) {
        activity = ttsOptionsClickListener;
        position = i;
        option = textview;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        // Picking the current choice only closes the dialog, with no reinit.
        if (i != position) {
            // 0 is slow, 1 is normal, 2 is fast. Any other index leaves the rate unchanged but
            // still reinitialises and refreshes.
            switch (i) {
                default:
                    break;

                case 0:
                    (AppUtils.getSettings(activity.activity)).setSpeechRate(AppUtils.getSmallScale());
                    break;

                case 1:
                    (AppUtils.getSettings(activity.activity)).setSpeechRate(AppUtils.getNormalScale());
                    break;

                case 2:
                    (AppUtils.getSettings(activity.activity)).setSpeechRate(AppUtils.getLargeScale());
                    break;
            }
            // TTS is reinitialised so the new rate takes effect, then the label is recomputed from
            // the stored setting.
            TTSUtil.getInstance(activity.activity).reinit(activity.activity);
            option.setText(activity.activity.getSpeechRateLabel());
            activity.activity.adapter.notifyDataSetChanged();
        }
        dialoginterface.dismiss();
    }
}
