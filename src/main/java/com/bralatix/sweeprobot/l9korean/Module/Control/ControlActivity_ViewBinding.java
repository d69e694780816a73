/*
 * Binds the control screen's views to the fields of a ControlActivity and routes clicks on five of
 * them to that activity's onClick. The constructor finds each view in source by id and casts it to
 * the field's type. For each clickable view it also keeps the view here and attaches a debouncing
 * listener. unbind may follow only once: it drops the activity reference, nulls every bound field
 * and detaches the five listeners, and a second call throws.
 */
package com.bralatix.sweeprobot.l9korean.Module.Control;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ControlActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null here marks the bindings as already
     * cleared, and unbind checks that first.
     */
    private ControlActivity target;

    /**
     * Kept only so unbind can detach the click listener. The activity has a field for each of
     * these views except the back one.
     */
    private View btnSweepView;
    private View windPowerView;
    private View spotView;
    private View backView;
    private View chargeView;

    /**
     * findRequiredView throws IllegalStateException when source has no view with the id. The cast
     * helpers throw when the view is not of the requested class. A layout missing any of these ids
     * therefore fails here rather than later with a null field. The description strings only
     * appear in those error messages.
     */
    public ControlActivity_ViewBinding(final ControlActivity target, View source) {
        this.target = target;

        View view;
        target.tvRobotName = Utils.findRequiredViewAsType(source, R.id.tv_robot_name, "field 'tvRobotName'", TextView.class);
        target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field 'tvRobotStatus'", TextView.class);
        target.ivInternet = Utils.findRequiredViewAsType(source, R.id.iv_internet, "field 'ivInternet'", ImageView.class);
        target.ivBattery = Utils.findRequiredViewAsType(source, R.id.iv_battery, "field 'ivBattery'", ImageView.class);
        target.ivChargeStatusFlag = Utils.findRequiredViewAsType(source, R.id.iv_charge_status_flag, "field 'ivChargeStatusFlag'", ImageView.class);
        // The same view is both field btnSweep and a click source, so it is found once and then
        // cast, rather than looked up twice.
        view = Utils.findRequiredView(source, R.id.btn_sweep, "field 'btnSweep' and method 'onClick'");
        target.btnSweep = Utils.castView(view, R.id.btn_sweep, "field 'btnSweep'", ImageButton.class);
        btnSweepView = view;
        // DebouncingOnClickListener drops rapid repeated clicks before they reach doClick. Every
        // clickable view forwards to the same target.onClick, which tells them apart by the view
        // passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.btnControlForward = Utils.findRequiredViewAsType(source, R.id.btn_control_forward, "field 'btnControlForward'", ImageButton.class);
        target.btnControlBack = Utils.findRequiredViewAsType(source, R.id.btn_control_back, "field 'btnControlBack'", ImageButton.class);
        target.btnControlLeft = Utils.findRequiredViewAsType(source, R.id.btn_control_left, "field 'btnControlLeft'", ImageButton.class);
        target.btnControlRight = Utils.findRequiredViewAsType(source, R.id.btn_control_right, "field 'btnControlRight'", ImageButton.class);
        target.btnWindPower = Utils.findRequiredViewAsType(source, R.id.btn_wind_power, "field 'btnWindPower'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llayout_wind_power, "field 'llayoutWindPower' and method 'onClick'");
        target.llayoutWindPower = Utils.castView(view, R.id.llayout_wind_power, "field 'llayoutWindPower'", LinearLayout.class);
        windPowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivSpot = Utils.findRequiredViewAsType(source, R.id.iv_spot, "field 'ivSpot'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llayout_spot, "field 'llayoutSpot' and method 'onClick'");
        target.llayoutSpot = Utils.castView(view, R.id.llayout_spot, "field 'llayoutSpot'", LinearLayout.class);
        spotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivCharge = Utils.findRequiredViewAsType(source, R.id.iv_charge, "field 'ivCharge'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.llayout_charge, "field 'llayoutCharge' and method 'onClick'");
        target.llayoutCharge = Utils.castView(view, R.id.llayout_charge, "field 'llayoutCharge'", LinearLayout.class);
        chargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", LinearLayout.class);
        target.statePoint = Utils.findRequiredViewAsType(source, R.id.device_state_point, "field 'statePoint'", ImageButton.class);
        // The back view has no field on the activity, so it is only found and held here for the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is nulled, so the rest of the method can still clear
        // the activity's fields.
        ControlActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind hits the check above and throws instead of calling
        // setOnClickListener on the views already nulled below.
        this.target = null;

        target.tvRobotName = null;
        target.tvRobotStatus = null;
        target.ivInternet = null;
        target.ivBattery = null;
        target.ivChargeStatusFlag = null;
        target.btnSweep = null;
        target.btnControlForward = null;
        target.btnControlBack = null;
        target.btnControlLeft = null;
        target.btnControlRight = null;
        target.btnWindPower = null;
        target.llayoutWindPower = null;
        target.ivSpot = null;
        target.llayoutSpot = null;
        target.ivCharge = null;
        target.llayoutCharge = null;
        target.bottomLl = null;
        target.statePoint = null;

        // Each listener reaches the activity through target, so detaching them removes those
        // references from the views.
        btnSweepView.setOnClickListener(null);
        btnSweepView = null;
        windPowerView.setOnClickListener(null);
        windPowerView = null;
        spotView.setOnClickListener(null);
        spotView = null;
        chargeView.setOnClickListener(null);
        chargeView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
