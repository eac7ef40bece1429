/*
 * Restore screen that lists backup files from BackupFilesUtils.listBackupFiles(false), with the
 * backup directory shown above the list. Item clicks go to BackupItemClickListener. confirmDelete
 * and confirmRestore each show a dialog whose positive button passes the position or file to
 * DeleteBackupConfirmListener or RestoreConfirmListener. The back key and the toolbar home button
 * both return to BackupAndRestoreActivity.
 */
package com.telmeto.sevenMinutes.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmeto.sevenMinutes.ParentActivity;
import com.telmeto.sevenMinutes.R;
import com.telmeto.sevenMinutes.util.AdUtils;
import com.telmeto.sevenMinutes.util.AnalyticsUtils;
import com.telmeto.sevenMinutes.util.BackupFilesUtils;
import com.telmeto.sevenMinutes.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class BackupFilesActivity extends ParentActivity {

	private LinearLayout adLayout;
	private TextView positionView;
	private ListView listView;

	com.telmeto.sevenMinutes.adapter.BackupFileAdapter adapter;

	/**
	 * The same list object is given to the adapter below.
	 */
	ArrayList backupFiles;

	@Override
	public void onCreate(Bundle instance) {
		super.onCreate(instance);

		setContentView(R.layout.backup_files);
		
		AnalyticsUtils.trackScreen(this, "恢复文件列表页面");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.restore));
        toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_color));
        setSupportActionBar(toolbar);
        // 左上角显示箭头
        toolbar.setNavigationIcon(R.drawable.ic_action_back_light);
        
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		positionView = (TextView) findViewById(R.id.position);
		listView = (ListView) findViewById(R.id.listview);

		// Shows the backup directory path as text.
		positionView.setText(FileUtils.getBackupDir(this));
		backupFiles = new BackupFilesUtils(this).listBackupFiles(false);
		adapter = new com.telmeto.sevenMinutes.adapter.BackupFileAdapter(this, backupFiles);
		listView.setAdapter(adapter);

		setupListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		AdUtils.showBanner(this, adLayout);
	}

	private void setupListeners() {
		listView.setOnItemClickListener(new BackupItemClickListener(this));
	}

	final void confirmDelete(final int position) {
		// position is the index of the clicked row in the list.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tip);
		builder.setMessage(R.string.confirm_delete);
		builder.setPositiveButton(R.string.ok, 
		    new DeleteBackupConfirmListener(this, position));
		// A null listener just dismisses the dialog, so nothing is deleted.
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	final void confirmRestore(final File f) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.tip);
		builder.setMessage(R.string.restore_tip);
		// The confirming button is labelled restore rather than ok, and the chosen file goes to
		// the listener.
		builder.setPositiveButton(R.string.restore, new RestoreConfirmListener(this, f));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
    		case android.R.id.home:
    			this.returnToSettings();
    			break;
		}
    	return true;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	returnToSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void returnToSettings() {
		// Starts a new BackupAndRestoreActivity, whose onCreate marks the backup feature enabled
		// and saves it again.
		Intent intent = new Intent(this, BackupAndRestoreActivity.class);
		startActivity(intent);
		finish();
	}
}
