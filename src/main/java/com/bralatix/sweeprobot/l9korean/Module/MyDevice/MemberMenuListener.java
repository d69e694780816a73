/*
 * Acts on a choice from the member menu: when the captured device's userType is 1, item 0 reports
 * onMemberDelete and item 1 onMemberNote, each with the device and member positions. For any other
 * userType every choice only shows a no-permission toast.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.DialogInterface;

import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

class MemberMenuListener implements DialogInterface.OnClickListener {

    final MemberMenuClickListener parent;

    MemberMenuListener(MemberMenuClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The check happens at choice time, using the device object captured when the row was
        // bound.
        if (parent.device.getUserType() == 1) {
            switch (which) {
                case 0: {
                    if (parent.adapter.actionListener != null) {
                        parent.adapter.actionListener.onMemberDelete(parent.devicePosition, parent.memberPosition);
                    }
                }
                break;
                case 1: {
                    if (parent.adapter.actionListener != null) {
                        parent.adapter.actionListener.onMemberNote(parent.devicePosition, parent.memberPosition);
                    }
                }
                break;
                // Indices other than 0 and 1 are ignored.
                default:
                    break;
            }
        } else {
            ToastUtil.showToast(parent.adapter.context, R.string.device_no_permission);
        }

    }
}
