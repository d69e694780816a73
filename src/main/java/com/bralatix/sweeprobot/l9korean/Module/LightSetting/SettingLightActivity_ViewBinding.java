/*
 * Fills the btnEnabled and viewVolume fields of SettingLightActivity from the layout and routes
 * clicks on the switch and back views to its onClick through debouncing listeners. The fields are
 * assigned from here, so they cannot be private. unbind nulls both fields, removes the listeners
 * and throws if called again.
 */
package com.bralatix.sweeprobot.l9korean.Module.LightSetting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.kyleduo.switchbutton.SwitchButton;

public class SettingLightActivity_ViewBinding implements Unbinder {
  private SettingLightActivity target;

  private View viewEnabled;

  private View viewBack;

  public SettingLightActivity_ViewBinding(final SettingLightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_enabled, "field 'btnEnabled' and method 'onClick'");
    // castView throws, naming the field, if the view found is not a SwitchButton.
    target.btnEnabled = Utils.castView(view, R.id.btn_enabled, "field 'btnEnabled'", SwitchButton.class);
    viewEnabled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.viewVolume = Utils.findRequiredViewAsType(source, R.id.view_volume, "field 'viewVolume'", VolumeView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for clearing its fields after this.target is
    // nulled.
    SettingLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnEnabled = null;
    target.viewVolume = null;

    viewEnabled.setOnClickListener(null);
    viewEnabled = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
