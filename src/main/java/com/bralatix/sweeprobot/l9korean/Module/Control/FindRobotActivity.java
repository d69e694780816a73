/*
 * Runs a timed search for the robot. A tap sends a start command for the current robot, then a
 * one-second scheduled task posts numbered messages to a handler that pulses three ring views in
 * turn and shows the seconds left on the button. Message 4 ends the search: it comes from a second
 * tap (after a stop command), from the countdown running out, or from a device notification with
 * code 5084 arriving through onSocketResponse. searching, countdownSeconds and countdownExecutor
 * are the shared state, and the handler must exist before the first tap. onDestroy sends the stop
 * command and shuts the executor down.
 */
package com.bralatix.sweeprobot.l9korean.Module.Control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.NotificationDevice;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.AppState;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 功能描述：寻机器人界面
 */

public class FindRobotActivity extends BaseActivity {
    @BindView(R.id.view_find_robot1)
    View viewFindRobot1;
    @BindView(R.id.view_find_robot2)
    View viewFindRobot2;
    @BindView(R.id.view_find_robot3)
    View viewFindRobot3;
    @BindView(R.id.btn_find_robot)
    Button btnFindRobot;
    /**
     * One AnimationSet per ring, filled by initAnimations and picked by handler messages 1 to 3 as
     * indexes 0 to 2.
     */
    private AnimationSet[] ringAnimations = new AnimationSet[3];
    private Handler uiHandler;
    /**
     * Read once when the activity object is built. isOnline and getNowSn are checked on this same
     * instance at each tap and on destroy.
     */
    private UserData userData = MyApplication.getInstance().getUserData();

    /**
     * True from a start tap until message 4 is handled. It decides whether the next tap starts or
     * stops the search.
     */
    private boolean searching;
    /**
     * Created anew on each start and nulled by stopCountdown, so it is non-null only while a
     * search is counting.
     */
    private ScheduledExecutorService countdownExecutor;
    /**
     * Seconds the search has left, counted down on the countdown thread and appended to the stop
     * label, for example "(59)" at the first ring.
     */
    private volatile int countdownSeconds = 60;

    @Override
    @OnClick(R.id.btn_find_robot)
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_find_robot:
                // Nothing is sent for taps that shouldIgnoreClick rejects or while the robot is
                // offline. Otherwise command 3010 goes out for getNowSn() and the search starts; a
                // tap while searching sends 3011 and ends it.
                if (AppState.shouldIgnoreClick()) {
                    return;
                }
                if (!userData.isOnline()) {
                    ToastUtil.showToast(this, R.string.homepage_robot_offline);
                    return;
                }
                // Handling message 4 resets the label, the flag and the animations and stops the
                // executor, so the stop path needs no other cleanup here.
                if (searching) {
                    ConnectionGuard.send(RobotCommands.sendControl(userData.getNowSn(), 3011), this);
                    uiHandler.sendEmptyMessage(4);
                    return;
                }
                ConnectionGuard.send(RobotCommands.sendControl(userData.getNowSn(), 3010), this);
                searching = true;
                // Reset before scheduling so that a restarted search counts from 60 again.
                countdownSeconds = 60;
                // Once a second the next ring (messages 1, 2, 3 in turn) starts with the seconds
                // left on the label (59 down to 0); after 60 seconds message 4 ends the search.
                countdownExecutor = Executors.newSingleThreadScheduledExecutor();
                countdownExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        // The first tick makes the count 59, and 59 % 3 is 2, so it posts 1. Then
                        // 58 posts 2 and 57 posts 3, and so on down to 0, which posts 3. The next
                        // tick takes the count to -1 and posts 4. The count is volatile because it
                        // is written on the countdown thread and read by the handler.
                        uiHandler.sendEmptyMessage(--countdownSeconds >= 0 ? 3 - countdownSeconds % 3 : 4);
                    }
                }, 0, 1, TimeUnit.SECONDS);
                break;
        }
    }

    private void initAnimations() {
        // 设置三个波纹的动画效果
        AnimationSet animSet;

        // 透明度和放大一起的时候,我们需要 AnimationSet 来加载这个动画
        for (int i = 0; i < 3; i++) {
            animSet = new AnimationSet(true);
            // Scales from 1x to 10x about the view's centre while alpha falls from 1 to 0, so each
            // ring grows as it fades out.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 10f, 1.0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(3000);      //播放的时间
            // A repeat count of 1 plays each run twice, 6 s in all, but the countdown restarts
            // each ring every 3 s.
            scaleAnimation.setRepeatCount(1);     //播放次数
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
            alphaAnimation.setDuration(3000);      //播放的时间
            alphaAnimation.setRepeatCount(1);     //播放次数
            animSet.addAnimation(scaleAnimation);  //加入放大动画
            animSet.addAnimation(alphaAnimation);  //加入透明动画
            animSet.setFillAfter(false);           //结束后不停止在最后一帧
            ringAnimations[i] = animSet;
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // The no-argument Handler uses the looper of the thread that builds it. That is how posts
        // from the countdown thread reach the code that touches the views.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        viewFindRobot1.startAnimation(ringAnimations[0]);
                        // The label reads countdownSeconds when the message is handled, not when
                        // it was posted.
                        btnFindRobot.setText(getText(R.string.find_robot_stop) + "(" + countdownSeconds + ")");
                        break;
                    case 2:
                        viewFindRobot2.startAnimation(ringAnimations[1]);
                        btnFindRobot.setText(getText(R.string.find_robot_stop) + "(" + countdownSeconds + ")");
                        break;
                    case 3:
                        viewFindRobot3.startAnimation(ringAnimations[2]);
                        btnFindRobot.setText(getText(R.string.find_robot_stop) + "(" + countdownSeconds + ")");
                        break;
                    case 4:
                        //停止搜索，清除动画
                        searching = false;
                        btnFindRobot.setText(R.string.find_robot_start);
                        // stopCountdown does nothing when no executor exists, so a 5084 notice or
                        // a message 4 while idle only resets the label and the animations.
                        stopCountdown();
                        viewFindRobot1.clearAnimation();
                        viewFindRobot2.clearAnimation();
                        viewFindRobot3.clearAnimation();
                        break;
                }
            }
        };
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.homepage_find_robot);
        addContentLayout(R.layout.activity_find_robot);
        ButterKnife.bind(this);
        initAnimations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时发送一次 3011 指令
        ConnectionGuard.send(RobotCommands.sendControl(userData.getNowSn(), 3011), this);
        stopCountdown();
    }

    public void stopCountdown() {
        if (countdownExecutor != null) {
            // Under the executor's default policy, shutdown cancels the periodic task, so no
            // further ticks are posted. A message already in the queue can still arrive.
            countdownExecutor.shutdown();
            countdownExecutor = null;
        }
    }

    @Override
    protected void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        switch (socketResponse.getInfoType()) {
            // Only device notifications (info type 20003) whose message carries code 5084 act
            // here. Other codes and a null msg are ignored.
            case 20003:
                NotificationDevice dataModel = RobotCommands.toObject(socketResponse.getData(), NotificationDevice.class);
                if (dataModel.getMsg() == null) {
                    break;
                }
                switch (dataModel.getMsg().getCode()) {
                    case 5084:
                        //收到此代码时，停止播放动画
                        uiHandler.sendEmptyMessage(4);
                        break;
                }
                break;
        }
    }
}
