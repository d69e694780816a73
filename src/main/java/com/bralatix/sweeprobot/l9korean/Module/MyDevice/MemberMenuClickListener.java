/*
 * Shows a two-item menu of delete and note when a member row's edit button is tapped, handing the
 * captured adapter, device, group position and member position to MemberMenuListener. Rights are
 * not checked when the menu opens; MemberMenuListener checks the device's userType once an item is
 * chosen.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.R;

class MemberMenuClickListener implements View.OnClickListener {

    final DeviceExpandableAdapter adapter;
    final DeviceData              device;
    final int                     devicePosition;
    final int                     memberPosition;

    MemberMenuClickListener(DeviceExpandableAdapter adapter, DeviceData device, int devicePosition, int memberPosition) {
        this.adapter = adapter;
        this.device = device;
        this.devicePosition = devicePosition;
        this.memberPosition = memberPosition;
    }

    @Override
    public void onClick(View view) {
        // Delete must stay at index 0 and note at index 1 to match the cases in
        // MemberMenuListener.
        String[] options = {adapter.context.getString(R.string.dialog_delete), adapter.context.getString(R.string.dialog_note)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(adapter.context, R.style.AlertDialogCustom))
                .setItems(options, new MemberMenuListener(this));
        Dialog dialog = builder.create();
        // A tap outside the dialog closes it without calling MemberMenuListener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
