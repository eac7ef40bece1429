/*
 * Handles taps on the rows of the reminder editor: the repeat row opens a multi-choice weekday
 * dialog and the time row opens a 24-hour time picker. Both dialogs edit activity.remind.
 * RepeatDayChoiceListener and RepeatConfirmListener handle the weekdays, and TimePickedListener
 * copies the picked time back. The confirm listeners also get the tapped OptionItem, so they can
 * rewrite that row's text and redraw the list.
 */
package com.telmeto.sevenMinutes.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TimePicker;

import com.zenlenix.utils.TimePickerStyler;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;

class SettingItemClickListener implements AdapterView.OnItemClickListener {

    final SetRemindActivity activity;

    SettingItemClickListener(SetRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        final OptionItem item = (OptionItem) activity.items.get(position);

        // The branch is chosen by the row's title resource id, not its position, so the rows can
        // be reordered without breaking it.
        switch (item.getTitleId()) {
            case R.string.repeat:

                AnalyticsUtils.trackEvent(activity, "提醒编辑页面", "修改提醒周期", "");

                // Keep Sunday first: RepeatDayChoiceListener writes getWeekDays()[which], so this
                // order fixes what each array slot means.
                String days[] = {activity.getString(R.string.sunday),
                        activity.getString(R.string.monday),
                        activity.getString(R.string.tuesday),
                        activity.getString(R.string.wednesday),
                        activity.getString(R.string.thursday),
                        activity.getString(R.string.friday),
                        activity.getString(R.string.saturday)};

                AlertDialog.Builder daySelectDialogBuilder = new AlertDialog.Builder(activity);
                daySelectDialogBuilder.setTitle(R.string.repeat);
                // The reminder's own weekDays array is both the checked state and the target.
                // Each toggle changes it at once, and OK only refreshes the summary text.
                daySelectDialogBuilder.setMultiChoiceItems(days, activity.remind.getWeekDays(),
                        new RepeatDayChoiceListener(this));
                // OK gets the tapped row so that it can rewrite that row's text.
                daySelectDialogBuilder.setPositiveButton(R.string.ok, new RepeatConfirmListener(this, item));
                daySelectDialogBuilder.show();

                break;

            case R.string.notification_time:

                AnalyticsUtils.trackEvent(activity, "提醒编辑页面", "修改时间", "");

                AlertDialog.Builder timeSelectDialog = new AlertDialog.Builder(activity);
                TimePicker timePicker = new TimePicker(activity);
                // The picker is styled with the action bar colour before its current values are
                // set.
                TimePickerStyler.apply(activity, timePicker, activity.getResources().getDrawable(R.color.actionbar_backg_color));
                // The picker is seeded from the reminder, so it opens at the saved time.
                timePicker.setCurrentHour(activity.remind.getHour());
                timePicker.setCurrentMinute(activity.remind.getMinute());
                timePicker.setIs24HourView(true);
                timeSelectDialog.setView(timePicker);
                // The time is read from the picker only when Set is pressed; Cancel leaves the
                // reminder unchanged.
                timeSelectDialog.setPositiveButton(activity.getString(R.string.set), new TimePickedListener(this, timePicker, item));
                timeSelectDialog.setNegativeButton(R.string.cancel, null);
                timeSelectDialog.show();

                break;

            default:
                // A tap on any other row does nothing.
                break;
        }
    }
}
