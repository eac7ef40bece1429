/*
 * Backs a list of more-apps rows built from MoreAppInfo items. getView inflates a row only when no
 * recycled view is passed in, and stores the row's child views in a ViewHolder kept as the view's
 * tag. It then fills the icon, name, optional detail and divider for the position.
 */
package com.zenlenix.moreapps;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenix.R;
import com.zenlenix.model.MoreAppInfo;
import com.zenlenix.utils.ImageCache;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList items;
	private Handler handler;

	public MoreAppsAdapter(Context context, ArrayList items, Handler handler) {
		this.context = context;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position, so callers cannot look rows up through these
		// methods.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MoreAppInfo info = (MoreAppInfo) items.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.more_app_item, null);
			holder = new ViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.icon.setTag(info.getUrl());

			holder.name = (TextView) convertView.findViewById(R.id.app_name);
			holder.detail = (TextView) convertView.findViewById(R.id.detail);
			holder.divider = (TextView) convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Drawable drawable = ImageCache.getInstance().getIcon(context,
				info.getUrl(), handler);
		holder.icon.setImageDrawable(drawable);
		holder.name.setText(info.getName());

		// A null or empty detail hides the line entirely, so the row collapses.
		if (info.getDetail() != null && !info.getDetail().equals("")) {
			holder.detail.setVisibility(View.VISIBLE);
			holder.detail.setText(info.getDetail());
		} else {
			holder.detail.setVisibility(View.GONE);
		}

		// Only the last row hides its divider; with three items, positions 0 and 1 show it and
		// position 2 does not.
		if (position == items.size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

}
