package com.telmeto.sevenMinutes.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telmeto.sevenMinutes.util.DbUtils;

import java.util.LinkedHashMap;

/**
 * Builds the month charts of workouts per day, drawn by ChartView from the records in the
 * database.
 */
public class ChartViewFactory {
    private static ChartViewFactory instance;

    private ChartViewFactory() {
    }

    public static synchronized ChartViewFactory getInstance() {
        if (instance == null) {
            instance = new ChartViewFactory();
        }
        return instance;
    }

    /**
     * monthStart is midnight of the 1st, monthEnd that of the 1st of the next month (excluded).
     */
    public View createBarChart(Context context, long monthStart, long monthEnd) {
        return createChart(context, monthStart, monthEnd, false);
    }

    public View createLineChart(Context context, long monthStart, long monthEnd) {
        return createChart(context, monthStart, monthEnd, true);
    }

    private View createChart(Context context, long monthStart, long monthEnd, boolean line) {
        // One entry per day of the month, in order, days without workouts at 0.
        LinkedHashMap countsByDay = DbUtils.getInstance().getRecordCountsByDay(context, monthStart, monthEnd);
        int[] counts = new int[countsByDay.size()];
        int i = 0;
        for (Object count : countsByDay.values()) {
            counts[i++] = (Integer) count;
        }
        ChartView chart = new ChartView(context, counts, line);
        // Fills the chart layout it is added to.
        chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return chart;
    }
}
