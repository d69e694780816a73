/*
 * Converts dp and sp to pixels and gives the screen and dialog widths, all taken from the system
 * display metrics.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Size conversions from the display metrics of the device.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds positive values: 10 dp at density 2.75 is 27.5, which
        // becomes 28.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int spToPx(float sp) {
        return sp2px(sp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    /** Dialogs take 4/5 of the screen width. */
    public static int getDialogWidth() {
        // Integer math: a width of 1080 px gives 864.
        return getScreenWidth() * 4 / 5;
    }
}
