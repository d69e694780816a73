/*
 * Wires the views of SweepAppointmentFragmentActivity through ButterKnife. The constructor looks
 * up each required view in source and stores it in the activity's fields. Clicks on the two tab
 * labels and the back icon all go to the activity's single onClick(View), which tells them apart
 * by the view it receives. The three clickable views are also kept here so unbind can detach their
 * listeners. unbind may run only once, because it clears target and a second call throws.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class SweepAppointmentFragmentActivity_ViewBinding implements Unbinder {
  private SweepAppointmentFragmentActivity target;

  private View tvSweepView;

  private View tvNoSweepView;

  private View ivBackView;

  public SweepAppointmentFragmentActivity_ViewBinding(final SweepAppointmentFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a mismatch between layout and fields shows up when binding.
    target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewPaper, "field 'viewPaper'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_sweep, "field 'tvSweep' and method 'onClick'");
    target.tvSweep = Utils.castView(view, R.id.tv_sweep, "field 'tvSweep'", TextView.class);
    tvSweepView = view;
    // DebouncingOnClickListener drops a click that follows too closely on one already handled, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_sweep, "field 'tvNoSweep' and method 'onClick'");
    target.tvNoSweep = Utils.castView(view, R.id.tv_no_sweep, "field 'tvNoSweep'", TextView.class);
    tvNoSweepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewLineSweep = Utils.findRequiredView(source, R.id.view_line_sweep, "field 'viewLineSweep'");
    target.viewLineNoSweep = Utils.findRequiredView(source, R.id.view_line_no_sweep, "field 'viewLineNoSweep'");
    // The back icon has no field in the activity; it is looked up only to attach the click and to
    // keep it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SweepAppointmentFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails the null check above instead of touching the
    // activity again.
    this.target = null;

    target.viewPaper = null;
    target.tvSweep = null;
    target.tvNoSweep = null;
    target.viewLineSweep = null;
    target.viewLineNoSweep = null;

    // Removing the listeners stops these views from holding the activity after unbinding.
    tvSweepView.setOnClickListener(null);
    tvSweepView = null;
    tvNoSweepView.setOnClickListener(null);
    tvNoSweepView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
