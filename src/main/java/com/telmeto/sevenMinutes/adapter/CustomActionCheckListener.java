/*
 * Keeps a row's checkbox and its WorkoutAction in step. On a click the box is set to the opposite
 * of the action's stored flag and that value is copied back, so the model, not the box's own
 * toggle, decides the result; for example, selected true becomes false in both.
 */
package com.telmeto.sevenMinutes.adapter;

import android.view.View;

import com.telmeto.sevenMinutes.obj.WorkoutAction;

class CustomActionCheckListener implements View.OnClickListener {

    final CustomActionAdapter owner;
    final CustomActionViewHolder holder;
    final WorkoutAction action;

    CustomActionCheckListener(CustomActionAdapter owner, CustomActionViewHolder holder, WorkoutAction action) {
        this.owner = owner;
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        holder.checkBox.setChecked(!action.isSelected());
        action.setSelected(holder.checkBox.isChecked());
    }

}
