/*
 * Runs the main screen for the current robot: it loads profile and map over HTTP, sends robot
 * commands over the socket, and shows status figures and the sweep path on a SweepMapView. The
 * sweep button chooses its command from the map view type (0 whole house, 1 flagged point, 2
 * areas) and the mode and sub-mode of the last SweepStatus, while the area, flag and total buttons
 * only change the pending selection. Status replies relabel the screen and poll path chunks, which
 * two handlers assemble before drawing. The handlers share sweepStatus, sweepMap, the view type
 * and four selection flags, kept in step with button backgrounds and spinning icons.
 */
package com.bralatix.sweeprobot.l9korean.Module.Homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.DeviceData;
import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationDevice;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepExist;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepPath;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.JavaBean.VersionUpdata;
import com.bralatix.sweeprobot.l9korean.Module.Application.AppMonitor;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep.SweepAppointmentFragmentActivity;
import com.bralatix.sweeprobot.l9korean.Module.AreaEdit.AreaEditActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Module.Control.ControlActivity;
import com.bralatix.sweeprobot.l9korean.Module.Control.WindPowerPopup;
import com.bralatix.sweeprobot.l9korean.Module.LightSetting.SettingLightActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.AppUpdataActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.ConsumableRecordActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.FaultDetectionActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.ProductionGuideActivityNew;
import com.bralatix.sweeprobot.l9korean.Module.MyAccount.MyAccountActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.DeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.NSD.NSDTestActivity;
import com.bralatix.sweeprobot.l9korean.Module.Notification.DeviceNotifier;
import com.bralatix.sweeprobot.l9korean.Module.Notification.NotificationFragmentActivity;
import com.bralatix.sweeprobot.l9korean.Module.Notification.SweepErrorCodeStore;
import com.bralatix.sweeprobot.l9korean.Module.SweepRecord.SweepHistoryActivity;
import com.bralatix.sweeprobot.l9korean.Module.web.WebViewActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketRequest;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;
import com.bralatix.sweeprobot.l9korean.Widget.menu.BaseButtonGridView;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;
import com.bralatix.sweeprobot.l9korean.util.AppState;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 *  主页activity
 */
public class HomepageActivity extends BaseActivity implements BaseButtonGridView.OnMenuItemListener, SweepMapView.MapViewListener {
    /**
     * Socket taken from MyApplication in each onStart, so it is null until the first onStart;
     * onResume, requestStatus and the user-info reply send status queries straight through it
     * rather than through ConnectionGuard.
     */
    private SocketClient socketConnection;
    /**
     * Views from here down to rootView are injected by ButterKnife.bind in initData, so they are
     * null before that call.
     */
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_notification_no_read)
    ImageView ivNotificationNoRead;
    @BindView(R.id.btn_notification)
    ImageButton btnNotification;
    @BindView(R.id.tv_robot_name)
    TextView tvRobotName;
    @BindView(R.id.tv_robot_status)
    TextView tvRobotStatus;
    @BindView(R.id.iv_charge)
    ImageView ivCharge;
    @BindView(R.id.tv_chargea)
    TextView tvChargea;
    @BindView(R.id.iv_find_robot)
    ImageView ivFindRobot;
    @BindView(R.id.tv_find_robot)
    TextView tvFindRobot;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.flayout_map)
    FrameLayout flayoutMap;
    @BindView(R.id.btn_map)
    LinearLayout btnMap;
    @BindView(R.id.iv_surfaceView)
    ImageView ivSurfaceView;
    @BindView(R.id.btn_flag)
    TextView btnFlag;
    @BindView(R.id.btn_area)
    TextView btnArea;
    @BindView(R.id.tv_wind_power)
    TextView tvWindPower;
    @BindView(R.id.iv_wind_power)
    ImageView ivWindPower;
    @BindView(R.id.btn_sweep)
    Button btnSweep;
    @BindView(R.id.tv_battery)
    TextView tvBattery;
    @BindView(R.id.tv_sweep_time)
    TextView tvSweepTime;
    @BindView(R.id.tv_sweep_area)
    TextView tvSweepArea;
    @BindView(R.id.tv_no_device)
    TextView tvNoDevice;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.total_sweep)
    TextView totalSweep;
    @BindView(R.id.flag_animal_iv)
    ImageView flagAnimalIv;
    @BindView(R.id.area_animal_iv)
    ImageView areaAnimalIv;
    @BindView(R.id.total_animal_iv)
    ImageView totalAnimalIv;
    @BindView(R.id.btn_share)
    ImageView btnShare;
    @BindView(R.id.root_view)
    LinearLayout rootView;

    // 是否区域清扫
    private boolean areaSweepMode;
    // 是否指哪扫哪
    private boolean flagSweepMode = false;
    // 是否全局清扫
    private boolean totalSweepMode = false;

    /**
     * Set true only by startRotateAnimation whenever a mode icon starts spinning, and mirrored
     * into mapView.setAnimal. While it is true, the next sweep click sends the pending flag or
     * area selection instead of pausing or continuing, and a click on the area or flag button
     * during a task cancels the selection.
     */
    private boolean animalMode;
    /**
     * Starts true and is cleared by NetworkChangeReceiver when no network is connected; a later
     * connectivity broadcast or a successful requestStatus sets it again. The sweep, area, flag
     * and total buttons refuse to act while it is false.
     */
    private boolean networkAvailable = true;
    /**
     * Filled only by the getUserMachineInfo reply; when the list is non-empty, its first entry's
     * sn becomes the current device.
     */
    private ArrayList<DeviceData> deviceList;
    /**
     * Shared user object from MyApplication, assigned in setupListeners; the getUserInfo reply
     * overwrites its fields and saves them to preferences, and its nowSn and online flag gate most
     * actions here.
     */
    private UserData userData;
    /**
     * Created on the first wind-power click and reused afterwards, so its listener is set only
     * once.
     */
    private WindPowerPopup windPowerPopup;
    /**
     * sweepMap is the map that flag and area sweeping need. It is null until a usable getMapData
     * reply, and it becomes null again after a map of at most 20 by 20, after notification codes
     * 6126 or 6127, and after the device screen returns resultRefresh. cachedMap is set only by
     * the getMachineSweepingList reply while offline with no map, and once it is set onStart skips
     * its delayed map request.
     */
    private SweepMap sweepMap, cachedMap;
    /**
     * Popup menu whose items call back onMenuItemSelected.
     */
    private HomepageButtonsView moreMenu;

    /**
     * Map id from the last getMapData reply. It is updated even when the map is too small to keep,
     * and the whole-house sweep request uses it.
     */
    private int mapId = 0;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Suction level 1 to 3, matching the commands quiet, auto and strong, and persisted under
     * "wind_level"; the stored value is compared with -1 before use.
     */
    private int windLevel = 1;
    /**
     * Main path being assembled from chunks requested with mask 0. Its startPos counts the points
     * received so far, and each status reply asks for the next chunk from that offset.
     */
    private SweepPath pointPath;
    private SweepMapView mapView;
    /**
     * Second path, assembled with mask 1 and starting at the totalPoints value of the first
     * incomplete main-path chunk; it is dropped when the main path completes or resets.
     */
    private SweepPath secondaryPath;
    /**
     * Last status from the robot. It is null until the first status reply and again after
     * resetState, and most buttons return early while it is null.
     */
    private SweepStatus sweepStatus;
    private ConfirmDialog switchModeDialog;
    private LoadingDialog mapCreateDialog;
    private ScheduledExecutorService executorService;
    /**
     * Areas from the latest area-list reply, with every "forbid" area left out.
     */
    private ArrayList<SweepArea> sweepAreas;
    /**
     * previousStatus and previousType are taken on each area-button click that passes its guards,
     * so the area-creation dialog's dismiss listener can put back the view type and the status
     * from before area mode was entered.
     */
    private SweepStatus previousStatus;
    private int previousType;

    @Override
    @OnClick({R.id.btn_share, R.id.btn_notification, R.id.btn_map, R.id.btn_wind_power, R.id.btn_area, R.id.btn_flag,
            R.id.btn_charge, R.id.btn_sweep, R.id.btn_find_robot, R.id.tv_add, R.id.total_sweep, R.id.iv_more})
    public void onClick(View v) {
        super.onClick(v);
        if (AppState.isBusy()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_add:
                // Request code 50 is shared with the general settings screen; onActivityResult
                // refetches the user info only when the result code is also 50.
                startActivityForResult(new Intent(HomepageActivity.this, DescriptionActivity.class), 50);
                return;
            case R.id.btn_sweep:
                // The sweep button needs, in this order, a selected device, an online robot, a
                // working network and a known status. The first three failures show a toast, while
                // a missing status returns silently.
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }

                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }

                if (!networkAvailable) {
                    ToastUtil.showToast(HomepageActivity.this, getString(R.string.network_connect_fail));
                    return;
                }

                if (sweepStatus == null) {
                    return;
                }
                ArrayList<SocketRequest> socketRequests;
                // The map view type decides what is started: 0 the whole house, 1 the flagged
                // point, 2 the selected areas.
                switch (mapView.getType()) {
                    case 0:
                        // A pending whole-house selection from the total button is sent first,
                        // whatever the robot is doing. It sends an area request with no areas, no
                        // flag and -1, then "reAppointClean", and afterwards every selection flag
                        // and both spinning icons are reset.
                        if (totalSweepMode) {
                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(), mapId, null, null, -1));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                            totalAnimalIv.clearAnimation();
                            totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                            flagAnimalIv.clearAnimation();

                            btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                            mapView.setAnimal(false);
                            totalSweepMode = false;
                            flagSweepMode = false;
                            animalMode=false;
                            break;
                        }
                        // With the whole-house task active, the click toggles: sweep or mop sends
                        // pause, and pause or fault sends continue. Any other mode restarts the
                        // whole-house clean with the same two requests as above.
                        if ("total".equals(sweepStatus.getSubMode())) {
                            if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                                // 扫地中 点击停止
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), this);
                                return;
                            }

                            if ("pause".equals(sweepStatus.getMode()) || "fault".equals(sweepStatus.getMode())) {
                                // 停止中 点击继续
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "continue"), this);
                                return;
                            }

                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(), mapId, null, null, -1));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                        } else if ("curpoint".equals(sweepStatus.getSubMode())) {
                            // In type 0, a "curpoint" or "area" task can only be paused or
                            // continued from here; in any other mode the click does nothing.
                            if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                                // 扫地中 点击停止
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), this);
                                return;
                            }

                            if ("pause".equals(sweepStatus.getMode()) || "fault".equals(sweepStatus.getMode())) {
                                // 停止中 点击继续
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "continue"), this);
                                return;
                            }
                            return;
                        } else if ("area".equals(sweepStatus.getSubMode())) {
                            if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                                // 扫地中 点击停止
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), this);
                                return;
                            }

                            if ("pause".equals(sweepStatus.getMode()) || "fault".equals(sweepStatus.getMode())) {
                                // 停止中 点击继续
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "continue"), this);
                                return;
                            }
                            return;
                        } else {
                            // Any other sub-mode, such as the string "null", starts a whole-house
                            // clean.
                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(), mapId, null, null, -1));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                            return;
                        }
                        break;
                    case 1: // 指哪扫哪 模式
                        // Point cleaning needs a usable map; without one the click is ignored with
                        // no message.
                        if (sweepMap == null) {
                            return;
                        }
                        // Starting a point clean drops a pending whole-house selection.
                        if (totalSweepMode) {
                            totalAnimalIv.clearAnimation();
                            totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                            totalSweepMode = false;
                        }
                        Logger.debug("getMode--"+sweepStatus.getMode()+"--getSubMode--"+sweepStatus.getSubMode());

                        // A freshly placed flag, with its icon still spinning, is sent at once
                        // even if another task is running. It sends an area request carrying the
                        // map view's flag area and 0, then "reAppointClean", and afterwards the
                        // flag selection and spinner are cleared.
                        if (animalMode) {
                            ArrayList<SocketRequest> commands = new ArrayList<>();
                            commands.add(RobotCommands.buildAreaRequest(userData.getNowSn(),
                                    sweepMap.getMapId(), null, mapView.getFlagArea(), 0));
                            commands.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), commands), HomepageActivity.this);
                            flagAnimalIv.clearAnimation();
                            flagSweepMode = false;
                            btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                            animalMode = false;
                            mapView.setAnimal(false);
                            return;
                        }

                        // While a point task ("point" or "curpoint") runs, the click pauses or
                        // continues it; in any other mode it re-sends the current flag as a new
                        // point clean.
                        if ("point".equals(sweepStatus.getSubMode())||"curpoint".equals(sweepStatus.getSubMode())) {
                            if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                                // 扫地中 点击停止
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), this);
                                return;
                            }

                            if ("pause".equals(sweepStatus.getMode()) || "fault".equals(sweepStatus.getMode())) {
                                // 停止中 点击继续
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "continue"), this);
                                return;
                            } else {
                                socketRequests = new ArrayList<>();
                                socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(),
                                        sweepMap.getMapId(), null, mapView.getFlagArea(), 0));
                                socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                                ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                            }
                        } else {
                            // Any other sub-mode starts a point clean at the current flag.
                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(),
                                    sweepMap.getMapId(), null, mapView.getFlagArea(), 0));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                        }
                        break;
                    case 2:
                        // Area cleaning also needs a usable map.
                        if (sweepMap == null) {
                            return;
                        }
                        if (totalSweepMode) {
                            totalAnimalIv.clearAnimation();
                            totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                            totalSweepMode = false;
                        }

                        // A fresh area selection is sent at once. areaIds is only used to check
                        // that at least one area is selected, and the request itself carries the
                        // full list from the map view. An empty list, or a list with nothing
                        // selected, shows the same toast and keeps the selection.
                        if (animalMode) {
                            if (mapView.getSweepArrayList() != null && mapView.getSweepArrayList().size() != 0) {
                                ArrayList<Integer> areaIds = new ArrayList<>();
                                for (SweepArea sweepArea : mapView.getSweepArrayList()) {
                                    if (sweepArea.isSelected()) {
                                        areaIds.add(sweepArea.getId());
                                    }
                                }

                                if (areaIds.size() == 0) {
                                    ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                                    return;
                                }

                                socketRequests = new ArrayList<>();
                                socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(), sweepMap.getMapId(),
                                        mapView.getSweepArrayList(), null, 0));
                                socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                                ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);

                                areaAnimalIv.clearAnimation();
                                areaSweepMode = false;
                                btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

                                // The label is refreshed while animalMode is still true, so type 2
                                // shows the area start text here.
                                updateSweepButton();

                                mapView.setAnimal(false);
                                animalMode = false;
                                return;
                            }
                            ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                            return;
                        }

                        // While an area task runs, the click pauses or continues it; in any other
                        // mode it checks the selection and starts the selected areas again.
                        if ("area".equals(sweepStatus.getSubMode())) {
                            if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                                // 扫地中 点击停止
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), this);
                                return;
                            }

                            if ("pause".equals(sweepStatus.getMode()) || "fault".equals(sweepStatus.getMode())) {
                                // 停止中 点击继续
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "continue"), this);
                                return;
                            }

                            // Example: with three areas listed but none selected, areaIds ends
                            // with size 0, so the toast shows and nothing is sent.
                            if (mapView.getSweepArrayList() == null || mapView.getSweepArrayList().size() == 0) {
                                ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                                return;
                            }

                            ArrayList<Integer> areaIds = new ArrayList<>();
                            for (SweepArea sweepArea : mapView.getSweepArrayList()) {
                                if (sweepArea.isSelected()) {
                                    areaIds.add(sweepArea.getId());
                                }
                            }

                            if (areaIds.size() == 0) {
                                ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                                return;
                            }

                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(),
                                    sweepMap.getMapId(), mapView.getSweepArrayList(), null, 0));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                        } else {
                            // Any other sub-mode starts an area clean after the same checks.
                            if (mapView.getSweepArrayList() == null || mapView.getSweepArrayList().size() == 0) {
                                ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                                return;
                            }

                            ArrayList<Integer> areaIds = new ArrayList<>();
                            for (SweepArea sweepArea : mapView.getSweepArrayList()) {
                                if (sweepArea.isSelected()) {
                                    areaIds.add(sweepArea.getId());
                                }
                            }

                            if (areaIds.size() == 0) {
                                ToastUtil.showToast(HomepageActivity.this, R.string.map_area_edit_null);
                                return;
                            }

                            socketRequests = new ArrayList<>();
                            socketRequests.add(RobotCommands.buildAreaRequest(userData.getNowSn(),
                                    sweepMap.getMapId(), mapView.getSweepArrayList(), null, 0));
                            socketRequests.add(RobotCommands.buildModeRequest(userData.getNowSn(), "reAppointClean"));
                            ConnectionGuard.send(RobotCommands.sendCommands(userData.getNowSn(), socketRequests), this);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case R.id.btn_area:
                // The area button checks status, device, online state, network and map in that
                // order; only the device, online and network failures show a toast.
                if (sweepStatus == null) {
                    return;
                }

                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }

                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }

                if (!networkAvailable) {
                    ToastUtil.showToast(HomepageActivity.this, getString(R.string.network_connect_fail));
                    return;
                }

                if (sweepMap == null)
                    return;

                 // This is a snapshot for the area-creation dialog; previousStatus refers to the
                 // same object as sweepStatus, not to a copy.
                 previousType = mapView.getType();
                 previousStatus = sweepStatus;

                // Choosing areas cancels a pending whole-house selection.
                if (totalSweepMode) {
                    totalAnimalIv.clearAnimation();
                    totalSweepMode = false;
                    totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                }

                // A sub-mode equal to the string "null" lets the button toggle area mode directly.
                // Any other sub-mode either cancels a pending selection or asks for confirmation.
                if (sweepStatus != null && "null".equals(sweepStatus.getSubMode())) {
                    // A second click while in area mode goes back to type 0, with both the flag
                    // and the area selections cleared.
                    if (mapView.getType() == 2) {
                        mapView.setType(0);
                        btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

                        areaAnimalIv.clearAnimation();
                        areaSweepMode = false;

                        flagAnimalIv.clearAnimation();
                        flagSweepMode = false;
                        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);

                        updateSweepButton();
                    } else {
                        if (!userData.isOnline()) {
                            ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                            return;
                        }

                        if (sweepMap == null) {
                            return;
                        }

                        // Entering area mode spins the area icon (which sets animalMode), switches
                        // the map view to type 2 and asks the robot for its area list. The 21004
                        // reply then either fills the map view or, when there are no areas, opens
                        // the area-creation dialog.
                        startRotateAnimation(areaAnimalIv);
                        areaSweepMode = true;
                        mapView.setType(2);
                        btnArea.setBackgroundResource(0);

                        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                        ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), this);
                    Logger.debug("666666666666666");

                        // Relabels from the stored status; passing null leaves sweepStatus
                        // unchanged.
                        refreshStatus(null);
                    }
                } else {
                    // During a task, a click while a flag or area selection is pending cancels it
                    // instead of asking, and returns to type 0.
                    if (animalMode) {
                        mapView.setType(0);
                        btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

                        areaAnimalIv.clearAnimation();
                        areaSweepMode = false;

                        flagAnimalIv.clearAnimation();
                        flagSweepMode = false;

                        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);

                        animalMode = false;
                        mapView.setAnimal(false);
                        updateSweepButton();

                        return;
                    }


                    // Otherwise the user confirms leaving the current task; the listener is
                    // installed after show and replaces any earlier one.
                    switchModeDialog.show();
                    switchModeDialog.setTitle(R.string.switch_mode_task);
                    switchModeDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            switchModeDialog.dismiss();
                            // The robot is paused unless it is already paused. Marking
                            // previousStatus as paused means a restore from the area-creation
                            // dialog shows a paused task. Because previousStatus is the object
                            // captured at the click, the current sweepStatus changes too, unless a
                            // newer status has arrived since.
                            if (sweepStatus != null && !sweepStatus.getMode().equals("pause")) {
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), HomepageActivity.this);
                                if (previousStatus != null) {
                                    previousStatus.setMode("pause");
                                }

                            }

                            if (!userData.isOnline()) {
                                ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                                return;
                            }

                            if (sweepMap == null) {
                                return;
                            }

                            startRotateAnimation(areaAnimalIv);
                            areaSweepMode = true;
                            areaAnimalIv.setVisibility(View.VISIBLE);
                            mapView.setType(2);
                            // The label is set directly here rather than through
                            // updateSweepButton.
                            btnSweep.setText(getString(R.string.homepage_sweep_area_start));
                            btnArea.setBackgroundResource(0);
                            btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                            ConnectionGuard.send(RobotCommands.requestAreaList(userData.getNowSn()), HomepageActivity.this);
                            refreshStatus(null);
                        }

                        @Override
                        public void onCancel() {
                            switchModeDialog.dismiss();


                        }
                    });
                }
                break;
            case R.id.btn_notification:
                startActivity(new Intent(HomepageActivity.this, NotificationFragmentActivity.class));
                break;
            // The area editor gets a clone of the map, so its edits do not touch sweepMap; it
            // returns 90 or 91, which onActivityResult handles.
            case R.id.btn_map:
                Intent intent = new Intent(HomepageActivity.this, AreaEditActivity.class);
                if (sweepMap != null) {
                    intent.putExtra("map", sweepMap.clone());
                }
                startActivityForResult(intent, 90);
                break;
            case R.id.btn_find_robot:
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }
                // Sends control code 3010 for the current device. The click also hides the unread
                // dot and marks notifications read through DeviceNotifier.
                ConnectionGuard.send(RobotCommands.sendControl(userData.getNowSn(), 3010), this);
                ivNotificationNoRead.setVisibility(View.GONE);
                DeviceNotifier.setRead(Boolean.TRUE);
                break;
            case R.id.iv_more:
                try {
                    // Exceptions from showing the menu are printed and otherwise ignored.
                    moreMenu.showAtLocation(v, Gravity.CENTER, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_flag:
                if (sweepStatus == null) {
                    return;
                }

                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }

                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }

                if (sweepMap == null) {
                    return;
                }
                if (totalSweepMode) {
                    totalAnimalIv.clearAnimation();
                    totalSweepMode = false;
                    totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                }

                // Unlike the area button, the network check here comes after the whole-house
                // selection is dropped, so a click without network still clears that selection
                // before the toast.
                if (!networkAvailable) {
                    ToastUtil.showToast(HomepageActivity.this, getString(R.string.network_connect_fail));
                    return;
                }
                // With sub-mode "null", flag mode toggles through toggleFlagMode; otherwise a
                // pending selection is cancelled, or the user confirms switching tasks.
                if (sweepStatus != null && "null".equals(sweepStatus.getSubMode())) {
                    toggleFlagMode();
                } else {
                    if (animalMode) {
                        mapView.setType(0);
                        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);

                        flagAnimalIv.clearAnimation();
                        flagSweepMode = false;

                        areaAnimalIv.clearAnimation();
                        areaSweepMode = false;
                        btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

                        animalMode = false;
                        mapView.setAnimal(false);
                        updateSweepButton();

                        return;
                    }

                    switchModeDialog.show();
                    switchModeDialog.setTitle(R.string.switch_mode_task);
                    switchModeDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {


                            switchModeDialog.dismiss();
                            // After confirming, the robot is paused unless already paused, and
                            // flag mode starts with a fresh spinner; unlike the area path,
                            // previousStatus is not touched.
                            if (sweepStatus != null && !sweepStatus.getMode().equals("pause")) {
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), HomepageActivity.this);
                            }
                            if (totalSweepMode) {
                                totalAnimalIv.clearAnimation();
                                totalSweepMode = false;
                                totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                            }
                            startRotateAnimation(flagAnimalIv);
                            flagSweepMode = true;
                            mapView.setType(1);
                            btnFlag.setBackgroundResource(0);
                            btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
                            refreshStatus(null);
                        }

                        @Override
                        public void onCancel() {
                            switchModeDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.btn_wind_power:
                // The wind-power button needs a device and an online robot, but not the network or
                // a status.
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }

                // The popup is built once, and its listener stays bound to this activity for later
                // clicks.
                if (windPowerPopup == null) {
                    windPowerPopup = new WindPowerPopup(HomepageActivity.this);
                    windPowerPopup.setBackgroundDrawable(new ColorDrawable());
                    windPowerPopup.setListener(new WindPowerPopup.WindPowerListener() {
                        @Override
                        public void onWindLevelSelected(int power) {
                            // Popup positions 0, 1 and 2 map to windLevel 1, 2 and 3 and to the
                            // commands quiet, auto and strong. Any other position sends nothing
                            // but still stores the current windLevel. Example: position 2 sends
                            // "strong" and stores 3.
                            switch (power) {
                                case 0:
                                    windLevel = 1;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(
                                            userData.getNowSn(), "quiet"), HomepageActivity.this);
                                    break;
                                case 1:
                                    windLevel = 2;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(
                                            userData.getNowSn(), "auto"), HomepageActivity.this);
                                    break;
                                case 2:
                                    windLevel = 3;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(
                                            userData.getNowSn(), "strong"), HomepageActivity.this);
                                    break;
                                default:
                                    break;
                            }
                            PreferenceUtil.putInt("wind_level", windLevel);
                        }

                        @Override
                        public void dismiss() {
                            // The popup's dismiss removes the shade shown when it opened.
                            hideShade();
                        }
                    });
                }


                // The popup is preset before it is shown. While the robot is not sweeping or
                // mopping, it uses the stored level minus one, so stored 2 gives position 1, and
                // nothing is preset for -1. While the robot is running, it uses the robot's wind
                // power 0 to 2 directly as the position. With no status, nothing is preset.
                if (sweepStatus != null) {
                    if (!"sweep".equals(sweepStatus.getMode()) && !"mop".equals(sweepStatus.getMode())) {
                        windLevel = PreferenceUtil.getInt("wind_level");
                        if (windLevel != -1) {
                            switch (windLevel) {
                                case 1:
                                    windPowerPopup.setProgress(0);
                                    break;
                                case 2:
                                    windPowerPopup.setProgress(1);
                                    break;
                                case 3:
                                    windPowerPopup.setProgress(2);
                                    break;
                            }
                        }

                    } else {
                        int windPower = sweepStatus.getWindPower(); //0安静1自动 2：强力
                        switch (windPower) {
                            case 0:
                                windPowerPopup.setProgress(0);
                                break;
                            case 1:
                                windPowerPopup.setProgress(1);
                                break;
                            case 2:
                                windPowerPopup.setProgress(2);
                                break;
                        }
                    }
                }


                // A click while the popup is open closes it. Otherwise the shade is shown and the
                // popup is placed 90 dp above the on-screen top of btnMap.
                if (windPowerPopup.isShowing()) {
                    hideShade();
                    windPowerPopup.dismiss();
                } else {
                    showShade();
                    int location[] = new int[2];
                    btnMap.getLocationOnScreen(location);

                    windPowerPopup.showAtLocation(btnMap, Gravity.NO_GRAVITY, 0, location[1] - ScreenUtils.dpToPx(90));
                }

                break;
            case R.id.btn_build_map:
                ConnectionGuard.send(RobotCommands.buildMap(userData.getNowSn()), this);
                break;
            // Charging needs a device, an online robot and a known status. If the robot already
            // reports "charge", a toast says so and nothing is sent.
            case R.id.btn_charge:
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }
                if (sweepStatus == null) {
                    return;
                }
                if (sweepStatus != null && sweepStatus.getMode().equals("charge")) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_status_charge);
                    return;
                }
                // With sub-mode "null" the charge command is sent directly. Otherwise the user
                // confirms, the robot is paused unless already paused, the charge command follows,
                // and the flag and area selections are cleared back to type 0.
                if (sweepStatus != null && "null".equals(sweepStatus.getSubMode())) {
                    ConnectionGuard.send(RobotCommands.chargeCommand(userData.getNowSn()), this);
                } else {
                    switchModeDialog.show();
                    switchModeDialog.setTitle(R.string.switch_mode_task_change);
                    switchModeDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            switchModeDialog.dismiss();
                            if (sweepStatus != null && !sweepStatus.getMode().equals("pause")) {
                                ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                        "pause"), HomepageActivity.this);
                            }
                            ConnectionGuard.send(RobotCommands.chargeCommand(userData.getNowSn()), HomepageActivity.this);
                            mapView.setType(0);
                            flagAnimalIv.clearAnimation();
                            flagSweepMode = false;

                            areaAnimalIv.clearAnimation();
                            areaSweepMode = false;
                            btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                            btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
                            refreshStatus(null);
                        }

                        @Override
                        public void onCancel() {
                            switchModeDialog.dismiss();
                        }
                    });
                }

                break;
            case R.id.btn_position:
                if (sweepMap != null) {
                    mapView.locateRobot();
                }
                break;
            // The whole-house button only selects or deselects whole-house mode; the sweep button
            // sends the actual request in its type 0 branch.
            case R.id.total_sweep:
                if (sweepStatus == null) {
                    return;
                }
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_no_device);
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(HomepageActivity.this, R.string.homepage_robot_offline);
                    return;
                }
                if (!networkAvailable) {
                    ToastUtil.showToast(HomepageActivity.this, getString(R.string.network_connect_fail));
                    return;
                }

                // A second click cancels the pending selection.
                if (totalSweepMode) {
                    totalAnimalIv.clearAnimation();
                    totalSweep.setBackgroundResource(R.drawable.home_total_sweep_shape);
                    totalSweepMode = false;
                } else {
                    // The robot is paused unless it is already paused, charging or fully charged.
                    // Then the map view goes to type 0, the flag and area selections are cleared
                    // and the whole-house icon spins. With a sub-mode other than "null", the same
                    // steps run after confirmation.
                    if (sweepStatus != null && "null".equals(sweepStatus.getSubMode())) {

                        if (sweepStatus != null && !sweepStatus.getMode().equals("pause") && !sweepStatus.getMode().equals("charge") && !sweepStatus.getMode().equals("fullcharge")) {
                            ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                    "pause"), HomepageActivity.this);
                        }
                        mapView.setType(0);
                        totalSweep.setBackgroundResource(0);
                        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                        btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
                        flagAnimalIv.clearAnimation();
                        flagSweepMode = false;
                        areaAnimalIv.clearAnimation();
                        areaSweepMode = false;
                        // The label is refreshed before totalSweepMode is set, so it still
                        // reflects the robot's sub-mode until the next refresh. animalMode is
                        // cleared below and then set again by startRotateAnimation, so it ends
                        // true.
                        updateSweepButton();
                        mapView.setAnimal(false);
                        animalMode = false;
                        totalSweepMode = true;
                        startRotateAnimation(totalAnimalIv);
                    } else {
                        switchModeDialog.show();
                        switchModeDialog.setTitle(R.string.switch_mode_task);
                        switchModeDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {


                                switchModeDialog.dismiss();
                                if (sweepStatus != null && !sweepStatus.getMode().equals("pause") && !sweepStatus.getMode().equals("charge") && !sweepStatus.getMode().equals("fullcharge")) {
                                    ConnectionGuard.send(RobotCommands.sendCmd(userData.getNowSn(),
                                            "pause"), HomepageActivity.this);

                                }
                                totalSweep.setBackgroundResource(0);

                                totalSweepMode = true;
                                startRotateAnimation(totalAnimalIv);
                                mapView.setType(0);
                                btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
                                btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
                                flagAnimalIv.clearAnimation();
                                flagSweepMode = false;
                                areaAnimalIv.clearAnimation();
                                areaSweepMode = false;
                                updateSweepButton();
                                mapView.setAnimal(false);
                                animalMode = false;
                            }

                            @Override
                            public void onCancel() {
                                switchModeDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the receiver registered in setupListeners and drops the menu reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        moreMenu = null;
    }

    /**
     * Back is routed to exitApp, and super is not called for it, so the default back handling does
     * not run here; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Logger.debug("keyCode--" + keyCode + "--" + event.KEYCODE_BACK);
        if (keyCode == event.KEYCODE_BACK) {
            exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When AppState allows it, closes the application socket and ends the process with
     * System.exit(0); otherwise only a toast is shown and the activity stays.
     */
    public void exitApp() {
        if (AppState.canExit()) {
            MyApplication.getInstance().closeSocket();
            System.exit(0);
        } else {
            ToastUtil.showToast(this, getString(R.string.homepage_exit));
        }
    }

    /**
     * Any new intent delivered to this instance sends the user to the login screen and closes this
     * one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startActivity(new Intent(HomepageActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * Result handling is delegated to HomepagePermissions together with this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        HomepagePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    // 存储权限授予后的回调，无需额外处理
    void onStoragePermissionGranted() {
    }

    /**
     * Both denial callbacks show the same message: this one uses a long toast on the activity, and
     * the never-ask one below uses a short toast on the application context.
     */
    void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }

    void onStorageNeverAskAgain() {
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Each resume refreshes the unread dot from DeviceNotifier. It then either shows the no-device
     * layout with zero figures or queries the robot: status through the socket, record list and
     * device info through ConnectionGuard, and the map over HTTP.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (DeviceNotifier.isRead()) {
            ivNotificationNoRead.setVisibility(View.GONE);
        } else {
            ivNotificationNoRead.setVisibility(View.VISIBLE);
            Logger.info("1111111111111111111");
        }
        if (userData.getNowSn() == null || userData.getNowSn().equals("")) {
            tvNoDevice.setVisibility(View.VISIBLE);
            tvRobotStatus.setVisibility(View.GONE);
            tvRobotName.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            mapView.setVisibility(View.GONE);
            tvBattery.setText("" + 0);
            tvSweepTime.setText("" + 0);
            tvSweepArea.setText("" + 0);
        } else {
            tvNoDevice.setVisibility(View.GONE);
            tvRobotStatus.setVisibility(View.VISIBLE);
            tvRobotName.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            mapView.setVisibility(View.VISIBLE);
            // socketConnection is set in onStart, which runs before onResume.
            socketConnection.send(RobotCommands.queryStatus(userData.getNowSn()));
            Logger.debug("sn==" + userData.getNowSn());
            ConnectionGuard.sendWithoutContext(RobotCommands.queryRecordList(userData.getNowSn()), false);
            ConnectionGuard.sendWithoutContext(RobotCommands.queryDeviceInfo(userData.getNowSn()), false);
            requestWithOptions(RequestFactory.getMapData(userData.getUserId(), userData.getNowSn()), false, true);
        }
        // A leftover area-creation dialog is closed on return.
        if (mapCreateDialog != null && mapCreateDialog.isShowing()) {
            mapCreateDialog.dismiss();
        }
    }

    /**
     * After the app comes back from the background, the map view's map is reset before anything
     * else.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (AppMonitor.getInstance().isReturningFromBackground()) {
            Logger.info("切到app了");
            mapView.resetMap();
        }

        // The socket reference is fetched again on every start, and the robot name falls back to
        // the serial number when no machine name is set.
        socketConnection = MyApplication.getInstance().getSocket();
        if (userData.getMachineName() != null) {
            tvRobotName.setText(userData.getMachineName());
        } else {
            tvRobotName.setText(userData.getNowSn());
        }
        // One second later, if the robot is offline and no cached map exists, the map is requested
        // over HTTP. The runnable reads userData when it runs, not when it is scheduled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!userData.isOnline()) {
                    if (cachedMap == null && userData.getNowSn() != null && !"".equals(userData.getNowSn())) {
                        requestWithOptions(RequestFactory.getMapData(userData.getUserId(), userData.getNowSn()), false, false);
                    }
                }
            }
        }, 1000);
    }

    @Override
    protected void onStop() {
        // Shuts down executorService if one exists; nothing else happens on stop.
        super.onStop();

        if (executorService != null) {
            executorService.shutdown();
            executorService = null;
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
        // A click passed from the base class to this hook opens NSDTestActivity.
        startActivity(new Intent(HomepageActivity.this, NSDTestActivity.class));
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // userData is assigned inside this first call's argument, before any other line here reads
        // it; the reply arrives in onHttpData under "getUserInfo".
        request(UserRequests.getUserInfo((userData = MyApplication.getInstance().getUserData()).getUserId()));
        // Both calls are made only for their side effects; their results are not kept.
        MyApplication.getInstance().getSecondSocket();
        NsdDiscovery.getInstance();
        try {
            // Reports this package's versionCode and versionName. If the package lookup throws,
            // the exception is only printed and neither request is sent.
            request(UserRequests.updateAppVersion(userData.getUserId(), "" + this.getPackageManager().getPackageInfo
                    (this.getPackageName(), 0).versionCode));
            request(UserRequests.synchronizeAppVersion(userData.getUserId(),
                    getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The locally stored error-code table goes with the request, and the reply is saved back
        // in onHttpData under "getErrorCode".
        SweepErrorCode errorCode = SweepErrorCodeStore.getErrorCode();
        request(RequestFactory.getErrorCode(userData.getUserId(), errorCode));

        // The receiver listens for connectivity changes and for the "map_delete" broadcast, and
        // onDestroy unregisters it.
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("map_delete");
        registerReceiver(networkReceiver, intentFilter);
    }

    /**
     * Maps the request tag to a local case number and then handles the reply; unknown tags give -1
     * and are ignored. Example: "getMapData" becomes 4 and goes to the map branch.
     */
    @Override
    protected <T> void onHttpData(T object, String requestTag) {
        super.onHttpData(object, requestTag);
        int type = -1;
        switch (requestTag) {
            case "getUserInfo":
                type = 0;
                break;
            case "getMachineSweepingList":
                type = 1;
                break;
            case "getUserMachineInfo":
                type = 5;
                break;
            case "getMapData":
                type = 4;
                break;
            case "getErrorCode":
                type = 3;
                break;
            case "updateAppVersion":
                type = 2;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                // 我的资料
                UserData userData = (UserData) object;
                // In this branch, userData is the reply and this.userData is the shared object.
                // The profile fields are copied across and saved before the screen is updated.
                Logger.debug("http--" + userData.toString());
                this.userData.setUserName(userData.getUserName());
                this.userData.setEmail(userData.getEmail());
                this.userData.setPhone(userData.getPhone());
                this.userData.setCompanyId(userData.getCompanyId());
                this.userData.setAvatar(userData.getAvatar());
                this.userData.setNowSn(userData.getNowSn());
                this.userData.setOnline(userData.isOnline());
                this.userData.setMachineName(userData.getMachineName());
                this.userData.saveToSharePreferences(this);
                if (this.userData.getMachineName() != null) {
                    tvRobotName.setText(this.userData.getMachineName());
                } else {
                    tvRobotName.setText(this.userData.getNowSn());
                }
                // The layout is chosen from the reply's nowSn, which is the same value just copied
                // into the shared object.
                if (userData.getNowSn() == null || userData.getNowSn().equals("")) {
                    tvNoDevice.setVisibility(View.VISIBLE);
                    tvRobotStatus.setVisibility(View.GONE);
                    tvRobotName.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    tvBattery.setText("" + 0);
                    tvSweepTime.setText("" + 0);
                    tvSweepArea.setText("" + 0);
                } else {
                    tvNoDevice.setVisibility(View.GONE);
                    tvRobotStatus.setVisibility(View.VISIBLE);
                    tvRobotName.setVisibility(View.VISIBLE);
                    tvAdd.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    socketConnection.send(RobotCommands.queryStatus(this.userData.getNowSn()));
                }
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    return;
                }
                // For an online robot, the unread dot is shown when the reply's unread flag is 1,
                // and the map is requested; an offline robot gets neither here.
                if (userData.isOnline()) {
                    if (userData.getUnRead() == 1) {
                        ivNotificationNoRead.setVisibility(View.VISIBLE);
                        Logger.info("44444444444444444444");
                    }
                    requestWithOptions(RequestFactory.getMapData(this.userData.getUserId(),
                            this.userData.getNowSn()), false, false);
                }
                break;
            case 1:
                // The sweeping-list reply is used as a map only while offline and before a real
                // map exists. It goes to cachedMap, not sweepMap, so flag and area clicks still
                // return early.
                if (!this.userData.isOnline()) {
                    if (sweepMap == null) {
                        cachedMap = (SweepMap) object;
                        mapView.setSweepMap(cachedMap);
                        tvRobotStatus.setText(R.string.homepage_robot_status_offline);
                    }
                }
                break;
            case 4:
                // mapId is updated first for every non-null reply. A map no larger than 20 by 20
                // is treated like no map: robot mode 1, sweepMap null and type 0. Example: a 20 by
                // 15 map is dropped, while a 21 by 10 map is kept because its width exceeds 20. A
                // null reply takes the same path as a small map.
                SweepMap sweepMap = (SweepMap) object;
                if (sweepMap != null) {
                    mapId = sweepMap.getMapId();
                    if (sweepMap.getWidth() <= 20 && sweepMap.getHeight() <= 20) {
                        mapView.setRobotMode(1);
                        this.sweepMap = null;
                        mapView.setType(0);
                        updateSweepButton();
                    } else {
                        this.sweepMap = sweepMap;
                        mapView.setSweepMap(sweepMap);
                    }
                } else {
                    mapView.setRobotMode(1);
                    this.sweepMap = null;
                    mapView.setType(0);
                    updateSweepButton();
                }
                break;
            case 5:
                // The reply replaces deviceList. A null or empty list shows the no-device layout;
                // otherwise the first device's serial becomes nowSn in memory only.
                deviceList = (ArrayList<DeviceData>) object;
                if (deviceList == null || deviceList.size() <= 0) {
                    tvNoDevice.setVisibility(View.VISIBLE);
                    tvRobotStatus.setVisibility(View.GONE);
                    tvRobotName.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    tvBattery.setText("" + 0);
                    tvSweepTime.setText("" + 0);
                    tvSweepArea.setText("" + 0);
                } else {
                    this.userData.setNowSn(deviceList.get(0).getSn());
                }
                break;
            case 3:
                // The error-code table is saved for the lookups by code in the socket handlers.
                SweepErrorCode errorCode = (SweepErrorCode) object;
                SweepErrorCodeStore.saveErrorCode(errorCode);
                break;
            case 2:
                // Any non-null version reply sets the static AppUpdataActivity.isDownloading flag.
                VersionUpdata versionUpdata = (VersionUpdata) object;
                if (versionUpdata != null) {

                    AppUpdataActivity.isDownloading = true;
                }

                break;
            default:
                break;
        }

    }

    /**
     * Every menu choice first unregisters this activity from the default EventBus and then opens
     * the chosen screen. Items 1, 7 and 9 start for a result: 103 for control (onActivityResult
     * only relabels on result 104), DeviceActivity.resultRefresh for the device list, and 50 for
     * general settings.
     */
    @Override
    public void onMenuItemSelected(int mode) {
        EventBus.getDefault().unregister(this);
        Intent intent;
        switch (mode) {
            case 1:
                intent = new Intent(HomepageActivity.this, ControlActivity.class);
                startActivityForResult(intent, 103);
                break;
            case 0:
                startActivity(new Intent(HomepageActivity.this, SweepAppointmentFragmentActivity.class));
                break;
            case 2:
                intent = new Intent(HomepageActivity.this, SettingLightActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(HomepageActivity.this, ConsumableRecordActivity.class);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(HomepageActivity.this, SweepHistoryActivity.class);
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(HomepageActivity.this, FaultDetectionActivity.class);
                startActivity(intent);
                break;
            case 6:
                // The shop page opens in WebViewActivity, with title and address from resources
                // and isProtocl set to false.
                intent = new Intent(HomepageActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.shop_name));
                intent.putExtra("url", getString(R.string.shop_addr));
                intent.putExtra("isProtocl", false);
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(HomepageActivity.this, DeviceActivity.class);
                startActivityForResult(intent, DeviceActivity.resultRefresh);
                break;
            case 8:
                intent = new Intent(HomepageActivity.this, ProductionGuideActivityNew.class);
                startActivity(intent);
                break;
            case 9:
                startActivityForResult(new Intent(HomepageActivity.this, GeneralSettingsActivity.class), 50);
                break;
            case 10:
                intent = new Intent(HomepageActivity.this, MyAccountActivity.class);
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(HomepageActivity.this, ContactClientActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen: inflates the layout into the base container, binds the views and asks for
     * storage permission. It then creates the map view inside flayoutMap with this activity as its
     * listener, plus the more-menu, the confirm dialog and the loading dialog used by the
     * area-list reply.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_homepage);
        ButterKnife.bind(this);
        HomepagePermissions.requestStoragePermission(this);

        mapView = new SweepMapView(this);
        mapView.setOnSurfaceCreatedListener(this);
        flayoutMap.addView(mapView);

        moreMenu = new HomepageButtonsView(this);
        moreMenu.setBackgroundDrawable(new ColorDrawable());
        moreMenu.setListener(this);
        switchModeDialog = new ConfirmDialog(this);
        mapCreateDialog = new LoadingDialog(this);
    }

    /**
     * Receives the broadcasts registered in setupListeners. For a connectivity change it first
     * assumes the network is available. If no network is connected, it clears networkAvailable and
     * shows a failure or connecting label; if one is connected, it asks for a fresh status.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"map_delete".equals(intent.getAction())) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    System.out.println("网络状态发生变化");
                    networkAvailable = true;
                    boolean isConnected = false;
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // API 21 and above scan every network and stop at the first connected one;
                    // older versions check the Wi-Fi and mobile entries.
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (sdkVersion >= 21) {
                        // 5.0 及以上
                        Network[] networks = connectivityManager.getAllNetworks();
                        NetworkInfo networkInfo;
                        for (Network mNetwork : networks) {
                            networkInfo = connectivityManager.getNetworkInfo(mNetwork);
                            if (networkInfo != null
                                    && networkInfo != null
                                    && networkInfo.isConnected()) {
                                isConnected = true;
                                break;
                            }
                        }
                        // The label depends on MyApplication.isReady(): not ready shows the
                        // network failure text, and ready shows the connecting text.
                        if(!isConnected){
                            if (!MyApplication.getInstance().isReady()) {
                                tvRobotStatus.setText(R.string.network_connect_fail);
                            } else {
                                tvRobotStatus.setText(R.string.homepage_robot_status_connecting);
                            }
                            networkAvailable = false;
                        }
                    } else {
                        //这里是 5.0以下的代码
                        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                        //获取移动数据连接的信息
                        NetworkInfo dataNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        // If either the Wi-Fi or the mobile info is missing, the receiver returns
                        // early, leaving networkAvailable true and sending no status request.
                        if (wifiNetworkInfo == null || dataNetworkInfo == null) {
                            return;
                        }
                        // The branches reduce to one rule: the network counts as connected when
                        // Wi-Fi or mobile is connected. Only when both are down is the label
                        // changed and networkAvailable cleared.
                        if (wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {
                            isConnected = true;
                        } else if (wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {

                            isConnected = true;
                        } else if (!wifiNetworkInfo.isConnected() && dataNetworkInfo.isConnected()) {

                            isConnected = true;
                        } else if (!wifiNetworkInfo.isConnected() && !dataNetworkInfo.isConnected()) {
                            if (!MyApplication.getInstance().isReady()) {
                                tvRobotStatus.setText(R.string.network_connect_fail);
                            } else {
                                tvRobotStatus.setText(R.string.homepage_robot_status_connecting);
                            }
                            networkAvailable = false;

                        } else {

                            isConnected = true;
                        }
                    }

                    // requestStatus still needs the second socket to be connected.
                    if (isConnected) {
                        requestStatus();
                    }

                }
            }
        }
    }

    /**
     * Sends a status query on socketConnection only when the application's second socket reports
     * connected and a device is selected, and only then sets networkAvailable back to true.
     */
    private void requestStatus() {
        if (MyApplication.getInstance().getSecondSocket().isConnected()) {
            if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                return;
            }
            socketConnection.send(RobotCommands.queryStatus(userData.getNowSn()));
            networkAvailable = true;
        }
    }

    /**
     * Dispatches socket replies by info type after the base class has seen them: 20001 status,
     * 21011 path chunk, 21006 a SweepExist reply, 23002 map update, 20003 device notification and
     * 21004 area list. Other types are ignored.
     */
    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);

        switch (socketResponse.getInfoType()) {
            case 20001:
                SweepStatus tempSweepStatus = RobotCommands.toObject(socketResponse.getData(), SweepStatus.class);
                // Until a usable map exists, each status reply requests the map again.
                if (sweepMap == null && userData.getNowSn() != null) {
                    Logger.debug("=======11");
                    requestWithOptions(RequestFactory.getMapData(this.userData.getUserId(),
                            this.userData.getNowSn()), false, true);
                }
                if (tempSweepStatus != null) {
                    // Unless AppState reports simulation, each status reply also polls the path.
                    // It asks for the main path from its current offset and mask, or from 0 with
                    // mask 0 when none is being assembled, and for the secondary path's next
                    // offset when one exists. These requests drive handlePointPath forward.
                    if (!AppState.isSimulating()) {
                        ConnectionGuard.sendWithoutContext(pointPath != null ? RobotCommands.requestMapData(userData.getNowSn(),
                                pointPath.getStartPos(), pointPath.getMask()) : RobotCommands.requestMapData(userData.getNowSn(), 0, 0), false);
                        if (secondaryPath != null) {
                            ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(), secondaryPath.getStartPos(),
                                    secondaryPath.getMask()), false);
                        }
                    }
                    tempSweepStatus.setPoint();
                    refreshStatus(tempSweepStatus);
                    // When notifications are enabled, each error code with a known message shows a
                    // toast and the unread dot, and unknown codes are skipped. The same codes
                    // toast again on every status reply that still carries them.
                    if (DeviceNotifier.isEnabled()) {
                        int[] errorCodes = tempSweepStatus.getErrorState();
                        if (errorCodes != null && errorCodes.length != 0) {
                            for (int errorCode : errorCodes) {
                                String errorMessage = SweepErrorCodeStore.getErrorMessage(errorCode);
                                if (errorMessage != null) {
                                    ivNotificationNoRead.setVisibility(View.VISIBLE);
                                    Logger.info("222222222222222222");
                                    ToastUtil.showToast(this, errorMessage);
                                }
                            }
                        }
                    }
                }

                break;
            case 21011:
                // Both handlers see every chunk, the main one first. A main-path chunk does not
                // also advance the secondary path because their offsets differ. Example: after
                // handlePointPath creates a secondary path at totalPoints 250 from a chunk at
                // offset 0, handleSecondaryPath sees offset 0, not 250, and returns.
                synchronized (HomepageActivity.this) {
                    SweepPath sweepPath = RobotCommands.toObject(socketResponse.getData(), SweepPath.class);
                    handlePointPath(sweepPath);
                    handleSecondaryPath(sweepPath);
                }
                break;
            case 21006:
                // The parsed type is discarded; the reply only triggers a status label update.
                RobotCommands.toObject(socketResponse.getData(), SweepExist.class).getType();
                updateConnectionStatus(false);
                break;
            case 23002: // 地图更新
                // A map update notice refetches the map when a device is selected.
                if (userData.getNowSn() != null) {
                    requestWithOptions(RequestFactory.getMapData(this.userData.getUserId(),
                            this.userData.getNowSn()), false, true);
                }
                break;
            case 20003:
                NotificationDevice notificationDevice = RobotCommands.toObject(socketResponse.getData(), NotificationDevice.class);
                String errorMessage = null;
                // A notification without a message part has no code: nothing is shown for it.
                if (notificationDevice.getMsg() != null) {
                    errorMessage = SweepErrorCodeStore.getErrorMessage(notificationDevice.getMsg().getCode());
                }

                if (errorMessage != null) {
                    ToastUtil.showToast(this, errorMessage);
                }
                if (notificationDevice.getMsg() == null) {
                    break;
                }
                // Codes 6126 and 6127 drop the map in the same way as a too-small map. Every code
                // except 6083 shows the unread dot, even when no toast was shown.
                if (notificationDevice.getMsg().getCode() == 6126 || notificationDevice.getMsg().getCode() == 6127) {
                    mapView.setRobotMode(1);
                    sweepMap = null;
                    mapView.setType(0);
                    updateSweepButton();
                }
                if (notificationDevice.getMsg().getCode() != 6083) {
                    ivNotificationNoRead.setVisibility(View.VISIBLE);
                    Logger.info("3333333333333333333");
                }
                break;
            case 21004:

                // Areas whose active value is "forbid" are left out.
                ArrayList<SweepArea> tempSweepAreas = RobotCommands.getSweepAreas(socketResponse.getData());
                sweepAreas = new ArrayList<>();
                if (tempSweepAreas != null) {
                    for (SweepArea sweepArea : tempSweepAreas) {
                        if (!"forbid".equals(sweepArea.getActive())) {
                            sweepAreas.add(sweepArea);
                        }

                    }
                }

                // When areas remain, the map view shows them. When none remain while a selection
                // is pending, the old areas are cleared and the area-creation dialog opens; its
                // dismiss undoes area mode and restores previousType and previousStatus from the
                // last area click. When none remain and no selection is pending, nothing changes.
                if (sweepAreas.size() > 0) {
                    mapView.setSweepArrayList(sweepAreas);
                } else {
                    if (animalMode) {
                        mapView.clearAreas();
                        mapCreateDialog.show();
                        mapCreateDialog.setTitle(R.string.map_area_creat_dialog);
                        mapCreateDialog.setDismissListener(new LoadingDialog.DismissListener() {
                            @Override
                            public void onDismiss() {
                                mapCreateDialog.dismiss();
                                areaAnimalIv.clearAnimation();
                                areaSweepMode = false;
                                animalMode=false;
                                btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
                                mapView.setAnimal(false);
                                mapView.setType(previousType);
                                sweepStatus =previousStatus;
                                refreshStatus(null);
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Passing a status stores it, and passing null relabels from the stored one; nothing happens
     * without a selected device or a stored status. The order matters: updateRobotStatusText may
     * change the map view type, and updateSweepButton then picks its label from that type.
     */
    private void refreshStatus(SweepStatus sweepStatus) {
        if (userData.getNowSn() != null && !"".equals(userData.getNowSn())) {

            if (sweepStatus != null) {
                this.sweepStatus = sweepStatus;
            }
            if (this.sweepStatus == null) {
                return;

            }
            updateRobotStatusText();
            updateSweepButton();

            tvBattery.setText("" + this.sweepStatus.getElecReal());
            // Clean time is shown divided by 60 with integer division, so 125 becomes 2.
            tvSweepTime.setText("" + this.sweepStatus.getCleanTime() / 60);
            tvSweepArea.setText("" + this.sweepStatus.getCleanArea());
            mapView.setSweepStatus(this.sweepStatus);


            // While the robot sweeps or mops, the wind icon and windLevel follow its workNoisy
            // value and are stored. Otherwise the icon follows the stored level, so stored 3 gives
            // case 2 and the third icon. An unknown workNoisy leaves windLevel as it was, and that
            // value is still stored.
            if ("sweep".equals(this.sweepStatus.getMode()) || "mop".equals(this.sweepStatus.getMode())) {
                String windPowerStatus = this.sweepStatus.getWorkNoisy();
                switch (windPowerStatus) {
                    case "quiet":
                        ivWindPower.setImageResource(R.drawable.button_homepage_wind_power1_selector);
                        windLevel = 1;
                        break;
                    case "auto":
                        ivWindPower.setImageResource(R.drawable.button_homepage_wind_power2_selector);
                        windLevel = 2;
                        break;
                    case "strong":
                        ivWindPower.setImageResource(R.drawable.button_homepage_wind_power3_selector);
                        windLevel = 3;
                        break;
                }
                PreferenceUtil.putInt("wind_level", windLevel);
            } else {
                windLevel = PreferenceUtil.getInt("wind_level");
                if (windLevel != -1) {
                    switch (windLevel - 1) {
                        case 0:
                            ivWindPower.setImageResource(R.drawable.button_homepage_wind_power1_selector);
                            break;
                        case 1:
                            ivWindPower.setImageResource(R.drawable.button_homepage_wind_power2_selector);
                            break;
                        case 2:
                            ivWindPower.setImageResource(R.drawable.button_homepage_wind_power3_selector);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Assembles the main sweep path from chunks that carry a path id, startPos, pointCounts,
     * posArray and totalPoints. Example with totalPoints 250: a chunk at 0 with 100 points moves
     * startPos to 100, creates the secondary path at 250 and requests 100 next. A chunk at 100
     * with 100 points moves it to 200. A chunk at 200 with 50 points reaches 250, drops the
     * secondary path and draws the main path.
     */
    private void handlePointPath(SweepPath data) {
        // A path id that differs from the loaded map's path id resets both paths, clears the
        // drawing and refetches the map.
        if (sweepMap != null && sweepMap.getPathId() != data.getPathID()) {
            pointPath = null;
            secondaryPath = null;
            mapView.clearSweepPath();

            if (!"".equals(userData.getNowSn())) {
                requestWithOptions(RequestFactory.getMapData(this.userData.getUserId(),
                        this.userData.getNowSn()), false, true);
            }

            return;
        }

        // A chunk with a new path ID while a path is still being assembled means the robot started
        // a new path. Everything is reset, and the next status tick (requestMapData from 0, 0) starts
        // over.
        if (pointPath != null && pointPath.getPathID() != data.getPathID()) {

            pointPath = null;
            secondaryPath = null;
            mapView.clearSweepPath();
            return;
        }

        // An empty chunk is ignored and changes nothing.
        if (data.getPointCounts() == 0) {
            return;
        }

        // For the first chunk of a path, assembly starts at offset 0 with mask 0.
        if (pointPath == null) {
            pointPath = new SweepPath();
            pointPath.setPathID(data.getPathID());
            pointPath.setStartPos(0);
            pointPath.setMask(0);
        }

        // A chunk for any other offset, such as a repeated answer to an older request, is dropped.
        if (pointPath.getStartPos() != data.getStartPos()) {
            return;
        }

        // A negative count resets both paths and clears the drawing.
        if (data.getPointCounts() < 0) {
            pointPath = null;
            secondaryPath = null;
            mapView.clearSweepPath();

            return;
        }

        // A chunk whose array length differs from its count is requested again from the same
        // offset.
        if (data.getPointCounts() != data.getPosArray().length) {
            ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(),
                    pointPath.getStartPos(), pointPath.getMask()), false);
            return;
        }

        pointPath.setStartPos(pointPath.getStartPos() + data.getPointCounts());
        pointPath.addPosArray(data.getPosArray());
        // Until startPos reaches totalPoints, the next chunk is requested. The secondary path is
        // set up only once, at the first incomplete chunk.
        if (pointPath.getStartPos() != data.getTotalPoints()) {
            if (secondaryPath == null) {
                secondaryPath = new SweepPath();
                secondaryPath.setPathID(data.getPathID());
                secondaryPath.setStartPos(data.getTotalPoints());
                secondaryPath.setMask(1);
                ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(),
                        secondaryPath.getStartPos(), secondaryPath.getMask()), false);
            }
            ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(),
                    pointPath.getStartPos(), pointPath.getMask()), false);
        } else {
            // Completion drops the secondary path, together with any points it had gathered.
            secondaryPath = null;
            mapView.addSweepPoints(pointPath.getPointArrayList(), true);
        }
    }

    /**
     * Assembles the mask 1 path that starts at the main path's totalPoints, using the same chunk
     * rules as handlePointPath except that path ids are not compared. Example: starting at 250, a
     * chunk at 250 with 30 points moves it to 280. If that chunk's totalPoints is 280, the points
     * are drawn; otherwise offset 280 is requested next.
     */
    private void handleSecondaryPath(SweepPath data) {
        if (secondaryPath == null) {
            return;
        }

        if (data.getPointCounts() == 0) {
            return;
        }

        if (secondaryPath.getStartPos() != data.getStartPos()) {
            return;
        }

        // A negative count resets both paths, as in the main handler.
        if (data.getPointCounts() < 0) {
            pointPath = null;
            secondaryPath = null;
            mapView.clearSweepPath();
            return;
        }

        if (data.getPointCounts() != data.getPosArray().length) {
            ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(),
                    secondaryPath.getStartPos(), secondaryPath.getMask()), false);
            return;
        }

        secondaryPath.setStartPos(secondaryPath.getStartPos() + data.getPointCounts());
        secondaryPath.addPosArray(data.getPosArray());
        if (secondaryPath.getStartPos() != data.getTotalPoints()) {
            ConnectionGuard.sendWithoutContext(RobotCommands.requestMapData(userData.getNowSn(),
                    secondaryPath.getStartPos(), secondaryPath.getMask()), false);
        } else {
            mapView.addSweepPoints(secondaryPath.getPointArrayList(), true);
        }
    }

    /**
     * 更新home底部按钮显示
     */
    private void updateSweepButton() {
        // Sets the sweep button label from the map view type, the pending-selection flags and the
        // stored status; sweepStatus must be non-null except for type 0 with totalSweepMode set.
        switch (mapView.getType()) {
            case 0:
                // Type 0: a pending whole-house selection shows the start text. Otherwise a
                // running task shows its pause text, a paused one its continue text, and anything
                // else the whole-house start text.
                if (totalSweepMode) {
                    btnSweep.setText(R.string.homepage_sweep_total_start);
                    break;
                }
                if ("total".equals(sweepStatus.getSubMode())) {
                    if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {

                        btnSweep.setText(R.string.homepage_sweep_total_pause);
                    } else if ("pause".equals(sweepStatus.getMode())) {

                        btnSweep.setText(R.string.homepage_sweep_total_continue);

                    } else {

                        btnSweep.setText(R.string.homepage_sweep_total_start);
                    }
                } else if ("curpoint".equals(sweepStatus.getSubMode())) {
                    if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_local_pause);
                    } else if ("pause".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_local_continue);
                    } else {
                        btnSweep.setText(R.string.homepage_sweep_total_start);
                    }
                } else if ("area".equals(sweepStatus.getSubMode())) {
                    if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_area_pause);
                    } else if ("pause".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_area_continue);
                    } else {
                        btnSweep.setText(R.string.homepage_sweep_total_start);
                    }
                } else {
                    btnSweep.setText(R.string.homepage_sweep_total_start);
                }
                break;
            case 1:
                Logger.debug("mode=="+sweepStatus.getSubMode());
                  // Type 1: a pending flag shows the point start text, and a point or curpoint
                  // task shows pause or continue; anything else shows the point start text.
                  if (animalMode){
                      btnSweep.setText(R.string.homepage_sweep_point_start);
                 }else if ("point".equals(sweepStatus.getSubMode())||"curpoint".equals(sweepStatus.getSubMode())) {
                    if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_point_pause);
                    } else if ("pause".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_point_continue);
                    } else {
                        btnSweep.setText(R.string.homepage_sweep_point_start);
                    }
                } else {
                    btnSweep.setText(R.string.homepage_sweep_point_start);
                }
                break;
            case 2:
                // Type 2 follows the same pattern for areas.
                if (animalMode){
                    btnSweep.setText(R.string.homepage_sweep_area_start);
                }else if ("area".equals(sweepStatus.getSubMode())) {
                    if ("sweep".equals(sweepStatus.getMode()) || "mop".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_area_pause);
                    } else if ("pause".equals(sweepStatus.getMode())) {
                        btnSweep.setText(R.string.homepage_sweep_area_continue);
                    } else {
                        btnSweep.setText(R.string.homepage_sweep_area_start);
                    }
                } else {
                    btnSweep.setText(R.string.homepage_sweep_area_start);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Toggles flag mode when the robot reports sub-mode "null". Leaving only clears the flag icon
     * and flagSweepMode. Entering spins the icon, which sets animalMode, switches to type 1 and
     * resets the area button background. Both paths end with a relabel from the stored status.
     */
    private void toggleFlagMode() {
        if (mapView.getType() == 1) {
            mapView.setType(0);
            btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);

            flagAnimalIv.clearAnimation();
            flagSweepMode = false;
        } else {
            startRotateAnimation(flagAnimalIv);

            flagSweepMode = true;
            mapView.setType(1);
            btnFlag.setBackgroundResource(0);
            btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
        }
        refreshStatus(null);
    }

    @Override
    public void onAreaSelected(SweepArea sweepArea) {

    }

    @Override
    public void onSurfaceReady() {

    }

    // 地图重新创建后重绘已收到的清扫路径
    @Override
    public void onMapLoaded() {
        // When a map is loaded anew, only the main path is drawn again. The secondary path
        // is not.
        if (pointPath != null) {
            mapView.addSweepPoints(pointPath.getPointArrayList(), false);
        }
    }

    /**
     * Handles returns from the screens opened here. A 50/50 pair refetches the user info, and a
     * device-screen refresh drops the map and resets the screen. The area editor's 90 or 91 clears
     * the areas and, only in area mode, returns to type 0 before relabelling. Control's 104 only
     * relabels. Any other pair returns without change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 50 && resultCode == 50) {
            request(UserRequests.getUserInfo(userData.getUserId()), false);
            return;
        } else if (requestCode == DeviceActivity.resultRefresh && resultCode == DeviceActivity.resultRefresh) {
            // sweepMap is cleared so that status replies keep requesting the map until a usable
            // one arrives.
            sweepMap = null;
            mapView.clearMapBitmap();
            resetState();
            return;
        } else if (requestCode == 90 && resultCode == 90) {
            if (sweepMap == null)
                return;

            mapView.clearAreas();
            // Outside area mode nothing more is done, not even the relabel.
            if (mapView.getType() != 2) {
                return;
            }

            mapView.setType(0);
            btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

        } else if (requestCode == 90 && resultCode == 91) {
            if (sweepMap == null)
                return;

            mapView.clearAreas();
            if (mapView.getType() != 2) {
                return;
            }

            mapView.setType(0);
            btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);
        } else if (requestCode == 103 && resultCode == 104) {

        } else {
            return;
        }

        refreshStatus(null);
    }

    /**
     * 更新连接状态
     */
    private void updateConnectionStatus(boolean isReconnecting) {
        // Online with a status shows the status text, online without one shows the connecting
        // text, and offline shows the offline text.
        if (userData.isOnline()) { // 显示连接中
            if (sweepStatus != null) {
                updateRobotStatusText();
            } else {
                tvRobotStatus.setText(R.string.homepage_robot_status_connecting);
            }
        } else {
            Logger.info("=== " + userData.isOnline());
            tvRobotStatus.setText(R.string.homepage_robot_status_offline);

        }
    }

    /**
     * 更新机器人当前状态
     */
    private void updateRobotStatusText() {
        // Needs a non-null status with a mode. A null sub-mode leaves the mode's own text.
        switch (sweepStatus.getMode()) {
            // For sweep, the sub-mode picks both the label and the map view type, reconciling the
            // type with the local selection flags on every status. The precedence differs by
            // sub-mode. Total prefers flag, then area, then 0. Area prefers flag, then 2 unless
            // whole-house is pending. Point prefers 0 when whole-house is pending, then 1 unless
            // area is pending. Curpoint prefers flag, then area, then 0.
            case "sweep":
                tvRobotStatus.setText(R.string.homepage_robot_status_sweep);
                if (sweepStatus.getSubMode() == null) {
                    return;
                }
                switch (sweepStatus.getSubMode()) {
                    case "total": // 全局扫描
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                        if (flagSweepMode) {
                            mapView.setType(1);
                        } else if (areaSweepMode) {
                            mapView.setType(2);
                        } else {
                            mapView.setType(0);
                        }
                        break;
                    case "area": // 区域扫描
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                        if (flagSweepMode) {
                            mapView.setType(1);
                        } else if (!totalSweepMode) {
                            mapView.setType(2);
                        } else {
                            mapView.setType(0);
                        }
                        break;
                    case "point": // 指定点扫描
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                        if (totalSweepMode) {
                            mapView.setType(0);
                        } else if (!areaSweepMode) {
                            mapView.setType(1);
                        } else {
                            mapView.setType(2);
                        }
                        break;
                    case "curpoint": // 某点扫描
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                        if (flagSweepMode) {
                            mapView.setType(1);
                        } else if (areaSweepMode) {
                            mapView.setType(2);
                        } else {
                            mapView.setType(0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case "pause": // 暂停
                tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                break;
            // A charging robot whose sub-mode is "updating" shows the updating text instead.
            case "charge": // 充电中
                tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                String subMode = sweepStatus.getSubMode();
                if (subMode == null) {
                    return;
                }
                switch (subMode) {
                    case "updating":
                        tvRobotStatus.setText(R.string.general_settings_updating);
                        break;
                    default:
                        break;
                }
                break;
            case "backcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                break;
            case "dormant": // 休眠中
                tvRobotStatus.setText(R.string.homepage_robot_status_dormant);
                break;
            case "fault": // 故障
                tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                break;
            case "fullcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_fullcharge);
                break;
            case "idle":
                tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                break;
            // For mop, the sub-mode alone sets the map view type and ignores the selection flags;
            // other sub-modes leave the mop text and the type unchanged.
            case "mop": // 拖地
                tvRobotStatus.setText(R.string.homepage_robot_status_mop);
                if (sweepStatus.getSubMode() == null) {
                    return;
                }
                switch (sweepStatus.getSubMode()) {
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                        mapView.setType(0);
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                        mapView.setType(2);
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                        mapView.setType(1);
                        break;
                }
                break;
            case "rfctrl": // 控制中
                tvRobotStatus.setText(R.string.homepage_robot_status_control);
                break;
            default:
                break;
        }
    }

    /**
     * 恢复原状
     */
    private void resetState() {
        // Returns the screen to its defaults after the device screen reports a refresh: labels,
        // map type, areas, figures, wind icon, both paths, the robot track, the stored status and
        // DeviceNotifier. Then, for a selected device, the map is requested again, with request
        // when offline and requestWithOptions when online.
        btnSweep.setText(R.string.homepage_sweep_total_start);
        mapView.setType(0);
        mapView.clearAreas();

        btnFlag.setBackgroundResource(R.drawable.button_circle_skin_color);
        btnArea.setBackgroundResource(R.drawable.button_circle_blue_color);

        tvBattery.setText("0");
        tvSweepTime.setText("0");
        tvSweepArea.setText("0");

        ivWindPower.setImageResource(R.drawable.button_homepage_wind_power3_selector);

        pointPath = null;
        secondaryPath = null;
        mapView.resetRobotTrack();
        sweepStatus = null;

        DeviceNotifier.reset();
        if (!userData.isOnline()) {
            if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                return;
            } else {
                request(RequestFactory.getMapData(this.userData.getUserId(), this.userData.getNowSn()));
            }
        } else {
            if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                return;
            } else {
                requestWithOptions(RequestFactory.getMapData(this.userData.getUserId(),
                        this.userData.getNowSn()), false,true);
            }
        }
    }

    /**
     * Every mode selection starts here, which is what sets animalMode and the map view's matching
     * flag. The icon turns from 0 to 360 degrees about its centre every 1.5 s, linearly and
     * without end, until a caller clears the animation.
     */
    private void startRotateAnimation(ImageView iv) {
        animalMode = true;
        mapView.setAnimal(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        iv.startAnimation(rotateAnimation);
    }
}
