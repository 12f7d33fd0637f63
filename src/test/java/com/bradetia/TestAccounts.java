package com.bradetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Offer;
import com.bradetia.pojo.TenantData;
import com.bradetia.pojo.UserDetailsData;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Accounts for tests: the tenant, users made on the backend replacement, its SMS outbox, pushes and Facebook's
 * answer, and the form steps with the alerts, screens and maps that follow.
 */
public final class TestAccounts {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1000000);

    private TestAccounts() {
    }

    /** Points the app at the backend and stores the data file's tenant, as the launcher does. */
    public static IOUtils withTenant() {
        return withTenant(new TenantData());
    }

    /** The same for a tenant with more fields set; its id becomes the data file's ("2"). */
    public static IOUtils withTenant(TenantData tenant) {
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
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

    /** A call to the backend replacement (path from its root, body a JSON object or null); the reply's text. */
    public static String call(String method, String path, Object body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** A call under api/v1/ as the app makes it; the reply's JSON. */
    public static JsonObject api(String method, String path, Object body, String token) throws Exception {
        return JsonParser.parseString(call(method, "api/v1/" + path, body, token)).getAsJsonObject();
    }

    /** POSTs to users/<action> of the tenant and answers the reply. */
    public static JSONObject post(String action, JSONObject body) throws Exception {
        return post(action, body, "");
    }

    private static JSONObject post(String action, JSONObject body, String token) throws Exception {
        return new JSONObject(call("POST", "api/v1/users/" + action + "?tenant_id=2", body, token));
    }

    /** Signs up a user with an e-mail or a mobile number and a password; answers the token. */
    public static String signUp(String login, String password) throws Exception {
        return signUpReply(login, password).getString("token");
    }

    private static JSONObject signUpReply(String login, String password) throws Exception {
        JSONObject user = new JSONObject().put(login.contains("@") ? "email" : "telephone", login).put("password", password);
        return post("sign_up", new JSONObject().put("user", user)).getJSONObject("response");
    }

    /** Signs up a mobile user, completes the profile with a first name and confirms the code sent. */
    public static void signUpVerified(String mobile, String password, String firstName) throws Exception {
        String token = signUp(mobile, password);
        JSONObject detail = new JSONObject().put("first_name", firstName).put("last_name", "Test");
        post("profile", new JSONObject().put("user_detail", detail), token);
        post("confirm_otp", new JSONObject().put("user", new JSONObject().put("otp", lastCode(mobile))), token);
    }

    /** Signs up a new e-mail user and stores it as log-in does. */
    public static UserDetailsData signIn() throws Exception {
        return signIn(newEmail());
    }

    /** Signs up a new user (e-mail or mobile) with password "secret1" and stores it as log-in does. */
    public static UserDetailsData signIn(String login) throws Exception {
        return signIn(login, "secret1");
    }

    /**
     * Signs up a new user (e-mail or mobile) with this password and stores user, token and type "" as log-in
     * does, after the tenant if none is stored yet.
     */
    public static UserDetailsData signIn(String login, String password) throws Exception {
        UserDetailsData user = new Gson().fromJson(signUpReply(login, password).toString(), UserDetailsData.class);
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        if (ioUtils.getTenant() == null) {
            withTenant();
        }
        ioUtils.setUser(user);
        ioUtils.setUserType("");
        ioUtils.setToken(user.getToken());
        return user;
    }

    /** The server's reply to a log-in with these credentials. */
    public static JSONObject logIn(String login, String password) throws Exception {
        JSONObject user = new JSONObject().put("login", login).put("password", password);
        return post("login", new JSONObject().put("user", user));
    }

    /** Activates the user's card at a shop, as a shop's details do; returns the card. */
    public static JsonObject activate(String token, String shopId) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("shop_id", shopId);
        JsonObject body = new JsonObject();
        body.add("user_card", card);
        return api("POST", "user_cards/activate?tenant_id=2", body, token).getAsJsonObject("response");
    }

    /** The card with its transactions as the server keeps it. */
    public static JsonObject card(String token, int id) throws Exception {
        return api("GET", "user_cards/" + id + "?tenant_id=2", null, token).getAsJsonObject("response");
    }

    /** An offer of the offer list, as the app reads it. */
    public static Offer offer(int id) throws Exception {
        for (JsonElement offer : api("GET", "offers?tenant_id=2&language_code=en", null, "").getAsJsonArray("response")) {
            if (offer.getAsJsonObject().get("offer_id").getAsInt() == id) {
                return new Gson().fromJson(offer, Offer.class);
            }
        }
        return null;
    }

    /** Makes Facebook's log-in answer with this e-mail and the id "fb-" + e-mail. */
    public static void facebookUser(String email) {
        System.setProperty("facebook.id", "fb-" + email);
        System.setProperty("facebook.email", email);
    }

    /** Forgets Facebook's answer and the sign-up's Facebook state. */
    public static void forgetFacebook() {
        System.clearProperty("facebook.id");
        System.clearProperty("facebook.email");
        IOUtils.is_new_user = false;
        IOUtils.fromWhere = "";
    }

    /** Delivers a push as the platform does: an Intent to the service, its extras the message data. */
    public static void push(String id, String offerId, String title, String body, String image) {
        Intent intent = new Intent();
        intent.putExtra("noti_id", id);
        if (offerId != null) {
            intent.putExtra("offer_id", offerId);
            intent.putExtra("offer_url", image);
            intent.putExtra("offer_end_date", "2026-12-31");
        } else if (image != null) {
            intent.putExtra("image_url", image);
        }
        intent.putExtra("title", title);
        intent.putExtra("body", body);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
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
        return new JSONArray(call("GET", "outbox", null, ""));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** The latest alert's message; "" when there is none or it is a progress dialog. */
    public static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof ProgressDialog ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits until an alert with this message is showing. */
    public static void waitForAlert(final String message) throws Exception {
        TestBackend.waitFor(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
        });
    }

    /** Clicks a view and answers the message of the alert that follows (after Volley's reply, if any). */
    public static String clickForAlert(Activity activity, int id) throws Exception {
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return alert();
    }

    /** Clicks a view and answers the next activity the app starts. */
    public static Intent clickForStart(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The map of the screen's R.id.map fragment, once it is handed out. */
    public static GoogleMap map(FragmentActivity activity) throws Exception {
        final List<GoogleMap> maps = new ArrayList<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(maps::add);
        TestBackend.waitFor(() -> !maps.isEmpty());
        return maps.get(0);
    }
}
