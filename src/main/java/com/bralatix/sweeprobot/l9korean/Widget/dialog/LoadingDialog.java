/*
 * Shows one text line and a button from a title-less layout; the text can come from a resource id
 * or a string.
 */
package com.bralatix.sweeprobot.l9korean.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.R;

/**
 * A message with one confirm button; by default the button reports to the DismissListener.
 */
public class LoadingDialog extends Dialog {
    /**
     * Public so callers can restyle them or replace btnConfirm's click handler, which drops the
     * DismissListener call.
     */
    public TextView tvContent;
    public Button btnConfirm;
    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        tvContent = (TextView) findViewById(R.id.tv_dialog_content);
        btnConfirm = (Button) findViewById(R.id.btn_dialog_confirm);
        // The button does not dismiss the dialog itself; without a listener a tap has no effect.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The window has no title bar, so the title is shown as the dialog's text.
     */
    @Override
    public void setTitle(int titleId) {
        tvContent.setText(titleId);
    }

    /**
     * Shares tvContent with setTitle, so whichever is called last is shown.
     */
    public void setMessage(String message) {
        tvContent.setText(message);
    }

    /**
     * Takes a string resource id, not text.
     */
    public void setConfirmText(int resId) {
        btnConfirm.setText(resId);
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
