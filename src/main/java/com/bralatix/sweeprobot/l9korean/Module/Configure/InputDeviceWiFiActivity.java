/*
 * Form where the user enters an SSID and password that are broadcast to the robot over UDP as a
 * setAp command. The SSID field is prefilled with the phone's current network name. The reply
 * arrives through EventBus on the main thread in receiveSocketResponse. An "ok" opens
 * InputWiFiActivity for a result, and result code 50 from that screen closes this one as well. A
 * toggle button switches the password field between hidden and visible text.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.SocketUdpResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.UdpDiscoveryClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ClickUtil;
import com.bralatix.sweeprobot.l9korean.util.InputValidator;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InputDeviceWiFiActivity extends BaseActivity {
    @BindView(R.id.edt_SSID)
    EditText edtSSID;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.btn_password_show)
    ImageButton btnPasswordShow;
    private boolean passwordVisible = false;
    private UdpDiscoveryClient socketClient;

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null && wifiInfo.getSSID() != null) {
            // The quotes Android puts around the SSID are removed before prefilling the field.
            this.edtSSID.setText(wifiInfo.getSSID().replace("\"", ""));
        }
        // The UDP client is fetched once here and reused for every Next press.
        socketClient = MyApplication.getInstance().getUdp();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.configure_device);
        addContentLayout(R.layout.activity_input_device_wifi);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 50 && resultCode == 50) {
            setResult(50);
            finish();
        }
    }

    @OnClick({R.id.btn_next, R.id.btn_password_show})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_next:
                // Only Next is guarded against fast repeat clicks; the password toggle is not.
                if (ClickUtil.isFastClick()) return;
                String strSSID = edtSSID.getText().toString();
                String strPassword = edtPassword.getText().toString();

                // An empty SSID stops here with a message before the password is checked.
                if (strSSID.isEmpty()) {
                    ToastUtil.showToast(this, R.string.configure_input_device_SSID);
                    return;
                }

                // checkWifiPassword decides whether to continue. Any message shown is left to it.
                if (!InputValidator.checkWifiPassword(this, strPassword)) {
                    return;
                }

                showLoading();
                // Loading stays shown until receiveSocketResponse handles the reply.
                socketClient.broadcast(SocketUdpCommands.setApCommand(strSSID, strPassword));
                break;
            case R.id.btn_password_show:
                // passwordVisible tracks the current mode, so each press flips the field's input
                // type and the button icon together.
                if (!passwordVisible) {
                    passwordVisible = true;
                    btnPasswordShow.setImageResource(R.drawable.button_password_show);
                    // Both modes combine TYPE_CLASS_TEXT with a password variation.
                    edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordVisible = false;
                    btnPasswordShow.setImageResource(R.drawable.button_password_hide);
                    edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketResponse(SocketUdpResponse response) {
        // Loading is hidden first, for every kind of reply.
        hideLoading();

        if (response.isTimeOut()) {
            ToastUtil.showToast(this, R.string.configure_device_instruction_timeout);
            return;
        }
        if (response.getResult().equals("invalue cmd")) {
            ToastUtil.showToast(this, R.string.configure_device_instruction_invalue);
            return;
        }
        if (response.getResult().equals("ok")) {
            // Request code 50 matches the check in onActivityResult, so a result of 50 from
            // InputWiFiActivity closes this screen too.
            startActivityForResult(new Intent(this, InputWiFiActivity.class), 50);
            return;
        }
        ToastUtil.showToast(this, R.string.configure_faile);
    }
}
