/*
 * Drives the home page, remote control, find-robot screens, map view and joystick under
 * Robolectric against the server StandIn.start returns, and checks both what the screens show and
 * the robot state the server reports. Most tests first log in through LoginActivity with openHome,
 * then act by clicks, touches or EventBus posts. They then poll with StandIn.waitFor until a
 * view's text or the server's robot JSON (robot, waitRobot) matches. server.tick moves the robot
 * one step, and tickUntil repeats it up to 150 times. setUp seeds a fresh account and charges the
 * battery before any screen opens.
 */
package com.bralatix.sweeprobot.l9korean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepMap;
import com.bralatix.sweeprobot.l9korean.Module.Control.ControlActivity;
import com.bralatix.sweeprobot.l9korean.Module.Control.FindRobotActivity;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.Notification.SweepErrorCodeStore;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Widget.Rudder;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.jpountz.lz4.LZ4Factory;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, cleaning jobs, remote control and find robot, against the stand-in robot. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    /**
     * Set per test in setUp; home stays null until openHome builds the home page, so helpers that
     * read it need openHome first.
     */
    private StandInServer server;
    private String account;
    private HomepageActivity home;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // The nanoTime suffix gives each test's seeded user its own address.
        account = "home" + System.nanoTime() + "@example.com";
        server.seedUser(account, "secret1");
        // openHome waits for the battery text "100", which only appears once these four steps have
        // run.
        for (int i = 0; i < 4; i++) {
            server.tick(); // battery 80 -> 100, fully charged
        }
    }

    /** Logs in through the login screen and opens the home page it starts. */
    private void openHome() {
        // Written to preferences before LoginActivity is built, so the screen finds it already set
        // when it starts.
        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Picks the email form first; the email and password fields are filled after it.
        click(login, R.id.button_email);
        ((EditText) login.findViewById(R.id.edt_email)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText("secret1");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login, R.id.btn_confirm);
        // Login completes through the server, so the test waits until the login screen finishes
        // itself rather than checking at once.
        StandIn.waitFor("login", login::isFinishing);
        // The intent the login screen started is reused, so the home page is built with whatever
        // extras login put in it.
        Intent next = shadowOf(login).getNextStartedActivity();
        home = Robolectric.buildActivity(HomepageActivity.class, next).setup().get();
        // A battery of "100" shows the home page has received at least one robot status from the
        // server.
        StandIn.waitFor("the robot's status", () -> text(home, R.id.tv_battery).equals("100"));
    }

    /**
     * Parses the server's current status on every call, so each poll sees the robot's latest
     * state.
     */
    private JsonObject robot() {
        return new JsonParser().parse(server.robotStatus()).getAsJsonObject();
    }

    private void waitRobot(String what, Predicate<JsonObject> condition) {
        StandIn.waitFor(what, () -> condition.test(robot()));
    }

    /**
     * A Java null subMode accepts any sub-mode; the string "null" passed elsewhere is a sub-mode
     * value the server reports and must match exactly.
     */
    private static boolean is(JsonObject status, String mode, String subMode) {
        return status.get("mode").getAsString().equals(mode) && (subMode == null || status.get("subMode").getAsString().equals(subMode));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Passes when the text equals any of the given resources, e.g. charge or fullcharge after
     * docking; the first resource only names the wait.
     */
    private void waitText(Activity a, int id, int... strings) {
        StandIn.waitFor(a.getString(strings[0]), () -> java.util.Arrays.stream(strings).anyMatch(r -> text(a, id).equals(a.getString(r))));
    }

    /** Lets the click guards (home page, ButterKnife) pass, then clicks. */
    private static void click(Activity a, int id) {
        // Moves the main looper clock 600 ms forward, so the previous click is old enough for the
        // time-based guards to let this one through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        a.findViewById(id).performClick();
    }

    private void confirmDialog() {
        // Needs a dialog to have been shown; it taps the confirm view of the most recent one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    private SweepMapView mapView() {
        // Reads the home page's private mapView field by reflection, so the field name here must
        // match the activity's field.
        return ReflectionHelpers.getField(home, "mapView");
    }

    /**
     * Chooses whole-house mode, then starts it. The wait checks the server and the screen text
     * separately; the tick lets the server produce the map the view then receives.
     */
    private void startWholeHouse() {
        click(home, R.id.total_sweep);
        click(home, R.id.btn_sweep);
        waitRobot("whole-house cleaning", s -> is(s, "sweep", "total"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_sweep_totla);
        server.tick();
        StandIn.waitFor("the map", () -> mapView().getSweepMap() != null);
    }

    /**
     * Stops ticking as soon as the condition holds. If it never holds within 150 steps, the final
     * wait is where the test fails.
     */
    private void tickUntil(String what, Predicate<JsonObject> condition) {
        for (int i = 0; i < 150 && !condition.test(robot()); i++) {
            server.tick();
        }
        waitRobot(what, condition);
    }

    /**
     * Tests the position against the vertices' bounding box widened by 50 position units on every
     * side, e.g. vertices (100,100) and (300,300) accept x and y from 50 to 350.
     */
    private static boolean within(JsonObject status, int[][] vertexs) {
        JsonArray pos = status.getAsJsonArray("pos");
        // The box bounds start inverted, so the first vertex sets them; with no vertices the box
        // stays inverted and any ordinary position falls outside.
        int x = pos.get(0).getAsInt(), y = pos.get(1).getAsInt(), x0 = Integer.MAX_VALUE, y0 = x0, x1 = Integer.MIN_VALUE, y1 = x1;
        for (int[] v : vertexs) {
            x0 = Math.min(x0, v[0]);
            y0 = Math.min(y0, v[1]);
            x1 = Math.max(x1, v[0]);
            y1 = Math.max(y1, v[1]);
        }
        return x >= x0 - 50 && x <= x1 + 50 && y >= y0 - 50 && y <= y1 + 50;
    }

    @Test
    public void wholeHouseCleaningStartsPausesAndContinuesAndTheHomePageFollows() {
        openHome();
        // The name and full-charge status come from the server's seeded robot; tv_no_device stays
        // hidden because the account has a device.
        assertEquals("Robot 0001", text(home, R.id.tv_robot_name));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_fullcharge);
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_device).getVisibility());

        startWholeHouse();
        // Six steps let cleaning time and area grow before the screen is compared with them.
        for (int i = 0; i < 6; i++) {
            server.tick();
        }
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_sweep_totla);
        // Time is shown in whole minutes by integer division, e.g. cleanTime 130 shows "2"; area
        // must parse to exactly the server's double.
        StandIn.waitFor("time and area", () -> text(home, R.id.tv_sweep_time).equals("" + robot().get("cleanTime").getAsInt() / 60)
                && Double.parseDouble(text(home, R.id.tv_sweep_area)) == robot().get("cleanArea").getAsDouble());
        // While whole-house cleaning runs, the sweep button offers pause.
        assertEquals(home.getString(R.string.homepage_sweep_total_pause), text(home, R.id.btn_sweep));
        // Charger and robot lie inside the map the home page shows, not at its corner.
        SweepMap map = mapView().getSweepMap();
        JsonArray pos = robot().getAsJsonArray("pos");
        for (Point p : new Point[]{map.getChargeHandlePoint(), new Point(pos.get(0).getAsInt(), pos.get(1).getAsInt())}) {
            // Converts a point to map cells: divide by 1000, subtract the map origin, divide by
            // resolution, e.g. x 1500, x_min 0 and resolution 0.05 give cell 30.
            float cx = (p.x / 1000f - map.getX_min()) / map.getResolution(), cy = (p.y / 1000f - map.getY_min()) / map.getResolution();
            // Each point must lie at least one cell in from every edge, so a point mapped to cell
            // 0,0 fails.
            assertTrue(p + " on the map", cx >= 1 && cx < map.getWidth() - 1 && cy >= 1 && cy < map.getHeight() - 1);
        }

        // The same button pauses whole-house cleaning and, tapped again, resumes it with the total
        // sub-mode kept.
        click(home, R.id.btn_sweep);
        waitRobot("paused", s -> is(s, "pause", "total"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_pause);
        click(home, R.id.btn_sweep);
        waitRobot("cleaning again", s -> is(s, "sweep", "total"));
    }

    @Test
    public void spotCleaningCleansTheSquareChosenOnTheMap() {
        openHome();
        startWholeHouse();
        click(home, R.id.btn_flag); // a task runs: confirm, the robot pauses
        confirmDialog();
        waitRobot("paused", s -> is(s, "pause", null));
        // The flag square is read only after the dialog is confirmed and the robot has paused,
        // once the map view has placed it.
        int[][] square = mapView().getFlagArea().getVertexs();

        // With a flag placed, the sweep button starts spot cleaning instead of resuming
        // whole-house cleaning.
        click(home, R.id.btn_sweep);
        waitRobot("spot cleaning", s -> is(s, "sweep", "point"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_sweep_point);
        tickUntil("the robot in the square", s -> within(s, square));
    }

    @Test
    public void areaCleaningCleansTheSelectedRoom() {
        openHome();
        startWholeHouse();
        // Runs the whole-house job to its end, so area cleaning starts from the dock.
        tickUntil("whole house cleaned and docked", s -> is(s, "charge", "null") || is(s, "fullcharge", "null"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_charge, R.string.homepage_robot_status_fullcharge);

        click(home, R.id.btn_area);
        // Area mode fills the map view's room list; the first room's vertices are the target.
        StandIn.waitFor("the rooms", () -> mapView().getSweepArrayList() != null);
        int[][] room = mapView().getSweepArrayList().get(0).getVertexs();
        click(home, R.id.btn_sweep);
        waitRobot("area cleaning", s -> is(s, "sweep", "area"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_sweep_area);
        server.tick();
        tickUntil("the robot in the room", s -> within(s, room));
    }

    @Test
    public void dockButtonSendsTheCleaningRobotHome() {
        openHome();
        startWholeHouse();
        click(home, R.id.btn_charge);
        confirmDialog();
        // Either state is accepted because the robot may reach the dock before the first poll.
        waitRobot("returning", s -> is(s, "backcharge", null) || is(s, "charge", "null"));
        tickUntil("docked", s -> is(s, "charge", "null") || is(s, "fullcharge", "null"));
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_charge, R.string.homepage_robot_status_fullcharge);
    }

    @Test
    public void suctionPopupSetsTheRobotsFan() {
        openHome();
        click(home, R.id.btn_wind_power);
        // The third suction icon sets the fan to level 2, with the noise setting "strong" on the
        // server.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wind_iv_03).performClick();
        waitRobot("strong suction", s -> s.get("windPower").getAsInt() == 2 && s.get("workNoisy").getAsString().equals("strong"));
    }

    @Test
    public void remoteControlFromTheMoreMenuDrivesAndDocksTheRobot() {
        openHome();
        click(home, R.id.iv_more);
        // The more-menu item tagged "1" starts ControlActivity, which is then built from the
        // intent the home page started.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("1").performClick();
        ActivityController<ControlActivity> controller = Robolectric.buildActivity(ControlActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ControlActivity control = controller.get();
        // Suction from this screen; the robot's new status reaches the screen.
        click(control, R.id.llayout_wind_power);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wind_iv_03).performClick();
        waitRobot("strong suction", s -> s.get("windPower").getAsInt() == 2);
        // The control screen's sweepStatus field is set once a status has arrived; driving earlier
        // would start from no known state.
        StandIn.waitFor("the robot's status", () -> ReflectionHelpers.getField(control, "sweepStatus") != null);
        // The x position is taken before driving, so forward motion shows as a larger x.
        int x = robot().getAsJsonArray("pos").get(0).getAsInt();

        View forward = control.findViewById(R.id.btn_control_forward);
        // Holding the button down keeps the robot in rfctrl mode; releasing it follows after the
        // robot is seen moving.
        forward.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        waitRobot("driven forward", s -> is(s, "rfctrl", null) && s.getAsJsonArray("pos").get(0).getAsInt() > x);
        forward.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        waitText(control, R.id.tv_robot_status, R.string.homepage_robot_status_control);

        click(control, R.id.llayout_charge);
        // Close to the dock it may arrive within one step; with a full battery it then reports fullcharge.
        waitRobot("returning", s -> is(s, "backcharge", null) || is(s, "fullcharge", null));
        click(control, R.id.btn_sweep);
        waitRobot("cleaning", s -> is(s, "sweep", "total"));
        // Runs the screen's pause, stop and destroy steps, so its teardown takes place inside the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void findRobotFromTheHomePageEndsWithTheFoundNotice() {
        openHome();
        click(home, R.id.btn_find_robot);
        StandIn.waitFor("the robot beeping", server::robotFinding);
        // The unread-notification dot is still hidden while the robot beeps; it appears only once
        // the search ends with the found notice.
        assertEquals(View.GONE, home.findViewById(R.id.iv_notification_no_read).getVisibility());
        // Three steps end the robot's search on the server, which then sends the notice.
        for (int i = 0; i < 3; i++) {
            server.tick();
        }
        StandIn.waitFor("the found notice", () -> home.findViewById(R.id.iv_notification_no_read).getVisibility() == View.VISIBLE);
        // The toast text is whatever the error-code table holds for 5084, so the check follows the
        // loaded table.
        assertEquals(SweepErrorCodeStore.getErrorMessage(5084), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void findRobotScreenStartsAndLeavingStopsTheBeeping() {
        openHome();
        ActivityController<FindRobotActivity> controller = Robolectric.buildActivity(FindRobotActivity.class).setup();
        click(controller.get(), R.id.btn_find_robot);
        StandIn.waitFor("the robot beeping", server::robotFinding);
        // Closing the screen alone must stop the beeping; no stop command is tapped.
        controller.pause().stop().destroy();
        StandIn.waitFor("the beeping stopped", () -> !server.robotFinding());
    }

    @Test
    public void offlineRobotRefusesCommandsAndTheHomePageSaysSo() {
        openHome();
        server.setRobotOnline(false);
        click(home, R.id.btn_charge); // the relay answers "not connected"
        waitText(home, R.id.tv_robot_status, R.string.homepage_robot_status_offline);
        // Once offline, a sweep tap gets a toast instead of a command.
        click(home, R.id.btn_sweep);
        assertEquals(home.getString(R.string.homepage_robot_offline), ShadowToast.getTextOfLatestToast());
        // The robot is still docked and full, so neither tap reached it.
        assertTrue(is(robot(), "fullcharge", "null"));
    }

    @Test
    public void pathLongerThanOneChunkIsAssembledWhole() {
        openHome();
        startWholeHouse();
        // Fifteen steps make the cleaning path long enough to arrive in more than one piece.
        for (int i = 0; i < 15; i++) {
            server.tick();
        }
        // Pausing freezes the robot, so its position is the fixed last point the drawn path must
        // end on.
        click(home, R.id.btn_sweep);
        waitRobot("paused", s -> is(s, "pause", null));
        JsonArray pos = robot().getAsJsonArray("pos");
        Point last = new Point(pos.get(0).getAsInt(), pos.get(1).getAsInt());
        // The list is read once and then polled, so the wait sees the map view's updates to this
        // same list object.
        ArrayList<Point> drawn = ReflectionHelpers.getField(mapView(), "sweepPathPoints");
        StandIn.waitFor("the whole path", () -> drawn.size() > 100 && drawn.get(drawn.size() - 1).equals(last));
    }

    @Test
    public void mapIsDecodedRowZeroAtTheBottomAndAMapOfWrongLengthIsIgnored() {
        // A 30 by 30 grid where every cell is -1 except row 0, which is set to 0.
        byte[] grid = new byte[30 * 30];
        java.util.Arrays.fill(grid, (byte) -1);
        for (int x = 0; x < 30; x++) {
            grid[x] = 0; // row 0: floor
        }
        byte[] packed = LZ4Factory.fastestInstance().fastCompressor().compress(grid);
        String base64 = Base64.getEncoder().encodeToString(packed);
        // Gson accepts the single quotes here; lz4_len is left as a format slot so the same text
        // serves the wrong and right lengths.
        String json = "{'mapId':1,'width':30,'height':30,'resolution':0.05,'x_min':0,'y_min':0,'map':'" + base64
                + "','base64_len':" + base64.length() + ",'lz4_len':%d,'chargeHandlePos':[75,75]}";
        SweepMapView view = new SweepMapView(RuntimeEnvironment.getApplication());
        // An lz4_len one byte too long makes the view discard the map; the 300 ms sleep gives any
        // background decoding time to finish before the null check.
        view.setSweepMap(new Gson().fromJson(String.format(json, packed.length + 1), SweepMap.class));
        SystemClock.sleep(300);
        assertNull(view.getSweepMap());

        view.setSweepMap(new Gson().fromJson(String.format(json, packed.length), SweepMap.class));
        StandIn.waitFor("the map", () -> view.getSweepMap() != null);
        // The charge handle point keeps the raw chargeHandlePos values.
        assertEquals(new Point(75, 75), view.getSweepMap().getChargeHandlePoint());
        Bitmap bitmap = ReflectionHelpers.getField(view, "mapBitmap");
        assertNotNull(bitmap);
        // Row 0 of the grid lands on the bitmap's last row, y 29 of 30, so rows are flipped when
        // drawn.
        assertEquals(0xff92949a, bitmap.getPixel(5, 29)); // bottom row: floor
        // The top bit of the pixel is its alpha; 0 means the cell is drawn fully transparent.
        assertEquals(0, bitmap.getPixel(5, 0) >>> 24); // unknown: transparent
    }

    /** The robot's status as the socket hands it on, in the given mode with no sub-mode. */
    private void robotReportsNoSubMode(String mode, int battery) {
        // Starts from the server's real status, replaces mode and battery, and drops subMode. It
        // wraps the result as a status message (infoType 20001) for the server's robot and posts
        // it where the socket would. The assertions right after each call rely on the subscribers
        // running during post.
        JsonObject status = robot(), message = new JsonObject();
        status.addProperty("mode", mode);
        status.addProperty("elecReal", battery);
        status.remove("subMode");
        message.addProperty("infoType", 20001);
        message.addProperty("sn", server.robotSn());
        message.add("data", status);
        EventBus.getDefault().post(new Gson().fromJson(message, SocketResponse.class));
    }

    /**
     * Coordinates are 0,0; only the action matters to the buttons touched here.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** Runs the main looper for ms of real time. */
    private static void waitMillis(long ms) {
        // Waits on the wall clock, not the looper's, so messages on their way from the server can
        // arrive meanwhile.
        long end = System.currentTimeMillis() + ms;
        StandIn.waitFor(ms + " ms", () -> System.currentTimeMillis() >= end);
    }

    @Test
    public void remoteControlTakesDockStatusesWithoutSubModeAndACancelledTouchEndsTheMove() {
        openHome();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        StandIn.waitFor("the robot's status", () -> ReflectionHelpers.getField(control, "sweepStatus") != null);
        View chargeFlag = control.findViewById(R.id.iv_charge_status_flag);
        // On the dock the charge flag is shown; a later status off the dock must hide it again.
        robotReportsNoSubMode("charge", 90);
        assertEquals(View.VISIBLE, chargeFlag.getVisibility());
        robotReportsNoSubMode("backcharge", 90); // off the dock: forward is forward again
        assertEquals(View.INVISIBLE, chargeFlag.getVisibility());

        int x = robot().getAsJsonArray("pos").get(0).getAsInt();
        View forward = control.findViewById(R.id.btn_control_forward);
        touch(forward, MotionEvent.ACTION_DOWN);
        waitRobot("driven forward", s -> is(s, "rfctrl", null) && s.getAsJsonArray("pos").get(0).getAsInt() > x);
        // A cancel, not an up, ends the touch here; the robot must still stop being driven.
        touch(forward, MotionEvent.ACTION_CANCEL);
        waitMillis(500); // the commands on their way arrive
        for (int i = 0; i < 6; i++) {
            server.tick(); // no command for six steps: the robot idles
        }
        waitMillis(300);
        // The robot went idle after the six steps, so no drive command followed the cancel.
        assertTrue(is(robot(), "idle", null));
    }

    @Test
    public void remoteControlSweepButtonTakesTapsAgainWhenTheRobotIsBackOnline() {
        openHome();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        StandIn.waitFor("the robot's status", () -> ReflectionHelpers.getField(control, "sweepStatus") != null);
        // Taken offline after the control screen has its status, so the tap below reaches the
        // server and gets the offline answer.
        server.setRobotOnline(false);
        click(control, R.id.llayout_spot); // the relay answers "not connected"
        waitText(control, R.id.tv_robot_status, R.string.homepage_robot_status_offline);
        server.setRobotOnline(true);
        server.robotErrors(); // the robot reports its status again
        StandIn.waitFor("online", () -> control.findViewById(R.id.iv_internet).getVisibility() == View.VISIBLE);

        // Advances the looper clock so the earlier tap does not block the next one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The sweep button is pressed with a touch down and up instead of performClick.
        touch(control.findViewById(R.id.btn_sweep), MotionEvent.ACTION_DOWN);
        touch(control.findViewById(R.id.btn_sweep), MotionEvent.ACTION_UP);
        waitRobot("cleaning", s -> is(s, "sweep", "total"));
    }

    @Test
    public void homePageTakesDockStatusesWithoutSubMode() {
        openHome();
        // A charge status without subMode still updates the battery text to 90.
        robotReportsNoSubMode("charge", 90);
        assertEquals("90", text(home, R.id.tv_battery));
        robotReportsNoSubMode("backcharge", 90);
        // Off the dock, the charge button asks for confirmation first, so a dialog must be
        // showing.
        click(home, R.id.btn_charge); // a task may run: the user is asked first
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void findRobotScreenCountsDownAndASecondTapStopsTheSearch() {
        openHome();
        ActivityController<FindRobotActivity> controller = Robolectric.buildActivity(FindRobotActivity.class).setup();
        FindRobotActivity find = controller.get();
        click(find, R.id.btn_find_robot);
        StandIn.waitFor("the robot beeping", server::robotFinding);
        // While searching, the button reads the stop text followed by a number in parentheses,
        // e.g. the stop text plus "(12)".
        StandIn.waitFor("the countdown", () -> text(find, R.id.btn_find_robot).matches(find.getString(R.string.find_robot_stop) + "\\(\\d+\\)"));

        click(find, R.id.btn_find_robot);
        StandIn.waitFor("the beeping stopped", () -> !server.robotFinding());
        // After the second tap the button shows the start text again.
        assertEquals(find.getString(R.string.find_robot_start), text(find, R.id.btn_find_robot));
        controller.pause().stop().destroy();
    }

    @Test
    public void rudderReportsTheBearingAsAngleAndTheThumbOffsetAsDistance() throws Exception {
        Rudder rudder = new Rudder(RuntimeEnvironment.getApplication(), null);
        // Measured at 260 by 260 px, so the center is at 130,130, where the touch below starts.
        rudder.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY));
        rudder.onWindowFocusChanged(true);
        ArrayBlockingQueue<float[]> moves = new ArrayBlockingQueue<>(100);
        rudder.setRudderListener(new Rudder.RudderListener() {
            public void onRelease() {
            }

            public void onMove(int direction, float angle, float distance) {
                moves.offer(new float[]{angle, distance});
            }
        });
        rudder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 130, 130, 0));
        rudder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 160, 130, 0)); // 30 px right of the center
        // Waits up to five seconds for the listener; if no move arrives, move is null.
        float[] move = moves.poll(5, TimeUnit.SECONDS);
        rudder.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160, 130, 0));
        // A move straight to the right reports π/2, so angle 0 is not the rightward direction.
        assertEquals(Math.PI / 2, move[0], 1e-4);
        // The reported distance is the thumb's offset in pixels, here exactly 30.
        assertEquals(30, move[1], 0);
    }
}
