/*
 * Sends a device-info query for the user's current robot over the socket. When a reply of info
 * type 21019 arrives, it parses the data into SweepWiFiData and fills eight text views: compile
 * version, MCU version, AP id and IP, and station id, IP, MAC and signal.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.os.Bundle;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepWiFiData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

/**
 * Shows the versions and Wi-Fi details the current robot reports for info type 21019.
 */
public class WiFiInformationActivity extends BaseActivity {

    private TextView tvCompileVer, tvMcuVer, tvApId, tvApIp, tvStaId, tvStaIp, tvStaMac, tvStaSignal;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.wifi_information);
        addContentLayout(R.layout.activity_wifi_information);
        tvCompileVer = (TextView) findViewById(R.id.tv_compile_ver);
        tvMcuVer = (TextView) findViewById(R.id.tv_mcu_ver);
        tvApId = (TextView) findViewById(R.id.tv_ap_id);
        tvApIp = (TextView) findViewById(R.id.tv_ap_ip);
        tvStaId = (TextView) findViewById(R.id.tv_sta_id);
        tvStaIp = (TextView) findViewById(R.id.tv_sta_ip);
        tvStaMac = (TextView) findViewById(R.id.tv_sta_mac);
        tvStaSignal = (TextView) findViewById(R.id.tv_sta_signal);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        UserData userData = MyApplication.getInstance().getUserData();
        // The loading indicator is shown only if the request went out, since only a reply hides it.
        if (ConnectionGuard.send(RobotCommands.queryDeviceInfo(userData.getNowSn()), this)) {
            showLoading();
        }
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        // Replies of other types are left to the base class; this type ends the loading state
        // whether or not its data parses.
        if (socketResponse.getInfoType() == 21019) {
            hideLoading();
            // When toObject yields null, the loading indicator is still hidden but every field
            // keeps its previous text.
            SweepWiFiData data = RobotCommands.toObject(socketResponse.getData(), SweepWiFiData.class);
            if (data != null) {
                // These two values go through String.valueOf; if their getters return an int,
                // setText(int) would instead look the value up as a string resource id.
                tvCompileVer.setText(String.valueOf(data.getCompileVer()));
                tvMcuVer.setText(data.getMcuVer());
                tvApId.setText(data.getApId());
                tvApIp.setText(data.getApIp());
                tvStaId.setText(data.getStaId());
                tvStaIp.setText(data.getStaIp());
                tvStaMac.setText(data.getStaMac());
                tvStaSignal.setText(String.valueOf(data.getStaSignal()));
            }
        }
    }
}
