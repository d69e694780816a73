package com.bralatix.sweeprobot.l9korean.util;

import android.os.SystemClock;

/**
 * Guards buttons against double taps.
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -MIN_INTERVAL lets the first click through even when elapsedRealtime is still
     * under 500. A single timestamp is shared by every caller.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    /** True when the previous accepted click was less than MIN_INTERVAL ms ago; such a click is dropped. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
