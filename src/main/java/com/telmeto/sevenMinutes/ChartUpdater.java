package com.telmeto.sevenMinutes;

class ChartUpdater implements Runnable
{
    final ChartLoader loader;
    final int primaryValue;
    final int secondaryValue;

    ChartUpdater(ChartLoader loader,
                 int primaryValue,
                 int secondaryValue)
    {
        this.loader = loader;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public void run()
    {
        // Bind data.
        loader.activity.maxStickDaysText.setText(primaryValue + "");
        loader.activity.maxTimesText.setText(secondaryValue + "");
    }
}
