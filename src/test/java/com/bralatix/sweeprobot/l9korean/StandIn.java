package com.bralatix.sweeprobot.l9korean;

import android.os.Looper;

import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.util.ServerConfig;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server from stubs/server, started fresh (no users, one unbound offline robot) on
 * the same ports each time, since the app keeps its HTTP client between tests; the app is pointed
 * at it through its own server setting.
 */
public final class StandIn {
    private static StandInServer server;
    private static int httpPort;

    public static synchronized StandInServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = new StandInServer();
        server.start(httpPort, StandInServer.DEFAULT_TCP_PORT, StandInServer.DEFAULT_UDP_PORT);
        httpPort = server.httpPort();
        ServerConfig.saveServerUrls("http://127.0.0.1:" + httpPort + "/api/", "127.0.0.1");
        // The app builds its HTTP client once, from the server setting of that moment (a test
        // that ran without the stand-in may have built it already).
        Field client = RetrofitClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // A socket event left queued for the main thread when an earlier test ended (its looper is
        // cleared) keeps EventBus waiting for it: each test gets a fresh bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
