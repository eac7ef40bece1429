/*
 * Caches a settings row's icon, title, subtitle and switch so that recycled rows skip view
 * lookups.
 */
package com.telmeto.sevenMinutes.adapter;

import android.support.v7.widget.SwitchCompat;
import android.widget.ImageView;
import android.widget.TextView;

class SettingViewHolder {

    ImageView icon;
    TextView title;
    TextView subTitle;
    SwitchCompat switchButton;

}
