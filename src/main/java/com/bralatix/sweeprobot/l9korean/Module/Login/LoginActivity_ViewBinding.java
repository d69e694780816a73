/*
 * Connects LoginActivity's fields to views in a layout and sends clicks on thirteen of those views
 * to the activity's single onClick method. The constructor looks up each view by id and casts it
 * to the field's declared type. For every clickable view it also keeps a private reference, so
 * unbind can later detach that view's listener. unbind may run only once after construction: it
 * nulls the activity's view fields, removes the click listeners, and throws on a second call.
 */
package com.bralatix.sweeprobot.l9korean.Module.Login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * call is detected.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept here as well as in the activity's field, so unbind can still reach
   * it to remove its listener after the activity's fields have been nulled.
   */
  private View viewTvLogin;

  private View viewTvRegister;

  private View viewTvAreaCold;

  private View viewBtnPasswordShow;

  private View viewTvForgetPassword;

  private View viewBtnVerificationCode;

  private View viewBtnConfirm;

  private View viewButtonWeChat;

  private View viewButtonEmail;

  private View viewViewBack;

  private View viewButtonFacebook;

  private View viewProtoclTv;

  private View viewTvPrivacyPolicy;

  /**
   * source is the root the views are searched under. Every lookup is required, so a missing id or
   * a view of the wrong class throws at once, and any fields assigned before the failing line stay
   * set.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used in the error message when the id is absent. It names
    // both the field and the click method tied to this view, so the failure points at the right
    // declaration.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // re-enabled clicking, so a quick double tap reaches onClick once. Every clickable view
    // forwards to the same onClick, which must therefore branch on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler only need their field set. They get no private reference because
    // unbind has no listener to remove from them.
    target.viewLineLogin = Utils.findRequiredView(source, R.id.view_line_login, "field 'viewLineLogin'");
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClick'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineRegister = Utils.findRequiredView(source, R.id.view_line_register, "field 'viewLineRegister'");
    view = Utils.findRequiredView(source, R.id.tv_area_cold, "field 'tvAreaCold' and method 'onClick'");
    target.tvAreaCold = Utils.castView(view, R.id.tv_area_cold, "field 'tvAreaCold'", TextView.class);
    viewTvAreaCold = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call. It is used for views that
    // are only read or shown and never clicked.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_password_show, "field 'btnPasswordShow' and method 'onClick'");
    target.btnPasswordShow = Utils.castView(view, R.id.btn_password_show, "field 'btnPasswordShow'", ImageButton.class);
    viewBtnPasswordShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onClick'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    viewTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvInputPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_input_password_tip, "field 'tvInputPasswordTip'", TextView.class);
    target.edtVerificationCode = Utils.findRequiredViewAsType(source, R.id.edt_verification_code, "field 'edtVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_verification_code, "field 'btnVerificationCode' and method 'onClick'");
    target.btnVerificationCode = Utils.castView(view, R.id.btn_verification_code, "field 'btnVerificationCode'", Button.class);
    viewBtnVerificationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlayoutVerificationCode = Utils.findRequiredViewAsType(source, R.id.rlayout_verification_code, "field 'rlayoutVerificationCode'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_WeChat, "field 'buttonWeChat' and method 'onClick'");
    target.buttonWeChat = Utils.castView(view, R.id.button_WeChat, "field 'buttonWeChat'", TextView.class);
    viewButtonWeChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_email, "field 'buttonEmail' and method 'onClick'");
    target.buttonEmail = Utils.castView(view, R.id.button_email, "field 'buttonEmail'", TextView.class);
    viewButtonEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llayoutOtherLogin = Utils.findRequiredViewAsType(source, R.id.llayout_other_login, "field 'llayoutOtherLogin'", LinearLayout.class);
    target.ivRegisterBg = Utils.findRequiredViewAsType(source, R.id.iv_register_bg, "field 'ivRegisterBg'", ImageView.class);
    target.rlayoutPhone = Utils.findRequiredViewAsType(source, R.id.rlayout_phone, "field 'rlayoutPhone'", RelativeLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.rlayoutEmail = Utils.findRequiredViewAsType(source, R.id.rlayout_email, "field 'rlayoutEmail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.view_back, "field 'viewBack' and method 'onClick'");
    target.viewBack = Utils.castView(view, R.id.view_back, "field 'viewBack'", ImageView.class);
    viewViewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_facebook, "field 'btnFacebook' and method 'onClick'");
    target.btnFacebook = Utils.castView(view, R.id.button_facebook, "field 'btnFacebook'", TextView.class);
    viewButtonFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cb_login = Utils.findRequiredViewAsType(source, R.id.cb_login, "field 'cb_login'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.protocl_tv, "field 'protoclTv' and method 'onClick'");
    target.protoclTv = Utils.castView(view, R.id.protocl_tv, "field 'protoclTv'", TextView.class);
    viewProtoclTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy' and method 'onClick'");
    target.tv_privacy_policy = Utils.castView(view, R.id.tv_privacy_policy, "field 'tv_privacy_policy'", TextView.class);
    viewTvPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is potocolRL while the id is protocl_rl; only the id decides which view is found.
    target.potocolRL = Utils.findRequiredViewAsType(source, R.id.protocl_rl, "field 'potocolRL'", RelativeLayout.class);
  }

  /**
   * target is copied into a local before the field is nulled, so the lines below can still clear
   * the activity's fields. The null check makes a second call fail loudly instead of touching
   * views that were already released.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references into the view tree, so the activity no
    // longer keeps those views reachable after unbinding.
    target.tvLogin = null;
    target.viewLineLogin = null;
    target.tvRegister = null;
    target.viewLineRegister = null;
    target.tvAreaCold = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.btnPasswordShow = null;
    target.tvForgetPassword = null;
    target.tvInputPasswordTip = null;
    target.edtVerificationCode = null;
    target.btnVerificationCode = null;
    target.rlayoutVerificationCode = null;
    target.btnConfirm = null;
    target.buttonWeChat = null;
    target.buttonEmail = null;
    target.llayoutOtherLogin = null;
    target.ivRegisterBg = null;
    target.rlayoutPhone = null;
    target.edtEmail = null;
    target.rlayoutEmail = null;
    target.viewBack = null;
    target.btnFacebook = null;
    target.cb_login = null;
    target.protoclTv = null;
    target.tv_privacy_policy = null;
    target.potocolRL = null;

    // Each listener is removed before its reference is dropped. Every anonymous listener captures
    // the activity, so leaving it attached would keep the activity reachable from the view.
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvAreaCold.setOnClickListener(null);
    viewTvAreaCold = null;
    viewBtnPasswordShow.setOnClickListener(null);
    viewBtnPasswordShow = null;
    viewTvForgetPassword.setOnClickListener(null);
    viewTvForgetPassword = null;
    viewBtnVerificationCode.setOnClickListener(null);
    viewBtnVerificationCode = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewButtonWeChat.setOnClickListener(null);
    viewButtonWeChat = null;
    viewButtonEmail.setOnClickListener(null);
    viewButtonEmail = null;
    viewViewBack.setOnClickListener(null);
    viewViewBack = null;
    viewButtonFacebook.setOnClickListener(null);
    viewButtonFacebook = null;
    viewProtoclTv.setOnClickListener(null);
    viewProtoclTv = null;
    viewTvPrivacyPolicy.setOnClickListener(null);
    viewTvPrivacyPolicy = null;
  }
}
