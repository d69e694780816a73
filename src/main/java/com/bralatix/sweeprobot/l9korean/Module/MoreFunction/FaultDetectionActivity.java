/*
 * Runs a robot fault check from a screen with a wave progress ring. Tapping the ring while the
 * current robot is online sends a fault-detection command, schedules a 50 ms Timer whose task
 * posts message 0 to progressHandler, and starts three background animations. Each message moves
 * progressTicks toward 100 and re-sends the command while no result has arrived. A socket response
 * of info type 21010 fills faultCode and the adapter. When the ticks reach 100 the timer and
 * animations stop, and the screen shows failure if faultCode is still null and shows success with
 * the adapter's result otherwise.
 */
package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.FaultCode;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.WaveProgressView;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.AppState;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class FaultDetectionActivity extends BaseActivity {
    @BindView(R.id.roundProgressBar)
    WaveProgressView roundProgressBar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_roundProgressBar)
    TextView tvRoundProgressBar;
    @BindView(R.id.iv_background)
    ImageView ivBackground;
    @BindView(R.id.iv_background_outer)
    ImageView ivBackgroundOuter;
    @BindView(R.id.iv_background_middle)
    ImageView ivBackgroundMiddle;
    @BindView(R.id.iv_background_inner)
    ImageView ivBackgroundInner;
    private UserData userData;
    /**
     * Null until a response of info type 21010 is parsed; the handler reads it to decide whether
     * to keep re-sending the command and which outcome to show at tick 100.
     */
    private FaultCode faultCode;
    private Handler progressHandler;
    private Timer timer;// 进度条进度刷新定时器
    private TimerTask timerTask;
    /**
     * Counts from 0 to 100; at one message every 50 ms a run takes 101 messages, roughly 5
     * seconds, before the result appears.
     */
    private int progressTicks = 0;// 进度条进度刻度（最大刻度为100）
    private FaultAdapter faultAdapter;

    private AlphaAnimation outerAlphaAnimation;
    private RotateAnimation middleRotateAnimation;
    private RotateAnimation innerRotateAnimation;

    /**
     * Hides the static background and shows three layered images. The outer one pulses from full
     * to half opacity every second, the middle one turns counterclockwise and the inner one
     * clockwise, each once per 1.2 s about its own center, and all of them repeat until
     * stopAnimations runs.
     */
    private void startAnimations() {
        ivBackground.setVisibility(View.GONE);
        ivBackgroundOuter.setVisibility(View.VISIBLE);
        ivBackgroundMiddle.setVisibility(View.VISIBLE);
        ivBackgroundInner.setVisibility(View.VISIBLE);
        outerAlphaAnimation = new AlphaAnimation(1, 0.5f);
        outerAlphaAnimation.setDuration(1000);
        outerAlphaAnimation.setRepeatCount(Animation.INFINITE);
        outerAlphaAnimation.setFillAfter(true);
        outerAlphaAnimation.setInterpolator(new LinearInterpolator());
        ivBackgroundOuter.startAnimation(outerAlphaAnimation);
        middleRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        middleRotateAnimation.setDuration(1200);
        middleRotateAnimation.setRepeatCount(Animation.INFINITE);
        middleRotateAnimation.setFillAfter(true);
        middleRotateAnimation.setInterpolator(new LinearInterpolator());
        ivBackgroundMiddle.startAnimation(middleRotateAnimation);
        innerRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        innerRotateAnimation.setDuration(1200);
        innerRotateAnimation.setRepeatCount(Animation.INFINITE);
        innerRotateAnimation.setFillAfter(true);
        innerRotateAnimation.setInterpolator(new LinearInterpolator());
        ivBackgroundInner.startAnimation(innerRotateAnimation);
    }

    /**
     * 停止动画
     */
    private void stopAnimations() {
        // Each block checks for null and then nulls its field, so a second call, such as at tick
        // 100 and again in onDestroy, leaves the animations alone and only resets the visibility
        // below.
        if (outerAlphaAnimation != null) {
            outerAlphaAnimation.cancel();
            outerAlphaAnimation = null;
            ivBackgroundOuter.clearAnimation();
        }
        if (middleRotateAnimation != null) {
            middleRotateAnimation.cancel();
            middleRotateAnimation = null;
            ivBackgroundMiddle.clearAnimation();
        }
        if (innerRotateAnimation != null) {
            innerRotateAnimation.cancel();
            innerRotateAnimation = null;
            ivBackgroundInner.clearAnimation();
        }
        // Restores the static image, which the handler then sets to the success or failure
        // picture.
        ivBackground.setVisibility(View.VISIBLE);
        ivBackgroundOuter.setVisibility(View.GONE);
        ivBackgroundMiddle.setVisibility(View.GONE);
        ivBackgroundInner.setVisibility(View.GONE);
    }

    /**
     * 停止定时化Timer
     */
    private void stopTimers() {
        // Cancelling the Timer stops its scheduled runs, and nulling it makes later calls skip
        // this block.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        stopAnimations();
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {

        MyApplication.getInstance().getUserData();
        userData = MyApplication.getInstance().getUserData();
        // Handler() binds to the looper of the thread that calls setupListeners, so messages
        // posted from the Timer thread are handled there and can update views.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    // 设置进度条刻度
                    roundProgressBar.setProgress(progressTicks);
                    // Shows the current tick before incrementing it, so the bar reaches 100 on the
                    // last message and the next message takes the else branch.
                    if (progressTicks < 100) {
                        progressTicks++;
                        if (faultCode == null) {
                            // While no result has arrived, the command is sent again when the
                            // count reaches 30, 60 and 90, about every 1.5 s.
                            if (progressTicks % 30 == 0) {
                                ConnectionGuard.send(RobotCommands.faultDetection(userData.getNowSn()), FaultDetectionActivity.this);
                            }
                        }
                    } else {
                        // Stops the timer first so no further messages push the count past 100.
                        stopTimers();
                        roundProgressBar.setVisibility(View.GONE);
                        // No response by tick 100 counts as failure, even if the robot answers
                        // afterwards.
                        if (faultCode == null) {
                            ivBackground.setImageResource(R.drawable.view_fault_detection_defail);
                            tvRoundProgressBar.setText(R.string.fault_detection_fail);
                            ToastUtil.showToast(FaultDetectionActivity.this, R.string.fault_detection_fail_description);
                        } else {
                            ivBackground.setImageResource(R.drawable.view_fault_detection_success);
                            tvRoundProgressBar.setText(R.string.fault_detection_success);
                            faultAdapter.showResult();
                        }
                    }
                }
            }
        };
        timerTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(0);// 通知Handler刷新进度
            }
        };
        // The Timer is only created here; the task is scheduled on it only when the ring is
        // tapped.
        timer = new Timer();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_fault_detection);
        ButterKnife.bind(this);
        tvRoundProgressBar.setText(R.string.fault_detection_start);
        roundProgressBar.setProgress(0);
        // Lays out the fault items three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        faultAdapter = new FaultAdapter(this);
        recyclerView.setAdapter(faultAdapter);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();
        // Tapping a fault item switches the static background to the failure picture and shows the
        // item's message as a toast.
        faultAdapter.setListener(new FaultAdapter.FaultClickListener() {
            @Override
            public void onFaultSelected(int position, String msg) {
                ivBackground.setImageResource(R.drawable.view_fault_detection_defail);
                ToastUtil.showToast(FaultDetectionActivity.this, msg);
            }
        });
    }

    @OnClick({R.id.roundProgressBar, R.id.iv_back})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.roundProgressBar:
                // Ignores a tap that AppState judges too close to the previous one.
                if (AppState.isFastClick()) return;
                // When the robot is offline, a null or empty serial number means no device is
                // chosen; otherwise the chosen robot is reported as offline.
                if (!userData.isOnline()) {
                    String sn = userData.getNowSn();
                    ToastUtil.showToast(this, sn == null || "".equals(sn) ? R.string.homepage_no_device : R.string.homepage_robot_offline);
                    return;
                }
                // First send of the command; the handler repeats it at ticks 30, 60 and 90 if no
                // result has come back.
                ConnectionGuard.send(RobotCommands.faultDetection(userData.getNowSn()), FaultDetectionActivity.this);
                tvRoundProgressBar.setText("");
                roundProgressBar.setHideText(false);
                // Runs the task at once and then every 50 ms. The ring is made unclickable right
                // after this, so the same TimerTask is not scheduled a second time.
                timer.schedule(timerTask, 0, 50);
                roundProgressBar.setClickable(false);
                startAnimations();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the Timer so the task stops posting messages once the screen is destroyed.
        stopTimers();
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        // Handles only responses of info type 21010. The parsed object stops the re-sends and
        // selects the success outcome at tick 100.
        if (socketResponse.getInfoType() == 21010) {
            faultCode = RobotCommands.toObject(socketResponse.getData(), FaultCode.class);
            faultAdapter.setFault(faultCode);
        }
    }
}
