package com.bradetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.TenantData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Accounts for tests: the tenant, users made on the backend replacement, its SMS outbox, and the form steps. */
public final class TestAccounts {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1000000);

    private TestAccounts() {
    }

    /** Points the app at the backend and stores the data file's tenant, as the launcher does. */
    public static IOUtils withTenant() {
        TestBackend.SERVER.port();
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        TenantData tenant = new TenantData();
        tenant.setTenant_id("2");
        ioUtils.setTenant(tenant);
        return ioUtils;
    }

    public static String newEmail() {
        return "user" + NEXT.incrementAndGet() + "@mail.example";
    }

    public static String newMobile() {
        return String.valueOf(40000000 + NEXT.incrementAndGet() % 10000000);
    }

    /** POSTs to users/<action> of the tenant and answers the reply. */
    public static JSONObject post(String action, JSONObject body) throws Exception {
        return post(action, body, "");
    }

    private static JSONObject post(String action, JSONObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl()
                + "api/v1/users/" + action + "?tenant_id=2").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Authorization", token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(read(connection.getInputStream()));
    }

    /** Signs up a user with an e-mail or a mobile number and a password; answers the token. */
    public static String signUp(String login, String password) throws Exception {
        JSONObject user = new JSONObject().put(login.contains("@") ? "email" : "telephone", login).put("password", password);
        return post("sign_up", new JSONObject().put("user", user)).getJSONObject("response").getString("token");
    }

    /** Signs up a mobile user, completes the profile with a first name and confirms the code sent. */
    public static void signUpVerified(String mobile, String password, String firstName) throws Exception {
        String token = signUp(mobile, password);
        JSONObject detail = new JSONObject().put("first_name", firstName).put("last_name", "Test");
        post("profile", new JSONObject().put("user_detail", detail), token);
        post("confirm_otp", new JSONObject().put("user", new JSONObject().put("otp", lastCode(mobile))), token);
    }

    /** The server's reply to a log-in with these credentials. */
    public static JSONObject logIn(String login, String password) throws Exception {
        JSONObject user = new JSONObject().put("login", login).put("password", password);
        return post("login", new JSONObject().put("user", user));
    }

    /** The number of messages in the SMS outbox. */
    public static int outboxSize() throws Exception {
        return outbox().length();
    }

    /** The code of the last message the outbox holds for a recipient. */
    public static String lastCode(String to) throws Exception {
        JSONArray outbox = outbox();
        for (int i = outbox.length() - 1; i >= 0; i--) {
            if (outbox.getJSONObject(i).getString("to").equals(to)) {
                return outbox.getJSONObject(i).getString("text").replaceAll("\\D", "");
            }
        }
        throw new AssertionError("no code sent to " + to);
    }

    private static JSONArray outbox() throws Exception {
        return new JSONArray(read(new URL(TestBackend.SERVER.baseUrl() + "outbox").openStream()));
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view and answers the message of the alert that follows (after Volley's reply, if any). */
    public static String clickForAlert(Activity activity, int id) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Clicks a view and answers the next activity the app starts. */
    public static Intent clickForStart(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
