/*
 * Caches a backup row's title and subtitle views so that recycled rows skip findViewById.
 */
package com.telmeto.sevenMinutes.adapter;

import android.widget.TextView;

class BackupFileViewHolder {

    TextView title;
    TextView subTitle;

}
