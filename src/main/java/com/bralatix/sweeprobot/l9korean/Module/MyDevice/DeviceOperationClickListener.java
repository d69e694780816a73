/*
 * Opens the menu for a device when a device row's operation button is tapped, picking its items by
 * the device's userType: four items handled by OwnerDeviceMenuListener when it is 1, otherwise two
 * items handled by GuestDeviceMenuListener. The adapter, device and group position are captured at
 * bind time and read back by those handlers through this object's fields.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.R;

class DeviceOperationClickListener implements View.OnClickListener {
    final DeviceExpandableAdapter adapter;
    final DeviceData device;
    final int devicePosition;
    DeviceOperationClickListener(DeviceExpandableAdapter adapter, DeviceData device, int devicePosition) {
        this.adapter = adapter;
        this.device = device;
        this.devicePosition = devicePosition;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog;
        // The order of each options array fixes the index that the matching handler switches on,
        // so adding or reordering items must change both places.
        if (device.getUserType() == 1) {
            String[] options = {adapter.context.getString(R.string.device_change_device), adapter.context.getString(R.string.device_share_device), adapter.context.getString(R.string.dialog_delete), adapter.context.getString(R.string.dialog_change_name)};
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.context, R.style.AlertDialogCustom))
                    .setItems(options, new OwnerDeviceMenuListener(this));
            dialog = builder.create();
        } else {
            // Only change and delete are offered here, at indices 0 and 1.
            String[] options = {adapter.context.getString(R.string.device_change_device), adapter.context.getString(R.string.dialog_delete)};
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.context, R.style.AlertDialogCustom))
                    .setItems(options, new GuestDeviceMenuListener(this));
            dialog = builder.create();
        }
        // A tap outside the dialog dismisses it without calling any handler.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
