/*
 * Shows one calendar month of workout history as a bar chart or a line chart. The month is held in
 * displayedMonthMillis and is changed by the previous and next buttons or by a date-picker dialog
 * opened from the toolbar title. Every change ends in refreshChart, which turns that instant into
 * a month range, asks ChartViewFactory for the view that matches the chart type in the settings,
 * and rewrites the title. Tapping the chart-type icon flips the setting between 0 and 1, and
 * onPause writes the settings back through DbUtils. onCreate also starts a ChartLoader on a
 * separate thread before the first chart is drawn.
 */
package com.telmeto.sevenMinutes;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenix.utils.DateFormatter;
import com.zenlenix.utils.DatePickerStyler;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.view.ChartViewFactory;

import java.util.Calendar;

/**
 * 图表界面
 */
public class ChartActivity extends ParentActivity implements View.OnClickListener {
    private TextView toolbarTitle;
    private LinearLayout adLayout;
    private ImageView chartTypeIcon;
    private LinearLayout chartLayout;
    TextView maxStickDaysText, maxTimesText;

    /**
     * Any instant inside the month being shown. Only its year and month matter, because
     * refreshChart and both navigation steps reset the day to 1 before using it.
     */
    long displayedMonthMillis;

    long lastConfirmTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackScreen(this, "图表页面");
        setContentView(R.layout.chart);
        findViewById(R.id.back_layout).setOnClickListener(this);
        findViewById(R.id.previous_layout).setOnClickListener(this);
        findViewById(R.id.next_layout).setOnClickListener(this);
        this.toolbarTitle = ((TextView) findViewById(R.id.toolbar_title));
        this.toolbarTitle.setOnClickListener(this);
        this.adLayout = ((LinearLayout) findViewById(R.id.ad_layout));
        this.chartTypeIcon = ((ImageView) findViewById(R.id.chart_type));
        updateChartTypeIcon();
        this.chartTypeIcon.setOnClickListener(this);
        this.chartLayout = ((LinearLayout) findViewById(R.id.chart_layout));
        maxStickDaysText = (TextView) findViewById(R.id.max_stick_days);
        maxTimesText = (TextView) findViewById(R.id.max_times_one_day);
        // The loader runs on its own background thread, concurrently with the chart built
        // synchronously just below.
        new Thread(new ChartLoader(this)).start();

        // The first month shown is the one containing now; this must be set before refreshChart,
        // which reads it.
        displayedMonthMillis = System.currentTimeMillis();
        refreshChart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chart_type:
                // Only the values 0 and 1 are toggled. Any other stored value is left as it is,
                // and then neither the icon switch nor refreshChart's switch sets anything for it.
                switch (AppUtils.getSettings(this).getChartType()) {
                    case 0:
                        AppUtils.getSettings(this).setChartType(1);
                        break;
                    case 1:
                        AppUtils.getSettings(this).setChartType(0);
                        break;
                }
                updateChartTypeIcon();
                refreshChart();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.previous_layout:
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(displayedMonthMillis);
                // Pinning the day to 1 makes the result the 1st of the target month whatever the
                // month lengths are; without it, the 31st minus one month would be clamped to the
                // end of the shorter month.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, -1);
                displayedMonthMillis = calendar.getTimeInMillis();
                refreshChart();
                break;
            case R.id.toolbar_title:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(displayedMonthMillis);
                int currentYear = c.get(Calendar.YEAR);
                int currentMonth = c.get(Calendar.MONTH);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.date_layout, null);
                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                DatePickerStyler.apply(this, datePicker, getResources().getDrawable(R.color.actionbar_backg_color));
                // The picker opens on the displayed date. ChartDateChangedListener and
                // ChartDateConfirmListener both receive the same Calendar c, and the confirm
                // listener also gets the year and month read from c before the dialog opened.
                datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), new ChartDateChangedListener(this, c));
                builder.setView(dialogView);
                builder.setPositiveButton(R.string.set, new ChartDateConfirmListener(this, currentYear, c, currentMonth));
                // The null listener means Cancel only dismisses the dialog and leaves
                // displayedMonthMillis untouched.
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
                break;
            case R.id.next_layout:
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTimeInMillis(displayedMonthMillis);
                // Same steps as for the previous month but forward; from a December the add rolls
                // over into January of the next year.
                calendar2.set(Calendar.DAY_OF_MONTH, 1);
                calendar2.add(Calendar.MONTH, 1);
                displayedMonthMillis = calendar2.getTimeInMillis();
                refreshChart();
                break;
        }
    }

    /**
     * Keeps the icon in step with the view that refreshChart builds: type 0 shows the bar icon and
     * type 1 shows the line icon. Any other value keeps the current image.
     */
    private void updateChartTypeIcon() {
        switch (AppUtils.getSettings(this).getChartType()) {
            case 0:
                chartTypeIcon.setImageResource(R.drawable.icon_chart_bar);
                break;
            case 1:
                chartTypeIcon.setImageResource(R.drawable.icon_chart_line);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume, into adLayout.
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The chart type toggled in onClick is stored in the settings object, and it reaches the
        // database here each time the screen leaves the foreground.
        DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
    }

    /**
     * 刷新图表
     */
    final void refreshChart() {
        // The range starts at local midnight on the 1st and ends at midnight on the 1st of the
        // next month, so the end is excluded. For example, an instant on day 17 of month 5 at
        // 14:30 gives start = day 1 of month 5 at 00:00:00.000 and end = day 1 of month 6 at
        // 00:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(displayedMonthMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long currentMonthStart = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        long currentMonthEnd = calendar.getTimeInMillis();

        // The old chart is removed first so that the layout only ever holds the chart for the
        // current month and type.
        chartLayout.removeAllViews();
        switch (AppUtils.getSettings(this).getChartType()) {
            case 0:
                chartLayout.addView(ChartViewFactory.getInstance().createBarChart(this, currentMonthStart, currentMonthEnd));
                break;
            case 1:
                chartLayout.addView(ChartViewFactory.getInstance().createLineChart(this, currentMonthStart, currentMonthEnd));
                break;
        }
        // The title uses the locale shared through ParentActivity.currentLocale and the date
        // format from the settings. It is formatted from displayedMonthMillis itself, not from the
        // normalized start.
        toolbarTitle.setText(DateFormatter.getInstance().formatYearMonth(this, currentLocale, displayedMonthMillis, AppUtils.getSettings(this).getDateFormat()));
    }

}
