/*
 * Shown when a workout ends. It stores the finished Record carried in the intent, then charts the
 * current calendar month in the chart style chosen in the settings. Its refreshChart builds the
 * same month range as ChartActivity's, but always for the month that contains now. The again
 * button restarts WorkoutActivity with the same action_type and closes this screen, and the share
 * button hands the app name and a share message to ShareHelper. The app notification is cancelled
 * when the screen is destroyed.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlenix.utils.FeedbackHelper;
import com.zenlenix.utils.ShareHelper;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AdmobUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.NotificationUtils;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.view.ChartViewFactory;

import java.util.Calendar;

public class EndActivity extends ParentActivity implements View.OnClickListener {

    private LinearLayout adLayout;
    private LinearLayout chartLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.end);
        AnalyticsUtils.trackScreen(this, "结束页面");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        this.setSupportActionBar(toolbar);

        this.adLayout = (LinearLayout) this.findViewById(R.id.ad_layout);
        this.chartLayout = (LinearLayout) this.findViewById(R.id.chart_layout);
        this.findViewById(R.id.again).setOnClickListener(this);
        this.findViewById(R.id.share).setOnClickListener(this);

        // The finished workout is optional. When present, it is stored before refreshChart so that
        // the chart below already includes it, and only on the first creation, not when the screen
        // is recreated (rotation) with the same intent.
        Record record = (Record) this.getIntent().getSerializableExtra("record");
        if (record != null && savedInstanceState == null) {
            DbUtils.getInstance().insertRecord(this, record);
        }
        // Unlike the record insert above, the feedback call and the interstitial run on every
        // creation, including recreation.
        FeedbackHelper feedbackHelper = new FeedbackHelper();
        feedbackHelper.sendFeedback(this, this.getString(R.string.app_name), AppUtils.getFeedbackEmail());
        AdmobUtils.displayInterstitial(this);

        refreshChart();
    }

    private void refreshChart() {
        Calendar calendar = Calendar.getInstance();
        // Range from local midnight on the 1st of this month up to, but excluding, midnight on the
        // 1st of the next month. In December, Calendar.add rolls over into January of the
        // following year.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long currentMonthStart = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 1);
        long currentMonthEnd = calendar.getTimeInMillis();

        chartLayout.removeAllViews();
        // Chart types other than 0 and 1 leave chartLayout empty.
        switch (AppUtils.getSettings(this).getChartType()) {
            case 0:
                chartLayout.addView(ChartViewFactory.getInstance().createBarChart(this, currentMonthStart, currentMonthEnd));
                break;
            case 1:
                chartLayout.addView(ChartViewFactory.getInstance().createLineChart(this, currentMonthStart, currentMonthEnd));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.again:
                AnalyticsUtils.trackEvent(this, "结束页面", "点击再来一次", "");
                Intent intent = new Intent(this, WorkoutActivity.class);
                // Passes on the caller's action_type so that the repeat is the same kind of
                // workout. It falls back to 5, the value MainActivity sends for the classic
                // workout, when the extra is missing.
                intent.putExtra("action_type", this.getIntent().getIntExtra("action_type", 5));
                startActivity(intent);
                // This screen finishes, so going back from the new workout does not return to the
                // old result.
                finish();
                break;
            case R.id.share:
                AnalyticsUtils.trackEvent(this, "结束页面", "点击分享", "");
                new ShareHelper().share(this, this.getString(R.string.app_name), this.getString(R.string.share_msg));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The notification is cancelled whenever this screen is destroyed, whether through again,
        // back or home.
        NotificationUtils.cancelNotification(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home item closes the screen; the method returns true for every item.
            case android.R.id.home:
                finish();
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes only this screen and consumes the key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
