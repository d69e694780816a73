/*
 * Shows one past cleaning. Start time, sweep area, mop area and duration come from the intent
 * extras. Its map is requested by the fileName extra for the user's current robot and drawn in a
 * SweepMapView that is added to the map frame. Storage access is requested through
 * PermissionHelper, and permission results are forwarded to it.
 */
package com.bralatix.sweeprobot.l9korean.Module.SweepRecord;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.RequestFactory;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;

/**
 * One past cleaning, opened from SweepRecordAdapter: its start time, areas and duration from the
 * extras, and its map fetched by file name.
 */
public class SweepRecordMapActivity extends BaseActivity {
    private SweepMapView mapView;
    private TextView tvStartTime;
    private TextView tvSweepArea;
    private TextView tvMopArea;
    private TextView tvAmountTime;

    @Override
    protected void initData(Bundle savedInstanceState) {
        addContentLayout(R.layout.activity_sweep_record_map);
        setTitleText(R.string.sweep_record_map);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvSweepArea = (TextView) findViewById(R.id.tv_sweep_area);
        tvMopArea = (TextView) findViewById(R.id.tv_mop_area);
        tvAmountTime = (TextView) findViewById(R.id.tv_amount_time);
        // The map view is created in code rather than taken from the layout, and added to the
        // flayout_map frame.
        mapView = new SweepMapView(this);
        ((FrameLayout) findViewById(R.id.flayout_map)).addView(mapView);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra falls back to 0, so the text then reads 0. The areas are turned into
        // strings first, for example 12.5f becomes "12.5".
        tvStartTime.setText(TimeUtil.formatTime(intent.getStringExtra("startTime"), "yyyy.MM.dd HH:mm"));
        tvSweepArea.setText(getString(R.string.sweep_record_sweep_area, String.valueOf(intent.getFloatExtra("areaSweep", 0))));
        tvMopArea.setText(getString(R.string.sweep_record_mop_area, String.valueOf(intent.getFloatExtra("areaMop", 0))));
        // The duration is passed as the int itself, so the format string receives a number rather
        // than text.
        tvAmountTime.setText(getString(R.string.sweep_record_time, intent.getIntExtra("timeSweep", 0)));

        UserData userData = MyApplication.getInstance().getUserData();
        // fileName picks this record's map; the reply arrives in onHttpData tagged
        // "getMachineSweeping".
        request(RequestFactory.getMachineSweeping(userData.getUserId(), userData.getNowSn(), intent.getStringExtra("fileName")));
        PermissionHelper.checkAndRequestStoragePermission(this);
    }

    @Override
    protected <T> void onHttpData(T data, String methodName) {
        super.onHttpData(data, methodName);
        if ("getMachineSweeping".equals(methodName)) {
            // A record saved without a map comes back with no data
            if (data == null) {
                Toast.makeText(this, R.string.no_map, Toast.LENGTH_SHORT).show();
                return;
            }
            // Any non-null reply for this tag is cast to SweepMap before it is drawn.
            mapView.setSweepMap((SweepMap) data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results reach PermissionHelper only after the base class has seen them.
        PermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    // Nothing further to do once storage access is granted
    void onStoragePermissionGranted() {
    }

    void onStoragePermissionDenied() {
        Toast.makeText(this, R.string.homepage_share_permission_deny, Toast.LENGTH_LONG).show();
    }

    /**
     * Same message as the denied case, but shown briefly and through the application context.
     */
    void onStoragePermissionNeverAskAgain() {
        Toast.makeText(getApplicationContext(), R.string.homepage_share_permission_deny, Toast.LENGTH_SHORT).show();
    }
}
