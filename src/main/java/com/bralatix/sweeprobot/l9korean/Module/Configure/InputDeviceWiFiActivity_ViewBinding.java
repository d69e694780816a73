/*
 * Links InputDeviceWiFiActivity's form views. It finds the SSID and password fields, then the
 * password toggle and Next buttons, casting each to the type of its field. Both buttons call the
 * same onClick, which tells them apart by view id, and each goes through a listener that drops
 * rapid repeat clicks. The button views are also kept here so unbind can detach their listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class InputDeviceWiFiActivity_ViewBinding implements Unbinder {
  private InputDeviceWiFiActivity target;

  private View passwordShowView;
  private View nextView;

  public InputDeviceWiFiActivity_ViewBinding(final InputDeviceWiFiActivity target, View source) {
    this.target = target;

    View view;
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    // Each button is found once and used twice: cast into the activity's field and given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onClick'");
    target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
    passwordShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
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
    InputDeviceWiFiActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSSID = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.btnNext = null;

    // Detaching the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    passwordShowView.setOnClickListener(null);
    passwordShowView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
