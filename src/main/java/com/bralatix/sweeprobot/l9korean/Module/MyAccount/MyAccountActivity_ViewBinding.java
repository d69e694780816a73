/*
 * Connects MyAccountActivity's fields and click handling to its inflated layout. The constructor
 * finds each required view by id in source and casts it into the matching activity field. For
 * clickable views it installs a DebouncingOnClickListener that forwards to target.onClick, and
 * keeps the view in a private field so unbind can detach it. unbind clears the activity fields and
 * the listeners, and may run only once.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyAccount;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.CircleImageView;

public class MyAccountActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null also marks the bindings as already cleared.
   */
  private MyAccountActivity target;

  private View viewChangePassword;

  private View viewExit;

  private View viewChangeEmail;

  private View viewUserAvatar;

  private View viewName;

  private View viewChangePhone;

  /**
   * iv_back has no activity field, so this reference exists only so unbind can remove its
   * listener.
   */
  private View viewBack;

  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the description text, when the id is absent from source, so
    // the layout must contain every view bound here.
    view = Utils.findRequiredView(source, R.id.llayout_change_password, "field 'llayoutChangePassword' and method 'onClick'");
    target.llayoutChangePassword = Utils.castView(view, R.id.llayout_change_password, "field 'llayoutChangePassword'", LinearLayout.class);
    viewChangePassword = view;
    // The debouncing listener filters rapid repeated taps before doClick forwards to the
    // activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClick'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", Button.class);
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_change_email, "field 'llayoutChangeEmail' and method 'onClick'");
    target.llayoutChangeEmail = Utils.castView(view, R.id.llayout_change_email, "field 'llayoutChangeEmail'", LinearLayout.class);
    viewChangeEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'ivUserAvatar' and method 'onClick'");
    target.ivUserAvatar = Utils.castView(view, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
    viewUserAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    viewName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The email and phone text views only display data, so they are bound without a listener and
    // not kept for unbind.
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_change_phone, "field 'llayoutChangePhone' and method 'onClick'");
    target.llayoutChangePhone = Utils.castView(view, R.id.llayout_change_phone, "field 'llayoutChangePhone'", LinearLayout.class);
    viewChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button gets a listener only, and onClick matches it by R.id.iv_back.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyAccountActivity target = this.target;
    // A second unbind throws here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llayoutChangePassword = null;
    target.btnExit = null;
    target.llayoutChangeEmail = null;
    target.ivUserAvatar = null;
    target.tvName = null;
    target.tvEmail = null;
    target.tvPhone = null;
    target.llayoutChangePhone = null;

    // Removing the listeners stops the views from calling into the activity after unbind.
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewChangeEmail.setOnClickListener(null);
    viewChangeEmail = null;
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewName.setOnClickListener(null);
    viewName = null;
    viewChangePhone.setOnClickListener(null);
    viewChangePhone = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
