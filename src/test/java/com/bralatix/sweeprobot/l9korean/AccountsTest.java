/*
 * Runs the account flows through the app's real activities under Robolectric, against the server
 * that StandIn.start() returns in setUp. A test seeds accounts on that server, opens a screen,
 * types into fields by view id and clicks. It then follows each started intent by opening the next
 * activity with it. The outcome is read from toasts, dialogs, the user data held by MyApplication,
 * and the server's own lookups of user ids and sent codes. Answers arrive after the click, so most
 * checks go through StandIn.waitFor with a label and a condition instead of asserting at once.
 */
package com.bralatix.sweeprobot.l9korean;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.HomepageActivity;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageActivity;
import com.bralatix.sweeprobot.l9korean.Module.Language.LanguageHelper;
import com.bralatix.sweeprobot.l9korean.Module.Login.ChangePwdActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.ForgetPasswordActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.ForgetPwdActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.LoginActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.SelectServerActivity;
import com.bralatix.sweeprobot.l9korean.Module.Login.WxBindPhoneActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyAccount.ChangePasswordActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyAccount.EditPhonelActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyAccount.EditUserNameOrEmailActivity;
import com.bralatix.sweeprobot.l9korean.Module.MyAccount.MyAccountActivity;
import com.bralatix.sweeprobot.l9korean.Module.web.WebViewActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiConfig;
import com.bralatix.sweeprobot.l9korean.Widget.SelectCountry.SelectCountryActivity;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.ConfirmDialog;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;
import com.bralatix.sweeprobot.l9korean.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's own screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Set anew before each test; typeSentCode reads the codes from it.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test has a server to seed.
        server = StandIn.start();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() drives the activity through create, start and resume, so its views and click
        // bindings exist when it returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The text is set directly, with no key events; text watchers on the field still run.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Idles after the click: ButterKnife ignores clicks until its re-enabling post has run. */
    private static void click(Activity a, int id) {
        // performClick runs the listener on the test thread; any request it starts is answered
        // later, which is why callers wait afterwards.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen starts (waiting for the server's answer). */
    private static Intent next(Activity a, Class<?> expected) {
        // A one-element array is used because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so two calls of next() on the same
        // screen see two different starts.
        StandIn.waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        // Compares the full class name, so a start of the wrong screen fails here instead of at
        // the next step.
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a toast that is replaced before the check runs is
        // not seen.
        StandIn.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Sends the code by the screen's button and types in what the stand-in sent to the account. */
    private void typeSentCode(Activity a, String account) {
        click(a, R.id.btn_verification_code);
        // The server keys codes by the account as typed: the registration test types "5550100" and
        // reads its code under that string, although the phone is stored with "+1 ".
        StandIn.waitFor("code for " + account, () -> server.lastCode(account) != null);
        type(a, R.id.edt_verification_code, server.lastCode(account));
    }

    private static LoginActivity loginScreen(Intent intent) {
        // Stored before the screen opens; without it LoginActivity starts WebViewActivity for the
        // user agreement, as acceptTheUserAgreementOnFirstStart checks.
        PreferenceUtil.putBoolean("IsAgreeProtocol", true);
        LoginActivity login = open(LoginActivity.class, intent);
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        // The agreement box is also checked, because a login with it unchecked is refused with a
        // toast.
        return login;
    }

    private static void logInByEmail(String email, String password) {
        LoginActivity login = loginScreen(null);
        // The screen opens in phone mode, since the phone tests type into edt_phone directly; this
        // button switches to the e-mail field.
        click(login, R.id.button_email);
        type(login, R.id.edt_email, email);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_confirm);
        // A login counts as done only when HomepageActivity is started.
        next(login, HomepageActivity.class);
    }

    private static UserData user() {
        // The logged-in user as the app keeps it; after a logout its id is the empty string, not
        // null.
        return MyApplication.getInstance().getUserData();
    }

    /** The app ends its process after some jobs; the test JVM must not end with it. */
    private static void exitBlocked(Runnable job) {
        // Saved and put back in finally, so later tests run with the security manager they had
        // before.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every permission check passes, so only exiting is blocked while the job runs.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Turns System.exit into an exception that unwinds the job back to the catch
                // below.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Whatever the job would do after the exit call is skipped once the exception is
            // thrown.
            job.run();
        } catch (SecurityException exited) {
            // the app's System.exit
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void logInWithEmailAndPassword() {
        server.seedUser("ann@mail.example", "secret1");
        logInByEmail("ann@mail.example", "secret1");
        // The id the app stored must be the one the server gave this account.
        assertEquals(server.userId("ann@mail.example"), user().getUserId());
    }

    @Test
    public void loginRefusesAWrongPasswordAMissingFieldAndAnUnacceptedAgreement() {
        server.seedUser("01011112222", "secret1");
        LoginActivity login = loginScreen(null);
        type(login, R.id.edt_phone, "01011112222");
        click(login, R.id.btn_confirm);
        // With no password typed, the login is refused with the empty-password message.
        toast(login.getString(R.string.login_input_password));
        type(login, R.id.edt_password, "secret1");
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(false);
        // With the agreement unchecked, the login is refused again, now with the agreement
        // message.
        click(login, R.id.btn_confirm);
        toast(login.getString(R.string.login_agree_protocol_first));
        ((CheckBox) login.findViewById(R.id.cb_login)).setChecked(true);
        type(login, R.id.edt_password, "wrong12");
        click(login, R.id.btn_confirm);
        // This text is a literal from the server's answer, not one of the app's string resources.
        toast("Wrong account or password");
        // None of the three attempts may have started another screen, and no user id may be
        // stored.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(user().getUserId() == null || user().getUserId().isEmpty());
    }

    @Test
    public void registerByPhoneWithAPickedCountryCode() {
        LoginActivity login = loginScreen(null);
        // Switches the screen to registration before the area code is picked.
        click(login, R.id.tv_register);
        click(login, R.id.tv_area_cold);
        Intent pick = next(login, SelectCountryActivity.class);
        SelectCountryActivity countries = open(SelectCountryActivity.class, pick);
        ListView list = countries.findViewById(R.id.lv_country);
        list.performItemClick(null, 2, 0); // US +1
        assertTrue(countries.isFinishing());
        // Robolectric does not pass results between separately built activities, so the picker's
        // result intent is handed to the login screen here.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        assertEquals("+1", ((TextView) login.findViewById(R.id.tv_area_cold)).getText().toString());

        type(login, R.id.edt_phone, "5550100");
        typeSentCode(login, "5550100");
        type(login, R.id.edt_password, "secret1");
        click(login, R.id.btn_confirm);
        next(login, HomepageActivity.class);
        assertEquals(server.userId("5550100"), user().getUserId());
        // The phone is stored with the picked area code and a space before the number.
        assertEquals("+1 5550100", user().getPhone());
    }

    @Test
    public void resetAForgottenPasswordByPhone() {
        server.seedUser("01012345678", "oldpass1");
        LoginActivity login = loginScreen(null);
        click(login, R.id.tv_forget_password);
        ForgetPwdActivity forget = open(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class));
        type(forget, R.id.edt_phone_email, "01012345678");
        typeSentCode(forget, "01012345678");
        // Read once, so the wrong attempt and the right attempt below use the same code.
        String code = server.lastCode("01012345678");
        // A code with an extra leading character must be refused with the server's message,
        // leaving the screen open for the second try.
        type(forget, R.id.edt_verification_code, "x" + code);
        click(forget, R.id.btn_next);
        toast("Wrong or expired verification code");
        type(forget, R.id.edt_verification_code, code);
        click(forget, R.id.btn_next);

        // Only the matching code starts ChangePwdActivity.
        ChangePwdActivity change = open(ChangePwdActivity.class, next(forget, ChangePwdActivity.class));
        type(change, R.id.edt_pwd, "newpass1");
        type(change, R.id.re_edt_pwd, "newpass1");
        click(change, R.id.btn_next);
        // After the reset the app returns to LoginActivity, and that intent is reused below to
        // open it.
        Intent back = next(change, LoginActivity.class);
        assertEquals(change.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());

        LoginActivity again = loginScreen(back);
        type(again, R.id.edt_phone, "01012345678");
        type(again, R.id.edt_password, "newpass1");
        click(again, R.id.btn_confirm);
        // Reaching HomepageActivity with the new password proves the server stored it.
        next(again, HomepageActivity.class);
    }

    @Test
    public void retrieveAPasswordByEmail() {
        server.seedUser("bob@mail.example", "secret1");
        ForgetPasswordActivity retrieve = open(ForgetPasswordActivity.class, null);
        click(retrieve, R.id.btn_select_email);
        type(retrieve, R.id.edt_input, "bob@mail.example");
        click(retrieve, R.id.btn_confirm);
        // The answer is shown in a LoadingDialog, whose text must name the address the code went
        // to.
        StandIn.waitFor("the server's answer", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && ShadowDialog.getLatestDialog().isShowing());
        String shown = ((LoadingDialog) ShadowDialog.getLatestDialog()).tvContent.getText().toString();
        assertTrue(shown, shown.contains("bob@mail.example"));
        assertTrue(server.lastCode("bob@mail.example") != null);
    }

    @Test
    public void acceptTheUserAgreementOnFirstStart() {
        // Opened without the stored agreement, so the screen sends the user to the agreement page
        // first.
        LoginActivity login = open(LoginActivity.class, null);
        WebViewActivity page = open(WebViewActivity.class, next(login, WebViewActivity.class));
        WebView web = page.findViewById(R.id.web_view);
        // The page is loaded from the server's getUserProtocol address.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/getUserProtocol"));
        click(page, R.id.protocol_agree);
        // A press before the page has loaded is ignored.
        assertFalse("agreeing before the page is shown", page.isFinishing());
        // Robolectric loads no page content, so the end of loading is reported to the
        // WebViewClient by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        click(page, R.id.protocol_agree);
        assertTrue(page.isFinishing());
        // The stored flag is the one that loginScreen otherwise sets directly.
        assertTrue(PreferenceUtil.getBoolean("IsAgreeProtocol"));
    }

    @Test
    public void changeThePasswordWhileLoggedIn() {
        server.seedUser("cid@mail.example", "secret1");
        logInByEmail("cid@mail.example", "secret1");
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        type(change, R.id.edt_old_password, "wrong12");
        type(change, R.id.edt_new_password, "newpass1");
        type(change, R.id.edt_re_password, "newpass1");
        click(change, R.id.btn_confirm);
        // The old password is checked by the server, which answers with this text.
        toast("The old password is wrong");
        // Only the old password is retyped; the new ones stay in their fields.
        type(change, R.id.edt_old_password, "secret1");
        click(change, R.id.btn_confirm);
        toast(change.getString(R.string.account_change_password_success));
        assertTrue(change.isFinishing());
        // Logging in with the new password proves the change reached the server.
        logInByEmail("cid@mail.example", "newpass1");
    }

    @Test
    public void bindAPhoneAfterAWeChatLogin() {
        server.seedUser("wx@mail.example", "secret1");
        logInByEmail("wx@mail.example", "secret1");
        WxBindPhoneActivity bind = open(WxBindPhoneActivity.class, null);
        type(bind, R.id.editText_input, "01099998888");
        type(bind, R.id.edt_password, "wxpass1");
        typeSentCode(bind, "01099998888");
        click(bind, R.id.btn_confirm);
        next(bind, HomepageActivity.class);
        // Binding adds the phone to the same account, so both lookups return one id.
        assertEquals(server.userId("wx@mail.example"), server.userId("01099998888"));
    }

    @Test
    public void changeTheUserNameAndEmailFromTheProfile() {
        server.seedUser("dan@mail.example", "secret1");
        logInByEmail("dan@mail.example", "secret1");
        MyAccountActivity account = open(MyAccountActivity.class, null);
        // An account without a name is shown as "user" followed by its id.
        assertEquals("user" + server.userId("dan@mail.example"), ((TextView) account.findViewById(R.id.tv_name)).getText().toString());

        click(account, R.id.tv_name);
        EditUserNameOrEmailActivity name = open(EditUserNameOrEmailActivity.class, next(account, EditUserNameOrEmailActivity.class));
        type(name, R.id.editText_input, "Dan");
        click(name, R.id.btn_confirm);
        StandIn.waitFor("the name saved", name::isFinishing);
        // Saving must update the name held in MyApplication.
        assertEquals("Dan", user().getUserName());

        click(account, R.id.llayout_change_email);
        EditUserNameOrEmailActivity email = open(EditUserNameOrEmailActivity.class, next(account, EditUserNameOrEmailActivity.class));
        type(email, R.id.editText_input, "dan2@mail.example");
        // A new e-mail needs a code sent to the new address before it is saved.
        typeSentCode(email, "dan2@mail.example");
        click(email, R.id.btn_confirm);
        StandIn.waitFor("the e-mail saved", email::isFinishing);
        // The server now finds the same account under the new address.
        assertEquals(server.userId("dan2@mail.example"), user().getUserId());
        assertEquals("dan2@mail.example", user().getEmail());
    }

    @Test
    public void bindAPhoneFromTheProfile() {
        server.seedUser("eve@mail.example", "secret1");
        logInByEmail("eve@mail.example", "secret1");
        MyAccountActivity account = open(MyAccountActivity.class, null);
        click(account, R.id.llayout_change_phone);
        EditPhonelActivity phone = open(EditPhonelActivity.class, next(account, EditPhonelActivity.class));
        type(phone, R.id.editText_input, "01055556666");
        typeSentCode(phone, "01055556666");
        click(phone, R.id.btn_confirm);
        StandIn.waitFor("the phone saved", phone::isFinishing);
        assertEquals(server.userId("eve@mail.example"), server.userId("01055556666"));
        // With no area code picked, the phone is stored with "+82 " before the number.
        assertEquals("+82 01055556666", user().getPhone());
    }

    /** The gallery the image picker returns from: one picture, by its file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; the test sets the file before
         * the picker queries it.
         */
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row in the DATA column, the column from which the file path of a picked image is
            // read.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        /**
         * Only query serves the test; the other operations return empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void changeTheAvatar() throws Exception {
        server.seedUser("fay@mail.example", "secret1");
        logInByEmail("fay@mail.example", "secret1");
        Gallery.picture = File.createTempFile("photo", ".jpg");
        // A real 400 by 300 JPEG, so the picked file holds an image that can be read.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Granted before the click, so the app already has storage read permission when it opens
        // the picker.
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        MyAccountActivity account = open(MyAccountActivity.class, null);
        click(account, R.id.iv_user_avatar);
        Intent pick = shadowOf(account).getNextStartedActivity();
        // Tapping the avatar must open the system image picker.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result is handed back by hand, pointing at the single row of Gallery.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        toast(account.getString(R.string.account_change_avatar_success));
        // The stored avatar URL must contain the server's avatar path for this user's id.
        assertTrue(user().getAvatar(), user().getAvatar().contains("/clean-appFile/avatar/" + server.userId("fay@mail.example")));
    }

    @Test
    public void logOut() {
        server.seedUser("gus@mail.example", "secret1");
        logInByEmail("gus@mail.example", "secret1");
        MyAccountActivity account = open(MyAccountActivity.class, null);
        click(account, R.id.btn_exit);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView.performClick();
        // Confirming the logout dialog must return to LoginActivity and clear the stored id to an
        // empty string.
        next(account, LoginActivity.class);
        assertEquals("", user().getUserId());
    }

    @Test
    public void cancelTheAccount() {
        server.seedUser("hal@mail.example", "secret1");
        logInByEmail("hal@mail.example", "secret1");
        user().setPhone("+82 01077778888");
        user().setIsWxAccount(true); // the unbind button is offered to WeChat accounts
        // The extra opens the screen for a phone that is already bound.
        Intent intent = new Intent().putExtra("IsBindPhone", true);
        EditPhonelActivity phone = open(EditPhonelActivity.class, intent);
        // The title bar's right button starts the account cancellation, which asks for
        // confirmation in a dialog.
        click(phone, R.id.tv_titlebar_rightbutton);
        // Confirming may end the process, so the click and the wait for HomepageActivity both run
        // inside exitBlocked.
        exitBlocked(() -> {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
            next(phone, HomepageActivity.class);
        });
        // The server no longer knows the account.
        assertNull(server.userId("hal@mail.example"));
    }

    @Test
    public void anEndedSessionSendsTheUserBackToLogin() {
        server.seedUser("ivy@mail.example", "secret1");
        logInByEmail("ivy@mail.example", "secret1");
        user().setToken("ended"); // the server no longer knows this session
        ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
        type(change, R.id.edt_old_password, "secret1");
        type(change, R.id.edt_new_password, "newpass1");
        type(change, R.id.edt_re_password, "newpass1");
        click(change, R.id.btn_confirm);
        // The app's logout prompt is a LoadingDialog; its confirm button leads to the login
        // screen.
        StandIn.waitFor("the logout dialog", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        ((LoadingDialog) ShadowDialog.getLatestDialog()).btnConfirm.performClick();
        Intent intent = next(change, LoginActivity.class);
        // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so no screen of the ended
        // session stays behind.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", user().getUserId());
    }

    @Test
    public void changeTheLanguage() {
        LanguageActivity language = open(LanguageActivity.class, null);
        ListView list = language.findViewById(R.id.languageListView);
        // A ListView in Robolectric has no child rows until populateItems lays them out, so
        // without it getChildAt would return null.
        shadowOf(list).populateItems();
        try {
            list.getChildAt(2).performClick(); // English
            click(language, R.id.tv_right);
            // Confirming the change may exit the process, so it runs inside exitBlocked.
            exitBlocked(() -> ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmView.performClick());
            // The index of the chosen row is what LanguageHelper now stores.
            assertEquals(2, LanguageHelper.getLanguage());
            next(language, HomepageActivity.class);
        } finally {
            // Set back to 3 whatever the outcome, so the stored language does not carry over.
            LanguageHelper.saveLanguage(3);
        }
    }

    @Test
    public void chooseTheServer() throws Exception {
        SelectServerActivity select = open(SelectServerActivity.class, null);
        try {
            click(select, R.id.llayout_really); // saved only; nothing is sent there
            // The choice is stored in the "server" preferences under urlHttp.
            assertEquals("http://api.server.example/api/",
                    MyApplication.getInstance().getSharedPreferences("server", 0).getString("urlHttp", null));
            // ApiConfig.host follows the choice at once.
            assertEquals("api.server.example", ApiConfig.host);
        } finally {
            // StandIn.start() runs again, as in setUp, because this test has moved ApiConfig.host.
            StandIn.start();
        }
    }

    /** The e-mail field and the shown password fields stay text fields (class and variation). */
    @Test
    public void emailAndShownPasswordFieldsKeepTheTextClass() {
        ForgetPasswordActivity retrieve = open(ForgetPasswordActivity.class, null);
        click(retrieve, R.id.btn_select_email);
        ChangePwdActivity change = open(ChangePwdActivity.class, null);
        click(change, R.id.btn_password_show);
        click(change, R.id.btn_repwd_show);
        // The masked class must stay TYPE_CLASS_TEXT for the e-mail field, and for both password
        // fields after they are switched to shown.
        for (EditText field : new EditText[]{retrieve.findViewById(R.id.edt_input),
                change.findViewById(R.id.edt_pwd), change.findViewById(R.id.re_edt_pwd)}) {
            assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType() & InputType.TYPE_MASK_CLASS);
        }
    }

    /** A WeChat account binding a phone from the profile sets the password it enters there. */
    @Test
    public void aWeChatAccountBindsAPhoneWithItsPassword() {
        server.seedUser("wen@mail.example", "secret1");
        logInByEmail("wen@mail.example", "secret1");
        // Marked as a WeChat account only in the local user data, so the phone screen also asks
        // for a password.
        user().setIsWxAccount(true);
        EditPhonelActivity phone = open(EditPhonelActivity.class, null);
        type(phone, R.id.editText_input, "01033334444");
        type(phone, R.id.edt_password, "wxpass1");
        typeSentCode(phone, "01033334444");
        click(phone, R.id.btn_confirm);
        StandIn.waitFor("the phone saved", phone::isFinishing);
        LoginActivity login = loginScreen(null);
        type(login, R.id.edt_phone, "01033334444");
        type(login, R.id.edt_password, "wxpass1");
        click(login, R.id.btn_confirm);
        // Logging in by the new phone with that password proves the server stored both.
        next(login, HomepageActivity.class);
    }
}
