/*
 * Sets a robot's LED switch and volume over the socket connection and shows the state the robot
 * reports. setupListeners wires the volume bar, sends a bind for the current device serial and
 * then wires the switch; each user change sends one setValue command. onSocketResponse applies
 * status messages back to the switch without firing its listener, and the volume and firstLoad
 * fields decide when the bar follows them.
 */
package com.bralatix.sweeprobot.l9korean.Module.LightSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 文件名：SettingLightActivity
 * 功能描述：灯光开关与音量设置界面
 */

public class SettingLightActivity extends BaseActivity {

    @BindView(R.id.btn_enabled)
    SwitchButton btnEnabled;
    @BindView(R.id.view_volume)
    VolumeView viewVolume;

    /**
     * True until the first status message has been applied.
     */
    private boolean firstLoad;
    /**
     * Last level the user set on the bar; 0 until then.
     */
    private int volume;
    private UserData userData;

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_setting_light);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        firstLoad = true;

        viewVolume.setOnListener(new VolumeView.OnVolumeChangeListener() {
            @Override
            public void onVolumeChanged(int vol) {
                volume = vol;
                // Sent once the finger lifts; the bar already shows the new level, and later
                // status messages only move it once they report this value.
                ConnectionGuard.send(RobotCommands.setValue(userData.getNowSn(), "setVolume", vol), SettingLightActivity
                        .this);
            }
        });
        // Loading appears only when send returns true and is hidden by the first status message.
        if (ConnectionGuard.send(RobotCommands.bindDevice(userData.getNowSn()), this)) {
            showLoading();
        }


        // The color changes along with the command; status updates use setCheckedNoEvent, so they
        // do not reach this listener and send nothing back.
        btnEnabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Logger.log("btn=========onCheckedChanged == check");
                    btnEnabled.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
                    ConnectionGuard.send(RobotCommands.setValue(userData.getNowSn(), "setledswitch", 1), SettingLightActivity.this);
                } else {
                    Logger.log("btn=========onCheckedChanged == uncheck");
                    btnEnabled.setBackColor(getResources().getColorStateList(R.color.font_black));
                    ConnectionGuard.send(RobotCommands.setValue(userData.getNowSn(), "setledswitch", 0), SettingLightActivity.this);
                }
            }
        });
    }

    /**
     * The switch is bound here too, but only back is handled; every click also passes to
     * super.onClick.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.btn_enabled})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        // 扫地机状态
        if (socketResponse.getInfoType() == 20001) {
            SweepStatus status = RobotCommands.toObject(socketResponse.getData(), SweepStatus.class);
            hideLoading();


            // A reported led of 1 means on; any other value means off.
            if (status.getLed() == 1) {
                btnEnabled.setCheckedNoEvent(true);
                btnEnabled.setBackColor(getResources().getColorStateList(R.color.color_ea1e49));
            } else {
                btnEnabled.setCheckedNoEvent(false);
                btnEnabled.setBackColor(getResources().getColorStateList(R.color.font_black));
            }
            Logger.log("btn=========onSocketResponse==" + status.getLed());


            // The first status sets the bar whatever it says. Afterwards, if the user set 7 and a
            // status still reports 4, the bar stays at 7; once a status reports 7, the bar is set
            // to it.
            if (firstLoad) {
                firstLoad = false;
            } else {
                if (volume != status.getVol()) {
                    return;
                }
            }
            viewVolume.setVolume(status.getVol());
        }
    }
}
