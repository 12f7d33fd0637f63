package com.bradetia.Activity;

import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Offer;
import com.bradetia.pojo.TenantData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/** The tenant the start stores, and a new signed-in user as log-in stores it, for the offer and card tests. */
final class CardTestUser {
    final String token;

    private CardTestUser(String token) {
        this.token = token;
    }

    /** Stores the tenant as the start does; nobody is signed in. */
    static IOUtils tenant() {
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        TenantData tenant = new TenantData();
        tenant.setTenant_id("2");
        ioUtils.setTenant(tenant);
        return ioUtils;
    }

    /** Signs up a new user on the backend and stores its session as LoginScreenActivity does. */
    static CardTestUser signIn() throws Exception {
        IOUtils ioUtils = tenant();
        JsonObject user = new JsonObject();
        user.addProperty("email", UUID.randomUUID() + "@mail.example");
        user.addProperty("password", "secret1");
        JsonObject body = new JsonObject();
        body.add("user", user);
        CardTestUser signedIn = new CardTestUser(call("POST", "users/sign_up", body, "")
                .getAsJsonObject("response").get("token").getAsString());
        ioUtils.setUserType("");
        ioUtils.setToken(signedIn.token);
        return signedIn;
    }

    /** Activates the user's card at a shop, as a shop's details do; returns the card. */
    JsonObject activate(String shopId) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("shop_id", shopId);
        JsonObject body = new JsonObject();
        body.add("user_card", card);
        return call("POST", "user_cards/activate?tenant_id=2", body, token).getAsJsonObject("response");
    }

    /** The card with its transactions as the server keeps it. */
    JsonObject card(int id) throws Exception {
        return call("GET", "user_cards/" + id + "?tenant_id=2", null, token).getAsJsonObject("response");
    }

    /** An offer of the offer list, as the app reads it. */
    static Offer offer(int id) throws Exception {
        for (JsonElement offer : call("GET", "offers?tenant_id=2&language_code=en", null, "").getAsJsonArray("response")) {
            if (offer.getAsJsonObject().get("offer_id").getAsInt() == id) {
                return new Gson().fromJson(offer, Offer.class);
            }
        }
        return null;
    }

    static JsonObject call(String method, String path, JsonObject body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.SERVER.baseUrl() + "api/v1/" + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", token);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(scanner.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
