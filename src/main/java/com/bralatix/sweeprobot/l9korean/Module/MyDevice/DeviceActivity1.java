/*
 * Lists the user's robots in an expandable list, where each device group can be expanded to show
 * the members it is shared with. From the list the user can switch the current device, rename or
 * delete a device, share it, add a new one, and edit or remove members. Each user action saves the
 * positions it works on in index fields and sends a request through requestList or request.
 * onHttpData later reads those fields back to update deviceList and refresh the adapter. The
 * device list response also chooses the current device in the shared UserData and saves it to
 * shared preferences; when the current device changes, it sends a bind command over the
 * application socket.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.WifiSearchActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.MyClassicsHeader;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.InputDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class DeviceActivity1 extends BaseActivity {

    /**
     * Used as the request code when the share screen is opened for a result, and as the result
     * code expected back from it; it is also set as this activity's own result after a successful
     * device switch.
     */
    public static int REQUEST_ADD_SHARE = 20;

    @BindView(R.id.recycleView_device)
    RecyclerView recycleViewDevice;
    @BindView(R.id.layout_recyclerview_refresh_device)
    SmartRefreshLayout layoutRecyclerviewRefreshDevice;

    private DeviceExpandableAdapter deviceAdapter;
    private RecyclerViewExpandableItemManager expandableManager;

    private ArrayList<DeviceData> deviceList;
    private UserData userData;

    /**
     * Taken from the application singleton when the activity is constructed; used to send the bind
     * command whenever the current device changes.
     */
    private SocketClient socketClient = MyApplication.getInstance().getSocket();

    /**
     * Group whose member list is being fetched; the member response is stored into deviceList at
     * this index, so it must still point at the same device when that response arrives.
     */
    private int expandedDeviceIndex;
    /**
     * Each of these positions is saved just before its request is sent and read back in the
     * matching onHttpData case to find the row the response applies to.
     */
    private int switchDeviceIndex;
    private int renameIndex;
    private int deleteDeviceIndex;
    private int noteGroupIndex;
    private int noteChildIndex;
    private int deleteMemberGroupIndex;
    private int deleteMemberChildIndex;

    private InputDialog inputDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Group that was expanded when the share screen was opened for a result; its member list is
     * reloaded when that screen returns result code 20.
     */
    private int pendingShareIndex;

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        setupAdapter();

        requestList(RequestFactory.getUserMachineInfo(userData.getUserId()));

        layoutRecyclerviewRefreshDevice.setRefreshHeader(new MyClassicsHeader(this));
        layoutRecyclerviewRefreshDevice.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestList(RequestFactory.getUserMachineInfo(userData.getUserId()), false);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.device_my);
        setRightButton(R.string.configure_add_device);
        addContentLayout(R.layout.activity_device_custom);
        ButterKnife.bind(this);
        inputDialog = new InputDialog(this);
        confirmDialog = new ConfirmDialog(this);
    }

    /**
     * Wraps the adapter in the expandable item manager so group and child positions are mapped
     * onto flat RecyclerView positions; the manager is attached only after the wrapped adapter is
     * set.
     */
    private void setupAdapter() {
        deviceAdapter = new DeviceExpandableAdapter(this);
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recycleViewDevice.setLayoutManager(new LinearLayoutManager(this));
        recycleViewDevice.setAdapter(expandableManager.createWrappedAdapter(deviceAdapter));
        ((SimpleItemAnimator) recycleViewDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        expandableManager.attachRecyclerView(recycleViewDevice);
        deviceAdapter.setActionListener(new DeviceExpandableAdapter.OnDeviceActionListener() {
            @Override
            public void onDeviceClick(int position) {
                // Keeps at most one device expanded. Tapping a closed group collapses all others,
                // records itself as expandedDeviceIndex and fetches its members before expanding;
                // tapping an open group just collapses it. The tap is ignored if the list is not
                // loaded yet or the position is past its end.
                if (deviceList != null && position < deviceList.size()) {
                    if (!expandableManager.isGroupExpanded(position)) {
                        expandableManager.collapseAll();
                        expandedDeviceIndex = position;
                        requestList(RequestFactory.getUserMachineMemberInfo(userData.getUserId(), deviceList.get(position).getSn()), false);
                        expandableManager.expandGroup(position);
                    } else {
                        expandableManager.collapseGroup(position);
                    }
                }
            }

            @Override
            public void onDeviceChange(int deviceIndex) {
                if (deviceList != null && deviceIndex < deviceList.size()) {
                    DeviceData deviceData = deviceList.get(deviceIndex);
                    // Tapping the device that is already current does nothing, so no switch
                    // request is sent.
                    if (userData.getNowSn() != null && userData.getNowSn().equals(deviceData.getSn())) {
                        return;
                    }
                    switchDeviceIndex = deviceIndex;
                    requestList(RequestFactory.exchangeMachine(userData.getUserId(), deviceData.getSn()));
                }
            }

            @Override
            public void onMemberDelete(int groupIndex, int childIndex) {
                // The listener is set again on each show so that it captures this row's indices;
                // they are stored only on confirm, so cancelling leaves the earlier pending values
                // untouched.
                confirmDialog.show();
                confirmDialog.setTitle(R.string.device_delete_member_tip);
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        deleteMemberGroupIndex = groupIndex;
                        deleteMemberChildIndex = childIndex;
                        // The member's serial number and user id identify which share entry to
                        // remove.
                        DeviceData memberData = deviceList.get(groupIndex).getMemberArrayList().get(childIndex);
                        requestList(RequestFactory.deleteSharerUserInfo(userData.getUserId(), memberData.getSn(), memberData.getUserId()));
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void onMemberNote(int groupIndex, int childIndex) {
                inputDialog.show();
                inputDialog.getWindow().setLayout(ScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                inputDialog.titleView.setText(R.string.dialog_input_name);
                inputDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or whitespace-only name shows a toast and leaves the dialog
                        // open; otherwise the trimmed text is sent.
                        if ("".equals(inputDialog.inputView.getText().toString().trim())) {
                            ToastUtil.showToast(DeviceActivity1.this, R.string.dialog_input_null);
                        } else {
                            DeviceData deviceData = deviceList.get(groupIndex).getMemberArrayList().get(childIndex);
                            noteGroupIndex = groupIndex;
                            noteChildIndex = childIndex;

                            // Another user's entry is renamed through the sharer-note request and
                            // the user's own entry through the own-note request; both responses
                            // are handled by the same onHttpData case.
                            if (!deviceData.getUserId().equals(userData.getUserId())) {
                                requestList(RequestFactory.noteSharerUserInfo(userData.getUserId(), deviceData.getSn(), deviceData.getUserId(), inputDialog.inputView.getText().toString().trim()));
                            } else {
                                // 请求修改自己的备注
                                request(RequestFactory.editUserNoteName(userData.getUserId(), deviceData.getSn(), inputDialog.inputView.getText().toString().trim()));
                            }
                            // Dismissing keeps the typed text, which the note response reads back
                            // from inputView, so the input must not change before that response
                            // arrives.
                            inputDialog.dismiss();
                        }
                    }
                });
                inputDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
            }

            @Override
            public void onDeviceShare(int groupPosition) {
                DeviceData deviceData = deviceList.get(groupPosition);
                Intent intent = new Intent(DeviceActivity1.this, AddShareForUserActivity.class);
                intent.putExtra("SN", deviceData.getSn());

                // Only an expanded group waits for a result, because its member list is on screen
                // and is reloaded after sharing; a collapsed group just opens the share screen.
                if (expandableManager.isGroupExpanded(groupPosition)) {
                    pendingShareIndex = groupPosition;
                    startActivityForResult(intent, REQUEST_ADD_SHARE);
                } else {
                    startActivity(intent);
                }
            }


            @Override
            public void onDeviceDelete(int deviceIndex) {
                confirmDialog.show();
                confirmDialog.setTitle(R.string.device_delete_device_tip);
                confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismiss();
                        // The index is stored only after confirmation, so a cancelled dialog
                        // cannot redirect an earlier pending delete.
                        deleteDeviceIndex = deviceIndex;
                        DeviceData deviceData = deviceList.get(deviceIndex);
                        requestList(RequestFactory.deleteDevice(userData.getUserId(), deviceData.getSn()));
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void onDeviceRename(int deviceIndex) {
                inputDialog.show();
                inputDialog.getWindow().setLayout(ScreenUtils.getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
                inputDialog.titleView.setText(R.string.dialog_input_name);
                inputDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("".equals(inputDialog.inputView.getText().toString().trim())) {
                            ToastUtil.showToast(DeviceActivity1.this, R.string.dialog_input_null);
                        } else {
                            // 请求重命名设备
                            if (deviceList != null && deviceIndex < deviceList.size()) {
                                renameIndex = deviceIndex;
                                DeviceData deviceData = deviceList.get(deviceIndex);
                                requestList(RequestFactory.renameDevice(userData.getUserId(), deviceData.getSn(), inputDialog.inputView.getText().toString().trim()));
                            }
                            inputDialog.dismiss();
                        }
                    }
                });
                inputDialog.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        inputDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        Intent intent = new Intent(this, WifiSearchActivity.class);
        // Opens Wi-Fi search with request code 50; onActivityResult reloads the device list only
        // when that screen returns result code 50.
        startActivityForResult(intent, 50);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ApiRequest request;

        // For example, returning from the share screen with result 20 after it was opened for
        // group 2 sets expandedDeviceIndex to 2 and reloads that device's members. Any other pair
        // of codes, or a pendingShareIndex past the end of the list, does nothing.
        if (requestCode == 50 && resultCode == 50) {
            request = RequestFactory.getUserMachineInfo(userData.getUserId());
        } else if (requestCode == REQUEST_ADD_SHARE && resultCode == REQUEST_ADD_SHARE) {
            if (deviceList == null || pendingShareIndex >= deviceList.size()) {
                return;
            }
            expandedDeviceIndex = pendingShareIndex;
            request = RequestFactory.getUserMachineMemberInfo(userData.getUserId(), deviceList.get(pendingShareIndex).getSn());
        } else {
            return;
        }
        requestList(request);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <T> void onHttpData(T response, String tag) {
        // Each tag names the request whose response this is, and the case uses the index fields
        // that were saved when that request was sent.
        super.onHttpData(response, tag);
        ArrayList<DeviceData> memberList;

        switch (tag) {
            case "getUserMachineInfo":
                // The refresh indicator is stopped first, so it stops whether or not the list is
                // empty.
                layoutRecyclerviewRefreshDevice.finishRefresh();

                deviceList = (ArrayList<DeviceData>) response;
                // Picks the current device. If the stored current serial number matches an entry,
                // that entry's name and user type are copied into UserData, its group is expanded
                // and its members are fetched. Otherwise the first device becomes current. With
                // three devices and a stored serial equal to the second one's, expandedDeviceIndex
                // becomes 1; with no stored serial, or no match, index 0 is used.
                if (deviceList != null && deviceList.size() > 0) {
                    deviceAdapter.setDevices(deviceList);
                    if (userData.getNowSn() != null) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            DeviceData deviceData = deviceList.get(i);
                            if (userData.getNowSn().equals(deviceData.getSn())) {
                                userData.setMachineName(deviceData.getMachineName());
                                userData.setUserType(deviceData.getUserType());
                                userData.saveToSharePreferences(this);
                                deviceAdapter.notifyDataSetChanged();
                                expandedDeviceIndex = i;
                                expandableManager.expandGroup(i);
                                requestList(RequestFactory.getUserMachineMemberInfo(userData.getUserId(), userData.getNowSn()), false);
                                return;
                            }
                        }
                    }
                    // Falling back to the first device marks it offline and sends the bind command
                    // for its serial over the socket, because the current device has changed.
                    DeviceData deviceData = deviceList.get(0);
                    userData.setNowSn(deviceData.getSn());
                    userData.setMachineName(deviceData.getMachineName());
                    userData.setOnline(false);
                    socketClient.send(RobotCommands.bindDevice(userData.getNowSn()));
                    userData.setUserType(deviceData.getUserType());
                    userData.saveToSharePreferences(this);
                    deviceAdapter.notifyDataSetChanged();
                    expandedDeviceIndex = 0;
                    expandableManager.expandGroup(0);
                    requestList(RequestFactory.getUserMachineMemberInfo(userData.getUserId(), userData.getNowSn()), false);
                } else {
                    // An empty or missing list clears the current device in UserData and saves
                    // that before the toast is shown.
                    userData.setNowSn(null);
                    userData.setMachineName(null);
                    userData.setOnline(false);
                    userData.saveToSharePreferences(this);
                    ToastUtil.showToast(this, R.string.device_my_none);
                }
                break;

            case "renameDevice":
                // The new name is read back from the dialog's input, which still holds the text
                // that was sent.
                if (deviceList != null && renameIndex < deviceList.size()) {
                    DeviceData deviceData = deviceList.get(renameIndex);
                    deviceData.setMachineName(inputDialog.inputView.getText().toString().trim());
                    deviceAdapter.notifyDataSetChanged();
                }
                break;

            case "deleteDevice":
                if (deviceList != null && deleteDeviceIndex < deviceList.size()) {
                    // Removes the entry at the saved index; the size check skips the update if the
                    // list has since become shorter.
                    deviceList.remove(deleteDeviceIndex);
                    deviceAdapter.notifyDataSetChanged();
                }
                break;

            case "exchangeMachine":
                // Makes the chosen device current. It is marked offline, bound on the socket, and
                // network service discovery is reset and restarted. UserData is saved, and result
                // code 20 is set for the activity that opened this one.
                DeviceData deviceData = deviceList.get(switchDeviceIndex);
                userData.setNowSn(deviceData.getSn());
                userData.setMachineName(deviceData.getMachineName());
                userData.setOnline(false);
                socketClient.send(RobotCommands.bindDevice(userData.getNowSn()));
                NsdDiscovery.getInstance().reset();
                NsdDiscovery.getInstance().restartDiscovery();
                userData.setUserType(deviceData.getUserType());
                userData.saveToSharePreferences(this);
                setResult(REQUEST_ADD_SHARE);
                deviceAdapter.notifyDataSetChanged();
                break;

            case "getUserMachineMemberInfo":
                memberList = (ArrayList<DeviceData>) response;
                // An empty or missing member list leaves the group's previous members in place.
                if (memberList != null && memberList.size() > 0) {
                    for (int i = 0; i < memberList.size(); i++) {
                        DeviceData member = memberList.get(i);
                        // A member with user type 1 is moved to index 0 during the loop. The entry
                        // matching the signed-in user's id also updates and saves that user's
                        // stored user type.
                        if (member.getUserType() == 1) {
                            memberList.remove(member);
                            memberList.add(0, member);
                        }
                        if (userData.getUserId() != null && userData.getUserId().equals(member.getUserId())) {
                            userData.setUserType(member.getUserType());
                            userData.saveToSharePreferences(this);
                        }
                    }
                    // Stored on the group named by expandedDeviceIndex at the moment the response
                    // arrives.
                    deviceList.get(expandedDeviceIndex).setMemberArrayList(memberList);
                    deviceAdapter.notifyDataSetChanged();
                }
                break;

            case "noteSharerUserInfo":
            case "editUserNoteName":
                // Both note responses update the same member entry, chosen by the saved group and
                // child indices, with the trimmed dialog text.
                if (deviceList != null && noteGroupIndex < deviceList.size()) {
                    memberList = deviceList.get(noteGroupIndex).getMemberArrayList();
                    if (memberList != null && noteChildIndex < memberList.size()) {
                        memberList.get(noteChildIndex).setNoteName(inputDialog.inputView.getText().toString().trim());
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case "deleteSharerUserInfo":
                // Removes the member at the saved position after checking that both indices are
                // still in range.
                if (deviceList != null && deleteMemberGroupIndex < deviceList.size()) {
                    memberList = deviceList.get(deleteMemberGroupIndex).getMemberArrayList();
                    if (memberList != null && deleteMemberChildIndex < memberList.size()) {
                        memberList.remove(deleteMemberChildIndex);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

}
