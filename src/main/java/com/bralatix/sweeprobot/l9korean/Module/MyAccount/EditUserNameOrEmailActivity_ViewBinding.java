/*
 * Connects EditUserNameOrEmailActivity to its layout. The constructor looks up each bound id under
 * source, casts it into the activity's field and sends clicks on confirm, send-code and back to
 * target.onClick. Every lookup is required, so a missing id throws at bind time. unbind clears the
 * fields and detaches the three listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class EditUserNameOrEmailActivity_ViewBinding implements Unbinder {
  private EditUserNameOrEmailActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; iv_back has no field in
   * the activity.
   */
  private View btnConfirmView;
  private View btnVerificationCodeView;
  private View ivBackView;

  public EditUserNameOrEmailActivity_ViewBinding(final EditUserNameOrEmailActivity target,
      View source) {
    this.target = target;

    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // Debouncing drops repeat clicks on any bound view until the main thread re-enables them, so a
    // double tap on confirm sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    btnVerificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verifyParentLl = Utils.findRequiredViewAsType(source, R.id.verify_parent_ll, "field 'verifyParentLl'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second call throws, because the first sets target to null.
    EditUserNameOrEmailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.editTextInput = null;
    target.btnConfirm = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.verifyParentLl = null;
    target.tv_title = null;

    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
