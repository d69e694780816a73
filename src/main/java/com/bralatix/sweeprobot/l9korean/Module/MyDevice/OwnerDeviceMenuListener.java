/*
 * Maps each owner menu choice to one OnDeviceActionListener callback with the device's group
 * position: 0 change, 1 share, 2 delete and 3 rename. Each call is skipped when the adapter has no
 * listener.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.DialogInterface;

/**
 * Handles choices from the four-item owner menu. The case numbers must match the order of the
 * options array built in DeviceOperationClickListener.
 */
class OwnerDeviceMenuListener implements DialogInterface.OnClickListener {

    final DeviceOperationClickListener parent;

    OwnerDeviceMenuListener(DeviceOperationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any index outside 0 to 3 falls to the default and does nothing.
        switch (which) {
            case 0: {
                // The listener is read from the adapter at choice time, so one set after the menu
                // opened is still used.
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceChange(parent.devicePosition);

                }
            }
            break;
            case 1: {
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceShare(parent.devicePosition);

                }
            }
            break;
            case 2: {
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceDelete(parent.devicePosition);

                }
            }
            break;
            case 3: {
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceRename(parent.devicePosition);

                }
            }
            break;
            default:
                break;
        }
    }
}
