package com.telmeto.sevenMinutes.setting;

import com.telmeto.sevenMinutes.obj.WorkoutAction;

/**
 * Reorders the custom action list after a drag.
 */
class ActionDragListener implements com.mobeta.android.dslv.g {

    final CustomActionActivity activity;

    ActionDragListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    // Moves the dragged action from its old position to the new one
    @Override
    public void a(int from, int to) {

        WorkoutAction action = activity.actionList.get(from);
        // Removing first shifts later items down, so `to` is an index into the shortened list;
        // from 1 to 3 on [A,B,C,D] gives [A,C,D,B].
        activity.actionList.remove(from);
        activity.actionList.add(to, action);
        activity.adapter.notifyDataSetChanged();
    }
}
