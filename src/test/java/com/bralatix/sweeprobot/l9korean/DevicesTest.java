/*
 * Robolectric tests that drive the device screens against the StandIn server. Each test gets a
 * fresh server, seeds accounts and robots on it, and logs in through the real login screen. It
 * then clicks through the list, operation, change, share and bind screens, checking both the
 * widgets and the server's records. Robolectric does not launch the next screen itself, so a test
 * reads the intent an activity started, builds the target activity from it, and hands results back
 * with receiveResult. Every click idles the main looper, and asynchronous answers are awaited with
 * StandIn.waitFor on a condition.
 */
package com.bralatix.sweeprobot.l9korean;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Configure.DescriptionActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.AddShareForUserActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.BindDeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.ChangeDeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.DeviceActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.DeviceActivity1;
import com.bralatix.sweeprobot.l9korean.Module.MyDevice.DeviceOperationActivity;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.InputDialog;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The robot lists, their members and sharing, device operations and binding by SN. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {
    /**
     * Every account in these tests is created with this one password, and logIn always types it.
     */
    private static final String PASSWORD = "secret12";
    /**
     * A second robot serial, added with addRobot when a test needs more than the server's own
     * robot.
     */
    private static final String SECOND_SN = "SR20249999";
    /**
     * Replaced before each test. sn is that server's own robot, which accounts made with seedUser
     * belong to, as the member counts and robotUsers checks expect.
     */
    private StandInServer server;
    private String sn;

    @Before
    public void startServer() throws Exception {
        server = StandIn.start();
        sn = server.robotSn();
    }

    @Test
    public void listsTheRobotAndItsMembersAndPullToRefreshReloadsThem() {
        // seedUser makes the owner a member of the robot, while addUser only creates the guest
        // account. The single-row wait below depends on that difference.
        String owner = "list-owner@d.example", guest = "list-guest@d.example";
        server.seedUser(owner, PASSWORD);
        server.addUser(guest, PASSWORD);
        logIn(owner);
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView members = devices.findViewById(R.id.recycleView_device);
        // The list is filled by an asynchronous request, so the count is polled rather than read
        // right after setup.
        StandIn.waitFor("the member list", () -> members.getAdapter().getItemCount() == 1);
        assertTrue("the member list has room on screen", members.getHeight() > 0);
        assertEquals(server.robotName(sn), text(devices, R.id.tv_device_name));
        assertEquals(sn, text(devices, R.id.tv_device_sn));
        assertEquals(devices.getString(R.string.homepage_robot_status_online), text(devices, R.id.tv_robot_status));

        // The share is made on the server only, so the screen cannot show it until the pull
        // gesture reloads the list.
        server.share(sn, guest);
        pull(devices.findViewById(R.id.layout_recyclerview_refresh_device));
        StandIn.waitFor("the shared member", () -> members.getAdapter().getItemCount() == 2);
        // A guest row shows "user" followed by the server's id. Row 0 is the owner, whose type
        // label is shown and whose delete icon is hidden.
        assertEquals("user" + server.userId(guest), text(row(members, 1), R.id.tv_user_name));
        assertEquals(View.VISIBLE, row(members, 0).findViewById(R.id.tv_user_type).getVisibility());
        assertEquals(View.GONE, row(members, 0).findViewById(R.id.iv_delete).getVisibility());
        assertEquals(View.VISIBLE, row(members, 1).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void theOwnerRemovesASharedMember() {
        String owner = "remove-owner@d.example", guest = "remove-guest@d.example";
        server.seedUser(owner, PASSWORD);
        server.addUser(guest, PASSWORD);
        server.share(sn, guest);
        logIn(owner);
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView members = devices.findViewById(R.id.recycleView_device);
        StandIn.waitFor("both members", () -> members.getAdapter().getItemCount() == 2);

        // Row 1 is the guest. The delete icon opens a ConfirmDialog, and the removal is only sent
        // once it is confirmed.
        click(row(members, 1).findViewById(R.id.iv_delete));
        confirm();
        StandIn.waitFor("the member removed", () -> members.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList(server.userId(owner)), server.robotUsers(sn));
    }

    @Test
    public void operationsOnTheCurrentRobotShareAddAndRename() {
        String owner = "ops-owner@d.example";
        server.seedUser(owner, PASSWORD);
        logIn(owner);
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        StandIn.waitFor("the member list", () -> ((RecyclerView) devices.findViewById(R.id.recycleView_device)).getAdapter().getItemCount() == 1);
        // The operations screen is built here from the intent DeviceActivity passed to
        // startActivityForResult, because Robolectric does not start it.
        ShadowActivity.IntentForResult opened = openOperations(devices);
        DeviceOperationActivity ops = Robolectric.buildActivity(DeviceOperationActivity.class, opened.intent).setup().get();

        click(ops.findViewById(R.id.llayout_share));
        ShadowActivity.IntentForResult share = shadowOf(ops).getNextStartedActivityForResult();
        assertEquals(AddShareForUserActivity.class.getName(), share.intent.getComponent().getClassName());
        // The share screen gets the current robot's serial through the SN extra, the same extra
        // the share helper below supplies.
        assertEquals(sn, share.intent.getStringExtra("SN"));

        click(ops.findViewById(R.id.llayout_add));
        ShadowActivity.IntentForResult add = shadowOf(ops).getNextStartedActivityForResult();
        assertEquals(DescriptionActivity.class.getName(), add.intent.getComponent().getClassName());
        // Feeding DescriptionActivity's result 50 back must make the operations screen set result
        // 31 for its caller.
        shadowOf(ops).receiveResult(add.intent, 50, null);
        assertEquals(31, shadowOf(ops).getResultCode());

        click(ops.findViewById(R.id.llayout_rename));
        InputDialog rename = (InputDialog) ShadowDialog.getLatestDialog();
        // The padded text checks trimming: " Kitchen " must reach the server as "Kitchen".
        rename.inputText.setText(" Kitchen ");
        click(rename.confirmButton);
        // The rename answer arrives asynchronously, and result 35 appears only once it is done.
        StandIn.waitFor("the rename", () -> shadowOf(ops).getResultCode() == 35);
        assertEquals("Kitchen", server.robotName(sn));
        // DeviceActivity shows the new name only after it receives the operations screen's result
        // intent, as a real return would deliver it.
        shadowOf(devices).receiveResult(opened.intent, 35, shadowOf(ops).getResultIntent());
        assertEquals("Kitchen", text(devices, R.id.tv_device_name));
    }

    @Test
    public void operationsMakeAnotherRobotCurrentAndDeleteIt() {
        String owner = "switch-owner@d.example";
        server.seedUser(owner, PASSWORD);
        server.addRobot(SECOND_SN, owner);
        logIn(owner);
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        StandIn.waitFor("the member list", () -> ((RecyclerView) devices.findViewById(R.id.recycleView_device)).getAdapter().getItemCount() == 1);
        ((androidx.viewpager.widget.ViewPager) devices.findViewById(R.id.viewPager)).setCurrentItem(1);
        // With pager page 1 selected, the operations intent targets SECOND_SN. The same intent
        // builds two separate operation screens below.
        Intent second = openOperations(devices).intent;

        DeviceOperationActivity change = Robolectric.buildActivity(DeviceOperationActivity.class, second).setup().get();
        click(change.findViewById(R.id.llayout_change));
        StandIn.waitFor("the switch", change::isFinishing);
        assertEquals(32, shadowOf(change).getResultCode());
        // Switching must update both the server's current serial and the session held in
        // MyApplication.
        assertEquals(SECOND_SN, server.nowSn(owner));
        assertEquals(SECOND_SN, MyApplication.getInstance().getUserData().getNowSn());

        DeviceOperationActivity delete = Robolectric.buildActivity(DeviceOperationActivity.class, second).setup().get();
        click(delete.findViewById(R.id.llayout_delete));
        confirm();
        StandIn.waitFor("the delete", delete::isFinishing);
        assertEquals(34, shadowOf(delete).getResultCode());
        // After deletion the second robot has no members left on the server.
        assertTrue(server.robotUsers(SECOND_SN).isEmpty());
    }

    @Test
    public void sharesTheRobotByUserNamePhoneAndEmail() {
        String owner = "share-owner@d.example", byName = "share-name@d.example", byMail = "share-mail@d.example", phone = "1055512345";
        server.seedUser(owner, PASSWORD);
        server.addUser(byName, PASSWORD);
        server.addUser(phone, PASSWORD);
        server.addUser(byMail, PASSWORD);
        logIn(owner);

        // Lookup by user name takes the "user" plus id form that a member row shows. The phone
        // account uses the phone number as its account name.
        share(R.id.btn_select_username, "user" + server.userId(byName));
        share(R.id.btn_select_phone, phone);
        share(R.id.btn_select_email, byMail);
        // The expected list puts the owner first, then the three accounts in the order they were
        // shared.
        assertEquals(Arrays.asList(server.userId(owner), server.userId(byName), server.userId(phone), server.userId(byMail)),
                server.robotUsers(sn));
    }

    @Test
    public void theListManagerNotesMembersRenamesSwitchesAndDeletes() {
        String owner = "list1-owner@d.example", guest = "list1-guest@d.example";
        server.seedUser(owner, PASSWORD);
        server.addUser(guest, PASSWORD);
        server.share(sn, guest);
        server.addRobot(SECOND_SN, owner);
        logIn(owner);
        DeviceActivity1 list = Robolectric.buildActivity(DeviceActivity1.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycleView_device);
        // two robots, the current one expanded with its owner and guest
        StandIn.waitFor("the robots and members", () -> rows.getAdapter().getItemCount() == 4);

        // The rows are robot, owner, guest and second robot, so row 2 is the guest. Item 1 of its
        // edit menu opens the note input.
        click(row(rows, 2).findViewById(R.id.iv_edit));
        choose(1);
        input("Son");
        StandIn.waitFor("the note", () -> "Son".equals(text(row(rows, 2), R.id.tv_user_note)));
        assertEquals("Son", server.memberNote(sn, guest));

        // Row 0 is the current robot. An owner's menu has four items, and item 3 renames.
        click(row(rows, 0).findViewById(R.id.iv_device_operation));
        assertEquals(4, choose(3));
        input("Hall");
        StandIn.waitFor("the rename", () -> "Hall".equals(server.robotName(sn)));

        // Row 3 is the second robot, and item 0 of its menu makes it current.
        click(row(rows, 3).findViewById(R.id.iv_device_operation));
        choose(0);
        StandIn.waitFor("the switch", () -> SECOND_SN.equals(MyApplication.getInstance().getUserData().getNowSn()));
        assertEquals(SECOND_SN, server.nowSn(owner));

        // Item 2 deletes after a confirmation, and the list then shrinks from four rows to three.
        click(row(rows, 3).findViewById(R.id.iv_device_operation));
        choose(2);
        confirm();
        StandIn.waitFor("the delete", () -> server.robotUsers(SECOND_SN).isEmpty());
        StandIn.waitFor("the row removed", () -> rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void changeDeviceRenamesDeletesAndSwitches() {
        String owner = "change-owner@d.example", third = "SR20248888";
        server.seedUser(owner, PASSWORD);
        server.addRobot(SECOND_SN, owner);
        server.addRobot(third, owner);
        logIn(owner);
        ChangeDeviceActivity change = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
        RecyclerView rows = change.findViewById(R.id.recycleView);
        // Three robots give one row each: sn, SECOND_SN and third.
        StandIn.waitFor("the robots", () -> rows.getAdapter().getItemCount() == 3);

        // A long press opens the robot menu. Here item 1 renames, and item 0 deletes with no
        // confirmation step.
        row(rows, 1).findViewById(R.id.rlayout_device).performLongClick();
        choose(1);
        input("Attic");
        StandIn.waitFor("the renamed row", () -> "Attic".equals(text(row(rows, 1), R.id.tv_device_name)));
        assertEquals("Attic", server.robotName(SECOND_SN));

        row(rows, 2).findViewById(R.id.rlayout_device).performLongClick();
        choose(0);
        StandIn.waitFor("the robot deleted", () -> rows.getAdapter().getItemCount() == 2);
        assertTrue(server.robotUsers(third).isEmpty());

        // After the delete the rows are sn and SECOND_SN, so row 1 is the renamed SECOND_SN.
        // Tapping selects it, and the title bar's right button applies the switch.
        click(row(rows, 1).findViewById(R.id.rlayout_device));
        click(change.findViewById(R.id.tv_titlebar_rightbutton));
        StandIn.waitFor("the switch", change::isFinishing);
        assertEquals(SECOND_SN, server.nowSn(owner));
    }

    /** Deleting the only robot empties the change list and, once reloaded, the device pages; binding it again lists it. */
    @Test
    public void deletingTheOnlyRobotEmptiesTheListsAndBindingItListsItAgain() {
        String owner = "last-owner@d.example";
        server.seedUser(owner, PASSWORD);
        logIn(owner);
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        StandIn.waitFor("the member list", () -> ((RecyclerView) devices.findViewById(R.id.recycleView_device)).getAdapter().getItemCount() == 1);
        // The operations intent is kept only as the request to answer when the device screen is
        // told to reload.
        Intent operations = openOperations(devices).intent;
        ChangeDeviceActivity change = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
        RecyclerView rows = change.findViewById(R.id.recycleView);
        StandIn.waitFor("the robot", () -> rows.getAdapter().getItemCount() == 1);

        row(rows, 0).findViewById(R.id.rlayout_device).performLongClick();
        choose(0);
        StandIn.waitFor("the row removed", () -> rows.getAdapter().getItemCount() == 0);
        // Deleting from the change list sets resultRefresh for its caller.
        assertEquals(DeviceActivity.resultRefresh, shadowOf(change).getResultCode());
        shadowOf(devices).receiveResult(operations, 31, null); // the device screen reloads its list
        StandIn.waitFor("the reload", () -> devices.getString(R.string.device_my_none).equals(ShadowToast.getTextOfLatestToast()));
        // With no robots, the pager has no pages.
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) devices.findViewById(R.id.viewPager)).getAdapter().getCount());

        click(change.findViewById(R.id.tv_build_device));
        // Binding is started with a plain startActivity, so it is read with getNextStartedActivity
        // rather than the for-result variant.
        Intent bindIntent = shadowOf(change).getNextStartedActivity();
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.edt_sn)).setText(sn);
        click(bind.findViewById(R.id.btn_build));
        // The test waits for the bind screen's success toast rather than for the server record.
        StandIn.waitFor("the bind's answer", () -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // Whatever result code the bind screen set is passed back, and the change list must then
        // reload and show the robot again.
        shadowOf(change).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        StandIn.waitFor("the bound robot listed", () -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void bindsARobotBySn() {
        String user = "bind@d.example";
        server.addUser(user, PASSWORD);
        logIn(user);
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.edt_sn)).setText(sn + " ");
        // The serial was typed with a trailing space, yet the server records below must hold the
        // bare serial.
        click(bind.findViewById(R.id.btn_build));
        StandIn.waitFor("the bind", () -> !server.robotUsers(sn).isEmpty());
        assertEquals(Collections.singletonList(server.userId(user)), server.robotUsers(sn));
        // Binding also makes the robot the user's current one on the server.
        assertEquals(sn, server.nowSn(user));
    }

    @Test
    public void onlyTheOwnerMayRenameOrShareAndAGuestsMenuHasTwoItems() {
        String owner = "rule-owner@d.example", guest = "rule-guest@d.example";
        server.seedUser(owner, PASSWORD);
        server.addUser(guest, PASSWORD);
        server.share(sn, guest);
        // The guest, not the owner, is logged in, so each screen below shows the member's view of
        // the shared robot.
        logIn(guest);

        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView members = devices.findViewById(R.id.recycleView_device);
        StandIn.waitFor("the members", () -> members.getAdapter().getItemCount() == 2);
        // The guest sees no delete icon on row 1.
        assertEquals(View.GONE, row(members, 1).findViewById(R.id.iv_delete).getVisibility());
        DeviceOperationActivity ops = Robolectric.buildActivity(DeviceOperationActivity.class, openOperations(devices).intent).setup().get();
        // Only delete stays visible in the guest's operations screen.
        assertEquals(View.GONE, ops.findViewById(R.id.llayout_share).getVisibility());
        assertEquals(View.GONE, ops.findViewById(R.id.llayout_rename).getVisibility());
        assertEquals(View.VISIBLE, ops.findViewById(R.id.llayout_delete).getVisibility());

        ChangeDeviceActivity change = Robolectric.buildActivity(ChangeDeviceActivity.class).setup().get();
        RecyclerView rows = change.findViewById(R.id.recycleView);
        StandIn.waitFor("the robot", () -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.rlayout_device).performLongClick();
        // Item 1 of the long-press menu is rename. For a guest it shows the device_no_permission
        // toast and opens no InputDialog.
        choose(1);
        assertEquals(change.getString(R.string.device_no_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof InputDialog));

        DeviceActivity1 list = Robolectric.buildActivity(DeviceActivity1.class).setup().get();
        RecyclerView groups = list.findViewById(R.id.recycleView_device);
        // Three rows: the robot and its two members.
        StandIn.waitFor("the robot and members", () -> groups.getAdapter().getItemCount() == 3);
        assertEquals(View.INVISIBLE, row(groups, 1).findViewById(R.id.iv_edit).getVisibility());
        click(row(groups, 0).findViewById(R.id.iv_device_operation));
        // the guest's menu: make current, delete (leaves the shared robot)
        assertEquals(2, choose(1));
        confirm();
        // The server then keeps one member.
        StandIn.waitFor("the guest gone", () -> server.robotUsers(sn).size() == 1);
    }

    // ---- helpers ----

    /** Logs in through the login screen by e-mail, so MyApplication holds the real session. */
    private void logIn(String account) {
        // Set before the login screen is built, so the preference is already stored when that
        // screen starts.
        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to e-mail login before the e-mail and password fields are filled.
        click(login.findViewById(R.id.button_email));
        ((EditText) login.findViewById(R.id.edt_email)).setText(account);
        ((EditText) login.findViewById(R.id.edt_password)).setText(PASSWORD);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        click(login.findViewById(R.id.btn_confirm));
        // The login screen finishes once the login completes. The id check then ties the session
        // to this account.
        StandIn.waitFor("the login", login::isFinishing);
        assertEquals(server.userId(account), MyApplication.getInstance().getUserData().getUserId());
    }

    /** Shares the robot through AddShareForUserActivity, picking the lookup type first. */
    private void share(int type, String who) {
        // The SN extra names the robot to share, and here it is always the server's own robot.
        AddShareForUserActivity add = Robolectric.buildActivity(AddShareForUserActivity.class,
                new Intent().putExtra("SN", sn)).setup().get();
        click(add.findViewById(R.id.rlayout_select));
        // type is one of the lookup buttons reached through the select row, such as
        // R.id.btn_select_email.
        click(add.findViewById(type));
        ((EditText) add.findViewById(R.id.edt_input)).setText(who);
        click(add.findViewById(R.id.btn_share));
        StandIn.waitFor("the share with " + who, add::isFinishing);
        // A successful share finishes the screen with resultRefresh.
        assertEquals(DeviceActivity.resultRefresh, shadowOf(add).getResultCode());
    }

    private static ShadowActivity.IntentForResult openOperations(DeviceActivity devices) {
        // Opens the operations for the robot on the current pager page, then checks which activity
        // was started.
        click(devices.findViewById(R.id.iv_device_operation));
        ShadowActivity.IntentForResult opened = shadowOf(devices).getNextStartedActivityForResult();
        assertEquals(DeviceOperationActivity.class.getName(), opened.intent.getComponent().getClassName());
        return opened;
    }

    /** Clicks like a tap, then lets the main looper run (ButterKnife ignores a second click in the same frame). */
    private static void click(View view) {
        // performClick returns false when the view has no click listener, so a view that does
        // nothing fails the assertion.
        assertTrue(view.performClick());
        // Idling runs the work the click posted, so dialogs, toasts and started activities are in
        // place for the next line.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        // Presses confirm on the newest ConfirmDialog. The caller must have just opened one, or
        // the cast fails.
        click(((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView);
    }

    /** Picks an item of the menu dialog just shown; returns how many items it had. */
    private static int choose(int item) {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The count is read before the click so tests can check menu sizes, such as 4 for an owner
        // and 2 for a guest.
        int count = menu.getListView().getAdapter().getCount();
        shadowOf(menu).clickOnItem(item);
        return count;
    }

    private static void input(String value) {
        // The newest dialog must be an InputDialog. The value replaces its text, and confirm goes
        // through the looper-idling click.
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText(value);
        click(dialog.confirmView);
    }

    /** A real pull-down gesture on the refresh layout, far enough to release into a refresh. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        // x is the horizontal centre. It is 0 if the layout has not been laid out yet.
        float x = layout.getWidth() / 2f;
        // The finger goes down at y 5, moves to 60 and then 1500, and is released there, with
        // events 20 ms apart on the uptime clock.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, 60, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, 1500, 0));
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 480 by 2000 pixels makes the RecyclerView bind its holders.
        // Only positions that fit in that height get one; any other position yields a null holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Activity activity, int id) {
        // Reads a TextView's text by id from the activity. An id that is not a TextView fails the
        // cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
