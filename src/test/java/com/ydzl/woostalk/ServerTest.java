package com.ydzl.woostalk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import quateza.lww.com.xipin.HomeActivity;
import quateza.lww.com.xipin.activity.LoginActivity;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh replacement server on the port of R.string.server_base_url.
 * Test classes share one server per JVM; each test starts from an empty store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.ensureStarted(Uri.parse(base()).getPort());
        server.reset();
        // the app's process-wide IM state starts as in a new process: earlier tests leave sessions,
        // quiet hours, turned-off pokes and watchers of their screens behind
        io.rong.imlib.RongIMClient.getInstance().reset();
        quateza.lww.com.xipin.utils.ImManager.getInstance().setPokeEnabled(true);
    }

    /** Lets the replies to this test's requests arrive within it: one landing in the next test's set-up breaks it. */
    @After
    public void awaitReplies() throws InterruptedException {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        long deadline = System.currentTimeMillis() + 10000;
        boolean quiet;
        do {
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle(); // a reply handled here may send the next request
            quiet &= calls.runningCallsCount() + calls.queuedCallsCount() == 0;
            assertTrue("replies still awaited", quiet || System.currentTimeMillis() < deadline);
            if (!quiet) Thread.sleep(10);
        } while (!quiet);
    }

    private static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
    }

    /** Billing never answers paid: a test that needs a member writes the membership into the server's store. */
    protected void makeMember(String userAccountId) {
        synchronized (server.store()) {
            server.store().memberships.put(userAccountId, System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        }
    }

    /** Registers an account the way the app does (SMS code, then register) and returns the reply. */
    protected String registerUser(String phone, String password) throws Exception {
        call("POST", "userAccount/sendSms", "telphone=" + phone, "application/x-www-form-urlencoded");
        return call("POST", "userAccount/register", "{\"username\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"telphone\":\"" + phone + "\",\"region\":\"86\",\"tryCode\":\"" + server.smsCodeFor(phone) + "\"}",
                "application/json");
    }

    /** Registers and logs in over HTTP, then keeps the login the way LoginFragment does. */
    protected String signIn(String phone, String password) throws Exception {
        registerUser(phone, password);
        String login = call("POST", "userAccount/login", "{\"username\":\"" + phone + "\",\"password\":\"" + password + "\"}",
                "application/json");
        app.util.SessionManager.getInstance().saveUserInfo(login);
        return login;
    }

    /** Logs in on the login screen as a user does and opens the home screen it starts once the IM connection is made. */
    protected HomeActivity logInOnScreen(String phone, String password) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.cet_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.cet_login_password)).setText(password);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    protected String call(String method, String path, String body, String type) throws Exception {
        return callAs(null, method, path, body, type);
    }

    /** The account id in a login reply. */
    protected static String uid(String login) {
        try {
            return new org.json.JSONObject(login).getJSONObject("userInfo").getString("userAccountId");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The session token in a login reply. */
    protected static String token(String login) {
        try {
            return new org.json.JSONObject(login).getString("loginToken");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Makes the two signed-in users friends: each asks the other. */
    protected void befriend(String loginA, String loginB) throws Exception {
        String a = uid(loginA);
        String b = uid(loginB);
        callAs(token(loginA), "POST", "friend/addFriend",
                "{\"fromUserAccountId\":\"" + a + "\",\"toUserAccountId\":\"" + b + "\"}", "application/json");
        callAs(token(loginB), "POST", "friend/addFriend",
                "{\"fromUserAccountId\":\"" + b + "\",\"toUserAccountId\":\"" + a + "\"}", "application/json");
    }

    protected String callAs(String token, String method, String path, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestMethod(method);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
