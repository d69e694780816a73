/*
 * Drives network setup for a robot: it joins the Wi-Fi network named in the intent, then polls the
 * server until the robot with the given SN shows as bound and online, or until time runs out. A
 * Timer posts a tick every 50 ms to tickHandler on the main thread; each tick advances the
 * progress bar, every 20th tick requests user info, and onHttpData or onSocketResponse set
 * bindSuccess when a reply matches the SN. Once bindSuccess is set or 4800 ticks pass, the timers
 * stop, the server net status is reset, and the screen finishes with result 50 on success or 51 on
 * timeout.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ConfigureActivity extends BaseActivity{

    @BindView(R.id.roundProgressBar)
    ConfigureProgressBar roundProgressBar;
    @BindView(R.id.tv_connect)
    TextView tvConnect;
    @BindView(R.id.btn_experience)
    Button btnExperience;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.rlayout_connect_success)
    RelativeLayout rlayoutConnectSuccess;

    /**
     * Ticks of 50 ms since the timer started; 4800 ticks make 240 s, which is both the timeout and
     * the progress bar maximum.
     */
    private int progressTicks = 0;
    /**
     * Set by either network reply; the next tick then ends the wait as a success.
     */
    private boolean bindSuccess = false;
    //用户信息
    private UserData userData;
    //用户信息
    private UserData deviceUserData;
    /**
     * Created on the main thread, so ticks posted from the Timer thread are handled where the
     * views may be changed.
     */
    private Handler tickHandler;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * True once the wait has ended either way; back then closes the screen with result 50.
     */
    private boolean timedOut = false;

    //本次配网的sn，用于与返回的绑定信息进行比较
    private String sn;

    private int retryCount;
    private WifiConnector wifiHelper;
    private String ssid;
    private String password;
    private int securityType;


    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // userData must already be set in the application, since every 20th tick reads its user
        // id.
        userData = MyApplication.getInstance().getUserData();
        sn = getIntent().getStringExtra("intent_extra_SN");
        MyApplication.getInstance().getSocket();
        tickHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    roundProgressBar.setProgress(progressTicks);
                    // E.g. at progressTicks 4799 one more tick counts; at 4800 the else branch
                    // ends the wait.
                    if (progressTicks < 4800 && !bindSuccess) {
                        ++progressTicks;

                        //每20次(约1秒)查询一次用户信息
                        if (progressTicks % 20 == 0) {
                            requestWithOptions(UserRequests.getUserInfo(userData.getUserId()), false, false);
                        }

                    } else {
                        // Timers stop first so that the Timer posts no further ticks.
                        cancelTimers();
                        timedOut = true;
                        requestWithOptions(UserRequests.resetMachineNetStatus(),false,false);
                        //超时或绑定成功
                        if (bindSuccess) {//绑定成功
                            // Without an SN the screen still reports success but sends no robot
                            // commands.
                            if (sn != null){
                                // Makes the new robot current before the status and device info
                                // queries go out.
                                userData.setNowSn(sn);
                                ConnectionGuard.sendWithoutContext(RobotCommands.queryStatus(sn),false);
                                ConnectionGuard.sendWithoutContext(RobotCommands.queryDeviceInfo(sn),false);
                                // Attaches the session to the new robot; the reply reaches this activity like any socket message.
                                ConnectionGuard.send(RobotCommands.bindDevice(sn), ConfigureActivity.this);
                            }

                            // Fills the bar completely, since success can arrive well before 4800
                            // ticks.
                            roundProgressBar.setProgress(4800.0F);
                            tvConnect.setText(R.string.configure_connect_success);
                            setResult(50);
                            finish();
                            ToastUtil.showToast(ConfigureActivity.this, R.string.configure_connect_success);
                        } else {
                            setResult(51);
                            finish();
                            ToastUtil.showToast(ConfigureActivity.this, R.string.configure_connect_fail_description);
                        }
                    }
                }
            }
        };

        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(0);
            }
        };
        timer = new Timer();
        // First tick at once, then one every 50 ms, so 20 ticks give one user-info poll per
        // second.
        timer.schedule(timerTask, 0, 50);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams
                .WRAP_CONTENT);
        // A touch outside does not close the screen, so a stray touch cannot end setup.
        this.setFinishOnTouchOutside(false);
        this.addContentLayout(R.layout.activity_configure);
        ButterKnife.bind(this);
        // The bar counts in ticks, matching the 4800-tick limit in the handler.
        roundProgressBar.setMax(4800);
        ssid = getIntent().getStringExtra("mSSIDFromWifi");
        password = getIntent().getStringExtra("mPasswordFromWifi");
        wifiHelper = new WifiConnector(this);
        // If the named network is not in the scan results, no connect is attempted and the screen
        // only polls the server until it times out or the robot binds.
        ScanResult scanResult = WifiConnector.findScanResult(ssid);
        if (scanResult != null) {
            securityType = wifiHelper.getSecurityType(scanResult);
            wifiHelper.connect(ssid, password, securityType);
            // Each failed connect is retried at once while the screen lives; onDestroy drops the
            // pending request. retryCount is only logged.
            wifiHelper.setCallback(new WifiConnector.ConnectCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    if (!isSuccess) {
                        retryCount++;
                        wifiHelper.connect(ssid, password, securityType);
                        Logger.info("mConfigNum==" + retryCount);
                    }
                }
            });

        }
    }

    @OnClick({R.id.btn_experience, R.id.btn_share})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_experience://立即体验
                // Finishes with the success result 50 even if binding has not completed yet.
                setResult(50);
                this.finish();
                break;
        }
    }

    /**
     * 销毁Activity时，销毁timer
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so the handler no longer touches the finished views, and cancels any
        // pending Wi-Fi connect.
        this.cancelTimers();
        if (wifiHelper != null) {
            wifiHelper.cancel();
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //配网已结束时，点击返回
            if (timedOut) {
                setResult(50);
                this.finish();
            }
            //配网进行到一定程度后才允许返回
            if (progressTicks >= 960) {
                this.finish();
            }
            // Returns false in every back case, so the key never reaches the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 销毁定时器
     */
    private void cancelTimers() {
        // Both are nulled so that a second call, from onDestroy after a finished wait, does
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 获取返回结果
     */
    @Override
    protected <T> void onHttpData(T data, String action) {
        super.onHttpData(data, action);
        switch (action) {
            case "getUserInfo":
                deviceUserData = (UserData) data;

                if (deviceUserData.getNowSn() != null) {
                    //该sn在服务器上已绑定，且在线
                    if (deviceUserData.getNowSn().equals(sn) && deviceUserData.isOnline() && deviceUserData.getIsStartBind() == 1) {
                        bindSuccess = true;
                        MyApplication.getInstance().setReady(false);
                        // The net status is reset here and again when the next tick ends the wait.
                        requestWithOptions(UserRequests.resetMachineNetStatus(),false,false);

                    }
                }

                break;
        }
    }

    @Override
    public void onSocketResponse(SocketResponse response) {
        super.onSocketResponse(response);
        switch (response.getInfoType()){
            case 23003:
                // Device data from the socket counts only when its SN matches and the latest
                // polled user info already shows online with isStartBind 1.
                DeviceData deviceData = RobotCommands.toObject(response.getData(),DeviceData.class);
                Logger.debug("deviceData==" + deviceData.toString());
                if (deviceData.getSn().equals(sn)) {
                    if (deviceUserData != null && deviceUserData.isOnline() && deviceUserData.getIsStartBind() == 1) {
                        bindSuccess = true;
                        MyApplication.getInstance().setReady(false);
                        requestWithOptions(UserRequests.resetMachineNetStatus(),false,false);
                    }

                }
                break;
        }
    }
}
