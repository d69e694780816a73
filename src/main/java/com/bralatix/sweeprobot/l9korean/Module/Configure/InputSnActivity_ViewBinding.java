/*
 * Wires InputSnActivity to its inflated layout: it fills the edtSn and btnNext fields and routes
 * clicks on btn_next and btn_scan to the activity's onClick through DebouncingOnClickListener.
 * unbind undoes this once, clearing the fields and both listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class InputSnActivity_ViewBinding implements Unbinder {
    private InputSnActivity target;

    private View viewBtnNext;
    private View viewBtnScan;

    /**
     * The required lookups fail with the given description if an id is missing from source.
     */
    public InputSnActivity_ViewBinding(final InputSnActivity target, View source) {
        this.target = target;

        View view;
        target.edtSn = Utils.findRequiredViewAsType(source, R.id.edt_sn, "field 'edtSn'", EditText.class);
        // One lookup serves both the btnNext field and its click binding.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // btn_scan has no field; its view is kept only so unbind can clear the listener.
        view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
        viewBtnScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        InputSnActivity target = this.target;
        // A second unbind throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSn = null;
        target.btnNext = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewBtnScan.setOnClickListener(null);
        viewBtnScan = null;
    }
}
