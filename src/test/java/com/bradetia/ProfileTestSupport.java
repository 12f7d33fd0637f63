package com.bradetia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.TenantData;
import com.bradetia.pojo.UserDetailsData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** Signs users up on the backend replacement and stores them in the app the way log-in does. */
public final class ProfileTestSupport {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 5000000));

    private ProfileTestSupport() {
    }

    /** An 8-digit telephone number that no other user of this JVM has. */
    public static String newTelephone() {
        return String.format("4%07d", NEXT.incrementAndGet());
    }

    /** Stores the tenant of the data file, as the launcher does. */
    public static IOUtils storeTenant() {
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        ioUtils.setTenant(new Gson().fromJson("{\"tenant_id\":\"2\"}", TenantData.class));
        return ioUtils;
    }

    /** Signs up a new user ("telephone" or "email" key) and stores user, token and type "" as log-in does. */
    public static UserDetailsData signIn(String key, String contact) throws Exception {
        JsonObject reply = call("POST", "api/v1/users/sign_up?tenant_id=2",
                "{\"user\":{\"" + key + "\":\"" + contact + "\",\"password\":\"secret1\"}}").getAsJsonObject();
        UserDetailsData user = new Gson().fromJson(reply.get("response"), UserDetailsData.class);
        IOUtils ioUtils = storeTenant();
        ioUtils.setUser(user);
        ioUtils.setUserType("");
        ioUtils.setToken(user.getToken());
        return user;
    }

    /** The code of the last message that the server "sent" to the target. */
    public static String lastCode(String target) throws Exception {
        String code = null;
        for (JsonElement message : call("GET", "outbox", null).getAsJsonArray()) {
            if (message.getAsJsonObject().get("to").getAsString().equals(target)) {
                code = message.getAsJsonObject().get("text").getAsString().replaceAll("\\D", "");
            }
        }
        return code;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits until an alert with this message is showing. */
    public static void waitForAlert(final String message) throws Exception {
        TestBackend.waitFor(() -> {
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            return alert != null && alert.isShowing() && message.equals(shadowOf(alert).getMessage().toString());
        });
    }

    private static JsonElement call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in);
        }
    }
}
