/*
 * Binds the device list and the two action labels of ChangeDeviceActivity, and sends clicks on
 * both labels to its onClick through debouncing listeners. unbind clears the three fields, removes
 * both listeners and throws if it runs twice.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ChangeDeviceActivity_ViewBinding implements Unbinder {
    private ChangeDeviceActivity target;

    /**
     * These two fields hold the share and build labels only so unbind can remove their listeners.
     */
    private View view2131296919;
    private View view2131296858;

    public ChangeDeviceActivity_ViewBinding(final ChangeDeviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if recycleView is missing or not a RecyclerView.
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_share_device, "field 'tvShareDevice' and method 'onClick'");
        target.tvShareDevice = Utils.castView(view, R.id.tv_share_device, "field 'tvShareDevice'", TextView.class);
        view2131296919 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_build_device, "field 'tvBuildDevice' and method 'onClick'");
        target.tvBuildDevice = Utils.castView(view, R.id.tv_build_device, "field 'tvBuildDevice'", TextView.class);
        view2131296858 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeDeviceActivity target = this.target;
        // The target is cleared first, so a second unbind throws before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycleView = null;
        target.tvShareDevice = null;
        target.tvBuildDevice = null;

        // Removing the listeners drops the anonymous classes that hold the activity.
        view2131296919.setOnClickListener(null);
        view2131296919 = null;
        view2131296858.setOnClickListener(null);
        view2131296858 = null;
    }
}
