/*
 * Drives the robot's manual-control screen: it shows the robot's name, mode, battery, charge flag
 * and suction level, and turns button presses and touches into commands sent through
 * ConnectionGuard. setupListeners sends a bind command for the current serial number, and each
 * socket response of type 20001 carries a SweepStatus that updateStatus renders before
 * refreshConnection applies the online or offline look. The direction buttons only set the shared
 * volatile fields moveCommand, moving, sendCount, backCount and longPressActive on the UI thread.
 * A single-thread scheduler, started in onStart and shut down in onStop, reads those fields every
 * 50 ms and repeats the current move command while a press is held. Message 106, posted one second
 * after a back press, resets the back-press counters.
 */
package com.bralatix.sweeprobot.l9korean.Module.Control;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepStatus;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Notification.NotificationFragmentActivity;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Also its own touch listener, so the four direction buttons report raw down, move, up and cancel
 * events to onTouch instead of only clicks.
 */
public class ControlActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * These views are bound by ButterKnife.bind in initData, so none of them may be used before
     * initData has run.
     */
    @BindView(R.id.tv_robot_name)
    TextView tvRobotName;
    @BindView(R.id.iv_internet)
    ImageView ivInternet;
    @BindView(R.id.iv_battery)
    ImageView ivBattery;
    @BindView(R.id.tv_robot_status)
    TextView tvRobotStatus;
    @BindView(R.id.iv_spot)
    ImageView ivSpot;
    @BindView(R.id.iv_charge)
    ImageView ivCharge;
    @BindView(R.id.btn_wind_power)
    ImageView btnWindPower;
    @BindView(R.id.llayout_charge)
    LinearLayout llayoutCharge;
    @BindView(R.id.llayout_spot)
    LinearLayout llayoutSpot;
    @BindView(R.id.llayout_wind_power)
    LinearLayout llayoutWindPower;
    @BindView(R.id.btn_control_forward)
    ImageButton btnControlForward;
    @BindView(R.id.btn_control_back)
    ImageButton btnControlBack;
    @BindView(R.id.btn_control_left)
    ImageButton btnControlLeft;
    @BindView(R.id.btn_control_right)
    ImageButton btnControlRight;
    @BindView(R.id.btn_sweep)
    ImageButton btnSweep;
    @BindView(R.id.device_state_point)
    ImageButton statePoint;
    @BindView(R.id.iv_charge_status_flag)
    ImageView ivChargeStatusFlag;
    @BindView(R.id.bottom_ll)
    LinearLayout bottomLl;

    /**
     * Application-wide user data, fetched in setupListeners; it supplies the serial number,
     * display name and online flag that every command and check in this class reads.
     */
    private UserData userData;
    /**
     * Created lazily on the first wind-power click and reused afterwards, so its listener is
     * attached once.
     */
    private WindPowerPopup windPopup;
    private int windLevel; //1 quiet 2 auto 3 strong -1 为无观测值

    /**
     * Single-thread scheduler that repeats move commands; startSending replaces it and stopSending
     * shuts it down and clears it.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Command the scheduler repeats: 3005, 3006, 3007 or 3008, set by the forward, back, left and
     * right branches of onTouch.
     */
    private volatile int moveCommand;
    /**
     * True from a direction press until its up or cancel event; the scheduler sends nothing while
     * it is false, and updateStatus keeps chargingMode as it is while it is true.
     */
    private volatile boolean moving = false;
    /**
     * Number of back commands sent in the counted mode; reset to 0 by each press, and once it
     * passes 4 the scheduler stops sending in that mode.
     */
    private volatile int sendCount;

    /**
     * Set when the latest status reported "charge"; while set, forward, left and right presses are
     * handled as back presses.
     */
    private boolean chargingMode;

    private volatile int backCount; //后退调用次数
    /**
     * Selects the scheduler's back-press mode: true sends on every tick until backCount passes 2,
     * false sends a counted number of times bounded by sendCount.
     */
    private volatile boolean longPressActive;
    /**
     * Time of the latest back press, used by ACTION_MOVE to tell the first second of a hold from a
     * longer hold.
     */
    private long lastTouchTime;

    /**
     * Last non-null status from the robot; null until the first 20001 response, and while null,
     * onTouch ignores every direction event.
     */
    private SweepStatus sweepStatus;

    /**
     * Inflates the screen layout, binds the views and routes the four direction buttons to
     * onTouch.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_control);
        ButterKnife.bind(this);

        // Touch listeners rather than clicks, because a move must start on press and stop on
        // release.
        btnControlForward.setOnTouchListener(this);
        btnControlBack.setOnTouchListener(this);
        btnControlLeft.setOnTouchListener(this);
        btnControlRight.setOnTouchListener(this);

    }

    /**
     * Message 106 ends a back-press burst: backCount returns to 0 and the scheduler leaves the
     * uncounted mode, so the next back press starts fresh.
     */
    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what){
            case 106:
                backCount = 0;
                longPressActive = false;
                break;
        }
    }

    /**
     * Shows the machine name, or the serial number when there is no name, and then asks the robot
     * to bind to the current serial number.
     */
    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        userData = MyApplication.getInstance().getUserData();
        if (userData.getMachineName() != null) {
            tvRobotName.setText(userData.getMachineName());
        } else {
            tvRobotName.setText(userData.getNowSn());
        }

        // 发送连接指令
        if(ConnectionGuard.send(RobotCommands.bindDevice(userData.getNowSn()),this)){
            // The loading indicator is shown only when the send reports success, and it is hidden
            // when the first 20001 status arrives.
            showLoading();
        }
    }

    /**
     * Type 20001 carries a status to render; type 21006 only refreshes the connection view; any
     * other type returns before refreshConnection.
     */
    @Override
    public void onSocketResponse(SocketResponse res) {
        super.onSocketResponse(res);
        switch (res.getInfoType()){
            case 20001:
                hideLoading();
                updateStatus(RobotCommands.toObject(res.getData(), SweepStatus.class));
                break;
            // No payload handling here; falling out of the switch still runs refreshConnection.
            case 21006:
                break;
            default:
                return;
        }
        // Runs after updateStatus, so when the user is offline the offline text replaces the mode
        // text that was just set.
        refreshConnection();
    }

    /**
     * The buttons that need a plain control command set sn and command and break to the single
     * send at the end; every other case returns before that send.
     */
    @Override
    @OnClick({R.id.iv_back, R.id.btn_sweep,
            R.id.llayout_charge, R.id.llayout_spot, R.id.llayout_wind_power})
    public void onClick(View v) {
        // -1 and null stay only on paths that return, so the final send always gets a command
        // chosen by a case.
        String sn = null;
        int command = -1;
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_notification:
                startActivity(new Intent(this, NotificationFragmentActivity.class));
                return;
            // Result code 104 tells the caller that the user left through the back arrow.
            case R.id.iv_back:
                setResult(104);
                finish();
                return;
            // Return to charge: it is refused when there is no serial number, when the robot is
            // offline, or when the last status is already "charge".
            case R.id.llayout_charge:
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(this, R.string.homepage_no_device);
                    return;
                }

                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }

                if (sweepStatus != null && sweepStatus.getMode().equals("charge")) {
                    ToastUtil.showToast(this, R.string.homepage_robot_status_charge);
                    return;
                }

                sn = userData.getNowSn();
                command = 3000;
                break;
            // Spot cleaning sends 3001 for the current serial number.
            case R.id.llayout_spot:
                sn = userData.getNowSn();
                command = 3001;
                break;
            // Opens or closes the suction-level popup instead of sending a control command, so
            // this case always returns.
            case R.id.llayout_wind_power:
                if (userData.getNowSn() == null || "".equals(userData.getNowSn())) {
                    ToastUtil.showToast(this, R.string.homepage_no_device);
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }
                // The popup gets an empty ColorDrawable background before it is first shown.
                if (windPopup == null) {
                    windPopup = new WindPowerPopup(this);
                    windPopup.setBackgroundDrawable(new ColorDrawable());
                    // Popup position 0, 1 or 2 becomes windLevel 1, 2 or 3 and the matching
                    // "quiet", "auto" or "strong" extra command; any other position keeps the old
                    // windLevel but still stores it.
                    windPopup.setListener(new WindPowerPopup.WindPowerListener() {
                        @Override
                        public void onWindLevelSelected(int position) {
                            switch (position) {
                                case 0:
                                    ControlActivity.this.windLevel = 1;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(userData.getNowSn(),"quiet"),ControlActivity.this);
                                    break;
                                case 1:
                                    ControlActivity.this.windLevel = 2;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(userData.getNowSn(),"auto"),ControlActivity.this);
                                    break;
                                case 2:
                                    ControlActivity.this.windLevel = 3;
                                    ConnectionGuard.send(RobotCommands.sendExtraCmd(userData.getNowSn(),"strong"),ControlActivity.this);
                                    break;
                            }
                            // 保存到本地
                            PreferenceUtil.putInt("wind_level", ControlActivity.this.windLevel);
                        }

                        // Closing the popup, for example by a touch outside it, also removes the
                        // shade that was shown with it.
                        @Override
                        public void dismiss() {
                            hideShade();
                        }
                    });
                }
                //更新风力档次
                if (sweepStatus != null) {
                    // While sweeping or mopping, the robot's own windPower 0 to 2 selects the
                    // popup position directly; for example windPower 1 marks position 1, "auto".
                    if ("sweep".equals(sweepStatus.getMode())||"mop".equals(sweepStatus.getMode())){
                        if (sweepStatus.getWindPower() == 0)
                            windPopup.setProgress(0);
                        else if (sweepStatus.getWindPower() == 1)
                            windPopup.setProgress(1);
                        else if (sweepStatus.getWindPower() == 2)
                            windPopup.setProgress(2);
                    }
                     else {
                        // In other modes the stored level is used: stored 3 gives windLevel - 1 =
                        // 2, so position 2 is marked; -1 and values outside 1 to 3 leave the popup
                        // position unchanged.
                        windLevel = PreferenceUtil.getInt("wind_level");
                        if(windLevel!=-1) {
                            switch (windLevel - 1) {
                                case 0:
                                    windPopup.setProgress(0);
                                    break;
                                case 1:
                                    windPopup.setProgress(1);
                                    break;
                                case 2:
                                    windPopup.setProgress(2);
                                    break;
                            }
                        }
                    }
                }


                // The same click toggles the popup, and the shade is shown or hidden together with
                // it.
                if (windPopup.isShowing() == true) {
                    hideShade();
                    windPopup.dismiss();
                } else {
                    showShade();
                    // The vertical offset of minus 210 dp places the popup above the wind-power
                    // row instead of below it.
                    windPopup.showAsDropDown(llayoutWindPower, 0, -ScreenUtils.dpToPx(210.0F));
                }
                return;
            // Start or pause sends 3002; only the online check applies here.
            case R.id.btn_sweep:
                sn = userData.getNowSn();
                command = 3002;
                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }
                break;
            default:
                return;
        }

        // Shared send for the charge, spot and sweep cases, using the sn and command chosen above.
        ConnectionGuard.send(RobotCommands.sendControl(sn,command),ControlActivity.this);

    }

    /**
     * A null argument, for example a payload that could not be parsed, keeps the previous status,
     * so the screen shows the last known state.
     */
    private void updateStatus(SweepStatus sweepStatus){
        if (sweepStatus!=null){
            this.sweepStatus = sweepStatus;
        }

        // Nothing is drawn until at least one status has been received.
        if (this.sweepStatus == null) return;

        // A status other than "charge" ends the redirect of forward, left and right to back, once no
        // press is held (a held press keeps its command until it is lifted).
        if (!moving) chargingMode = false;
        // The mode sets the status text and the state point, and a known subMode then refines the
        // text; an unknown mode leaves the text as it was.
        switch (this.sweepStatus.getMode()){
            case "mop" :
                tvRobotStatus.setText(R.string.homepage_robot_status_mop);
                statePoint.setImageResource(R.drawable.controll_point_white);
                // A missing subMode keeps the general mode text.
                if (this.sweepStatus.getSubMode() == null) break;
                switch (this.sweepStatus.getSubMode()) {
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_totla);
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_area);
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_mop_point);
                        break;
                    case "curpoint":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                        break;
                }
                break;
            // The only place that sets chargingMode; it stays set after the robot leaves "charge"
            // until a status arrives while no press is held, or a direction press is lifted.
            case "charge":
                chargingMode = true;
                tvRobotStatus.setText(R.string.homepage_robot_status_charge);
                statePoint.setImageResource(R.drawable.controll_point_white);
                if (this.sweepStatus.getSubMode() == null) break;
                switch (this.sweepStatus.getSubMode()) {
                    case "total":
                    case "area":
                    case "point":
                    case "curpoint":
                        tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_charge));
                        break;
                    case "updating":
                        tvRobotStatus.setText(R.string.general_settings_updating);
                        break;
                }
                break;
            case "sweep":
                tvRobotStatus.setText(R.string.homepage_robot_status_sweep);
                statePoint.setImageResource(R.drawable.controll_point_white);
                if (this.sweepStatus.getSubMode() == null) break;
                switch (this.sweepStatus.getSubMode()) {
                    case "total":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_totla);
                        break;
                    case "area":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_area);
                        break;
                    case "point":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_point);
                        break;
                    case "curpoint":
                        tvRobotStatus.setText(R.string.homepage_robot_status_sweep_local);
                        break;
                }
                break;
            case "pause":
                tvRobotStatus.setText(R.string.homepage_robot_status_pause);
                statePoint.setImageResource(R.drawable.controll_point_white);
                break;
            case "fault":
                tvRobotStatus.setText(R.string.homepage_robot_status_fault);
                statePoint.setImageResource(R.drawable.controll_point_white);
                break;
            case "idle":
                tvRobotStatus.setText(R.string.homepage_robot_status_idle);
                statePoint.setImageResource(R.drawable.controll_point_white);
                break;
            // Only the remote-control mode turns the state point green.
            case "rfctrl":
                tvRobotStatus.setText(R.string.homepage_robot_status_control);
                statePoint.setImageResource(R.drawable.controll_point_green);
                break;
            case "backcharge":
                tvRobotStatus.setText(R.string.homepage_robot_status_backcharge);
                statePoint.setImageResource(R.drawable.controll_point_white);
                if (this.sweepStatus.getSubMode() == null) break;
                switch (this.sweepStatus.getSubMode()) {
                    case "total":
                    case "area":
                    case "point":
                    case "curpoint":
                        tvRobotStatus.setText(getResources().getText(R.string.homepage_robot_status_backcharge));
                        break;
                }
                break;
        }
        /*充电灯的显示*/
        if ("charge".equals(this.sweepStatus.getMode())) {
            // The charge flag is visible only in "charge" mode.
            ivChargeStatusFlag.setVisibility(View.VISIBLE);
        } else {
            ivChargeStatusFlag.setVisibility(View.INVISIBLE);
        }

        //更新开始与暂停
        if ("sweep".equals(this.sweepStatus.getMode())||
                "mop".equals(this.sweepStatus.getMode())||
                "backcharge".equals(this.sweepStatus.getMode())) {
            // The button shows pause while the robot is working, which includes returning to the
            // dock, and start in every other mode.
            btnSweep.setImageResource(R.drawable.button_custom_homepage_pause);
        } else {
            btnSweep.setImageResource(R.drawable.button_custom_homepage_start);
        }

        // Made visible again here because refreshConnection hides it while the user is offline.
        ivBattery.setVisibility(View.VISIBLE);

        // Each step covers 20 percent and every bound is exclusive: 85 shows five bars, 80 shows
        // four, and 20 or below shows one.
        if (this.sweepStatus.getElecReal() > 80) {
            ivBattery.setImageResource(R.drawable.view_custom_homepage_battery_5);
        } else if (this.sweepStatus.getElecReal() > 60) {
            ivBattery.setImageResource(R.drawable.view_custom_homepage_battery_4);
        } else if (this.sweepStatus.getElecReal() > 40) {
            ivBattery.setImageResource(R.drawable.view_custom_homepage_battery_3);
        } else if (this.sweepStatus.getElecReal() > 20) {
            ivBattery.setImageResource(R.drawable.view_custom_homepage_battery_2);
        } else {
            ivBattery.setImageResource(R.drawable.view_custom_homepage_battery_1);
        }

        // While working, the robot's windPower 0, 1 or 2 becomes windLevel 1, 2 or 3 and updates
        // the icon.
        if ("sweep".equals(this.sweepStatus.getMode()) || "mop".equals(this.sweepStatus.getMode())) {
            switch (this.sweepStatus.getWindPower()) {
                case 0:
                    windLevel = 1;
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power1_selector);
                    break;
                case 1:
                    windLevel = 2;
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power2_selector);
                    break;
                case 2:
                    windLevel = 3;
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power3_selector);
                    break;
            }
            // Stored even when windPower is outside 0 to 2, in which case the previous windLevel
            // is written back.
            PreferenceUtil.putInt("wind_level", windLevel);
        } else {
            // Outside sweep and mop, the icon follows the stored level; stored 2 gives windLevel -
            // 1 = 1 and the level-2 icon.
            windLevel = PreferenceUtil.getInt("wind_level");
            switch (windLevel - 1) {
                case 0:
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power1_selector);
                    break;
                case 1:
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power2_selector);
                    break;
                case 2:
                    btnWindPower.setImageResource(R.drawable.button_custom_homepage_wind_power3_selector);
                    break;
            }
        }
    }

    /**
     * Applies the online or offline look from userData.isOnline; it is called from onStart and
     * after each 20001 or 21006 response.
     */
    private void refreshConnection(){
        // When online, the status text is replaced only while no status has arrived yet, so a real
        // mode text is never overwritten by "connecting".
        if (userData.isOnline() == true) {
            if(sweepStatus == null) {
                tvRobotStatus.setText(R.string.homepage_robot_status_connecting);
            }
            ivInternet.setVisibility(View.VISIBLE);
            btnSweep.setClickable(true);
        } else {
            tvRobotStatus.setText(R.string.homepage_robot_status_offline);
            // Offline makes the sweep button unclickable until the robot is seen online again.
            btnSweep.setClickable(false);
            btnSweep.setImageResource(R.drawable.button_custom_homepage_start);
            btnControlForward.setImageResource(R.drawable.controll_up);
            btnControlBack.setImageResource(R.drawable.controll_down);
            btnControlLeft.setImageResource(R.drawable.controll_left);
            btnControlRight.setImageResource(R.drawable.controll_right);
            ivInternet.setVisibility(View.INVISIBLE);
            ivBattery.setVisibility(View.INVISIBLE);
            ivChargeStatusFlag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the name, which may have changed while the screen was stopped, updates the
     * connection view and restarts the repeat scheduler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Asks the application for its socket before any command is sent from this screen.
        MyApplication.getInstance().getSocket();
        if (userData.getMachineName() != null) {
            tvRobotName.setText(userData.getMachineName());
        } else {
            tvRobotName.setText(userData.getNowSn());
        }
        refreshConnection();
        startSending();
    }

    /**
     * Stopping the scheduler here ensures that no move commands are repeated while the screen is
     * not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopSending();
    }

//    一些有关定时器的函数
    public void startSending() {
        // Shuts down any earlier scheduler first, so two schedulers never repeat commands at the
        // same time.
        if (scheduler != null){
            scheduler.shutdown();
            scheduler = null;
        }
        // The first run starts at once, and each later run starts 50 ms after the previous one
        // ends, so a held button resends roughly 20 times a second.
        scheduler = Executors.newScheduledThreadPool(1);
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Counted mode: forward, left and right never raise sendCount, so they repeat for
                // as long as moving is true; a back command is sent only while sendCount is 0 to
                // 4.
                if (longPressActive == false) {
                    // sendCount is checked before it is raised: sends happen at counts 0, 1, 2, 3
                    // and 4, giving five back commands, and the tick that sees 5 sends nothing.
                    if (sendCount > 4) {
                        return;
                    }
                    if (!moving) return;

                    //后退指令只重复发送有限次数
                    if (moveCommand == 3006) {
                        sendCount++;
                    }
                } else {
                    // Uncounted back mode: on the third press inside one second backCount becomes
                    // 3, so that press sends nothing until message 106 clears the count.
                    if (backCount > 2) return;
                    if (!moving) return;
                }
                // The serial number is read at each tick, so a changed device receives the next
                // repeat.
                ConnectionGuard.send(RobotCommands.sendControl(userData.getNowSn(),moveCommand),ControlActivity.this);
            }
        }, 0, 50, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdown lets a tick that is already running finish but starts no new ones.
     */
    public void stopSending() {
        if (scheduler != null){
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * Every event is consumed by returning true, and each direction reports only its state to the
     * scheduler without sending anything itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Before the first status arrives, direction events are swallowed without effect.
        if (sweepStatus == null)  return true;
        switch (v.getId()) {
            case R.id.btn_control_forward:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // While the robot reported "charge", forward, left and right are handled
                        // as a back press, so the robot backs away instead. The flag is cleared by
                        // the next ACTION_UP or ACTION_CANCEL on any of those three buttons, and by
                        // a status other than "charge" that arrives while no press is held.
                        if (chargingMode) {
                            // The same event is replayed on the back button, so a down or move
                            // event here follows the back-press branch, including its counters.
                            onTouch(btnControlBack, event);
                            return true;
                        }
                        // Resetting sendCount and clearing longPressActive puts the scheduler in
                        // counted mode, where forward is never counted and so repeats until
                        // release.
                        sendCount = 0;
                        longPressActive = false;
                        btnControlForward.setImageResource(R.drawable.controll_up);
                        moving = true;
                        moveCommand = 3005;
                        break;
                    // Release or cancel stops the repeats and also ends the charge redirect for
                    // the next press.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnControlForward.setImageResource(R.drawable.controll_up);
                        moving = false;
                        chargingMode = false;
                        break;

                }
                return true;
            // A back hold sends on every tick for about the first second, then switches to the
            // counted mode and sends five more commands.
            case R.id.btn_control_back:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Marks the start of the hold, which ACTION_MOVE compares against.
                        lastTouchTime = System.currentTimeMillis();
                        btnControlBack.setImageResource(R.drawable.controll_down);
                        sendCount = 0;
                        // Counts back presses made within one second of each other; message 106
                        // resets the count.
                        backCount++;
                        moving = true;
                        moveCommand = 3006;
                        longPressActive = true;
                        // Removing the pending message first means the reset happens one second
                        // after the latest back press, not the first.
                        handler.removeMessages(106);
                        handler.sendEmptyMessageDelayed(106,1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves after the first second leave the uncounted mode; if the finger
                        // stays still and no move event arrives, message 106 does the same at the
                        // one-second mark.
                        if (System.currentTimeMillis() - lastTouchTime < 1000) {
                            longPressActive = true;
                        } else {
                            longPressActive = false;
                        }
                        btnControlBack.setImageResource(R.drawable.controll_down);
                        moving = true;
                        moveCommand = 3006;
                        break;
                    // Back, like the other directions, also stops on ACTION_CANCEL.
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnControlBack.setImageResource(R.drawable.controll_down);
                        moving = false;
                        break;
                }
                return true;
            // Left mirrors forward with command 3007, including the redirect to back while
            // chargingMode is set.
            case R.id.btn_control_left:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (chargingMode) {
                            onTouch(btnControlBack, event);
                            return true;
                        }
                        sendCount = 0;
                        longPressActive = false;
                        btnControlLeft.setImageResource(R.drawable.controll_left);
                        moving = true;
                        moveCommand = 3007;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnControlLeft.setImageResource(R.drawable.controll_left);
                        moving = false;
                        chargingMode = false;
                        break;
                }
                return true;
            // Right mirrors forward with command 3008, including the redirect to back while
            // chargingMode is set.
            case R.id.btn_control_right:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (chargingMode) {
                            onTouch(btnControlBack, event);
                            return true;
                        }
                        sendCount = 0;
                        longPressActive = false;
                        btnControlRight.setImageResource(R.drawable.controll_right);
                        moving = true;
                        moveCommand = 3008;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        btnControlRight.setImageResource(R.drawable.controll_right);
                        moving = false;
                        chargingMode = false;
                        break;
                }
                return true;
        }
        // Views other than the four direction buttons are also consumed without effect.
        return true;
    }



}
