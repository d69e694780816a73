/*
 * A lazily created singleton that starts DNS-SD discovery of one fixed TCP service type through
 * Android's NsdManager as soon as it is constructed. Each newly seen service name is recorded in
 * foundServices and then resolved. A resolved service whose name contains the current user's
 * serial number, and whose address passes an IPv4 check, has the application's second socket
 * connected to it. The resolved host and port are kept for connectToHost. reset forgets them and
 * the seen names so services are resolved again, and restartDiscovery replaces the listener with a
 * fresh one.
 */
package com.bralatix.sweeprobot.l9korean.Network.SocketConnect;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class NsdDiscovery {

    // 서비스 식별 tag 설정(TCP로 검색)
    private static final String SERVICE_TYPE = "_cleanpack_server._tcp";

    // Tag
    private static String TAG = "NSDUtil";

    // NsdManager
    private NsdManager nsdManager;

    // 서비스 검색 리스너
    private NsdManager.DiscoveryListener discoveryListener;

    // 이미 검색된 서비스 이름 저장; copy-on-write, since reset clears it on the UI thread while the
    // discovery callbacks use it
    private CopyOnWriteArrayList<String> foundServices = new CopyOnWriteArrayList<>();

    // 현재 선택한 호스트
    private String host = null;

    // 현재 선택한 포트
    private int port;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a reference to a partly constructed object.
     */
    private volatile static NsdDiscovery instance;

    /**
     * The outer null check skips the lock once the instance exists, and the inner check stops two
     * racing callers from both constructing it.
     */
    public static final NsdDiscovery getInstance() {
        if (instance == null) {
            synchronized (NsdDiscovery.class) {
                if (instance == null)
                    instance = new NsdDiscovery();
            }
        }
        return instance;
    }

    /**
     * Discovery begins inside the constructor, so the first getInstance call starts scanning, and
     * MyApplication must already be initialised by then.
     */
    private NsdDiscovery() {
        nsdManager = (NsdManager) MyApplication.getInstance().getApplicationContext().getSystemService(
                Context.NSD_SERVICE);
        startDiscovery();
    }

    private void startDiscovery() {
        // 서비스 검색 리스너 인스턴스화
        discoveryListener = new NsdManager.DiscoveryListener() {

            //  NsdManager 인터페이스 구현
            @Override
            public void onDiscoveryStarted(String serviceType) {
                // Service discovery
                Log.d(TAG, "Service discovery started");
            }

            @Override
            public void onServiceFound(final NsdServiceInfo service) {
                // A service was found.
                Log.d(TAG, "Service discovery success" + service);
                // The same class lock as getInstance serialises found callbacks, so the
                // check-then-add on foundServices cannot let two sightings of one name both
                // resolve.
                synchronized (NsdDiscovery.class) {
                    // A service with no name cannot be tracked, so it is ignored.
                    if (service == null || service.getServiceName() == null) {
                        return;
                    }

                    // 서비스 검색 성공 후 ArrayList에 서비스 이름을 저장
                    for (String foundName : foundServices) {
                        // An exact name match means the service was already handled and is not
                        // resolved again.
                        if (service.getServiceName().equals(foundName)) {
                            return;
                        }
                    }
                    // The name is recorded before resolving; a resolve failure removes it, so a
                    // later sighting of the service is resolved again.
                    foundServices.add(service.getServiceName());
                    // resolveService answers later on one of the two callbacks below, outside this
                    // lock.
                    nsdManager.resolveService(service, new NsdManager.ResolveListener() {
                        // 액션 리스너
                        @Override
                        public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                            // Called when the resolve fails.  Use the error code to debug.
                            Log.e(TAG, "Resolve failed " + errorCode);
                            // Removing the name lets the next sighting of the same service try to
                            // resolve again.
                            foundServices.remove(service.getServiceName());
                        }

                        @Override
                        public void onServiceResolved(NsdServiceInfo serviceInfo) {
                            Log.e(TAG, "Resolve Succeeded. " + serviceInfo);
                            UserData userData = MyApplication.getInstance().getUserData();
                            // Only a service whose name contains the current serial number is
                            // used; with serial "A1", "robot_A1" matches and "robot_B2" returns
                            // here. A mismatched name stays recorded, so it is not resolved again
                            // until reset.
                            if (userData.getNowSn() == null || serviceInfo == null || serviceInfo.getServiceName() == null
                                    || serviceInfo.getHost() == null || !serviceInfo.getServiceName().contains(userData.getNowSn())) {
                                return;
                            }
                            // Each matching resolve overwrites the previous host and port.
                            host = serviceInfo.getHost().getHostAddress();
                            port = serviceInfo.getPort();
                            if (isValidIpv4(host)) {
                                MyApplication.getInstance().getSecondSocket().connect(host, port);
                            } else {
                                // An address string that fails the IPv4 check, such as an IPv6
                                // one, drops the name so a later sighting is resolved again.
                                foundServices.remove(service.getServiceName());
                            }
                        }
                    });
                    try {
                        // The 50 ms pause happens while the lock is still held, so the next
                        // onServiceFound call waits at least that long.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Lost services stay in foundServices, so if one reappears under the same name it is
            // skipped until reset.
            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {

            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                Log.i(TAG, "Discovery stopped: " + serviceType);
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                Log.e(TAG, "Discovery failed: Error code:" + errorCode);
            }
        };
        // 서비스 검색
        // 매개변수1：서비스 타입(_로 시작하고 .tcp/udp로 끝남), 매개변수2：DNS의 등록 유형, 매개변수3：DiscoveryListener
        nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
    }

    /**
     * ipv4 검증
     */
    private boolean isValidIpv4(String ip) {
        if (ip.length() < 7 || ip.length() > 15 || "".equals(ip))  {
            return false;
        }
        // The first octet must be 1 to 255 and the rest 0 to 255, with no leading zeros.
        String ipv4RegularExpression = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern pattern = Pattern.compile(ipv4RegularExpression);
        // find accepts a match anywhere in the string, so the split and parse below still check
        // the whole string.
        boolean result = pattern.matcher(ip).find();
        if (!result) {
            return result;
        }
        String[] octets = ip.split("\\.");
        if (octets.length != 4) {
            return false;
        }
        try {
            for (String octet : octets) {
                if (Integer.parseInt(octet) < 0 || Integer.parseInt(octet) > 255) {
                    return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Reconnects to the last matching host. It does nothing if no host has resolved since start or
     * the last reset.
     */
    public void connectToHost() {
        if (host != null) {
            MyApplication.getInstance().getSecondSocket().connect(host, port);
        }
    }

    public void reset() {
        // port keeps its old value, but connectToHost ignores it while host is null.
        host = null;
        foundServices.clear();
        MyApplication.getInstance().getSecondSocket().disconnect();
    }

    /**
     * startDiscovery builds a new listener object rather than reusing the stopped one.
     */
    public void restartDiscovery() {
        stopDiscovery();
        startDiscovery();
    }

    public void stopDiscovery() {
        if (discoveryListener != null) {
            nsdManager.stopServiceDiscovery(discoveryListener);
            // Nulling the listener makes a second stopDiscovery call a no-op.
            discoveryListener = null;
        }
    }

}
