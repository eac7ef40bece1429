/*
 * Home screen that launches workouts, the chart, the tutorial, the custom-action editor and
 * settings, and does app-wide setup and teardown. On creation it offers a restore when opened on a
 * file. Otherwise it tries an automatic restore from the first listed backup, and only when
 * nothing is restored does it load training strings, prepare text-to-speech, reschedule reminders
 * and ask for storage and phone-state permissions. In every case a message is posted to
 * MainHandler two seconds later. Back releases TTS, sounds, caches and ads, may start
 * AutoBackupService, then ends the process. The set-time dialog edits the classic workout's
 * exercise and rest seconds with seek bars.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenlenix.utils.ActivityHelper;
import com.zenlenix.utils.BaseLib;
import com.zenlenix.utils.TtsEngineChecker;
import com.telmeto.sevenMinutes.obj.LanguageConfig;
import com.telmeto.sevenMinutes.obj.LogEntry;
import com.telmeto.sevenMinutes.service.AutoBackupService;
import com.telmeto.sevenMinutes.setting.CustomActionActivity;
import com.telmeto.sevenMinutes.util.AdmobUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.BackupFilesUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.FileUtils;
import com.telmeto.sevenMinutes.util.IconCache;
import com.telmeto.sevenMinutes.util.NotificationUtils;
import com.telmeto.sevenMinutes.util.PermissionManager;
import com.telmeto.sevenMinutes.util.ReminderManager;
import com.telmeto.sevenMinutes.util.RestoreUtils;
import com.telmeto.sevenMinutes.util.SoundUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends ParentActivity implements View.OnClickListener {
    /**
     * Used as the item id in onCreateOptionsMenu and matched again as a case in
     * onOptionsItemSelected, so the two must stay equal.
     */
    private final int menuSettingId = 0;
    /**
     * The what value of the message sent to messageHandler 2000 ms after onCreate.
     */
    private final int startMessageWhat = 2;
    private Handler messageHandler = new MainHandler(this);
    /**
     * Set only when the out-of-memory fallback decoded the image itself, and recycled in
     * onDestroy.
     */
    private Bitmap peopleBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseLib.init runs before super.onCreate, so it has already happened when ParentActivity
        // applies the locale and the screen settings.
        BaseLib.init(this);
        super.onCreate(savedInstanceState);
        // Both Exception and Error are caught, so a failure while setting up crash reporting only
        // prints a trace and the screen still loads.
        try {
            io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());
        } catch (Exception pe) {
            pe.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        AnalyticsUtils.trackScreen(this, "首页");
        this.setContentView(R.layout.main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        this.setSupportActionBar(toolbar);

        ImageView peopleImage = (ImageView) this.findViewById(R.id.main_people);
        // If setting the drawable runs out of memory, the image is decoded through
        // AppUtils.decodeBitmap instead, and the Bitmap is kept so that onDestroy can recycle it.
        try {
            peopleImage.setImageResource(R.drawable.main_people);
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            peopleBitmap = AppUtils.decodeBitmap(this, R.drawable.main_people);
            peopleImage.setImageBitmap(peopleBitmap);
        }
        this.findViewById(R.id.classic_layout).setOnClickListener(this);
        this.findViewById(R.id.classic_start).setOnClickListener(this);
        this.findViewById(R.id.classic_set).setOnClickListener(this);
        this.findViewById(R.id.custom_layout).setOnClickListener(this);
        this.findViewById(R.id.custom_start).setOnClickListener(this);
        this.findViewById(R.id.custom_set).setOnClickListener(this);

        this.findViewById(R.id.tutorial_layout).setOnClickListener(this);
        this.findViewById(R.id.chart_layout).setOnClickListener(this);

        Uri intentUri = this.getIntent().getData();
        // A VIEW intent with a data URI only shows the restore dialog. In that path, and when
        // restoreLatestBackup returns true, none of the TTS, reminder or permission setup below
        // runs during this creation.
        if (Intent.ACTION_VIEW.equals(this.getIntent().getAction()) && intentUri != null) {
            this.showRestoreDialog(intentUri);
        } else if (!this.restoreLatestBackup()) {
            TrainingStrings.loadStrings(this, false);
            // The static usingEnglish flag is set from whether FileUtils.hasTtsVoices finds
            // voices, after the strings are loaded.
            TrainingStrings.usingEnglish = FileUtils.hasTtsVoices(this);
            // Engine setup happens only while TTSUtil holds no TTS instance.
            if (TTSUtil.getInstance(this).tts == null) {
                // On ICE_CREAM_SANDWICH and later, the progress dialog appears only when the
                // engine package for the configured language is missing, and getTTS is called
                // either way. Older versions always show the dialog and go through checkEngineData
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    boolean engineInst = TtsEngineChecker.getInstance().checkEngine(this, LanguageConfig.getInstance(this).getPackageName());
                    if (!engineInst) {
                        ActivityHelper.showProgressDialog(this, this.getString(R.string.init_tts_engine), true);
                    }
                    TTSUtil.getInstance(this).getTTS(this);
                } else {
                    ActivityHelper.showProgressDialog(this, this.getString(R.string.init_tts_engine), true);
                    TTSUtil.getInstance(this).checkEngineData(this, "");
                }
            }

            // Reminders and permission requests follow TTS setup, and only in this branch.
            ReminderManager.getInstance().rescheduleAll(this);
            PermissionManager.getInstance().requestStoragePermission(this);
            PermissionManager.getInstance().requestPhoneStatePermission(this);
        }
        // Posted on every creation path, including the restore paths.
        this.messageHandler.sendEmptyMessageDelayed(startMessageWhat, 2000L);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityHelper.pause(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.chart_layout: {
                AnalyticsUtils.trackEvent(this, "首页", "点击记录", "");
                startActivity(new Intent(this, ChartActivity.class));
                break;
            }
            case R.id.classic_layout:
            case R.id.classic_start: {
                AnalyticsUtils.trackEvent(this, "首页", "点击开始", "");
                intent = new Intent(this, WorkoutActivity.class);
                // Action type 5 is the classic workout; the custom workout uses 6.
                intent.putExtra("action_type", 5);
                startActivity(intent);
                break;
            }
            case R.id.classic_set: {
                this.showSetTimeDialog();
                break;
            }
            case R.id.custom_layout:
            case R.id.custom_start: {
                // When getCustomActions() is empty, the custom entry starts the classic workout
                // (type 5) instead, and no custom-start event is tracked.
                if (AppUtils.getSettings(this).getCustomActions().length() == 0) {
                    intent = new Intent(this, WorkoutActivity.class);
                    intent.putExtra("action_type", 5);
                    startActivity(intent);
                    break;
                }
                AnalyticsUtils.trackEvent(this, "首页", "点击自定义开始", "");
                intent = new Intent(this, WorkoutActivity.class);
                intent.putExtra("action_type", 6);
                startActivity(intent);
                break;
            }
            case R.id.custom_set: {
                AnalyticsUtils.trackEvent(this, "首页", "点击自定义", "");
                startActivity(new Intent(this, CustomActionActivity.class));
                break;
            }
            case R.id.tutorial_layout: {
                AnalyticsUtils.trackEvent(this, "首页", "点击教程", "");
                intent = new Intent(this, TutorialActivity.class);
                intent.putExtra("id", 0);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the TTS engine check. If TTSUtil accepts the result, the TTS is
            // created; otherwise the no-engine dialog is shown.
            case 1:
                if (TTSUtil.getInstance(this).onActivityResult(this, resultCode, data)) {
                    TTSUtil.getInstance(this).getTTS(this);
                } else {
                    TTSUtil.getInstance(this).showNoEngineDialog(this);
                }
                break;
        }
    }

    private void showRestoreDialog(Uri intentUri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.restore_tip);
        // Restoring happens only when the user taps restore, which hands the URI to
        // FileOpenClickListener. Cancel leaves the data as it is.
        builder.setPositiveButton(R.string.restore, new FileOpenClickListener(this, intentUri));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    private boolean restoreLatestBackup() {
        boolean restored = false;
        // An automatic restore is tried only when the database has no records and storage
        // permission is already granted. It uses entry 0 of listBackupFiles(false), whose label is
        // taken as the file path.
        if (!DbUtils.getInstance().hasRecord(this) && PermissionManager.getInstance().hasStoragePermission(this)) {
            ArrayList<LogEntry> recentLogs = new BackupFilesUtils(this).listBackupFiles(false);
            // An empty backup list returns false, so the caller goes on with normal setup.
            if (recentLogs.size() != 0) {
                new RestoreUtils(this).restoreFromFile(new File(recentLogs.get(0).getLabel()), true);
                restored = true;
            }
        }
        return restored;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case menuSettingId:
                AnalyticsUtils.trackEvent(this, "首页", "点击设置", "");
                this.startActivity(new Intent(this, SettingActivity.class));
                // Opening settings also finishes the home screen.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItemSetting = menu.add(0, menuSettingId, 0, R.string.setting);
        menuItemSetting.setIcon(R.drawable.ic_action_settings);
        //show as action for v4 support library
        MenuItemCompat.setShowAsAction(menuItemSetting, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the whole app, not just this screen. It shuts down TTS, releases sounds,
        // icons and the notification icon, shows an interstitial, destroys the ad view, starts
        // AutoBackupService when storage permission is granted, and then finishes and kills its
        // own process.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TTSUtil.getInstance(this).shutdown();
            SoundUtils.getInstance().release(this);
            BaseLib.prepareActivity(this);
            IconCache.clearIconCache();
            NotificationUtils.recycleLargeIcon(this);
            AdmobUtils.displayInterstitial(this);
            AdmobUtils.destroyAdView(this);
            if (PermissionManager.getInstance().hasStoragePermission(this)) {
                startService(new Intent(this, AutoBackupService.class));
            }
            this.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSetTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.classic_workout));
        View dialogView = LayoutInflater.from(this).inflate(R.layout.set_time_dialog, null);
        builder.setView(dialogView);
        TextView exerciseTimeTextView = (TextView) dialogView.findViewById(R.id.exercise_time);
        SeekBar exerciseSeekBar = (SeekBar) dialogView.findViewById(R.id.exercise_seekbar);
        TextView restTimeTextView = (TextView) dialogView.findViewById(R.id.rest_time);
        SeekBar restSeekBar = (SeekBar) dialogView.findViewById(R.id.rest_seekbar);

        // The exercise bar runs from 0 to 80 and stores seconds minus 10, so it spans 10 to 90
        // seconds; a stored 30 s shows as progress 20.
        exerciseSeekBar.setMax(80);
        exerciseSeekBar.setProgress(AppUtils.getSettings(this).getExerciseTime() - 10);
        exerciseTimeTextView.setText(this.getString(R.string.exercise_time) + " : " + AppUtils.getSettings(this).getExerciseTime() + " " + this.getString(R.string.seconds).toLowerCase());
        // The rest bar runs from 0 to 25 and stores seconds minus 5, so it spans 5 to 30 seconds;
        // a stored 10 s shows as progress 5.
        restSeekBar.setMax(25);
        restSeekBar.setProgress(AppUtils.getSettings(this).getRestTime() - 5);
        restTimeTextView.setText(this.getString(R.string.rest_time) + " : " + AppUtils.getSettings(this).getRestTime() + " " + this.getString(R.string.seconds).toLowerCase());
        exerciseSeekBar.setOnSeekBarChangeListener(new ExerciseTimeSeekListener(this, exerciseTimeTextView));
        restSeekBar.setOnSeekBarChangeListener(new RestTimeSeekListener(this, restTimeTextView));

        // The values are saved only when Set is tapped, through SettingsSaveListener, which gets
        // both bars. Cancel leaves the settings unchanged even though the labels moved.
        builder.setPositiveButton(R.string.set, new SettingsSaveListener(this, exerciseSeekBar, restSeekBar));
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the fallback bitmap from onCreate is recycled, and only once. The field is cleared
        // afterwards either way.
        if (peopleBitmap != null && peopleBitmap.isRecycled() == false) {
            peopleBitmap.recycle();
        }
        peopleBitmap = null;
    }
}
