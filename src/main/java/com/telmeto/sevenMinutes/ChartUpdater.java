/*
 * Runs on the UI thread after ChartLoader and writes the two counts it was given into the chart
 * screen's text views.
 */
package com.telmeto.sevenMinutes;

class ChartUpdater implements Runnable
{
    final ChartLoader loader;
    final int maxStickDays;
    final int maxTimes;

    ChartUpdater(ChartLoader loader,
                 int maxStickDays,
                 int maxTimes)
    {
        this.loader = loader;
        this.maxStickDays = maxStickDays;
        this.maxTimes = maxTimes;
    }

    @Override
    public void run()
    {
        // Bind data.
        loader.activity.maxStickDaysText.setText(maxStickDays + "");
        // The + "" turns the count into a String; passing a bare int to setText would be read as a
        // string resource id.
        loader.activity.maxTimesText.setText(maxTimes + "");
    }
}
