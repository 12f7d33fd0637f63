/*
 * Endpoint URLs of the backend, grouped by area, with every API endpoint hung under API_URL. Most
 * end in "?tenant_id=" or "/", but a few carry neither, so a caller must know the form of each one
 * it uses.
 */
package com.bradetia.Utils;

/**
 * Server URLs of the app. Every URL starts from the system property "bradetia.server",
 * the base URL of the backend (default http://localhost:8080/). Callers append the tenant id
 * (URLs ending in "?tenant_id="), or an id and then "?tenant_id=..." (URLs ending in "/").
 */
public interface Constants {

    /**
     * Not a compile-time constant, so the URLs are computed at run time when the interface is
     * first used, not baked into callers. Setting the property after that has no effect. The value
     * must end in "/" because paths are appended to it directly.
     */
    String BASE_URL = System.getProperty("bradetia.server", "http://localhost:8080/");

    /**
     * For a base of X/, API_URL is X/api/v1/ and LOGIN_URL is X/api/v1/users/login?tenant_id=.
     */
    String API_URL = BASE_URL + "api/v1/";

    // Labels, languages and app version
    String LABELS_URL = API_URL + "labels";
    String SELECT_LANGUAGE = API_URL + "languages?tenant_id=";
    /**
     * GET_APP_VERSION and LABELS_URL carry no tenant query, unlike the other URLs in this group.
     */
    String GET_APP_VERSION = API_URL + "app_version";

    // Accounts
    String SIGN_UP_URL = API_URL + "users/sign_up?tenant_id=";
    String LOGIN_URL = API_URL + "users/login?tenant_id=";
    String FACEBOOK_LOGIN = API_URL + "users/facebook_login?tenant_id=";
    String CHECK_USER_EXISTS = API_URL + "users/check_user_exists?tenant_id=";
    String SIGN_OUT = API_URL + "users/sign_out?tenant_id=";
    String GUEST_USER_NOTIFICATION = API_URL + "users/guest_notification?tenant_id=";
    String PROFILE_URL = API_URL + "users/profile?tenant_id=";
    String UPDATE_PROFILE_URL = API_URL + "users/update_profile?tenant_id=";
    String POSTAL_CODE_URL = API_URL + "users/postal_code?tenant_id=";
    String RESEND_OTP_URL = API_URL + "users/resend_otp?tenant_id=";
    String CONFIRM_OTP_URL = API_URL + "users/confirm_otp?tenant_id=";
    String FORGOT_PASSWORD_URL = API_URL + "users/forgot_password?tenant_id=";
    String CONFIRM_OTP_TO_RESET_PASSWORD = API_URL + "users/confirm_otp_to_reset_password?tenant_id=";
    String UPDATE_PASSWORD = API_URL + "users/update_password?tenant_id=";
    String CHANGE_PASSWORD_URL = API_URL + "users/change_password?tenant_id=";

    // Interests (categories and brands)
    String INTERST_URL = API_URL + "interests?tenant_id=";
    String URL_SAVE_INTEREST = API_URL + "interests/save?tenant_id=";

    // Shops and places
    String SEARCH_API_URL = API_URL + "shops/search?tenant_id=";
    String SHOP_BY_CATEGORY_ID = API_URL + "shops/by_category?tenant_id=";
    String URL_GET_PLACE_BY_BUSSINESS = API_URL + "places/by_business_type/";
    /**
     * This is the bare places/ path, so whatever id is appended becomes the last path segment.
     */
    String URL_GET_PLACE_BY_SHP_ID = API_URL + "places/";
    String URL_PARKING_CALL = API_URL + "parkings/search?tenant_id=";
    String GET_FAVOURITE = API_URL + "favourites?tenant_id=";
    String MARK_AS_FAVOURITE = API_URL + "favourites/mark?tenant_id=";
    String REMOVE_FAVOURITE = API_URL + "favourites/remove?tenant_id=";

    // Events
    String URL_EVENT_CALL = API_URL + "events?tenant_id=";
    String EVENT_SEARCH = API_URL + "events/search?tenant_id=";

    // Offers
    String OFFER_LIST = API_URL + "offers?tenant_id=";
    String GET_OFFER_SEARCH = API_URL + "offers/search?tenant_id=";
    String GET_SHOP_OFFER_LIST = API_URL + "offers/by_shop?tenant_id=";
    String GET_RANDOM_DASHBOARD_OFFERS = API_URL + "offers/random_dashboard?tenant_id=";

    // Loyalty cards
    String MY_CARDS = API_URL + "user_cards";
    /**
     * MY_CARDS, above, has neither a query nor a trailing slash, unlike the rest of this group.
     */
    String ACTIVATE_USER_CARDS = API_URL + "user_cards/activate?tenant_id=";
    String REGISTER_POINTS = API_URL + "user_cards/register_points?tenant_id=";
    String REDEEM_POINTS = API_URL + "user_cards/redeem_points?tenant_id=";
    String VALIDATE_SHOP_CARD = API_URL + "user_cards/validate_shop?tenant_id=";

    // Notifications
    String NOTIFICATION_DETAILS = API_URL + "notifications/";
}
