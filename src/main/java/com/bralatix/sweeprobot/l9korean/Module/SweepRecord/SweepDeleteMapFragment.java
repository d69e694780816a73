/*
 * Shows the robot's current map without panning and lets the user delete it after confirming in a
 * dialog. initData asks for firmware information, and the delete button does nothing until
 * onRequestResult stores that result. Firmware with a version code below 33685545 is sent to the
 * update screen; any other version gets a dialog that sends the delCurMap command over the socket.
 * The map is pushed in from outside through showSweepMap and clearMap, which can run before the
 * view exists, so the last map is kept in a field and drawn once initView builds the map view.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.FirmwareUpdataActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.CommonDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseFragment;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;

public class SweepDeleteMapFragment extends BaseFragment {
    @BindView(R.id.flayout_map)
    FrameLayout flayoutMap;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    Unbinder unbinder;
    private SweepMapView mapView;
    private UserData userData;
    private CommonDialog confirmDialog;
    /**
     * Null until the firmware request returns; while it is null the delete button is ignored.
     */
    private VersionUpdata versionUpdata;
    /**
     * Last map pushed in, kept so initView can draw a map that arrived before the view.
     */
    private SweepMap sweepMap;

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // 刷新机器人固件信息
        userData = MyApplication.getInstance().getUserData();
        // The reply comes back through onRequestResult under the param "updateFirmwareAPP".
        startRequest(RequestFactory.updateFirmwareApp(userData.getUserId()), true);

    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        addContentLayout(R.layout.fragment_delete_map);
        // Views have to be bound here before flayoutMap is used below; onDestroyView releases
        // them.
        unbinder = ButterKnife.bind(this, rootView);
        confirmDialog = new CommonDialog(getActivity());
        confirmDialog.init();
        mapView = new SweepMapView(getActivity());
        flayoutMap.addView(mapView);
        // A map that came before the page was built is shown now.
        if (sweepMap != null) {
            showSweepMap(sweepMap);
        }
    }

    @OnClick({R.id.btn_delete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete:
                if (versionUpdata == null) {
                    return;
                }

                // Older firmware gets a dialog whose confirm button opens FirmwareUpdataActivity,
                // and the map is left as it is.
                if (versionUpdata.getIntVersionCode() < 33685545) {
                    confirmDialog.setTitleText(getString(R.string.unbind_phone_title));
                    confirmDialog.setMessageText(getString(R.string.need_updata_firmware_tip));
                    confirmDialog.showDialog();
                    confirmDialog.setConfirmButton(getString(R.string.dialog_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), FirmwareUpdataActivity.class));
                        }
                    });
                    confirmDialog.setCancelButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    confirmDialog.setTitleText(getString(R.string.unbind_phone_title));
                    confirmDialog.setMessageText(getString(R.string.delete_tip));
                    confirmDialog.showDialog();
                    confirmDialog.setConfirmButton(getString(R.string.dialog_confirm), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 删除地图
                            ConnectionGuard.send(RobotCommands.setValue(userData.getNowSn(),
                                    "delCurMap", 1), getActivity());
                        }
                    });
                    confirmDialog.setCancelButton(getString(R.string.dialog_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                break;
        }
    }


    @Override
    protected <T> void onRequestResult(T t, String param) {
        super.onRequestResult(t, param);
        switch (param) {
            case "updateFirmwareAPP":  // 动态获取设备信息
                // A null result keeps the previous value, so with no result at all the button
                // stays inert.
                if (t != null) {
                    versionUpdata = (VersionUpdata) t;
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Clearing the field as well keeps a later initView from redrawing the deleted map.
     */
    public void clearMap() {
        sweepMap = null;
        if (mapView != null) {
            mapView.setCanMove(false);
            mapView.resetMap();
        }

    }

    /**
     * Can run before initView: the map is stored and drawn once the view exists.
     */
    public void showSweepMap(SweepMap sweepMap) {
        this.sweepMap = sweepMap;
        if (mapView != null) {
            mapView.setCanMove(false);
            mapView.setSweepMap(sweepMap);
        }
    }

}
