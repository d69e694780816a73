/*
 * Wires NotificationFragmentActivity's views by id when ButterKnife binds it. The pager, both tab
 * labels and both underline views go into fields, and the two labels and the back arrow forward
 * their clicks to the activity's onClick. Binding fails with the quoted field or method name if a
 * view is missing. unbind nulls those fields and detaches the three click listeners; a second
 * unbind throws IllegalStateException.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class NotificationFragmentActivity_ViewBinding implements Unbinder {
  private NotificationFragmentActivity target;

  /**
   * Each view that has a click listener is kept here so that unbind can detach its listener.
   */
  private View deviceView;

  /**
   * The back arrow binds only a method, so this is the only reference to it on either side.
   */
  private View backView;

  private View serverView;

  public NotificationFragmentActivity_ViewBinding(final NotificationFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    target.viewPaper = Utils.findRequiredViewAsType(source, R.id.viewPaper, "field 'viewPaper'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_device, "field 'tvDevice' and method 'onClick'");
    target.tvDevice = Utils.castView(view, R.id.tv_device, "field 'tvDevice'", TextView.class);
    deviceView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on another, so a quick
    // double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server, "field 'tvServer' and method 'onClick'");
    target.tvServer = Utils.castView(view, R.id.tv_server, "field 'tvServer'", TextView.class);
    serverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewLineDevice = Utils.findRequiredView(source, R.id.view_line_device, "field 'viewLineDevice'");
    target.viewLineServer = Utils.findRequiredView(source, R.id.view_line_server, "field 'viewLineServer'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotificationFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPaper = null;
    target.tvDevice = null;
    target.tvServer = null;
    target.viewLineDevice = null;
    target.viewLineServer = null;

    // Clearing the listeners drops their references to the activity, as each listener captured the
    // target.
    deviceView.setOnClickListener(null);
    deviceView = null;
    serverView.setOnClickListener(null);
    serverView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
