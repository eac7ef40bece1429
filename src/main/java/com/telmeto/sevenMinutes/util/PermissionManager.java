package com.telmeto.sevenMinutes.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.telmeto.sevenMinutes.R;

/**
 * Runtime permissions. The storage request uses request code 1, which
 * SettingActivity.onRequestPermissionsResult answers.
 */
public class PermissionManager {
    public static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_PHONE_STATE = 2;
    private static PermissionManager instance;

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when storage may already be written. Otherwise asks for it and returns false; the
     * answer reaches the activity's onRequestPermissionsResult.
     */
    public boolean requestStoragePermission(Activity activity) {
        if (hasStoragePermission(activity)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        return false;
    }

    /**
     * Asks for the phone state unless it is granted, so an incoming call can pause the workout.
     */
    public void requestPhoneStatePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        }
    }

    /**
     * Tells that backup and restore cannot work without storage access.
     */
    public void showPermissionDeniedDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.backup_and_restore);
        builder.setMessage(R.string.backup_fail);
        builder.setPositiveButton(R.string.ok, null);
        builder.show();
    }
}
