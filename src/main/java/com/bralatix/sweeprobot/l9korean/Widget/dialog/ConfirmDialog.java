/*
 * Binds a title-less confirm layout at construction and forwards taps on its two text views to one
 * ConfirmListener, which is read at tap time and can be set after the dialog is built.
 */
package com.bralatix.sweeprobot.l9korean.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.R;

/**
 * A question with cancel and confirm; the buttons report to the ConfirmListener.
 */
public class ConfirmDialog extends Dialog {
    /**
     * Public so callers can change texts such as the button labels directly.
     */
    public TextView titleView;
    public TextView confirmView;
    public TextView cancelView;
    private ConfirmListener confirmListener;

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }

    public ConfirmDialog(Context context) {
        super(context);
        // The feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        confirmView = (TextView) findViewById(R.id.tv_dialog_confirm);
        cancelView = (TextView) findViewById(R.id.tv_dialog_cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither button dismisses the dialog, so the listener has to; with no listener a
                // tap does nothing.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onCancel();
                }
            }
        });
    }

    /**
     * The window has no title bar, so the title goes into the dialog's own title view.
     */
    @Override
    public void setTitle(int titleId) {
        // Only the resource-id overload is redirected; setTitle with a CharSequence still goes to
        // Dialog's window title.
        titleView.setText(titleId);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }
}
