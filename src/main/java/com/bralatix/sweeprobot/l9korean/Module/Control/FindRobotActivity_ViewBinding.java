/*
 * Binds the find-robot screen: three ring views and the find button are looked up by id into
 * FindRobotActivity's fields. Clicks on the button go through a debouncing listener to onClick.
 * unbind clears those fields and the listener, and a second call throws IllegalStateException.
 */
package com.bralatix.sweeprobot.l9korean.Module.Control;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class FindRobotActivity_ViewBinding implements Unbinder {
    private FindRobotActivity target;

    /**
     * Held only so unbind can detach the button's listener.
     */
    private View btnFindRobotView;

    public FindRobotActivity_ViewBinding(final FindRobotActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when an id is missing. The ring fields are plain Views, so they
        // need no cast.
        target.viewFindRobot1 = Utils.findRequiredView(source, R.id.view_find_robot1, "field 'viewFindRobot1'");
        target.viewFindRobot2 = Utils.findRequiredView(source, R.id.view_find_robot2, "field 'viewFindRobot2'");
        target.viewFindRobot3 = Utils.findRequiredView(source, R.id.view_find_robot3, "field 'viewFindRobot3'");
        view = Utils.findRequiredView(source, R.id.btn_find_robot, "field 'btnFindRobot' and method 'onClick'");
        target.btnFindRobot = Utils.castView(view, R.id.btn_find_robot, "field 'btnFindRobot'", Button.class);
        btnFindRobotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FindRobotActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewFindRobot1 = null;
        target.viewFindRobot2 = null;
        target.viewFindRobot3 = null;
        target.btnFindRobot = null;

        btnFindRobotView.setOnClickListener(null);
        btnFindRobotView = null;
    }
}
