/*
 * Lists reminders with their time, repeat days, an optional message and an on/off switch, reusing
 * rows through a RemindViewHolder tag. Each bind reads the Reminder at that position and formats
 * its hour and minute with DateFormatter in the current locale. It also attaches a new
 * RemindSwitchListener bound to that reminder, so a tap flips its open flag and redraws the list.
 */
package com.telmeto.sevenMinutes.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlenix.utils.DateFormatter;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.Reminder;

import java.util.ArrayList;

public class RemindAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;

    public RemindAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        // The reminder's own id is the row id.
        return ((Reminder) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RemindViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remind_item, null);
            holder = new RemindViewHolder();
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.week = (TextView) convertView.findViewById(R.id.week);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.switchButton = (SwitchCompat) convertView.findViewById(R.id.switch_btn);
            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }

        Reminder reminder = (Reminder) items.get(position);
        holder.switchButton.setChecked(reminder.isOpen());
        // The listener is replaced on every bind so that a recycled row toggles the reminder it
        // now shows.
        holder.switchButton.setOnClickListener(new RemindSwitchListener(this, reminder));
        holder.time.setText(DateFormatter.getInstance().formatTime(context, ParentActivity.currentLocale, reminder.getHour(), reminder.getMinute()));
        holder.week.setText(reminder.getRepeatText(context));
        // An empty message hides the text view, and the message must not be null because equals is
        // called on it. Visibility is set both ways because a recycled row may carry the previous
        // row's state.
        if (reminder.getMessage().equals("")) {
            holder.msg.setVisibility(View.GONE);
        } else {
            holder.msg.setVisibility(View.VISIBLE);
        }
        holder.msg.setText(reminder.getMessage());

        return convertView;
    }

}
