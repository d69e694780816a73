/*
 * Connects EditPhonelActivity to its layout. The constructor looks up each bound id under source,
 * casts it into the matching activity field and routes the five clickable views to target.onClick.
 * Every lookup is required, so a layout missing one of these ids throws at bind time with a
 * message naming the field or method. unbind reverses this by clearing the fields and detaching
 * the listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class EditPhonelActivity_ViewBinding implements Unbinder {
  private EditPhonelActivity target;

  /**
   * Clickable views are held here only so that unbind can detach their listeners.
   */
  private View btnConfirmView;
  private View tvAreaColdView;
  private View btnVerificationCodeView;
  private View btnPasswordShowView;
  private View ivBackView;

  public EditPhonelActivity_ViewBinding(final EditPhonelActivity target, View
      source) {
    this.target = target;

    target.editTextInput = Utils.findRequiredViewAsType(source, R.id.editText_input, "field 'editTextInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops any further click on a bound view until the main thread has
    // posted its re-enable, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
    target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
    tvAreaColdView = view;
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
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onClick'");
    target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
    btnPasswordShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.pwdRl = Utils.findRequiredViewAsType(source, R.id.pwd_rl, "field 'pwdRl'", RelativeLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The back button has no field in the activity, so only its click listener is attached and the
    // view is kept here.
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
    // A second call throws, because the first call sets target to null.
    EditPhonelActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.editTextInput = null;
    target.btnConfirm = null;
    target.tvAreaCold = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.tvPassword = null;
    target.btnPasswordShow = null;
    target.edtPassword = null;
    target.pwdRl = null;
    target.tv_title = null;

    // The listeners are removed as well as the references, so a view kept alive elsewhere no
    // longer calls into the activity.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    tvAreaColdView.setOnClickListener(null);
    tvAreaColdView = null;
    btnVerificationCodeView.setOnClickListener(null);
    btnVerificationCodeView = null;
    btnPasswordShowView.setOnClickListener(null);
    btnPasswordShowView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
