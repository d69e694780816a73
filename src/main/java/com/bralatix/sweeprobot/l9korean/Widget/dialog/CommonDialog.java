/*
 * Wraps a shared two-button layout whose views are bound only by setup or its alias init; each
 * other pair of names forwards to one implementation, so behaviour is the same whichever name a
 * caller uses.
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
 * Title, message and two buttons. Either button closes the dialog and then runs its listener.
 * setup() or init() must be called before anything else.
 */
public class CommonDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private Button positiveButton;
    private Button negativeButton;

    public CommonDialog(Context context) {
        super(context);
    }

    public void setup() {
        // The title feature is dropped before the layout is set, as Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.tv_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_message);
        positiveButton = (Button) findViewById(R.id.btn_dialog_confirm);
        negativeButton = (Button) findViewById(R.id.btn_dialog_cancel);
    }

    public void init() {
        setup();
    }

    /**
     * This String overload is chosen over Dialog.setTitle(CharSequence) only for String arguments,
     * and it writes the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageText(String message) {
        setMessage(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setPositiveButton(text, listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
    }

    public void setCancelButton(String text, View.OnClickListener listener) {
        setNegativeButton(text, listener);
    }

    public void showDialog() {
        show();
    }

    /**
     * Each call replaces any earlier click handler on that button; the caller's listener gets the
     * tapped button as its view.
     */
    private void setButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so a dialog the listener opens is not closed by it.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
