/*
 * Lists workout actions with an animation icon, a localized name, exercise and rest times, and a
 * selection checkbox. Rows are inflated from custom_action_item once and reused through a
 * CustomActionViewHolder tag. Each bind reads the WorkoutAction at that position and uses its
 * action index in both the icon table and action_array. It also attaches a new
 * CustomActionCheckListener that writes checkbox taps back to that action's selected flag.
 */
package com.telmeto.sevenMinutes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.WorkoutAction;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.IconCache;

import java.util.ArrayList;

public class CustomActionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;
    private String[] actions;

    /**
     * Drawable ids for the 12 actions in action-index order, filled in the constructor.
     */
    private int[] icons = new int[12];

    public CustomActionAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // action_array is read once and indexed by action index, so its order must match the icons
        // table.
        actions = context.getResources().getStringArray(R.array.action_array);
        icons[0] = R.drawable.anim_1_1;
        icons[1] = R.drawable.anim_2;
        icons[2] = R.drawable.anim_3_1;
        icons[3] = R.drawable.anim_4_1;
        icons[4] = R.drawable.anim_5_5;
        icons[5] = R.drawable.anim_6_7x2;
        icons[6] = R.drawable.anim_7_6;
        icons[7] = R.drawable.anim_8;
        icons[8] = R.drawable.anim_9_1;
        icons[9] = R.drawable.anim_10_5;
        icons[10] = R.drawable.anim_11_8x3;
        icons[11] = R.drawable.anim_12;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The action index doubles as the row id.
        return ((WorkoutAction) items.get(position)).getActionIndex();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomActionViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_action_item, null);
            holder = new CustomActionViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.person);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.exerciseTime = (TextView) convertView.findViewById(R.id.exercise_time);
            holder.restTime = (TextView) convertView.findViewById(R.id.rest_time);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (CustomActionViewHolder) convertView.getTag();
        }

        WorkoutAction action = (WorkoutAction) items.get(position);
        // Icon loading failures, including Errors such as running out of memory while decoding,
        // are logged, the row is still filled, and its image view keeps whatever it showed before.
        try {
            holder.icon.setImageDrawable(IconCache.getIcon(context, icons[action.getActionIndex()]));
        } catch (Exception e) {
            AnalyticsUtils.trackException(context, "CustomActionAdapter/getView/exception", e, false);
        } catch (Error e) {
            AnalyticsUtils.trackException(context, "CustomActionAdapter/getView/error", e, false);
            e.printStackTrace();
        }
        holder.title.setText(actions[action.getActionIndex()]);
        // Each time is shown as its label, " : ", the number and the lowercased short seconds
        // unit; for example, exercise time 30 shows the label, " : 30", then that unit.
        String seconds = context.getString(R.string.seconds_short).toLowerCase();
        holder.exerciseTime.setText(context.getString(R.string.exercise_time) + " : " + action.getExerciseTime() + seconds);
        holder.restTime.setText(context.getString(R.string.rest_time) + " : " + action.getRestTime() + seconds);
        holder.checkBox.setChecked(action.isSelected());
        // A new listener is set on every bind because a recycled row may now show a different
        // action; the old listener would update the wrong one.
        holder.checkBox.setOnClickListener(new CustomActionCheckListener(this, holder, action));

        return convertView;
    }

}
