package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.ConsumeView;

/**
 * Binds the activity's view fields and routes click listeners for the buy, back and four reset
 * buttons to onClick. Every lookup is required, so a missing id throws at bind time.
 */
public class ConsumableRecordActivity_ViewBinding implements Unbinder {
    private ConsumableRecordActivity target;

    private View viewTvBuy;
    private View viewIvBack;
    private View viewTvFilterhReset;
    private View viewTvSideBrushReset;
    private View viewTvMainBrushhReset;
    private View viewTvSensorsReset;
    public ConsumableRecordActivity_ViewBinding(final ConsumableRecordActivity activity, View source) {
        this.target = activity;

        // tv_buy is bound both as a field and as a click source; the listener reference is kept so
        // unbind can clear it.
        View view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
        activity.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", Button.class);
        viewTvBuy = view;
        // The debouncing listener drops rapid repeated clicks, so one tap cannot open the dialog
        // or store page twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        activity.tvFilterh = Utils.findRequiredViewAsType(source, R.id.tv_filterh, "field 'tvFilterh'", TextView.class);
        activity.tvSideBrush = Utils.findRequiredViewAsType(source, R.id.tv_side_brush, "field 'tvSideBrush'", TextView.class);
        activity.tvMainBrush = Utils.findRequiredViewAsType(source, R.id.tv_main_brush, "field 'tvMainBrush'", TextView.class);
        activity.tvSensors = Utils.findRequiredViewAsType(source, R.id.tv_sensors, "field 'tvSensors'", TextView.class);
        activity.cvConsumeStrainer = Utils.findRequiredViewAsType(source, R.id.cv_consume_strainer, "field 'cvConsumeStrainer'", ConsumeView.class);
        activity.cvConsumeBianshua = Utils.findRequiredViewAsType(source, R.id.cv_consume_bianshua, "field 'cvConsumeBianshua'", ConsumeView.class);
        activity.cvConsumeZhongshua = Utils.findRequiredViewAsType(source, R.id.cv_consume_zhongshua, "field 'cvConsumeZhongshua'", ConsumeView.class);
        activity.cvConsumeZgq = Utils.findRequiredViewAsType(source, R.id.cv_consume_zgq, "field 'cvConsumeZgq'", ConsumeView.class);
        // Reset buttons are click sources only and have no field in the activity.
        View view1 = Utils.findRequiredView(source, R.id.tv_filterh_reset, "method 'onClick'");
        viewTvFilterhReset = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_side_brush_reset, "method 'onClick'");
        viewTvSideBrushReset = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tv_main_brushh_reset, "method 'onClick'");
        viewTvMainBrushhReset = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_sensors_reset, "method 'onClick'");
        viewTvSensorsReset = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        viewIvBack = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConsumableRecordActivity activity = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity holds no views after unbind.
        activity.tvBuy = null;
        activity.tvFilterh = null;
        activity.tvSideBrush = null;
        activity.tvMainBrush = null;
        activity.tvSensors = null;
        activity.cvConsumeStrainer = null;
        activity.cvConsumeBianshua = null;
        activity.cvConsumeZhongshua = null;
        activity.cvConsumeZgq = null;

        // Listeners are removed so the views stop referencing the activity through the anonymous
        // listeners.
        this.viewTvBuy.setOnClickListener(null);
        this.viewTvBuy = null;
        this.viewTvFilterhReset.setOnClickListener(null);
        this.viewTvFilterhReset = null;
        this.viewTvSideBrushReset.setOnClickListener(null);
        this.viewTvSideBrushReset = null;
        this.viewTvMainBrushhReset.setOnClickListener(null);
        this.viewTvMainBrushhReset = null;
        this.viewTvSensorsReset.setOnClickListener(null);
        this.viewTvSensorsReset = null;
        this.viewIvBack.setOnClickListener(null);
        this.viewIvBack = null;
    }
}
