/*
 * Checks the two workout plans started from MainActivity: the classic plan's exercise and rest
 * times set in a dialog, and the custom plan whose actions are reordered, selected and timed in
 * CustomActionActivity. Each test resets the cached settings and builds a fresh Main. It then runs
 * WorkoutActivity with workout-tick broadcasts and reads the first two action names. Dialog
 * buttons are pressed and the looper idled through WorkoutTest's helpers.
 */
package com.telmeto.sevenMinutes;

import android.content.Intent;
import android.widget.*;

import com.mobeta.android.dslv.DragSortListView;
import com.telmeto.sevenMinutes.service.WorkoutService;
import com.telmeto.sevenMinutes.setting.CustomActionActivity;
import com.telmeto.sevenMinutes.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The classic times and the custom workout. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {
    private MainActivity main;

    @Before
    public void setUp() {
        AppUtils.getSettings(RuntimeEnvironment.getApplication()).setId(0); // reload the cached settings
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setup may already have started activities; clearing them makes each clickMain return
        // what that click started.
        shadowOf(main).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        AppUtils.getSettings(main).setId(0); // leave no changed settings to the next test
    }

    /**
     * Returns null when the click starts nothing.
     */
    private Intent clickMain(int id) {
        main.findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** Sets the time dialog to these seconds and presses the button. */
    private void setTimes(int exercise, int rest, int button) {
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.exercise_seekbar)).setProgress(exercise - 10);
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.rest_seekbar)).setProgress(rest - 5);
        // The bars are offset: exercise progress counts from 10 s and rest from 5 s, so 15 s and 7
        // s become progress 5 and 2.
        WorkoutTest.button(button);
    }

    /** Runs the first action, checking its times; returns the first and second names. */
    private String firstActions(Intent intent, int exercise, int rest) {
        // Builds the workout from the Intent Main started, so it runs the plan Main chose.
        WorkoutActivity workout = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
        TextView name = workout.findViewById(R.id.action_name);
        String names = name.getText().toString();
        // One tick per second: the rest view must show for the first rest checks and be hidden for
        // the exercise ones. After rest + exercise ticks the second action is shown, e.g. 7 + 15 =
        // 22 ticks for 15 s and 7 s.
        for (int i = 1; i <= exercise + rest; i++) {
            assertEquals(i <= rest, workout.findViewById(R.id.rest).isShown());
            workout.sendBroadcast(new Intent(WorkoutService.getWorkoutAction()));
            WorkoutTest.idle();
        }
        return names + " " + name.getText();
    }

    @Test
    public void setDialogSavesClassicTimesAndCancelKeepsThem() {
        clickMain(R.id.classic_set);
        setTimes(15, 7, BUTTON_POSITIVE);
        clickMain(R.id.classic_set);
        setTimes(60, 20, BUTTON_NEGATIVE);
        // Still 15 after the second dialog, so Cancel discarded the 60 s and 20 s.
        assertEquals(15, DbUtils.getInstance().getCurrentUser(main).getExerciseTime());
        assertEquals("1/12.Jumping Jacks 2/12.Wall Sit", firstActions(clickMain(R.id.classic_start), 15, 7));
    }

    private CheckBox box(ListView list, int position) {
        // setSelection scrolls the row into view and the idle lays it out; the child index is then
        // relative to the first visible position.
        list.setSelection(position);
        WorkoutTest.idle();
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.checkbox);
    }

    @Test
    public void customStartRunsTheSelectedActionsAndSortResets() {
        // Before any custom plan is saved, the custom start carries action_type 5; after saving it
        // carries 6.
        assertEquals(5, clickMain(R.id.custom_start).getIntExtra("action_type", 0));
        ActivityController<CustomActionActivity> custom =
                Robolectric.buildActivity(CustomActionActivity.class, clickMain(R.id.custom_set)).setup();
        DragSortListView list = custom.get().findViewById(R.id.listview);
        list.moveItem(0, 2); // a drag's drop: Jumping Jacks after Push-Ups
        // From the expected result, the plan ends with 11 actions led by Push-Ups and Jumping
        // Jacks.
        box(list, 0).performClick();
        list.performItemClick(box(list, 1), 1, 0);
        // Sets the times in the latest dialog shown; the workout below checks 12 s of exercise and
        // 6 s of rest.
        setTimes(12, 6, BUTTON_POSITIVE);
        // The screen is paused before Main starts the plan, so Main reads the edited plan.
        custom.pause();
        Intent start = clickMain(R.id.custom_start);
        assertEquals(6, start.getIntExtra("action_type", 0));
        assertEquals("1/11.Push-Ups 2/11.Jumping Jacks", firstActions(start, 12, 6));

        custom = Robolectric.buildActivity(CustomActionActivity.class, clickMain(R.id.custom_set)).setup();
        // Menu item 0 with its confirmation restores the default plan: the 12 classic actions in
        // order, with 30 s and 10 s.
        shadowOf(custom.get()).clickMenuItem(0);
        WorkoutTest.button(BUTTON_POSITIVE);
        custom.pause();
        assertEquals("1/12.Jumping Jacks 2/12.Wall Sit", firstActions(clickMain(R.id.custom_start), 30, 10));
    }
}
