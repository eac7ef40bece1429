/*
 * Ends the workout screen from a dialog button: it logs an analytics event, dismisses the dialog,
 * then calls closeActivity on the workout activity.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class WorkoutQuitListener implements DialogInterface.OnClickListener {

    final WorkoutActivity activity;

    WorkoutQuitListener(WorkoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AnalyticsUtils.trackEvent(activity, "运动界面", "中途退出", "");
        dialog.dismiss();
        activity.closeActivity();
    }

}
