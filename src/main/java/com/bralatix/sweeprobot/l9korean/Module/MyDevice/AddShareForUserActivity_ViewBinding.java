/*
 * Binds the views of AddShareForUserActivity and routes their clicks to it. The constructor finds
 * each view by id, stores it in the activity's fields and attaches a click listener. Every
 * listener forwards to the single onClick, which tells the source apart by id. unbind clears those
 * fields and removes the listeners, and may run only once.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AddShareForUserActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; unbind sets it to null, and that null is how a second call is detected.
     */
    private AddShareForUserActivity target;

    /**
     * These seven views are kept only so unbind can remove their click listeners. rlayout_select
     * and iv_back have no field in the activity, so these are their only references.
     */
    private View viewBtnShare;
    private View viewBtnSelectUsername;
    private View viewBtnSelectPhone;
    private View viewBtnSelectEmail;
    private View viewTvAreaCold;
    private View viewRlayoutSelect;
    private View viewIvBack;

    /**
     * findRequiredView fails when an id is missing from source, so the layout must hold all ten
     * ids looked up here.
     */
    public AddShareForUserActivity_ViewBinding(final AddShareForUserActivity target, View source) {
        this.target = target;

        View view;
        target.edtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'edtInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        viewBtnShare = view;
        // DebouncingOnClickListener drops a tap that comes right after another, so a quick double
        // tap on share sends one request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.btnSelect = Utils.findRequiredViewAsType(source, R.id.btn_select, "field 'btnSelect'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.btn_select_username, "field 'btnSelectUsername' and method 'onClick'");
        target.btnSelectUsername = Utils.castView(view, R.id.btn_select_username, "field 'btnSelectUsername'", ImageButton.class);
        viewBtnSelectUsername = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_phone, "field 'btnSelectPhone' and method 'onClick'");
        target.btnSelectPhone = Utils.castView(view, R.id.btn_select_phone, "field 'btnSelectPhone'", ImageButton.class);
        viewBtnSelectPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_select_email, "field 'btnSelectEmail' and method 'onClick'");
        target.btnSelectEmail = Utils.castView(view, R.id.btn_select_email, "field 'btnSelectEmail'", ImageButton.class);
        viewBtnSelectEmail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llayoutSelect = Utils.findRequiredViewAsType(source, R.id.llayout_select, "field 'llayoutSelect'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
        target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
        viewTvAreaCold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rlayout_select and iv_back are bound for clicks only; the activity keeps no field for
        // them.
        view = Utils.findRequiredView(source, R.id.rlayout_select, "method 'onClick'");
        viewRlayoutSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddShareForUserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtInput = null;
        target.btnShare = null;
        target.btnSelect = null;
        target.btnSelectUsername = null;
        target.btnSelectPhone = null;
        target.btnSelectEmail = null;
        target.llayoutSelect = null;
        target.tvAreaCold = null;

        // Listeners are removed so the views no longer hold the anonymous classes, which keep a
        // reference to the activity.
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewBtnSelectUsername.setOnClickListener(null);
        viewBtnSelectUsername = null;
        viewBtnSelectPhone.setOnClickListener(null);
        viewBtnSelectPhone = null;
        viewBtnSelectEmail.setOnClickListener(null);
        viewBtnSelectEmail = null;
        viewTvAreaCold.setOnClickListener(null);
        viewTvAreaCold = null;
        viewRlayoutSelect.setOnClickListener(null);
        viewRlayoutSelect = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
