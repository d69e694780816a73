/*
 * Lists nearby Wi-Fi networks and hands the chosen one to InputWiFiActivity. setupListeners gets
 * the Wi-Fi service and starts the location permission request through WifiPermissionHelper. Its
 * result is forwarded from onRequestPermissionsResult. The package-visible methods below have no
 * caller in this class and take the outcomes of that request. checkLocationAndLoad registers the
 * scan receiver once, starts a scan and shows the cached results. Later batches reach the same
 * loadScanResults through scanReceiver.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.R;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;
import com.bralatix.sweeprobot.l9korean.util.ToastUtil;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * Lists nearby Wi-Fi networks so the user picks the robot's open access point, then opens
 * InputWiFiActivity with it. Result 50 from the flow is passed up with the chosen SSID.
 */
public class WifiSearchActivity extends BaseActivity {

    /**
     * Taken in setupListeners; checkLocationAndLoad and loadScanResults use it, so it must be set
     * before the permission flow starts.
     */
    private WifiManager wifiManager;
    private WifiListAdapter wifiListAdapter;
    /**
     * Kept from the Next tap until onActivityResult, because the SSID is sent back only after
     * InputWiFiActivity returns.
     */
    private String selectedSsid;
    /**
     * Guards both registering and unregistering, since unregisterReceiver throws for a receiver
     * that was never registered.
     */
    private boolean receiverRegistered = false;

    /**
     * Results of a started scan arrive later; each batch replaces the list.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadScanResults();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText(R.string.connect_device_wifi);
        addContentLayout(R.layout.activity_wifi_search);
        RecyclerView recyclerView = findViewById(R.id.recyclerview_wifi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wifiListAdapter = new WifiListAdapter(this);
        recyclerView.setAdapter(wifiListAdapter);
        // The activity is the click listener; onClick acts only on btn_next.
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // Uses the application context, so the manager does not hold this activity.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi manager is assigned on the line above first, because the scan code reached
        // from this request needs it.
        WifiPermissionHelper.requestLocationPermission(this);
    }

    /**
     * Can run more than once, for example after a repeated grant, but the receiver is registered
     * only the first time.
     */
    void checkLocationAndLoad() {
        if (!receiverRegistered) {
            registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            receiverRegistered = true;
        }
        // The scan runs in the background and its return value is ignored. If no new results come,
        // the list keeps the cached ones loaded next.
        wifiManager.startScan();
        loadScanResults();
    }

    private void loadScanResults() {
        // The old selection belongs to the old list, so the first open network is picked again.
        wifiListAdapter.clearSelection();
        // The results are copied into a new list, so the adapter does not share the manager's
        // list.
        wifiListAdapter.setScanResults(new ArrayList<>(wifiManager.getScanResults()));
    }

    /**
     * Both buttons close the dialog before passing the choice on: confirm goes on to the system
     * prompt, cancel ends the request.
     */
    void showLocationPermissionRationale(final PermissionRequest request) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle(R.string.wifi_search_location_permission);
        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                request.proceed();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                request.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows the same toast as onLocationPermissionRefused; the list stays empty until a scan is
     * allowed.
     */
    void onLocationPermissionDenied() {
        ToastUtil.showToast(this, R.string.wifi_search_location_permission);
    }

    void onLocationPermissionRefused() {
        ToastUtil.showToast(this, R.string.wifi_search_location_permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the helper, which picks the outcome method on this activity.
        WifiPermissionHelper.onPermissionResult(this, requestCode, grantResults);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_next) {
            ScanResult selectedResult = wifiListAdapter.getSelectedResult();
            // There is no selection, for example when the list is empty, so the user is told to
            // check the device Wi-Fi and the screen stays open.
            if (selectedResult == null) {
                ToastUtil.showToast(this, R.string.configure_device_wifi_reset);
                return;
            }
            selectedSsid = selectedResult.SSID;
            Intent intent = new Intent(this, InputWiFiActivity.class);
            intent.putExtra("intent_extra_SSID", selectedSsid);
            // Passes on the Wi-Fi configure flag this activity was started with, or false when it
            // was absent.
            intent.putExtra(GeneralSettingsActivity.wifiConfigureExtraKey, getIntent().getBooleanExtra(GeneralSettingsActivity.wifiConfigureExtraKey, false));
            startActivityForResult(intent, 50);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 50 from request 50 closes this screen. Any other result, such as back,
        // leaves the list open to pick again.
        if (requestCode == 50 && resultCode == 50) {
            Intent result = new Intent();
            result.putExtra("intent_extra_SSID", selectedSsid);
            setResult(50, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only unregisters if checkLocationAndLoad ever ran.
        if (receiverRegistered) {
            unregisterReceiver(scanReceiver);
        }
    }
}
