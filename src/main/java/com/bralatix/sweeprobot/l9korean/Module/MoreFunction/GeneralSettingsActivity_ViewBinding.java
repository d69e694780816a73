/*
 * ButterKnife binding for GeneralSettingsActivity. The constructor looks up views in the source
 * view and stores eleven of them in the activity's fields. It also routes clicks on ten views to
 * the activity's single onClick(View), which receives the clicked view. unbind reverses this and
 * may run only once: afterwards the activity holds none of these views and the clicked views have
 * no listeners.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class GeneralSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which treats null here as a sign that it was already called.
   */
  private GeneralSettingsActivity target;

  /**
   * Each *View field keeps a clicked view only so unbind can remove its listener. Four of them
   * (ivBackView, llayoutVetifyRobotView, llayoutLanguageView, llayoutControlView) have no matching
   * activity field.
   */
  private View llayoutWifiConfigureView;

  private View llayoutWifiInformationView;

  private View llayoutProtocolView;

  private View llayoutVersionView;

  private View llayoutDebugView;

  private View llayoutFirmwareVersionView;

  private View ivBackView;

  private View llayoutVetifyRobotView;

  private View llayoutLanguageView;

  private View llayoutControlView;

  public GeneralSettingsActivity_ViewBinding(final GeneralSettingsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when the id
    // is missing from source. castView throws likewise if the view is not a LinearLayout, so a
    // layout mismatch fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.llayout_wifi_configure, "field 'llayoutWifiConfigure' and method 'onClick'");
    target.llayoutWifiConfigure = Utils.castView(view, R.id.llayout_wifi_configure, "field 'llayoutWifiConfigure'", LinearLayout.class);
    llayoutWifiConfigureView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. After a click,
    // further clicks are dropped until the main thread re-enables it, so two quick taps, even on
    // different rows, reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_wifi_information, "field 'llayoutWifiInformation' and method 'onClick'");
    target.llayoutWifiInformation = Utils.castView(view, R.id.llayout_wifi_information, "field 'llayoutWifiInformation'", LinearLayout.class);
    llayoutWifiInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_protocol, "field 'llayoutProtocol' and method 'onClick'");
    target.llayoutProtocol = Utils.castView(view, R.id.llayout_protocol, "field 'llayoutProtocol'", LinearLayout.class);
    llayoutProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_version, "field 'llayoutVersion' and method 'onClick'");
    target.llayoutVersion = Utils.castView(view, R.id.llayout_version, "field 'llayoutVersion'", LinearLayout.class);
    llayoutVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four views and tvDebug are stored only for the activity to update; they get no click
    // handling, and a wrong view type throws here.
    target.tvVersionPoint = Utils.findRequiredViewAsType(source, R.id.tv_version_new_point, "field 'tvVersionPoint'", ImageView.class);
    target.tvFirmwareVersionNewPoint = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version_new_point, "field 'tvFirmwareVersionNewPoint'", ImageView.class);
    target.tvVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_version_new, "field 'tvVersionNew'", TextView.class);
    target.tvFirmwareVersionNew = Utils.findRequiredViewAsType(source, R.id.tv_firmware_version_new, "field 'tvFirmwareVersionNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_debug, "field 'llayoutDebug' and method 'onClick'");
    target.llayoutDebug = Utils.castView(view, R.id.llayout_debug, "field 'llayoutDebug'", LinearLayout.class);
    llayoutDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvDebug = Utils.findRequiredViewAsType(source, R.id.tv_debug, "field 'tvDebug'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_firmware_version, "field 'llayoutFirmwareVersion' and method 'onClick'");
    target.llayoutFirmwareVersion = Utils.castView(view, R.id.llayout_firmware_version, "field 'llayoutFirmwareVersion'", LinearLayout.class);
    llayoutFirmwareVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound only for clicks, so the description names just the method and no activity field
    // receives the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_vetify_robot, "method 'onClick'");
    llayoutVetifyRobotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_language, "method 'onClick'");
    llayoutLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_control, "method 'onClick'");
    llayoutControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GeneralSettingsActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even while the activity instance
    // lives on.
    target.llayoutWifiConfigure = null;
    target.llayoutWifiInformation = null;
    target.llayoutProtocol = null;
    target.llayoutVersion = null;
    target.tvVersionPoint = null;
    target.tvFirmwareVersionNewPoint = null;
    target.tvVersionNew = null;
    target.tvFirmwareVersionNew = null;
    target.llayoutDebug = null;
    target.tvDebug = null;
    target.llayoutFirmwareVersion = null;

    // Each listener reaches the activity through the captured target, so it is removed before the
    // view reference is dropped.
    llayoutWifiConfigureView.setOnClickListener(null);
    llayoutWifiConfigureView = null;
    llayoutWifiInformationView.setOnClickListener(null);
    llayoutWifiInformationView = null;
    llayoutProtocolView.setOnClickListener(null);
    llayoutProtocolView = null;
    llayoutVersionView.setOnClickListener(null);
    llayoutVersionView = null;
    llayoutDebugView.setOnClickListener(null);
    llayoutDebugView = null;
    llayoutFirmwareVersionView.setOnClickListener(null);
    llayoutFirmwareVersionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    llayoutVetifyRobotView.setOnClickListener(null);
    llayoutVetifyRobotView = null;
    llayoutLanguageView.setOnClickListener(null);
    llayoutLanguageView = null;
    llayoutControlView.setOnClickListener(null);
    llayoutControlView = null;
  }
}
