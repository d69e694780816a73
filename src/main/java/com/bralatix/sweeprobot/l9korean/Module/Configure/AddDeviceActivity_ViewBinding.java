/*
 * Binds AddDeviceActivity's add layout and icon fields by id and forwards debounced clicks on the
 * layout to onClick, releasing both in unbind. A missing view fails at construction with a message
 * naming the field, and unbind throws if called a second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {

    private AddDeviceActivity target;

    /**
     * Held so that unbind can detach the click listener.
     */
    private View rlayoutAddView;

    public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source,
                R.id.rlayout_add, "field 'rlayoutAdd' and method 'onClick'");
        target.rlayoutAdd = Utils.castView(view,
                R.id.rlayout_add, "field 'rlayoutAdd'", RelativeLayout.class);
        rlayoutAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The icon is only bound as a field; it gets no listener.
        target.ivAdd = Utils.findRequiredViewAsType(source,
                R.id.iv_add, "field 'ivAdd'", ImageView.class);
    }


    @Override
    public void unbind() {
        AddDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;


        target.rlayoutAdd = null;
        target.ivAdd = null;

        // Detaching the listener stops later clicks from reaching the activity after unbind.
        rlayoutAddView.setOnClickListener(null);
        rlayoutAddView = null;


    }
}
