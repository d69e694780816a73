/*
 * Looks up the three views of one appointment-select row inside the row view and stores them in
 * the holder's fields, failing when any is absent; unbind clears those fields again.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AppointmentSelectAdapter$ViewHolder_ViewBinding implements Unbinder
{
  private AppointmentSelectAdapter.ViewHolder target;

  public AppointmentSelectAdapter$ViewHolder_ViewBinding(AppointmentSelectAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rlayout = Utils.findRequiredViewAsType(source, R.id.rlayout, "field 'rlayout'", RelativeLayout.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
    target.ivTick = Utils.findRequiredViewAsType(source, R.id.iv_tick, "field 'ivTick'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppointmentSelectAdapter.ViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlayout = null;
    target.textview = null;
    target.ivTick = null;
  }
}
