/*
 * Connects FaultDetectionActivity's annotated fields and click handler to views in a given source
 * view tree. The constructor looks up each required view, casts it to its field type and stores it
 * on the target, failing if an id is missing. The ring and the back button get debounced listeners
 * that forward to target.onClick. unbind reverses this by clearing the fields and listeners, and
 * can run only once.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.WaveProgressView;

public class FaultDetectionActivity_ViewBinding implements Unbinder {
    private FaultDetectionActivity target;

    /**
     * Kept so unbind can remove the click listeners set here.
     */
    private View roundProgressBarView;
    private View backView;

    public FaultDetectionActivity_ViewBinding(final FaultDetectionActivity target, View source) {
        this.target = target;

        View view;
        // The ring is both a bound field and a click source, so its view is looked up once and
        // reused for the cast and the listener.
        view = Utils.findRequiredView(source, R.id.roundProgressBar, "field 'roundProgressBar' and method 'onClick'");
        target.roundProgressBar = Utils.castView(view, R.id.roundProgressBar, "field 'roundProgressBar'", WaveProgressView.class);
        roundProgressBarView = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before forwarding to
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.tvRoundProgressBar = Utils.findRequiredViewAsType(source, R.id.tv_roundProgressBar, "field 'tvRoundProgressBar'", TextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.ivBackgroundOuter = Utils.findRequiredViewAsType(source, R.id.iv_background_outer, "field 'ivBackgroundOuter'", ImageView.class);
        target.ivBackgroundMiddle = Utils.findRequiredViewAsType(source, R.id.iv_background_middle, "field 'ivBackgroundMiddle'", ImageView.class);
        target.ivBackgroundInner = Utils.findRequiredViewAsType(source, R.id.iv_background_inner, "field 'ivBackgroundInner'", ImageView.class);

        // The back button has no field; it is looked up only to attach the listener.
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
        FaultDetectionActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roundProgressBar = null;
        target.recyclerView = null;
        target.tvRoundProgressBar = null;
        target.ivBackground = null;
        target.scrollView = null;
        target.ivBackgroundOuter = null;
        target.ivBackgroundMiddle = null;
        target.ivBackgroundInner = null;

        // Removing the listeners stops these views from calling into the activity after unbinding.
        roundProgressBarView.setOnClickListener(null);
        roundProgressBarView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
