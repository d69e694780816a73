/*
 * Logs in through LoginActivity against the server from StandIn.start(), then drives the schedule,
 * area-edit and sweep-history screens under Robolectric and checks the robot's side afterwards.
 * Results are checked either through the server's own queries (robotMap, sweepRecords) or by
 * reopening the schedule screen so its lists are read back from the robot. Every screen opened
 * through open() is torn down in closeScreens unless close() already took it. The settled
 * subscriber stays registered for the whole test, so settle() can wait on the robot's answers.
 * Commands in a test are only sent after logIn has seen the socket answer.
 */
package com.bralatix.sweeprobot.l9korean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.JavaBean.SweepAppointment;
import com.bralatix.sweeprobot.l9korean.JavaBean.SweepArea;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep.AddSweepAppointmentActivity;
import com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep.AppointmentSelectActivity;
import com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep.SweepAppointmentFragment;
import com.bralatix.sweeprobot.l9korean.Module.AppointmentSweep.SweepAppointmentFragmentActivity;
import com.bralatix.sweeprobot.l9korean.Module.AreaEdit.AreaEditActivity;
import com.bralatix.sweeprobot.l9korean.Module.AreaEdit.TagSelectActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.SweepRecord.SweepHistoryActivity;
import com.bralatix.sweeprobot.l9korean.Module.SweepRecord.SweepRecordMapActivity;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.ConnectionGuard;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.RobotCommands;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Widget.WheelView.WheelView;
import com.bralatix.sweeprobot.l9korean.mapview.SweepMapView;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Schedules and do-not-disturb, areas on the map, sweep history and map deletion. */
@RunWith(RobolectricTestRunner.class)
public class SchedulesAreasHistoryTest {
    /**
     * Started anew in logIn for each test.
     */
    private StandInServer server;
    /**
     * Read from the server and passed to each RobotCommands call, so commands are addressed to
     * this robot.
     */
    private String sn;
    /**
     * Holds each controller built by open(); close() removes one early so closeScreens does not
     * destroy it a second time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Replaced on every openSchedules call, so a reference kept from before reopenSchedules points
     * at a destroyed screen.
     */
    private SweepAppointmentFragmentActivity schedules;
    /**
     * sweeps is the first fragment of the schedule screen and quiet the second; both are
     * reassigned each time openSchedules polls.
     */
    private SweepAppointmentFragment sweeps, quiet;
    /**
     * A single instance serves the whole test, so its asked and count rise together across every
     * settle() call.
     */
    private final Settled settled = new Settled();

    /** Counts the robot's answers that reach the app once its socket has logged in. */
    public static class Answers {
        /**
         * volatile because it is written by whichever thread posts the event and read by the
         * waitFor poll.
         */
        volatile int count;

        @Subscribe
        public void on(SocketResponse r) {
            // An answer of either of these two info types is taken as proof that the socket is
            // logged in; all other answers are ignored.
            if (r.getInfoType() == 21006 || r.getInfoType() == 20001) {
                count++;
            }
        }
    }

    /** Counts the robot's answers to the settings query that settle() sends (no screen here asks for them). */
    public static class Settled {
        /**
         * asked is raised only by settle(); count is raised only by the matching answers.
         */
        int asked, count;

        /**
         * MAIN mode delivers on the main thread, which is the thread the test reads count from.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void on(SocketResponse r) {
            if (r.getInfoType() == 21010) {
                count++;
            }
        }
    }

    @Before
    public void logIn() throws Exception {
        // A new server for each test, so no map, schedule or record carries over from another
        // test.
        server = StandIn.start();
        sn = server.robotSn();
        // nanoTime makes the account name differ on every run.
        String account = "i11-" + System.nanoTime() + "@example.com";
        server.seedUser(account, "Secret123");
        // Stored before the login screen opens, so the screen reads the agreement as already
        // given.
        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
        LoginActivity login = open(LoginActivity.class, null);
        // Switches the screen to email login before its fields are filled.
        click(login.findViewById(R.id.button_email));
        ((EditText) login.findViewById(R.id.edt_email)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText("Secret123");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        // On success the login screen finishes itself, which is what the next line waits for.
        click(login.findViewById(R.id.btn_confirm));
        StandIn.waitFor("login", login::isFinishing);
        shadowOf(login).getNextStartedActivityForResult(); // the homepage, not opened here
        // Registered only while waiting for the first answer, then unregistered so it counts
        // nothing later.
        Answers answers = new Answers();
        EventBus.getDefault().register(answers);
        // Opens the app's socket; the robot's answers over it are what answers.count waits for.
        MyApplication.getInstance().getSocket();
        StandIn.waitFor("the robot over the socket", () -> answers.count > 0);
        EventBus.getDefault().unregister(answers);
        // Registered only after login, so settle() never counts an answer from the login phase.
        EventBus.getDefault().register(settled);
    }

    @After
    public void closeScreens() {
        // Unregistered first, so answers arriving during teardown reach no subscriber of this
        // test.
        EventBus.getDefault().unregister(settled);
        // Destroys the screens still listed, in the order they were opened.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /**
     * setup() runs the screen through create, start and resume, so its views exist on return; the
     * controller is kept for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Matches by identity; a screen not in the list is left as it is.
     */
    private void close(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                c.pause().stop().destroy();
                // Removing from the list while iterating over it is only safe because the method
                // returns immediately afterwards.
                opened.remove(c);
                return;
            }
        }
    }

    /** A tap, then the main looper runs (ButterKnife takes no second tap until it has). */
    private static void click(View view) {
        // performClick only queues what ButterKnife posts; idle() then runs the main looper's
        // pending tasks before the next step.
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void send(String command) {
        ConnectionGuard.sendWithoutContext(command, false);
    }

    /** Waits until the robot has answered all the app sent so far, as its answers come back in order. */
    private void settle() {
        // Each call raises asked by one, e.g. the third settle() in a test waits until count
        // reaches 3, meaning three answers to the query have arrived.
        int asked = ++settled.asked;
        send(RobotCommands.faultDetection(sn));
        StandIn.waitFor("the robot's answers", () -> settled.count >= asked);
    }

    // ---- schedules ----

    private static SweepAppointment schedule(int seconds, boolean active) {
        // Active schedules get an end time of 0; inactive ones end an hour after they start, e.g.
        // 23 * 3600 gives 86400.
        SweepAppointment a = new SweepAppointment();
        a.setStartTime(seconds);
        a.setEndTime(active ? 0 : seconds + 3600);
        a.setActive(active);
        a.setUnlock(true);
        // Days 0 through 6 are all seven; a later test unticks positions 0 and 6 and expects 1 to
        // 5 to remain.
        a.setPeriod(new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)));
        return a;
    }

    /** Opens the schedule screen and waits for both of its lists from the robot. */
    private void openSchedules() {
        SweepAppointmentFragmentActivity a = open(SweepAppointmentFragmentActivity.class, null);
        schedules = a;
        // Polls until the screen holds exactly two fragments and both report a non-null list,
        // meaning both lists have arrived from the robot.
        StandIn.waitFor("both schedule lists", () -> {
            List<Fragment> f = a.getSupportFragmentManager().getFragments();
            // Set inside the poll so the fields always refer to the fragments of this screen and
            // not a previous one.
            sweeps = f.size() == 2 ? (SweepAppointmentFragment) f.get(0) : null;
            quiet = f.size() == 2 ? (SweepAppointmentFragment) f.get(1) : null;
            return sweeps != null && sweeps.getAppointments() != null && quiet.getAppointments() != null;
        });
    }

    /** Opens the screen again once the robot has answered, so its lists show what the robot keeps. */
    private void reopenSchedules() {
        // settle() must come first, so whatever the old screen sent has been answered before the
        // screen is closed and reopened.
        settle();
        close(schedules);
        openSchedules();
    }

    private static View row(SweepAppointmentFragment page, int index) {
        // Returns null until the row at that position has been laid out, which is why callers wrap
        // it in waitFor.
        return ((RecyclerView) page.getView().findViewById(R.id.recycleView)).getLayoutManager().findViewByPosition(index);
    }

    /** Hands the result of a finished screen back to the one that started it. */
    private static void returnResult(Activity from, Intent started, Activity screen) {
        // Delivers the finished screen's result code and data to the starting screen's
        // onActivityResult, as the system would on a device.
        shadowOf(from).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Opens the add/edit screen the view starts. */
    private AddSweepAppointmentActivity openEditor(View view, Intent[] started) {
        // The intent is written into started[0] so the caller can later hand the editor's result
        // back with that same intent.
        click(view);
        // Takes the intent the schedule screen queued for its result and opens the editor with it.
        started[0] = shadowOf(schedules).getNextStartedActivityForResult().intent;
        return open(AddSweepAppointmentActivity.class, started[0]);
    }

    @Test
    public void aScheduleAddedOnTheScreenIsKeptByTheRobot() {
        openSchedules();
        // A new robot has no schedules, so the empty-list tip shows.
        assertEquals(View.VISIBLE, sweeps.getView().findViewById(R.id.no_data_tip).getVisibility());

        Intent[] started = new Intent[1];
        AddSweepAppointmentActivity add = openEditor(sweeps.getView().findViewById(R.id.btn_add), started);
        ((WheelView) add.findViewById(R.id.hour_sweep)).setCurrentItem(8);
        ((WheelView) add.findViewById(R.id.min_sweep)).setCurrentItem(30);
        // Saving finishes the editor with its result; only after returnResult does the schedule
        // screen send the schedule to the robot.
        click(add.findViewById(R.id.btn_add));
        returnResult(schedules, started[0], add);

        reopenSchedules();
        assertEquals(1, sweeps.getAppointments().size());
        // 8 * 3600 + 30 * 60 = 30600 seconds after midnight, which the row shows as 08:30.
        assertEquals(8 * 3600 + 30 * 60, sweeps.getAppointments().get(0).getStartTime());
        assertEquals(7, sweeps.getAppointments().get(0).getPeriod().size());
        StandIn.waitFor("the row", () -> row(sweeps, 0) != null);
        assertEquals("08:30", ((TextView) row(sweeps, 0).findViewById(R.id.tv_time)).getText().toString());
        // Adding a sweep leaves the second list empty.
        assertEquals(0, quiet.getAppointments().size());
    }

    @Test
    public void editingAScheduleWithCustomDaysChangesItOnTheRobot() {
        // Sent straight to the robot before the screen opens, so the screen loads it from the
        // robot.
        send(RobotCommands.setAppointments(sn, new ArrayList<>(Arrays.asList(schedule(8 * 3600, true)))));
        openSchedules();
        // The row and its area list are both waited for, because the editor is opened from that
        // row.
        StandIn.waitFor("the schedule with its areas", () -> sweeps.getAppointments().size() == 1
                && sweeps.getAppointments().get(0).getSweepAreaArrayList() != null && row(sweeps, 0) != null);

        Intent[] started = new Intent[1];
        AddSweepAppointmentActivity edit = openEditor(row(sweeps, 0).findViewById(R.id.llayout), started);
        // The wheel index is the hour, so a schedule at 8 * 3600 opens with item 8.
        assertEquals(8, ((WheelView) edit.findViewById(R.id.hour_sweep)).getCurrentItem());
        ((WheelView) edit.findViewById(R.id.hour_sweep)).setCurrentItem(9);

        click(edit.findViewById(R.id.llayout_custom));
        Intent daysIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        AppointmentSelectActivity days = open(AppointmentSelectActivity.class, daysIntent);
        RecyclerView dayList = days.findViewById(R.id.recyclerView_devices);
        // Each tap toggles a day; positions 0 and 6 start ticked since the seeded schedule runs
        // all seven days.
        for (int day : new int[]{0, 6}) { // untick Sunday and Saturday
            click(dayList.getLayoutManager().findViewByPosition(day).findViewById(R.id.rlayout));
        }
        // Leaving by the back button hands the chosen days back as the screen's result.
        click(days.findViewById(R.id.iv_back));
        // The editor only sees the new days once this result reaches it, so this must come before
        // its save.
        returnResult(edit, daysIntent, days);

        click(edit.findViewById(R.id.btn_add));
        returnResult(schedules, started[0], edit);

        reopenSchedules();
        assertEquals(9 * 3600, sweeps.getAppointments().get(0).getStartTime());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), sweeps.getAppointments().get(0).getPeriod());
    }

    @Test
    public void switchingAScheduleOffAndDeletingOneReachTheRobot() {
        // Row 0 is the 8:00 schedule and row 1 the 18:00 one, as the assertions below rely on.
        send(RobotCommands.setAppointments(sn, new ArrayList<>(Arrays.asList(schedule(8 * 3600, true), schedule(18 * 3600, true)))));
        openSchedules();
        StandIn.waitFor("the schedules", () -> sweeps.getAppointments().size() == 2 && row(sweeps, 1) != null);

        ((CompoundButton) row(sweeps, 1).findViewById(R.id.switch_unlock)).setChecked(false);
        settle(); // the lists asked for on opening, then the one saved with the switch, are in
        // A long press opens a dialog whose first item deletes the 8:00 row.
        row(sweeps, 0).findViewById(R.id.llayout).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        reopenSchedules();
        // Only the 18:00 schedule remains, and it keeps the switched-off state sent earlier.
        assertEquals(1, sweeps.getAppointments().size());
        assertEquals(18 * 3600, sweeps.getAppointments().get(0).getStartTime());
        assertFalse(sweeps.getAppointments().get(0).isUnlock());
    }

    @Test
    public void aDoNotDisturbPeriodIsSavedAlongsideTheSweeps() {
        send(RobotCommands.setAppointments(sn, new ArrayList<>(Arrays.asList(schedule(8 * 3600, true)))));
        openSchedules();
        StandIn.waitFor("the schedule", () -> sweeps.getAppointments().size() == 1);

        // Tapped before the second list's add button is used.
        click(schedules.findViewById(R.id.tv_no_sweep));
        Intent[] started = new Intent[1];
        AddSweepAppointmentActivity add = openEditor(quiet.getView().findViewById(R.id.btn_add), started);
        ((WheelView) add.findViewById(R.id.hour_start)).setCurrentItem(22);
        ((WheelView) add.findViewById(R.id.hour_end)).setCurrentItem(7);
        click(add.findViewById(R.id.btn_add));
        returnResult(schedules, started[0], add);

        reopenSchedules();
        assertEquals(1, sweeps.getAppointments().size());
        assertEquals(1, quiet.getAppointments().size());
        // 22 * 3600 = 79200 and 7 * 3600 = 25200, so the end is earlier than the start and the
        // period runs past midnight.
        assertEquals(22 * 3600, quiet.getAppointments().get(0).getStartTime());
        assertEquals(7 * 3600, quiet.getAppointments().get(0).getEndTime());
    }

    @Test
    public void atMostTenSchedulesAndOneDoNotDisturbPeriod() {
        // Ten active schedules at hours 0 through 9, then one inactive at 23:00; eleven entries in
        // all, but only ten show as sweeps, so the active flag decides which list each lands in.
        ArrayList<SweepAppointment> full = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            full.add(schedule(i * 3600, true));
        }
        full.add(schedule(23 * 3600, false));
        send(RobotCommands.setAppointments(sn, full));
        openSchedules();
        StandIn.waitFor("the schedules", () -> sweeps.getAppointments().size() == 10);

        // Both add buttons refuse with a toast instead of opening the editor.
        click(sweeps.getView().findViewById(R.id.btn_add));
        assertEquals(schedules.getString(R.string.appointment_sweep_add_too_much), ShadowToast.getTextOfLatestToast());
        click(quiet.getView().findViewById(R.id.btn_add));
        assertEquals(schedules.getString(R.string.appointment_sweep_not_disturb_add_too_much), ShadowToast.getTextOfLatestToast());
        // Neither refusal queued a screen for a result.
        assertNull(shadowOf(schedules).getNextStartedActivityForResult());
    }

    /** A schedule that sweeps only the rooms tagged with the given tag. */
    private static SweepAppointment scheduleFor(String tag) {
        SweepAppointment a = schedule(8 * 3600, true);
        // Gson's lenient parsing accepts the single quotes and bare keys; the tag is inserted as
        // is, so it must not contain a single quote.
        SweepArea room = new Gson().fromJson("{tag:'" + tag + "',selected:true}", SweepArea.class);
        // The tag is set both on the selected room and in the tag ids, the two places a schedule
        // records its rooms.
        a.setSweepAreaArrayList(new ArrayList<>(Arrays.asList(room)));
        a.setTagIds(new ArrayList<>(Arrays.asList(tag)));
        return a;
    }

    @Test
    public void changingTheTimeOfAScheduleForOneRoomKeepsTheRoom() {
        // A map is needed so the editor has rooms to match the schedule's tag against.
        mapTheHouse();
        send(RobotCommands.setAppointments(sn, new ArrayList<>(Arrays.asList(scheduleFor("Kitchen")))));
        openSchedules();
        StandIn.waitFor("the schedule with its rooms", () -> sweeps.getAppointments().size() == 1
                && sweeps.getAppointments().get(0).getSweepAreaArrayList() != null && row(sweeps, 0) != null);

        Intent[] started = new Intent[1];
        AddSweepAppointmentActivity edit = openEditor(row(sweeps, 0).findViewById(R.id.llayout), started);
        settle(); // the editor's own area list from the robot is in
        ((WheelView) edit.findViewById(R.id.hour_sweep)).setCurrentItem(9);
        click(edit.findViewById(R.id.btn_add));
        returnResult(schedules, started[0], edit);

        reopenSchedules();
        assertEquals(9 * 3600, sweeps.getAppointments().get(0).getStartTime());
        // The tag survives the time change.
        assertEquals(Arrays.asList("Kitchen"), sweeps.getAppointments().get(0).getTagIds());
    }

    @Test
    public void savingAScheduleOpenedBeforeTheRoomsWereListedKeepsItsRoom() {
        mapTheHouse();
        SweepAppointment kitchen = scheduleFor("Kitchen");
        kitchen.setSweepAreaArrayList(null); // the list had no rooms yet when the schedule was opened
        // Opened directly with the schedule in its extras, so the result is read from the editor
        // itself and not passed back to the schedule screen.
        AddSweepAppointmentActivity edit = open(AddSweepAppointmentActivity.class, new Intent().putExtra("1", 1)
                .putExtra("intent_extra_appointment", (Parcelable) kitchen).putExtra("intent_extra_appointment_position", 0));
        settle(); // the rooms reach the editor
        click(edit.findViewById(R.id.btn_add));

        // Collects the tags of the selected areas in the saved schedule; only Kitchen may remain
        // selected.
        SweepAppointment saved = shadowOf(edit).getResultIntent().getParcelableExtra("intent_extra_appointment");
        List<String> tags = new ArrayList<>();
        for (SweepArea area : saved.getSweepAreaArrayList()) {
            if (area.isSelected()) {
                tags.add(area.getTag());
            }
        }
        assertEquals(Arrays.asList("Kitchen"), tags);
    }

    @Test
    public void choosingTheSecondOfTwoTagsWhenTwoRoomsShareTheFirstSchedulesTheSecond() {
        mapTheHouse();
        ArrayList<SweepArea> rooms = new ArrayList<>();
        // Three rooms with ids 1, 2 and 3, the first two sharing the Kitchen tag, all with the
        // same square outline.
        for (String tag : new String[]{"Kitchen", "Kitchen", "Study"}) {
            rooms.add(new Gson().fromJson("{id:" + (rooms.size() + 1) + ",name:'" + tag + "',tag:'" + tag
                    + "',active:'normal',vertexs:[[0,0],[900,0],[900,900],[0,900]]}", SweepArea.class));
        }
        // The map id is taken from the robot's current map, so the areas are saved onto that map.
        int mapId = new JsonParser().parse(server.robotMap()).getAsJsonObject().get("mapId").getAsInt();
        send(RobotCommands.saveAreas(sn, mapId, rooms));
        // Waits until the three rooms have replaced the areas made by mapTheHouse.
        StandIn.waitFor("three rooms on the robot", () -> robotAreas().size() == 3);
        openSchedules();

        Intent[] started = new Intent[1];
        AddSweepAppointmentActivity add = openEditor(sweeps.getView().findViewById(R.id.btn_add), started);
        settle(); // the editor's rooms
        click(add.findViewById(R.id.btn_area));
        Intent chooserIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        TagSelectActivity chooser = open(TagSelectActivity.class, chooserIntent);
        RecyclerView chips = chooser.findViewById(R.id.recycleView);
        // Waits for the chip at position 1 to be laid out before tapping it.
        StandIn.waitFor("two tags", () -> chips.getLayoutManager().findViewByPosition(1) != null);
        click(chips.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_name)); // Study on
        click(chips.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name)); // Kitchen off
        // The confirmed choice goes back to the editor, then the editor's save goes back to the
        // schedule screen, in that order.
        click(chooser.findViewById(R.id.confirmTv));
        returnResult(add, chooserIntent, chooser);
        click(add.findViewById(R.id.btn_add));
        returnResult(schedules, started[0], add);

        reopenSchedules();
        // Only Study is scheduled, even though two rooms carry the Kitchen tag.
        assertEquals(Arrays.asList("Study"), sweeps.getAppointments().get(0).getTagIds());
    }

    // ---- areas ----

    private JsonArray robotAreas() {
        // Returns null while the robot holds no map; otherwise the map JSON's area array.
        String map = server.robotMap();
        return map == null ? null : new JsonParser().parse(map).getAsJsonObject().getAsJsonArray("area");
    }

    /** The robot drives through the house once and makes its map, with one area a room. */
    private void mapTheHouse() {
        // Each poll ticks the server so the mapping run moves forward until at least one area
        // exists.
        send(RobotCommands.buildMap(sn));
        StandIn.waitFor("the robot's map", () -> {
            server.tick();
            return robotAreas() != null && robotAreas().size() > 0;
        });
    }

    private static SweepMapView mapView(Activity screen) {
        // The map view is the first child of the map frame.
        return (SweepMapView) ((FrameLayout) screen.findViewById(R.id.flayout_map)).getChildAt(0);
    }

    private AreaEditActivity openAreaEdit(int areas) {
        AreaEditActivity edit = open(AreaEditActivity.class, null);
        // The surface a device makes for the map view once it is shown (Robolectric makes none).
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(mapView(edit))).getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that changes the holder's callback list during
        // surfaceCreated does not disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // Waits until the map and exactly the expected number of areas have reached the view.
        StandIn.waitFor("the map and its areas", () -> mapView(edit).getSweepMap() != null
                && mapView(edit).getSweepArrayList() != null && mapView(edit).getSweepArrayList().size() == areas);
        return edit;
    }

    @Test
    public void aNewTaggedDeepCleanZoneIsSavedToTheRobot() {
        mapTheHouse();
        // The count before editing, so the new area is expected at index before.
        int before = robotAreas().size();
        AreaEditActivity edit = openAreaEdit(before);
        settle(); // a later area list would replace the one the new zone is added to

        // The create button starts the tag chooser for a result.
        click(edit.findViewById(R.id.btn_create));
        Intent started = shadowOf(edit).getNextStartedActivityForResult().intent;
        TagSelectActivity tags = open(TagSelectActivity.class, started);
        ((EditText) tags.findViewById(R.id.tag_name_et)).setText("Study");
        // Confirming returns the typed tag name; the edit screen shows it once the result is
        // handed back.
        click(tags.findViewById(R.id.confirmTv));
        returnResult(edit, started, tags);
        assertEquals("Study", ((TextView) edit.findViewById(R.id.tv_tag)).getText().toString());

        // Marks the new zone for deep cleaning, which the robot later stores as depth.
        click(edit.findViewById(R.id.btn_area_eidt_depth));
        click(edit.findViewById(R.id.tv_save));

        // The new area is appended after the existing ones, so it sits at index before.
        StandIn.waitFor("the new area on the robot", () -> robotAreas().size() == before + 1);
        JsonObject added = robotAreas().get(before).getAsJsonObject();
        assertEquals("Study", added.get("tag").getAsString());
        assertEquals("depth", added.get("active").getAsString());
        // At least three vertices, enough to enclose an area.
        assertTrue(added.getAsJsonArray("vertexs").size() >= 3);
    }

    @Test
    public void atMostTenAreas() {
        mapTheHouse();
        // Ten areas with ids 1 through 10 and the same square outline each, enough to reach the
        // limit.
        ArrayList<SweepArea> ten = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            ten.add(new Gson().fromJson("{id:" + i + ",name:'Area " + i + "',tag:'Area " + i
                    + "',active:'normal',vertexs:[[0,0],[900,0],[900,900],[0,900]]}", SweepArea.class));
        }
        int mapId = new JsonParser().parse(server.robotMap()).getAsJsonObject().get("mapId").getAsInt();
        send(RobotCommands.saveAreas(sn, mapId, ten));
        StandIn.waitFor("ten areas on the robot", () -> robotAreas().size() == 10);
        AreaEditActivity edit = openAreaEdit(10);

        // At ten areas the create button shows a toast and starts no screen.
        click(edit.findViewById(R.id.btn_create));
        assertEquals(edit.getString(R.string.map_area_edit_creat_too_much), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivityForResult());
    }

    // ---- sweep history and map deletion ----

    @Test
    public void theHistoryListsAPastSweepAndOpensItsMap() {
        // Sends control code 3002, then ticks the server until it holds exactly one sweep record.
        send(RobotCommands.sendControl(sn, 3002));
        StandIn.waitFor("a finished sweep", () -> {
            server.tick();
            return server.sweepRecords() == 1;
        });
        SweepHistoryActivity history = open(SweepHistoryActivity.class, null);
        RecyclerView list = history.findViewById(R.id.recycleView);
        // The layout manager can still be null right after the screen opens, so both are checked.
        StandIn.waitFor("the record row", () -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        // The area text ends with m and a superscript two.
        assertTrue(((TextView) row.findViewById(R.id.tv_sweep_area)).getText().toString().endsWith("m\u00B2"));

        click(row.findViewById(R.id.llayout));
        // The row starts the record map with a plain start, not one for a result.
        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(SweepRecordMapActivity.class.getName(), started.getComponent().getClassName());
        SweepRecordMapActivity record = open(SweepRecordMapActivity.class, started);
        StandIn.waitFor("the sweep's map", () -> mapView(record).getSweepMap() != null);
    }

    private SweepHistoryActivity openMapPage() {
        SweepHistoryActivity history = open(SweepHistoryActivity.class, null);
        // Tapped so the page showing the current map comes up.
        click(history.findViewById(R.id.tv_no_sweep));
        StandIn.waitFor("the current map", () -> mapView(history) != null && mapView(history).getSweepMap() != null);
        return history;
    }

    private static Dialog deleteDialog(SweepHistoryActivity history) {
        View button = history.findViewById(R.id.btn_delete);
        // Taps again on every poll, since a tap before the page is ready may not open the dialog.
        StandIn.waitFor("the delete dialog", () -> {
            click(button);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deletingTheMapClearsItOnTheRobotAndTheScreen() {
        mapTheHouse();
        SweepHistoryActivity history = openMapPage();
        Dialog dialog = deleteDialog(history);
        assertEquals(history.getString(R.string.delete_tip), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming must clear the map both on the robot and in the view on screen.
        click(dialog.findViewById(R.id.btn_dialog_confirm));

        StandIn.waitFor("the map deleted on the robot", () -> server.robotMap() == null);
        StandIn.waitFor("the map cleared on the screen", () -> mapView(history).getSweepMap() == null);
    }

    @Test
    public void firmwareBelowTheFloorAsksForAnUpdateInsteadOfDeleting() {
        mapTheHouse();
        // Set after the map is built and before the page opens.
        server.robotFirmware("2.2.0.40");
        SweepHistoryActivity history = openMapPage();
        Dialog dialog = deleteDialog(history);
        assertEquals(history.getString(R.string.need_updata_firmware_tip), ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Cancelling sends no delete, so the robot still holds its map.
        click(dialog.findViewById(R.id.btn_dialog_cancel));
        assertNotNull(server.robotMap());
    }
}
