/*
 * Wires the views of the phone-binding screen into a WxBindPhoneActivity and later releases them,
 * in the form of ButterKnife's generated bindings. The constructor looks up each view by id in the
 * given root, casts it and stores it into the activity's fields. The five clickable views also get
 * a debouncing listener that forwards to the activity's single onClick, which must tell them apart
 * by view id. Those five views are also kept here so that unbind can detach their listeners after
 * it has cleared the activity's fields. A binding object accepts only one unbind call.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class WxBindPhoneActivity_ViewBinding implements Unbinder {
  private WxBindPhoneActivity target;

  /**
   * Clickable views are held here as well as in the activity's fields, because unbind nulls those
   * fields first and still needs these references to remove the listeners.
   */
  private View viewTvAreaCold;

  private View viewBtnPasswordShow;

  private View viewBtnVerificationCode;

  private View viewBtnConfirm;

  private View viewBtnSkip;

  public WxBindPhoneActivity_ViewBinding(final WxBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted description
    // names the field and method in the error; castView fails the same way if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
    target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
    viewTvAreaCold = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onClick'");
    target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
    viewBtnPasswordShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.pwdRl = Utils.findRequiredViewAsType(source, R.id.pwd_rl, "field 'pwdRl'", RelativeLayout.class);
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    viewBtnVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onClick'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    viewBtnSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    WxBindPhoneActivity target = this.target;
    // A second unbind throws here, before any field is touched, because the first call already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAreaCold = null;
    target.editTextInput = null;
    target.tvPassword = null;
    target.btnPasswordShow = null;
    target.edtPassword = null;
    target.pwdRl = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.btnConfirm = null;
    target.btnSkip = null;

    viewTvAreaCold.setOnClickListener(null);
    viewTvAreaCold = null;
    viewBtnPasswordShow.setOnClickListener(null);
    viewBtnPasswordShow = null;
    viewBtnVerificationCode.setOnClickListener(null);
    viewBtnVerificationCode = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnSkip.setOnClickListener(null);
    viewBtnSkip = null;
  }
}
