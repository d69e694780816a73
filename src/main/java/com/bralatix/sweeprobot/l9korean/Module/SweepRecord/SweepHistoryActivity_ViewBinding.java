/*
 * Binds the history screen's back button, both tabs, their underline views and the pager by id.
 * The back button and the two tabs get listeners that ignore quick repeat taps and call the
 * activity's onClick. unbind nulls all six view fields, detaches the three listeners and throws if
 * it is called a second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class SweepHistoryActivity_ViewBinding implements Unbinder {
    private SweepHistoryActivity target;

    /**
     * The three clickable views in bind order, namely back button, first tab and second tab, kept
     * so unbind can remove their listeners.
     */
    private View target1;
    private View target2;
    private View target3;

    public SweepHistoryActivity_ViewBinding(final SweepHistoryActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sweep, "field 'tvSweep' and method 'onClick'");
        target.tvSweep = Utils.castView(view, R.id.tv_sweep, "field 'tvSweep'", TextView.class);
        target2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The underlines are plain View fields, so no cast is needed.
        target.viewLineSweep = Utils.findRequiredView(source, R.id.view_line_sweep, "field 'viewLineSweep'");
        view = Utils.findRequiredView(source, R.id.tv_no_sweep, "field 'tvNoSweep' and method 'onClick'");
        target.tvNoSweep = Utils.castView(view, R.id.tv_no_sweep, "field 'tvNoSweep'", TextView.class);
        target3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.viewLineNoSweep = Utils.findRequiredView(source, R.id.view_line_no_sweep, "field 'viewLineNoSweep'");
        // The view under this id is cast to ViewPager, and a layout with another view type there
        // fails at bind time.
        target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewPaper, "field 'viewPaper'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SweepHistoryActivity t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second unbind throw above.
        target = null;

        t.ivBack = null;
        t.tvSweep = null;
        t.viewLineSweep = null;
        t.tvNoSweep = null;
        t.viewLineNoSweep = null;
        t.viewPaper = null;

        // Detaching the listeners drops their references to the activity.
        target1.setOnClickListener(null);
        target1 = null;
        target2.setOnClickListener(null);
        target2 = null;
        target3.setOnClickListener(null);
        target3 = null;
    }
}
