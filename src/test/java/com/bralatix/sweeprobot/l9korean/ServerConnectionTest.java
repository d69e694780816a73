/*
 * Robolectric tests that drive the app's own HTTP and socket clients against a StandInServer,
 * which StandIn.start creates fresh before each test. call turns the asynchronous RetrofitClient
 * subscription into a blocking result by running the main looper until a callback stores a value.
 * logIn builds on call and stores the session in the application and its preferences, so later
 * requests and the socket carry that user's token. The tests cover registration with a mailed
 * code, that the RetrofitClient log never shows the password hash or e-mail, socket login before
 * and after a second login replaces the token, and a socket message split across two writes.
 */
package com.bralatix.sweeprobot.l9korean;

import android.app.Dialog;
import android.widget.TextView;

import com.bralatix.sweeprobot.l9korean.JavaBean.LoginData;
import com.bralatix.sweeprobot.l9korean.JavaBean.UserData;
import com.bralatix.sweeprobot.l9korean.Module.Application.MyApplication;
import com.bralatix.sweeprobot.l9korean.Module.Homepage.ContactClientActivity;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.ApiRequest;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.HttpResponse;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.RetrofitClient;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.AccountRequests;
import com.bralatix.sweeprobot.l9korean.Network.HttpConnect.api.UserRequests;
import com.bralatix.sweeprobot.l9korean.Network.SocketConnect.SocketResponse;
import com.bralatix.sweeprobot.l9korean.Widget.dialog.LoadingDialog;
import com.bralatix.sweeprobot.l9korean.util.PasswordHasher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import rx.Subscriber;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The stand-in server answers the app's own HTTP requests (AccountRequests, RetrofitClient)
 * and its socket login (TcpSocketClient, started through MyApplication.getSocket as the home page does).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // StandIn.start stops the previous server, rebinds the same ports and resets the app's
        // static state; the tests use this field to seed users and read codes and session counts.
        server = StandIn.start();
    }

    /** Subscribes as BaseActivity does (RetrofitClient.subscribe) and waits for the reply envelope. */
    static HttpResponse<?> call(ApiRequest request) {
        // A single slot holds either the response or the Throwable, so the wait below needs only
        // one non-null check, whichever callback fires.
        AtomicReference<Object> reply = new AtomicReference<>();
        RetrofitClient.getInstance().subscribe(request.getObservable(), new Subscriber<HttpResponse<?>>() {
            @Override
            public void onNext(HttpResponse<?> response) {
                reply.set(response);
            }

            @Override
            public void onError(Throwable e) {
                reply.set(e);
            }

            @Override
            public void onCompleted() {
            }
        });
        // waitFor idles the main looper every 20 ms for at most ten seconds and fails with the
        // method name on timeout.
        StandIn.waitFor(request.getMethodName(), () -> reply.get() != null);
        // Transport failures become an AssertionError that keeps the cause. An error envelope such
        // as E02000 still arrives through onNext and is returned, so callers check getCode
        // themselves.
        if (reply.get() instanceof Throwable) {
            throw new AssertionError(request.getMethodName() + " failed", (Throwable) reply.get());
        }
        return (HttpResponse<?>) reply.get();
    }

    /** Logs in through AccountRequests and keeps the session as LoginActivity does. */
    static UserData logIn(String email, String password) {
        HttpResponse<?> reply = call(new AccountRequests().requestLogin(null, email, password));
        // The server's message is the assertion text, so a refused login shows its reason.
        assertEquals(reply.getMessage(), "N00000", reply.getCode());
        LoginData login = (LoginData) reply.getData();
        // The server's userInfo JSON leaves out the key, IV and token, which travel only inside
        // loginToken. They are unpacked here, and the first test's length checks rely on this.
        login.analysisLoginToken();
        UserData user = login.getUserInfo();
        // The session is kept both in preferences and on the application object; SharedPartsTest
        // checks that both are cleared on logout.
        user.saveToSharePreferences(MyApplication.getInstance());
        MyApplication.getInstance().setUserData(user);
        return user;
    }

    @Test
    public void registersWithTheMailedCodeAndLogsInWithTheUsersKeys() {
        String email = "new.user@example.com";
        AccountRequests accounts = new AccountRequests();
        // "1" is the registering type: HttpApi.sendCode refuses it for an existing account, and it
        // records a new code in the store.
        assertEquals("N00000", call(accounts.requestVerifyEmailCode(email, "1")).getCode());
        // No mail is sent; lastCode reads back the code the server just generated for this
        // address.
        HttpResponse<?> registered = call(accounts.requestRegister(null, email, "secret1", server.lastCode(email)));
        assertEquals(registered.getMessage(), "N00000", registered.getCode());

        UserData user = logIn(email, "secret1");
        assertEquals(server.userId(email), user.getUserId());
        // Crypto.randomKey hands out 16 characters for both the key and the IV.
        assertEquals(16, user.getAesKEY().length());
        assertEquals(16, user.getAesIV().length());
        assertTrue(user.getToken().length() > 0);

        // Later requests carry RetrofitClient.getEncryptedToken (the user's key and IV); the server accepts it.
        HttpResponse<?> info = call(UserRequests.getUserInfo(user.getUserId()));
        assertEquals(info.getMessage(), "N00000", info.getCode());
        assertEquals(email, ((UserData) info.getData()).getEmail());
    }

    @Test
    public void theRequestLogKeepsNoPasswordOrAccountData() {
        // seedUser creates the account directly, without the code flow.
        server.seedUser("quiet@example.com", "secret1");
        logIn("quiet@example.com", "secret1");
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag("RetrofitClient");
        // Without this check the loop below would pass vacuously if nothing was logged under the
        // tag.
        assertFalse(lines.isEmpty());
        for (ShadowLog.LogItem line : lines) { // the password goes in the query, the e-mail comes back in the body
            // The hash is applied twice because that is the form in which Crypto's notes say the
            // password is sent.
            assertFalse(line.msg, line.msg.contains(PasswordHasher.hash(PasswordHasher.hash("secret1"))) || line.msg.contains("quiet@example.com"));
        }
    }

    @Test
    public void socketLoginIsAcceptedWithTheSessionTokenAndRefusedWithAStaleOne() {
        String email = "owner@example.com";
        server.seedUser(email, "secret1");
        logIn(email, "secret1");
        Robolectric.buildActivity(ContactClientActivity.class).setup();
        MyApplication.getInstance().getSocket();
        // socketSessions counts the server's open socket logins for the account.
        StandIn.waitFor("the socket login", () -> server.socketSessions(email) > 0);

        // Logging in again elsewhere gives the account a new token; this phone's socket login is now refused.
        call(new AccountRequests().requestLogin(null, email, "secret1"));
        // The accepted connection is closed first, so the next getSocket performs a fresh login
        // with the now-stale token.
        MyApplication.getInstance().closeSocket();
        StandIn.waitFor("the socket to close", () -> server.socketSessions(email) == 0);
        MyApplication.getInstance().getSocket();
        // The refusal surfaces as a LoadingDialog, the same logout dialog BaseActivity shows for
        // E03000.
        StandIn.waitFor("the logout notice", () -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(notice.getContext().getString(R.string.account_logout),
                ((TextView) notice.findViewById(R.id.tv_dialog_content)).getText().toString());
        // The refused login must leave no session open on the server.
        assertEquals(0, server.socketSessions(email));
    }

    /**
     * The default posting mode of EventBus delivers on the thread that posts, so the list must be
     * safe to read from the test thread.
     */
    public static class Received {
        final List<SocketResponse> messages = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(SocketResponse message) {
            messages.add(message);
        }
    }

    @Test
    public void aMessageSplitAcrossTwoReadsArrivesWhole() throws Exception {
        server.seedUser("split@example.com", "secret1");
        logIn("split@example.com", "secret1");
        // Stopping the server frees DEFAULT_TCP_PORT for the relay. The login above runs first
        // because it needs the HTTP side.
        server.stop(); // a relay that sends its two messages cut in the middle of the second
        Received received = new Received();
        // Registering before getSocket ensures no message is missed. StandIn.start has given this
        // test a fresh default bus.
        EventBus.getDefault().register(received);
        String both = "{\"infoType\":20001,\"message\":\"ok\",\"data\":{\"battery\":81}}#\t#"
                + "{\"infoType\":20002,\"message\":\"ok\",\"data\":{\"map\":\"abc\"}}#\t#";
        // The cut falls inside the second message: the first write carries message one whole plus
        // the start of message two up to its data field.
        int cut = both.indexOf("\"data\":{\"map");
        try (ServerSocket relay = new ServerSocket(StandInServer.DEFAULT_TCP_PORT, 50, InetAddress.getLoopbackAddress())) {
            MyApplication.getInstance().getSocket();
            try (Socket phone = relay.accept()) {
                OutputStream out = phone.getOutputStream();
                out.write(both.substring(0, cut).getBytes(StandardCharsets.UTF_8));
                out.flush();
                // The pause lets the client read the first part on its own before the rest
                // arrives.
                Thread.sleep(300);
                out.write(both.substring(cut).getBytes(StandardCharsets.UTF_8));
                out.flush();
                StandIn.waitFor("both messages", () -> received.messages.size() == 2);
            }
        }
        // The second message parses only if the client kept the partial text and joined it to the
        // next read.
        assertEquals(20002, received.messages.get(1).getInfoType());
        assertEquals("abc", ((Map<?, ?>) received.messages.get(1).getData()).get("map"));
    }
}
