// Replacement of the app's backend: accounts, log-in tokens, one-time codes and the SMS outbox.
package com.bradetia.server;

import com.bradetia.server.BackendServer.Call;
import com.bradetia.server.BackendServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.bradetia.server.BackendServer.child;
import static com.bradetia.server.BackendServer.failReply;
import static com.bradetia.server.BackendServer.okReply;
import static com.bradetia.server.BackendServer.str;

/**
 * Users and their sessions. Log-in hands out a token that later calls carry in the Authorization
 * header; one-time codes are random and are "sent" by appending the message to the outbox.
 */
class Accounts {

    /** A registered user and what the server keeps for them. */
    static final class User {
        String email = "";
        String telephone = "";
        String passwordHash = "";
        String firstName = "";
        String lastName = "";
        String address = "";
        String postcode = "";
        String city = "";
        String gender = "";
        String dateOfBirth = "";
        String providerKey = "";
        boolean verified;
        boolean getNotifications;
        // the one-time code waiting for confirmation: what it is for, where it went, what it changes
        String code;
        String codePurpose;
        String codeTarget;
        String pendingField;
        String pendingValue;
        String resetToken;
        final Set<String> favourites = new LinkedHashSet<>();
        final List<String> interestCategories = new ArrayList<>();
        final List<String> interestBrands = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
    }

    /** A loyalty card a user activated at a shop. */
    static final class Card {
        int id;
        String shopId;
        String cardType;
        int points;
        final JsonArray transactions = new JsonArray();
    }

    private static final String PURPOSE_VERIFY = "verify";
    private static final String PURPOSE_CONTACT = "contact";
    private static final String PURPOSE_RESET = "reset";

    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, JsonObject> devices = new HashMap<>();
    private final JsonArray outbox = new JsonArray();
    private final SecureRandom random = new SecureRandom();

    Accounts(JsonObject data) {
        for (JsonElement element : BackendServer.array(data, "users")) {
            JsonObject record = element.getAsJsonObject();
            User user = new User();
            user.email = str(record, "email");
            user.telephone = str(record, "telephone");
            user.passwordHash = hash(str(record, "password"));
            user.firstName = str(record, "first_name");
            user.lastName = str(record, "last_name");
            user.address = str(record, "address");
            user.postcode = str(record, "postcode");
            user.city = str(record, "city");
            user.gender = str(record, "gender");
            user.dateOfBirth = str(record, "encrypted_date_of_birth");
            user.verified = true;
            users.add(user);
        }
    }

    /** The user whose token the call carries, or null. */
    User userOf(Call call) {
        return call.token.isEmpty() ? null : sessions.get(call.token);
    }

    /** True when the call carries a token that is not (or no longer) valid. */
    boolean staleToken(Call call) {
        return !call.token.isEmpty() && !sessions.containsKey(call.token);
    }

    static Reply unauthorized() {
        return new Reply(401, BackendServer.fail(401, "not_authorized"));
    }

    JsonArray outbox() {
        return outbox.deepCopy();
    }

    /** Remembers a device's push settings (relay id, opt-in), with its user when signed in. */
    void registerDevice(JsonObject device, User user, Boolean getNotifications) {
        String id = str(device, "user_device_id");
        if (id.isEmpty()) {
            return;
        }
        JsonObject entry = devices.containsKey(id) ? devices.get(id) : new JsonObject();
        if (!str(device, "relay_id").isEmpty()) {
            entry.addProperty("relay_id", str(device, "relay_id"));
        }
        entry.addProperty("user_device_type", str(device, "user_device_type"));
        if (getNotifications != null) {
            entry.addProperty("get_notifications", getNotifications);
        }
        if (user != null) {
            entry.addProperty("user", users.indexOf(user));
        }
        devices.put(id, entry);
    }

    Reply route(String action, Call call) {
        JsonObject user = child(call.body, "user");
        switch (action) {
            case "sign_up":
                return signUp(user, call.body);
            case "login":
                return login(user);
            case "facebook_login":
                return facebookLogin(user, true);
            case "check_user_exists":
                return facebookLogin(user, false);
            case "sign_out":
                return signOut(call);
            case "guest_notification":
                return guestNotification(user, call);
            case "profile":
                return profile(call);
            case "update_profile":
                return updateProfile(user, call);
            case "resend_otp":
                return resendCode(call);
            case "confirm_otp":
                return confirmCode(user, call);
            case "forgot_password":
                return forgotPassword(user);
            case "confirm_otp_to_reset_password":
                return confirmReset(user);
            case "update_password":
                return updatePassword(user);
            case "change_password":
                return changePassword(user, call);
            default:
                return BackendServer.notFound();
        }
    }

    private Reply signUp(JsonObject body, JsonObject request) {
        String email = str(body, "email");
        String telephone = str(body, "telephone");
        String password = str(body, "password");
        if (email.isEmpty() && telephone.isEmpty()) {
            return failReply(422, "sign_up_email_invalid");
        }
        if (!email.isEmpty() && !validEmail(email)) {
            return failReply(422, "sign_up_email_invalid");
        }
        if (!telephone.isEmpty() && !telephone.matches("\\d+")) {
            return failReply(422, "sign_up_telephone_invalid");
        }
        if (!telephone.isEmpty() && telephone.length() != 8) {
            return failReply(422, "sign_up_telephone_invalid_length");
        }
        if (password.length() < 6) {
            return failReply(422, "sign_up_invalid_password");
        }
        if (byContact(email) != null) {
            return failReply(422, "sign_up_email_already_register");
        }
        if (byContact(telephone) != null) {
            return failReply(422, "sign_up_telephone_already_register");
        }
        User user = new User();
        user.email = email;
        user.telephone = telephone;
        user.passwordHash = hash(password);
        users.add(user);
        body.addProperty("relay_id", str(request, "relay_id"));
        registerDevice(body, user, null);
        return okReply("sign_up_success", userJson(user, newSession(user)));
    }

    private Reply login(JsonObject body) {
        String login = str(body, "login");
        String password = str(body, "password");
        if (login.isEmpty() || password.isEmpty()) {
            return failReply(422, "sign_in_incomplete_credentials");
        }
        User user = byContact(login);
        if (user == null || user.passwordHash.isEmpty() || !user.passwordHash.equals(hash(password))) {
            return failReply(422, "sign_in_invalid_credentials");
        }
        registerDevice(body, user, null);
        return okReply("sign_in_success", userJson(user, newSession(user)));
    }

    /**
     * Facebook sign-in. FACEBOOK_LOGIN signs in the account of that Facebook id, making it when
     * new; CHECK_USER_EXISTS only signs in an existing one and otherwise says the user is new.
     */
    private Reply facebookLogin(JsonObject body, boolean create) {
        String key = str(body, "provider_key");
        String email = str(body, "email");
        if (key.isEmpty()) {
            return failReply(422, "check_user_exists_required_fields_missing");
        }
        User user = null;
        for (User candidate : users) {
            if (candidate.providerKey.equals(key)) {
                user = candidate;
            }
        }
        boolean isNew = user == null;
        if (isNew) {
            User owner = byContact(email);
            if (owner != null) {
                return failReply(422, create ? "login_via_facebook_email_already_register"
                        : "check_user_exists_email_already_register");
            }
            if (!create) {
                JsonObject response = new JsonObject();
                response.addProperty("is_new_user", true);
                return okReply("check_user_exists_success", response);
            }
            user = new User();
            user.providerKey = key;
            user.email = email;
            user.verified = true;
            users.add(user);
        }
        if (!str(body, "first_name").isEmpty()) {
            user.firstName = str(body, "first_name");
        }
        if (!str(body, "last_name").isEmpty()) {
            user.lastName = str(body, "last_name");
        }
        registerDevice(body, user, null);
        JsonObject response = userJson(user, newSession(user));
        response.addProperty("is_new_user", isNew);
        return okReply(create ? "login_via_facebook_success" : "check_user_exists_success", response);
    }

    private Reply signOut(Call call) {
        if (userOf(call) == null) {
            return unauthorized();
        }
        sessions.remove(call.token);
        return okReply("sign_out_success", null);
    }

    private Reply guestNotification(JsonObject body, Call call) {
        User user = userOf(call);
        boolean wanted = Boolean.parseBoolean(str(body, "get_notifications"));
        if (user != null) {
            user.getNotifications = wanted;
        }
        registerDevice(body, user, wanted);
        return okReply("guest_notification_success", null);
    }

    /** Completes the profile after sign-up; an unverified user is sent a code to confirm. */
    private Reply profile(Call call) {
        User user = userOf(call);
        if (user == null) {
            return unauthorized();
        }
        JsonObject detail = child(call.body, "user_detail");
        String telephone = str(detail, "telephone");
        if (str(detail, "first_name").isEmpty()) {
            return failReply(422, "user_detail_first_name_blank");
        }
        if (str(detail, "last_name").isEmpty()) {
            return failReply(422, "user_detail_last_name_blank");
        }
        if (!telephone.isEmpty() && !telephone.equals(user.telephone)) {
            if (telephone.length() != 8 || !telephone.matches("\\d+")) {
                return failReply(422, "sign_up_telephone_invalid_length");
            }
            if (byContact(telephone) != null) {
                return failReply(422, "sign_up_telephone_already_register");
            }
            user.telephone = telephone;
        }
        user.firstName = str(detail, "first_name");
        user.lastName = str(detail, "last_name");
        user.address = str(detail, "address");
        user.city = str(detail, "city");
        user.postcode = str(detail, "postcode");
        user.gender = str(detail, "gender");
        String messageCode = "user_detail_success";
        if (!user.verified) {
            if (!sendVerification(user)) {
                return failReply(422, "send_otp_email_or_telephone_blank");
            }
            messageCode = user.telephone.isEmpty() ? "send_otp_via_email_success" : "send_otp_via_sms_success";
        }
        return okReply(messageCode, userJson(user, call.token));
    }

    /** Saves My info; a new telephone or e-mail takes effect once the code sent to it is confirmed. */
    private Reply updateProfile(JsonObject body, Call call) {
        User user = userOf(call);
        if (user == null) {
            return unauthorized();
        }
        String telephone = str(body, "telephone");
        String email = str(body, "email");
        boolean newTelephone = !telephone.isEmpty() && !telephone.equals(user.telephone);
        boolean newEmail = !email.isEmpty() && !email.equalsIgnoreCase(user.email);
        if (telephone.isEmpty() && email.isEmpty()) {
            return failReply(422, user.telephone.isEmpty() ? "update_profile_blank_email" : "update_profile_blank_telephone");
        }
        if (str(body, "first_name").isEmpty()) {
            return failReply(422, "user_detail_first_name_blank");
        }
        if (str(body, "last_name").isEmpty()) {
            return failReply(422, "user_detail_last_name_blank");
        }
        if (newTelephone && newEmail) {
            return failReply(422, "update_profile_cant_update_telephone_and_email_at_a_time");
        }
        if (newTelephone && (telephone.length() != 8 || !telephone.matches("\\d+"))) {
            return failReply(422, "update_profile_new_telephone_invalid_length");
        }
        if (newTelephone && byContact(telephone) != null) {
            return failReply(422, "update_profile_telephone_already_register");
        }
        if (newEmail && !validEmail(email)) {
            return failReply(422, "update_profile_new_email_invalid");
        }
        if (newEmail && byContact(email) != null) {
            return failReply(422, "update_profile_email_already_register");
        }
        user.firstName = str(body, "first_name");
        user.lastName = str(body, "last_name");
        user.address = str(body, "address");
        user.city = str(body, "city");
        user.postcode = str(body, "postcode");
        user.dateOfBirth = str(body, "encrypted_date_of_birth");
        user.gender = str(body, "gender");
        if (newTelephone) {
            sendCode(user, PURPOSE_CONTACT, telephone, "telephone", telephone);
        } else if (newEmail) {
            sendCode(user, PURPOSE_CONTACT, email, "email", email);
        }
        JsonObject response = userJson(user, call.token);
        response.addProperty("otp_sent", newTelephone || newEmail);
        return okReply("update_profile_success", response);
    }

    /** Sends the verification code to the telephone, else the e-mail; false when the user has neither. */
    private boolean sendVerification(User user) {
        String target = user.telephone.isEmpty() ? user.email : user.telephone;
        if (target.isEmpty()) {
            return false;
        }
        sendCode(user, PURPOSE_VERIFY, target, null, null);
        return true;
    }

    private Reply resendCode(Call call) {
        User user = userOf(call);
        if (user == null) {
            return unauthorized();
        }
        if (user.code != null && !PURPOSE_RESET.equals(user.codePurpose)) {
            sendCode(user, user.codePurpose, user.codeTarget, user.pendingField, user.pendingValue);
        } else if (!user.verified) {
            if (!sendVerification(user)) {
                return failReply(422, "send_otp_email_or_telephone_blank");
            }
        } else {
            return failReply(422, "resend_otp_api_error");
        }
        return okReply("send_otp_success", null);
    }

    private Reply confirmCode(JsonObject body, Call call) {
        User user = userOf(call);
        if (user == null) {
            return unauthorized();
        }
        String code = str(body, "otp");
        if (code.isEmpty()) {
            return failReply(422, "confirm_otp_invalid_input");
        }
        if (user.code == null || PURPOSE_RESET.equals(user.codePurpose) || !user.code.equals(code)) {
            return failReply(422, "confirm_otp_invalid");
        }
        if (PURPOSE_CONTACT.equals(user.codePurpose)) {
            if ("telephone".equals(user.pendingField)) {
                user.telephone = user.pendingValue;
            } else {
                user.email = user.pendingValue;
            }
        }
        user.verified = true;
        clearCode(user);
        return okReply("confirm_otp_success", userJson(user, call.token));
    }

    private Reply forgotPassword(JsonObject body) {
        String contact = str(body, "email").isEmpty() ? str(body, "telephone") : str(body, "email");
        if (contact.isEmpty()) {
            return failReply(422, "reset_password_invalid_input");
        }
        User user = byContact(contact);
        if (user == null) {
            return failReply(422, "reset_password_user_not_found");
        }
        sendCode(user, PURPOSE_RESET, contact, null, null);
        return okReply(contact.contains("@") ? "send_otp_via_email_success" : "send_otp_via_sms_success", null);
    }

    private Reply confirmReset(JsonObject body) {
        String contact = str(body, "email").isEmpty() ? str(body, "telephone") : str(body, "email");
        String code = str(body, "otp");
        if (contact.isEmpty() || code.isEmpty()) {
            return failReply(422, "confirm_otp_invalid_input");
        }
        User user = byContact(contact);
        if (user == null) {
            return failReply(422, "reset_password_user_not_found");
        }
        if (!PURPOSE_RESET.equals(user.codePurpose) || !code.equals(user.code)) {
            return failReply(422, "confirm_otp_invalid");
        }
        clearCode(user);
        user.resetToken = randomHex(16);
        JsonObject response = userJson(user, "");
        response.addProperty("reset_password_token", user.resetToken);
        return okReply("confirm_otp_success", response);
    }

    private Reply updatePassword(JsonObject body) {
        String token = str(body, "reset_password_token");
        String password = str(body, "password");
        User user = null;
        for (User candidate : users) {
            if (!token.isEmpty() && token.equals(candidate.resetToken)) {
                user = candidate;
            }
        }
        if (user == null) {
            return failReply(422, "update_password_invalid_token");
        }
        if (password.isEmpty()) {
            return failReply(422, "update_password_blank_password");
        }
        if (!password.equals(str(body, "confirm_password"))) {
            return failReply(422, "update_password_confirm_password_dont_match");
        }
        if (password.length() < 6) {
            return failReply(422, "sign_up_invalid_password");
        }
        user.passwordHash = hash(password);
        user.resetToken = null;
        registerDevice(body, user, null);
        return okReply("update_password_success", userJson(user, newSession(user)));
    }

    /** Changes the signed-in user's password after checking the current one. */
    private Reply changePassword(JsonObject body, Call call) {
        User user = userOf(call);
        if (user == null) {
            return unauthorized();
        }
        String current = str(body, "current_password");
        String password = str(body, "password");
        if (current.isEmpty()) {
            return failReply(422, "change_password_provide_current_password");
        }
        if (user.passwordHash.isEmpty() || !user.passwordHash.equals(hash(current))) {
            return failReply(422, "change_password_invalid_current_password");
        }
        if (password.length() < 6) {
            return failReply(422, "change_password_invalid_new_password");
        }
        if (!password.equals(str(body, "confirm_password"))) {
            return failReply(422, "update_password_confirm_password_dont_match");
        }
        user.passwordHash = hash(password);
        return okReply("change_password_success", null);
    }

    // ---- helpers ----

    private User byContact(String contact) {
        if (contact == null || contact.isEmpty()) {
            return null;
        }
        for (User user : users) {
            if (contact.equalsIgnoreCase(user.email) || contact.equals(user.telephone)) {
                return user;
            }
        }
        return null;
    }

    private String newSession(User user) {
        String token = randomHex(20);
        sessions.put(token, user);
        return token;
    }

    /** Makes a new random four-digit code and "sends" it: the message goes to the outbox. */
    private void sendCode(User user, String purpose, String target, String field, String value) {
        user.code = String.format("%04d", random.nextInt(10000));
        user.codePurpose = purpose;
        user.codeTarget = target;
        user.pendingField = field;
        user.pendingValue = value;
        JsonObject message = new JsonObject();
        message.addProperty("to", target);
        message.addProperty("text", "Your code is " + user.code);
        outbox.add(message);
    }

    private static void clearCode(User user) {
        user.code = null;
        user.codePurpose = null;
        user.codeTarget = null;
        user.pendingField = null;
        user.pendingValue = null;
    }

    /** The user as the app's UserDetailsData reads it, with the session token. */
    static JsonObject userJson(User user, String token) {
        JsonObject json = new JsonObject();
        json.addProperty("first_name", user.firstName);
        json.addProperty("last_name", user.lastName);
        // no e-mail is sent as none (null): the code screens then tell of the SMS they sent
        json.addProperty("email", user.email.isEmpty() ? null : user.email);
        json.addProperty("telephone", user.telephone);
        json.addProperty("address", user.address);
        json.addProperty("postcode", user.postcode);
        json.addProperty("city", user.city);
        json.addProperty("gender", user.gender);
        json.addProperty("encrypted_date_of_birth", user.dateOfBirth);
        json.addProperty("token", token);
        json.addProperty("is_verified", user.verified);
        return json;
    }

    private static boolean validEmail(String email) {
        return email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return hex(value);
    }

    private static String hex(byte[] value) {
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private static String hash(String password) {
        if (password.isEmpty()) {
            return "";
        }
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
