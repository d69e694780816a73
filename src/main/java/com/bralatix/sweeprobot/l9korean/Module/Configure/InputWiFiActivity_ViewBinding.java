/*
 * Binds the views of InputWiFiActivity with ButterKnife: the SSID and password fields, the
 * progress bar, the background image and three buttons are assigned to the activity's fields.
 * Clicks on the next button and on the two show buttons all go to the activity's onClick(View),
 * which receives the tapped view to tell them apart. The three clickable views are also kept here,
 * so unbind can remove their listeners after the activity's fields are set to null. unbind may run
 * only once, because it clears target and throws on a second call.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class InputWiFiActivity_ViewBinding implements Unbinder {
  private InputWiFiActivity target;

  private View btnNextView;

  private View btnWiFiShowView;

  private View btnPasswordShowView;

  public InputWiFiActivity_ViewBinding(final InputWiFiActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view has another type, so
    // the layout and the activity's field types must match.
    target.edtSSID = Utils.findRequiredViewAsType(source, R.id.edt_SSID, "field 'edtSSID'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Debounced: a click that arrives right after one already handled is dropped, so a double tap
    // on Next calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressWiFiShow = Utils.findRequiredViewAsType(source, R.id.progress_WiFi_show, "field 'progressWiFiShow'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_WiFi_show, "field 'btnWiFiShow' and method 'onClick'");
    target.btnWiFiShow = Utils.castView(view, R.id.btn_WiFi_show, "field 'btnWiFiShow'", ImageButton.class);
    btnWiFiShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onClick'");
    target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
    btnPasswordShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivWiFiSelectBackground = Utils.findRequiredViewAsType(source, R.id.iv_WiFi_select_background, "field 'ivWiFiSelectBackground'", ImageView.class);
  }

  @Override
  public void unbind() {
    InputWiFiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSSID = null;
    target.btnNext = null;
    target.progressWiFiShow = null;
    target.btnWiFiShow = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.ivWiFiSelectBackground = null;

    // Detaching the listeners releases the anonymous listeners that hold a reference to the
    // activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnWiFiShowView.setOnClickListener(null);
    btnWiFiShowView = null;
    btnPasswordShowView.setOnClickListener(null);
    btnPasswordShowView = null;
  }
}
