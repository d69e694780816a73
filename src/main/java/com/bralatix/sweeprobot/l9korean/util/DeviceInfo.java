/*
 * Returns the device brand string from the Android build properties.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.os.Build;

public class DeviceInfo {
    public static String getBrand() {
        return Build.BRAND;
    }
}
