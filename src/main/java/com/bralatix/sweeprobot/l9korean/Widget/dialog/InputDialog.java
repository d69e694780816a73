package com.bralatix.sweeprobot.l9korean.Widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.R;

/**
 * A title, one text field and two buttons; callers set the button listeners themselves. Each view
 * is reachable under both names the callers use.
 */
public class InputDialog extends Dialog {
    public TextView titleView;
    public TextView titleText;
    public EditText inputView;
    public EditText inputText;
    public View confirmView;
    public View confirmButton;
    public View cancelView;
    public View cancelButton;

    public InputDialog(Context context) {
        super(context);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input);
        // Each pair refers to one view, so a listener or text set through either name replaces the
        // other's.
        titleView = titleText = (TextView) findViewById(R.id.tv_dialog_title);
        inputView = inputText = (EditText) findViewById(R.id.et_dialog_input);
        // No click listeners here; the buttons neither act nor dismiss until the caller sets them.
        confirmView = confirmButton = findViewById(R.id.btn_dialog_confirm);
        cancelView = cancelButton = findViewById(R.id.btn_dialog_cancel);
    }
}
