/*
 * Drives the app's robot-provisioning screens under Robolectric against the server from
 * StandIn.start(), checking each flow from sign-in through the Wi-Fi screens to the robot being
 * online or the right refusal toast. Tests open a screen with open, then walk forward with next,
 * which takes the intent the current screen started, checks its class and moves the current
 * screen's controller from running to stopped. click advances the clock and drains the main
 * looper. connectedTo sets the SSID that Robolectric's Wi-Fi manager reports, and
 * robotNetworkJoins answers every pending connectivity request. tearDown pauses and stops what is
 * still running, destroys every controller, closes the app's UDP channel and socket, and drains
 * the looper once more.
 */
package com.bralatix.sweeprobot.l9korean;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.AddDeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.ConfigureActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.ConnectDeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.InputDeviceWiFiActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.InputSnActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.InputWiFiActivity;
import com.bralatix.sweeprobot.l9korean.Module.Configure.WifiSearchActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding a robot and giving it the home Wi-Fi over the robot's UDP port, against the
 * stand-in robot. Android's Wi-Fi screens are the host's: Robolectric's Wi-Fi manager lists the
 * networks and reports the current one, and the system's join of the robot's network is answered
 * through the request's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {
    /**
     * HOME is listed as a WPA2 network and ROBOT_AP as an open one ("[ESS]" only), which is what
     * lets the search screen's default pick land on the robot's network.
     */
    private static final String HOME = "HomeNet", HOME_PASSWORD = "homepass1", ROBOT_AP = "SR-Robot";
    /**
     * running holds resumed controllers; stopped holds those next has already paused and stopped,
     * so tearDown only destroys them instead of pausing them a second time.
     */
    private final List<ActivityController<?>> running = new ArrayList<>(), stopped = new ArrayList<>();
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test; some tests stop it to free its UDP port for a socket of their
        // own.
        server = StandIn.start();
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(HOME, "00:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance(ROBOT_AP, "00:00:00:00:00:02", "[ESS]", -40, 2437)));
        // Each test starts on the home network, which is why the SSID fields open prefilled with
        // HOME.
        connectedTo(HOME);
        // Android gates scan results and the connected SSID behind location permission, so it is
        // granted before any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Only controllers still resumed are paused and stopped here; the ones in stopped already
        // went through both steps in next.
        for (ActivityController<?> c : running) {
            c.pause().stop();
        }
        // Merging the two lists lets one loop destroy every controller the test opened.
        running.addAll(stopped);
        for (ActivityController<?> c : running) {
            c.destroy();
        }
        // Both channels hang off the application singleton, so they are closed here rather than
        // left open into the next test.
        MyApplication.getInstance().closeUdp();
        MyApplication.getInstance().closeSocket();
        // EventBus keeps its main-thread poster for the process: a delivery left queued when
        // Robolectric clears the looper would stall every later delivery.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new user is registered and walks the whole path: description, Wi-Fi search, home password,
     * system settings, connect, then the configure screen that binds the robot.
     */
    @Test
    public void addRobotFromDescriptionThroughWifiSearchToConfigured() {
        signIn("add@example.com", true);
        // Checked first so the final robotOnline assertion shows that this flow is what brought
        // the robot online.
        assertFalse(server.robotOnline());

        Activity description = open(DescriptionActivity.class, new Intent());
        click(description, R.id.btn_confirm);
        WifiSearchActivity search = next(description, WifiSearchActivity.class);
        click(search, R.id.btn_next); // the open network (the robot's) is picked by default
        InputWiFiActivity input = next(search, InputWiFiActivity.class);
        assertEquals(HOME, text(input, R.id.edt_SSID));
        ((EditText) input.findViewById(R.id.edt_password)).setText(HOME_PASSWORD);
        click(input, R.id.btn_next);
        // The user joins the robot's network in the system settings and comes back.
        Intent settings = shadowOf(input).getNextStartedActivity();
        // The home-Wi-Fi screen hands the join of the robot's network to the system settings
        // screen rather than joining it itself.
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        // Switched before the result comes back, so the screen sees the robot's network once it
        // resumes.
        connectedTo(ROBOT_AP);
        shadowOf(input).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ConnectDeviceActivity connect = next(input, ConnectDeviceActivity.class);
        click(connect, R.id.btn_next);
        // Answers the network request the connect screen made on the tap, letting its UDP exchange
        // with the robot go ahead.
        robotNetworkJoins();

        // The robot's reply arrives off the main thread, so the next screen is waited for instead
        // of read at once.
        StandIn.waitFor("the configure screen", () -> shadowOf(connect).peekNextStartedActivity() != null);
        ConfigureActivity configure = next(connect, ConfigureActivity.class);
        assertEquals(server.robotSn(), configure.getIntent().getStringExtra("intent_extra_SN"));
        StandIn.waitFor("the robot bound and online", configure::isFinishing);
        // 50 is the result code these screens finish with on success; the legacy-entry test shows
        // 51 does not close the caller.
        assertEquals(50, shadowOf(configure).getResultCode());
        assertTrue(server.robotOnline());
        assertEquals(server.robotSn(), MyApplication.getInstance().getUserData().getNowSn());
    }

    @Test
    public void reconfigureFromGeneralSettingsSendsOnlyTheHomeWifi() {
        server.seedUser("again@example.com", "secret1");
        signIn("again@example.com", false);

        Activity settingsScreen = open(GeneralSettingsActivity.class, new Intent());
        click(settingsScreen, R.id.llayout_wifi_configure);
        Activity description = next(settingsScreen, DescriptionActivity.class);
        click(description, R.id.btn_confirm);
        WifiSearchActivity search = next(description, WifiSearchActivity.class);
        click(search, R.id.btn_next);
        InputWiFiActivity input = next(search, InputWiFiActivity.class);
        ((EditText) input.findViewById(R.id.edt_password)).setText(HOME_PASSWORD);
        click(input, R.id.btn_next);
        connectedTo(ROBOT_AP);
        shadowOf(input).receiveResult(shadowOf(input).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        ConnectDeviceActivity connect = next(input, ConnectDeviceActivity.class);
        click(connect, R.id.btn_next);
        robotNetworkJoins();

        StandIn.waitFor("the robot to take the new Wi-Fi", connect::isFinishing);
        assertEquals(50, shadowOf(connect).getResultCode());
        assertNull(shadowOf(connect).getNextStartedActivity());
    }

    @Test
    public void provisionByTypedSnRefusesAnUnknownSnThenConfiguresTheRobot() {
        signIn("sn@example.com", true);
        // The extras give the screen the robot's network and the home network directly, skipping
        // the search and password screens.
        Intent intent = new Intent().putExtra("intent_extra_SSID", ROBOT_AP)
                .putExtra("intent_extra_SSID_last", HOME).putExtra("intent_extra_SSID_PASSWORD", HOME_PASSWORD);
        InputSnActivity inputSn = open(InputSnActivity.class, intent);
        click(inputSn, R.id.btn_scan); // the scan button asks for the camera first
        assertTrue(Arrays.asList(shadowOf(inputSn).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        // Pops the permission dialog's intent so the later peekNextStartedActivity sees only the
        // configure screen's intent.
        shadowOf(inputSn).getNextStartedActivity(); // the system's permission dialog

        ((EditText) inputSn.findViewById(R.id.edt_sn)).setText("SR99999999");
        click(inputSn, R.id.btn_next);
        // Each attempt makes its own network request, so each attempt needs its own join.
        robotNetworkJoins();
        waitForToast(R.string.configure_input_sn_faile);
        // Checks that the loading spinner is gone as well as that the toast appeared.
        assertFalse("the refusal ends the wait", loadingShown(inputSn.getWindow().getDecorView()));

        ((EditText) inputSn.findViewById(R.id.edt_sn)).setText(server.robotSn());
        click(inputSn, R.id.btn_next);
        robotNetworkJoins();
        StandIn.waitFor("the configure screen", () -> shadowOf(inputSn).peekNextStartedActivity() != null);
        Intent configure = shadowOf(inputSn).getNextStartedActivity();
        assertEquals(ConfigureActivity.class.getName(), configure.getComponent().getClassName());
        assertEquals(server.robotSn(), configure.getStringExtra("intent_extra_SN"));
        StandIn.waitFor("the robot to join the home network", server::robotOnline);
    }

    @Test
    public void setRobotAccessPointRefusesAnEmptySsidThenOpensTheHomeWifiScreen() {
        // No sign-in is needed: the empty-SSID check is made before any network work.
        InputDeviceWiFiActivity device = open(InputDeviceWiFiActivity.class, new Intent());
        assertEquals(HOME, text(device, R.id.edt_SSID));
        ((EditText) device.findViewById(R.id.edt_SSID)).setText("");
        ((EditText) device.findViewById(R.id.edt_password)).setText("robotpass");
        click(device, R.id.btn_next);
        assertEquals(device.getString(R.string.configure_input_device_SSID), ShadowToast.getTextOfLatestToast());

        ((EditText) device.findViewById(R.id.edt_SSID)).setText("MyRobot");
        click(device, R.id.btn_next);
        StandIn.waitFor("the home Wi-Fi screen", () -> shadowOf(device).peekNextStartedActivity() != null);
        assertEquals(InputWiFiActivity.class.getName(),
                shadowOf(device).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacyAddEntryOpensTheSearchAndClosesWhenTheRobotIsAdded() {
        AddDeviceActivity add = open(AddDeviceActivity.class, new Intent());
        click(add, R.id.rlayout_add);
        Intent search = shadowOf(add).getNextStartedActivity();
        assertEquals(WifiSearchActivity.class.getName(), search.getComponent().getClassName());
        // Result 51 leaves the add screen open; only 50 closes it.
        shadowOf(add).receiveResult(search, 51, null);
        assertFalse(add.isFinishing());
        shadowOf(add).receiveResult(search, 50, null);
        assertTrue(add.isFinishing());
    }

    /** An empty home SSID is refused; a robot that never answers times out; "invalue cmd" has its own toast. */
    @Test
    public void connectStepRefusesEmptySsidAndReportsTimeoutAndInvalidCommand() throws Exception {
        // An empty home SSID must stop at the toast; the empty callback list shows no network
        // request was made.
        ConnectDeviceActivity empty = open(ConnectDeviceActivity.class, homeWifi(""));
        click(empty, R.id.btn_next);
        assertEquals(empty.getString(R.string.configure_input_SSID), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());

        connectedTo(ROBOT_AP);
        ConnectDeviceActivity connect = open(ConnectDeviceActivity.class, homeWifi(HOME));
        // Stopping the server frees the UDP port, so the app's command gets no answer.
        server.stop(); // no robot answers on the UDP port
        click(connect, R.id.btn_next);
        robotNetworkJoins();
        // Polls up to 20 s, idling the main looper between checks so the timeout toast posted
        // there can appear.
        long waitUntil = System.currentTimeMillis() + 20_000;
        while (!toastIs(R.string.configure_device_instruction_timeout) && System.currentTimeMillis() < waitUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(toastIs(R.string.configure_device_instruction_timeout));

        // Binds the port the app sends to, on loopback, now free after server.stop(), and answers
        // every datagram with a result of "invalue cmd".
        try (DatagramSocket robot = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                StandInServer.DEFAULT_UDP_PORT))) {
            new Thread(() -> {
                byte[] reply = "{\"cmd\":\"getSn\",\"result\":\"invalue cmd\"}".getBytes(StandardCharsets.UTF_8);
                try {
                    // The loop ends when try-with-resources closes the socket and receive throws.
                    while (true) {
                        DatagramPacket p = new DatagramPacket(new byte[512], 512);
                        robot.receive(p);
                        robot.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                    }
                } catch (IOException closed) {
                    // the test is over
                }
            }).start();
            // A second tap on the same connect screen, now with something answering.
            click(connect, R.id.btn_next);
            robotNetworkJoins();
            waitForToast(R.string.configure_device_instruction_invalue);
        }
    }

    /** The pairing screen retries a join of the home network that fails, and drops it when closed. */
    @Test
    public void pairingDropsItsFailingWifiJoinWhenClosed() {
        server.seedUser("pair@example.com", "secret1");
        signIn("pair@example.com", false);
        // Built directly rather than through open, so tearDown never touches it; the test destroys
        // it itself below.
        ActivityController<ConfigureActivity> pairing = Robolectric.buildActivity(ConfigureActivity.class, new Intent()
                .putExtra("intent_extra_SN", server.robotSn()).putExtra("mSSIDFromWifi", HOME)
                .putExtra("mPasswordFromWifi", "wrongpass")).setup();
        // Copied because the shadow's list changes as callbacks are added and removed.
        List<ConnectivityManager.NetworkCallback> first = new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks());
        // Setup alone makes exactly one request for the home network.
        assertEquals(1, first.size());
        first.get(0).onUnavailable(); // the system gave the join up
        // After the first request is given up, a retry request is registered, making two.
        assertEquals(2, shadowOf(connectivity()).getNetworkCallbacks().size());
        pairing.pause().stop().destroy();
        // After destroy the list equals the first snapshot: the retry is unregistered and the
        // original stays.
        assertEquals(first, new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks()));
    }

    @Test
    public void aCommandIsSentOnceWhenTheRobotAnswers() throws Exception {
        // Frees the UDP port so this test's socket can bind it and count each datagram.
        server.stop(); // a robot that counts what reaches it
        try (DatagramSocket robot = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                StandInServer.DEFAULT_UDP_PORT))) {
            // The 1.5 s timeout is what ends the receive loop below.
            robot.setSoTimeout(1500);
            // The first call creates the channel; the sleep gives it time to open before the
            // command goes out.
            MyApplication.getInstance().getUdp();
            Thread.sleep(200); // the screens open the channel before their first command
            MyApplication.getInstance().getUdp().broadcast("{\"cmd\":\"getSn\"}");
            int received = 0;
            try {
                while (true) {
                    DatagramPacket p = new DatagramPacket(new byte[512], 512);
                    robot.receive(p);
                    received++;
                    byte[] reply = "{\"cmd\":\"getSn\",\"result\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                    // Every datagram is answered at once, so a count above one would mean a
                    // command resent despite a reply.
                    robot.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
                }
            } catch (SocketTimeoutException quiet) {
                // nothing more within 1.5 s
            }
            assertEquals(1, received);
        }
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume; the controller goes in running so tearDown can
        // close it.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        running.add(c);
        return c.get();
    }

    /** The screen `from` started, brought up while `from` goes to the back stack. */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Removing during the for-each is followed straight away by break, so the iterator is
        // never advanced after the change; if from is not in running, nothing moves.
        for (ActivityController<?> c : running) {
            if (c.get() == from) {
                running.remove(c);
                stopped.add(c.pause().stop());
                break;
            }
        }
        return open(type, intent);
    }

    /**
     * With register true it switches to registration, requests a code and reads it back from the
     * server with lastCode; either way the password is "secret1", matching what the seeded users
     * use.
     */
    private void signIn(String email, boolean register) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        if (register) {
            click(login, R.id.tv_register);
        }
        click(login, R.id.button_email);
        ((EditText) login.findViewById(R.id.edt_email)).setText(email);
        if (register) {
            click(login, R.id.btn_verification_code);
            StandIn.waitFor("the code", () -> server.lastCode(email) != null);
            ((EditText) login.findViewById(R.id.edt_verification_code)).setText(server.lastCode(email));
        }
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret1");
        ((CompoundButton) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.btn_confirm);
        // The login screen finishing marks the end of the sign-in round trip.
        StandIn.waitFor("the sign-in", () -> login.isFinishing());
        // The user id held by the app must match the one the server issued for that email.
        assertEquals(server.userId(email), MyApplication.getInstance().getUserData().getUserId());
        // Each call pops one started intent, so the empty loop drains them all and later next
        // calls see only the intents the test's screens start.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the home page and the protocol page are not part of these jobs
        }
    }

    private static void click(Activity activity, int id) {
        // Every tap lands a second later on the app's clock than the one before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // performClick returns false when no click listener ran, so a tap on a view that does
        // nothing fails here.
        assertTrue(activity.findViewById(id).performClick());
        // Runs everything the tap posted to the main looper before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    private static Intent homeWifi(String ssid) {
        return new Intent().putExtra("home_wifi_name", ssid).putExtra("home_wifi_pwd", HOME_PASSWORD);
    }

    private static void connectedTo(String ssid) {
        // A new WifiInfo with only the SSID set becomes the connection info, which is what the
        // screens read as the current network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }

    /** The system has joined the network the app asked for. */
    private static void robotNetworkJoins() {
        // Iterates over a copy because callbacks may register or unregister requests while
        // onAvailable runs; every request gets the same network, id 1.
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            cb.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** The base screen's loading overlay (the only spinner on these screens) is on screen. */
    private static boolean loadingShown(View view) {
        // isShown is true only if the bar and all its ancestors are visible and attached, so a
        // hidden overlay counts as not shown even if the bar itself is visible.
        if (view instanceof ProgressBar) {
            return view.isShown();
        }
        // The instanceof check in the loop condition makes leaf views that are not progress bars
        // return false; the search is depth-first and stops at the first shown bar.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loadingShown(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean toastIs(int id) {
        // Compares the resource string with the latest toast's text; with no toast yet, the result
        // is false.
        return RuntimeEnvironment.getApplication().getString(id).equals(ShadowToast.getTextOfLatestToast());
    }

    private static void waitForToast(int id) {
        // The toast text itself doubles as the wait's description.
        StandIn.waitFor(RuntimeEnvironment.getApplication().getString(id), () -> toastIs(id));
    }
}
