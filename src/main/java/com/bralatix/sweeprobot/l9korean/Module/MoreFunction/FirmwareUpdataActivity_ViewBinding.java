/*
 * Connects FirmwareUpdataActivity's annotated fields to their views in a given view tree, and
 * routes clicks on the update button and the back icon to the activity's onClick. unbind()
 * reverses this exactly once: it clears the fields and listeners and refuses a second call.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class FirmwareUpdataActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() and null afterwards, which is how a repeated unbind is detected.
   */
  private FirmwareUpdataActivity target;

  /**
   * The two clickable views are kept so that unbind() can remove their listeners after the
   * activity's fields are cleared.
   */
  private View viewBtnUpdata;

  private View viewIvBack;

  public FirmwareUpdataActivity_ViewBinding(final FirmwareUpdataActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field when the id is missing
    // or the view has another type, so the layout must contain every bound id.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvLatest = Utils.findRequiredViewAsType(source, R.id.tv_latest, "field 'tvLatest'", TextView.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'tvLatestVersion'", TextView.class);
    target.tvUpdata = Utils.findRequiredViewAsType(source, R.id.tv_updata, "field 'tvUpdata'", TextView.class);
    target.tvUpdataContent = Utils.findRequiredViewAsType(source, R.id.tv_updata_content, "field 'tvUpdataContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_updata, "field 'btnUpdata' and method 'onClick'");
    target.btnUpdata = Utils.castView(view, R.id.btn_updata, "field 'btnUpdata'", Button.class);
    viewBtnUpdata = view;
    // The debouncing listener drops a tap that follows another one too closely before it reaches
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUpdataCaption = Utils.findRequiredViewAsType(source, R.id.tv_updata_caption, "field 'tvUpdataCaption'", TextView.class);
    target.tvMcuVersion = Utils.findRequiredViewAsType(source, R.id.tv_mcu_version, "field 'tvMcuVersion'", TextView.class);
    target.llayoutMcuVersion = Utils.findRequiredViewAsType(source, R.id.llayout_mcu_version, "field 'llayoutMcuVersion'", LinearLayout.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The back icon has no field, only a click handler, so it is looked up without a cast.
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
    FirmwareUpdataActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.tvCurrentVersion = null;
    target.tvLatest = null;
    target.tvLatestVersion = null;
    target.tvUpdata = null;
    target.tvUpdataContent = null;
    target.btnUpdata = null;
    target.tvUpdataCaption = null;
    target.tvMcuVersion = null;
    target.llayoutMcuVersion = null;
    target.tvVersionName = null;
    target.tv_title = null;

    viewBtnUpdata.setOnClickListener(null);
    viewBtnUpdata = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
