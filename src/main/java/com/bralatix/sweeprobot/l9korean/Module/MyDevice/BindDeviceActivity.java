/*
 * Binds a device to the signed-in user by serial number. Pressing the build button sends
 * bindMachine with the user id and the trimmed serial. When a response arrives with that tag, a
 * toast is shown and the result code is set.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class BindDeviceActivity extends BaseActivity {


    @BindView(com.bralatix.sweeprobot.l9korean.R.id.edt_sn)
    EditText edtSn;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.btn_build)
    Button btnBuild;
    /**
     * Session user from MyApplication; only its user id is used.
     */
    private UserData userData;

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("绑定设备");
        // The layout must be added before ButterKnife.bind so edt_sn and btn_build can be found.
        addContentLayout(com.bralatix.sweeprobot.l9korean.R.layout.activity_bind_device);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick(com.bralatix.sweeprobot.l9korean.R.id.btn_build)
    public void onClick(View v) {
        super.onClick(v);
        // The serial is sent as typed, trimmed at both ends.
        request(RequestFactory.bindMachine(userData.getUserId(), edtSn.getText().toString().trim()));
    }

    @Override
    protected <T> void onHttpData(T response, String tag) {
        super.onHttpData(response, tag);
        switch (tag) {
            // A successful bind shows a toast and sets result 50, so the caller reloads its list.
            // The screen stays open.
            case "bindMachine":
                ToastUtil.showToast(this, "绑定成功");
                setResult(50);
                break;
        }
    }
}
