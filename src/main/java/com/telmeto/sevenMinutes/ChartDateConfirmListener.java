/*
 * On OK in the chart date dialog, moves the chart to the month held in the shared Calendar and
 * redraws it, but only when the year or month changed.
 */
package com.telmeto.sevenMinutes;

import android.content.DialogInterface;

import java.util.Calendar;

/**
 * On date picker confirmed.
 */
class ChartDateConfirmListener implements DialogInterface.OnClickListener
{
    final ChartActivity activity;
    final int year;
    final Calendar calendar;
    final int month;

    ChartDateConfirmListener(ChartActivity activity,
                             int year,
                             Calendar calendar,
                             int month)
    {
        this.activity = activity;
        this.year = year;
        this.calendar = calendar;
        this.month = month;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Taps within 2000 ms of the last accepted one are ignored, so a double tap refreshes
        // once.
        if (System.currentTimeMillis() - activity.lastConfirmTime > 2000)
        {
            activity.lastConfirmTime = System.currentTimeMillis();
            // year and month are fixed when the listener is built, so picking another day of that
            // same month does nothing.
            if (!(year == calendar.get(Calendar.YEAR) &&
                    month == calendar.get(Calendar.MONTH)))
            {
                activity.displayedMonthMillis = calendar.getTimeInMillis();
                activity.refreshChart();
            }
        }
    }
}
