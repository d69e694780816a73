/*
 * Looks for DNS-SD services of type _http._tcp on the local network and can advertise a service of
 * its own under that type. Setup gets the NsdManager and starts discovery at once. Each service
 * found under a name not seen before is resolved with a fresh resolve listener, and
 * foundServiceNames keeps the names already handled so repeats are skipped. The right toolbar
 * button registers a local service on a port the system picks. Destroying the screen stops
 * discovery and unregisters the service if one was registered.
 */
package com.bralatix.sweeprobot.l9korean.Module.NSD;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bralatix.sweeprobot.l9korean.activity.base.BaseActivity;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

public class NSDTestActivity extends BaseActivity {

    private NsdManager nsdManager;
    private NsdManager.DiscoveryListener discoveryListener;
    private NsdManager.ResolveListener resolveListener;
    private NsdManager.RegistrationListener registrationListener;

    /**
     * Names already handed to resolve. Matching is on the exact name string only, so two services
     * that share a name are resolved once between them.
     */
    private ArrayList<String> foundServiceNames = new ArrayList<>();

    /**
     * Log tag shared by every callback on this screen.
     */
    private static String TAG = "NSD";

    /**
     * Needs nsdManager set first; onServiceFound hands each resolve a listener of its own from
     * initResolveListener, since the platform refuses a listener that is still resolving.
     */
    public void startDiscovery(){

        // Built anew on each call and kept in the field, because tearDown must pass
        // stopServiceDiscovery the same listener object that started discovery.
        discoveryListener = new NsdManager.DiscoveryListener() {

            @Override
            public void onDiscoveryStarted(String serviceType) {
                Log.d(TAG, "Service discovery started");
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "Discovery stopped: " + serviceType);
            }

            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                Log.d(TAG, "Service discovery success" + serviceInfo);
                // A linear scan, so the cost of each found event grows with the number of distinct
                // names recorded.
                for (String name : foundServiceNames) {
                    if (serviceInfo.getServiceName().equals(name)) {
                        // 重复的service，直接返回
                        return;
                    }
                }

                // The name is recorded before resolving; a failed resolve removes it, so the
                // service is resolved again when it is reported again.
                foundServiceNames.add(serviceInfo.getServiceName());
                initResolveListener();
                nsdManager.resolveService(serviceInfo, resolveListener);
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                Log.e(TAG, "service lost" + serviceInfo);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
                nsdManager.stopServiceDiscovery(this);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
                nsdManager.stopServiceDiscovery(this);
            }
        };

        // 服务类型：“_http._tcp”
        nsdManager.discoverServices(
                "_http._tcp", NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    /**
     * Makes the listener for the next resolve; onServiceFound calls it before each one.
     */
    public void initResolveListener() {
        // Replacing the field does not disturb a resolve already in flight, because that resolve
        // keeps the listener object it was given.
        resolveListener =  new NsdManager.ResolveListener() {

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Log.e(TAG, "Resolve failed" + errorCode);
                foundServiceNames.remove(serviceInfo.getServiceName());
            }
            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                Log.e(TAG, "Resolve Succeeded. " + serviceInfo);
                // Host and port are filled in only by resolving; the record passed to
                // onServiceFound does not carry them.
                InetAddress ipAddress = serviceInfo.getHost();
                int ipPort = serviceInfo.getPort();
                String serviceName = serviceInfo.getServiceName();
            }
        };
    }

    /**
     * Each call builds a new registration listener and replaces the field, so tearDown can
     * unregister only the listener from the last call. If the ServerSocket cannot be opened, a
     * toast is shown, port stays 0, and registration still goes ahead with that value.
     */
    public void registerService() {
        int port = 0;
        ServerSocket serverSocket;

        try {
            // Port 0 asks the system for a free port. The socket is closed straight away, and only
            // its port number is passed on.
            serverSocket = new ServerSocket(0);
            port = serverSocket.getLocalPort();
            serverSocket.close();
        } catch(Exception e) {
            Toast.makeText(getApplicationContext(), "can not set port", Toast.LENGTH_SHORT).show();
        }

        NsdServiceInfo serviceInfo = new NsdServiceInfo();
        serviceInfo.setServiceName("测试NSD");
        serviceInfo.setServiceType("_http._tcp.");
        serviceInfo.setPort(port);

        // Every callback only shows a toast through the application context; none of them changes
        // any field.
        registrationListener = new NsdManager.RegistrationListener() {

            @Override
            public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Toast.makeText(getApplicationContext(), "Registration Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
                Toast.makeText(getApplicationContext(), "Unregistration Failed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onServiceRegistered(NsdServiceInfo serviceInfo) {
                Toast.makeText(getApplicationContext(), "Service Registered", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
                Toast.makeText(getApplicationContext(), "Service Unregistered", Toast.LENGTH_SHORT).show();
            }
        };

        nsdManager.registerService(
                serviceInfo, NsdManager.PROTOCOL_DNS_SD, registrationListener);
    }

    /**
     * Unregistering happens only after registerService has run at least once, since
     * registrationListener stays null until then.
     */
    public void tearDown() {
        nsdManager.stopServiceDiscovery(discoveryListener);
        if (registrationListener != null) {
            nsdManager.unregisterService(registrationListener);
        }
    }

    @Override
    protected void setupListeners(Bundle savedInstanceState) {
        // This comes first, because startDiscovery calls discoverServices on nsdManager straight
        // away.
        nsdManager = (NsdManager)getApplicationContext().getSystemService(NSD_SERVICE);
        initResolveListener();
        startDiscovery();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setRightButtonText("注册服务");
    }

    @Override
    protected void onDestroy() {
        // Stopping discovery here means the discovery callbacks no longer arrive for this screen
        // after it is gone.
        super.onDestroy();
        tearDown();
    }

    @Override
    protected void onRightButtonClick(View view) {
        super.onRightButtonClick(view);
        // Every click registers again with a new listener and a new port.
        registerService();
    }
}
