/*
 * Caches a reminder row's time, week, message and switch views so that recycled rows can reuse
 * them.
 */
package com.telmeto.sevenMinutes.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

class RemindViewHolder {

    TextView time;
    TextView week;
    TextView msg;
    SwitchCompat switchButton;

}
