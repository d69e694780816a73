/*
 * Lists the user's devices and lets them rename, delete or switch the current device, and open the
 * screens that add devices. Each rename or delete response triggers a full list reload. Each
 * reload re-selects the device whose serial is saved as current, or else falls back to the first
 * device. The confirm button sends exchangeMachine for the selected row; its response makes that
 * device current in the session, binds it over the socket, restarts network discovery, sets
 * DeviceActivity.resultRefresh and closes. Changes to the current device are saved to shared
 * preferences.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.InputDialog;

import java.util.ArrayList;

public class ChangeDeviceActivity extends BaseActivity {


    /**
     * Session user shared through MyApplication; this screen writes its current serial, name,
     * online flag and user type and saves them.
     */
    private UserData userData;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.recycleView)
    RecyclerView recycleView;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.tv_share_device)
    TextView tvShareDevice;
    @BindView(com.bralatix.sweeprobot.l9korean.R.id.tv_build_device)
    TextView tvBuildDevice;

    /**
     * Holds the rows and the selected position read by the confirm button.
     */
    private DeviceAdapter adapter;
    /**
     * Created once in initData and reused for every rename.
     */
    private InputDialog renameDialog;
    /**
     * The last list from getUserMachineInfo; null until the first response. Adapter positions
     * index into it.
     */
    private ArrayList<DeviceData> deviceList;
    // The device the pending switch was sent for.
    private DeviceData switchDevice;
    /**
     * Taken from MyApplication when the activity object is created, before any lifecycle call.
     */
    private SocketClient socketClient = MyApplication.getInstance().getSocket();


    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        adapter = new DeviceAdapter(this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        requestList(RequestFactory.getUserMachineInfo(userData.getUserId()));
        adapter.setActionListener(new DeviceAdapter.OnDeviceActionListener() {
            @Override
            public void onRenameDevice(final int position) {
                // The confirm and cancel listeners are set again on each rename, so confirm always
                // acts on the position of the latest tap.
                renameDialog.show();
                renameDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                renameDialog.titleView.setText(R.string.dialog_input_name);
                renameDialog.confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank input keeps the dialog open with a toast; only a non-blank name
                        // sends a request.
                        if ("".equals(renameDialog.inputView.getText().toString().trim())) {
                            ToastUtil.showToast(ChangeDeviceActivity.this, R.string.dialog_input_null);
                        } else {
                            // The list may have been replaced by a reload since the row was
                            // tapped, so the position is checked against the current list.
                            if (deviceList != null && position < deviceList.size()) {
                                DeviceData deviceData = deviceList.get(position);
                                requestList(RequestFactory.renameDevice(userData.getUserId(),
                                        deviceData.getSn(), renameDialog.inputView.getText().toString().trim()));
                            }
                            renameDialog.dismiss();
                        }
                    }
                });
                renameDialog.cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        renameDialog.dismiss();
                    }
                });
            }


            @Override
            public void onDeleteDevice(int position) {
                // Deletes by the serial of the row at this position in the current list.
                DeviceData deviceData = deviceList.get(position);
                requestList(RequestFactory.deleteDevice(userData.getUserId(), deviceData.getSn()));
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.device_change);
        setRightButton(R.string.device_change_confirm);
        addContentLayout(R.layout.activity_change_device);
        ButterKnife.bind(this);

        // The dialog is built after binding, so it exists before any row action can reach it.
        renameDialog = new InputDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 50 before the list is reloaded after
        // DescriptionActivity or BindDeviceActivity.
        if (requestCode == 50 && resultCode == 50) {
            requestList(RequestFactory.getUserMachineInfo(userData.getUserId()));
        }
    }

    @Override
    @OnClick({R.id.tv_share_device, R.id.tv_build_device})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share_device:
                Intent intent = new Intent(this, DescriptionActivity.class);
                startActivityForResult(intent, 50);
                break;
            case R.id.tv_build_device:
                startActivityForResult(new Intent(this, BindDeviceActivity.class), 50);
                break;
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // If no list has arrived yet, deviceList is null and the button does nothing.
        int selected = adapter.getSelectedPosition();
        if (deviceList != null && selected < deviceList.size()) {
            DeviceData deviceData = deviceList.get(selected);
            // 选中的SN与当前SN相同则直接关闭，否则切换设备
            if (userData.getNowSn() == null || !userData.getNowSn().equals(deviceData.getSn())) {
                // The chosen device is kept so the exchangeMachine response applies to it even if
                // the selection changes meanwhile.
                switchDevice = deviceData;
                requestList(RequestFactory.exchangeMachine(userData.getUserId(), deviceData.getSn()));
            } else finish();
        }
    }

    @Override
    protected <T> void onHttpData(T response, String tag) {
        super.onHttpData(response, tag);
        switch (tag) {
            case "getUserMachineInfo":
                // Unchecked cast: the response for this tag is taken to be a list of DeviceData.
                deviceList = (ArrayList<DeviceData>) response;
                if (deviceList != null && deviceList.size() > 0) {
                    adapter.setItems(deviceList);
                    if (userData.getNowSn() != null) {
                        // The first row whose serial equals the saved one refreshes its name and
                        // type in the session and becomes the selection.
                        for (int i = 0; i < deviceList.size(); i++) {
                            DeviceData deviceData = deviceList.get(i);
                            if (userData.getNowSn().equals(deviceData.getSn())) {
                                userData.setMachineName(deviceData.getMachineName());
                                userData.setUserType(deviceData.getUserType());
                                userData.saveToSharePreferences(this);

                                adapter.setSelectedPosition(i);
                                adapter.notifyDataSetChanged();
                                // Returns right after the match, so no result is set and the
                                // current device stays as it was.
                                return;
                            }
                        }
                    }

                    // Reached when no serial is saved or none matches. With saved "A" and list [B,
                    // C], B becomes current and offline, bindDevice(B) is sent, the refresh result
                    // is set, and row 0 is selected.
                    DeviceData deviceData = deviceList.get(0);
                    userData.setNowSn(deviceData.getSn());
                    userData.setMachineName(deviceData.getMachineName());
                    userData.setOnline(false);
                    // setNowSn must come before this send, since the command is built from
                    // getNowSn.
                    socketClient.send(RobotCommands.bindDevice(userData.getNowSn()));
                    userData.setUserType(deviceData.getUserType());
                    userData.saveToSharePreferences(this);
                    setResult(DeviceActivity.resultRefresh);
                    adapter.setSelectedPosition(0);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null or empty list clears the shown list and the current device, and
                    // DeviceActivity is told to refresh.
                    adapter.setItems(deviceList);
                    userData.setNowSn(null);
                    userData.setMachineName(null);
                    userData.setOnline(false);
                    userData.saveToSharePreferences(this);
                    setResult(DeviceActivity.resultRefresh);
                }
                break;
            case "renameDevice":
                // Rename and delete both reload the whole list. If the deleted device was the
                // current one, the reload falls back to the first device.
                requestList(RequestFactory.getUserMachineInfo(userData.getUserId()));
                break;
            case "deleteDevice":
                requestList(RequestFactory.getUserMachineInfo(userData.getUserId()));
                break;
            case "exchangeMachine":
                // The device the switch was sent for becomes current, whatever row is selected now.
                DeviceData deviceData = switchDevice;
                userData.setNowSn(deviceData.getSn());
                userData.setMachineName(deviceData.getMachineName());
                userData.setOnline(false);
                // The serial is set just before this send because the command reads getNowSn.
                socketClient.send(RobotCommands.bindDevice(userData.getNowSn()));
                // Discovery is reset and then restarted, so the search starts over for the newly
                // current device.
                NsdDiscovery.getInstance().reset();
                NsdDiscovery.getInstance().restartDiscovery();

                userData.setUserType(deviceData.getUserType());
                userData.saveToSharePreferences(this);
                setResult(DeviceActivity.resultRefresh);
                finish();
                break;
        }
    }
}
