/*
 * Collects the home Wi-Fi name and password, then takes a device through UDP setup commands. The
 * SSID field starts with the phone's current network, and a popup lists 2.4 GHz scan results,
 * which a getWifi reply can later replace. Next stores the typed values and opens system settings
 * with request code 100; on return, ConnectDeviceActivity is started with the name, password and
 * the wifiConfigureExtraKey flag under request code 50. When WifiConnector's callback reports a
 * connection, connectHandler broadcasts getSn, or setSta directly if the flag is set, and each ok
 * reply sends the next command. After applyCfg the screen opens ConfigureActivity with the device
 * SN, or in flag mode returns result 50 and closes.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.UdpDiscoveryClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入WiFi
 */
public class InputWiFiActivity extends BaseActivity {

    @BindView(R.id.edt_SSID)
    EditText edtSSID;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.progress_WiFi_show)
    ProgressBar progressWiFiShow;
    @BindView(R.id.btn_WiFi_show)
    ImageButton btnWiFiShow;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_password_show)
    ImageButton btnPasswordShow;
    @BindView(R.id.iv_WiFi_select_background)
    ImageView ivWiFiSelectBackground;

    /**
     * Toggled by btn_password_show and decides which input type the password field gets next.
     */
    private boolean passwordVisible = false;
    private WifiSelectPopup wifiListPopup;

    private WifiConnector wifiHelper;

    /**
     * Set when Next is clicked and read when setSta is broadcast, from either the handler or a
     * getID reply.
     */
    private String ssid, password;

    private UserData userData;

    private UdpDiscoveryClient socketClient;

    private Handler connectHandler;

    /**
     * Null if the connection info is null; otherwise the phone's current network name without its
     * surrounding quotes.
     */
    private String currentSsid;

    /**
     * Taken from the getSn reply, then sent in getID and passed to ConfigureActivity.
     */
    private String deviceSn;

    /**
     * The same list instance is given to wifiListPopup, so changes show after notifyDataChanged;
     * it is never reassigned, only cleared and refilled.
     */
    private ArrayList<String> wifiSsidList = new ArrayList<>();

    /**
     * Keeps only 2.4 GHz networks: a result at 2437 MHz is added, one at 5180 MHz is skipped.
     * Names lose their quotes and are added only if not already listed, so the list grows without
     * being cleared. wifiListPopup is created in initData, which must therefore have run first.
     */
    public void collectWifiSsids() {
        ArrayList<ScanResult> scanResults = (ArrayList<ScanResult>) wifiHelper.getScanResults();
        for (ScanResult scanResult : scanResults) {
            if (scanResult.frequency >= 2400 && scanResult.frequency < 2500) {
                boolean isNew = true;
                for (String wifiSsid : wifiSsidList) {
                    if (wifiSsid.equals(scanResult.SSID.replace("\"", ""))) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    wifiSsidList.add(scanResult.SSID.replace("\"", ""));
                }
            }
        }
        wifiListPopup.notifyDataChanged();
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        wifiHelper = new WifiConnector(this);
        WifiInfo connectionInfo = wifiHelper.getWifiManager().getConnectionInfo();
        if (connectionInfo != null) {
            // WifiInfo reports the SSID in quotes, e.g. "\"Home\"", which becomes Home here.
            currentSsid = connectionInfo.getSSID().replace("\"", "");
        }
        if (currentSsid != null && !currentSsid.isEmpty()) {
            // edtSSID is bound in initData, so this also needs initData to have run before
            // setupListeners.
            edtSSID.setText(currentSsid);
        }
        wifiHelper.setCallback(new WifiConnector.ConnectCallback() {
            @Override
            public void onResult(boolean isConnect) {
                // Posts 0 on connect and 1 on failure to connectHandler, which is assigned after
                // this registration.
                connectHandler.sendEmptyMessage(isConnect ? 0 : 1);
            }
        });

        // Fills the popup's list from the last scan before any device reply arrives.
        collectWifiSsids();

        connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        socketClient = MyApplication.getInstance().getUdp();
                        // With the flag set, getSn and getID are skipped and the typed credentials
                        // go straight to setSta.
                        if (!getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false)) {
                            socketClient.broadcast(SocketUdpCommands.getSnCommand());
                        } else {
                            socketClient.broadcast(SocketUdpCommands.setStaCommand(ssid, password));
                        }
                    }
                    break;
                    case 1: {
                        hideLoading();
                        ToastUtil.showToast(InputWiFiActivity.this, R.string.configure_device_wifi_reconnect_fail);
                    }
                    break;
                    case 2: {
                        // Reached only after applyCfg succeeds in flag mode.
                        setResult(50);
                        finish();
                    }
                    break;
                }
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.connect_home_wifi);
        addContentLayout(R.layout.activity_input_wifi);
        ButterKnife.bind(this);
        // The popup shares wifiSsidList, so later edits to that list reach it without a new popup.
        wifiListPopup = new WifiSelectPopup(this, wifiSsidList);
        wifiListPopup.setListener(new WifiSelectPopup.SelectListener() {
            @Override
            public void onSelected(String selectedWiFi) {
                edtSSID.setText(selectedWiFi);
            }

            @Override
            public void onDismiss() {
                // The background shown when the list opens is hidden on dismissal, whether or not
                // a network was picked.
                ivWiFiSelectBackground.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50 && resultCode == 50) {
            setResult(50);
            finish();
        } else if (requestCode == 100) {
            Intent userIntent = new Intent(this, ConnectDeviceActivity.class);
            String homeWifiName = edtSSID.getText().toString().trim();
            String homeWifiPassword = edtPassword.getText().toString().trim();
            userIntent.putExtra("home_wifi_name",homeWifiName);
            userIntent.putExtra("home_wifi_pwd",homeWifiPassword);
            userIntent.putExtra(GeneralSettingsActivity.wifiConfigureExtraKey, getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false));
            // The flag is passed on unchanged, so the next screen runs in the same mode.
            startActivityForResult(userIntent, 50);
        }
    }

    @OnClick({R.id.btn_WiFi_show, R.id.btn_password_show, R.id.btn_next})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //无线网络列表
            case R.id.btn_WiFi_show: {
                ivWiFiSelectBackground.setVisibility(View.VISIBLE);
                // The dimmed background is shown first and hidden again by the popup's onDismiss.
                wifiListPopup.showBelow(edtSSID);
            }
            break;

            case R.id.btn_next: {
                // The typed network is what setSta sends.
                ssid = edtSSID.getText().toString().trim();
                password = edtPassword.getText().toString().trim();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // onActivityResult matches this request code 100 and continues to
                // ConnectDeviceActivity.
                startActivityForResult(intent, 100);
            }
            break;
            //密码可见
            case R.id.btn_password_show: {
                if (!passwordVisible) {
                    passwordVisible = true;
                    btnPasswordShow.setImageResource(R.drawable.button_password_show);
                    // Toggling the input type shows or masks the text without changing it.
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisible = false;
                    btnPasswordShow.setImageResource(R.drawable.button_password_hide);
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wifiHelper != null) {
            wifiHelper.cancel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketUdpResponse socketUdpResponse) {
        if (socketUdpResponse.isTimeOut()) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_timeout);
            return;
        }

        // Comparing from the literal means a null result does not throw here; it falls into the
        // not-ok branch below.
        if ("invalue cmd".equals(socketUdpResponse.getResult())) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_invalue);
            return;
        }

        if (!"ok".equals(socketUdpResponse.getResult())) {
            //处理错误
            ToastUtil.showToast(this, R.string.configure_faile);
            return;
        }

        //成功
        String cmd = socketUdpResponse.getCmd();
        int cmdCode = -1;
        // Maps the command name to a step number; any other name leaves -1 and the response is
        // ignored.
        switch (cmd) {
            case "getSn": {
                cmdCode = 0;
            }
            break;

            case "getID": {
                cmdCode = 1;
            }
            break;

            case "setSta": {
                cmdCode = 2;
            }
            break;

            case "setAp": {
                cmdCode = 3;
            }
            break;

            case "applyCfg": {
                cmdCode = 4;
            }
            break;

            case "getWifi": {
                cmdCode = 5;
            }
            break;
        }

        switch (cmdCode) {
            case 0: {
                deviceSn = socketUdpResponse.getSn();
                // The SN from the device's own reply, not typed text, is used for getID.
                socketClient.broadcast(SocketUdpCommands.getIdCommand(userData.getUserId(), deviceSn));
            }
            break;

            case 1: {
                // Sends the SSID and password stored when Next was clicked.
                socketClient.broadcast(SocketUdpCommands.setStaCommand(ssid, password));
            }
            break;

            case 2: {
                socketClient.broadcast(SocketUdpCommands.applyCfgCommand());
            }
            break;

            case 3: {
                socketClient.broadcast(SocketUdpCommands.applyCfgCommand());
            }
            break;

            case 4: {
                hideLoading();
                ToastUtil.showToast(this, R.string.configure_success_description);

                // Without the flag this screen opens device configuration; with it, the flow
                // finishes through connectHandler.
                if (!getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false)) {
                    //跳转到相应的配网流程
                    Intent configureIntent = new Intent(this, ConfigureActivity.class);
                    configureIntent.putExtra("intent_extra_SN", deviceSn);
                    startActivityForResult(configureIntent, 50);
                    return;
                }

                // Finishing runs through connectHandler's case 2, which sets result 50 before
                // closing.
                connectHandler.sendEmptyMessage(2);
            }
            break;

            case 5: {
                //更新WiFi列表
                List<String> wifiList = socketUdpResponse.getWifi_list();
                // A null list leaves the current entries and progress bar untouched.
                if (wifiList != null) {
                    // Cleared first, so the device's list replaces the names from the phone's own
                    // scan.
                    wifiSsidList.clear();
                    for (String s : wifiList) {
                        // Empty names are skipped and repeats kept once: ["A", "", "A", "B"]
                        // becomes [A, B].
                        if (s.isEmpty()) {
                            continue;
                        }
                        boolean isNew = true;
                        for (String oldS : wifiSsidList) {
                            if (s.equals(oldS)) {
                                isNew = false;
                                break;
                            }
                        }
                        if (isNew) {
                            wifiSsidList.add(s);
                        }
                    }
                    // If every name was empty, the list stays cleared and the progress bar stays
                    // visible; the popup is refreshed either way.
                    if (wifiSsidList.size() > 0) {
                        progressWiFiShow.setVisibility(View.GONE);
                        btnWiFiShow.setVisibility(View.VISIBLE);
                    }
                    wifiListPopup.notifyDataChanged();
                }
            }
            break;
        }
    }
}
