/*
 * ButterKnife binding for DeviceOperationActivity. The constructor looks up six views in source
 * and stores the share and rename layouts into the activity's fields. It routes clicks on all six
 * views to the activity's onClick through DebouncingOnClickListener. Each view is also kept in a
 * field so unbind can detach its listener.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class DeviceOperationActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound. unbind clears it, and a second unbind throws IllegalStateException.
     */
    private DeviceOperationActivity target;

    /**
     * Each field holds one bound view so unbind can later remove its click listener.
     */
    private View view7f090226;
    private View view7f090228;
    private View view7f090223;
    private View view7f090227;
    private View view7f090225;
    private View view7f090184;

    public DeviceOperationActivity_ViewBinding(final DeviceOperationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.llayout_share, "field 'llayoutShare' and method 'onClick'");
        // castView fails with the given description if the view is not a LinearLayout.
        target.llayoutShare = Utils.castView(view, R.id.llayout_share, "field 'llayoutShare'", LinearLayout.class);
        view7f090226 = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayout_rename, "field 'llayoutRename' and method 'onClick'");
        target.llayoutRename = Utils.castView(view, R.id.llayout_rename, "field 'llayoutRename'", LinearLayout.class);
        view7f090228 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The add, change, delete and back views are bound for clicks only and get no activity
        // field.
        view = Utils.findRequiredView(source, R.id.llayout_add, "method 'onClick'");
        view7f090223 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayout_change, "method 'onClick'");
        view7f090227 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llayout_delete, "method 'onClick'");
        view7f090225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f090184 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceOperationActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so any later unbind fails fast with the exception above.
        this.target = null;

        // Clearing the activity's view fields stops them from referring to views after unbinding.
        target.llayoutShare = null;
        target.llayoutRename = null;

        // Removing each listener stops the views from keeping a reference to the activity through
        // onClick.
        view7f090226.setOnClickListener(null);
        view7f090226 = null;
        view7f090228.setOnClickListener(null);
        view7f090228 = null;
        view7f090223.setOnClickListener(null);
        view7f090223 = null;
        view7f090227.setOnClickListener(null);
        view7f090227 = null;
        view7f090225.setOnClickListener(null);
        view7f090225 = null;
        view7f090184.setOnClickListener(null);
        view7f090184 = null;
    }
}
