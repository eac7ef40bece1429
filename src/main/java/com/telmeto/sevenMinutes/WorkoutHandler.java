/*
 * Drives the workout screen one second at a time: each message 1 arrives after elapsedSeconds has
 * been incremented, and the handler compares that count with the current step's rest and exercise
 * times to choose a rest, start, exercise or finish phase. It updates the activity's shared state,
 * animation, rest views, speech, sounds, vibration and notification. After the last step it moves
 * to the end screen; otherwise it advances actionIndex. Message 4 pauses the workout.
 */
package com.telmeto.sevenMinutes;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.NotificationUtils;
import com.telmeto.sevenMinutes.util.SoundUtils;
import com.telmeto.sevenMinutes.util.TTSUtil;
import com.telmeto.sevenMinutes.util.TrainingStrings;
import com.telmeto.sevenMinutes.util.VibrationUtils;

class WorkoutHandler extends Handler {

    final WorkoutActivity activity;

    WorkoutHandler(WorkoutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Rest phase: state 0 is set, the animation is stopped on its first frame, and the
                // remaining rest seconds are spoken from 3 down; for example, rest 10 at
                // elapsedSeconds 8 gives countDown 2.
                if (activity.elapsedSeconds < activity.currentStep.getRestTime()) {
                    activity.state = 0;
                    activity.updateRestLabel(activity.state);
                    if (activity.animation != null && activity.animation.isRunning()) {
                        activity.animation.stop();
                        activity.animation.selectDrawable(0);
                    }
                    int countDown = activity.currentStep.getRestTime() - activity.elapsedSeconds;
                    if (countDown <= 3) {
                        TTSUtil.getInstance(activity).speak(activity, countDown + "", false);
                    }
                    // On the first tick the step is introduced: "ready" before the first action,
                    // "next" before later ones, then the action's name.
                    if (activity.elapsedSeconds == 1) {
                        if (activity.actionIndex == 0) {
                            TTSUtil.getInstance(activity).speak(activity, TrainingStrings.ready, true);
                        } else {
                            TTSUtil.getInstance(activity).speak(activity, TrainingStrings.next, true);
                        }
                        TTSUtil.getInstance(activity).speak(activity, TrainingStrings.actionNames[activity.currentStep.getActionIndex()], true);
                    }
                } else if (activity.elapsedSeconds == activity.currentStep.getRestTime()) {
                    // The tick equal to the rest time starts exercise, and the countdown starts
                    // from the exercise time.
                    activity.countDownView.setTime(activity.currentStep.getExerciseTime());
                    activity.state = 2;
                    activity.updateRestLabel(activity.state);
                    if (activity.animation != null) {
                        activity.animation.start();
                    }
                    activity.restLayout.setVisibility(View.GONE);
                    activity.restText.setVisibility(View.GONE);
                    SoundUtils.getInstance().playStart(activity);
                    TTSUtil.getInstance(activity).speak(activity, TrainingStrings.go, false);
                    // With mute on, a long vibration also marks the start.
                    if (AppUtils.getSettings(activity).isMute()) {
                        VibrationUtils.vibrateLong(activity);
                    }
                    // The notification is refreshed only while the screen is in the background.
                    if (activity.inBackground) {
                        NotificationUtils.showWorkoutNotification(activity, activity.state, activity.actionIndex);
                    }
                } else if (activity.elapsedSeconds >= activity.currentStep.getRestTime() + activity.currentStep.getExerciseTime()) {
                    // The step ends once elapsedSeconds reaches rest plus exercise, for example 10
                    // + 30 = 40; the >= also catches a tick that overshoots.
                    SoundUtils.getInstance().playEnd(activity);
                    if (AppUtils.getSettings(activity).isMute()) {
                        VibrationUtils.vibrateShort(activity);
                    }
                    // After the last action the end screen opens and the return skips the
                    // notification update; otherwise the next action is shown in rest state 0.
                    if (activity.actionIndex == activity.actions.length() - 1) {
                        activity.goToEndScreen();
                        return;
                    } else {
                        activity.actionIndex++;
                        activity.state = 0;
                        activity.showCurrentAction();
                    }
                    if (activity.inBackground) {
                        NotificationUtils.showWorkoutNotification(activity, activity.state, activity.actionIndex);
                    }
                } else {
                    // Exercise phase: state 2 is set on every tick, and a looping animation that
                    // is not running is restarted.
                    activity.state = 2;
                    activity.updateRestLabel(activity.state);
                    if (activity.animation != null && !activity.animation.isOneShot() && !activity.animation.isRunning()) {
                        activity.animation.start();
                    }
                    // These are the seconds left in the exercise. With rest 10 and exercise 30,
                    // elapsedSeconds 25 gives 30 - 15 = 15, which equals 30 / 2 and triggers the
                    // half-time line. Because of integer division, an exercise of 31 also
                    // announces at 15.
                    int countdown = activity.currentStep.getExerciseTime() - (activity.elapsedSeconds - activity.currentStep.getRestTime());
                    if (countdown == activity.currentStep.getExerciseTime() / 2) {
                        // action 11 announces a side switch at half time
                        if (activity.currentStep.getActionIndex() == 11) {
                            TTSUtil.getInstance(activity).speak(activity, TrainingStrings.switchSide, true);
                        } else {
                            TTSUtil.getInstance(activity).speak(activity, TrainingStrings.halfTime, true);
                        }
                    }
                    // The last three seconds are spoken as numbers.
                    if (countdown <= 3) {
                        TTSUtil.getInstance(activity).speak(activity, countdown + "", true);
                    }
                }
                break;
            // Message 4 pauses the workout unless it is already paused.
            case 4:
                if (activity.state != activity.statePaused) {
                    activity.pauseWorkout();
                }
                break;
            default:
                break;
        }
    }

}
