/*
 * Builds a title-less dialog from a layout id and calls back its owner whenever the dialog's
 * window gains focus.
 */
package com.bralatix.sweeprobot.l9korean.Widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Shows a given layout; the owner looks up its views once the window has focus.
 */
public class CustomDialog extends Dialog {
    private WindowFocusListener windowFocusListener;

    public interface WindowFocusListener {
        void onWindowFocus(CustomDialog dialog);
    }

    public CustomDialog(Context context, int layoutId) {
        super(context);
        // Window features must be requested before content is set, so this has to precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
    }

    public void setWindowFocusListener(WindowFocusListener windowFocusListener) {
        this.windowFocusListener = windowFocusListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on every regain of focus, not only the first, so the listener can run several
        // times.
        if (hasFocus && windowFocusListener != null) {
            windowFocusListener.onWindowFocus(this);
        }
    }
}
