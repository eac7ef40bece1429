/*
 * Describes one exercise entry: an index into the action_array string resource, its exercise and
 * rest times, and whether it is selected. It converts to and from JSON with the keys action_index,
 * exercise_time, rest_time and is_select.
 */
package com.telmeto.sevenMinutes.obj;

import android.content.Context;

import com.telmeto.sevenMinutes.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutAction {
    private int actionIndex;
    /**
     * The defaults of 30 and 10 match the fallbacks in fromJson and the defaults in Settings.
     */
    private int exerciseTime = 30;
    private int restTime = 10;
    private boolean selected = true;

    /**
     * This form leaves actionIndex at 0 and selected true.
     */
    public WorkoutAction() {
    }

    public WorkoutAction(int index, int exerciseTime, int restTime) {
        setActionIndex(index);
        setExerciseTime(exerciseTime);
        setRestTime(restTime);
        setSelected(true);
    }

    public WorkoutAction(JSONObject json) {
        fromJson(json);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("action_index", getActionIndex());
            json.put("exercise_time", getExerciseTime());
            json.put("rest_time", getRestTime());
            json.put("is_select", isSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJson(JSONObject json) {
        // Missing keys fall back to index 0, times 30 and 10, and selected, the same state as a
        // new no-argument object.
        setActionIndex(json.optInt("action_index", 0));
        setExerciseTime(json.optInt("exercise_time", 30));
        setRestTime(json.optInt("rest_time", 10));
        setSelected(json.optBoolean("is_select", true));
    }

    public int getActionIndex() {
        return actionIndex;
    }

    public String getActionName(Context context) {
        // The index must lie within action_array, or the array access throws
        // ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.action_array)[getActionIndex()];
    }

    public void setActionIndex(int actionIndex) {
        this.actionIndex = actionIndex;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
