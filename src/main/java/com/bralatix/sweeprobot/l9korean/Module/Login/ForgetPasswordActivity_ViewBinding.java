/*
 * Binds ForgetPasswordActivity's four fields to views in the given source view by id, casting each
 * to its declared widget type. A view that is missing or has the wrong type makes the lookup fail
 * at bind time. Five views send their clicks to the activity's onClick: the area-code label,
 * confirm, the chooser toggle and the two mode buttons. Each of those views is kept so unbind can
 * remove its listener, and unbind clears every reference and throws if called a second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private ForgetPasswordActivity target;

    /**
     * These five views are held only so unbind can detach their click listeners. Three of them
     * have no matching activity field.
     */
    private View confirmView;
    private View selectView;
    private View selectPhoneView;
    private View selectEmailView;
    private View areaCodeView;

    public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
        this.target = target;

        View view;
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
        target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", ImageButton.class);
        target.llayoutSelect = Utils.findRequiredViewAsType(source, R.id.llayout_select, "field 'llayoutSelect'", LinearLayout.class);
        // The area-code label is both a bound field and a click target, so one lookup serves both
        // and the result is cast afterwards.
        view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
        target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
        areaCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The description names only the method, because confirm is clickable but has no field in
        // the activity.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlayout_select, "method 'onClick'");
        selectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_phone, "method 'onClick'");
        selectPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_email, "method 'onClick'");
        selectEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before the field is cleared, so the activity's fields
        // can still be nulled through the local.
        ForgetPasswordActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtInput = null;
        target.btnSelect = null;
        target.llayoutSelect = null;
        target.tvAreaCold = null;

        // Listeners are detached before the view references are dropped, because each anonymous
        // listener holds the activity.
        areaCodeView.setOnClickListener(null);
        areaCodeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        selectView.setOnClickListener(null);
        selectView = null;
        selectPhoneView.setOnClickListener(null);
        selectPhoneView = null;
        selectEmailView.setOnClickListener(null);
        selectEmailView = null;
    }
}
