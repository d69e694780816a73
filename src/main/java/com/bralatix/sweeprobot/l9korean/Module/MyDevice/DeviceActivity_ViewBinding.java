/*
 * Binds five of DeviceActivity's views by id from the given root view and wires the back and
 * device-operation icons so that their clicks reach the activity's single onClick method. The two
 * clickable views are kept in fields so that unbind can remove their listeners and drop the
 * references. unbind also nulls every bound field in the activity and throws if it is called a
 * second time.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceActivity_ViewBinding implements Unbinder {
  private DeviceActivity target;

  /**
   * Held so unbind can detach the click listener set on this view.
   */
  private View viewBack;

  private View viewDeviceOperation;

  public DeviceActivity_ViewBinding(final DeviceActivity target, View source) {
    this.target = target;

    View view;
    target.tvRobotStatus = Utils.findRequiredViewAsType(source, R.id.tv_robot_status, "field 'tvRobotStatus'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.recycleViewDevice = Utils.findRequiredViewAsType(source, R.id.recycleView_device, "field 'recycleViewDevice'", RecyclerView.class);
    target.layoutRecyclerviewRefreshDevice = Utils.findRequiredViewAsType(source, R.id.layout_recyclerview_refresh_device, "field 'layoutRecyclerviewRefreshDevice'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    viewBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks and forwards each accepted click,
    // with its view, to target.onClick; both icons share that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_operation, "method 'onClick'");
    viewDeviceOperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRobotStatus = null;
    target.viewPager = null;
    target.pageIndicatorView = null;
    target.recycleViewDevice = null;
    target.layoutRecyclerviewRefreshDevice = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // callback into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDeviceOperation.setOnClickListener(null);
    viewDeviceOperation = null;
  }
}
