/*
 * Settings screen with two list options, backup and restore, shown through SettingAdapter. Item
 * clicks go to BackupAndRestoreItemClickListener, and startBackup shows a progress dialog and runs
 * BackupTask on a new thread. Opening the screen marks the backup feature enabled and saves that
 * setting. The back key and the toolbar home button both start SettingActivity and finish this
 * screen.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenlenix.utils.ActivityHelper;
import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.SettingActivity;
import com.telmeto.sevenMinutes.adapter.SettingAdapter;
import com.telmeto.sevenMinutes.obj.OptionItem;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.FeatureSettings;

import java.util.ArrayList;

public class BackupAndRestoreActivity extends ParentActivity {
	/**
	 * Must match the order that loadItems adds items in: backup at 0, restore at 1.
	 */
	private final int backupIndex = 0;
	private final int restoreIndex = 1;
	private final int noneIndex = 0;

	private LinearLayout adLayout;
	private ListView listView;

	ArrayList items;

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);

		setContentView(R.layout.setting);
		
		AnalyticsUtils.trackScreen(this, "备份恢复页面");

		// Set and saved on every creation of this screen.
		FeatureSettings.getInstance(this).setBackupEnabled(true);
		FeatureSettings.getInstance(this).saveSettings(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.backup_and_restore));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        // 左上角显示箭头
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);
        
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		listView = (ListView) findViewById(R.id.listview);

		// Runs after the list view is found, because loadItems sets the adapter on it.
		loadItems();
		setupListeners();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The banner is shown again on every resume.
		AdUtils.showBanner(this, adLayout);
	}

	private void loadItems() {
		items = new ArrayList();
		OptionItem option = new OptionItem(R.string.backup, "");
		items.add(option);
		option = new OptionItem(R.string.restore, "");
		items.add(option);
		SettingAdapter adapter = new SettingAdapter(this, items);
		listView.setAdapter(adapter);
	}
	
	Handler handler = new BackupHandler(this);
	
	private void setupListeners() {
		listView.setOnItemClickListener(new BackupAndRestoreItemClickListener(this));
	}

	final void startBackup(final int mode) {
	    ActivityHelper.showProgressDialog(this, 
			getString(R.string.backup).toLowerCase(currentLocale) + "...", false);
	    // The backup runs off the main thread so the progress dialog stays responsive.
	    new Thread(new BackupTask(this, mode)).start();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Back explicitly starts SettingActivity instead of popping the back stack, and
        	// returning true consumes the key.
        	returnToSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }	

	private void returnToSettings() {
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		finish();
	}
	//actionBar选项点击
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case android.R.id.home:
    			this.returnToSettings();
    			break;
		}
    	// Returns true for every item, including ones with no case.
    	return true;
	}


}
