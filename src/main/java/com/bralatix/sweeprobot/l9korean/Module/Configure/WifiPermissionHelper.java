/*
 * Drives the location-permission flow for WifiSearchActivity using request code 0.
 * requestLocationPermission either proceeds straight to checkLocationAndLoad, asks the activity to
 * show a rationale, or requests the permissions. The activity forwards its permission result to
 * onPermissionResult, which maps it to load, denied or refused callbacks. The rationale callback
 * re-requests through the same code.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

/**
 * Location permission handling for the Wi-Fi search screen.
 */
final class WifiPermissionHelper {

    /**
     * Fine and coarse location are checked and requested together as one group.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    static void requestLocationPermission(WifiSearchActivity activity) {
        if (permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.checkLocationAndLoad();
        } else if (permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            activity.showLocationPermissionRationale(new PermissionRetryCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 0);
        }
    }

    static void onPermissionResult(WifiSearchActivity activity, int requestCode, int[] grantResults) {
        // Ignores results that do not use the request code passed at both request sites.
        if (requestCode != 0) {
            return;
        }

        // For apps targeting below Android M the actual permission state is re-checked, and a
        // missing grant counts as denied without reading grantResults.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M
                && !permissions.dispatcher.PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            activity.onLocationPermissionDenied();
            return;
        }

        if (permissions.dispatcher.PermissionUtils.verifyPermissions(grantResults)) {
            activity.checkLocationAndLoad();
        } else if (!permissions.dispatcher.PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
            // Denied and no rationale may be shown any more ("Never ask again").
            activity.onLocationPermissionRefused();
        } else {
            // A rationale can still be shown, so the denial is not permanent and the user can be
            // asked again.
            activity.onLocationPermissionDenied();
        }
    }

    /**
     * Handed to the activity's rationale UI: proceed repeats the system request, and cancel calls
     * nothing back.
     */
    private static final class PermissionRetryCallback implements permissions.dispatcher.PermissionRequest {
        /**
         * The weak reference does not keep the activity reachable; if it has been collected,
         * proceed does nothing.
         */
        private final WeakReference<WifiSearchActivity> activityRef;

        private PermissionRetryCallback(WifiSearchActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            WifiSearchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
        }
    }
}
