package com.bralatix.sweeprobot.l9korean;

import android.os.Looper;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Notification.DeviceNotifier;
import com.bralatix.sweeprobot.l9korean.Module.Notification.SweepErrorCodeStore;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.util.AppState;
import com.bralatix.sweeprobot.l9korean.util.ClickUtil;
import com.bralatix.sweeprobot.l9korean.util.ServerConfig;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Map;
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
    /**
     * Static, because the server, port and application carry over between tests in the same JVM.
     */
    private static StandInServer server;
    /**
     * This starts at 0, so the first start binds any free port. Later starts reuse that port,
     * because the app's HTTP setting keeps pointing at it.
     */
    private static int httpPort;
    private static MyApplication app;

    public static synchronized StandInServer start() throws Exception {
        // The previous test's application still holds its connections, which would reconnect to
        // the new stand-in on their own: a fresh process has none.
        if (app != null && app != MyApplication.getInstance()) {
            app.closeSocket();
            app.closeUdp();
        }
        app = MyApplication.getInstance();
        if (server != null) {
            server.stop();
        }
        // The port is retried up to 21 times, 250 ms apart, for about five seconds, and then the
        // BindException is rethrown. Each failed attempt is stopped first, so ports it did bind
        // are released.
        for (int i = 0; ; i++) { // the previous test's listeners may still be closing
            server = new StandInServer();
            try {
                server.start(httpPort, StandInServer.DEFAULT_TCP_PORT, StandInServer.DEFAULT_UDP_PORT);
                break;
            } catch (BindException e) {
                server.stop();
                if (i == 20) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
        // Read back from the server, since a start on port 0 only learns the chosen port here.
        httpPort = server.httpPort();
        ServerConfig.saveServerUrls("http://127.0.0.1:" + httpPort + "/api/", "127.0.0.1");
        // The app's static state as a fresh process has it. The app builds its HTTP client once,
        // from the server setting of that moment (a test that ran without the stand-in may have
        // built it already).
        ReflectionHelpers.setStaticField(RetrofitClient.class, "instance", null);
        // A socket event left queued for the main thread when an earlier test ended (its looper is
        // cleared) keeps EventBus waiting for it: each test gets a fresh bus. The earlier screens
        // leave the old one, so an event it still delivers cannot reach them.
        EventBus old = ReflectionHelpers.getStaticField(EventBus.class, "defaultInstance");
        if (old != null) {
            // The subscribers are copied first, because unregister removes entries from the map
            // being walked.
            for (Object screen : new ArrayList<>(ReflectionHelpers.<Map<Object, ?>>getField(old, "typesBySubscriber").keySet())) {
                old.unregister(screen);
            }
        }
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The click guards remember times and posted re-enables (ButterKnife's gate stays shut if
        // a test ended before its re-enabling post ran), while the test clock starts anew.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<Map<?, ?>>getStaticField(AppState.class, "lastTimes").clear();
        // Halved, so "now minus last click" cannot overflow. With Long.MIN_VALUE itself, 1000 -
        // Long.MIN_VALUE wraps to a negative number; 1000 - Long.MIN_VALUE / 2 is about 4.6e18 and
        // fits.
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
        // Singletons and caches tied to the Application or preferences of the test that made them.
        ReflectionHelpers.setStaticField(NsdDiscovery.class, "instance", null);
        ReflectionHelpers.setStaticField(SweepErrorCodeStore.class, "preferences", null);
        ReflectionHelpers.setStaticField(SweepErrorCodeStore.class, "cachedErrorCode", null);
        DeviceNotifier.reset();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Ten seconds of wall-clock time. Each pass runs the main looper and then checks the
        // condition. The 20 ms sleep lets the network and socket threads make progress.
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
        // Reached only when the condition never held within the deadline.
        fail("timed out waiting for " + what);
    }
}
