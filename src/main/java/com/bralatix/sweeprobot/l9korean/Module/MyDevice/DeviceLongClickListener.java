/*
 * Handles a long press on one device row by showing a two-item menu, delete then rename. It passes
 * itself to DeviceMenuClickListener, so the chosen item can be resolved against this row's
 * adapter, position and data.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.R;

class DeviceLongClickListener implements View.OnLongClickListener {
    final DeviceAdapter adapter;
    final int position;
    final DeviceData data;

    DeviceLongClickListener(DeviceAdapter deviceAdapter, int position, DeviceData data) {
        this.adapter = deviceAdapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public boolean onLongClick(View v) {
        // The array order fixes the index the dialog reports: 0 is delete and 1 is rename,
        // matching the switch in DeviceMenuClickListener.
        String[] menus = new String[2];
        menus[0] = adapter.context.getString(R.string.dialog_delete);
        menus[1] = adapter.context.getString(R.string.dialog_change_name);
        // The ContextThemeWrapper applies the AlertDialogCustom style to the dialog.
        Dialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(adapter.context, R.style.AlertDialogCustom)).setItems(menus, new DeviceMenuClickListener(this)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return false;
    }
}
