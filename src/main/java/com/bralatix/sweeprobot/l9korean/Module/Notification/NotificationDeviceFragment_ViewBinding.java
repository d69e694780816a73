/*
 * Sets NotificationDeviceFragment's recyclerView field from the view with id recyclerView when
 * ButterKnife binds it, and fails if that view is missing or of another type. unbind clears the
 * field and works only once; a second call throws IllegalStateException.
 */
package com.bralatix.sweeprobot.l9korean.Module.Notification;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bralatix.sweeprobot.l9korean.R;

public class NotificationDeviceFragment_ViewBinding implements Unbinder {
  private NotificationDeviceFragment target;

  public NotificationDeviceFragment_ViewBinding(NotificationDeviceFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
