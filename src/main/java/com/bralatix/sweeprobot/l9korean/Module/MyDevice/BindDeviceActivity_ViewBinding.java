/*
 * Binds the serial field and build button of BindDeviceActivity, and sends build-button clicks to
 * its onClick through a debouncing listener. unbind clears both fields, removes the listener and
 * throws if called twice.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class BindDeviceActivity_ViewBinding implements Unbinder {
    private BindDeviceActivity target;

    /**
     * Holds the build button only so unbind can remove its listener.
     */
    private View view2131296355;

    public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.edtSn = Utils.findRequiredViewAsType(source, R.id.edt_sn, "field 'edtSn'", EditText.class);
        // findRequiredView fails if btn_build is missing from the layout.
        view = Utils.findRequiredView(source, R.id.btn_build, "field 'btnBuild' and method 'onClick'");
        target.btnBuild = Utils.castView(view, R.id.btn_build, "field 'btnBuild'", Button.class);
        view2131296355 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BindDeviceActivity target = this.target;
        // The target is cleared first, so a second unbind throws rather than running on already
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtSn = null;
        target.btnBuild = null;

        view2131296355.setOnClickListener(null);
        view2131296355 = null;
    }
}
