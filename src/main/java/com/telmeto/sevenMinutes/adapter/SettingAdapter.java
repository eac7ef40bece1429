/*
 * Lists settings rows built from OptionItem objects, inflating setting_item once and reusing it
 * through a SettingViewHolder tag. Each bind sets every view from the item, with visibility set in
 * both directions, because a recycled row may still show another item's switch, red dot, subtitle
 * or icon.
 */
package com.telmeto.sevenMinutes.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.OptionItem;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Raw list whose elements must be OptionItem objects, because getView and getItemId cast them.
     */
    private ArrayList items;

    public SettingAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    /**
     * The title's string resource id is used both as the title and as the row id.
     */
    public long getItemId(int position) {
        return ((OptionItem) items.get(position)).getTitleId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SettingViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.setting_item, null);
            holder = new SettingViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.sub_title);
            holder.switchButton = (SwitchCompat) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (SettingViewHolder) convertView.getTag();
        }

        OptionItem item = (OptionItem) items.get(position);

        // The switch is shown only for items that ask for it, but its checked state is copied from
        // the item in every case.
        if (item.isSwitchShown()) {
            holder.switchButton.setVisibility(View.VISIBLE);
        } else {
            holder.switchButton.setVisibility(View.GONE);
        }
        holder.switchButton.setChecked(item.isChecked());
        holder.title.setText(item.getTitleId());
        // A red dot appears to the right of the title only for a selected item that is not
        // expanded; every other case clears the drawable and its padding.
        if (item.isSelected()) {
            if (item.isExpanded()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.title.setCompoundDrawablePadding(0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_red_dot, 0);
                // setCompoundDrawablePadding takes pixels, so the gap is 4 px at any screen
                // density.
                holder.title.setCompoundDrawablePadding(4);
            }
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.title.setCompoundDrawablePadding(0);
        }
        // An empty text hides the subtitle line instead of leaving a blank gap, and the text must
        // not be null because equals is called on it.
        if (item.getText().equals("")) {
            holder.subTitle.setVisibility(View.GONE);
        } else {
            holder.subTitle.setVisibility(View.VISIBLE);
        }
        holder.subTitle.setText(item.getText());
        // An icon id of 0 hides the icon.
        if (item.getIconId() != 0) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(item.getIconId());
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

}
