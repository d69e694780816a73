package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Asks for storage permission before the app update is downloaded and starts the download once
 * it is granted.
 */
final class StoragePermissionUtil {

    /**
     * handlePermissionResult acts on this code only, so no other permission request of the
     * activity may use it.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 0;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Either starts the download at once or asks; the answer must reach handlePermissionResult.
     */
    static void requestStoragePermission(AppUpdataActivity activity) {
        // From Android 13 these permissions are never granted; the file goes to the app's own
        // external cache, which needs none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                || PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            activity.onUpdateClicked();
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE_PERMISSION);
        }
    }

    /**
     * Meant to be called from the activity's onRequestPermissionsResult; other request codes are
     * ignored.
     */
    static void handlePermissionResult(AppUpdataActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                // Below M the grant results say nothing, so the permissions are checked again.
                if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                        && !PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
                    return;
                }
                // Every requested permission must be granted; otherwise the update is not started.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onUpdateClicked();
                }
                break;
        }
    }
}
