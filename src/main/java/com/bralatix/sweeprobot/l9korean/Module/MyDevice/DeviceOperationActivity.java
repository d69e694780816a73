/*
 * Screen of actions on one device, which is passed in under the "bundle_device" extra: share, add,
 * switch to it, rename and delete. initData binds the views and builds both dialogs.
 * setupListeners hides the share and rename entries, so it needs those bound views. Rename, delete
 * and switch go out through requestList with the user's id and the device serial. Replies arrive
 * by function tag at onHttpSuccess, which toasts the server message, and at onHttpData, which
 * updates the stored user and sets a result code for the calling screen.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.InputDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

public class DeviceOperationActivity extends BaseActivity {
    private UserData user;
    private SocketClient socketClient;
    private InputDialog renameDialog;
    private ConfirmDialog deleteDialog;
    private DeviceData device;
    @BindView(R.id.llayout_share)
    LinearLayout llayoutShare;
    @BindView(R.id.llayout_rename)
    LinearLayout llayoutRename;

    public DeviceOperationActivity() {
        // Taken from the application when the activity object is constructed, before any lifecycle
        // call. It is used only to send the bind command after a switch.
        socketClient = MyApplication.getInstance().getSocket();
    }

    @Override
    protected void setupListeners(Bundle savedState) {
        user = MyApplication.getInstance().getUserData();
        device = (DeviceData) getIntent().getSerializableExtra("bundle_device");
        // When the extra is absent, device stays null and every entry stays visible.
        if (device != null) {
            // Only the owner (user type 1) may share or rename the device
            if (device.getUserType() != 1) {
                llayoutShare.setVisibility(View.GONE);
                llayoutRename.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData(Bundle savedState) {
        addContentLayout(R.layout.activity_device_operation);
        ButterKnife.bind(this);
        // Each dialog is built once; its title and button listeners are set again every time it is
        // opened.
        deleteDialog = new ConfirmDialog(this);
        renameDialog = new InputDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass the outcome of the add and share screens on to the caller
        if (requestCode == 50 && resultCode == 50) {
            setResult(31);
        } else if (requestCode == DeviceActivity.resultRefresh && resultCode == DeviceActivity.resultRefresh) {
            setResult(33);
        }
    }

    @Override
    @OnClick({R.id.llayout_share, R.id.llayout_add, R.id.llayout_change, R.id.llayout_delete, R.id.llayout_rename, R.id.iv_back})
    public void onClick(View v) {
        // The base class handles the click first, then the switch below acts on it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llayout_share:
                startActivityForResult(new Intent(DeviceOperationActivity.this, AddShareForUserActivity.class).putExtra("SN", device.getSn()), DeviceActivity.resultRefresh);
                break;
            case R.id.llayout_rename:
                renameDialog.show();
                // The layout is set after show(), since a dialog's window size is applied once it
                // is showing.
                renameDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                renameDialog.titleText.setText(R.string.dialog_input_name);
                renameDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty or whitespace-only input is rejected with a toast and the dialog
                        // stays open; for example "  " trims to "".
                        if ("".equals(renameDialog.inputText.getText().toString().trim())) {
                            ToastUtil.showToast(DeviceOperationActivity.this, R.string.dialog_input_null);
                        } else {
                            // The trimmed name is sent, so " Robot " goes out as "Robot". The
                            // dialog closes before the reply arrives.
                            requestList(RequestFactory.renameDevice(user.getUserId(), device.getSn(), renameDialog.inputText.getText().toString().trim()));
                            renameDialog.dismiss();
                        }
                    }
                });
                renameDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });
                break;
            case R.id.llayout_add:
                startActivityForResult(new Intent(DeviceOperationActivity.this, DescriptionActivity.class), 50);
                break;
            case R.id.llayout_delete:
                deleteDialog.show();
                // The title is set after show(), on the already-visible dialog.
                deleteDialog.setTitle(R.string.device_delete_device_tip);
                deleteDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteDialog.dismiss();
                        // The request is sent only after the user confirms; cancelling just closes
                        // the dialog.
                        requestList(RequestFactory.deleteDevice(user.getUserId(), device.getSn()));
                    }

                    @Override
                    public void onCancel() {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case R.id.llayout_change:
                // Switching is sent at once, with no confirmation; the outcome is handled under
                // "exchangeMachine" in onHttpData.
                requestList(RequestFactory.exchangeMachine(user.getUserId(), device.getSn()));
                break;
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
    protected void onHttpSuccess(HttpResponse response, String functionTag) {
        super.onHttpSuccess(response, functionTag);
        switch (functionTag) {
            // Both tags fall through to the same toast of the server message. "exchangeMachine"
            // shows no message here.
            case "deleteDevice":
            case "renameDevice":
                ToastUtil.showToast(DeviceOperationActivity.this, response.getMessage());
                break;
        }
    }

    @Override
    protected <T> void onHttpData(T data, String functionTag) {
        super.onHttpData(data, functionTag);
        switch (functionTag) {
            case "renameDevice":
                Intent intent = new Intent();
                // The name is read again from the closed dialog's field and returned under key
                // "35" with result 35. The activity stays open.
                intent.putExtra("35", renameDialog.inputText.getText().toString().trim());
                setResult(35, intent);
                break;
            case "deleteDevice":
                // The removed device is no longer current, so its serial is cleared and the user
                // stored back in the application before finishing with result 34.
                user.setNowSn("");
                MyApplication.getInstance().setUserData(user);
                setResult(34);
                finish();
                break;
            case "exchangeMachine":
                // nowSn must be set before the send below, because the bind command is built from
                // user.getNowSn().
                user.setNowSn(device.getSn());
                user.setMachineName(device.getMachineName());
                // Marked offline until the robot is reached again.
                user.setOnline(false);
                socketClient.send(RobotCommands.bindDevice(user.getNowSn()));
                // NSD discovery is reset and restarted so the local-network search looks for the
                // newly bound robot.
                NsdDiscovery.getInstance().reset();
                NsdDiscovery.getInstance().restartDiscovery();
                user.setUserType(device.getUserType());
                // The updated user, including the copied user type, is saved to shared preferences
                // before finishing with result 32.
                user.saveToSharePreferences(this);
                setResult(32);
                finish();
                break;
        }

    }
}
