/*
 * Requests the camera for the scan button of InputSnActivity and routes the outcome back to it: a
 * grant calls onScanPermissionGranted, and a denial leads to one of two toasts.
 * requestCameraPermission calls back at once when the permission is already held and otherwise
 * starts the system dialog with request code 1. The activity must pass its
 * onRequestPermissionsResult arguments to handleRequestPermissionsResult, which ignores any other
 * request code.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

/**
 * Camera permission handling for the scan button of the SN screen.
 */
final class CameraPermissionHelper {

    private static final int REQUEST_CAMERA_PERMISSION = 1;

    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    static void requestCameraPermission(InputSnActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.onScanPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        }
    }

    static void handleRequestPermissionsResult(InputSnActivity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }

        // For apps targeting below Android 6 the held permission is checked directly, and a
        // missing one counts as denied before grantResults are looked at.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, CAMERA_PERMISSIONS)) {
            activity.toastScanPermissionDenied();
            return;
        }

        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
            activity.onScanPermissionGranted();
        } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_PERMISSIONS)) {
            // Denied and no rationale may be shown any more ("Never ask again").
            activity.toastScanPermissionDeniedApp();
        } else {
            activity.toastScanPermissionDenied();
        }
    }
}
