// Replacement of the app's backend: a small HTTP server (JDK httpserver + Gson) with the app's endpoints.
package com.bradetia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The backend the app talks to. State lives in memory, loaded from a JSON data file; accounts,
 * tokens, one-time codes and the SMS outbox are in {@link Accounts}, the town's content in
 * {@link Catalogue}. Start it with {@link #start(int, Path)} or run {@link #main(String[])}.
 */
public class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final Accounts accounts;
    private final Catalogue catalogue;

    private BackendServer(int port, Path dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        data = expandBase(data, baseUrl).getAsJsonObject();
        accounts = new Accounts(data);
        Path folder = dataFile.toAbsolutePath().getParent();
        catalogue = new Catalogue(data, accounts, baseUrl, folder);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
    }

    /** Starts a server on the port (0 = a free one) with the state of the data file. */
    public static BackendServer start(int port, Path dataFile) throws IOException {
        BackendServer backend = new BackendServer(port, dataFile);
        backend.server.start();
        return backend;
    }

    /** The data file named by the system property bradetia.data, else the one beside the sources. */
    public static Path defaultDataFile() {
        return Paths.get(System.getProperty("bradetia.data", "stubs/server/data.json"));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Whether a call is being answered right now. */
    public boolean busy() {
        return ((ThreadPoolExecutor) executor).getActiveCount() > 0;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Runs alone: {@code BackendServer [port] [data file]}, port 8080 by default. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : defaultDataFile();
        BackendServer backend = start(port, data);
        System.out.println("Backend replacement serving " + data + " at " + backend.baseUrl());
    }

    // ---- HTTP plumbing ----

    /** One request as the handlers see it. */
    static final class Call {
        String method;
        String[] path;
        final Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token = "";

        String param(String key) {
            String value = query.get(key);
            return value == null ? "" : value;
        }
    }

    /** One answer: HTTP status and a JSON body, or raw bytes. */
    static final class Reply {
        final int http;
        final JsonElement json;
        final byte[] raw;
        final String type;

        Reply(int http, JsonElement json) {
            this(http, json, null, "application/json; charset=utf-8");
        }

        Reply(int http, JsonElement json, byte[] raw, String type) {
            this.http = http;
            this.json = json;
            this.raw = raw;
            this.type = type;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getRawPath();
            String[] raw = path.replaceAll("^/+|/+$", "").split("/");
            call.path = new String[raw.length];
            for (int i = 0; i < raw.length; i++) {
                call.path[i] = decode(raw[i]);
            }
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq < 0) {
                        call.query.put(decode(pair), "");
                    } else {
                        call.query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    }
                }
            }
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                call.body = JsonParser.parseString(body).getAsJsonObject();
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null) {
                call.token = auth.replaceFirst("(?i)^Bearer\\s+", "").trim();
            }
            synchronized (this) {
                reply = route(call);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, fail(500, "server_error"));
        }
        byte[] bytes = reply.raw != null ? reply.raw : GSON.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.http, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(Call call) {
        String[] p = call.path;
        String joined = String.join("/", p);
        if (joined.equals("outbox") && call.method.equals("GET")) {
            return new Reply(200, accounts.outbox());
        }
        if (joined.equals("api/tenants/get_tenant") || joined.equals("tenants/get_tenant")) {
            return catalogue.tenant(call);
        }
        if (joined.equals("api/v0/locations/1-32911/forecast")) {
            return catalogue.forecast();
        }
        // Requests on the path of Google's Distance Matrix API are answered here without any API
        // key, while the real service refuses a call that has no valid key.
        if (joined.equals("maps/api/distancematrix/json")) {
            return catalogue.distanceMatrix(call);
        }
        if (p.length == 2 && p[0].equals("gpx")) {
            return catalogue.gpx(p[1]);
        }
        if (p.length < 3 || !p[0].equals("api") || !p[1].equals("v1")) {
            return notFound();
        }
        String tenantId = call.query.get("tenant_id");
        if (tenantId != null && !tenantId.equals(catalogue.tenantId())) {
            return new Reply(404, fail(404, "tenant_not_found"));
        }
        String area = p[2];
        String rest = p.length > 3 ? p[3] : "";
        switch (area) {
            case "users":
                if (p.length != 4) {
                    return notFound();
                }
                return rest.equals("postal_code") ? catalogue.postalCode(call) : accounts.route(rest, call);
            case "labels":
                return catalogue.labels();
            case "languages":
                return catalogue.languages();
            case "app_version":
                return catalogue.appVersion(call);
            case "interests":
                return rest.equals("save") ? catalogue.saveInterests(call) : catalogue.interests(call);
            case "shops":
                return rest.equals("by_category") ? catalogue.shopsByCategory(call) : catalogue.searchShops(call);
            case "places":
                if (rest.equals("by_business_type") && p.length == 5) {
                    return catalogue.placesByBusinessType(p[4], call);
                }
                return p.length == 4 ? catalogue.place(rest, call) : notFound();
            case "parkings":
                return catalogue.parkings(call);
            case "favourites":
                return catalogue.favourites(rest, call);
            case "events":
                return rest.equals("search") ? catalogue.searchEvents(call) : catalogue.events(call);
            case "offers":
                return catalogue.offers(rest, call);
            case "user_cards":
                return catalogue.cards(rest, call);
            case "notifications":
                return catalogue.notification(rest);
            case "categories":
                return catalogue.trailCategories();
            case "trails":
                return catalogue.trails(p, call);
            default:
                return notFound();
        }
    }

    // ---- JSON helpers shared by the handlers ----

    static Reply notFound() {
        return new Reply(404, fail(404, "not_found"));
    }

    /** A success body: {status:true, code:200, message_code, response}. */
    static JsonObject ok(String messageCode, JsonElement response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("code", 200);
        reply.addProperty("message_code", messageCode);
        if (response != null) {
            reply.add("response", response);
        }
        return reply;
    }

    /** A failure body: {status:false, code, message_code, response:{}}. */
    static JsonObject fail(int code, String messageCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", false);
        reply.addProperty("code", code);
        reply.addProperty("message_code", messageCode);
        reply.add("response", new JsonObject());
        return reply;
    }

    static Reply okReply(String messageCode, JsonElement response) {
        return new Reply(200, ok(messageCode, response));
    }

    /** A refused request the app handles itself: HTTP 200 with status false. */
    static Reply failReply(int code, String messageCode) {
        return new Reply(200, fail(code, messageCode));
    }

    /** The text of a member, "" when it is missing or null. */
    static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    static JsonObject child(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    /** A number written as text, or null when it is none. */
    static Double number(String text) {
        try {
            double value = Double.parseDouble(text.trim());
            return Double.isNaN(value) ? null : value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A copy of a data record without the server's own members (names starting with "_"). */
    static JsonObject open(JsonObject record) {
        JsonObject copy = new JsonObject();
        for (Entry<String, JsonElement> member : record.entrySet()) {
            if (!member.getKey().startsWith("_")) {
                copy.add(member.getKey(), member.getValue().deepCopy());
            }
        }
        return copy;
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static JsonElement expandBase(JsonElement element, String base) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Entry<String, JsonElement> member : element.getAsJsonObject().entrySet()) {
                copy.add(member.getKey(), expandBase(member.getValue(), base));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(expandBase(item, base));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return new JsonPrimitive(element.getAsString().replace("{base}", base));
        }
        return element;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
