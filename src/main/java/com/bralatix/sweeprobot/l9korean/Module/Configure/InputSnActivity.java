/*
 * Lets the user type a device SN, reconnects the phone to the Wi-Fi network passed in as
 * intent_extra_SSID, then walks the device through UDP commands: getID with the user ID and SN,
 * setSta with the intent's last SSID and password, then applyCfg. WifiConnector reports the
 * connect result through a callback that posts 0 or 1 to connectHandler; case 0 fetches the app's
 * UDP client and sends the first broadcast. Replies arrive as SocketUdpResponse events on the main
 * thread, and each ok reply sends the next command. applyCfg success opens ConfigureActivity with
 * the SN under request code 50, and a result of 50 from it closes this screen with the same
 * result.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.UdpDiscoveryClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 输入SN
 */
public class InputSnActivity extends BaseActivity {

    @BindView(R.id.edt_sn)
    EditText edtSn;
    @BindView(R.id.btn_next)
    Button btnNext;

    /**
     * Supplies the user ID sent in the getID command.
     */
    private UserData userData;

    /**
     * Set only when Next passes the empty check, and read later by the handler and when
     * ConfigureActivity is opened, so both use the SN as typed at that click.
     */
    private String snInput;

    private Handler connectHandler;

    /**
     * The network the phone joins before any command is sent.
     */
    private String ssid;

    /**
     * Sent in setSta instead of ssid, so the device is given this network, not the one the phone
     * joined.
     */
    private String lastSsid;

    private String ssidPassword;

    private WifiConnector wifiHelper;

    /**
     * Stays null until connectHandler handles message 0, and every later broadcast in
     * receiveSocketResponse uses it.
     */
    private UdpDiscoveryClient socketClient;

    /**
     * Uses the activity context and a long toast, while toastScanPermissionDeniedApp uses the
     * application context and a short one.
     */
    void toastScanPermissionDenied() {
        Toast.makeText(this, R.string.configure_scan_permission_deny, Toast.LENGTH_LONG).show();
    }


    void onScanPermissionGranted() {
        // No code scanner is built in, so the user is asked to type the SN.
        ToastUtil.showToast(this, R.string.configure_input_sn);
    }

    void toastScanPermissionDeniedApp() {
        Toast.makeText(getApplicationContext(), R.string.configure_scan_permission_deny, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // All intent extras are read once here; a missing extra leaves the field null.
        userData = MyApplication.getInstance().getUserData();
        ssid = getIntent().getStringExtra("intent_extra_SSID");
        lastSsid = getIntent().getStringExtra("intent_extra_SSID_last");
        ssidPassword = getIntent().getStringExtra("intent_extra_SSID_PASSWORD");
        wifiHelper = new WifiConnector(this);

        wifiHelper.setCallback(new WifiConnector.ConnectCallback() {
            @Override
            public void onResult(boolean isConnect) {
                // connectHandler is read when the callback fires, not when it is registered. The result
                // must therefore arrive after setupListeners has assigned the handler below. 0
                // means connected and 1 means failed.
                connectHandler.sendEmptyMessage(isConnect ? 0 : 1);
            }
        });

        // The no-argument Handler binds to the looper of the thread running setupListeners, so
        // handleMessage runs there; messages 0 and 1 come only from the WifiConnector callback.
        connectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0: {
                        socketClient = MyApplication.getInstance().getUdp();
                        // First step of the sequence; its ok reply in receiveSocketResponse
                        // triggers setSta.
                        socketClient.broadcast(SocketUdpCommands.getIdCommand(userData.getUserId(), snInput));
                    }
                    break;
                    case 1: {
                        // A failed reconnect ends the flow before any command is sent.
                        hideLoading();
                        ToastUtil.showToast(InputSnActivity.this, R.string.configure_device_wifi_reconnect_fail);
                    }
                    break;
                }
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.configure_device);
        addContentLayout(R.layout.activity_input_sn);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //获取设备:finish
        if (requestCode == 50 && resultCode == 50) {
            // Request code 50 matches the ConfigureActivity launch below; result 50 is passed on
            // to this activity's caller.
            setResult(50);
            finish();
        }
    }

    @OnClick({R.id.btn_scan, R.id.btn_next})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_scan: {
                CameraPermissionHelper.requestCameraPermission(this);
            }
            break;
            case R.id.btn_next: {
                // The text is not trimmed, so "AB12 " is sent with its trailing space; only an
                // empty field is rejected.
                snInput = edtSn.getText().toString();
                if (snInput.isEmpty()) {
                    ToastUtil.showToast(this, R.string.configure_input_sn);
                    return;
                }
                showLoading();
                // The old socket and NSD discovery state are cleared before the phone switches
                // networks.
                MyApplication.getInstance().closeSocket();
                NsdDiscovery.getInstance().reset();
                // Passes an empty password and 1; the outcome comes back through the callback set
                // in setupListeners, not as a return value.
                wifiHelper.connect(ssid, "", 1);

            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if setupListeners never ran.
        if (wifiHelper != null) {
            wifiHelper.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper receives the grant results; this activity adds no checks of its own.
        CameraPermissionHelper.handleRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketUdpResponse socketUdpResponse) {
        // Timeouts are checked first, so a timed-out response is never read for its result or
        // command.
        if (socketUdpResponse.isTimeOut()) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_timeout);
            return;
        }

        if (socketUdpResponse.getResult().equals("invalue cmd")) {
            hideLoading();
            ToastUtil.showToast(this, R.string.configure_device_instruction_invalue);
            return;
        }

        if (socketUdpResponse.getResult().equals("ok")) {
            //成功
            String cmd = socketUdpResponse.getCmd();
            // Maps the command name to a step number; an unknown name leaves -1, no case below
            // matches and the loading indicator stays shown.
            int cmdCode = -1;
            switch (cmd) {
                case "getID": {
                    cmdCode = 0;
                }
                break;

                case "setSta": {
                    cmdCode = 1;
                }
                break;

                case "setAp": {
                    cmdCode = 2;
                }
                break;

                case "applyCfg": {
                    cmdCode = 3;
                }
                break;
            }


            switch (cmdCode) {
                case 0: {
                    // getID succeeded, so the Wi-Fi credentials are sent next.
                    socketClient.broadcast(SocketUdpCommands.setStaCommand(lastSsid, ssidPassword));
                }
                break;

                case 1: {
                    socketClient.broadcast(SocketUdpCommands.applyCfgCommand());
                }
                break;

                case 2: {
                    // Handled like setSta, although this screen never sends setAp itself.
                    socketClient.broadcast(SocketUdpCommands.applyCfgCommand());
                }
                break;

                case 3: {
                    hideLoading();
                    ToastUtil.showToast(this, R.string.configure_success_description);

                    //跳转到相应的配网流程
                    Intent configureIntent = new Intent(this, ConfigureActivity.class);
                    configureIntent.putExtra("intent_extra_SN", snInput);
                    // The returned result is handled in onActivityResult, which closes this screen
                    // only on result 50.
                    startActivityForResult(configureIntent, 50);
                }
                break;
            }
        } else {
            //失败
            String cmd = socketUdpResponse.getCmd();
            int cmdCode = -1;
            switch (cmd) {
                case "getID": {
                    cmdCode = 0;
                }
                break;

                case "setSta": {
                    cmdCode = 1;
                }
                break;

                case "setAp": {
                    cmdCode = 2;
                }
                break;

                case "applyCfg": {
                    cmdCode = 3;
                }
                break;
            }

            // Any failed step hides the loading indicator and shows a toast. No retry or next
            // command is sent.
            switch (cmdCode) {
                case 0: {
                    hideLoading();
                    // A failed getID gets its own SN message, separate from the general failure
                    // toast.
                    ToastUtil.showToast(this, R.string.configure_input_sn_faile);
                }
                break;

                case 1:
                case 2:
                case 3: {
                    hideLoading();
                    ToastUtil.showToast(this, R.string.configure_faile);
                }
                break;
            }

        }
    }
}
