/*
 * Holds one action row's icon, title, time labels and checkbox so that recycled rows skip view
 * lookups.
 */
package com.telmeto.sevenMinutes.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CustomActionViewHolder {

    ImageView icon;
    TextView title;
    TextView exerciseTime;
    TextView restTime;
    CheckBox checkBox;

}
