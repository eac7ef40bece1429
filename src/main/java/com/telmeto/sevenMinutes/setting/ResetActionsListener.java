/*
 * Replaces the custom action list with twelve new WorkoutActions, numbered 0 to 11 and each built
 * with 30 and 10, and gives the list view a fresh adapter over them.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.DialogInterface;

import com.telmeto.sevenMinutes.adapter.CustomActionAdapter;
import com.telmeto.sevenMinutes.obj.WorkoutAction;

class ResetActionsListener implements DialogInterface.OnClickListener {

    final CustomActionActivity activity;

    ResetActionsListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        activity.actions.clear();

        for (int n = 0; n < 12; n++) {
            WorkoutAction action = new WorkoutAction(n, 30, 10);
            activity.actions.add(action);
        }
        // Other listeners read activity.actionAdapter at the moment they run, so they use this new
        // adapter.
        activity.actionAdapter = new CustomActionAdapter(activity, activity.actions);

        activity.listView.setAdapter(activity.actionAdapter);
        dialogInterface.dismiss();
    }
}
