/*
 * Handles a choice from the two-item guest device menu built by DeviceOperationClickListener: item
 * 0 calls onDeviceChange and item 1 calls onDeviceDelete, each with the device's group position.
 * Nothing happens when the adapter has no listener.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.DialogInterface;

class GuestDeviceMenuListener implements DialogInterface.OnClickListener {

    final DeviceOperationClickListener parent;

    GuestDeviceMenuListener(DeviceOperationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The case numbers follow the guest options array order, change then delete.
        switch (which) {
            case 0: {
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceChange(parent.devicePosition);
                }
            }
            break;
            case 1: {
                if (parent.adapter.actionListener != null) {
                    parent.adapter.actionListener.onDeviceDelete(parent.devicePosition);

                }
            }
            break;
            default:
                break;
        }
    }
}
