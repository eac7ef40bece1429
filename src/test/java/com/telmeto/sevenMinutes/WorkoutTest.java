/*
 * Plays the classic workout in WorkoutActivity under Robolectric, without the real service: each
 * second is one broadcast of the workout action followed by draining the main looper. start() is
 * called first in every test that needs a workout; it opens the main screen, captures the intent
 * its classic button fires and builds WorkoutActivity from it into the shared workout field, which
 * the view helpers read. The tests check labels, spoken cues logged under the tag "log", the
 * database record, the notification, the dialogs and the end screen.
 */
package com.telmeto.sevenMinutes;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.*;
import android.widget.TextView;

import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.service.WorkoutService;
import com.telmeto.sevenMinutes.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The workout, driven by the service's ticks, and the end screen. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private WorkoutActivity workout;

    @Before
    public void setUp() {
        AppUtils.getSettings(app).setId(0); // the cache outlives the test's database: reload
    }

    static void idle() {
        // Runs every task queued on the main looper, so receivers and posted handlers have acted
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Seconds of the service: a tick each, delivered as the app gets it. */
    private void tick(int seconds) {
        // Each broadcast is drained before the next is sent, so tick(n) acts like n separate
        // seconds and not like a burst.
        for (int i = 0; i < seconds; i++) {
            app.sendBroadcast(new Intent(WorkoutService.getWorkoutAction()));
            idle();
        }
    }

    private ActivityController<WorkoutActivity> start() {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.classic_start).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // 5 is the action_type that the classic button puts on the intent.
        assertEquals(5, intent.getIntExtra("action_type", 0));
        shadowOf(main).clearNextStartedActivities();
        // The captured intent is reused, so the workout gets the same extras the real launch would
        // carry.
        ActivityController<WorkoutActivity> controller = Robolectric.buildActivity(WorkoutActivity.class, intent).setup();
        workout = controller.get();
        return controller;
    }

    private String text(int id) {
        return ((TextView) workout.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        // isShown is true only when the view and all of its ancestors are visible.
        return workout.findViewById(id).isShown();
    }

    private void click(int id) {
        workout.findViewById(id).performClick();
        idle();
    }

    private void key(int code) {
        workout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        idle();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant, pressed on the most recently shown dialog.
     */
    static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private Intent started(Activity activity) {
        // Each call consumes one recorded start and gives null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void classicWorkoutRunsTwelveActionsToTheEndScreen() {
        start();
        assertEquals("READY", text(R.id.rest));
        assertEquals("1/12.Jumping Jacks", text(R.id.action_name));
        // The ready phase lasts ten seconds: after nine ticks the rest view is still up, and the
        // tenth hides it and starts the animation.
        tick(9);
        assertTrue(shown(R.id.rest));
        tick(1);
        assertFalse(shown(R.id.rest_layout));
        assertTrue(workout.animation.isRunning());
        // Thirty seconds of the first exercise lead straight into the rest before the second one.
        tick(30);
        assertEquals("2/12.Wall Sit", text(R.id.action_name));
        assertEquals("REST", text(R.id.rest));
        String spoken = "";
        for (ShadowLog.LogItem cue : ShadowLog.getLogsForTag("log")) {
            spoken += cue.msg;
        }
        // The cues arrive in order: ready and the exercise name, three to one before go, a halfway
        // call, then three to one before the end.
        assertEquals("Ready...Jumping Jacks...3...2...1...Go...Half the time...3...2...1...", spoken);
        // Each of the other eleven exercises takes 40 seconds, a 10-second rest plus 30 of work.
        tick(40 * 11);
        // The intent that the workout started for the end screen.
        ActivityController<EndActivity> endScreen = Robolectric.buildActivity(EndActivity.class, started(workout)).setup();
        // turning the screen stores the workout no second time
        EndActivity end = endScreen.recreate().get();
        assertEquals(1, DbUtils.getInstance().getAllRecords(app, "", "").size());
        // 480 = 10 of ready + 30 + 11 × 40.
        assertEquals(480, ((Record) DbUtils.getInstance().getAllRecords(app, "", "").get(0)).getSeconds());
        ViewGroup chart = end.findViewById(R.id.chart_layout);
        // The class is matched by its simple name only.
        assertEquals("ChartView", chart.getChildAt(0).getClass().getSimpleName());
    }

    private String shownSeconds() {
        // ShadowCanvas records each text draw, so the last entry is the figure that the countdown
        // view drew most recently.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        workout.countDownView.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        return shadow.getDrawnTextEvent(shadow.getTextHistoryCount() - 1).text;
    }

    private void countDown() {
        // One second's worth of countdown frames; with a 50 ms period this would be 20 broadcasts,
        // all drained together afterwards.
        for (int i = 0; i < 1000 / WorkoutService.getTimerPeriod(); i++) {
            app.sendBroadcast(new Intent(WorkoutService.getCountDownAction()));
        }
        idle();
    }

    @Test
    public void pauseContinuePreviousNextPastTheLast() {
        start();
        tick(2);
        countDown();
        click(R.id.workout_layout);
        assertEquals("PAUSE", text(R.id.rest));
        assertTrue(shown(R.id.next));
        // Ticks and frames sent while paused must not advance anything: after Continue, the ready
        // phase still needs exactly 8 more ticks (2 + 8 = 10).
        tick(20);
        countDown();
        click(R.id.continue_btn);
        assertEquals("READY", text(R.id.rest));
        assertEquals("9", shownSeconds());
        tick(7);
        assertTrue(shown(R.id.rest));
        tick(1);
        assertFalse(shown(R.id.rest));
        assertEquals("30", shownSeconds());
        // Next and Previous are shown only while paused, so each jump starts with a pause.
        click(R.id.pause);
        click(R.id.next);
        // From 2/12, the first Previous goes to 1/12; the second leaves it at 1/12, because there
        // is nothing before the first exercise.
        for (int i = 0; i < 2; i++) {
            assertEquals(2 - i + "/12", text(R.id.action_name).substring(0, 4));
            click(R.id.pause);
            click(R.id.previous);
        }
        assertEquals("1/12", text(R.id.action_name).substring(0, 4));
        // Starting from 1/12, the twelfth Next goes past the last exercise, which finishes the
        // workout and opens the end screen.
        for (int i = 0; i < 12; i++) {
            click(R.id.pause);
            click(R.id.next);
        }
        assertTrue(workout.isFinishing());
        assertEquals(EndActivity.class.getName(), started(workout).getComponent().getClassName());
    }

    @Test
    public void callPausesBackAsksToExitCancelResumesOkQuits() {
        start();
        tick(1);
        // The check follows without an idle, so the call-state change reaches the workout at once.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals("PAUSE", text(R.id.rest));
        key(KeyEvent.KEYCODE_BACK); // paused: Back resumes
        assertEquals("READY", text(R.id.rest));
        key(KeyEvent.KEYCODE_BACK); // running again at once: Back asks
        assertEquals("PAUSE", text(R.id.rest));
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("READY", text(R.id.rest));
        // home while paused asks too; Cancel brings back the label from before the pause
        click(R.id.pause);
        shadowOf(workout).clickMenuItem(android.R.id.home);
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("READY", text(R.id.rest));
        key(KeyEvent.KEYCODE_BACK);
        button(DialogInterface.BUTTON_POSITIVE);
        assertTrue(workout.isFinishing());
        // Quitting through the dialog starts no end screen and stores no record.
        assertNull(started(workout));
        assertFalse(DbUtils.getInstance().hasRecord(app));
    }

    @Test
    public void menuOpensVideoAndTutorialVolumeKeysMute() {
        start();
        // Menu item 0 opens the video. The 1500 ms wait gives the pause that follows time to take
        // effect.
        shadowOf(workout).clickMenuItem(0);
        assertTrue(started(workout).getDataString().startsWith("https://www.youtube.com/"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("PAUSE", text(R.id.rest));
        shadowOf(workout).clickMenuItem(1);
        // Menu item 1 opens the tutorial for the exercise with id 0, the first one.
        assertEquals(0, started(workout).getIntExtra("id", -1));
        // The host lowers no further than 1: start at 0.
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // Volume Down at zero volume turns the user's mute setting on, and Volume Up turns it off
        // again.
        key(KeyEvent.KEYCODE_VOLUME_DOWN);
        assertTrue(DbUtils.getInstance().getCurrentUser(app).isMute());
        key(KeyEvent.KEYCODE_VOLUME_UP);
        assertFalse(DbUtils.getInstance().getCurrentUser(app).isMute());
    }

    @Test
    public void notificationShowsWhileInTheBackground() {
        ActivityController<WorkoutActivity> controller = start();
        ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
        // Pausing the activity moves the workout to the background, where notification 1 shows the
        // current phase.
        controller.pause();
        assertEquals("Ready", notes.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        tick(10);
        // Ten ticks end the ready phase, so the notification text changes.
        assertEquals("Workout", notes.getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        controller.resume();
        // Coming back to the foreground removes every notification.
        assertEquals(0, notes.size());
    }

    @Test
    public void startedServiceTicksTheWorkoutOnceASecond() throws Exception {
        start();
        long begin = System.currentTimeMillis();
        ServiceController<WorkoutService> service =
                Robolectric.buildService(WorkoutService.class, shadowOf(app).getNextStartedService()).create();
        // Its timer runs on a thread of its own: wait for two ticks, 10 s at most.
        while (workout.elapsedSeconds < 2 && System.currentTimeMillis() - begin < 10000) {
            Thread.sleep(20);
            idle();
        }
        service.destroy();
        // The two-second floor shows that the ticks are paced about one second apart and do not
        // all arrive at once.
        assertTrue(workout.elapsedSeconds >= 2 && System.currentTimeMillis() - begin >= 2000);
    }

    @Test
    public void endScreenAgainShareAndFeedback() {
        Intent type = new Intent(app, EndActivity.class).putExtra("action_type", 6);
        EndActivity end = Robolectric.buildActivity(EndActivity.class, type).setup().get();
        // The feedback dialog appears as soon as the end screen is set up.
        assertEquals("Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("mailto:support@mail.example", started(end).getDataString());
        end.findViewById(R.id.share).performClick();
        // Share sends a chooser whose wrapped intent carries plain text.
        assertEquals("text/plain", ((Intent) started(end).getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        end.findViewById(R.id.again).performClick();
        Intent again = started(end);
        assertEquals(WorkoutActivity.class.getName(), again.getComponent().getClassName());
        // Again restarts the workout with the same action_type the end screen was given.
        assertEquals(6, again.getIntExtra("action_type", 0));
    }
}
