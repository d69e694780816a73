/*
 * Moves the phone onto the robot's WiFi network and then runs a chain of UDP commands that hands
 * the home WiFi credentials to the robot. onResume records the SSID the phone is currently on. The
 * Next button clears existing sockets and connects to that SSID through WifiConnector, whose
 * result arrives on connectHandler. On success, a first command is broadcast, and each "ok" reply
 * delivered by EventBus to receiveSocketResponse triggers the next one. The order is getSn, getID,
 * setSta, applyCfg. In the reconfigure mode selected by an intent extra, the chain starts at
 * setSta instead.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.UdpDiscoveryClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ClickUtil;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectDeviceActivity extends BaseActivity {
    @BindView(R.id.wifi_name)
    TextView wifiName;
    @BindView(R.id.btn_next)
    Button btnNext;
    private UdpDiscoveryClient socketClient;
    /**
     * The serial from the getSn reply, reused in the getID command and passed on to
     * ConfigureActivity.
     */
    private String deviceSn;
    private UserData userData;
    private String homeWifiName, homeWifiPassword;
    private String ssid;
    private String currentSsid;
    private WifiInfo wifiInfo;
    private WifiConnector wifiConnector;

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        socketClient = MyApplication.getInstance().getUdp();
        userData = MyApplication.getInstance().getUserData();
        // The home network credentials come from the starting intent and are what setSta sends to
        // the robot.
        homeWifiName = getIntent().getStringExtra("home_wifi_name");
        homeWifiPassword = getIntent().getStringExtra("home_wifi_pwd");
        wifiConnector = new WifiConnector(this);
        wifiConnector.setCallback(new WifiConnector.ConnectCallback() {
            @Override
            public void onResult(boolean success) {
                // The connector callback can arrive off the main thread, so results go through
                // connectHandler. Message 0 means connected, 1 means failed.
                connectHandler.sendEmptyMessage(success ? 0 : 1);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.connect_device_wifi);
        addContentLayout(R.layout.activity_conn_device);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 50 travels back up the stack: each screen that receives it sets it on itself
        // and finishes, closing the whole configuration flow.
        if (requestCode == 50 && resultCode == 50) {
            setResult(50);
            finish();
        }
    }

    @OnClick({R.id.btn_next})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.btn_next && !ClickUtil.isFastClick()) {
            if (homeWifiName.isEmpty()) {
                ToastUtil.showToast(ConnectDeviceActivity.this, R.string.configure_input_SSID);
                return;
            }
            showLoading();
            // Existing socket and NSD state are cleared before switching networks, and the UDP
            // client is fetched again in connectHandler after connecting.
            MyApplication.getInstance().closeSocket();
            NsdDiscovery.getInstance().reset();
            Logger.debug("deviceWIfi--" + ssid);
            // ssid is the network name recorded in onResume; it is connected to with an empty
            // password.
            wifiConnector.connect(ssid, "", 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketUdpResponse response) {
        if (response.isTimeOut()) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_timeout);
            return;
        }
        // A timeout or an "invalue cmd" reply ends the chain with a message, and no further
        // command is sent.
        if ("invalue cmd".equals(response.getResult())) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_invalue);
            return;
        }

        if ("ok".equals(response.getResult())) {
            // Each "ok" advances the chain by one command based on which command replied. An "ok"
            // for any other command is ignored and the loading indicator stays shown.
            switch (response.getCmd()) {
                case "getSn":
                    deviceSn = response.getSn();
                    socketClient.broadcast(SocketUdpCommands.getIdCommand(userData.getUserId(), deviceSn));
                    break;
                case "getID":
                    socketClient.broadcast(SocketUdpCommands.setStaCommand(homeWifiName, homeWifiPassword));
                    break;
                case "setSta":
                    socketClient.broadcast(SocketUdpCommands.applyCfgCommand());
                    break;
                case "applyCfg":
                    hideLoading();
                    ToastUtil.showToast(this, R.string.configure_success_description);
                    // In a first-time setup, ConfigureActivity opens with the serial. In
                    // reconfigure mode the screen closes with result 50 through connectHandler.
                    if (!getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false)) {
                        Intent intent = new Intent(this, ConfigureActivity.class);
                        intent.putExtra("intent_extra_SN", deviceSn);
                        startActivityForResult(intent, 50);
                    } else {
                        connectHandler.sendEmptyMessage(2);
                    }
                    break;
                default:
                    break;
            }
            return;
        }

        hideLoading();
        ToastUtil.showToast(this, R.string.configure_faile);
    }

    private Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The UDP client is fetched again because closeSocket ran before the network
                    // switch.
                    socketClient = MyApplication.getInstance().getUdp();
                    if (!getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false)) {
                        // First-time setup starts by reading the serial. Reconfiguration skips
                        // straight to sending the home credentials.
                        socketClient.broadcast(SocketUdpCommands.getSnCommand());
                    } else {
                        socketClient.broadcast(SocketUdpCommands.setStaCommand(homeWifiName, homeWifiPassword));
                    }
                    break;
                case 1:
                    hideLoading();
                    ToastUtil.showToast(ConnectDeviceActivity.this, R.string.configure_device_wifi_reconnect_fail);
                    break;
                case 2:
                    setResult(50);
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a connection still in progress when the screen goes away.
        if (wifiConnector != null)
            wifiConnector.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wifiInfo = wifiConnector.getWifiManager().getConnectionInfo();
        if (wifiInfo != null) {
            // Android reports the SSID wrapped in double quotes when it is valid UTF-8, so the
            // quotes are removed for display.
            currentSsid = wifiInfo.getSSID().replace("\"", "");
        }
        wifiName.setText(getString(R.string.current_wifi) + currentSsid);
        // This drops the first and last characters, which are the quotes. For example, "\"MyNet\""
        // becomes MyNet, the name used by the Next button.
        ssid = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
    }
}
