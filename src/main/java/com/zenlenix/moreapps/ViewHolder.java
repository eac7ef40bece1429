/*
 * Holds a row's four child views so that recycled rows skip repeated view lookups.
 */
package com.zenlenix.moreapps;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	ImageView icon;
	TextView name;
	TextView detail;
	TextView divider;
	final MoreAppsAdapter adapter;

	ViewHolder(MoreAppsAdapter adapter) {
		this.adapter = adapter;
	}
}
