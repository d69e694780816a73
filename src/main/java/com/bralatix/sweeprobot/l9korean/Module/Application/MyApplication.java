/*
 * Sets up process-wide services at app start and serves as a static access point to shared
 * connection and user state. onCreate stores the instance, installs the default HTTPS socket
 * factory, loads server URLs, starts Fresco and AppMonitor, and counts started activities to
 * report foreground and background changes. The two socket clients, the UDP discovery client and
 * the UserData are created lazily on first request and cached in fields. Socket failure callbacks
 * post delayed messages to handler, which reconnects only while the matching client field is still
 * set.
 */
package com.bralatix.sweeprobot.l9korean.Module.Application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.SslUtils;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.TcpSocketClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ServerConfig;
import com.bralatix.sweeprobot.l9korean.Network.SocketUdpConnect.UdpDiscoveryClient;
import com.bralatix.sweeprobot.l9korean.util.Logger;
import com.bralatix.sweeprobot.l9korean.util.TimeUtil;
import com.bralatix.sweeprobot.l9korean.util.LogFileWriter;

import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

public class MyApplication extends Application{

    public static MyApplication instance;
    private boolean ready = false ;
    private SocketClient socketConnect;
    private SocketClient secondSocketConnect;
    /**
     * Counts activities started but not yet stopped. Its 0-to-1 and 1-to-0 transitions mark
     * foreground and background.
     */
    public int activityCount = 0;

    private UdpDiscoveryClient udpConnection;

    private UserData userData;

    private void connectSocket() {
        if (socketConnect == null) {
            return;
        }

        socketConnect.connect(ServerConfig.host, ServerConfig.port);
    }

    private void reconnectSecondSocket() {
        if (socketConnect == null) return;

        NsdDiscovery.getInstance().connectToHost();
    }

    /**
     * Any previous primary client is disconnected before it is replaced. On a failed connect or a
     * disconnect the callbacks post message 1102 with a 3000 ms delay, so retries repeat every 3
     * seconds until a connect succeeds or closeSocket clears the field.
     */
    private void createSocket() {
        if(socketConnect != null) socketConnect.disconnect();
        socketConnect = new SocketClient(SocketClient.MODE_PRIMARY) {

            @Override
            public void onConnected(TcpSocketClient connection) {
                Log.e("MyApplication","onConnect") ;
            }

            @Override
            public void onConnectFailed() {
                Log.e("MyApplication","onConnectFailed") ;
                handler.sendEmptyMessageDelayed(1102,3000) ;
            }

            @Override
            public void onDisconnected(TcpSocketClient connection) {
                Log.e("MyApplication","onDisconnect") ;
                handler.sendEmptyMessageDelayed(1102,3000) ;
            }
        };
    }

    /**
     * Mirrors createSocket for the secondary client, but posts message 1103 so that its retries go
     * through reconnectSecondSocket.
     */
    private void createSecondSocket() {
        if(secondSocketConnect != null) secondSocketConnect.disconnect();
        secondSocketConnect = new SocketClient(SocketClient.MODE_SECONDARY) {

            @Override
            public void onConnected(TcpSocketClient connection) {
                Log.e("MyApplication","onConnect") ;
            }

            @Override
            public void onConnectFailed() {
                Log.e("MyApplication","onConnectFailed") ;
                handler.sendEmptyMessageDelayed(1103,3000) ;
            }

            @Override
            public void onDisconnected(TcpSocketClient connection) {
                Log.e("MyApplication","onDisconnect") ;
                handler.sendEmptyMessageDelayed(1103,3000) ;
            }
        };
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * If building the factory throws, the exception is dropped and the platform default factory
     * stays in place.
     */
    public static void pinServerCertificate() {
        try {
            // HTTPS through HttpsURLConnection (Picasso's avatar loads from the app's server) trusts
            // the server's certificate that the app ships, as RetrofitClient does; host names are
            // checked as the platform does.
            HttpsURLConnection.setDefaultSSLSocketFactory(SslUtils.createSslSocketFactory());
        } catch (Exception ignored) {}
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before classes from secondary dex files are loaded, which is
        // why it runs here, ahead of onCreate.
        MultiDex.install(this);
    }

    /**
     * Clearing the field makes pending 1102 messages do nothing, and the next getSocket builds and
     * connects a fresh client.
     */
    public void closeSocket() {
        if (socketConnect != null) {
            socketConnect.disconnect();
            socketConnect = null;
        }
    }

    /**
     * After stop the field is cleared, so the next getUdp creates and starts a new client.
     */
    public void closeUdp() {
        if (udpConnection != null) {
            udpConnection.stop();
            udpConnection = null;
        }
    }

    /**
     * The first call creates the client and connects it to ServerConfig.host and port. Later calls
     * return the cached client whatever its connection state.
     */
    public SocketClient getSocket() {
        if (socketConnect == null) {
            createSocket();
            connectSocket();
        }
        return socketConnect;
    }

    /**
     * Unlike getSocket, this only creates the secondary client and issues no connect.
     */
    public SocketClient getSecondSocket() {
        if (secondSocketConnect == null) {
            createSecondSocket();
        }
        return secondSocketConnect;
    }

    public UdpDiscoveryClient getUdp() {
        if (udpConnection == null) {
            udpConnection = new UdpDiscoveryClient();
            udpConnection.startReceiving();
        }
        return udpConnection;
    }

    /**
     * Loaded from SharedPreferences once and cached. Changes made through the returned object stay
     * in memory until its saveToSharePreferences is called, and setUserData replaces the cache
     * without saving.
     */
    public UserData getUserData(){
        if(userData == null){
            userData = new UserData();
            userData.getFromSharePreferences(this);
        }
        return userData;
    }

    public boolean isReady(){
        return ready ;
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Set first so that code run by the later setup steps can already reach the application
        // through getInstance.
        instance = this;

        LogFileWriter.getInstance().writeLog("app start：" + TimeUtil.format(new Date()), 5);

        // HTTPS outside RetrofitClient trusts the app's own server certificate too
        pinServerCertificate();

        com.bralatix.sweeprobot.l9korean.util.ServerConfig.loadServerUrls();
        LanguageHelper.updateBaseUrl();

        Fresco.initialize(this) ;
        AppMonitor.getInstance().init(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Going from 0 to 1 started activities means the app has just come to the
                // foreground.
                activityCount++;
                if (activityCount == 1) {
                    Logger.info("sample_dev", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    AppMonitor.getInstance().setForeground(true);
                } else
                    AppMonitor.getInstance().setForeground(false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                AppMonitor.getInstance().onResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means no activity is started any more, so the app has moved to the
                // background.
                activityCount--;
                if (activityCount == 0) {
                    Logger.info("sample_dev", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    AppMonitor.getInstance().setForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void setReady(boolean ready){
        this.ready = ready;
    }

    public void setUserData(UserData userData){this.userData = userData;}

/**
 * Built with the no-arg Handler constructor while the application object is constructed, so it
 * runs on the looper of the thread that creates the application.
 */
public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1102:
                    if(null != socketConnect) {
                        connectSocket();
                    }
                    break ;

                case 1103:
                    // The secondary retry goes ahead only while that client exists.
                    // reconnectSecondSocket then returns early if the primary client is unset, and
                    // otherwise asks NsdDiscovery to connect.
                    if(null != secondSocketConnect){
                        reconnectSecondSocket();
                    }
                    break ;
            }
        }
    };
}
