package com.telmeto.sevenMinutes.setting;

import android.view.View;
import android.widget.AdapterView;

import com.telmeto.sevenMinutes.obj.WorkoutAction;

class ActionItemClickListener implements AdapterView.OnItemClickListener {

    final CustomActionActivity activity;

    ActionItemClickListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {

        // Position maps straight onto actions, so the list must show actions in order with
        // no extra rows.
        WorkoutAction action = (WorkoutAction) activity.actions.get(position);

        activity.showTimeDialog(action);
    }
}
