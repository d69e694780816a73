/*
 * Binds views from a ForgetPwdActivity layout into the activity's fields and sends clicks on four
 * of them to its onClick, then undoes this in unbind. The constructor looks up each view by
 * resource id under the source view and casts it to the field's type. For each clickable view it
 * keeps a reference here so the listener can be removed later. unbind works once; a second call
 * throws because target is cleared first.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {
  private ForgetPwdActivity target;

  /**
   * Each view-prefixed field holds a clicked view only so unbind can detach its listener.
   */
  private View viewBtnVerificationCode;

  private View viewBtnNext;

  private View viewTvAreaCold;

  private View viewIvBack;

  public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not an EditText; the quoted
    // text names the field in that error.
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    viewBtnVerificationCode = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners forward to the same onClick, which must tell the views apart by the
        // clicked view.
        target.onClick(clicked);
      }
    });
    target.rlayoutVerificationCode = Utils.findRequiredViewAsType(source, R.id.rlayout_verification_code, "field 'rlayoutVerificationCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.edtPhoneEmail = Utils.findRequiredViewAsType(source, R.id.edt_phone_email, "field 'edtPhoneEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
    target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
    viewTvAreaCold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.phoneRl = Utils.findRequiredViewAsType(source, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.emailRl = Utils.findRequiredViewAsType(source, R.id.email_rl, "field 'emailRl'", RelativeLayout.class);
    // The back icon gets no activity field, only a listener, so viewIvBack is the sole reference
    // used to unbind it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the check above instead of running
    // twice.
    this.target = null;

    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.rlayoutVerificationCode = null;
    target.btnNext = null;
    target.edtPhoneEmail = null;
    target.tvAreaCold = null;
    target.phoneRl = null;
    target.edtEmail = null;
    target.emailRl = null;

    // Removing listeners drops the anonymous classes that capture target, so views outliving the
    // activity no longer reach it.
    viewBtnVerificationCode.setOnClickListener(null);
    viewBtnVerificationCode = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewTvAreaCold.setOnClickListener(null);
    viewTvAreaCold = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
