/*
 * Binds WebViewActivity's views and click handling with ButterKnife. The constructor looks up each
 * view by id in source, casts it to its field's type and stores it on the activity. It sends
 * clicks on reject, agree and back to the activity's onClick. unbind clears those fields and
 * listeners, and it can be called only once.
 */
package com.bralatix.sweeprobot.l9korean.Module.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private WebViewActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View protoclRejectView;
  private View protocolAgreeView;
  private View ivBackView;

  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description if the id is absent from source.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.protocl_reject, "field 'protoclReject' and method 'onClick'");
    target.protoclReject = Utils.castView(view, R.id.protocl_reject, "field 'protoclReject'", TextView.class);
    protoclRejectView = view;
    // The debouncing listener drops repeat taps that come before it re-enables itself, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol_agree, "field 'protocolAgree' and method 'onClick'");
    target.protocolAgree = Utils.castView(view, R.id.protocol_agree, "field 'protocolAgree'", TextView.class);
    protocolAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.centerTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'centerTitle'", TextView.class);
    target.protoclBottomLl = Utils.findRequiredViewAsType(source, R.id.protocl_bottom_ll, "field 'protoclBottomLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.protoclReject = null;
    target.protocolAgree = null;
    target.ivBack = null;
    target.centerTitle = null;
    target.protoclBottomLl = null;

    // Removing the listeners stops the views from holding on to the activity.
    protoclRejectView.setOnClickListener(null);
    protoclRejectView = null;
    protocolAgreeView.setOnClickListener(null);
    protocolAgreeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
