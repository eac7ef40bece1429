/*
 * Reads the longest run of consecutive days and the most records in one day from DbUtils, then
 * hands both to ChartUpdater through runOnUiThread so the views are set on the UI thread.
 */
package com.telmeto.sevenMinutes;

import com.telmeto.sevenMinutes.util.DbUtils;

class ChartLoader implements Runnable
{
    final ChartActivity activity;

    ChartLoader(ChartActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        final int maxConDays = DbUtils.getInstance().getMaxConsecutiveDays(activity);
        final int maxTimes = DbUtils.getInstance().getMaxRecordsOneDay(activity);
        activity.runOnUiThread(new ChartUpdater(this, maxConDays, maxTimes));
    }
}
