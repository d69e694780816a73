/*
 * Checks the external-storage read and write permissions for SweepRecordMapActivity and reports
 * the outcome through one of three activity callbacks. checkAndRequestStoragePermission either
 * reports a grant at once or asks the system under request code 0. The activity must then pass the
 * system's answer for that code into onPermissionResult, which picks granted, denied or
 * never-ask-again.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    static void checkAndRequestStoragePermission(SweepRecordMapActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(SweepRecordMapActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // For an app targeting below API 23 the grant array is not relied on; the
                // permission state actually held decides whether this is a denial.
                if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    activity.onStoragePermissionDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.onStoragePermissionNeverAskAgain();
                } else {
                    activity.onStoragePermissionDenied();
                }
                break;
            }
        }
    }
}
