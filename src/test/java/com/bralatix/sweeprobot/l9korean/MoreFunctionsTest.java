/*
 * Covers the screens reached from the home page's menu and settings: consumables, fault check,
 * firmware and app updates, general settings, Wi-Fi data, light and volume, notifications, the
 * shop page and NSD discovery. Most tests log in with login, which waits until the server counts a
 * socket session for the account and the app marks the user online. openFromMenu or open then
 * builds each next screen from the intent the current one started. Results are polled with
 * StandIn.waitFor against screen text, toasts, dialogs or the server, whose robot state tests set
 * up through calls such as robotErrors, removeFile, stop and httpLatency.
 */
package com.bralatix.sweeprobot.l9korean;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepErrorCode;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Module.LightSetting.SettingLightActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.AppUpdataActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.ConsumableRecordActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.FaultDetectionActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.FirmwareUpdataActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.GeneralSettingsActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.WiFiInformationActivity;
import com.bralatix.sweeprobot.l9korean.Module.NSD.NSDTestActivity;
import com.bralatix.sweeprobot.l9korean.Module.Notification.DeviceNotifier;
import com.bralatix.sweeprobot.l9korean.Module.Notification.NotificationFragmentActivity;
import com.bralatix.sweeprobot.l9korean.Module.Notification.SweepErrorCodeStore;
import com.bralatix.sweeprobot.l9korean.Module.web.WebViewActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.NsdDiscovery;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Consumables, fault check, firmware and app update, settings, notifications, shop and NSD screens. */
@RunWith(RobolectricTestRunner.class)
public class MoreFunctionsTest {
    /**
     * The same password is seeded in setUp and typed in login; home is set by login and reused by
     * tests that reopen a screen from it.
     */
    private static final String PASSWORD = "Secret123";
    private StandInServer server;
    private String account;
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test and a unique account address, so no seeded user is shared
        // between tests.
        server = StandIn.start();
        account = "more" + System.nanoTime() + "@mail.example";
        server.seedUser(account, PASSWORD);
    }

    /** Logs in through the login screen and opens the homepage it starts, with the robot online. */
    private HomepageActivity login() {
        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.button_email);
        ((EditText) login.findViewById(R.id.edt_email)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.btn_confirm);
        StandIn.waitFor("login", login::isFinishing);
        // Builds the home page from the intent the finished login screen started; the open helper
        // checks it is HomepageActivity.
        home = open(login, null, HomepageActivity.class);
        // Both the server's session count and the app's online flag must be set, so later robot
        // commands have a live socket.
        StandIn.waitFor("the robot session", () -> server.socketSessions(account) > 0
                && MyApplication.getInstance().getUserData().isOnline());
        return home;
    }

    /** Runs the action on an open screen and opens the activity it starts. */
    private <T extends Activity> T open(Activity from, Runnable action, Class<T> type) {
        // A null action means the screen has already started the next activity.
        if (action != null) {
            action.run();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails early with the class names if the screen started a different activity than
        // expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Passes the index straight to the home page's menu handler; in these tests 2 is light, 3
     * consumables, 5 fault check, 6 shop and 9 general settings.
     */
    private <T extends Activity> T openFromMenu(int item, Class<T> type) {
        HomepageActivity h = login();
        return open(h, () -> h.onMenuItemSelected(item), type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks like a user: ButterKnife takes one click per main-loop pass. */
    private static void click(Object owner, int id) {
        // Finds the view through the decor view of an activity or a dialog; any other owner type
        // fails on the cast.
        View root = owner instanceof Activity ? ((Activity) owner).getWindow().getDecorView() : ((Dialog) owner).getWindow().getDecorView();
        root.findViewById(id).performClick();
        // Idling after each click lets the click's posted work run before the test goes on, and
        // the guard accept the next click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Each consumable row is a compound view; its percentage is the tv_consume text inside that
     * row.
     */
    private static String consume(Activity a, int id) {
        return text(a.findViewById(id), R.id.tv_consume);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the equals checks below never meet
        // a null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consumablesShowWearAndAResetZeroesOnlyThatPart() {
        ConsumableRecordActivity screen = openFromMenu(3, ConsumableRecordActivity.class);
        // The first percentage doubles as the sign that the server's consumable data has arrived.
        StandIn.waitFor("the consumables", () -> consume(screen, R.id.cv_consume_strainer).equals("( 25% )"));
        assertEquals("( 75% )", consume(screen, R.id.cv_consume_bianshua));
        assertEquals("( 50% )", consume(screen, R.id.cv_consume_zhongshua));
        assertEquals("( 50% )", consume(screen, R.id.cv_consume_zgq));

        click(screen, R.id.tv_filterh_reset);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The reset asks for confirmation; only confirming the dialog sends it to the robot.
        click(confirm, R.id.tv_dialog_confirm);
        // Only the filter goes to 100%, the dialog closes and the brush values keep their earlier
        // numbers.
        StandIn.waitFor("the reset filter", () -> consume(screen, R.id.cv_consume_strainer).equals("( 100% )"));
        assertFalse(confirm.isShowing());
        assertEquals("( 75% )", consume(screen, R.id.cv_consume_bianshua));
        assertEquals("( 50% )", consume(screen, R.id.cv_consume_zhongshua));

        click(screen, R.id.tv_buy);
        Intent buy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // The buy link opens the store address in a viewing activity.
        assertEquals("https://www.store.example", buy.getDataString());
    }

    @Test
    public void faultDetectionFindsTheStuckBrush() {
        // The robot reports error 2001 before the screen opens, so the check finds it.
        server.robotErrors(2001);
        FaultDetectionActivity screen = openFromMenu(5, FaultDetectionActivity.class);
        click(screen, R.id.roundProgressBar);
        String done = screen.getString(R.string.fault_detection_success);
        StandIn.waitFor("the check", () -> text(screen, R.id.tv_roundProgressBar).equals(done));
        RecyclerView parts = screen.findViewById(R.id.recycleView);
        // Measuring and laying out the list makes it create its rows, so the children can be read.
        parts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        parts.layout(0, 0, 1080, parts.getMeasuredHeight());
        // The first part reads normal and the third reads error, the part tied to the reported
        // 2001.
        assertEquals(screen.getString(R.string.fault_state_normal), text(parts.getChildAt(0), R.id.tv_fault_state));
        assertEquals(screen.getString(R.string.fault_state_error), text(parts.getChildAt(2), R.id.tv_fault_state));
    }

    private FirmwareUpdataActivity firmwareScreen() {
        GeneralSettingsActivity settings = openFromMenu(9, GeneralSettingsActivity.class);
        FirmwareUpdataActivity screen = open(settings, () -> click(settings, R.id.llayout_firmware_version),
                FirmwareUpdataActivity.class);
        // The button is only ready once it is visible and the server's latest version has been
        // shown.
        StandIn.waitFor("the firmware offer", () -> screen.findViewById(R.id.btn_updata).getVisibility() == View.VISIBLE
                && text(screen, R.id.tv_latest_version).equals("2.2.1.0"));
        return screen;
    }

    @Test
    public void firmwareUpdateShowsItsProgressUntilDone() {
        FirmwareUpdataActivity screen = firmwareScreen();
        click(screen, R.id.btn_updata);
        // Tapping update keeps the screen open while the robot updates.
        assertFalse(screen.isFinishing());
        // Progress appears in the button label as 25, 50 or 75 percent in parentheses.
        StandIn.waitFor("progress", () -> text(screen, R.id.btn_updata).matches(".*\\((25|50|75)%\\)"));
        // When done the button is hidden and a dialog is shown; the version line then says the
        // firmware is the latest.
        StandIn.waitFor("the end", () -> screen.findViewById(R.id.btn_updata).getVisibility() == View.GONE
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(screen.getString(R.string.general_settings_app_version_latest), text(screen, R.id.tv_latest));
    }

    @Test
    public void aFailedFirmwareStepLetsTheUserTryAgain() {
        FirmwareUpdataActivity screen = firmwareScreen();
        // The robot refuses to update while it cleans (the commands keep their order on the socket).
        ConnectionGuard.send(RobotCommands.sendControl(server.robotSn(), 3002), screen);
        click(screen, R.id.btn_updata);
        String error = screen.getString(R.string.general_settings_firmware_update_error);
        StandIn.waitFor("the refusal", () -> toast().equals(error));
        // After the refusal the button shows the update text again and takes taps, so the user can
        // retry.
        assertEquals(screen.getString(R.string.general_settings_update), text(screen, R.id.btn_updata));
        assertTrue(screen.findViewById(R.id.btn_updata).isClickable());
    }

    private AppUpdataActivity appUpdateScreen() {
        GeneralSettingsActivity settings = openFromMenu(9, GeneralSettingsActivity.class);
        AppUpdataActivity screen = open(settings, () -> click(settings, R.id.llayout_version), AppUpdataActivity.class);
        // The screen is ready once the button is visible; the version line combines the app name
        // and the server's offered version.
        StandIn.waitFor("the app offer", () -> screen.findViewById(R.id.btn_updata).getVisibility() == View.VISIBLE);
        assertEquals("SweepRobot 1.1.0", text(screen, R.id.tv_latest_version));
        return screen;
    }

    @Test
    public void appUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        AppUpdataActivity screen = appUpdateScreen();
        // Permission to request installs is granted first, so the update goes on to download
        // instead of stopping at the permission step.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        screen.findViewById(R.id.btn_updata).performClick();
        // The shown dialog gets the window focus (Robolectric gives none by itself).
        Dialog download = ShadowDialog.getLatestDialog();
        download.onWindowFocusChanged(true);
        Intent[] install = new Intent[1];
        // Drains every activity the screen started and keeps the last view intent, since other
        // intents may come before the installer's.
        StandIn.waitFor("the installer", () -> {
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                install[0] = Intent.ACTION_VIEW.equals(i.getAction()) ? i : install[0];
            }
            return install[0] != null;
        });
        // The installer intent carries the package MIME type, and the download dialog has closed
        // by then.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertFalse(download.isShowing());
        // The download's file name in the external cache is fixed by the app; the test reads it
        // back under that name.
        File apk = new File(screen.getExternalCacheDir(), "xiaogou.apk");
        byte[] served;
        // Fetches the same package from the server's file address, so the saved file must match
        // the served bytes exactly.
        try (java.io.InputStream in = new java.net.URL(ApiConfig.fileUrl + "app/sweeprobot-1.1.0.apk").openStream()) {
            served = in.readAllBytes();
        }
        assertTrue(served.length > 0);
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aFailedDownloadTellsTheUserAndClosesTheDialog() {
        AppUpdataActivity screen = appUpdateScreen();
        // With the server stopped, the download cannot connect.
        server.stop();
        downloadFailsAndItsDialogCloses(screen);
    }

    @Test
    public void aMissingPackageTellsTheUserAndClosesTheDialog() {
        AppUpdataActivity screen = appUpdateScreen();
        // With the file removed, the server still answers but has no package to serve.
        server.removeFile("app/sweeprobot-1.1.0.apk");
        downloadFailsAndItsDialogCloses(screen);
    }

    /** Taps update: the download dialog tells of the failure and closes. */
    private static void downloadFailsAndItsDialogCloses(AppUpdataActivity screen) {
        // Clicked directly, not through click, because click would idle the looper before the
        // dialog gets focus.
        screen.findViewById(R.id.btn_updata).performClick();
        // The shown dialog gets the window focus (Robolectric gives none by itself).
        Dialog download = ShadowDialog.getLatestDialog();
        download.onWindowFocusChanged(true);
        String failed = screen.getString(R.string.download_apk_defail);
        StandIn.waitFor("the failure", () -> toast().equals(failed));
        // After the failure toast the download dialog is no longer showing.
        assertFalse(download.isShowing());
    }

    @Test
    public void generalSettingsShowUpdateDotsCalibrateAndSwitchDebug() {
        GeneralSettingsActivity screen = openFromMenu(9, GeneralSettingsActivity.class);
        // All three new-version dots must show, for the app and for the firmware.
        StandIn.waitFor("the update dots", () -> screen.findViewById(R.id.tv_version_new_point).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.tv_firmware_version_new).getVisibility() == View.VISIBLE
                && screen.findViewById(R.id.tv_firmware_version_new_point).getVisibility() == View.VISIBLE);
        click(screen, R.id.llayout_vetify_robot);
        StandIn.waitFor("the calibration", () -> toast().equals("\u68c0\u9a8c\u6210\u529f"));
        // debugEnabled is static, so it outlives this test; the second tap below flips it back to
        // its starting value.
        boolean debug = GeneralSettingsActivity.debugEnabled;
        click(screen, R.id.llayout_debug);
        assertEquals(!debug, GeneralSettingsActivity.debugEnabled);
        // The label names the new state: turning debug on shows the on text, turning it off the
        // off text.
        assertEquals(screen.getString(debug ? R.string.debug_off : R.string.debug_on), text(screen, R.id.tv_debug));
        click(screen, R.id.llayout_debug);
    }

    @Test
    public void wifiInformationShowsWhatTheRobotReports() {
        GeneralSettingsActivity settings = openFromMenu(9, GeneralSettingsActivity.class);
        WiFiInformationActivity screen = open(settings, () -> click(settings, R.id.llayout_wifi_information),
                WiFiInformationActivity.class);
        StandIn.waitFor("the Wi-Fi data", () -> text(screen, R.id.tv_mcu_ver).equals("1.0.3"));
        // These values are the robot's Wi-Fi data as the server reports them, with an AP name
        // built from the robot's serial number.
        assertEquals("Robot-" + server.robotSn(), text(screen, R.id.tv_ap_id));
        assertEquals("127.0.0.1", text(screen, R.id.tv_sta_ip));
        assertEquals("-48", text(screen, R.id.tv_sta_signal));
    }

    @Test
    public void lightAndVolumeReachTheRobot() throws Exception {
        SettingLightActivity screen = openFromMenu(2, SettingLightActivity.class);
        SwitchButton light = screen.findViewById(R.id.btn_enabled);
        // The switch turns on once the robot's status arrives, so the change below starts from the
        // robot's state.
        StandIn.waitFor("the status", light::isChecked);
        light.setChecked(false);
        View volume = screen.findViewById(R.id.view_volume);
        long now = SystemClock.uptimeMillis();
        // Lifting a touch at (1,1), near the top of the volume bar, sets the loudest volume.
        volume.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Waits 1.5 s of real time for the robot to answer both changes before the screen is
        // reopened.
        long sent = System.currentTimeMillis();
        StandIn.waitFor("the robot's answers", () -> System.currentTimeMillis() - sent > 1500);
        // Reopened, the screen shows what the robot now holds: light off, the loudest volume (no fill gap).
        SettingLightActivity again = open(home, () -> home.onMenuItemSelected(2), SettingLightActivity.class);
        SwitchButton light2 = again.findViewById(R.id.btn_enabled);
        // Set on without an event, so a later off state can only come from the robot's status.
        light2.setCheckedNoEvent(true);
        StandIn.waitFor("the light off", () -> !light2.isChecked());
        // fillY 0 is the loudest setting, with no unfilled gap at the top.
        assertEquals(0f, fillY(again.findViewById(R.id.view_volume)), 0f);
    }

    /**
     * getDeclaredField looks only in the view's own runtime class, so fillY must be declared there
     * and not in a superclass.
     */
    private static float fillY(View volume) throws Exception {
        Field f = volume.getClass().getDeclaredField("fillY");
        f.setAccessible(true);
        return f.getFloat(volume);
    }

    @Test
    public void notificationsListServerMessagesAndRobotNotices() {
        HomepageActivity h = login();
        // The 5084 text must be in the loaded table before the notice arrives, or the list has no
        // text to show.
        StandIn.waitFor("the error-code table", () -> "로봇을 찾았습니다".equals(SweepErrorCodeStore.getErrorMessage(5084)));
        NotificationFragmentActivity screen = open(h, () -> click(h, R.id.btn_notification),
                NotificationFragmentActivity.class);
        // The pager holds both pages; shown searches all of its descendants.
        ViewGroup pager = screen.findViewById(R.id.viewPaper);
        StandIn.waitFor("the welcome message", () -> shown(pager, "Welcome!"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the homepage takes one press a half second
        click(h, R.id.btn_find_robot);
        StandIn.waitFor("the robot's notice", () -> shown(pager, "로봇을 찾았습니다"));
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // The system notification carries the same text as the table entry for 5084.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("로봇을 찾았습니다", shadowOf(n).getContentText().toString());
    }

    /** The newer table fetched at start replaces an older stored one that the app had already read. */
    @Test
    public void errorCodeTableIsFetchedAtStartAndUsedAtOnce() {
        // A version-0 table with its own text for 2001 is stored and read before login.
        SweepErrorCodeStore.saveErrorCode(new Gson().fromJson("{\"intVersion\":0,\"errorCodeInfo\":"
                + "[{\"code\":2001,\"chMsg\":\"old\",\"enMsg\":\"old\",\"koMsg\":\"old\"}]}", SweepErrorCode.class));
        assertEquals("old", SweepErrorCodeStore.getErrorMessage(2001));
        login();
        // Login fetches a newer table that replaces the stored one without a restart.
        StandIn.waitFor("the newer table", () -> "메인 브러시가 걸렸습니다".equals(SweepErrorCodeStore.getErrorMessage(2001)));
        // A code the table does not hold gives null.
        assertEquals(null, SweepErrorCodeStore.getErrorMessage(4242));
    }

    @Test
    public void aKnownErrorAfterAnUnknownOneIsStillNotified() {
        login();
        StandIn.waitFor("the error-code table", () -> SweepErrorCodeStore.getErrorMessage(2001) != null);
        // An unknown code comes first; the known 2001 after it must still produce a notification.
        server.robotErrors(7321, 2001);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        StandIn.waitFor("the notification", () -> !shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals("메인 브러시가 걸렸습니다", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText().toString());
        // The notifier's first device entry carries the 2001 message.
        assertEquals(2001, DeviceNotifier.getDevices().get(0).getMsg().getCode());
    }

    /**
     * Searches depth first and stops at the first TextView whose text starts with the given text;
     * views that are neither text nor groups never match.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString().startsWith(text);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shown(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void shopPageLoadsTheShopAddress() {
        WebViewActivity shop = openFromMenu(6, WebViewActivity.class);
        // The shop page shows the shop title, hides the agreement bar and loads the shop address.
        assertEquals(shop.getString(R.string.shop_name), text(shop, R.id.center_title));
        assertEquals(View.GONE, shop.findViewById(R.id.protocl_bottom_ll).getVisibility());
        WebView web = shop.findViewById(R.id.web_view);
        assertEquals(shop.getString(R.string.shop_addr), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nsdScreenBrowsesRegistersAndResolvesEachServiceOnce() {
        NSDTestActivity screen = Robolectric.buildActivity(NSDTestActivity.class).setup().get();
        NsdManager nsd = (NsdManager) screen.getApplicationContext().getSystemService(Context.NSD_SERVICE);
        // The screen starts browsing for this service type on creation, so its listener is already
        // registered.
        NsdManager.DiscoveryListener browse = shadowOf(nsd).getDiscoveryListeners("_http._tcp").get(0);
        click(screen, R.id.tv_titlebar_rightbutton);
        NsdServiceInfo found = new NsdServiceInfo();
        found.setServiceName("robot");
        found.setServiceType("_http._tcp.");
        // The same service found twice while its resolve runs gives one resolve listener, not two.
        browse.onServiceFound(found);
        browse.onServiceFound(found);
        assertEquals(1, shadowOf(nsd).getResolveListeners(found).size());

        // A second service while the first still resolves; its resolve fails, a later sighting retries.
        failedResolveIsRetried(nsd, browse, "robot-2", "_http._tcp.");
    }

    @Test
    public void robotDiscoveryResolvesAServiceAgainAfterAFailedResolve() {
        // Getting the instance starts browsing for robot services, as the home page does.
        NsdDiscovery.getInstance(); // as the home page starts it
        NsdManager nsd = (NsdManager) MyApplication.getInstance().getSystemService(Context.NSD_SERVICE);
        NsdManager.DiscoveryListener browse = shadowOf(nsd).getDiscoveryListeners("_cleanpack_server._tcp").get(0);
        failedResolveIsRetried(nsd, browse, "robot-" + server.robotSn(), "_cleanpack_server._tcp.");
    }

    /** The browse finds a service whose first resolve fails: its next sighting is resolved again. */
    private static void failedResolveIsRetried(NsdManager nsd, NsdManager.DiscoveryListener browse, String name, String type) {
        NsdServiceInfo service = new NsdServiceInfo();
        service.setServiceName(name);
        service.setServiceType(type);
        browse.onServiceFound(service);
        // The first resolve fails, as it does on a device when another resolve is already active.
        shadowOf(nsd).getResolveListeners(service).get(0).onResolveFailed(service, NsdManager.FAILURE_ALREADY_ACTIVE);
        browse.onServiceFound(service);
        // A second listener means the later sighting started a new resolve.
        assertEquals(2, shadowOf(nsd).getResolveListeners(service).size());
    }

    /** The robot's answer comes before the server's offer, which holds what the button sends. */
    @Test
    public void theFirmwareButtonWaitsForTheServersOffer() {
        GeneralSettingsActivity settings = openFromMenu(9, GeneralSettingsActivity.class);
        // A 1.5 s delay on the server's HTTP answers makes the robot's reply arrive before the
        // firmware offer.
        server.httpLatency(1500);
        FirmwareUpdataActivity screen = open(settings, () -> click(settings, R.id.llayout_firmware_version),
                FirmwareUpdataActivity.class);
        // Asks the robot for its versions directly, over the socket.
        ConnectionGuard.send(RobotCommands.getFirmwareInfo(server.robotSn()), screen);
        StandIn.waitFor("the robot's versions", () -> text(screen, R.id.tv_mcu_version).equals("1.0.3"));
        // The robot's versions are shown, but the button stays hidden until the server's offer
        // arrives.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_updata).getVisibility());
        StandIn.waitFor("the firmware offer", () -> screen.findViewById(R.id.btn_updata).getVisibility() == View.VISIBLE
                && text(screen, R.id.tv_latest_version).equals("2.2.1.0"));
    }

    /** A recreated screen (e.g. turned) lists the messages and notices in the pages it shows. */
    @Test
    public void aRecreatedNotificationScreenStillShowsBothLists() {
        HomepageActivity h = login();
        StandIn.waitFor("the error-code table", () -> SweepErrorCodeStore.getErrorMessage(5084) != null);
        click(h, R.id.btn_notification);
        // Built through a controller so it can be recreated; the screen is started by the home
        // page's intent.
        ActivityController<NotificationFragmentActivity> screen = Robolectric.buildActivity(
                NotificationFragmentActivity.class, shadowOf(h).getNextStartedActivity()).setup();
        StandIn.waitFor("the welcome message", () -> shown(screen.get().findViewById(R.id.viewPaper), "Welcome!"));
        // Recreating builds new pages; the welcome message must still appear in them.
        screen.recreate();
        StandIn.waitFor("the welcome message again", () -> shown(screen.get().findViewById(R.id.viewPaper), "Welcome!"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the homepage takes one press a half second
        // The notice sent after recreation must reach the new pages, not the old ones.
        click(h, R.id.btn_find_robot);
        StandIn.waitFor("the robot's notice", () -> shown(screen.get().findViewById(R.id.viewPaper), "로봇을 찾았습니다"));
    }

    /** An image that fails to load leaves the loaded page shown. */
    @Test
    public void aFailedImageLeavesThePageShown() {
        WebViewActivity shop = openFromMenu(6, WebViewActivity.class);
        WebView web = shop.findViewById(R.id.web_view);
        // The toast count is taken first, so any toast the error caused would show up as a change.
        int toasts = ShadowToast.shownToastCount();
        // The page counts as loaded before the error arrives.
        shadowOf(web).getWebViewClient().onPageFinished(web, shop.getString(R.string.shop_addr));
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(shop.getString(R.string.shop_addr) + "/logo.png"); }
            // The failed request is a sub-resource, not the main frame.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // The web view stays visible and no toast appears, so a failed image leaves the loaded
        // page as it was.
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
