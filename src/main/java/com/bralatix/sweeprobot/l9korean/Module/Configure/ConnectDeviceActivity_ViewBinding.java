/*
 * Links ConnectDeviceActivity's views: it finds the wifi_name label and the btn_next button,
 * casting each to its field type. Clicks on the button go to the activity's onClick through a
 * listener that drops rapid repeat clicks.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
  private ConnectDeviceActivity target;

  private View nextView;

  public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ConnectDeviceActivity target = this.target;
    // Unbinding clears the view fields and the click listener. A second call throws, because the
    // target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiName = null;
    target.btnNext = null;

    nextView.setOnClickListener(null);
    nextView = null;
  }
}
