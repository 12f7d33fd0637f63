// Replacement of the app's backend: the town's content (tenant, labels, shops, events, offers, cards, trails, weather).
package com.bradetia.server;

import com.bradetia.server.Accounts.Card;
import com.bradetia.server.Accounts.User;
import com.bradetia.server.BackendServer.Call;
import com.bradetia.server.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import static com.bradetia.server.BackendServer.array;
import static com.bradetia.server.BackendServer.child;
import static com.bradetia.server.BackendServer.distanceKm;
import static com.bradetia.server.BackendServer.failReply;
import static com.bradetia.server.BackendServer.notFound;
import static com.bradetia.server.BackendServer.number;
import static com.bradetia.server.BackendServer.okReply;
import static com.bradetia.server.BackendServer.open;
import static com.bradetia.server.BackendServer.str;

/** The town's content from the data file, and the per-user state kept on it. */
class Catalogue {

    private static final String[] DAYS = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    private static final int BUSINESS_RESTAURANT = 2;
    private static final double NEARBY_TRAILS_KM = 50;
    private static final int DASHBOARD_OFFERS = 5;

    private final JsonObject data;
    private final Accounts accounts;
    private final String baseUrl;
    private final Path folder;
    private final JsonObject tenant;
    private final Map<String, JsonObject> shops = new LinkedHashMap<>();
    private final Map<String, JsonObject> trails = new LinkedHashMap<>();
    private final Random random = new Random();
    private int nextCardId = 1;

    Catalogue(JsonObject data, Accounts accounts, String baseUrl, Path folder) {
        this.data = data;
        this.accounts = accounts;
        this.baseUrl = baseUrl;
        this.folder = folder;
        this.tenant = child(data, "tenant");
        for (JsonElement shop : array(data, "shops")) {
            shops.put(str(shop.getAsJsonObject(), "shop_id"), shop.getAsJsonObject());
        }
        for (JsonElement trail : array(data, "trails")) {
            trails.put(str(trail.getAsJsonObject(), "trail_id"), trail.getAsJsonObject());
        }
    }

    String tenantId() {
        return str(tenant, "tenant_id");
    }

    // ---- start: tenant, labels, languages, app version, postcodes ----

    Reply tenant(Call call) {
        String pkg = str(child(call.body, "tenant"), "tenant_package_android");
        if (!pkg.equals(str(tenant, "tenant_package_android"))) {
            return failReply(404, "tenant_not_found");
        }
        return okReply("tenant_success", open(tenant));
    }

    /** Every label as rows of language code, English key and text. */
    Reply labels() {
        JsonArray rows = new JsonArray();
        for (Entry<String, JsonElement> label : child(data, "labels").entrySet()) {
            for (Entry<String, JsonElement> text : label.getValue().getAsJsonObject().entrySet()) {
                JsonObject row = new JsonObject();
                row.addProperty("language_code", text.getKey());
                row.addProperty("label_id", label.getKey());
                row.addProperty("label_name", text.getValue().getAsString());
                rows.add(row);
            }
        }
        return okReply("labels_success", rows);
    }

    Reply languages() {
        return okReply("languages_success", array(data, "languages").deepCopy());
    }

    /**
     * The latest app version, with the highest priority of the versions newer than the caller's
     * build ("low" when none is newer); a call with a token that is no longer valid gets code 401.
     */
    Reply appVersion(Call call) {
        if (accounts.staleToken(call)) {
            return failReply(401, "not_authorized");
        }
        Double installed = number(str(call.body, "user_build_version"));
        List<String> priorities = Arrays.asList("low", "medium", "high");
        String latest = "";
        String priority = "low";
        for (JsonElement element : array(data, "app_versions")) {
            JsonObject version = element.getAsJsonObject();
            Double code = number(str(version, "version_code"));
            if (code == null) {
                continue;
            }
            if (latest.isEmpty() || code > number(latest)) {
                latest = str(version, "version_code");
            }
            if ((installed == null || code > installed) && priorities.indexOf(str(version, "priority")) > priorities.indexOf(priority)) {
                priority = str(version, "priority");
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("version_code", latest);
        response.addProperty("priority", priority);
        return okReply("app_version_success", response);
    }

    Reply postalCode(Call call) {
        String city = str(child(data, "postcodes"), str(call.body, "postcode"));
        if (city.isEmpty()) {
            return failReply(404, "get_city_record_not_found");
        }
        JsonObject response = new JsonObject();
        response.addProperty("postcode", str(call.body, "postcode"));
        response.addProperty("city", city);
        return okReply("get_city_success", response);
    }

    // ---- interests and category counts ----

    Reply interests(Call call) {
        User user = accounts.userOf(call);
        String lang = language(call);
        JsonArray categories = new JsonArray();
        for (JsonElement element : array(data, "categories")) {
            JsonObject category = element.getAsJsonObject();
            String id = str(category, "category_id");
            int count = 0;
            for (JsonObject shop : shops.values()) {
                count += ids(shop, "_category_ids").contains(id) ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("category_id", id);
            row.addProperty("category_name", categoryName(id, lang));
            row.addProperty("business_type_id", str(category, "business_type_id"));
            row.addProperty("is_active", true);
            row.addProperty("is_selected", user != null && user.interestCategories.contains(id));
            row.addProperty("count", String.valueOf(count));
            categories.add(row);
        }
        JsonArray brands = new JsonArray();
        for (JsonElement element : array(data, "brands")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            row.addProperty("is_selected", user != null && user.interestBrands.contains(str(row, "brand_id")));
            brands.add(row);
        }
        int restaurants = 0;
        for (JsonObject shop : shops.values()) {
            restaurants += businessType(shop) == BUSINESS_RESTAURANT ? 1 : 0;
        }
        JsonObject response = new JsonObject();
        response.addProperty("restaurant_count", String.valueOf(restaurants));
        response.addProperty("event_count", String.valueOf(array(data, "events").size()));
        response.add("master_categegories", categories);
        response.add("master_brands", brands);
        return okReply("user_interests_list_success", response);
    }

    Reply saveInterests(Call call) {
        User user = accounts.userOf(call);
        if (user == null) {
            return Accounts.unauthorized();
        }
        JsonObject interest = child(call.body, "user_interest");
        user.interestCategories.clear();
        for (JsonElement id : array(interest, "master_category_ids")) {
            if (!categoryName(id.getAsString(), "en").isEmpty() && !user.interestCategories.contains(id.getAsString())) {
                user.interestCategories.add(id.getAsString());
            }
        }
        user.interestBrands.clear();
        for (JsonElement id : array(interest, "master_brand_ids")) {
            if (!brandName(id.getAsString()).isEmpty() && !user.interestBrands.contains(id.getAsString())) {
                user.interestBrands.add(id.getAsString());
            }
        }
        return okReply("user_interests_save_success", null);
    }

    // ---- shops, places, parking, favourites ----

    /** Keyword search over shops; business type narrows it, a position sorts it by distance. */
    Reply searchShops(Call call) {
        JsonObject query = child(call.body, "shop");
        String type = str(query, "business_type_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if ((type.isEmpty() || type.equals(String.valueOf(businessType(shop))))
                    && matchesShop(shop, str(query, "keyword"))) {
                found.add(shop);
            }
        }
        return okReply("shop_search_success", placeList(found, call, str(query, "latitude"), str(query, "longitude")));
    }

    Reply shopsByCategory(Call call) {
        String category = str(call.body, "category_id");
        if (categoryName(category, "en").isEmpty()) {
            return failReply(404, "get_shop_by_category_invalid_category");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if (ids(shop, "_category_ids").contains(category) && matchesShop(shop, str(call.body, "keyword"))) {
                found.add(shop);
            }
        }
        return okReply("shop_by_category_success",
                placeList(found, call, str(call.body, "latitude"), str(call.body, "longitude")));
    }

    Reply placesByBusinessType(String type, Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            if (type.equals(String.valueOf(businessType(shop)))) {
                found.add(shop);
            }
        }
        return okReply("places_success", placeList(found, call, call.param("latitude"), call.param("longitude")));
    }

    Reply place(String id, Call call) {
        JsonObject shop = shops.get(id);
        if (shop == null) {
            return new Reply(404, BackendServer.fail(404, "shop_not_found"));
        }
        return okReply("place_success", placeJson(shop, accounts.userOf(call), null, null, language(call)));
    }

    /** The parking places within the tenant's distance (tenant_gps_off_distance, km) of the position sent. */
    Reply parkings(Call call) {
        String type = str(call.body, "business_type_id");
        Double lat = number(str(call.body, "latitude"));
        Double lon = number(str(call.body, "longitude"));
        Double radius = number(str(tenant, "tenant_gps_off_distance"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject shop : shops.values()) {
            Double shopLat = number(str(shop, "shop_lattitude"));
            Double shopLon = number(str(shop, "shop_longitude"));
            boolean near = lat == null || lon == null || radius == null
                    || (shopLat != null && shopLon != null && distanceKm(lat, lon, shopLat, shopLon) <= radius);
            if (String.valueOf(businessType(shop)).equals(type.isEmpty() ? "3" : type) && near) {
                found.add(shop);
            }
        }
        return okReply("parking_success", placeList(found, call, str(call.body, "latitude"), str(call.body, "longitude")));
    }

    Reply favourites(String action, Call call) {
        User user = accounts.userOf(call);
        if (user == null) {
            return Accounts.unauthorized();
        }
        if (action.isEmpty()) {
            List<JsonObject> found = new ArrayList<>();
            for (String id : user.favourites) {
                found.add(shops.get(id));
            }
            return okReply("favourite_list_success", placeList(found, call, "", ""));
        }
        String id = str(call.body, "shop_id");
        boolean mark = action.equals("mark");
        if (!mark && !action.equals("remove")) {
            return notFound();
        }
        if (id.isEmpty() || !shops.containsKey(id)) {
            return failReply(422, mark ? "mark_as_favourite_shop_id_blank" : "remove_favourite_shop_id_blank");
        }
        if (mark && !user.favourites.add(id)) {
            return failReply(422, "mark_as_favourite_already_marked");
        }
        if (!mark) {
            user.favourites.remove(id);
        }
        return okReply(mark ? "mark_as_favourite_success" : "remove_favourite_success", null);
    }

    private JsonArray placeList(List<JsonObject> found, Call call, String latText, String lonText) {
        final Double lat = number(latText);
        final Double lon = number(lonText);
        User user = accounts.userOf(call);
        String lang = language(call);
        List<JsonObject> places = new ArrayList<>();
        for (JsonObject shop : found) {
            places.add(placeJson(shop, user, lat, lon, lang));
        }
        if (lat != null && lon != null) {
            Collections.sort(places, Comparator.comparingDouble(p -> p.has("distance") ? p.get("distance").getAsDouble() : Double.MAX_VALUE));
        } else {
            Collections.sort(places, Comparator.comparing(p -> str(p, "shop_name").toLowerCase(Locale.ROOT)));
        }
        JsonArray list = new JsonArray();
        for (JsonObject place : places) {
            list.add(place);
        }
        return list;
    }

    /** A shop as the app's Places reads it, with the caller's favourite and card state and distance. */
    private JsonObject placeJson(JsonObject shop, User user, Double lat, Double lon, String lang) {
        JsonObject place = open(shop);
        String id = str(shop, "shop_id");
        place.addProperty("tenant_id", tenantId());
        JsonArray categories = new JsonArray();
        for (JsonElement category : array(shop, "_category_ids")) {
            categories.add(categoryName(category.getAsString(), lang));
        }
        place.add("master_categories", categories);
        JsonArray brands = new JsonArray();
        for (JsonElement brand : array(shop, "_brand_ids")) {
            brands.add(brandName(brand.getAsString()));
        }
        place.add("master_brands", brands);

        JsonObject hours = child(shop, "_hours");
        LocalDateTime now = LocalDateTime.now();
        int today = now.getDayOfWeek().getValue() - 1;
        JsonArray timings = new JsonArray();
        for (int day = 0; day < DAYS.length && hours.size() > 0; day++) {
            String time = str(hours, DAYS[day]);
            String row = "<tr><td>" + DAYS[day] + "</td><td>" + (time.isEmpty() ? "Closed" : time) + "</td></tr>";
            timings.add(row);
            if (day == today) {
                place.addProperty("shop_current_timings", row);
            }
        }
        place.add("shop_timings", timings);
        place.addProperty("show_shop_status", hours.size() > 0);
        place.addProperty("is_closed", hours.size() > 0 && !openAt(str(hours, DAYS[today]), now.toLocalTime()));

        JsonObject programme = cardProgramme(id);
        place.addProperty("is_card_allow", programme != null);
        place.addProperty("card_rewards", programme == null ? "" : str(programme, "card_rewards"));
        boolean hasOffer = !offersOfShop(id).isEmpty();
        place.addProperty("has_offer", hasOffer);
        place.addProperty("is_offer_allow", hasOffer);
        Card card = user == null ? null : cardAt(user, id);
        place.addProperty("is_favourite", user != null && user.favourites.contains(id));
        place.addProperty("is_card_activated", card != null);
        place.addProperty("user_card_id", card == null ? "" : String.valueOf(card.id));
        Double shopLat = number(str(shop, "shop_lattitude"));
        Double shopLon = number(str(shop, "shop_longitude"));
        if (lat != null && lon != null && shopLat != null && shopLon != null) {
            place.addProperty("distance", Math.round(distanceKm(lat, lon, shopLat, shopLon) * 100) / 100.0);
        }
        return place;
    }

    private boolean matchesShop(JsonObject shop, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"shop_name", "tagline", "description", "shop_address", "city"}) {
            text.append(str(shop, key)).append('\n');
        }
        for (JsonElement category : array(shop, "_category_ids")) {
            text.append(categoryName(category.getAsString(), "en")).append('\n');
            text.append(categoryName(category.getAsString(), "nb")).append('\n');
        }
        for (JsonElement brand : array(shop, "_brand_ids")) {
            text.append(brandName(brand.getAsString())).append('\n');
        }
        return contains(text.toString(), keyword);
    }

    // ---- events ----

    Reply events(Call call) {
        return okReply("event_list_success", sortedEvents("", language(call)));
    }

    Reply searchEvents(Call call) {
        return okReply("event_search_success", sortedEvents(str(child(call.body, "event"), "keyword"), language(call)));
    }

    /** The events in the language: a member given per language ({"en": .., "nb": ..}) gets that language's value, else English. */
    private JsonArray sortedEvents(String keyword, String lang) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : array(data, "events")) {
            JsonObject event = open(element.getAsJsonObject());
            for (Entry<String, JsonElement> member : event.entrySet()) {
                if (member.getValue().isJsonObject()) {
                    JsonObject texts = member.getValue().getAsJsonObject();
                    member.setValue(texts.has(lang) ? texts.get(lang) : texts.get("en"));
                }
            }
            String text = str(event, "event_name") + "\n" + str(event, "event_description") + "\n"
                    + str(event, "event_address") + "\n" + str(event, "city") + "\n" + array(event, "master_event_categories");
            if (contains(text, keyword)) {
                found.add(event);
            }
        }
        Collections.sort(found, Comparator.comparing(e -> str(e, "event_start_date") + " " + str(e, "event_start_time")));
        JsonArray list = new JsonArray();
        for (JsonObject event : found) {
            list.add(event);
        }
        return list;
    }

    // ---- offers ----

    Reply offers(String action, Call call) {
        User user = accounts.userOf(call);
        String lang = language(call);
        List<JsonObject> found = new ArrayList<>();
        switch (action) {
            case "":
            case "random_dashboard":
                for (JsonElement offer : array(data, "offers")) {
                    found.add(offer.getAsJsonObject());
                }
                if (action.isEmpty()) {
                    break;
                }
                accounts.registerDevice(child(call.body, "user"), user, null);
                Collections.shuffle(found, random);
                found = found.subList(0, Math.min(DASHBOARD_OFFERS, found.size()));
                break;
            case "search":
                for (JsonElement element : array(data, "offers")) {
                    JsonObject offer = element.getAsJsonObject();
                    JsonObject shop = shops.get(str(offer, "_shop_id"));
                    String text = str(offer, "title") + "\n" + str(offer, "short_text1") + "\n" + str(offer, "short_text2")
                            + "\n" + str(offer, "short_text3") + "\n" + str(offer, "detailed_text") + "\n" + str(shop, "shop_name");
                    if (contains(text, str(call.body, "keyword"))) {
                        found.add(offer);
                    }
                }
                break;
            case "by_shop":
                found = offersOfShop(str(call.body, "shop_id"));
                break;
            default:
                return notFound();
        }
        JsonArray list = new JsonArray();
        for (JsonObject offer : found) {
            JsonObject json = open(offer);
            JsonObject shop = shops.get(str(offer, "_shop_id"));
            if (shop != null) {
                json.add("shop", placeJson(shop, user, null, null, lang));
            }
            list.add(json);
        }
        return okReply("offer_list_success", list);
    }

    private List<JsonObject> offersOfShop(String shopId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement offer : array(data, "offers")) {
            if (str(offer.getAsJsonObject(), "_shop_id").equals(shopId)) {
                found.add(offer.getAsJsonObject());
            }
        }
        return found;
    }

    // ---- loyalty cards ----

    Reply cards(String action, Call call) {
        User user = accounts.userOf(call);
        if (user == null) {
            return Accounts.unauthorized();
        }
        JsonObject request = child(call.body, "user_card");
        switch (action) {
            case "": {
                JsonArray list = new JsonArray();
                for (Card card : user.cards) {
                    list.add(cardJson(card, card.shopId));
                }
                return list.size() == 0 ? failReply(404, "no_activated_cards") : okReply("card_list_success", list);
            }
            case "activate":
                return activate(user, str(request, "shop_id"));
            case "validate_shop":
                return validateShop(user, request);
            case "register_points":
            case "redeem_points":
                return points(user, request, action.equals("register_points"));
            default: {
                Card card = cardById(user, action);
                if (card == null) {
                    return failReply(404, "card_not_found");
                }
                JsonObject json = cardJson(card, card.shopId);
                json.add("card_transactions", card.transactions.deepCopy());
                return okReply("card_details_success", json);
            }
        }
    }

    private Reply activate(User user, String shopId) {
        JsonObject programme = cardProgramme(shopId);
        if (programme == null) {
            return failReply(422, "card_not_allowed");
        }
        Card card = cardAt(user, shopId);
        if (card == null) {
            card = new Card();
            card.id = nextCardId++;
            card.shopId = shopId;
            card.cardType = str(programme, "card_type");
            user.cards.add(card);
        }
        return okReply("card_activate_success", cardJson(card, shopId));
    }

    /** Checks the code the shop shows at the till; a "Patriot" card is taken at every card shop. */
    private Reply validateShop(User user, JsonObject request) {
        Card card = cardById(user, str(request, "user_card_id"));
        if (card == null) {
            card = cardAt(user, str(request, "shop_id"));
        }
        if (card == null) {
            return failReply(404, "validate_shop_code_list_fail");
        }
        String code = str(request, "shop_code");
        String shopId = null;
        for (JsonObject shop : shops.values()) {
            String id = str(shop, "shop_id");
            boolean accepted = id.equals(card.shopId) || ("Patriot".equals(card.cardType) && cardProgramme(id) != null);
            if (accepted && !code.isEmpty() && code.equals(str(shop, "_code"))) {
                shopId = id;
            }
        }
        if (shopId == null) {
            return failReply(422, "validate_shop_code_invalid_shop_code");
        }
        return okReply("validate_shop_code_success", cardJson(card, shopId));
    }

    /** Registers a purchase (one point per whole krone) or redeems points, as a card transaction. */
    private Reply points(User user, JsonObject request, boolean register) {
        Card card = cardById(user, str(request, "user_card_id"));
        Double amount = number(str(request, "amount"));
        if (card == null) {
            return failReply(404, "card_not_found");
        }
        if (amount == null || amount <= 0) {
            return failReply(422, register ? "register_point_fail" : "redeem_point_fail");
        }
        int points = (int) Math.floor(amount);
        if (!register && points > card.points) {
            return failReply(422, "redeem_point_fail");
        }
        card.points += register ? points : -points;
        String shopId = str(request, "shop_id").isEmpty() ? card.shopId : str(request, "shop_id");
        String date = str(request, "invoice_date");
        JsonObject transaction = new JsonObject();
        transaction.addProperty("transaction_date", date.isEmpty() ? LocalDate.now().toString() : date);
        transaction.addProperty("transaction_type", register ? "Earned" : "Redeemed");
        transaction.addProperty("amount", register ? amount : 0.0);
        transaction.addProperty("points", points);
        transaction.addProperty("shop_name", str(shops.get(shopId), "shop_name"));
        transaction.addProperty("invoice_number", str(request, "invoice_number"));
        transaction.addProperty("offer_id", str(request, "offer_id"));
        card.transactions.add(transaction);
        return okReply(register ? "register_point_success" : "redeem_point_success", cardJson(card, card.shopId));
    }

    private JsonObject cardJson(Card card, String shopId) {
        JsonObject json = new JsonObject();
        json.addProperty("user_card_id", card.id);
        json.addProperty("shop_id", Integer.parseInt(shopId));
        json.addProperty("shop_name", str(shops.get(shopId), "shop_name"));
        json.addProperty("card_type", card.cardType);
        json.addProperty("points", card.points);
        return json;
    }

    private JsonObject cardProgramme(String shopId) {
        for (JsonElement programme : array(data, "cards")) {
            if (str(programme.getAsJsonObject(), "shop_id").equals(shopId)) {
                return programme.getAsJsonObject();
            }
        }
        return null;
    }

    private static Card cardAt(User user, String shopId) {
        for (Card card : user.cards) {
            if (card.shopId.equals(shopId)) {
                return card;
            }
        }
        return null;
    }

    private static Card cardById(User user, String id) {
        for (Card card : user.cards) {
            if (String.valueOf(card.id).equals(id)) {
                return card;
            }
        }
        return null;
    }

    // ---- notifications ----

    Reply notification(String id) {
        for (JsonElement notification : array(data, "notifications")) {
            if (str(notification.getAsJsonObject(), "notification_id").equals(id)) {
                return okReply("notification_success", open(notification.getAsJsonObject()));
            }
        }
        return failReply(404, "notification_not_found");
    }

    // ---- hiking trails ----

    /** Regions and groups, at the top level of the reply as the trail screens read them. */
    Reply trailCategories() {
        JsonObject reply = BackendServer.ok("categories_success", null);
        reply.add("master_regions", array(data, "trail_regions").deepCopy());
        reply.add("master_groups", array(data, "trail_groups").deepCopy());
        JsonArray facilities = new JsonArray();
        for (Entry<String, JsonElement> facility : child(data, "trail_facilities").entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("facility_id", facility.getKey());
            row.addProperty("facility_name", str(facility.getValue().getAsJsonObject(), "name"));
            facilities.add(row);
        }
        reply.add("master_facilities", facilities);
        return new Reply(200, reply);
    }

    Reply trails(String[] path, Call call) {
        if (path.length == 5 && path[4].equals("parkings")) {
            JsonObject trail = trails.get(path[3]);
            return trail == null ? failReply(404, "trail_not_found") : okReply("trail_parkings_success", array(trail, "parkings").deepCopy());
        }
        if (path.length != 4) {
            return notFound();
        }
        List<JsonObject> found = new ArrayList<>();
        switch (path[3]) {
            case "get_trails_by_category": {
                // each of group_id, region_id, facility_id is one id or a list of ids (the filter)
                List<String> groups = ids(call.body, "group_id");
                List<String> regions = ids(call.body, "region_id");
                List<String> facilities = ids(call.body, "facility_id");
                for (JsonObject trail : trails.values()) {
                    List<String> has = ids(trail, "facilities");
                    if ((groups.isEmpty() || groups.contains(str(trail, "group_id")))
                            && (regions.isEmpty() || regions.contains(str(trail, "region_id")))
                            && has.containsAll(facilities)) {
                        found.add(trail);
                    }
                }
                return okReply("trail_list_success", trailList(found));
            }
            case "search_by_keyword":
                for (JsonObject trail : trails.values()) {
                    String text = str(trail, "name") + "\n" + str(trail, "summary") + "\n"
                            + named(array(data, "trail_regions"), "region_id", str(trail, "region_id"), "region_name") + "\n"
                            + named(array(data, "trail_groups"), "group_id", str(trail, "group_id"), "group_name");
                    if (contains(text, str(call.body, "keyword"))) {
                        found.add(trail);
                    }
                }
                return okReply("trail_search_success", trailList(found));
            case "get_nearby_trails": {
                final Double lat = number(str(call.body, "latitude"));
                final Double lon = number(str(call.body, "longitude"));
                if (lat == null || lon == null) {
                    return failReply(422, "trail_not_found");
                }
                for (JsonObject trail : trails.values()) {
                    if (trailDistance(trail, lat, lon) <= NEARBY_TRAILS_KM) {
                        found.add(trail);
                    }
                }
                Collections.sort(found, Comparator.comparingDouble(t -> trailDistance(t, lat, lon)));
                return okReply("trail_nearby_success", trailList(found));
            }
            default:
                return trailDetail(trails.get(path[3]));
        }
    }

    private Reply trailDetail(JsonObject trail) {
        if (trail == null) {
            return failReply(404, "trail_not_found");
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"name", "summary", "detailed_text", "distance", "elevation", "image_medium_path",
                "start_latitude", "start_longitude"}) {
            detail.addProperty(key, str(trail, key));
        }
        String gpx = str(trail, "gpx");
        detail.addProperty("gpx_file_path", gpx.isEmpty() ? "" : baseUrl + "gpx/" + gpx + "?" + gpx.replaceAll("\\.gpx$", ""));
        detail.add("ideal_for", array(trail, "ideal_for").deepCopy());
        detail.add("trail_facility", facilities(trail));
        detail.add("images", array(trail, "images").deepCopy());
        return okReply("trail_detail_success", detail);
    }

    private JsonArray trailList(List<JsonObject> found) {
        JsonArray list = new JsonArray();
        for (JsonObject trail : found) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"trail_id", "name", "distance", "elevation", "start_latitude", "start_longitude", "image_small_path"}) {
                row.addProperty(key, str(trail, key));
            }
            row.add("trail_facility", facilities(trail));
            list.add(row);
        }
        return list;
    }

    private JsonArray facilities(JsonObject trail) {
        JsonArray list = new JsonArray();
        for (JsonElement id : array(trail, "facilities")) {
            JsonObject facility = child(child(data, "trail_facilities"), id.getAsString());
            if (facility.size() > 0) {
                list.add(facility.deepCopy());
            }
        }
        return list;
    }

    private static double trailDistance(JsonObject trail, double lat, double lon) {
        Double startLat = number(str(trail, "start_latitude"));
        Double startLon = number(str(trail, "start_longitude"));
        return startLat == null || startLon == null ? Double.MAX_VALUE : distanceKm(lat, lon, startLat, startLon);
    }

    /** A trail's GPX file, from the gpx folder beside the data file. */
    Reply gpx(String name) {
        Path file = folder.resolve("gpx").resolve(name);
        if (!name.matches("[\\w-]+\\.gpx") || !Files.isRegularFile(file)) {
            return notFound();
        }
        try {
            return new Reply(200, null, Files.readAllBytes(file), "application/gpx+xml; charset=utf-8");
        } catch (IOException e) {
            return notFound();
        }
    }

    // ---- weather and distances ----

    /** The data file's forecast, its dates moved by whole days so that its first day is today. */
    Reply forecast() {
        JsonObject forecast = child(data, "forecast").deepCopy();
        JsonArray intervals = array(forecast, "longIntervals");
        if (intervals.size() == 0) {
            return new Reply(200, forecast);
        }
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(str(intervals.get(0).getAsJsonObject(), "start").substring(0, 10)), LocalDate.now());
        for (JsonElement element : intervals) {
            JsonObject interval = element.getAsJsonObject();
            interval.addProperty("start", shiftDate(str(interval, "start"), shift));
            interval.addProperty("end", shiftDate(str(interval, "end"), shift));
        }
        forecast.addProperty("update", shiftDate(str(forecast, "update"), shift));
        return new Reply(200, forecast);
    }

    /** Google's distance-matrix shape, each element computed from the two coordinates. */
    Reply distanceMatrix(Call call) {
        // Origins and destinations are read only as "lat,lng" pairs separated by "|", so an
        // address or place name gives status NOT_FOUND in this stub, unlike Google's Distance
        // Matrix API, which geocodes such entries; the travel mode and units parameters are
        // ignored here.
        String[] origins = call.param("origins").split("\\|");
        String[] destinations = call.param("destinations").split("\\|");
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                double[] from = latLon(origin);
                double[] to = latLon(destination);
                JsonObject element = new JsonObject();
                if (from == null || to == null) {
                    element.addProperty("status", "NOT_FOUND");
                } else {
                    // This is the straight great-circle distance between the two points, unlike
                    // the real service, which gives the travel distance along roads for the chosen
                    // mode.
                    double km = distanceKm(from[0], from[1], to[0], to[1]);
                    JsonObject distance = new JsonObject();
                    distance.addProperty("text", km < 1 ? Math.round(km * 1000) + " m" : String.format(Locale.ROOT, "%.1f km", km));
                    distance.addProperty("value", Math.round(km * 1000));
                    // Each element carries only distance and status here, while the real service
                    // also returns a duration for every element it can route.
                    element.add("distance", distance);
                    element.addProperty("status", "OK");
                }
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        // The top level holds only rows and status, while the real service also lists
        // origin_addresses and destination_addresses beside the rows.
        JsonObject reply = new JsonObject();
        reply.add("rows", rows);
        reply.addProperty("status", "OK");
        return new Reply(200, reply);
    }

    // ---- helpers ----

    private static String shiftDate(String stamp, long days) {
        if (stamp.length() < 10) {
            return stamp;
        }
        return LocalDate.parse(stamp.substring(0, 10)).plusDays(days) + stamp.substring(10);
    }

    private static double[] latLon(String text) {
        String[] parts = text.split(",");
        Double lat = parts.length == 2 ? number(parts[0]) : null;
        Double lon = parts.length == 2 ? number(parts[1]) : null;
        return lat == null || lon == null ? null : new double[]{lat, lon};
    }

    private static boolean openAt(String range, LocalTime time) {
        String[] parts = range.split("-");
        if (parts.length != 2) {
            return false;
        }
        try {
            // "24:00" closes at the end of the day.
            return !time.isBefore(LocalTime.parse(parts[0].trim()))
                    && (parts[1].trim().equals("24:00") || time.isBefore(LocalTime.parse(parts[1].trim())));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String language(Call call) {
        String lang = call.param("language_code");
        if (lang.isEmpty()) {
            lang = str(call.body, "language_code");
        }
        return lang.isEmpty() ? "en" : lang;
    }

    private String categoryName(String id, String lang) {
        for (JsonElement element : array(data, "categories")) {
            JsonObject category = element.getAsJsonObject();
            if (str(category, "category_id").equals(id)) {
                JsonObject names = child(category, "category_name");
                return names.has(lang) ? str(names, lang) : str(names, "en");
            }
        }
        return "";
    }

    private String brandName(String id) {
        return named(array(data, "brands"), "brand_id", id, "brand_name");
    }

    private static String named(JsonArray records, String idKey, String id, String nameKey) {
        for (JsonElement record : records) {
            if (str(record.getAsJsonObject(), idKey).equals(id)) {
                return str(record.getAsJsonObject(), nameKey);
            }
        }
        return "";
    }

    private static int businessType(JsonObject shop) {
        Double type = number(str(shop, "business_type_id"));
        return type == null ? 0 : type.intValue();
    }

    /** The ids a member holds: one id as text, or a list of them. */
    private static List<String> ids(JsonObject object, String key) {
        List<String> ids = new ArrayList<>();
        JsonElement value = object.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement id : value.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (!str(object, key).isEmpty()) {
            ids.add(str(object, key));
        }
        return ids;
    }

    private static boolean contains(String text, String keyword) {
        return keyword.isEmpty() || text.toLowerCase(Locale.ROOT).contains(keyword.trim().toLowerCase(Locale.ROOT));
    }
}
