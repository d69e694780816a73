/*
 * Binds DeviceActivity1's device RecyclerView and SmartRefreshLayout by id from the given root
 * view into the activity's fields, and clears those fields again on unbind.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DeviceActivity1_ViewBinding implements Unbinder {
  private DeviceActivity1 target;

  public DeviceActivity1_ViewBinding(DeviceActivity1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the root or the
    // view has a different type.
    target.recycleViewDevice = Utils.findRequiredViewAsType(source, R.id.recycleView_device, "field 'recycleViewDevice'", RecyclerView.class);
    target.layoutRecyclerviewRefreshDevice = Utils.findRequiredViewAsType(source, R.id.layout_recyclerview_refresh_device, "field 'layoutRecyclerviewRefreshDevice'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceActivity1 target = this.target;
    // A second unbind call throws here, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewDevice = null;
    target.layoutRecyclerviewRefreshDevice = null;
  }
}
