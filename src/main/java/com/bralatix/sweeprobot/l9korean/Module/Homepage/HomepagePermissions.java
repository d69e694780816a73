/*
 * Requests both storage permissions for the home page. If they are already held,
 * requestStoragePermission calls onStoragePermissionGranted at once. Otherwise it asks the system
 * with request code 0. The activity must pass its onRequestPermissionsResult into
 * onPermissionResult. That method reports one of three outcomes: granted, denied while asking
 * again is still possible, or never ask again.
 */
package com.bralatix.sweeprobot.l9korean.Module.Homepage;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Asks for storage permission when the home page opens and routes the result back to it.
 */
final class HomepagePermissions {

    /**
     * Results with any other request code fall through the switch untouched.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;

    /**
     * Both must be held to count as granted; one missing still triggers the request.
     */
    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    static void requestStoragePermission(HomepageActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onStoragePermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
        }
    }

    static void onPermissionResult(HomepageActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // Below M the grant results say nothing, so the permissions are checked again.
                if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    activity.onStoragePermissionDenied();
                    return;
                }
                // Counts as granted only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onStoragePermissionGranted();
                } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, STORAGE_PERMISSIONS)) {
                    activity.onStoragePermissionDenied();
                } else {
                    activity.onStorageNeverAskAgain();
                }
                break;
        }
    }
}
