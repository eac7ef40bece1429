/*
 * Copies each date the chart's picker reports into the shared Calendar, which
 * ChartDateConfirmListener later reads to choose the displayed month.
 */
package com.telmeto.sevenMinutes;

import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Chart date changed listener.
 */
class ChartDateChangedListener implements DatePicker.OnDateChangedListener
{
    final ChartActivity activity;
    final Calendar calendar;

    ChartDateChangedListener(ChartActivity activity,
                             Calendar calendar)
    {
        this.activity = activity;
        this.calendar = calendar;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // monthOfYear is zero-based, as Calendar expects.
        calendar.set(year, monthOfYear, dayOfMonth);
    }
}
