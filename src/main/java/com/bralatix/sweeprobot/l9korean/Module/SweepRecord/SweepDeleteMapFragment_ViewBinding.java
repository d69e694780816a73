/*
 * Binds the delete fragment's map container and delete button by id. Button clicks go through a
 * listener that ignores quick repeats and then to onClick, and unbind clears the fields and the
 * listener.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class SweepDeleteMapFragment_ViewBinding implements Unbinder {
    private SweepDeleteMapFragment target;

    private View target1;

    public SweepDeleteMapFragment_ViewBinding(final SweepDeleteMapFragment target, View source) {
        this.target = target;

        target.flayoutMap = Utils.findRequiredViewAsType(source, R.id.flayout_map, "field 'flayoutMap'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
        // Kept so unbind can detach the click listener.
        target1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SweepDeleteMapFragment t = target;
        if (t == null) {
            // A second unbind fails here because the first set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        t.flayoutMap = null;
        t.btnDelete = null;

        target1.setOnClickListener(null);
        target1 = null;
    }
}
