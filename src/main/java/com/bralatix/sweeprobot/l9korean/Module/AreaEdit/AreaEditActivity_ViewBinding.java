/*
 * Connects AreaEditActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's field, and routes taps on nine views to the activity's onClick. unbind clears
 * those fields and listeners again. After unbind has run, a second unbind fails.
 */
package com.bralatix.sweeprobot.l9korean.Module.AreaEdit;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

/**
 * Each lookup fails with its description text if the layout has no view with that id or if the
 * view has the wrong type.
 */
public class AreaEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; its null value is what marks the bindings as cleared.
     */
    private AreaEditActivity target;

    /**
     * Views that received click listeners are kept so that unbind can remove those listeners;
     * views with only a field binding are not kept.
     */
    private View                 btnCreateView;
    private View                 tvTagView;
    private View                 btnEditDeleteView;
    private View                 btnAreaEidtNormalView;
    private View                 btnAreaEidtDepthView;
    private View                 btnAreaEidtForbidView;
    private View                 btnEditAddView;
    private View                 ivBackView;
    private View                 tvSaveView;

    /**
     * Lookups run in a fixed order, and the first missing view ends construction with an
     * exception.
     */
    public AreaEditActivity_ViewBinding(final AreaEditActivity target, View source) {
        this.target = target;

        View view;
        target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
        // A view that needs both a field and a click handler is fetched once as a plain View, then
        // cast for the field.
        view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'onClick'");
        target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
        btnCreateView = view;
        // The debouncing listener filters rapid repeat taps before forwarding to onClick, whose
        // switch then dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llayoutEditCreate = Utils.findRequiredViewAsType(source, R.id.llayout_edit_create, "field 'llayoutEditCreate'", LinearLayout.class);
        target.bottomBgRl = Utils.findRequiredViewAsType(source, R.id.bottom_bg_rl, "field 'bottomBgRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_tag, "field 'tvTag' and method 'onClick'");
        target.tvTag = Utils.castView(view, R.id.tv_tag, "field 'tvTag'", TextView.class);
        tvTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_edit_delete, "field 'btnEditDelete' and method 'onClick'");
        target.btnEditDelete = Utils.castView(view, R.id.btn_edit_delete, "field 'btnEditDelete'", ImageButton.class);
        btnEditDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_area_eidt_normal, "field 'btnAreaEidtNormal' and method 'onClick'");
        target.btnAreaEidtNormal = Utils.castView(view, R.id.btn_area_eidt_normal, "field 'btnAreaEidtNormal'", ImageButton.class);
        btnAreaEidtNormalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_area_eidt_depth, "field 'btnAreaEidtDepth' and method 'onClick'");
        target.btnAreaEidtDepth = Utils.castView(view, R.id.btn_area_eidt_depth, "field 'btnAreaEidtDepth'", ImageButton.class);
        btnAreaEidtDepthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_area_eidt_forbid, "field 'btnAreaEidtForbid' and method 'onClick'");
        target.btnAreaEidtForbid = Utils.castView(view, R.id.btn_area_eidt_forbid, "field 'btnAreaEidtForbid'", ImageButton.class);
        btnAreaEidtForbidView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llayoutEdit = Utils.findRequiredViewAsType(source, R.id.llayout_edit, "field 'llayoutEdit'", LinearLayout.class);
        target.tvEditDescription = Utils.findRequiredViewAsType(source, R.id.tv_edit_description, "field 'tvEditDescription'", TextView.class);
        target.tvAreaEidtNormal = Utils.findRequiredViewAsType(source, R.id.tv_area_eidt_normal, "field 'tvAreaEidtNormal'", TextView.class);
        target.tvAreaEidtDepth = Utils.findRequiredViewAsType(source, R.id.tv_area_eidt_depth, "field 'tvAreaEidtDepth'", TextView.class);
        target.tvAreaEidtForbid = Utils.findRequiredViewAsType(source, R.id.tv_area_eidt_forbid, "field 'tvAreaEidtForbid'", TextView.class);
        // btn_edit_add, iv_back and tv_save are bound only for clicks, so the activity has no
        // fields for them.
        view = Utils.findRequiredView(source, R.id.btn_edit_add, "method 'onClick'");
        btnEditAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onClick'");
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Clears the activity's view fields first, then detaches each click listener, so that no tap
     * can reach onClick after unbinding.
     */
    @Override
    public void unbind() {
        AreaEditActivity target = this.target;
        // A second call finds target already null and throws instead of touching views that are no
        // longer bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flayoutMap = null;
        target.btnCreate = null;
        target.llayoutEditCreate = null;
        target.bottomBgRl = null;
        target.tvTag = null;
        target.btnEditDelete = null;
        target.btnAreaEidtNormal = null;
        target.btnAreaEidtDepth = null;
        target.btnAreaEidtForbid = null;
        target.llayoutEdit = null;
        target.tvEditDescription = null;
        target.tvAreaEidtNormal = null;
        target.tvAreaEidtDepth = null;
        target.tvAreaEidtForbid = null;

        btnCreateView.setOnClickListener(null);
        btnCreateView = null;
        tvTagView.setOnClickListener(null);
        tvTagView = null;
        btnEditDeleteView.setOnClickListener(null);
        btnEditDeleteView = null;
        btnAreaEidtNormalView.setOnClickListener(null);
        btnAreaEidtNormalView = null;
        btnAreaEidtDepthView.setOnClickListener(null);
        btnAreaEidtDepthView = null;
        btnAreaEidtForbidView.setOnClickListener(null);
        btnAreaEidtForbidView = null;
        btnEditAddView.setOnClickListener(null);
        btnEditAddView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;
    }
}
