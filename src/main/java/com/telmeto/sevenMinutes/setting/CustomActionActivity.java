/*
 * Lets the user reorder workout actions and set their times. onCreate loads the saved custom
 * actions as JSON, turns each entry into a WorkoutAction and shows them in a drag-sort list; drops
 * go to ActionDragListener and clicks to ActionItemClickListener. showTimeDialog edits one
 * action's exercise and rest times with two seek bars and hands them to ActionSaveListener.
 * onPause writes the whole list back to the settings and the database, so order and time changes
 * persist when the screen is left.
 */
package com.telmeto.sevenMinutes.setting;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.adapter.CustomActionAdapter;
import com.telmeto.sevenMinutes.obj.WorkoutAction;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.AppUtils;
import com.telmeto.sevenMinutes.util.DbUtils;
import com.telmeto.sevenMinutes.util.FeatureSettings;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class CustomActionActivity extends ParentActivity {

	private LinearLayout adLayout;
	
	DragSortListView listView;
	CustomActionAdapter actionAdapter;
	
	/**
	 * Backs the adapter, and onPause serializes it in its current order.
	 */
	ArrayList actions;

	
	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);

		setContentView(R.layout.custom_action);
		
		AnalyticsUtils.trackScreen(this, "自定义动作界面");
		
		FeatureSettings.getInstance(this).setCustomActionEnabled(true);
		FeatureSettings.getInstance(this).saveSettings(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.custom_workout));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        // 左上角显示箭头
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);
        
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		listView = (DragSortListView) findViewById(R.id.listview);
		
		// With no saved actions, 12 defaults are built with indices 0 to 11, 30 s of exercise and
		// 10 s of rest. They are put into the array returned by getCustomActions.
		final JSONArray jsonArray = AppUtils.getSettings(this).getCustomActions();
		if(jsonArray.length() == 0){
		    for(int i=0; i<12; i++){
		        WorkoutAction action = new WorkoutAction(i, 30, 10);
		        jsonArray.put(action.toJson());
		    }
		}
		
		actions = new ArrayList();
		// Each array entry becomes one WorkoutAction, in array order.
		for(int i=0; i< jsonArray.length(); i++){
		    WorkoutAction action = new WorkoutAction();
			try {
				action.fromJson(jsonArray.getJSONObject(i));
			} catch (JSONException e) {
				// An entry that fails to parse is still added as a default-constructed action, so
				// the list length always equals the array length.
				e.printStackTrace();
			}
		    actions.add(action);
		}
		
		actionAdapter = new CustomActionAdapter(this, actions);
		listView.setAdapter(actionAdapter);
		setupListeners();
	}
	
	private void setupListeners() {
		listView.setDropListener(new ActionDragListener(this));
		listView.setOnItemClickListener(new ActionItemClickListener(this));
	}
	
	final void showTimeDialog(final WorkoutAction action) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(action.getActionName(this));
		
		View layout = LayoutInflater.from(this).inflate(R.layout.set_time_dialog, null);
		builder.setView(layout);

		TextView exerciseTime = (TextView) layout.findViewById(R.id.exercise_time);
		SeekBar exerciseSeek = (SeekBar) layout.findViewById(R.id.exercise_seekbar);
		
		TextView restTime = (TextView) layout.findViewById(R.id.rest_time);
		SeekBar restSeek = (SeekBar) layout.findViewById(R.id.rest_seekbar);
		
		// 运动时间最小10秒，最大90秒，所以seekbar最大值为80
		exerciseSeek.setMax(80);
		// Progress is the time minus the minimum. For example, 30 s of exercise sets progress 20
		// of 80, and 10 s of rest sets progress 5 of 25.
		exerciseSeek.setProgress(action.getExerciseTime() - 10);
		// Produces a label such as the exercise-time text, " : 30 " and the lower-cased seconds
		// text.
		exerciseTime.setText(getString(R.string.exercise_time) + " : " 
			+ action.getExerciseTime() + " " + getString(R.string.seconds).toLowerCase());
		// 间隔休息最小5秒，最大30秒，所以seekbar最大值为25
		restSeek.setMax(25);
		restSeek.setProgress(action.getRestTime() - 5);
		restTime.setText(getString(R.string.rest_time) + " : " 
			+ action.getRestTime() + " " + getString(R.string.seconds).toLowerCase());

		// Each seek listener receives the activity and the label view it belongs to.
		exerciseSeek.setOnSeekBarChangeListener(
		    new ExerciseTimeSeekListener(this, exerciseTime));
		restSeek.setOnSeekBarChangeListener(new RestTimeSeekListener(this, restTime));
		
		// The save listener gets the action and both seek bars; cancel passes null and only closes
		// the dialog.
		builder.setPositiveButton(R.string.set, 
		    new ActionSaveListener(this, action, exerciseSeek, restSeek));
		builder.setNegativeButton(R.string.cancel, null);
		
		builder.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AdUtils.showBanner(this, adLayout);
	}	
	
	@Override
	public void onPause(){
		super.onPause();
		// A fresh array is built from the actions in their current order, replacing the stored
		// one.
		JSONArray jsonArray = new JSONArray();
		for(int i = 0; i < actions.size(); i++){
			jsonArray.put(((WorkoutAction) actions.get(i)).toJson());
		}		
		AppUtils.getSettings(this).setCustomActions(jsonArray);
		// The in-memory settings are updated first and then written to the database, on every
		// pause including leaving by back or home.
		DbUtils.getInstance().updateUserSetting(this, AppUtils.getSettings(this));
	}
	
	/**
	 * Menu id 0 is the reset-order item, handled by its case in onOptionsItemSelected.
	 */
	private final int restoreSortItemId = 0;

	//actionBar选项点击
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AlertDialog.Builder builder;
		
    	switch (item.getItemId()) {
    	    case restoreSortItemId:
    	    	builder = new AlertDialog.Builder(this);
    	    	builder.setMessage(R.string.restore_default_sort);
    	    	// Confirming hands the reset to ResetActionsListener; cancel does nothing.
    	    	builder.setPositiveButton(R.string.ok, new ResetActionsListener(this));
    			builder.setNegativeButton(R.string.cancel, null);
    	    	builder.show();
    	    	break;
    	    case android.R.id.home:
    	    	// Both exits, home and back, report RESULT_OK to the activity that started this
    	    	// one.
    	    	setResult(RESULT_OK);
    	    	finish();
        		break;
    	}

    	return true;
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the reset-order item with id 0, labelled sort, handled by the first case above.
		MenuItem item = menu.add(0, restoreSortItemId, 0, R.string.sort);
		item.setIcon(R.drawable.ic_action_sort_by_size);
		// Always shown as a toolbar icon instead of in the overflow menu.
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
    	return super.onCreateOptionsMenu(menu);
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	setResult(RESULT_OK);
        	finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
