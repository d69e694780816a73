/*
 * Shows short toasts through one reused Toast, so a new message replaces the current text instead
 * of queueing another toast.
 */
package com.bralatix.sweeprobot.l9korean.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToast(Context context, int msg) {
        // The first caller's context builds the Toast, and contexts from later calls are ignored.
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void showToast(Context context, String msg) {
        if (toast == null)
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        else {
            toast.setText(msg);
        }
        toast.show();
    }
}
