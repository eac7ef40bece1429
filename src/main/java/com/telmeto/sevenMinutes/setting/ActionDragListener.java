/*
 * Applies a drag-and-drop reorder from the sortable list to the activity's actions list, then
 * redraws the list through its adapter.
 */
package com.telmeto.sevenMinutes.setting;

import com.telmeto.sevenMinutes.obj.WorkoutAction;

class ActionDragListener implements com.mobeta.android.dslv.DragSortListView.DropListener {

    final CustomActionActivity activity;

    ActionDragListener(CustomActionActivity activity) {
        this.activity = activity;
    }

    // Moves the dragged action from its old position to the new one
    @Override
    public void drop(int from, int to) {

        // Removing before inserting makes `to` index the shortened list: moving from 1 to 3 in
        // A,B,C,D,E gives A,C,D,B,E.
        WorkoutAction action = (WorkoutAction) activity.actions.get(from);
        activity.actions.remove(from);
        activity.actions.add(to, action);
        activity.actionAdapter.notifyDataSetChanged();
    }
}
