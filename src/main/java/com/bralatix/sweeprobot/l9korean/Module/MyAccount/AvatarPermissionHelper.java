package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * Requests read-storage permission before the avatar picker opens and routes the permission result
 * back to the activity.
 */
final class AvatarPermissionHelper {

    private static final int REQUEST_STORAGE_PERMISSION = 0;

    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    static void pickAvatarOrRequest(MyAccountActivity account) {
        if (!PermissionUtils.hasSelfPermissions(account, storagePermissions)) {
            ActivityCompat.requestPermissions(
                    account,
                    storagePermissions,
                    REQUEST_STORAGE_PERMISSION
            );
        } else {
            // We already have permission, so handle as normal
            account.openImagePicker();
        }
    }

    static void onPermissionsResult(MyAccountActivity account, int requestCode,
                                    int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION: {

                // The picker opens only when verifyPermissions accepts the grant results; each denial
                // path shows a different message, long or short toast.
                if (account.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
                        || PermissionUtils.hasSelfPermissions(account, storagePermissions)) {
                    // Check if the only required permission has been granted
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        // Read external storage permission has been granted, open the picker
                        account.openImagePicker();
                    } else {

                        // The choice between the two denial messages depends on
                        // shouldShowRequestPermissionRationale for the same permission list.
                        if (PermissionUtils.shouldShowRequestPermissionRationale(account, storagePermissions)) {
                            // Permission was denied or request was cancelled
                            account.showPermissionDenied();
                        } else {
                            account.showPermissionDeniedToast();
                        }
                    }
                } else {
                    account.showPermissionDenied();
                }
            }
        }
    }
}
