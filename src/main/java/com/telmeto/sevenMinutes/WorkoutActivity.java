package com.telmeto.sevenMinutes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AnimationFactory;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.FileUtils;
import com.telmeto.sevenMinutes.util.NotificationUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;
import com.telmeto.sevenMinutes.obj.Record;
import com.telmeto.sevenMinutes.obj.WorkoutAction;
import com.telmeto.sevenMinutes.service.WorkoutService;
import com.telmeto.sevenMinutes.view.CountDownView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Runs one workout session from a list of actions, driven by ticks broadcast from WorkoutService.
 * It also raises a notification while the screen is in the background.
 */
public class WorkoutActivity extends ParentActivity implements
        View.OnClickListener
{
    /**
     * ImageView for the person demo animation.
     */
    private ImageView personView;

    /**
     * The workout timer for everyone to read easily.
     */
    CountDownView countDownView;

    /**
     * Set while the workout is paused or being closed; cleared while it runs.
     */
    public static boolean workoutPaused = false;
    /**
     * Set by closeActivity() and cleared in onResume(). While set, onPause() shows no
     * notification, so finishing the activity leaves none behind.
     */
    private boolean finishing;

    /**
     * True between onPause() and onResume() unless the activity is finishing. It decides whether
     * the end-of-workout notification is shown and kept.
     */
    boolean inBackground;

    private LinearLayout adLayout;
    /**
     * Show the name of the workout.
     */
    private TextView actionNameView;
    /**
     * Current action index.
     */
    int actionIndex = 0;

    /**
     * Control buttons.
     */
    private FloatingActionButton pauseButton,
            previousButton,
            continueButton,
            nextButton;

    /**
     * Rest layout.
     */
    RelativeLayout restLayout;
    /**
     * Text view on the rest layout.
     */
    TextView restText;

    /**
     * Current action object.
     */
    WorkoutAction currentStep;
    /**
     * All the actions that need to be done in this workout session.
     */
    JSONArray actions;
    /**
     * The record that records user's workout info.
     */
    Record record;

    /**
     * Audio manager.
     */
    private AudioManager audioManager;
    /**
     * This is the state we are in.
     */

    private final int stateSpare = 1;
    /**
     * Values used here: 0 rest/ready, 1 paused (statePaused), 2 rest label hidden, 3 workout
     * finished (goToEndScreen).
     */
    int state = 0;

    /**
     * The workout animation.
     */
    AnimationDrawable animation;

    /**
     * Reset to 0 each time a new action is shown.
     */
    int elapsedSeconds = 0;

    /**
     * Telephony manager for listening to the call state.
     */
    private TelephonyManager telephonyManager;
    /**
     * Phone listener for receiving phone calls.
     */
    private PhoneStateListener phoneListener;

    /**
     * Broadcast receiver.
     */
    private BroadcastReceiver serviceReceiver = new WorkoutTickReceiver(this);

    /**
     * Handler to handle messages.
     */
    Handler handler = new WorkoutHandler(this);

    /**
     * The state before the workout is paused.
     */
    private int stateBeforePause = -123456;
    /**
     * statePaused shares the value 1 with the pause case of updateRestLabel().
     */
    private final int stateExercising = 0;
    final int statePaused = 1;

    /**
     * Builds the action list, shows the first action, then registers the tick receiver and starts
     * WorkoutService.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set the contents.
        setContentView(R.layout.workout);

        AnalyticsUtils.trackScreen(this, "运动界面");

        // Initialize the audio manager.
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        // Initialize toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.workout));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);

        // Initialize ad layout.
        adLayout = (LinearLayout) findViewById(R.id.ad_layout);

        personView = (ImageView) findViewById(R.id.person);
        // Initialize the name of the action.
        actionNameView = (TextView) findViewById(R.id.action_name);
        // Initialize countdown view.
        countDownView = (CountDownView) findViewById(R.id.count_down);
        // Initialize workout layout.
        RelativeLayout workoutLayout = (RelativeLayout) findViewById(R.id.workout_layout);
        workoutLayout.setOnClickListener(this);
        // Initialize rest layout.
        restLayout = (RelativeLayout) findViewById(R.id.rest_layout);
        restText = (TextView) findViewById(R.id.rest);
        // Initialize control buttons.
        pauseButton = (FloatingActionButton) findViewById(R.id.pause);
        pauseButton.setOnClickListener(this);
        previousButton = (FloatingActionButton) findViewById(R.id.previous);
        previousButton.setOnClickListener(this);
        continueButton = (FloatingActionButton) findViewById(R.id.continue_btn);
        continueButton.setOnClickListener(this);
        nextButton = (FloatingActionButton) findViewById(R.id.next);
        nextButton.setOnClickListener(this);

        // First: get a hook to the telephonyManager service
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneListener = new WorkoutPhoneStateListener(this);
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Only a false flag is re-checked against the installed TTS voices. A true value is kept
        // as it is.
        if (!TrainingStrings.usingEnglish)
        {
            TrainingStrings.usingEnglish = FileUtils.hasTtsVoices(this);
        }

        // Fill workout actions: type 6 is the custom list, otherwise the 12 default actions.
        if (getIntent().getIntExtra("action_type", 5) == 6)
        {
            actions = AppUtils.getExerciseList(this);
        }
        else
        {
            actions = new JSONArray();
            // Each of the 12 default actions i gets action index i and the exercise and rest times
            // from the current settings.
            for (int i = 0;
                 i < 12;
                 i++)
            {
                WorkoutAction action = new WorkoutAction(i,
                        AppUtils.getSettings(this).getExerciseTime(),
                        AppUtils.getSettings(this).getRestTime());
                actions.put(action.toJson());
            }
        }
        actionIndex = 0;
        // showCurrentAction() fills this object from the JSON entry, so it must exist before that
        // call.
        currentStep = new WorkoutAction();
        // Show the current action.
        showCurrentAction();

        // Create a new record.
        record = new Record();
        record.setStartTime(System.currentTimeMillis());

        // Reset workout flag.
        workoutPaused = false;

        // The receiver is registered before the service starts, so broadcasts sent right after
        // start are not missed.
        if (serviceReceiver != null)
        {
            registerReceiver(serviceReceiver, new IntentFilter(WorkoutService.getWorkoutAction()));
            startService(new Intent(WorkoutActivity.this, WorkoutService.class));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Coming back to the foreground clears both flags, so a later onPause() raises a
        // notification again.
        inBackground = false;
        finishing = false;

        NotificationUtils.cancelNotification(this);

        // Check ads.
        AdUtils.showBanner(this, adLayout);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A closing activity must not raise a fresh notification.
        if (!finishing)
        {
            inBackground = true;
            // Show notification.
            NotificationUtils.showWorkoutNotification(this, state, actionIndex);
        }
    }

    /**
     * Show current workout action.
     */
    final void showCurrentAction()
    {
        try
        {
            // If parsing fails, the error is only printed and currentStep keeps the previous
            // action's values.
            currentStep.fromJson(actions.getJSONObject(actionIndex));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        elapsedSeconds = 0;
        // Every action opens with its rest time on the countdown, before the exercise phase.
        countDownView.setTime(currentStep.getRestTime());

        // Example: actionIndex 2 in a list of 12 gives "3/12." followed by the action name.
        actionNameView.setText(((actionIndex + 1) + "/" + actions.length() + "." +
                getResources().getStringArray(R.array.action_array)[currentStep.getActionIndex()]));
        // Showing an action always puts the activity back in state 0, including after previous or
        // next while paused.
        state = 0;
        updateRestLabel(state);

        // Set animation.
        try
        {
            personView.setBackgroundDrawable(null);
            // First, destroy last animation.
            if (animation != null)
            {
                // Clearing the callback of each old frame stops the discarded drawables from
                // holding a reference to the view.
                for (int i = 0;
                     i < animation.getNumberOfFrames();
                     i++)
                {
                    Drawable frame = animation.getFrame(i);
                    if (frame != null)
                    {
                        frame.setCallback(null);
                    }
                }
                animation.setCallback(null);
            }
            animation = null;
            // Now setup new animation.
            animation = AnimationFactory.createAnimation(this, currentStep.getActionIndex());

            personView.setImageDrawable(animation);
            // The new animation is left stopped on its first frame. Nothing in this method starts
            // it.
            if (animation != null && animation.isRunning())
            {
                animation.stop();
            }
            if (animation != null)
            {
                animation.selectDrawable(0);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            AnalyticsUtils.trackException(this, "WorkoutActivity/changeAction/exception", ex, false);
        }
        catch (Error ex)
        {
            // Errors are caught as well as exceptions, so a failed animation build is reported
            // instead of ending the activity.
            ex.printStackTrace();
            AnalyticsUtils.trackException(this, "WorkoutActivity/changeAction/error", ex, false);
        }

        // With 12 actions this loads the interstitial at indexes 10 and 11.
        if (actionIndex >= actions.length() - 2)
        {
            AdUtils.loadInterstitial(this);
        }
    }

    /**
     * Pauses the workout.
     */
    final void pauseWorkout()
    {
        // The state is saved so resumeWorkout() can restore the matching rest or ready label. A
        // second pause (the home button while paused) keeps the state saved by the first.
        if (state != statePaused)
        {
            stateBeforePause = state;
        }
        state = statePaused;
        workoutPaused = true;
        updateRestLabel(state);
        // Update controls.
        previousButton.setVisibility(View.VISIBLE);
        continueButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        // Update workout views.
        countDownView.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.GONE);

        // The animation is reset to frame 0 so the paused screen shows the starting pose.
        if (animation != null && animation.isRunning())
        {
            animation.stop();
            animation.selectDrawable(0);
        }
    }

    /**
     * Resume the work out.
     */
    final void resumeWorkout()
    {
        workoutPaused = false;
        previousButton.setVisibility(View.INVISIBLE);
        continueButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
        // Update workout views.
        countDownView.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        // Update rest/pause text, and leave the paused state. A second call (the exit dialog's
        // Cancel also fires its cancel listener) finds nothing paused and changes nothing.
        if (state == statePaused)
        {
            state = stateBeforePause;
        }
        updateRestLabel(stateBeforePause);
        // -123456 marks that no pause is pending. Passing it to updateRestLabel() matches no case
        // and leaves the label unchanged.
        stateBeforePause = -123456;
    }

    /**
     * Update the view label depending on what we are doing.
     */
    final void updateRestLabel(final int state)
    {
        {
            // Any value other than 0, 1 or 2, such as 3 or the -123456 sentinel, leaves the views
            // as they are.
            switch (state)
            {
                case 0:
                {
                    restLayout.setVisibility(View.VISIBLE);
                    restText.setVisibility(View.VISIBLE);
                    restText.setTextColor(getResources().getColor(R.color.actionbar_backg_color));
                    // The first action shows "ready". Every later action shows "rest".
                    if (actionIndex == 0)
                    {
                        restText.setText(getString(R.string.ready).toUpperCase(currentLocale));
                    }
                    else
                    {
                        restText.setText(getString(R.string.rest).toUpperCase(currentLocale));
                    }
                }
                break;
                case 1:
                    restLayout.setVisibility(View.VISIBLE);
                    restText.setVisibility(View.VISIBLE);
                    restText.setTextColor(getResources().getColor(R.color.actionbar_backg_color));
                    restText.setText(getString(R.string.pause).toUpperCase(currentLocale));
                    break;
                // State 2 hides the rest overlay completely.
                case 2:
                    restText.setVisibility(View.GONE);
                    restLayout.setVisibility(View.GONE);
                    break;
            }// end switch
        }
    }// end set text label

    public void confirmExit()
    {
        // The workout is paused before the dialog is shown, so it does not keep running behind the
        // dialog.
        pauseWorkout();
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setMessage(R.string.exit_workout);

        myAlertDialog.setPositiveButton(R.string.ok, new WorkoutQuitListener(this));
        myAlertDialog.setNegativeButton(R.string.cancel, new WorkoutCancelListener(this));
        myAlertDialog.setOnCancelListener(new WorkoutDismissListener(this));

        myAlertDialog.show();
    }

    /**
     * Capture the back button and the volume buttons here.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        switch (keyCode)
        {
            // Returning true consumes Back. It never closes the activity directly: it either
            // resumes or asks for confirmation.
            case KeyEvent.KEYCODE_BACK:
            {
                // If it's paused, restart it.
                if (state == statePaused)
                {
                    resumeWorkout();
                }
                else
                {
                    confirmExit();
                }
            }
            return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                // We have to do the adjvolume accordingly.
                if (audioManager == null)
                {
                    // The manager is fetched again if it was lost since onCreate.
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                }
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                // Raising the volume clears a saved mute and writes the setting to the database.
                if (AppUtils.getSettings(this).isMute())
                {
                    AppUtils.getSettings(this).setMute(false);
                    DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // We have to do the adjvolume accordingly.
                if (audioManager == null)
                {
                    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                }
                audioManager
                        .adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI);
                // Save it for the future.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
                {
                    // Reaching volume 0 is stored as muted. Any higher volume clears the mute.
                    AppUtils.getSettings(this).setMute(true);
                    DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
                }
                else if (AppUtils.getSettings(this).isMute())
                {
                    AppUtils.getSettings(this).setMute(false);
                    DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
                }
                return true;
        }

        // Keys other than Back and volume keep the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Tapping anywhere on the workout area pauses, the same as the pause button.
            case R.id.workout_layout:
            case R.id.pause:
                AnalyticsUtils.trackEvent(this, "运动界面","点击屏幕暂停", "");
                pauseWorkout();
                break;
            case R.id.previous:
                AnalyticsUtils.trackEvent(this, "运动界面","上一个动作", "");
                --actionIndex;
                // Stepping back from the first action stays at index 0.
                actionIndex = actionIndex < 0 ? 0 : actionIndex;
                // Resume runs before showCurrentAction(), so state ends at 0 and the label shows
                // the new action's rest/ready text.
                resumeWorkout();
                showCurrentAction();
                break;
            case R.id.continue_btn:
                AnalyticsUtils.trackEvent(this, "运动界面","点击继续", "");
                resumeWorkout();
                break;
            case R.id.next:
                AnalyticsUtils.trackEvent(this, "运动界面","下一个动作", "");
                ++actionIndex;
                // Stepping past the last action ends the workout. The index is clamped to the last
                // action for the notification.
                if (actionIndex > actions.length() - 1)
                {
                    actionIndex = actions.length() - 1;
                    goToEndScreen();
                }
                else
                {
                    resumeWorkout();
                    showCurrentAction();
                }
                break;
        }// End switch
    }

    /**
     * Let's get cooking to the end!
     */
    final void goToEndScreen()
    {
        // State 3 marks completion. onDestroy() reads it to keep the notification when finished in
        // the background.
        state = 3;
        if (inBackground)
        {
            NotificationUtils.showWorkoutNotification(this, state, actionIndex);
        }

        TTSUtil.getInstance(this).speak(this, TrainingStrings.wellDone, false);

        Intent finishIntent = new Intent(WorkoutActivity.this, EndActivity.class);
        finishIntent.putExtra("record", record);
        finishIntent.putExtra("action_type", getIntent()
                .getIntExtra("action_type", 5));
        startActivity(finishIntent);

        // The end screen is started before this activity finishes, so the record and action type
        // reach it.
        closeActivity();
    }

    /**
     * Starts the video and tutorial activities, or asks to exit on home.
     *
     * @param item menu item clicked
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                confirmExit();
                break;
            // Ids 0 and 1 are the video and tutorial items added in onCreateOptionsMenu().
            case 0:
            {
                AnalyticsUtils.trackEvent(this, "运动界面","视频", "");
                AppUtils.openVideo(this, getResources().getStringArray(
                        R.array.action_array)[currentStep.getActionIndex()], currentStep.getActionIndex());
                // Message 4 goes to WorkoutHandler 1.5 s after the other screen is opened.
                handler.sendEmptyMessageDelayed(4, 1500);
            }
            break;

            case 1:
            {
                AnalyticsUtils.trackEvent(this, "运动界面","教程", "");
                // Start the tutorial activity with the given id.
                Intent myIntent = new Intent(WorkoutActivity.this, TutorialActivity.class);
                myIntent.putExtra("id", currentStep.getActionIndex());
                startActivity(myIntent);
                handler.sendEmptyMessageDelayed(4, 1500);
            }
            break;
        }
        // Every item counts as handled, including ids not listed here.
        return true;
    }

    /**
     * Finishes the activity.
     */
    final void closeActivity()
    {
        // The finishing flag is set before finish(), so the following onPause() raises no
        // notification.
        finishing = true;
        workoutPaused = true;
        finish();
    }

    /**
     * Stops the service and releases receivers, views and listeners.
     */
    @Override
    public void onDestroy()
    {
        // Stops the service, unregisters the receiver and phone listener, and releases the
        // countdown view.
        super.onDestroy();

        // STOP THE SERVICE AND CLOSE EVERYTHING!
        stopService(new Intent(WorkoutActivity.this, WorkoutService.class));
        if (serviceReceiver != null)
        {
            unregisterReceiver(serviceReceiver);
        }
        // Release the countdown view.
        if (countDownView != null)
        {
            countDownView.release();
        }
        // The notification is cancelled unless the workout finished while in the background. That
        // is the only case where it is kept.
        if (!inBackground || state != 3)
        {
            NotificationUtils.cancelNotification(this);
        }

        // Have to cleanup our phone listner.
        if (telephonyManager != null && phoneListener != null)
        {
            // LISTEN_NONE stops call-state callbacks to this destroyed activity.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        Log.e("onDestroy", "Workout onDestroy");
    }

    /**
     * Creates the options menu when the user presses the menu key.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Create the sub menu items.
        MenuItem videoItem = menu.add(0, 0, 0, R.string.video);
        // The ids given to menu.add() must stay 0 and 1 to match onOptionsItemSelected().
        videoItem.setIcon(R.drawable.ic_action_video);
        MenuItemCompat.setShowAsAction(videoItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem tutorialItem = menu.add(0, 1, 0, R.string.tutorial);
        tutorialItem.setIcon(R.drawable.ic_action_help);
        MenuItemCompat.setShowAsAction(tutorialItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles results returned from other activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Request code 1 carries the result of the TTS engine check.
            case 1:
            {
                // Check the result of the TTS request.
                if (TTSUtil.getInstance(this).onActivityResult(this, resultCode, data))
                {
                    // If it was successful, set up TTS.
                    TTSUtil.getInstance(this).getTTS(this);
                }
                else
                {
                    // If it was unsuccessful, tell the user.
                    TTSUtil.getInstance(this).showNoEngineDialog(this);
                }
            }
            break;
        }
    }
}
