/*
 * Binds the list and title views of AppointmentSelectActivity from source and makes a debounced
 * tap on the back icon call onViewClicked. unbind nulls both fields, detaches that listener, and
 * throws if called twice.
 */
package com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AppointmentSelectActivity_ViewBinding implements Unbinder {
  private AppointmentSelectActivity target;

  private View ivBackView;

  public AppointmentSelectActivity_ViewBinding(AppointmentSelectActivity target, View source) {
    this.target = target;

    View view;
    // Both views are required; a missing id or a wrong type makes the lookup throw
    // IllegalStateException.
    target.recyclerViewDevices = Utils.findRequiredViewAsType(source, R.id.recyclerView_devices, "field 'recyclerViewDevices'", RecyclerView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is not passed on, since onViewClicked takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AppointmentSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDevices = null;
    target.tv_title = null;

    // The listener is removed through ivBackView because the target keeps no field for the back
    // icon.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
