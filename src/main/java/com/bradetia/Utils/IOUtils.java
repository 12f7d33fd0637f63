package com.bradetia.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradetia.Activity.TermsConditionPopupActivity;
import com.bradetia.R;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.TenantData;
import com.bradetia.pojo.UserDetailsData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app's stored state (user, tenant, token, language, location and flags) and its small UI
 * helpers. The values live in static fields, so static members answer before any instance exists
 * (with their defaults); an instance loads them from SharedPreferences, and every change is written
 * through to SharedPreferences once an instance has been made.
 */
public class IOUtils {

    /** Key, in the "MyPref" preferences, of the terms version the user accepted. */
    public static String mUpdateTerms = "terms_update_count";
    public static String fromWhere = "";
    public static boolean is_new_user = false;
    public static String[] shopsFilter = new String[0];
    public static String[] restaurantFilter = new String[0];
    public static String[] globalFilter = new String[0];

    private static final String PREF_NAME = "MyPref";
    private static final String KEY_LANGUAGE = "select_language";
    private static final String KEY_TENANT = "tenant";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_FCM_ID = "fcm_id";
    private static final String KEY_LAT = "current_lat";
    private static final String KEY_LON = "current_lon";
    private static final String KEY_GPS = "gps";
    private static final String KEY_ALLOW_LOCATION = "allow_location";
    private static final String KEY_USER_PLACES = "user_places";
    private static final String KEY_HOMEPAGE_LOGO = "homepage_logo";
    private static final String KEY_HOMEPAGE_LOGO_URL = "homepage_logo_url";
    private static final String KEY_GPS_PERMISSION = "gps_permission_status";
    private static final String KEY_GPS_DONT_ALLOW = "gps_permission_status_dont_allow";
    private static final String KEY_GPS_NEVER_ASK = "gps_permission_status_never_ask";
    private static final String KEY_PARKING_API = "parking_api";
    private static final String KEY_PARKING_API_DONT_ALLOW = "parking_api_dont_allow";
    private static final String KEY_SEARCH_PARKING_API = "search_parking_api";
    private static final String KEY_TRAIL_API = "trail_api";
    private static final String KEY_GPS_OFF_API = "gps_off_api";
    private static final String KEY_GPS_OFF_API_OVERNATING = "gps_off_api_overnating";
    private static final String KEY_GPS_ON = "gps_on";
    private static final String KEY_STORAGE_PERMISSION = "storage_permission_status";
    private static final String KEY_EZHIKE_GPS_ON = "ezhike_gps_on";
    private static final String KEY_EZHIKE_NEAR = "ezhike_near";

    /** Stored values by key; the user, tenant and places are kept as objects, stored as JSON. */
    private static final Map<String, Object> values = new HashMap<String, Object>();
    private static SharedPreferences preferences;
    /** Whether the user went on without GPS in this run of the app; not stored. */
    private static boolean gpsOFFApiSession;
    private static DataBaseHandler labelsDb;
    private static Context labelsContext;

    private final Context context;

    public IOUtils(Context context) {
        this.context = context;
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = app.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        synchronized (values) {
            if (preferences == prefs) {
                // Every put already wrote through to this file: nothing to load again.
                return;
            }
            if (preferences == null) {
                // Values set before the first instance are written to the file.
                SharedPreferences.Editor editor = prefs.edit();
                for (Map.Entry<String, Object> entry : values.entrySet()) {
                    write(editor, entry.getKey(), entry.getValue());
                }
                editor.apply();
            } else {
                values.clear();
            }
            preferences = prefs;
            values.putAll(prefs.getAll());
        }
    }

    // ---- storage ----

    private static void put(String key, Object value) {
        synchronized (values) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                write(editor, key, value);
                editor.apply();
            }
        }
    }

    private static void write(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
    }

    private static String getString(String key, String defaultValue) {
        synchronized (values) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }
    }

    private static boolean getBoolean(String key) {
        synchronized (values) {
            Object value = values.get(key);
            return value instanceof Boolean && (Boolean) value;
        }
    }

    /** The object stored under key, read from its JSON the first time. */
    private static <T> T getObject(String key, Type type) {
        synchronized (values) {
            Object value = values.get(key);
            if (value instanceof String) {
                value = new Gson().fromJson((String) value, type);
                values.put(key, value);
            }
            @SuppressWarnings("unchecked")
            T result = (T) value;
            return result;
        }
    }

    // ---- language and labels ----

    /** The selected language code; the device's language until one is chosen. */
    public static String getShrSelectLanguage() {
        return getString(KEY_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public static void setShrSelectLanguage(String language) {
        put(KEY_LANGUAGE, language);
    }

    /** The label of an English key in a language, from the labels table, or the key itself. */
    public static String setLabels(Context context, String key, String lang) {
        if (context == null || key == null || lang == null) {
            return key;
        }
        String label;
        synchronized (IOUtils.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (labelsDb == null || labelsContext != app) {
                labelsDb = new DataBaseHandler(app);
                labelsContext = app;
            }
            label = labelsDb.getLabel(key, lang);
        }
        return TextUtils.isEmpty(label) ? key : label;
    }

    // ---- tenant, user and token ----

    public TenantData getTenant() {
        return getObject(KEY_TENANT, TenantData.class);
    }

    public void setTenant(TenantData tenant) {
        put(KEY_TENANT, tenant);
    }

    public void setBaseUrl(String baseUrl) {
        put(KEY_BASE_URL, baseUrl);
    }

    /** The Authorization header value; empty when no user is logged in. */
    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        put(KEY_TOKEN, token);
    }

    /** The logged-in user, or null. */
    public UserDetailsData getUser() {
        return getObject(KEY_USER, UserDetailsData.class);
    }

    public void setUser(UserDetailsData user) {
        put(KEY_USER, user);
    }

    /** "" for an app account, "facebook" for a Facebook login, null when nobody is logged in. */
    public String getUserType() {
        return getString(KEY_USER_TYPE, null);
    }

    public void setUserType(String userType) {
        put(KEY_USER_TYPE, userType);
    }

    public String getFCMId() {
        return getString(KEY_FCM_ID, "");
    }

    public void setFCMid(String fcmId) {
        put(KEY_FCM_ID, fcmId);
    }

    /** Logs the user out: forgets the user, token and user type; the tenant and settings stay. */
    public void clearSharedPrefrance() {
        put(KEY_USER, null);
        put(KEY_TOKEN, null);
        put(KEY_USER_TYPE, null);
    }

    public static String getHomepageLogo() {
        return getString(KEY_HOMEPAGE_LOGO, "");
    }

    public static void setHomepageLogo(String logo) {
        put(KEY_HOMEPAGE_LOGO, logo);
    }

    public static String getHomepageLogoUrl() {
        return getString(KEY_HOMEPAGE_LOGO_URL, "");
    }

    public static void setHomepageLogoUrl(String logoUrl) {
        put(KEY_HOMEPAGE_LOGO_URL, logoUrl);
    }

    // ---- location ----

    /** The last known latitude as text, or "none". */
    public String getCurrentLat() {
        return getString(KEY_LAT, "none");
    }

    /** The last known longitude as text, or "none". */
    public String getCurrentLon() {
        return getString(KEY_LON, "none");
    }

    public void setCurrentLoc(String lat, String lon) {
        put(KEY_LAT, lat);
        put(KEY_LON, lon);
    }

    /** "ON" or "OFF" as last seen, or "null" before that. */
    public String getGPS() {
        return getString(KEY_GPS, "null");
    }

    public void setGPS(String gps) {
        put(KEY_GPS, gps);
    }

    public void setAllowLocation(boolean allow) {
        put(KEY_ALLOW_LOCATION, allow);
    }

    /** The places last listed by a search screen, for the map; null when none were listed. */
    public ArrayList<Places> getUserPlaces() {
        return getObject(KEY_USER_PLACES, new TypeToken<ArrayList<Places>>() {
        }.getType());
    }

    public void setUserPlaces(ArrayList<Places> places) {
        // A copy: the caller goes on changing its own list.
        put(KEY_USER_PLACES, places == null ? null : new ArrayList<Places>(places));
    }

    /** A place's address on one line: street, postcode and city. */
    public String getAddress(Places places) {
        StringBuilder address = new StringBuilder();
        if (!TextUtils.isEmpty(places.getShop_address())) {
            address.append(places.getShop_address());
        }
        String town = ((places.getZipcode() == null ? "" : places.getZipcode()) + " "
                + (places.getCity() == null ? "" : places.getCity())).trim();
        if (town.length() > 0) {
            if (address.length() > 0) {
                address.append(", ");
            }
            address.append(town);
        }
        return address.toString();
    }

    // ---- flags ----

    public static boolean getGpsPermissionStatus() {
        return getBoolean(KEY_GPS_PERMISSION);
    }

    public static void setGpsPermissionStatus(boolean value) {
        put(KEY_GPS_PERMISSION, value);
    }

    public static boolean getGpsPermissionStatusDontAllow() {
        return getBoolean(KEY_GPS_DONT_ALLOW);
    }

    public static void setGpsPermissionStatusDontAllow(boolean value) {
        put(KEY_GPS_DONT_ALLOW, value);
    }

    public static boolean getGpsPermissionStatusNeverAsk() {
        return getBoolean(KEY_GPS_NEVER_ASK);
    }

    public static void setGpsPermissionStatusNeverAsk(boolean value) {
        put(KEY_GPS_NEVER_ASK, value);
    }

    public static void setParkingApi(boolean value) {
        put(KEY_PARKING_API, value);
    }

    public static boolean getParkingApiDontAllow() {
        return getBoolean(KEY_PARKING_API_DONT_ALLOW);
    }

    public static void setParkingApiDontAllow(boolean value) {
        put(KEY_PARKING_API_DONT_ALLOW, value);
    }

    public static boolean getSearchParkingApi() {
        return getBoolean(KEY_SEARCH_PARKING_API);
    }

    public static void setSearchParkingApi(boolean value) {
        put(KEY_SEARCH_PARKING_API, value);
    }

    public static void setTrailApi(boolean value) {
        put(KEY_TRAIL_API, value);
    }

    public static boolean getGpsOFFApi() {
        return getBoolean(KEY_GPS_OFF_API);
    }

    public static void setGpsOFFApi(boolean value) {
        put(KEY_GPS_OFF_API, value);
    }

    public static boolean getGpsOFFApiSession() {
        return gpsOFFApiSession;
    }

    public static void setGpsOFFApiSession(boolean value) {
        gpsOFFApiSession = value;
    }

    public static boolean getGpsOFFApiOvernating() {
        return getBoolean(KEY_GPS_OFF_API_OVERNATING);
    }

    public static void setsetGpsOFFApiOvernating(boolean value) {
        put(KEY_GPS_OFF_API_OVERNATING, value);
    }

    public static boolean getGpsON() {
        return getBoolean(KEY_GPS_ON);
    }

    public static void setGpsON(boolean value) {
        put(KEY_GPS_ON, value);
    }

    public static boolean getStoragePermissionStatus() {
        return getBoolean(KEY_STORAGE_PERMISSION);
    }

    public static void setStoragePermissionStatus(boolean value) {
        put(KEY_STORAGE_PERMISSION, value);
    }

    public static boolean getEzhikeGpsON() {
        return getBoolean(KEY_EZHIKE_GPS_ON);
    }

    public static void setEzhikeGpsON(boolean value) {
        put(KEY_EZHIKE_GPS_ON, value);
    }

    public static void setEzhikeNear(boolean value) {
        put(KEY_EZHIKE_NEAR, value);
    }

    // ---- network and dialogs ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Tells the user that the server can't be reached. */
    public static void setNetworkAlertForActivityForTenat(Context context) {
        String lang = getShrSelectLanguage();
        alertMessegeDialog(context, setLabels(context, "Please check your internet connection", lang),
                setLabels(context, "Ok", lang));
    }

    /** A "Loading" progress dialog, not shown yet. */
    public static ProgressDialog getProgessDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(setLabels(context, "Loading", getShrSelectLanguage()));
        dialog.setCancelable(false);
        return dialog;
    }

    public static void alertMessegeDialog(Context context, String message) {
        alertMessegeDialog(context, message, setLabels(context, "Ok", getShrSelectLanguage()));
    }

    /** Shows a message with one button that closes it. */
    public static void alertMessegeDialog(Context context, String message, String buttonLabel) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void toastMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void setFacebookTokenToast(Context context) {
        toastMessage(context, context.getString(R.string.facebok_not_login));
    }

    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the terms and conditions. */
    public static void termsAndCondition(Context context) {
        Intent intent = new Intent(context, TermsConditionPopupActivity.class);
        intent.putExtra("popupmodule", "termsconditions");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- text ----

    public static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /** A "yyyy-M-d" date (time after it is ignored) as "dd MMMM yyyy" in the selected language. */
    public static String dateFormator(String date, Context context) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        try {
            Date parsed = new SimpleDateFormat("yyyy-M-d", Locale.ENGLISH).parse(date);
            return new SimpleDateFormat("dd MMMM yyyy", Locale.forLanguageTag(getShrSelectLanguage())).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }
}
