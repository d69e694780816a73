/*
 * Binds AppUpdataActivity's version text views and update button from the inflated layout, in the
 * form of ButterKnife's generated bindings. Clicks on the update button and on the back icon are
 * routed to the activity's onClick. The back icon has no field on the activity, so its view is
 * kept only here, for unbinding. unbind clears the six fields, detaches both listeners and refuses
 * a second call.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class AppUpdataActivity_ViewBinding implements Unbinder {
  private AppUpdataActivity target;

  private View viewBtnUpdata;

  private View viewIvBack;

  public AppUpdataActivity_ViewBinding(final AppUpdataActivity target, View source) {
    this.target = target;

    View view;
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvUpdata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tvUpdata'", TextView.class);
    target.tvUpdataContent = Utils.findRequiredViewAsType(source, R.id.tv_updata_content, "field 'tvUpdataContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onClick'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", Button.class);
    viewBtnUpdata = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the click method is bound for iv_back, so this lookup has no cast and no activity field
    // to fill.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppUpdataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrentVersion = null;
    target.tvLatest = null;
    target.tvLatestVersion = null;
    target.tvUpdata = null;
    target.tvUpdataContent = null;
    target.btnUpdata = null;

    // Listeners are removed through the stored views because the activity fields have already been
    // nulled, and iv_back never had a field.
    viewBtnUpdata.setOnClickListener(null);
    viewBtnUpdata = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
