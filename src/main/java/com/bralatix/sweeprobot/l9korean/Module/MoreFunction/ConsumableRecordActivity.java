package com.bralatix.sweeprobot.l9korean.Module.MoreFunction;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralatix.sweeprobot.l9korean.JavaBean.ConsumableInfo;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.ConsumeView;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ScreenUtils;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

/**
 * Screen showing used life of four consumables reported by the robot, letting the user reset any
 * one of them and open a store page. Each ConsumeView's right arrow is routed here through
 * onClickRightArrow.
 */
public class ConsumableRecordActivity extends BaseActivity implements ConsumeView.OnClickRightArrowListener {
    @BindView(R.id.tv_buy)
    Button tvBuy;
    @BindView(R.id.tv_filterh)
    TextView tvFilterh;
    @BindView(R.id.tv_side_brush)
    TextView tvSideBrush;
    @BindView(R.id.tv_main_brush)
    TextView tvMainBrush;
    @BindView(R.id.tv_sensors)
    TextView tvSensors;
    @BindView(R.id.cv_consume_strainer)
    ConsumeView cvConsumeStrainer;
    @BindView(R.id.cv_consume_bianshua)
    ConsumeView cvConsumeBianshua;
    @BindView(R.id.cv_consume_zhongshua)
    ConsumeView cvConsumeZhongshua;
    @BindView(R.id.cv_consume_zgq)
    ConsumeView cvConsumeZgq;
    /**
     * consumableInfo stays null until the first successful consumable response, so every reset
     * confirmation is silently ignored before then.
     */
    private UserData userData;
    private ConsumableInfo consumableInfo;
    private ConfirmDialog resetDialog;
    private String goodsUrl;
    /**
     * @param savedInstanceState
     * @Description请求耗材信息
     */
    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Reads the current user data; if the robot is offline no request is sent, the loading
        // indicator never shows and the views keep their layout defaults.
        userData = MyApplication.getInstance().getUserData();
        if (userData.isOnline()){
            showLoading();
            //发包请求机器人的耗材信息
            ConnectionGuard.send(RobotCommands.getConsumableInfo(userData.getNowSn()), this);
        }else {
            // A non-empty serial number means a device is bound but offline; a null or empty one
            // means no device is bound, and the toast text differs accordingly.
            ToastUtil.showToast(this,userData.getNowSn() != null && !"".equals(userData.getNowSn())
                    ?R.string.homepage_robot_offline : R.string.homepage_no_device);
        }
        // Set after the request is sent; a later "getGoodsUrl" HTTP result overwrites this value.
        goodsUrl = "https://www.store.example";
    }

    /**
     * @param savedInstanceState
     * @Description初始化布局
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be added before ButterKnife.bind, otherwise the required views are not
        // found and binding throws.
        addContentLayout(R.layout.activity_consumable_record);
        ButterKnife.bind(this);
        cvConsumeStrainer.setOnClickRightArrowListener(this);
        cvConsumeBianshua.setOnClickRightArrowListener(this);
        cvConsumeZhongshua.setOnClickRightArrowListener(this);
        cvConsumeZgq.setOnClickRightArrowListener(this);
        // One dialog is shared by every reset action; each click replaces its title and confirm
        // listener, so only the most recently opened reset is applied.
        resetDialog = new ConfirmDialog(this);
    }
    @OnClick({R.id.iv_back, R.id.tv_main_brushh_reset,R.id.tv_filterh_reset,R.id.tv_sensors_reset,R.id.tv_side_brush_reset,R.id.tv_buy})
    @Override
    public void onClick(View view) {
        // The base class handles the click first; cases here only add screen-specific behaviour.
        super.onClick(view);
        ConfirmDialog.ConfirmListener confirmListener;
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;
            //复位主刷使用寿命
            case R.id.tv_main_brushh_reset:
                // The dialog is shown before its window is resized, since the width set here spans
                // the full screen with content height.
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            // Only the chosen field is zeroed; the whole stored object, including
                            // the other three values, is sent back to the robot.
                            consumableInfo.setMainBrush(0);
                            resetDialog.dismiss();
                            // The local object is changed before the send, so if the send fails
                            // the local value stays at zero until the next response replaces it.
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //复位滤芯使用寿命
            case R.id.tv_filterh_reset:
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setFilter(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }

                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //复位传感器使用寿命
            case R.id.tv_sensors_reset:
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setSensors(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //复位边刷使用寿命
            case R.id.tv_side_brush_reset:
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setSideBrush(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }

                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            case R.id.tv_buy:
                // The Uri is parsed only when goodsUrl is non-null; it can become null if the HTTP
                // result is null.
                if (goodsUrl != null){
                    Uri uri = Uri.parse(goodsUrl);
                    Intent intent=new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
        }
    }
    /**
     * The view's tag selects the consumable: "1" filter, "2" side brush, "3" main brush, "4"
     * sensors. A view without a tag makes the switch throw a NullPointerException, and an unknown
     * tag does nothing.
     */
    @Override
    /** brief 点击右箭头进行复位 */
    public void onClickRightArrow(View v) {
        ConfirmDialog.ConfirmListener confirmListener;
        switch ((String) v.getTag()){
            //滤芯
            case "1":
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setFilter(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }

                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //边刷
            case "2":
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setSideBrush(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }

                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //主刷
            case "3":
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setMainBrush(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
            //传感器
            case "4":
                resetDialog.show();
                resetDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                resetDialog.setTitle(R.string.consumable_reset_confirm);
                confirmListener = new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (consumableInfo != null){
                            consumableInfo.setSensors(0);
                            resetDialog.dismiss();
                            ConnectionGuard.send(RobotCommands.setConsumables(userData.getNowSn(),consumableInfo), ConsumableRecordActivity.this);
                        }

                    }

                    @Override
                    public void onCancel() {
                        resetDialog.dismiss();
                    }
                };
                resetDialog.setConfirmListener(confirmListener);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        resetDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected <T> void onHttpData(T result, String methodName) {
        super.onHttpData(result, methodName);
        switch (methodName){
            //获取购买地址
            case "getGoodsUrl":
                // The cast assumes this method returns a String result.
                goodsUrl = (String) result;
                break;
        }
    }

    @Override
    public void onSocketResponse(SocketResponse socketResponse) {
        super.onSocketResponse(socketResponse);
        switch (socketResponse.getInfoType()){
            // Both info types carry the same consumable payload and are handled the same way.
            case 21015:
            case 21016:
                //解析耗材信息
                ConsumableInfo info = RobotCommands.toObject(socketResponse.getData(),ConsumableInfo.class);
                if (info != null){
                    //已用时长不超过上限
                    if (info.getFilter() > 720000){
                        info.setFilter(720000);
                    }
                    if (info.getSideBrush() > 720000){
                        info.setSideBrush(720000);
                    }
                    if (info.getMainBrush() > 720000){
                        info.setMainBrush(720000);
                    }
                    if (info.getSensors() > 108000){
                        info.setSensors(108000);
                    }
                    hideLoading();
                    //滤网剩余百分比，剩余时间按总时长150计算
                    int filterPercent = (720000 - info.getFilter()) / 7200;
                    cvConsumeStrainer.setTvConsume("( " + filterPercent +"% )");
                    cvConsumeStrainer.setTvRemain(getResources().getString(R.string.remain_pre) + " " + (filterPercent * 150 / 100) + " "+getString(R.string.remain_after));
                    //边刷剩余百分比，剩余时间按总时长200计算
                    int sideBrushPercent = (720000 - info.getSideBrush()) / 7200;
                    cvConsumeBianshua.setTvConsume("( " + sideBrushPercent +"% )");
                    cvConsumeBianshua.setTvRemain(getResources().getString(R.string.remain_pre) + " " + (sideBrushPercent * 200 / 100) + " "+getString(R.string.remain_after));
                    //滚刷剩余百分比，剩余时间按总时长300计算
                    int mainBrushPercent = (720000 - info.getMainBrush()) / 7200;
                    cvConsumeZhongshua.setTvConsume("( " + mainBrushPercent +"% )");
                    cvConsumeZhongshua.setTvRemain(getResources().getString(R.string.remain_pre) + " " + (mainBrushPercent * 300 / 100) + " "+getString(R.string.remain_after));
                    //传感器剩余百分比，剩余时间按总时长30计算
                    int sensorsPercent = (108000 - info.getSensors()) / 1080;
                    cvConsumeZgq.setTvConsume("( " + sensorsPercent +"% )");
                    cvConsumeZgq.setTvRemain(getResources().getString(R.string.remain_pre) + " " + (sensorsPercent * 30 / 100) + " "+getString(R.string.remain_after_refresh));
                    // The info is stored only after the display is updated, and it becomes the
                    // base for later reset requests.
                    consumableInfo = info;
                }
                break;
        }
    }



}
