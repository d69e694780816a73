package com.bralatix.sweeprobot.l9korean;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.MoreFunction.ProductionGuideActivityNew;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of the shared parts, through the screens that use them: BaseActivity's routing
 * of the HttpResponse codes, the logout dialog, and InputValidator.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    /**
     * A fresh server for each test, with the app's static state reset by StandIn.start.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
    }

    /** The login screen on its e-mail form, the user agreement ticked. */
    private LoginActivity emailLogin(boolean register) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).clearNextStartedActivities();
        click(login, R.id.button_email);
        if (register) {
            click(login, R.id.tv_register);
        }
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        return login;
    }

    /** A tap; ButterKnife takes the next one only after the main looper ran. */
    private static void click(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text only; no looper run is needed before the next tap reads it.
     */
    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    @Test
    public void baseActivityShowsOtherCodesAndLogsOutOnE03000() {
        String email = "member@example.com";
        server.seedUser(email, "secret1");

        // Any code but N00000 and E03000: the server's message is shown and nothing opens.
        LoginActivity login = emailLogin(false);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, "wrong-password");
        click(login, R.id.btn_confirm);
        // This is the server's own refusal text. The toast shows the envelope's message for codes
        // other than N00000 and E03000.
        StandIn.waitFor("the refusal", () -> "Wrong account or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());

        // N00000: the data reaches the screen (the request token made with the user's key is accepted).
        ServerConnectionTest.logIn(email, "secret1");
        ProductionGuideActivityNew guide = Robolectric.buildActivity(ProductionGuideActivityNew.class).setup().get();
        TextView info = guide.findViewById(R.id.tv_production_info);
        // The answer comes back after the server's latency, and the screen fills in on the main
        // looper, so the test waits.
        StandIn.waitFor("the product info", () -> info.getText().toString().contains(server.robotSn()));

        // E03000 (the account logged in elsewhere): the logout dialog, then the login screen, session cleared.
        ServerConnectionTest.call(new AccountRequests().requestLogin(null, email, "secret1"));
        // A new screen sends its request with the stale token and gets E03000.
        ProductionGuideActivityNew stale = Robolectric.buildActivity(ProductionGuideActivityNew.class).setup().get();
        StandIn.waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        LoadingDialog dialog = (LoadingDialog) ShadowDialog.getLatestDialog();
        assertEquals(stale.getString(R.string.account_logout), dialog.tvContent.getText().toString());
        dialog.btnConfirm.performClick();
        Intent next = shadowOf(stale).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK drops the stale screens, so Back cannot return to them.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        UserData user = MyApplication.getInstance().getUserData();
        // A cleared session holds empty strings, not null.
        assertEquals("", user.getUserId());
        assertEquals("", user.getAesKEY());
        // The cleared session is also what the next start reads.
        UserData saved = new UserData();
        saved.getFromSharePreferences(MyApplication.getInstance());
        assertEquals("", saved.getUserId());
    }

    @Test
    public void loginScreenRefusesABadEmailAndAWeakPassword() {
        LoginActivity login = emailLogin(true);
        type(login, R.id.edt_email, "someone.example.com");
        // Checked right after the tap without waiting, so the e-mail check runs before any request
        // is sent.
        click(login, R.id.btn_verification_code);
        assertEquals(login.getString(R.string.login_input_email_error), ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_email, "someone@example.com");
        type(login, R.id.edt_verification_code, "123456");
        type(login, R.id.edt_password, "12345");
        click(login, R.id.btn_confirm);
        // The test expects the password "12345" to be refused by the format check, even with a
        // valid e-mail and code.
        assertEquals(login.getString(R.string.login_input_password_format_error), ShadowToast.getTextOfLatestToast());
    }

    /** Whether BaseActivity's loading view (the progress stub's layout) is on screen. */
    private static boolean loadingShown(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loadingShown(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return view instanceof ProgressBar && view.isShown();
    }

    /** The loading view shows for each request, also after the first one hid it. */
    @Test
    public void baseActivityShowsTheLoadingViewForEachRequest() {
        LoginActivity login = emailLogin(false);
        type(login, R.id.edt_email, "member@example.com");
        type(login, R.id.edt_password, "wrong-password");
        for (int i = 1; i <= 2; i++) {
            // The click goes through performClick without idling the looper. So the check sees the
            // loading view before the answer, which takes at least the server's latency, hides it.
            // The waitFor ran the looper, so the click gate is open again for the second tap.
            login.findViewById(R.id.btn_confirm).performClick();
            assertTrue("loading shown for request " + i, loadingShown(login.getWindow().getDecorView()));
            StandIn.waitFor("the answer " + i, () -> !loadingShown(login.getWindow().getDecorView()));
        }
    }
}
