/*
 * Handles the speech-rate dialog, where which 0, 1 and 2 map to the small, normal and large scales
 * in settings. When the pick differs from the preselected position, it stores the rate, calls
 * reinit on TTSUtil, refreshes the row text through getSpeechRateLabel and notifies the adapter.
 * The dialog is dismissed in every case.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;

class SpeechRateClickListener implements DialogInterface.OnClickListener {
    final TtsOptionsClickListener parent;
    /**
     * The index that was checked when the dialog opened. Tapping it again only dismisses the
     * dialog.
     */
    final int position;
    final OptionItem option;

    SpeechRateClickListener(TtsOptionsClickListener listener, int selected, OptionItem item) {
        parent = listener;
        position = selected;
        option = item;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (which != position) {
            // A which value outside 0 to 2 changes no setting, but it still triggers reinit and
            // the label refresh below.
            switch (which) {
                default:
                    break;

                case 0:
                    (AppUtils.getSettings(parent.activity)).setSpeechRate(AppUtils.getSmallScale());
                    break;

                case 1:
                    (AppUtils.getSettings(parent.activity)).setSpeechRate(AppUtils.getNormalScale());
                    break;

                case 2:
                    (AppUtils.getSettings(parent.activity)).setSpeechRate(AppUtils.getLargeScale());
                    break;
            }
            TTSUtil.getInstance(parent.activity).reinit(parent.activity);
            option.setText(parent.activity.getSpeechRateLabel());
            parent.activity.adapter.notifyDataSetChanged();
        }
        dialog.dismiss();
    }
}
