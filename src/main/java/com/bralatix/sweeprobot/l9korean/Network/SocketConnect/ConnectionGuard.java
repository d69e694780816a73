/*
 * Routes an already-built message string to one of the two sockets MyApplication holds: the second
 * socket whenever it reports connected, otherwise the main socket. Before falling back to the main
 * socket it can require a current serial number and an online device in the user data, showing a
 * toast and returning false when either is missing.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import android.content.Context;
import android.content.res.Resources;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class ConnectionGuard {

    /**
     * Passes true, so the serial-number and online checks apply; call sendChecked with false to
     * skip them.
     */
    public static boolean send(String data, Context context) {
        return sendChecked(data, true, context);
    }

    /**
     * 无 Context 版发送入口。语义与 {@link #sendChecked} 等价，
     * 用 {@link MyApplication} 的 Resources 作为 Toast 文案来源。
     */
    public static boolean sendWithoutContext(String data, boolean mustHasSerialNumber) {
        boolean sentResult = false;
        SocketClient cloudSocket = MyApplication.getInstance().getSocket();
        SocketClient localSocket = MyApplication.getInstance().getSecondSocket();
        // Only the main-socket path is guarded; a connected second socket gets the message with no
        // serial-number or online check.
        if (localSocket.isConnected()) {
            localSocket.send(data);
            sentResult = true;
        } else {
            // Null and empty serial numbers are both rejected, and this runs before the online
            // check, so only the no-device toast shows when both fail.
            if (mustHasSerialNumber && (MyApplication.getInstance().getUserData().getNowSn() == null || "".equals(MyApplication.getInstance().getUserData().getNowSn()))) {
                ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.homepage_no_device));
                return false;
            }
            if (mustHasSerialNumber && !MyApplication.getInstance().getUserData().isOnline()) {
                ToastUtil.showToast(MyApplication.getInstance(), MyApplication.getInstance().getResources().getString(R.string.homepage_robot_offline));
                return false;
            }
            cloudSocket.send(data);
            sentResult = true;
        }
        return sentResult;
    }

    public static boolean sendChecked(String data, boolean mustHasSerialNumber, Context context) {
        SocketClient cloudSocket = MyApplication.getInstance().getSocket();
        SocketClient localSocket = MyApplication.getInstance().getSecondSocket();
        if (localSocket.isConnected()) {
            localSocket.send(data);
            return true;
        } else {
            if (mustHasSerialNumber && (MyApplication.getInstance().getUserData().getNowSn() == null || "".equals(MyApplication.getInstance().getUserData().getNowSn()))) {
                ToastUtil.showToast(MyApplication.getInstance(), context.getResources().getString(R.string.homepage_no_device));
                return false;
            }
            if (mustHasSerialNumber && !MyApplication.getInstance().getUserData().isOnline()) {
                ToastUtil.showToast(MyApplication.getInstance(), context.getResources().getString(R.string.homepage_robot_offline));
                return false;
            }
            // True means the string was handed to the main socket; that socket's connection state
            // is not checked here.
            cloudSocket.send(data);
            return true;
        }
    }
}
