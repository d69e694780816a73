/*
 * Acts on the item picked in the long-press menu, reaching the adapter, row position and device
 * data through the DeviceLongClickListener it was built with. Index 0 forwards the position to
 * onDeleteDevice. Index 1 forwards it to onRenameDevice only when the user type is 1, and
 * otherwise shows a no-permission toast.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.DialogInterface;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

class DeviceMenuClickListener implements DialogInterface.OnClickListener {
    final DeviceLongClickListener longClickListener;

    DeviceMenuClickListener(DeviceLongClickListener deviceLongClickListener) {
        this.longClickListener = deviceLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // With no listener set on the adapter, picking delete does nothing.
                if (this.longClickListener.adapter.listener != null) {
                    this.longClickListener.adapter.listener.onDeleteDevice(this.longClickListener.position);
                    return;
                }
                return;
            case 1:
                // Only the owner (user type 1) may rename the device
                if (this.longClickListener.data.getUserType() == 1) {
                    // A user of type 1 with no listener set gets neither a rename nor a toast.
                    if (this.longClickListener.adapter.listener != null) {
                        this.longClickListener.adapter.listener.onRenameDevice(this.longClickListener.position);
                        return;
                    }
                    return;
                }
                ToastUtil.showToast(this.longClickListener.adapter.context, R.string.device_no_permission);
                return;
            // Indexes other than 0 and 1 are ignored.
            default:
                return;
        }
    }
}
