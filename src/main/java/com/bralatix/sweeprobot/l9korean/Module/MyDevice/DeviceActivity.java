/*
 * Shows the user's robots as swipeable pages and, below them, the shared members of the robot on
 * the visible page. Every HTTP response comes back through onHttpResult, which picks a branch from
 * the request name. The branches update deviceList, memberList and currentPosition, which the page
 * listener, the pull-to-refresh listener, the delete dialog and the result handler also read. The
 * selected robot is stored in UserData through saveToSharePreferences, and when the selection is
 * reset it is sent over the application socket as a bind command. Results from
 * DeviceOperationActivity (request code 30) reload, remove or rename robots, and resultRefresh is
 * passed back to the calling screen when it needs to refresh.
 */
package com.bralatix.sweeprobot.l9korean.Module.MyDevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.MyClassicsHeader;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity2;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;
import com.rd.PageIndicatorView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 设备管理
 */
public class DeviceActivity extends BaseActivity2 {
    //返回给上一页的结果码
    public static int resultRefresh = 20;
    @BindView(R.id.recycleView_device)
    RecyclerView recycleViewDevice;
    @BindView(R.id.layout_recyclerview_refresh_device)
    SmartRefreshLayout layoutRecyclerviewRefreshDevice;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.pageIndicatorView)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.tv_robot_status)
    TextView tvRobotStatus;

    //当前ViewPager的位置
    private int currentPosition=-1;
    //待删除的共享成员位置
    private int deleteIndex=-1;
    /**
     * Holds one fragment per entry of deviceList, in the same index order, so a page position is
     * also an index into deviceList; the pager adapter reads this list directly.
     */
    private ArrayList<DeviceFragment>fragments;
    /**
     * Serves the fragments list to the ViewPager and forces pages to be rebuilt whenever
     * notifyDataSetChanged is called.
     */
    private DevicePagerAdapter pagerAdapter;
    //扫地机列表
    private ArrayList<DeviceData>deviceList;
    //共享成员列表
    private ArrayList<DeviceData>memberList;
    /**
     * Shows memberList for the robot at currentPosition and reports delete taps through
     * OnUserActionListener.
     */
    private DeviceUserAdapter deviceAdapter;
    //用户
    private UserData user;
    /**
     * One dialog is reused for every member deletion; each tap installs a new confirm listener
     * that replaces the previous one.
     */
    private ConfirmDialog confirmDialog;
    //Socket连接
    private SocketClient socketConnect;

    /**
     * The socket is taken from the application singleton when the activity object is built, before
     * initView and initData run.
     */
    public DeviceActivity() {
        socketConnect = MyApplication.getInstance().getSocket();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout has to be added before ButterKnife.bind so the views marked with @BindView
        // exist when they are bound.
        addContentLayout(R.layout.activity_device);
        ButterKnife.bind(this);
        confirmDialog=new ConfirmDialog(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The user's id from this object goes into every request sent by this screen.
        user= MyApplication.getInstance().getUserData();
        pagerAdapter=new DevicePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //存储操作的位置
                currentPosition=position;
                // deviceList stays null until the first device-list response, so swiping before
                // then does nothing.
                if(deviceList!=null){

                    DeviceData deviceData=deviceList.get(position);
                    // The member list for this page's serial number comes back in branch 1 of
                    // onHttpResult.
                    sendRequest(RequestFactory.getUserMachineMemberInfo(user.getUserId(),deviceData.getSn()),false);
                    // Only an online value of 1 shows the online text; any other value shows
                    // offline.
                    if(deviceData.getIsOnline()==1){
                        tvRobotStatus.setText(R.string.homepage_robot_status_online);
                    }else{
                        tvRobotStatus.setText(R.string.homepage_robot_status_offline);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The list is created before the device request is sent, so branch 0 can clear and refill
        // it.
        fragments=new ArrayList<>();
        //请求设备列表
        sendRequest(RequestFactory.getUserMachineInfo(user.getUserId()));
        deviceAdapter=new DeviceUserAdapter(this);
        recycleViewDevice.setLayoutManager(new LinearLayoutManager(this));
        recycleViewDevice.setAdapter(deviceAdapter);

        layoutRecyclerviewRefreshDevice.setRefreshHeader(new MyClassicsHeader(this));
        // A pull reloads only the members of the robot on the current page; the checks keep
        // currentPosition inside deviceList.
        layoutRecyclerviewRefreshDevice.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if(deviceList!=null&&deviceList.size()>0&&currentPosition<deviceList.size()){
                   sendRequest(RequestFactory.getUserMachineMemberInfo(user.getUserId(),deviceList.get(currentPosition).getSn()),false);
                }
            }
        });
        // Deleting a member takes two steps: the user confirms in the dialog, then the server is
        // asked, and branch 2 removes the row only after the server answers.
        deviceAdapter.setActionListener(new DeviceUserAdapter.OnUserActionListener() {
            @Override
            public void onUserDelete(final int pos) {
                if(memberList!=null&&memberList.size()>0){
                    confirmDialog.show();
                    confirmDialog.setTitle(R.string.device_delete_member_tip);
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The row index is stored here so branch 2 knows which member to drop
                            // when the delete response arrives.
                            deleteIndex=pos;
                            confirmDialog.dismiss();
                            if(memberList!=null){
                                DeviceData deviceData=memberList.get(pos);
                                // The request carries the current user's id, the robot serial from
                                // the member entry and the id of the member being removed.
                                sendRequest(RequestFactory.deleteSharerUserInfo(user.getUserId(),deviceData.getSn(),deviceData.getUserId()));
                            }
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    @Override
    protected <T> void onHttpResult(T t, String result) {
        super.onHttpResult(t, result);
        // A request name that is not listed leaves method at -1, so no branch below runs.
        int method=-1;
        switch (result){
            case "getUserMachineInfo":
                //设备列表
                method=0;
                break;
            case "getUserMachineMemberInfo":
                //共享人员列表
                method=1;
                break;
            case "deleteSharerUserInfo":
                //删除共享成员
                method=2;
                break;
            case "getUserInfo":
                //获取个人信息
                method=3;
                break;
        }
        switch (method){
            case 0:
                deviceList= (ArrayList<DeviceData>) t;
                //设置viewPager数据
                if (deviceList != null&&deviceList.size()>0) {
                    // The pages are rebuilt from scratch on every device-list response.
                    fragments.clear();
                    layoutRecyclerviewRefreshDevice.setEnableRefresh(true);
                    for (int i = 0; i < deviceList.size(); i++) {
                        DeviceData device=deviceList.get(i);
                        DeviceFragment fragment=new DeviceFragment();
                        Bundle arg=new Bundle();
                        // Each page gets its robot under "bundle_device", the same key used when
                        // opening DeviceOperationActivity.
                        arg.putSerializable("bundle_device",device);
                        fragment.setArguments(arg);
                        fragments.add(fragment);
                        // With no saved selection, the first robot becomes the selection, so the
                        // check below matches at index 0.
                        if(user.getNowSn()==null||"".equals(user.getNowSn())){
                            user.setNowSn(device.getSn());
                        }
                        //查看当前被选中机器
                        if(user.getNowSn().equals(device.getSn())){
                           // currentPosition is only -1 on the first load. Example: list [A,B,C]
                           // with saved serial B sets currentPosition to 1 and saves B's name and
                           // user type; a later reload keeps the page position it already had.
                           if(currentPosition==-1){
                               //第一次设置，有多个时使用第一个
                               currentPosition=i;
                           }
                            user.setMachineName(device.getMachineName());
                            user.setUserType(device.getUserType());
                            user.saveToSharePreferences(this);
                        }
                    }
                    Logger.debug("mViewPagerPosition=="+currentPosition);
                    // Reached when the saved serial names no robot in the list. The first robot
                    // becomes the default, is marked offline and is bound over the socket.
                    if(currentPosition==-1){
                        if(deviceList!=null){
                            DeviceData deviceData=deviceList.get(0);
                            currentPosition=0;
                            //存一个默认的
                            user.setNowSn(deviceData.getSn());
                            user.setMachineName(deviceData.getMachineName());
                            user.setOnline(false);
                            //连接其中一台
                            socketConnect.send(RobotCommands.bindDevice(user.getNowSn()));
                            user.setUserType(deviceData.getUserType());
                            user.saveToSharePreferences(this);
                        }

                    }
                    // Because the adapter returns POSITION_NONE, every page is recreated from the
                    // rebuilt fragments list.
                    pagerAdapter.notifyDataSetChanged();
                    //设置当前显示的viewPager
                    viewPager.setCurrentItem(currentPosition);
                    // For position 0, the member list and the status text are set here directly
                    // instead of through the page listener.
                    if(currentPosition==0){
                        //需要去获取该扫地机用户列表
                        if(deviceList!=null){
                            DeviceData deviceData=deviceList.get(0);
                            sendRequest(RequestFactory.getUserMachineMemberInfo(user.getUserId(),deviceData.getSn()),false);
                            if(deviceData.getIsOnline()==1){
                                tvRobotStatus.setText(R.string.homepage_robot_status_online);
                            }else{
                                tvRobotStatus.setText(R.string.homepage_robot_status_offline);
                            }
                        }

                    }
                } else {
                    //没有扫地机
                    fragments.clear();
                    // With no robots, the saved selection is cleared and the status text and
                    // pull-to-refresh are turned off.
                    pagerAdapter.notifyDataSetChanged();
                    user.setNowSn(null);
                    user.setMachineName(null);
                    user.setOnline(false);
                    user.saveToSharePreferences(this);
                    tvRobotStatus.setVisibility(View.INVISIBLE);
                    //没有扫地机，也不需要刷新
                    layoutRecyclerviewRefreshDevice.setEnableRefresh(false);

                    ToastUtil.showToast(this,R.string.device_my_none);
                }
                break;
            case 1:
                // Ends the pull-to-refresh animation on every member response, whether or not the
                // list is empty.
                layoutRecyclerviewRefreshDevice.finishRefresh();
                memberList= (ArrayList<DeviceData>) t;

                if(memberList!=null&&memberList.size()>0){
                    // Moves the creator (userType 1) to the front while the loop keeps going.
                    // Example: [a,b,c] with b as creator gives [b,a,c] when i is 1; the loop then
                    // goes on at i=2, which is still c, so no entry is skipped.
                    for (int i = 0; i < memberList.size(); i++) {
                        DeviceData deviceData=memberList.get(i);
                        if(deviceData.getUserType()==1){
                            //把创建者置于首位
                            memberList.remove(deviceData);
                            memberList.add(0,deviceData);
                        }
                    }
                    if(deviceList!=null){
                        // The adapter gets the members together with the robot they belong to.
                        deviceAdapter.setData(memberList,deviceList.get(currentPosition));
                    }
                    deviceAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
               // If the list is missing or the stored index is past its end, no row is removed.
               if(memberList==null||deleteIndex>=memberList.size())
                   return;
                // The row is removed using the index saved when the user confirmed.
                memberList.remove(deleteIndex);
                deviceAdapter.notifyDataSetChanged();
                break;
            case 3:
                // The server's current serial becomes the selection and is marked offline. The
                // robot is bound over the socket, then the pager moves to the matching robot; with
                // no match, the previous position is kept.
                UserData userData= (UserData) t;
                user.setNowSn(userData.getNowSn());
                user.setOnline(false);
                user.setMachineName(userData.getMachineName());
                user.saveToSharePreferences(this);
                //用户信息获取成功后，通过socket发送新的sn码
                socketConnect.send(RobotCommands.bindDevice(user.getNowSn()));
                if(deviceList!=null){
                    //需要重新去设置viewpager中的机器人
                    for (int i = 0; i < deviceList.size(); i++) {
                        DeviceData deviceData=deviceList.get(i);
                        if(user.getNowSn().equals(deviceData.getSn())){
                            currentPosition=i;
                            break;
                        }
                    }

                }
                viewPager.setCurrentItem(currentPosition);
                break;
        }
    }

    /**
     * Handles the back button and opening the operation screen.
     */
    @OnClick({R.id.iv_back, R.id.iv_device_operation})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_device_operation:
                // The operation screen opens only when currentPosition points at a real robot;
                // request code 30 is matched in onActivityResult.
                if(deviceList!=null&&deviceList.size()>0&&currentPosition!=-1&&currentPosition<deviceList.size()){
                    Intent intent=new Intent(this,DeviceOperationActivity.class);
                    //传入将要操作的设备
                    intent.putExtra("bundle_device",deviceList.get(currentPosition));
                    startActivityForResult(intent,30);
                }else{
                    ToastUtil.showToast(this,getString(R.string.device_my_none));
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 31 to 35 come from the operation screen: 31 reloads robots, 32 passes a
        // refresh on, 33 reloads members, 34 removes the current robot and 35 renames it.
        if(requestCode==30){
            switch (resultCode){
                case 31:
                    //重新请求该用户设备信息
                    sendRequest(RequestFactory.getUserMachineInfo(user.getUserId()));
                    break;
                case 32:
                    setResult(DeviceActivity.resultRefresh);
                    break;
                case 33:
                    //重新请求共享成员
                    if(deviceList!=null){
                        sendRequest(RequestFactory.getUserMachineMemberInfo(user.getUserId(),deviceList.get(currentPosition).getSn()),false);
                    }
                    break;
                case 34:
                    //删除设备
                    if(deviceList!=null){
                        // The serial is read before removal. Both lists drop the same index so
                        // that pages and robots stay aligned.
                        String sn=deviceList.get(currentPosition).getSn();
                        deviceList.remove(currentPosition);
                        fragments.remove(currentPosition);
                        // With no robots left, the member list and the status text are hidden.
                        if(fragments.size()==0){
                            //隐藏成员列表
                            recycleViewDevice.setVisibility(View.GONE);
                            tvRobotStatus.setText(R.string.homepage_robot_status_offline);
                            tvRobotStatus.setVisibility(View.GONE);
                        }else{
                            recycleViewDevice.setVisibility(View.VISIBLE);
                        }
                        pagerAdapter.notifyDataSetChanged();
                        //判断是否是当前选中的机器，是，需要更新用户信息
                        if(user.getNowSn().equals(sn)){
                            currentPosition=0;
                            setResult(resultRefresh);
                            sendRequest(UserRequests.getUserInfo(user.getUserId()));
                        }
                        sendRequest(UserRequests.getUserInfo(user.getUserId()));
                    }
                    break;
                case 35:
                    //修改机器名
                    if(data!=null){
                        // The new name arrives under the extra key "35". It updates the in-memory
                        // user and the page label, but is not written to shared preferences here.
                        String machineName=data.getStringExtra("35");
                        if(user!=null)
                            user.setMachineName(machineName);
                        if(fragments!=null)
                            fragments.get(currentPosition).setDeviceName(machineName);
                    }
                    break;
            }
        }

    }

    /**
     * Pages come from the activity's fragments list, so an empty or null list gives a count of 0.
     */
    private class DevicePagerAdapter extends FragmentPagerAdapter {

        public DevicePagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments==null?0:fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments==null?null:fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and re-create every page after
            // notifyDataSetChanged, so removed robots and rebuilt fragments are shown.
            return POSITION_NONE;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses the item id to find fragments it already added. Basing the
            // id on the fragment object gives each rebuilt fragment a new id, so a cached fragment
            // from an earlier list is not reused.
            return fragments==null?0:fragments.get(position).hashCode();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
