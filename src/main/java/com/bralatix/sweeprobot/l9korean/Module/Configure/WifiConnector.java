/*
 * Connects the phone to a Wi-Fi network, choosing one of two paths by Android version. From
 * Android 10 it files a network request for the SSID and, once the network appears, binds the
 * whole process to it. The registered callback stays in networkCallback until cancel or
 * onUnavailable drops it, and connect cancels any earlier request first. On older versions it adds
 * a WifiConfiguration, enables it and reports the result at once. Results go to the single
 * callback set by setCallback; with none set, they are dropped.
 */
package com.bralatix.sweeprobot.l9korean.Module.Configure;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a Wi-Fi network by SSID and password. Security types: 1 open, 2 WEP, 3 WPA/WPA2.
 * The result comes through ConnectCallback, possibly off the main thread.
 */
public class WifiConnector {

    public interface ConnectCallback {
        void onResult(boolean success);
    }

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private ConnectCallback callback;

    public WifiConnector(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public List<ScanResult> getScanResults() {
        // Returns a copy, so callers can filter or sort the list without touching the manager's
        // own list.
        return new ArrayList<>(wifiManager.getScanResults());
    }

    public void setCallback(ConnectCallback callback) {
        this.callback = callback;
    }

    /**
     * The first scan result with this SSID, or null.
     */
    public static ScanResult findScanResult(String ssid) {
        // Static, so the manager is taken from the application context and not from an instance.
        // It reads the last scan the system holds, and no new scan is started here.
        WifiManager manager = (WifiManager) MyApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        for (ScanResult result : manager.getScanResults()) {
            if (result.SSID.equals(ssid)) {
                return result;
            }
        }
        return null;
    }

    public int getSecurityType(ScanResult scanResult) {
        // WEP is tested first. For example, capabilities "[WPA2-PSK-CCMP][ESS]" contain WPA and
        // give 3, while "[ESS]" alone gives 1.
        if (scanResult.capabilities.contains("WEP")) {
            return 2;
        } else if (scanResult.capabilities.contains("WPA")) {
            return 3;
        }
        return 1;
    }

    public void connect(String ssid, String password, int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Apps may no longer add networks; the system joins it for this app on request.
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (type == 3) {
                specifier.setWpa2Passphrase(password);
            }
            // INTERNET is removed so that a network with no internet access can still satisfy the
            // request.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            // Any earlier request is unregistered before the new callback replaces the field, so
            // at most one request is pending.
            cancel();
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // The robot's network has no internet, so sockets are bound to it explicitly.
                    connectivityManager.bindProcessToNetwork(network);
                    report(true);
                }

                @Override
                public void onUnavailable() {
                    // The system has already released this request.
                    networkCallback = null;
                    report(false);
                }

                @Override
                public void onLost(Network network) {
                    // When the joined network goes away, the process falls back to the default
                    // network; the request stays registered until cancel is called.
                    connectivityManager.bindProcessToNetwork(null);
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
            return;
        }

        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects a text SSID and text keys wrapped in double quotes, e.g. an
        // SSID of MyNet is stored as "MyNet".
        config.SSID = "\"" + ssid + "\"";
        if (type == 3) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            if (type == 2) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
            }
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure, and then enableNetwork is skipped. The true argument
        // makes the device try to connect to this network and disables the others.
        report(networkId != -1 && wifiManager.enableNetwork(networkId, true));
    }

    /**
     * Drops a pending request and the binding to the joined network.
     */
    public void cancel() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            // The process binding is released together with the request, so later sockets use the
            // default network.
            connectivityManager.bindProcessToNetwork(null);
            networkCallback = null;
        }
    }

    private void report(boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }
}
