/*
 * Flips the bound reminder's open flag when its switch is clicked and asks the adapter to redraw,
 * so the switch is reset from the model.
 */
package com.telmeto.sevenMinutes.adapter;

import android.view.View;

import com.telmeto.sevenMinutes.obj.Reminder;

class RemindSwitchListener implements View.OnClickListener {

    final RemindAdapter owner;
    final Reminder reminder;

    RemindSwitchListener(RemindAdapter owner, Reminder reminder) {
        this.owner = owner;
        this.reminder = reminder;
    }

    @Override
    public void onClick(View view) {
        reminder.setOpen(!reminder.isOpen());
        owner.notifyDataSetChanged();
    }

}
