/*
 * Lazily creates one shared instance on the first getInstance call; showDialog makes a new dialog
 * each time, so callers keep the reference to dismiss it.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.content.Context;

/**
 * Builds CustomDialogs; the caller shows them.
 */
public class DialogManager {
    private static DialogManager instance;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public CustomDialog showDialog(Context context, int layoutId) {
        return new CustomDialog(context, layoutId);
    }
}
