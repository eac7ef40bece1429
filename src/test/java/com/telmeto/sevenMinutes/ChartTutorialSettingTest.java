/*
 * Robolectric tests for the chart screen, the tutorial pager with its web screen, and the settings
 * list. Chart tests store records in the current month, build ChartActivity and poll until its
 * statistics are filled in. They then render the shown chart into a 480×400 bitmap, where
 * ShadowCanvas counts the rects, paths and circles drawn. Tutorial tests open a page by index and
 * check its tabs, description, frame animation and video link. Settings tests find a row by its
 * adapter item id, which equals the title's string resource, tap it and read the next started
 * intent through started(). freshSettings runs before and after every test to reset the static
 * settings cache.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.*;

import com.telmeto.sevenMinutes.adapter.FragmentAdapter;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.setting.WebActivity;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The chart, tutorial and settings screens. */
@RunWith(RobolectricTestRunner.class)
public class ChartTutorialSettingTest {
    /**
     * Set by openSettings; kept so a test can pause the screen, which is when settings are saved.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity settings;

    @Before
    @After
    public void freshSettings() {
        // The settings cache is static: reload it from each test's own database.
        AppUtils.getSettings(getApplication()).setId(0);
    }

    /**
     * Text of a TextView found by id under view; it fails if the id is missing or is not a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(ChartActivity chart, int id) {
        return text(chart.getWindow().getDecorView(), id);
    }

    /** The next screen started (its short class name), or else its data. */
    private static String started() {
        Intent intent = shadowOf(getApplication()).getNextStartedActivity();
        // An explicit intent yields its short class name, and an implicit one its data, such as a
        // mailto or store link. Each call takes the next intent off the queue.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
    }

    // Chart

    @Test
    public void chartShowsMonthStreakAndBusiestDayAndSavesChartType() {
        // Days 1, 2, 3 (twice on the 2nd) and 5: best streak 3, most in a day 2.
        for (int day : new int[]{1, 2, 2, 3, 5}) {
            store(day);
        }
        // The controller is kept so the screen can be paused later, which saves the chart type.
        ActivityController<ChartActivity> controller = buildActivity(ChartActivity.class).setup();
        ChartActivity chart = controller.get();
        // The streak text stays empty until the chart's data is in, so this polls up to 100 times,
        // advancing looper time 50 ms each round.
        for (int i = 0; i < 100 && text(chart, R.id.max_stick_days).isEmpty(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Days 1 to 3 form the longest run, since day 4 is missing; day 2 has two workouts.
        assertEquals("3", text(chart, R.id.max_stick_days));
        assertEquals("2", text(chart, R.id.max_times_one_day));
        // store only sets the day, so every record falls in this month and the title shows it.
        assertEquals(month(0), text(chart, R.id.toolbar_title));
        // A bar for each of the 4 days with workouts.
        assertEquals(4, drawn(chart).getRectPaintHistoryCount());

        // The chart type control switches to the line chart: no bars, one path and a circle for
        // each of the 4 days.
        chart.findViewById(R.id.chart_type).performClick();
        ShadowCanvas line = drawn(chart);
        assertEquals(0, line.getRectPaintHistoryCount());
        assertEquals(1, line.getPathPaintHistoryCount());
        assertEquals(4, line.getCirclePaintHistoryCount());
        controller.pause();
        // Type 1 is the line chart, read back from the database after pause saved it.
        assertEquals(1, DbUtils.getInstance().getCurrentUser(chart).getChartType());
    }

    @Test
    public void chartStreakRunsAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so it is set here for a zone with a daylight-saving
        // change and restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // Clocks went forward on 9 March 2025: that day had 23 hours.
            for (int day = 8; day <= 10; day++) {
                Calendar c = Calendar.getInstance();
                // Noon on three calendar days in a row: the streak must count 3 even though one
                // day was an hour short.
                c.set(2025, Calendar.MARCH, day, 12, 0);
                Record record = new Record();
                record.setStartTime(c.getTimeInMillis());
                DbUtils.getInstance().insertRecord(getApplication(), record);
            }
            ChartActivity chart = buildActivity(ChartActivity.class).setup().get();
            for (int i = 0; i < 100 && text(chart, R.id.max_stick_days).isEmpty(); i++) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertEquals("3", text(chart, R.id.max_stick_days));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void chartMonthStepsAndPickedMonthChangeTitleAndChart() {
        store(3);
        ChartActivity chart = buildActivity(ChartActivity.class).setup().get();
        // The previous month has no records, so no bars; stepping forward again shows the single
        // bar of day 3.
        chart.findViewById(R.id.previous_layout).performClick();
        assertEquals(month(-1), text(chart, R.id.toolbar_title));
        assertEquals(0, drawn(chart).getRectPaintHistoryCount());
        chart.findViewById(R.id.next_layout).performClick();
        assertEquals(month(0), text(chart, R.id.toolbar_title));
        assertEquals(1, drawn(chart).getRectPaintHistoryCount());

        // Confirming a picked date jumps to its month. The title follows the default yyyy/MM
        // format, and that month has no bars.
        AlertDialog dialog = openDatePicker(chart);
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2031, Calendar.JUNE, 15);
        confirm(dialog);
        assertEquals("2031/06", text(chart, R.id.toolbar_title));
        assertEquals(0, drawn(chart).getRectPaintHistoryCount());
    }

    @Test
    public void chartKeepsItsViewWhenTheMonthShownIsConfirmed() {
        // Confirming the month already shown must leave the same chart view instance in place, not
        // a rebuilt one.
        ChartActivity chart = buildActivity(ChartActivity.class).setup().get();
        View shown = shown(chart);
        confirm(openDatePicker(chart));
        assertSame(shown, shown(chart));
    }

    private static void store(int day) {
        // Current month and current time of day; only the day changes. Each record lasts 420
        // seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, day);
        Record record = new Record();
        record.setStartTime(c.getTimeInMillis());
        record.setSeconds(420);
        DbUtils.getInstance().insertRecord(getApplication(), record);
    }

    private static AlertDialog openDatePicker(ChartActivity chart) {
        // Tapping the title opens the month picker dialog.
        chart.findViewById(R.id.toolbar_title).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** This month plus offset, in the default date format. */
    private static String month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return new SimpleDateFormat("yyyy/MM").format(c.getTime());
    }

    private static View shown(ChartActivity chart) {
        // The chart is the first child of chart_layout.
        return ((LinearLayout) chart.findViewById(R.id.chart_layout)).getChildAt(0);
    }

    /** Draws the chart shown and returns what was drawn. */
    private static ShadowCanvas drawn(ChartActivity activity) {
        View chart = shown(activity);
        // Tests get no real layout pass, so the chart is given a fixed size before drawing into a
        // bitmap-backed canvas whose shadow records every draw call.
        chart.layout(0, 0, 480, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return shadowOf(canvas);
    }

    // Tutorial

    private static View tutorialPage(int index) {
        // The "id" extra picks the page the pager opens on.
        Intent intent = new Intent(getApplication(), TutorialActivity.class).putExtra("id", index);
        TutorialActivity tutorial = buildActivity(TutorialActivity.class, intent).setup().get();
        // A page's animation starts 500 ms after it resumes.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewPager pager = tutorial.findViewById(R.id.view_pager);
        assertEquals(index, pager.getCurrentItem());
        // The page is the view of the fragment the adapter holds at that index.
        return ((FragmentAdapter) pager.getAdapter()).getItem(index).getView();
    }

    private static AnimationDrawable animation(View page) {
        // The frame animation is the drawable of the page's "action" image.
        return (AnimationDrawable) ((ImageView) page.findViewById(R.id.action)).getDrawable();
    }

    @Test
    public void tutorialHasTwelveNamedPagesOpensOnTheAskedOneAndPlaysItsVideo() {
        // Page 5 of 12: the tab titles come from action_array, the description is the entry at the
        // same index of action_wiki, and its 5-frame animation is running.
        View page = tutorialPage(5);
        String[] names = getApplication().getResources().getStringArray(R.array.action_array);
        TabLayout tabs = page.getRootView().findViewById(R.id.tab_layout);
        assertEquals(12, tabs.getTabCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(names[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(getApplication().getResources().getStringArray(R.array.action_wiki)[5], text(page, R.id.describe));
        assertEquals(5, animation(page).getNumberOfFrames());
        assertTrue(animation(page).isRunning());

        page.findViewById(R.id.video).performClick();
        // The video opens as an implicit intent, so started() returns its link.
        assertEquals("https://www.youtube.com/watch?v=QKKZ9AGYTi4", started());
    }

    @Test
    public void tutorialMenuOpensTheArticleInWebActivityWithItsProgressBar() {
        TutorialActivity tutorial = buildActivity(TutorialActivity.class).setup().get();
        // Menu item 0 opens a popup with two entries; the first starts WebActivity titled as the
        // original article.
        shadowOf(tutorial).clickMenuItem(0);
        ListView items = (ListView) shadowOf(getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, items.getAdapter().getCount());
        items.performItemClick(null, 0, 0);
        Intent article = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(getApplication().getString(R.string.original_article), article.getStringExtra("title"));

        WebActivity web = buildActivity(WebActivity.class, article).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        ProgressBar progress = web.findViewById(R.id.pb);
        // The loaded link is read from the shadow, since nothing is fetched.
        String link = shadowOf(webView).getLastLoadedUrl();
        assertTrue(link.startsWith("http://mobile.journals.lww.com/"));
        // The host's part: the page load reports start, progress and end to the screen's clients.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, link, null);
        // The progress bar appears when the page starts, follows the reported progress, and is
        // hidden when loading finishes.
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 60);
        assertEquals(60, progress.getProgress());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, link);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void tutorialOneShotPageIsNotStartedAndVideoFallsBackToWebActivity() {
        View page = tutorialPage(7);
        // Page 7's animation is one-shot and is not started on resume.
        assertTrue(animation(page).isOneShot());
        assertFalse(animation(page).isRunning());
        // No app takes the video link: it opens in WebActivity instead.
        shadowOf(getApplication()).checkActivities(true);
        page.findViewById(R.id.video).performClick();
        Intent fallback = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), fallback.getComponent().getClassName());
        // The fallback passes the same video link to WebActivity in its "link" extra.
        assertEquals("https://www.youtube.com/watch?v=pSHjTRCQxIw", fallback.getStringExtra("link"));
    }

    // Settings

    private void openSettings() {
        // A fresh settings screen for each call; controller and settings are replaced.
        controller = buildActivity(SettingActivity.class).setup();
        settings = controller.get();
    }

    /** The view of the row titled titleId, tapped first when tap is set. */
    private View row(int titleId, boolean tap) {
        ListView list = settings.findViewById(R.id.listview);
        int i = 0;
        // Rows are found by item id, not position, so the row has to exist.
        while (list.getAdapter().getItemId(i) != titleId) {
            i++;
        }
        if (tap) {
            // The click passes the title id as the row id, matching what the adapter reports.
            list.performItemClick(null, i, titleId);
            shadowOf(getMainLooper()).idle();
        }
        // A newly created view, so it reflects any change the tap made.
        return list.getAdapter().getView(i, null, list);
    }

    private String opened(int titleId) {
        row(titleId, true);
        return started();
    }

    private void choose(int titleId, int item) {
        row(titleId, true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void settingsRowsOpenWhatTheyNameAndBackReturnsToMain() {
        // With storage access granted, the backup row opens its screen directly, unlike the last
        // test.
        shadowOf(getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        openSettings();
        assertEquals(".setting.TTSOptionsActivity", opened(R.string.tts_options));
        assertEquals(".setting.CustomActionActivity", opened(R.string.custom_workout));
        assertEquals(".setting.RemindListActivity", opened(R.string.remind));
        assertEquals("mailto:" + AppUtils.getFeedbackEmail(), opened(R.string.feedback));
        // Rate us and version both open a link ending in this app's details?id query.
        assertTrue(opened(R.string.rate_us).endsWith("details?id=com.telmeto.sevenMinutes"));
        assertTrue(opened(R.string.version).endsWith("details?id=com.telmeto.sevenMinutes"));
        assertEquals(".setting.BackupAndRestoreActivity", opened(R.string.backup_and_restore));

        openSettings();
        // Back does not just close settings: it starts the main screen and finishes.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(".MainActivity", started());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsScreenAlwaysOnTogglesAndIsSaved() {
        openSettings();
        // After one tap the switch reads off; pausing saves that, and a reopened settings screen
        // does not keep the window on.
        assertFalse(((SwitchCompat) row(R.string.screen_always_on, true).findViewById(R.id.checkbox)).isChecked());
        controller.pause();
        assertFalse(DbUtils.getInstance().getCurrentUser(settings).isScreenOn());
        openSettings();
        assertFalse(shadowOf(settings.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void settingsLanguageSwitchesToChineseAndReopensMain() {
        openSettings();
        // Language choice 1 finishes settings and starts the main screen again, with the language
        // name as the row's subtitle.
        choose(R.string.language, 1);
        Intent main = shadowOf(getApplication()).getNextStartedActivity();
        assertTrue(settings.isFinishing());
        assertEquals("中文", text(row(R.string.language, false), R.id.sub_title));
        // The main screen built from that intent shows the app name from the zh resources.
        MainActivity chinese = buildActivity(MainActivity.class, main).setup().get();
        // app_name of values-zh.
        assertEquals("七分钟健身", ((Toolbar) chinese.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void settingsDateFormatChangesHowDatesShow() {
        openSettings();
        // Date format 4 shows today as yyyy-MM-dd, and the chart title uses its first 7
        // characters, the year and month.
        choose(R.string.date_format, 4);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(row(R.string.date_format, false), R.id.sub_title));
        ChartActivity chart = buildActivity(ChartActivity.class).setup().get();
        assertEquals(today.substring(0, 7), text(chart, R.id.toolbar_title));
    }

    @Test
    public void settingsBackupWithoutStorageAccessAsksFirstAndExplainsADenial() {
        openSettings();
        // Only the system's permission request starts.
        assertNull(opened(R.string.backup_and_restore));
        assertEquals(1, shadowOf(settings).getLastRequestedPermission().requestCode);
        String[] asked = {WRITE_EXTERNAL_STORAGE};
        settings.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
        settings.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(".setting.BackupAndRestoreActivity", started());
    }
}
