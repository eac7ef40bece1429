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

/**
 * Drives one round per tick. It rests while elapsed is below the rest time, then exercises until
 * rest plus exercise time is reached.
 */
class WorkoutHandler extends Handler {

    final WorkoutActivity activity;

    WorkoutHandler(WorkoutActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1 is one tick, and elapsed counts ticks from the round start.
            case 1:
                if (activity.elapsed < activity.action.getRestTime()) {
                    activity.state = 0;
                    activity.updateState(activity.state);
                    if (activity.animation != null && activity.animation.isRunning()) {
                        activity.animation.stop();
                        activity.animation.selectDrawable(0);
                    }
                    // Example: with rest 10 and elapsed 7 this gives 3, so 3, 2 and 1 are spoken.
                    int countDown = activity.action.getRestTime() - activity.elapsed;
                    if (countDown <= 3) {
                        TTSUtil.getTTS(activity).speak(activity, countDown + "", false);
                    }
                    // On the first tick the round intro is spoken: "ready" for round 0, "next"
                    // otherwise, then the action name.
                    if (activity.elapsed == 1) {
                        if (activity.roundIndex == 0) {
                            TTSUtil.getTTS(activity).speak(activity, TrainingStrings.ready, true);
                        } else {
                            TTSUtil.getTTS(activity).speak(activity, TrainingStrings.next, true);
                        }
                        TTSUtil.getTTS(activity).speak(activity, TrainingStrings.actionNames[activity.action.getActionIndex()], true);
                    }
                } else if (activity.elapsed == activity.action.getRestTime()) {
                    // The tick equal to the rest time starts exercise, and the progress maximum
                    // becomes the exercise time.
                    activity.progress.setMax(activity.action.getExerciseTime());
                    activity.state = 2;
                    activity.updateState(activity.state);
                    if (activity.animation != null) {
                        activity.animation.start();
                    }
                    activity.timerView.setVisibility(View.GONE);
                    activity.counterView.setVisibility(View.GONE);
                    SoundUtils.getInstance().playStart(activity);
                    TTSUtil.getTTS(activity).speak(activity, TrainingStrings.go, false);
                    // Vibration is used alongside the cue only when mute is set.
                    if (AppUtils.getSettings(activity).isMute()) {
                        VibrationUtils.vibrateLong(activity);
                    }
                    if (activity.notificationEnabled) {
                        NotificationUtils.showWorkoutNotification(activity, activity.state, activity.roundIndex);
                    }
                } else if (activity.elapsed >= activity.action.getRestTime() + activity.action.getExerciseTime()) {
                    // Reached on any tick at or past rest plus exercise time, so a late tick still
                    // ends the round.
                    SoundUtils.getInstance().playEnd(activity);
                    if (AppUtils.getSettings(activity).isMute()) {
                        VibrationUtils.vibrateShort(activity);
                    }
                    if (activity.roundIndex == activity.actionSequence.length() - 1) {
                        activity.finishWorkout();
                        // Returning here skips the notification once the last round has finished.
                        return;
                    } else {
                        activity.roundIndex++;
                        activity.state = 0;
                        activity.startNextRound();
                    }
                    if (activity.notificationEnabled) {
                        NotificationUtils.showWorkoutNotification(activity, activity.state, activity.roundIndex);
                    }
                } else {
                    activity.state = 2;
                    activity.updateState(activity.state);
                    if (activity.animation != null && !activity.animation.isOneShot() && !activity.animation.isRunning()) {
                        activity.animation.start();
                    }
                    // Ticks left in exercise. Example: exercise 30, rest 10 and elapsed 25 give
                    // 15, the half-time mark.
                    int countdown = activity.action.getExerciseTime() - (activity.elapsed - activity.action.getRestTime());
                    // Integer division rounds the half down, so an exercise time of 31 announces
                    // at 15.
                    if (countdown == activity.action.getExerciseTime() / 2) {
                        // action 11 announces a side switch at half time
                        if (activity.action.getActionIndex() == 11) {
                            TTSUtil.getTTS(activity).speak(activity, TrainingStrings.switchSide, true);
                        } else {
                            TTSUtil.getTTS(activity).speak(activity, TrainingStrings.halfTime, true);
                        }
                    }
                    if (countdown <= 3) {
                        TTSUtil.getTTS(activity).speak(activity, countdown + "", true);
                    }
                }
                break;
            // Message 4 pauses the workout unless state is already 1.
            case 4:
                if (activity.state != 1) {
                    activity.pause();
                }
                break;
            default:
                break;
        }
    }

}
