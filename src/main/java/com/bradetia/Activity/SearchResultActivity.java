package com.bradetia.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.CustomSearchResultListView;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.pojo.ColorVO;
import com.bradetia.pojo.Places;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click handler, Google API connection callback target and fused
 * LocationListener; buildGoogleApiClient registers it for the connection roles, while
 * startLocationUpdates registers a separate anonymous listener, so the activity's own
 * onLocationChanged only stores the fix and never reloads.
 */
public class SearchResultActivity extends AppCompatActivity implements View.OnClickListener, Constants, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * Request code used by checkAndRequestPermissions; onRequestPermissionsResult reacts only to
     * this value and ignores every other code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Client id handed to enableAutoManage when the Google API client is built in
     * buildGoogleApiClient.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Activity reference used wherever a Context is needed, including dialogs and bottom sheets,
     * which need an activity context rather than the application context.
     */
    private final Context context = this;
    boolean canUseExternalStorage = false;
    boolean ischeckstatus;
    /**
     * Last result of checkSelfPermission for fine location; it is refreshed just before each use
     * (onCreate, onPostResume, the sort dialog and the loaders) rather than trusted from an
     * earlier call.
     */
    int permission_access_location;
    SharedPreferences pref;
    private Location mCurrentLocation;
    /**
     * True when the GPS provider was enabled at the last check in onCreate or onPostResume, or
     * when onActivityResult marks GPS as on; the loaders use it to decide whether to send
     * coordinates and whether to sort by distance or by name.
     */
    private boolean statusOfGPS;
    private TextView txtlocations, txtsort;
    private LinearLayout linOK;
    private ImageView imghome;
    /**
     * Value of the activityname extra; onCreate shows the permission popup only for
     * "SearchResultActivity", and onPostResume also reacts to "Favourite". The extra must be
     * present, because both methods call equalsIgnoreCase on it without a null check.
     */
    private String activityname;
    /**
     * Provides the entry point to Google Play services.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Tracks whether location updates are requested.
     */
    protected Boolean mRequestingLocationUpdates;

    /**
     * Time when the location was updated represented as a String.
     */
    protected String mLastUpdateTime;

    /**
     * Keys for storing activity state in the Bundle.
     */
    protected final static String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected final static String LOCATION_KEY = "location-key";
    protected final static String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * Shared IOUtils instance created in init; the loaders read the tenant, token, GPS state and
     * current coordinates from it, and the location callbacks write coordinates into it.
     */
    private IOUtils ioUtils;
    /**
     * Adapter over placesArrayList; each loader replaces it with a new one, and the sort code
     * calls notifyDataSetChanged on it after sorting the list in place.
     */
    private CustomSearchResultListView customSearchResultListView;
    private TextView mTxtFavTitle;
    private RelativeLayout mRelSearch;
    private ListView mListResult;
    private EditText edtSearch;
    private ImageView mImgSearch;
    private ImageView mImgBack;
    private LinearLayout mLinSort, mLinLocation;
    private LinearLayout linFooter;
    /**
     * Intent extras read in init: favourite comes from "Favourite", search from "Search" and catId
     * from "Category", and together they choose which loader ApiCall runs.
     */
    private String favourite;
    /**
     * Read from the lower-case "category" extra in onCreate; it is appended to the
     * business-listing URL, sent as business_type_id in keyword searches, and chooses which filter
     * list the loaders fill.
     */
    private String category_id;
    private String search;
    private String catId;
    /**
     * Distinct master category and brand names gathered from every loaded place; being sets, a
     * name shared by several places is kept once, and the category names become the filter arrays
     * stored in ioUtils.
     */
    private Set<String> master_categories_Unique;
    private Set<String> master_brands_Unique;
    private String hide_icon;
    protected String device_language;
    /**
     * Set to true by a category search from the search box; while true, ApiCall and
     * onActivityResult skip all reloading, so later resumes or location fixes do not overwrite the
     * search results.
     */
    private boolean searchFlag;
    /**
     * Current sort order code: 0 A to Z, 1 Z to A, 2 open status, 3 distance. It starts at 3 and
     * the loaders reset it to 0 when location cannot be used, so sort() can reapply the chosen
     * order after the search box is cleared.
     */
    private int position = 3;
    private String gps_status = "";
    private ProgressDialog progressDialog;
    /**
     * Guard that lets ApiCall start the category, business or keyword load only once; each of
     * those branches sets it to false before loading, and only a permission grant or a Turn On
     * choice sets it back to true.
     */
    private boolean dataLoad = true;
    /**
     * Set in onPostResume when GPS is on and cleared in onPause and onStop; while true, each fix
     * from the fused location listener calls ApiCall, so the first fix after returning with GPS on
     * can start the load.
     */
    private boolean comeFromSetting = false;
    private Places object1;
    /**
     * Copy of the places from the business-listing and category loads; the clear button on the
     * search box restores placesArrayList from it after a narrower search.
     */
    private ArrayList<Places> oldDataPlacesArrayList;
    private ArrayList<Places> placesArrayList;
    /**
     * Temporary list used only while ApiCall and onActivityResult merge placeUpadted into
     * placesArrayList; it is set back to null as soon as the merge is done.
     */
    private CopyOnWriteArrayList<Places> listConcurrent;
    /**
     * Latest place delivered by the receiver below; each ApiCall swaps it into placesArrayList
     * over the entry with the same shop id.
     */
    private Places placeUpadted;
    /**
     * Whether fine location is granted as far as this screen knows; it is set from the checks in
     * onCreate and onRequestPermissionsResult and by the dialog buttons, and onPostResume only
     * builds the location client or offers the GPS prompt while it is true.
     */
    boolean permission = false;
    /**
     * Registered in onCreate for the "place_updated" action and unregistered in onDestroy; it only
     * stores the Places sent in the "place" extra, and the list changes the next time ApiCall
     * runs.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            placeUpadted = (Places) intent.getSerializableExtra("place");
        }
    };
    /**
     * Fused location timing: updates roughly every 10000 ms, and never faster than 10000 / 2 =
     * 5000 ms even when other apps request location more often.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    private LocationRequest mLocationRequest;
    /**
     * Holds the listener passed to requestLocationUpdates so stopLocationUpdates can remove that
     * same instance; it is null while no updates are registered.
     */
    private LocationListener mLocationListener;
    private RequestQueue requestQueue;
    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final String TAG = "location-updates-sample";

    /**
     * Creates the Volley queue on first use and reuses it for every request; onDestroy stops it
     * and sets the field to null, so a later call would build a new queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    /**
     * Rounds half-up to two decimal places whatever decimalPlace holds. Going through
     * Float.toString makes BigDecimal round the decimal digits as printed rather than the binary
     * value: 1.2345f becomes 1.23, and 1.235f becomes 1.24 instead of the 1.23 that its exact
     * binary value would give.
     */
    private static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Binds the views, localizes labels, reads the launch extras, offers the location-permission
     * popup when needed and wires every listener. No data is loaded here: the first load starts
     * from onPostResume, from a popup button or from the permission result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // init must run first, because every listener and the later loaders use the views, lists,
        // sets, progress dialog and ioUtils that it creates.
        init();
        device_language = IOUtils.getShrSelectLanguage();
        mRequestingLocationUpdates = false;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS state at launch; onPostResume reads it again on every resume, because the user may
        // turn GPS on in system settings and come back.
        statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        activityname = getIntent().getStringExtra("activityname");
        edtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
        txtlocations.setText(IOUtils.setLabels(context, "Location", device_language));
        txtsort.setText(IOUtils.setLabels(context, "Sort", device_language));
        if (activityname.equalsIgnoreCase("SearchResultActivity")) {
            permission_access_location = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            // Permission already granted: clear the stored never-ask, GPS-off and don't-allow
            // flags so that onPostResume does not treat this as a denial and load without
            // location.
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record ");
                permission = true;
                IOUtils.setGpsPermissionStatusNeverAsk(false);
                IOUtils.setGpsOFFApi(false);
                IOUtils.setGpsPermissionStatusDontAllow(false);
            }
            // The popup is offered only if the user has not already answered it
            // (getGpsPermissionStatus false) and permission is still missing.
            if (!IOUtils.getGpsPermissionStatus() && permission_access_location != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record denied");
                // When the system says a rationale should be shown (the user denied once before),
                // the explanatory bottom sheet is shown before the system dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(SearchResultActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.activity_location_popup, null);
                    final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                    LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                    TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                    txt_locations.setText(IOUtils.setLabels(context,
                            "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                    txtOk.setText(IOUtils.setLabels(context,
                            "Yes Go, Ahead", device_language));
                    txtNotNow.setText(IOUtils.setLabels(context,
                            "No, Not Now", device_language));
                    final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                    bottomdialog.setCancelable(false);
                    bottomdialog.setContentView(view);
                    bottomdialog.show();
                    // Yes dismisses the sheet and asks for the permission; the real outcome
                    // arrives later in onRequestPermissionsResult, so the value stored in
                    // permission here is false whenever a request was started.
                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bottomdialog != null && bottomdialog.isShowing()) {
                                bottomdialog.dismiss();
                            }
                            permission = checkAndRequestPermissions();

                        }
                    });
                    // No dismisses the sheet, records the refusal in the IOUtils flags and calls
                    // ApiCall straight away so the list loads without coordinates.
                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (bottomdialog != null && bottomdialog.isShowing()) {
                                bottomdialog.dismiss();
                            }
                            IOUtils.setSearchParkingApi(true);
                            permission = false;
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusNeverAsk(false);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setParkingApi(true);
                            IOUtils.setTrailApi(true);
                            ApiCall();
                        }
                    });

                } else {


                    // Without a rationale, this is either a first-time request or a permanent
                    // refusal; the sheet is shown unless the never-ask flag is already set, so a
                    // permanently refused user is not shown it again.
                    if (!IOUtils.getGpsPermissionStatusNeverAsk()) {
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.activity_location_popup, null);
                        final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                        LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                        TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                        TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                        TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                        txt_locations.setText(IOUtils.setLabels(context,
                                "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                        txtOk.setText(IOUtils.setLabels(context,
                                "Yes Go, Ahead", device_language));
                        txtNotNow.setText(IOUtils.setLabels(context,
                                "No, Not Now", device_language));
                        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                        bottomdialog.setCancelable(false);
                        bottomdialog.setContentView(view);
                        bottomdialog.show();
                        linOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                                permission = checkAndRequestPermissions();

                            }
                        });
                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                                IOUtils.setSearchParkingApi(true);
                                permission = false;
                                IOUtils.setParkingApiDontAllow(true);
                                IOUtils.setGpsPermissionStatus(true);
                                IOUtils.setGpsPermissionStatusNeverAsk(false);
                                IOUtils.setGpsPermissionStatusDontAllow(true);
                                IOUtils.setParkingApi(true);
                                IOUtils.setTrailApi(true);
                                ApiCall();
                            }
                        });
                    }

                }

            }

        }

        // Registered here and unregistered in onDestroy, so the receiver is active for the whole
        // life of the activity, including while a detail screen is on top.
        registerReceiver(receiver, new IntentFilter("place_updated"));
        try {
            category_id = getIntent().getStringExtra("category");

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The map needs a current position; until ioUtils has both coordinates, tapping only shows
        // a waiting message. The list is passed through ioUtils.setUserPlaces rather than in the
        // Intent, and the sharedpref_places extra marks that it was passed that way.
        mLinLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null) {
                    Intent intent = new Intent(context, LocationActivity.class);
                    intent.putExtra("activityname", "SearchResultActivity");
                    IOUtils ioUtils = new IOUtils(SearchResultActivity.this);
                    ioUtils.setUserPlaces(placesArrayList);
                    intent.putExtra("sharedpref_places", true);
                    intent.putExtra("category", category_id);
                    intent.putExtra("address", "");
                    intent.putExtra("show_route", false);
                    startActivity(intent);
                } else {
                    IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));
                }
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomePageActivity_Asker.class);
                startActivity(intent);
            }
        });
        mLinSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortDialogBox();
            }
        });


        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IOUtils.setGpsOFFApi(true);

            }
        });
        // Clears the two static HomePageActivity_Asker flags, then opens the detail screen with
        // the tapped Places and its index; request code 1 brings the result back to
        // onActivityResult, which copies the returned images into the entry at that index.
        mListResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomePageActivity_Asker.buildgoogleapipermission = false;
                HomePageActivity_Asker.buildgoogleapiclientpermission = false;
                Intent intent = new Intent(context, SearchResultDetails.class);

                intent.putExtra("shop", (Serializable) placesArrayList.get(position));
                intent.putExtra("pos", position);
                startActivityForResult(intent, 1);

            }
        });
        // Swaps the search icon for a clear icon while the box has text and back when it is empty;
        // the icon's click handler below clears the box in both cases.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtSearch.getText().toString().length() > 0) {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.clear));

                } else {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_logo));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Clears the keyword and, unless the current list holds more places than the stored copy,
        // restores the stored copy and reapplies the remembered sort. Example: 20 places loaded
        // into both lists, a search leaves 5, and 5 <= 20 restores all 20; after a keyword-only
        // load that left the stored copy empty, 5 <= 0 fails and the 5 results stay.
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                if (placesArrayList.size() <= oldDataPlacesArrayList.size()) {
                    placesArrayList.clear();
                    placesArrayList.addAll(oldDataPlacesArrayList);
                }
                edtSearch.clearFocus();
                mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_logo));
                sort(position);
                IOUtils.hideSoftKeyboard(SearchResultActivity.this);
                if (customSearchResultListView != null) {
                    customSearchResultListView.notifyDataSetChanged();
                }
            }
        });
        // Handles only the keyboard's search action. With an empty box and no category, an alert
        // is shown; with a category, the category search runs with the typed keyword and
        // searchFlag is set; otherwise a keyword search runs. Both paths need network and a tenant
        // with a non-empty id, and the keyboard is hidden afterwards.
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    if (TextUtils.isEmpty(edtSearch.getText().toString()) && catId == null) {
                        IOUtils.alertMessegeDialog(context, getString(R.string.pleaseEnterKeywordForSearch));
                    } else {
                        if (catId != null) {
                            IOUtils.fromWhere = "";
                            if (IOUtils.isNetworkAvailable(context)) {
                                if (ioUtils.getTenant() != null) {
                                    if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                        createJsonobjectForShopCategoryApi("search");
                                    }
                                } else {
                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                }
                            } else {
                                IOUtils.setNetworkAlertForActivityForTenat(context);
                            }
                            searchFlag = true;
                        } else {
                            if (IOUtils.isNetworkAvailable(context)) {
                                if (ioUtils.getTenant() != null) {
                                    if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                        createJsonObjectForSearchApi("Search", edtSearch.getText().toString());
                                    }
                                } else {
                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                }
                            } else {
                                IOUtils.setNetworkAlertForActivityForTenat(context);
                            }
                        }

                        IOUtils.hideSoftKeyboard(SearchResultActivity.this);
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Unregisters the receiver registered in onCreate and stops the Volley queue so that queued
     * requests are not dispatched after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Handles request code 1. A valid index with RESULT_OK copies the returned place's images into
     * that list entry. An OK result without a usable index treats GPS as just turned on: it
     * records a position and reloads. A cancelled result or a null Intent leaves everything as it
     * was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK && data != null) {

                int pos = data.getIntExtra("pos", -1);
                // Example: the detail screen returns pos 4 and the list has 10 places, so 10 > 4
                // and entry 4 gets the images; a missing pos gives -1 and takes the GPS branch
                // below.
                if (pos != -1 && placesArrayList.size() > pos) {
                    if (data.hasExtra("place")) {
                        Places place = (Places) data.getSerializableExtra("place");
                        placesArrayList.get(pos).setImageDetailsArrayList(place.getImageDetailsArrayList());
                    }
                } else {
                    try {


                        // Marks GPS on in ioUtils and in statusOfGPS before picking coordinates,
                        // so the loaders started below send a position and sort by distance.
                        ioUtils.setGPS("ON");
                        statusOfGPS = true;
                        LatLng latLng;
                        // Position fallback order: the fused client's last fix, then the GPS
                        // provider's last known location, then the tenant's centre coordinates.
                        // Without either location permission the method returns here and nothing
                        // is reloaded.
                        if (mCurrentLocation == null) {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            if (ActivityCompat.checkSelfPermission(SearchResultActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SearchResultActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                                return;
                            }
                            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            } else {
                                latLng = new LatLng(Double.parseDouble(ioUtils.getTenant().getTenant_center_lattitude()), Double.parseDouble(ioUtils.getTenant().getTenant_center_longitude()));
                            }
                        } else {
                            latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                        }

                        ioUtils.setCurrentLoc(latLng.latitude + "", latLng.longitude + "");
                        ioUtils.setAllowLocation(true);
                        // Same merge as in ApiCall(): the place last sent by the receiver replaces
                        // the entry with the same shop id, and the merged list is copied back into
                        // placesArrayList.
                        listConcurrent = new CopyOnWriteArrayList<>();
                        listConcurrent.addAll(placesArrayList);
                        if (placeUpadted != null) {
                            for (Places place : listConcurrent) {
                                if (place.getShop_id().equals(placeUpadted.getShop_id())) {
                                    int index = placesArrayList.indexOf(place);
                                    listConcurrent.remove(index);
                                    listConcurrent.add(index, placeUpadted);
                                }
                            }
                        }
                        placesArrayList.clear();
                        placesArrayList.addAll(listConcurrent);
                        listConcurrent = null;
                        // Same loader choice as in ApiCall(): skipped after a category search;
                        // favourites reload every time, while the category, business and keyword
                        // loads run only while dataLoad is true.
                        if (!searchFlag) {
                            if (IOUtils.isNetworkAvailable(context)) {
                                if (favourite != null) {
                                    if (IOUtils.isNetworkAvailable(context)) {
                                        linFooter.setVisibility(View.GONE);
                                        placesArrayList.clear();
                                        oldDataPlacesArrayList.clear();
                                        IOUtils.fromWhere = "Favourite";
                                        mRelSearch.setVisibility(View.GONE);
                                        mTxtFavTitle.setText(IOUtils.setLabels(context, "My Favourite", device_language));
                                        mTxtFavTitle.setVisibility(View.VISIBLE);
                                        if (ioUtils.getTenant() != null) {
                                            getFavouriteApiCall();
                                        }
                                    } else {
                                        IOUtils.setNetworkAlertForActivityForTenat(context);

                                    }
                                } else if (catId != null && dataLoad) {
                                    if (IOUtils.isNetworkAvailable(context)) {
                                        dataLoad = false;
                                        IOUtils.fromWhere = "";
                                        if (ioUtils.getTenant() != null && ioUtils.getTenant() != null) {
                                            if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                                createJsonobjectForShopCategoryApi("");
                                            }
                                        }
                                    } else {
                                        IOUtils.setNetworkAlertForActivityForTenat(context);

                                    }

                                } else if (search == null && dataLoad) {
                                    if (IOUtils.isNetworkAvailable(context)) {
                                        dataLoad = false;
                                        IOUtils.fromWhere = "";
                                        if (ioUtils.getTenant() != null) {
                                            createJsonobjectApi();
                                        }
                                    } else {
                                        IOUtils.setNetworkAlertForActivityForTenat(context);

                                    }

                                } else {
                                    if (dataLoad) {
                                        if (IOUtils.isNetworkAvailable(context)) {
                                            dataLoad = false;
                                            IOUtils.fromWhere = "";
                                            if (ioUtils.getTenant() != null) {
                                                createJsonObjectForSearchApi("Home", "");
                                            }
                                        } else {
                                            IOUtils.setNetworkAlertForActivityForTenat(context);

                                        }
                                    }
                                }
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                switch (requestCode) {
                    case 1:
                        switch (resultCode) {
                            case RESULT_OK:
                                try {


                                    ioUtils.setGPS("ON");
                                    statusOfGPS = true;
                                    LatLng latLng;
                                    if (mCurrentLocation == null) {
                                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                        if (ActivityCompat.checkSelfPermission(SearchResultActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(SearchResultActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


                                            return;
                                        }
                                        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                                        if (location != null) {
                                            latLng = new LatLng(location.getLatitude(), location.getLongitude());
                                        } else {
                                            latLng = new LatLng(Double.parseDouble(ioUtils.getTenant().getTenant_center_lattitude()), Double.parseDouble(ioUtils.getTenant().getTenant_center_longitude()));
                                        }
                                    } else {
                                        latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                                    }

                                    ioUtils.setCurrentLoc(latLng.latitude + "", latLng.longitude + "");
                                    ioUtils.setAllowLocation(true);
                                    listConcurrent = new CopyOnWriteArrayList<>();
                                    listConcurrent.addAll(placesArrayList);
                                    if (placeUpadted != null) {
                                        for (Places place : listConcurrent) {
                                            if (place.getShop_id().equals(placeUpadted.getShop_id())) {
                                                int index = placesArrayList.indexOf(place);
                                                listConcurrent.remove(index);
                                                listConcurrent.add(index, placeUpadted);
                                            }
                                        }
                                    }
                                    placesArrayList.clear();
                                    placesArrayList.addAll(listConcurrent);
                                    listConcurrent = null;
                                    if (!searchFlag) {
                                        if (IOUtils.isNetworkAvailable(context)) {
                                            if (favourite != null) {
                                                if (IOUtils.isNetworkAvailable(context)) {
                                                    linFooter.setVisibility(View.GONE);
                                                    placesArrayList.clear();
                                                    oldDataPlacesArrayList.clear();
                                                    IOUtils.fromWhere = "Favourite";
                                                    mRelSearch.setVisibility(View.GONE);
                                                    mTxtFavTitle.setText(IOUtils.setLabels(context, "My Favourite", device_language));
                                                    mTxtFavTitle.setVisibility(View.VISIBLE);

                                                    if (ioUtils.getTenant() != null) {
                                                        getFavouriteApiCall();
                                                    }
                                                } else {
                                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                                }
                                            } else if (catId != null && dataLoad) {
                                                if (IOUtils.isNetworkAvailable(context)) {
                                                    dataLoad = false;
                                                    IOUtils.fromWhere = "";
                                                    if (ioUtils.getTenant() != null && ioUtils.getTenant() != null) {
                                                        if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                                            createJsonobjectForShopCategoryApi("");
                                                        }
                                                    }
                                                } else {
                                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                                }

                                            } else if (search == null && dataLoad) {
                                                if (IOUtils.isNetworkAvailable(context)) {
                                                    dataLoad = false;
                                                    IOUtils.fromWhere = "";
                                                    if (ioUtils.getTenant() != null) {
                                                        createJsonobjectApi();
                                                    }
                                                } else {
                                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                                }

                                            } else {
                                                if (dataLoad) {
                                                    if (IOUtils.isNetworkAvailable(context)) {
                                                        dataLoad = false;
                                                        IOUtils.fromWhere = "";
                                                        if (ioUtils.getTenant() != null) {
                                                            createJsonObjectForSearchApi("Home", "");
                                                        }
                                                    } else {
                                                        IOUtils.setNetworkAlertForActivityForTenat(context);

                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case RESULT_CANCELED:
                                statusOfGPS = false;
                                listConcurrent = new CopyOnWriteArrayList<>();
                                listConcurrent.addAll(placesArrayList);
                                if (placeUpadted != null) {
                                    for (Places place : listConcurrent) {
                                        if (place.getShop_id().equals(placeUpadted.getShop_id())) {
                                            int index = placesArrayList.indexOf(place);
                                            listConcurrent.remove(index);
                                            listConcurrent.add(index, placeUpadted);
                                        }
                                    }
                                }
                                placesArrayList.clear();
                                placesArrayList.addAll(listConcurrent);
                                listConcurrent = null;
                                if (!searchFlag) {
                                    if (IOUtils.isNetworkAvailable(context)) {
                                        if (favourite != null) {
                                            if (IOUtils.isNetworkAvailable(context)) {
                                                linFooter.setVisibility(View.GONE);
                                                placesArrayList.clear();
                                                oldDataPlacesArrayList.clear();
                                                IOUtils.fromWhere = "Favourite";
                                                mRelSearch.setVisibility(View.GONE);
                                                mTxtFavTitle.setText(IOUtils.setLabels(context, "My Favourite", device_language));
                                                mTxtFavTitle.setVisibility(View.VISIBLE);

                                                if (ioUtils.getTenant() != null) {
                                                    getFavouriteApiCall();
                                                }
                                            } else {
                                                IOUtils.setNetworkAlertForActivityForTenat(context);
                                            }
                                        } else if (catId != null && dataLoad) {
                                            if (IOUtils.isNetworkAvailable(context)) {
                                                dataLoad = false;
                                                IOUtils.fromWhere = "";
                                                if (ioUtils.getTenant() != null && ioUtils.getTenant() != null) {
                                                    if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                                        createJsonobjectForShopCategoryApi("");
                                                    }
                                                }
                                            } else {
                                                IOUtils.setNetworkAlertForActivityForTenat(context);
                                            }

                                        } else if (search == null && dataLoad) {
                                            if (IOUtils.isNetworkAvailable(context)) {
                                                dataLoad = false;
                                                IOUtils.fromWhere = "";
                                                if (ioUtils.getTenant() != null) {
                                                    createJsonobjectApi();
                                                }
                                            } else {
                                                IOUtils.setNetworkAlertForActivityForTenat(context);

                                            }

                                        } else {
                                            if (dataLoad) {
                                                if (IOUtils.isNetworkAvailable(context)) {
                                                    dataLoad = false;
                                                    IOUtils.fromWhere = "";
                                                    if (ioUtils.getTenant() != null) {
                                                        createJsonObjectForSearchApi("Home", "");
                                                    }
                                                } else {
                                                    IOUtils.setNetworkAlertForActivityForTenat(context);

                                                }
                                            }
                                        }
                                    }
                                }

                                ioUtils.setGPS("OFF");
                                break;
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs after every resume, including the return from system settings, the permission dialog
     * and the detail screen. With network it re-reads the GPS provider and, depending on the
     * stored permission and GPS flags, loads the list, starts location updates or asks the user to
     * turn GPS on; without network it only shows the network alert.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (IOUtils.isNetworkAvailable(context)) {
            // The "null" test compares against the text "null", not a null reference; the location
            // handling runs only when this screen was opened as "SearchResultActivity".
            if (!activityname.equalsIgnoreCase("null") && activityname.equalsIgnoreCase("SearchResultActivity")) {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // Several of the checks below can call ApiCall in one pass; the dataLoad guard
                // inside ApiCall lets only the first of them start a category, business or keyword
                // load, while a favourites screen reloads each time.
                if (statusOfGPS) {
                    // Lets the first fix from startLocationUpdates call ApiCall, so a list not
                    // loaded yet is loaded once a position is known.
                    comeFromSetting = true;
                    ioUtils.setGPS("ON");
                    if (IOUtils.getGpsPermissionStatusNeverAsk()) {
                        ApiCall();
                    }
                    if (IOUtils.getGpsPermissionStatusDontAllow()) {
                        ApiCall();
                    }
                    if (permission) {
                        if (ioUtils != null) {
                            // With a connected client, only updates are restarted (onPause removed
                            // them). With no client, and the static permission flag set, the lists
                            // are replaced with empty ones, the loader is shown and the client is
                            // built; onConnected then starts updates because
                            // mRequestingLocationUpdates is true, and the first fix reaches
                            // ApiCall through comeFromSetting.
                            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                                startLocationUpdates();
                            } else if (mGoogleApiClient == null) {
                                if (HomePageActivity_Asker.buildgoogleapiclientpermission) {
                                    placesArrayList = new ArrayList<Places>();
                                    oldDataPlacesArrayList = new ArrayList<Places>();
                                    mRequestingLocationUpdates = true;
                                    progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
                                    progressDialog.setCancelable(false);
                                    progressDialog.show();
                                    if (mGoogleApiClient == null) {
                                        buildGoogleApiClient();
                                    }
                                } else {
                                    // Without that flag the list is loaded directly with whatever
                                    // coordinates ioUtils already holds.
                                    ApiCall();
                                }


                            }
                        }

                    }
                } else {
                    // GPS is off: record it so the keyword and category loaders send no
                    // coordinates.
                    ioUtils.setGPS("OFF");
                    if (IOUtils.getGpsPermissionStatusDontAllow()) {
                        ApiCall();
                    }


                    // Offers the Turn On sheet only when permission is granted, the user has not
                    // already chosen Turn Off (permission_status) and the stored getGpsON flag is
                    // false; Turn Off in that sheet sets both flags, so it is not offered again.
                    if (permission) {
                        if (!HomePageActivity_Asker.permission_status) {
                            if (!IOUtils.getGpsON()) {
                                BuildAlertMessgae();
                            }
                        }
                    }
                    // With permission but GPS off, a load is started only if the session flag set
                    // by the Turn Off button is on.
                    permission_access_location = ContextCompat.checkSelfPermission(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Permission to record ");
                        if (IOUtils.getGpsOFFApiSession()) {
                            ApiCall();
                        }
                    }
                    if (permission) {
                        if (HomePageActivity_Asker.permission_status) {
                            ApiCall();
                        }

                    }

                    if (IOUtils.getGpsOFFApi()) {
                        ApiCall();
                    }
                    if (IOUtils.getGpsPermissionStatusNeverAsk()) {
                        ApiCall();
                    }


                }
            }
            // A favourites screen reloads on every resume, because the favourites branch of
            // ApiCall has no dataLoad guard.
            if (!activityname.equalsIgnoreCase("null") && activityname.equalsIgnoreCase("Favourite")) {
                ApiCall();
            }
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);

        }
    }

    /**
     * Offers the four sort orders and sorts placesArrayList in place, then refreshes the adapter.
     * The chosen code is stored in position so that sort() can reapply it after the search box is
     * cleared.
     */
    private void sortDialogBox() {

        // Labels are translated through IOUtils.setLabels, and the handler compares the clicked
        // option with labels translated the same way. The option order (0 A to Z, 1 Z to A, 2 Open
        // now, 3 Distance) matches the codes stored in position.
        final CharSequence options[] = new CharSequence[]{IOUtils.setLabels(context, "A to Z", device_language), IOUtils.setLabels(context, "Z to A", device_language), IOUtils.setLabels(context, "Open now", device_language), IOUtils.setLabels(context, "Distance", device_language)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        builder.setSingleChoiceItems(options, position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                Toast.makeText(SearchResultActivity.this, selectedPosition + "", Toast.LENGTH_SHORT).show();
            }
        });

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("LongLogTag")
            public void onClick(DialogInterface dialog, int item) {
                // String.compareTo orders by character code, so upper case sorts before lower
                // case: "Zoo" comes before "apple". Collections.sort is stable, so places with
                // equal names keep their current relative order.
                if (options[item].equals(IOUtils.setLabels(context, "A to Z", device_language))) {
                    if (placesArrayList.size() > 0) {
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            public int compare(Places o1, Places o2) {
                                return o1.getShop_name().compareTo(o2.getShop_name());
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }
                    position = 0;
                    dialog.dismiss();
                } else if (options[item].equals(IOUtils.setLabels(context, "Z to A", device_language))) {
                    if (placesArrayList.size() > 0) {
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            public int compare(Places o1, Places o2) {
                                return o2.getShop_name().compareTo(o1.getShop_name());
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }
                    position = 1;
                    dialog.dismiss();
                } else if (options[item].equals(IOUtils.setLabels(context, "Distance", device_language))) {
                    // Distance sorting needs fine-location permission. Without it nothing is
                    // sorted and position falls back to 0. With permission but GPS off, the Turn
                    // On sheet is shown instead of sorting, yet position is still set to 3.
                    permission_access_location = ContextCompat.checkSelfPermission(SearchResultActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION);
                    if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                        if (!statusOfGPS) {
                            BuildAlertMessagesNOGpsForSorting();
                        } else {
                            if (placesArrayList.size() > 0) {

                                Collections.sort(placesArrayList, new Comparator<Places>() {
                                    public int compare(Places o1, Places o2) {
                                        int result = Float.compare(o1.getDistance(), o2.getDistance());
                                        Log.v("distance list...", "!!! " + o1.getDistance() + " " + o2.getDistance() + " " + result);
                                        return result;
                                    }
                                });
                                customSearchResultListView.notifyDataSetChanged();
                            }
                        }
                        position = 3;


                    } else {
                        position = 0;
                    }
                    dialog.dismiss();

                } else if (options[item].equals(IOUtils.setLabels(context, "Open now", device_language))) {
                    // Sorts by the is_open_value the loaders assign: 1 open, 2 closed, 3 status
                    // not shown. Example: values 3, 1, 2 become 1, 2, 3, so open places come first
                    // and places without a shown status come last.
                    if (placesArrayList.size() > 0) {
                        Places openPlaces = new Places();
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            public int compare(Places o1, Places o2) {
                                int comparisonValue = -1;
                                Log.e("comapre...", "Close or open " + o1.is_closed() + "@@@ " + o2.is_closed());
                                comparisonValue = Integer.compare(o1.getIs_open_value(), o2.getIs_open_value());
                                return comparisonValue;
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }

                    if (placesArrayList.contains("false")) {
                        Log.e("comapre... contail false", "");
                    }
                    position = 2;
                    dialog.dismiss();

                } else if (options[item].equals(getString(R.string.cancel))) {
                    dialog.dismiss();
                }

            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Reapplies a stored order without showing a dialog: 0 name ascending, 1 name descending, 3
     * distance ascending, 2 open before closed. Any other code leaves the list unsorted. The list
     * is always scrolled back to the top afterwards.
     */
    private void sort(int position) {
        if (position == 0) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places o1, Places o2) {
                        int result = o1.getShop_name().compareTo(o2.getShop_name());
                        if (result > 0) {
                            return 1;
                        } else if (result < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 1) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places o1, Places o2) {
                        int result = o2.getShop_name().compareTo(o1.getShop_name());
                        if (result > 0) {
                            return 1;
                        } else if (result < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 3) {
            if (placesArrayList.size() > 0) {

                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places o1, Places o2) {
                        int result = Float.compare(o1.getDistance(), o2.getDistance());
                        if (result > 0) {
                            return 1;
                        } else if (result < 0) {
                            return -1;
                        } else {
                            return Float.compare(o1.getDistance(), o2.getDistance());
                        }
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 2) {
            Log.e("***** array list size", "" + placesArrayList.size());
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public int compare(Places o1, Places o2) {
                        int comparisonValue = -1;

                        comparisonValue = Boolean.compare(o1.is_closed(), o2.is_closed());

                        return comparisonValue;
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }

        }

        // Runs even when nothing was sorted, so clearing the search always scrolls back to the
        // first row.
        mListResult.setSelection(0);
    }

    /**
     * Shows a multi-choice dialog over the given filter names, all unchecked at first. Each tick
     * updates the matching ColorVO in colorList and shows a toast; Set shows a fixed message and
     * Cancel empties colorList, so no choice leaves this method.
     */
    private void showDialogFilter(String[] filter) {

        final ArrayList<ColorVO> colorList = new ArrayList<>();
        // A new boolean array is all false, so every ColorVO starts unselected, matching the
        // checkboxes shown.
        boolean[] checkedColors = new boolean[filter.length];
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // convert the filter array to list
        for (int i = 0; i < filter.length; i++) {
            ColorVO colorVO = new ColorVO();
            colorVO.setName(filter[i]);
            colorVO.setSelected(checkedColors[i]);
            colorList.add(colorVO);
        }

        builder.setMultiChoiceItems(filter, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                colorList.get(which).setSelected(isChecked);
                Toast.makeText(
                        getApplicationContext(),
                        colorList.get(which).getName() + " " + isChecked,
                        Toast.LENGTH_SHORT
                ).show();
            }
        });

        builder.setCancelable(false);
        // Set a title for alert dialog
        builder.setTitle("Your preferred filter");
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(R.string.comming),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                colorList.clear();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Only the view with id lyFilter is handled, and only with a toast; clicks from any other view
     * fall through the switch and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lyFilter:
                IOUtils.toastMessage(context, getString(R.string.comming));
                break;
        }
    }

    /**
     * Shows the loader and starts the business-listing request when the network is available. Any
     * exception is printed and swallowed, and the loader is then closed only by the request's own
     * callbacks.
     */
    private void createJsonobjectApi() {

        try {
            progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
            progressDialog.setCancelable(false);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();

            if (IOUtils.isNetworkAvailable(context)) {
                ApiCall(jsonObject);
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the places for category_id with a GET request, appending the device coordinates when
     * GPS and permission allow. Parsed places are appended to both placesArrayList and
     * oldDataPlacesArrayList without clearing them, so callers that want a fresh list must replace
     * the lists first, as onPostResume does before building the location client.
     */
    private void ApiCall(JSONObject js) {
        // Example URL shape: base + "5" + "?tenant_id=12", which becomes base +
        // "5?tenant_id=12&latitude=…&longitude=…" when coordinates are added. A missing tenant
        // throws here, before any request is made.
        String url = Constants.URL_GET_PLACE_BY_BUSSINESS + category_id + "?tenant_id=" + ioUtils.getTenant().getTenant_id();
        // Coordinates are added only when GPS is on and fine location is granted; in that case the
        // default order becomes distance (3), otherwise name (0).
        if (statusOfGPS) {
            permission_access_location = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record ");
                url = url + "&latitude=" + ioUtils.getCurrentLat() + "&longitude=" + ioUtils.getCurrentLon();
                position = 3;
            } else {
                position = 0;
            }

        }
        Log.v("Response", url);
        RequestQueue queue = getRequestQueue();
        final String finalUrl = url;
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {

            // Volley delivers responses on the main thread, so the list, adapter and dialogs can
            // be touched directly here.
            @Override
            public void onResponse(JSONObject response) {
                Log.v("@@@@", finalUrl);
                Log.v("@@@@", response.toString());
                int sortinginteger = 0;
                try {
                    // Nothing is parsed or shown when status is false; the loader is closed below
                    // in every case.
                    if (response.getBoolean("status")) {

                        JSONArray jsonArray = response.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            Places places = gson.fromJson(jsonObject.toString(), Places.class);
                            IOUtils ioUtils = new IOUtils(context);

                            // Open-status code kept on each place for the Open now sort: 1 when
                            // the status is shown and open, 2 when shown and closed, 3 when the
                            // status is hidden.
                            if (places.isShow_shop_status()) {
                                if (places.is_closed()) {
                                    sortinginteger = 2;
                                    places.setIs_open_value(sortinginteger);
                                } else {
                                    sortinginteger = 1;
                                    places.setIs_open_value(sortinginteger);
                                }
                            } else {
                                sortinginteger = 3;
                                places.setIs_open_value(sortinginteger);
                            }

                            try {
                                // Coordinates are stored as strings, with "none" meaning no
                                // position yet. A failed parse or missing coordinates is caught
                                // below, so that place keeps its parsed distance instead of
                                // stopping the whole loop.
                                if (!ioUtils.getCurrentLat().equals("none")) {
                                    Location location1 = new Location("gps");
                                    location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                    location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                    if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                        Location location2 = new Location("gps");
                                        location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                        location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                        // distanceTo returns metres, so dividing by 1000 gives
                                        // kilometres despite the variable name: 1234.5 m becomes
                                        // 1.2345 and round() gives 1.23.
                                        float distanceInMeters = round(location1.distanceTo(location2) / 1000, 2);
                                        places.setDistance(distanceInMeters);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Category and brand names from every place are collected into the
                            // sets; duplicates across places collapse to one entry.
                            if (jsonObject.has("master_categories")) {

                                for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_categories").length(); j++) {
                                    master_categories_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_categories").getString(j));
                                }
                            }
                            if (jsonObject.has("master_brands")) {
                                for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_brands").length(); j++) {
                                    master_brands_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_brands").getString(j));
                                }
                            }
                            placesArrayList.add(places);
                            oldDataPlacesArrayList.add(places);
                        }

                        // Category "1" stores the collected category names as the shop filter and
                        // "2" as the restaurant filter; any other non-null id opens the filter
                        // dialog with the global filter list, and a null id does neither.
                        if (category_id != null) {
                            if (category_id.equals("1")) {
                                ioUtils.shopsFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                            } else if (category_id.equals("2")) {
                                ioUtils.restaurantFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                            } else if (category_id.equals("3")) {
                                showDialogFilter(ioUtils.globalFilter);
                            } else {
                                showDialogFilter(ioUtils.globalFilter);
                            }

                        }
                        // A new adapter is installed on every successful load; this loader does
                        // not sort the list, so rows appear in server order even when position
                        // says distance.
                        customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, category_id, hide_icon);
                        mListResult.setAdapter(customSearchResultListView);

                        if (!statusOfGPS) {
                            position = 0;
                        }
                        // An empty but successful reply shows the "Result not found" toast, just
                        // as a failed request does.
                        if (placesArrayList.size() == 0) {
                            IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // Runs on both the success and the JSON-error paths, so the loader never stays up
                // after a reply; the isFinishing check skips the dismiss once the activity is
                // closing.
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            // Any network error, timeout or server error shows "Result not found" and closes the
            // loader; the lists are left unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            // Volley reads the headers when it sends the request, so the current token from
            // ioUtils is used at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // 30 second timeout with 0 retries: the request is tried once and fails after 30 s without
        // a reply.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        queue.add(jsonObjReq);
    }

    /**
     * Builds the body for the keyword search: {"tenant_id": ..., "shop": {...}}. The "Search" mode
     * sends the typed keyword and, when present, business_type_id from category_id; any other mode
     * sends the "Search" extra from the Intent and also puts it in the search box.
     */
    private void createJsonObjectForSearchApi(String from, String Keyword) {
        JSONObject tenantJsonObject = null;
        try {
            progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
            progressDialog.setCancelable(false);
            progressDialog.show();
            tenantJsonObject = new JSONObject();
            JSONObject shopObject = new JSONObject();
            if (from.equals("Search")) {
                if (category_id != null)
                    shopObject.put("business_type_id", category_id);
                shopObject.put("keyword", Keyword);
            } else {
                // The Home mode (from ApiCall) shows the keyword the screen was opened with, so
                // the box matches the results.
                edtSearch.setText(getIntent().getStringExtra("Search"));
                shopObject.put("keyword", getIntent().getStringExtra("Search"));
            }
            permission_access_location = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record ");

                // Coordinates go into the shop object only when the stored GPS state is "ON" and
                // both strings are non-empty.
                if (ioUtils.getGPS().equalsIgnoreCase("ON") && !TextUtils.isEmpty(ioUtils.getCurrentLat()) && ioUtils.getCurrentLat() != null && !TextUtils.isEmpty(ioUtils.getCurrentLon()) && ioUtils.getCurrentLon() != null) {
                    shopObject.put("latitude", ioUtils.getCurrentLat());
                    shopObject.put("longitude", ioUtils.getCurrentLon());
                }
                // With permission the default order is distance (3) even if no coordinates were
                // sent; searchApiCall later resets it to 0 when GPS is off.
                position = 3;
            } else {
                position = 0;
            }
            // A missing tenant throws a NullPointerException here, which this catch does not
            // handle; ApiCall and the search box check the tenant before calling.
            tenantJsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
            tenantJsonObject.put("shop", shopObject);
            Log.v("JSONObject", tenantJsonObject.toString());
            if (IOUtils.isNetworkAvailable(context)) {
                searchApiCall(tenantJsonObject);
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the search body and rebuilds placesArrayList from the reply. oldDataPlacesArrayList is
     * not touched, so clearing the search box can still restore the earlier listing.
     */
    private void searchApiCall(final JSONObject js) {
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new

                JsonObjectRequestWithHeader(Request.Method.POST, Constants.SEARCH_API_URL + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        int sortinginteger = 0;
                        // The list is cleared before parsing, so even a failed status or a JSON
                        // error leaves it empty; the adapter is only replaced on success.
                        placesArrayList.clear();
                        try {
                            Log.v("@@@@@@!!!!!!!", Constants.SEARCH_API_URL + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@@@@@", String.valueOf(js));
                            Log.v("@@@@@@@@", "" + response);
                            if (response.getBoolean("status")) {
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);

                                    if (places.isShow_shop_status()) {
                                        if (places.is_closed()) {
                                            sortinginteger = 2;
                                            places.setIs_open_value(sortinginteger);
                                        } else {
                                            sortinginteger = 1;
                                            places.setIs_open_value(sortinginteger);
                                        }
                                    } else {
                                        sortinginteger = 3;
                                        places.setIs_open_value(sortinginteger);
                                    }
                                    // Unlike the other loaders, the shop coordinates are parsed
                                    // without an emptiness check; empty or missing ones throw
                                    // inside this try and that place keeps its parsed distance.
                                    if (!ioUtils.getCurrentLat().equals("none")) {
                                        Location location1 = new Location("gps");
                                        location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                        location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                        Location location2 = new Location("gps");
                                        try {
                                            location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                            location2.setLongitude(Double.parseDouble(places.getShop_longitude()));
                                            float distanceInMeters = round(location1.distanceTo(location2) / 1000, 2);
                                            places.setDistance(distanceInMeters);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (jsonObject.has("master_categories")) {

                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_categories").length(); j++) {
                                            master_categories_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_categories").getString(j));
                                        }
                                    }
                                    if (jsonObject.has("master_brands")) {
                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_brands").length(); j++) {
                                            master_brands_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_brands").getString(j));
                                        }
                                    }
                                    placesArrayList.add(places);
                                }
                                if (category_id != null) {
                                    if (category_id.equals("1")) {
                                        ioUtils.shopsFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("2")) {
                                        ioUtils.restaurantFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("3")) {
                                        showDialogFilter(ioUtils.globalFilter);
                                    } else {
                                        showDialogFilter(ioUtils.globalFilter);
                                    }

                                }
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, category_id, hide_icon);
                                mListResult.setAdapter(customSearchResultListView);

                                // With GPS on the results are sorted by distance, nearest first;
                                // otherwise by name A to Z, and position becomes 0 so later
                                // re-sorts keep name order.
                                if (statusOfGPS) {
                                    if (placesArrayList.size() > 0) {

                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places o1, Places o2) {
                                                int result = Float.compare(o1.getDistance(), o2.getDistance());
                                                if (result > 0) {
                                                    return 1;
                                                } else if (result < 0) {
                                                    return -1;
                                                } else {
                                                    return Float.compare(o1.getDistance(), o2.getDistance());
                                                }
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }

                                } else {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places o1, Places o2) {
                                                int result = o1.getShop_name().compareTo(o2.getShop_name());
                                                if (result > 0) {
                                                    return 1;
                                                } else if (result < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                    position = 0;
                                }
                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        queue.add(jsonObjReq);
    }

    /**
     * Loads the user's favourites with a GET request. It first replaces the lists and the category
     * and brand sets with new empty ones; the old adapter keeps its old list until the new adapter
     * is installed on success. Only placesArrayList is filled, and no open-status code is set and
     * no sort is applied.
     */
    private void getFavouriteApiCall() {

        progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        placesArrayList = new ArrayList<Places>();
        oldDataPlacesArrayList = new ArrayList<Places>();
        master_categories_Unique = new HashSet<>();
        master_brands_Unique = new HashSet<>();
        RequestQueue queue = getRequestQueue();
        // The URL is the favourites endpoint followed by the tenant id; ApiCall checks that the
        // tenant is present before calling.
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET, Constants.GET_FAVOURITE + ioUtils.getTenant().getTenant_id(),
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.v("@@@@@@@@@@@@@", Constants.GET_FAVOURITE + ioUtils.getTenant().getTenant_id());
                    // On success the list is cleared again before parsing, in case another reply
                    // added to it since the lists were replaced.
                    if (response.getBoolean("status")) {
                        placesArrayList.clear();
                        JSONArray jsonArray = response.getJSONArray("response");
                        Log.v("@@@@@@@@@@@@@", "" + response.getJSONArray("response"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Gson gson = new Gson();
                            Places places = gson.fromJson(jsonObject.toString(), Places.class);
                            IOUtils ioUtils = new IOUtils(context);

                            try {
                                if (!ioUtils.getCurrentLat().equals("none")) {
                                    Location location1 = new Location("gps");
                                    location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                    location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                    if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                        Location location2 = new Location("gps");
                                        location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                        location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                        float distanceInMeters = round(location1.distanceTo(location2) / 1000, 2);
                                        places.setDistance(distanceInMeters);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (jsonObject.has("master_categories")) {

                                for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_categories").length(); j++) {
                                    master_categories_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_categories").getString(j));
                                }
                            }
                            if (jsonObject.has("master_brands")) {
                                for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_brands").length(); j++) {
                                    master_brands_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_brands").getString(j));
                                }
                            }
                            placesArrayList.add(places);
                        }

                        if (category_id != null) {
                            if (category_id.equals("1")) {
                                ioUtils.shopsFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                            } else if (category_id.equals("2")) {
                                ioUtils.restaurantFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                            } else if (category_id.equals("3")) {
                                showDialogFilter(ioUtils.globalFilter);
                            } else {
                                showDialogFilter(ioUtils.globalFilter);
                            }

                        }
                        // A favourites screen keeps server order: this loader never sorts.
                        customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, category_id, hide_icon);
                        mListResult.setAdapter(customSearchResultListView);
                        if (placesArrayList.size() == 0) {
                            IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // Favourites allow 80 seconds before the single attempt fails, unlike the 30 seconds of
        // the search requests.
        int socketTimeout = 80000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        queue.add(jsonObjReq);
    }

    /**
     * Builds the body {tenant_id, category_id from catId, optional latitude/longitude, optional
     * keyword} for the category endpoint. A keyword of "search" adds the search box text and uses
     * the search variant, which sorts the results; any other value loads the plain category list.
     */
    private void createJsonobjectForShopCategoryApi(final String keyword) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With GPS off no coordinates are sent and position is left unchanged; the response
            // handler then sets it to 0.
            if (!statusOfGPS) {
                jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
                jsonObject.put("category_id", catId);
                if (keyword.equals("search")) {
                    jsonObject.put("keyword", edtSearch.getText().toString());
                    searchShopByCatIdApiCall(jsonObject);
                } else {
                    shopByCatIdApiCall(jsonObject);
                }
            } else {
                jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
                jsonObject.put("category_id", catId);
                permission_access_location = ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission to record ");
                    if (ioUtils.getGPS().equalsIgnoreCase("ON")) {
                        // Skips coordinates that are empty or hold the text "null", so the server
                        // gets either two real values or none.
                        if (!TextUtils.isEmpty(ioUtils.getCurrentLat()) && !ioUtils.getCurrentLat().equalsIgnoreCase("null")
                                && !TextUtils.isEmpty(ioUtils.getCurrentLon()) && !ioUtils.getCurrentLon().equalsIgnoreCase("null")) {
                            jsonObject.put("latitude", ioUtils.getCurrentLat());
                            jsonObject.put("longitude", ioUtils.getCurrentLon());
                        }
                    }
                    position = 3;
                } else {
                    position = 0;
                }
                if (keyword.equals("search")) {
                    jsonObject.put("keyword", edtSearch.getText().toString());
                    searchShopByCatIdApiCall(jsonObject);
                } else {
                    shopByCatIdApiCall(jsonObject);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the category body and shows the reply unsorted. placesArrayList is cleared on success,
     * but each place is also appended to oldDataPlacesArrayList without clearing it, so that copy
     * grows with every category load in this activity.
     */
    private void shopByCatIdApiCall(final JSONObject js) {
        progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new

                JsonObjectRequestWithHeader(Request.Method.POST, Constants.SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        int sortinginteger = 0;
                        try {
                            Log.v("@@@@@.....", Constants.SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@.....", "" + String.valueOf(js));
                            Log.v("@@@@.....", "" + response);
                            if (response.getBoolean("status")) {
                                // Cleared only when status is true; a failed status leaves the
                                // previous results on screen.
                                placesArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("response");
                                Log.v("@@@@ Size.....", "" + jsonArray.length());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    try {
                                        if (places.isShow_shop_status()) {
                                            if (places.is_closed()) {
                                                sortinginteger = 2;
                                                places.setIs_open_value(sortinginteger);
                                            } else {
                                                sortinginteger = 1;
                                                places.setIs_open_value(sortinginteger);
                                            }
                                        } else {
                                            sortinginteger = 3;
                                            places.setIs_open_value(sortinginteger);
                                        }
                                        // Status and distance are computed in one try, so a bad
                                        // coordinate only skips the distance for that place, after
                                        // its open-status code has been set.
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                                float distanceInMeters = round(location1.distanceTo(location2) / 1000, 2);
                                                places.setDistance(distanceInMeters);
                                                Log.v("Distance", distanceInMeters + "  " + places.getShop_name());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonObject.has("master_categories")) {
                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_categories").length(); j++) {
                                            master_categories_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_categories").getString(j));
                                        }
                                    }
                                    if (jsonObject.has("master_brands")) {
                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_brands").length(); j++) {
                                            master_brands_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_brands").getString(j));
                                        }
                                    }
                                    oldDataPlacesArrayList.add(places);
                                    placesArrayList.add(places);
                                }

                                if (category_id != null) {
                                    if (category_id.equals("1")) {
                                        ioUtils.shopsFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("2")) {
                                        ioUtils.restaurantFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("3")) {
                                        showDialogFilter(ioUtils.globalFilter);
                                    } else {
                                        showDialogFilter(ioUtils.globalFilter);
                                    }

                                }
                                // The adapter gets the literal "1" as its category argument here,
                                // not category_id as in the other loaders.
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, "1", hide_icon);
                                mListResult.setAdapter(customSearchResultListView);
                                if (!statusOfGPS) {
                                    position = 0;
                                }

                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                }

                            } else {
                                // Only the message code for an invalid category shows a toast;
                                // other failure codes close the loader silently.
                                if (response.getString("message_code").equals("get_shop_by_category_invalid_category")) {
                                    IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // 80 second timeout, one attempt.
        int socketTimeout = 80000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        queue.add(jsonObjReq);
    }

    /**
     * Category search: posts the same category endpoint with a keyword and rebuilds
     * placesArrayList only, then sorts by distance when GPS is on and by name otherwise, like
     * searchApiCall. oldDataPlacesArrayList is left as the plain category load filled it, so
     * clearing the box restores that list.
     */
    private void searchShopByCatIdApiCall(final JSONObject js) {
        progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new

                JsonObjectRequestWithHeader(Request.Method.POST, Constants.SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@@", Constants.SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@", String.valueOf(js));
                        Log.v("Response", response.toString());
                        int sortinginteger = 0;
                        try {
                            if (response.getBoolean("status")) {
                                // Cleared only on a true status; a failed status keeps the
                                // previous list visible.
                                placesArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("response");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    try {

                                        if (places.isShow_shop_status()) {
                                            if (places.is_closed()) {
                                                sortinginteger = 2;
                                                places.setIs_open_value(sortinginteger);
                                            } else {
                                                sortinginteger = 1;
                                                places.setIs_open_value(sortinginteger);
                                            }
                                        } else {
                                            sortinginteger = 3;
                                            places.setIs_open_value(sortinginteger);
                                        }
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                                float distanceInMeters = round(location1.distanceTo(location2) / 1000, 2);
                                                places.setDistance(distanceInMeters);
                                                Log.v("Distance", distanceInMeters + "  " + places.getShop_name());
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (jsonObject.has("master_categories")) {

                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_categories").length(); j++) {
                                            master_categories_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_categories").getString(j));
                                        }
                                    }
                                    if (jsonObject.has("master_brands")) {
                                        for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("master_brands").length(); j++) {
                                            master_brands_Unique.add(jsonArray.getJSONObject(i).getJSONArray("master_brands").getString(j));
                                        }
                                    }
                                    placesArrayList.add(places);

                                }

                                if (category_id != null) {
                                    if (category_id.equals("1")) {
                                        ioUtils.shopsFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("2")) {
                                        ioUtils.restaurantFilter = master_categories_Unique.toArray(new String[master_categories_Unique.size()]);
                                    } else if (category_id.equals("3")) {
                                        showDialogFilter(ioUtils.globalFilter);
                                    } else {
                                        showDialogFilter(ioUtils.globalFilter);
                                    }

                                }
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, "1", hide_icon);
                                mListResult.setAdapter(customSearchResultListView);

                                // With GPS on the nearest places come first; otherwise names A to
                                // Z and position becomes 0.
                                if (statusOfGPS) {
                                    if (placesArrayList.size() > 0) {

                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places o1, Places o2) {
                                                int result = Float.compare(o1.getDistance(), o2.getDistance());
                                                if (result > 0) {
                                                    return 1;
                                                } else if (result < 0) {
                                                    return -1;
                                                } else {
                                                    return Float.compare(o1.getDistance(), o2.getDistance());
                                                }
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }

                                } else {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places o1, Places o2) {
                                                int result = o1.getShop_name().compareTo(o2.getShop_name());
                                                if (result > 0) {
                                                    return 1;
                                                } else if (result < 0) {
                                                    return -1;
                                                } else {
                                                    return 0;
                                                }
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                    position = 0;
                                }
                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                }

                            } else {
                                if (response.getString("message_code").equals("get_shop_by_category_invalid_category")) {
                                    IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // 30 second timeout, one attempt.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        jsonObjReq.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        queue.add(jsonObjReq);
    }


    //Location Updates

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // enableAutoManage ties the client to this activity's lifecycle, connecting it on start
        // and disconnecting on stop, and connection failures go to onConnectionFailed. The
        // location request is built right after, so it is ready before onConnected can call
        // startLocationUpdates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .build();
        createLocationRequest();
    }
    /**
     * Each update asks for high accuracy and is delivered only after the device has moved at least
     * 10 metres, on top of the 10 s and 5 s intervals.
     */
    @SuppressLint("RestrictedApi")
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);
    }

    /**
     * Starts updates only when a location permission is granted and the client is connected;
     * otherwise it does nothing and no listener is stored. Each fix is written to mCurrentLocation
     * and ioUtils, and calls ApiCall while comeFromSetting is true.
     */
    private void startLocationUpdates() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && mGoogleApiClient.isConnected()) {
            // The listener is kept in mLocationListener so stopLocationUpdates can remove this
            // exact instance in onPause.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, mLocationListener = new com.google.android.gms.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    mCurrentLocation = location;
                    ioUtils.setCurrentLoc(location.getLatitude() + "", location.getLongitude() + "");
                    if (comeFromSetting) {
                        ApiCall();
                    }
                }
            });
        }
    }

    /**
     * On connect, the last known fused location is taken if none is held yet; without either
     * location permission the method returns before starting updates. Updates start only when
     * onPostResume asked for them through mRequestingLocationUpdates.
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                // getLastLocation may return null when no fix is cached; mCurrentLocation then
                // stays null and onActivityResult falls back to the GPS provider or the tenant's
                // centre.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }

        }
        // Only true after onPostResume takes the build path; onPause and onStop reset it, so a
        // reconnection after that does not restart updates by itself.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }

    }

    /**
     * Stores the fix without reloading; this instance is the listener registered with the client,
     * not the one passed to requestLocationUpdates.
     */
    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        ioUtils.setCurrentLoc(location.getLatitude() + "", location.getLongitude() + "");
    }

    /**
     * Asks the client to reconnect right away; onConnected then runs again once it is back.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

    }

    /**
     * Clears the reload and update flags so that a fix arriving after the activity is hidden does
     * not start a load, then disconnects the client when it is connected.
     */
    @Override
    protected void onStop() {
        Log.e("Test", "disconnect");
        comeFromSetting = false;
        mRequestingLocationUpdates = false;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    /**
     * Returns true when fine location is already granted. Otherwise it starts the system
     * permission request and returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

        }

        // The list holds at most the fine-location permission, so a request is made only when that
        // one is missing.
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;

        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // The map starts with fine location marked granted and is overwritten with the
                // real results; if the results do not list that permission it counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the location permission
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Turns the search box and search icon back on whatever the answer was.
                edtSearch.setClickable(true);
                mImgSearch.setClickable(true);
                edtSearch.setEnabled(true);
                // An empty result means the request was interrupted; none of the flags change and
                // nothing is loaded.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);

                    // Granted: the denial flags are cleared, dataLoad is reset so the next ApiCall
                    // can load again, and the static flag lets onPostResume build the location
                    // client. A load starts here only when GPS is off and the stored getGpsON flag
                    // is set; otherwise onPostResume starts it.
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "sms & location services permission granted");
                        IOUtils.setSearchParkingApi(true);
                        permission = true;
                        dataLoad = true;
                        IOUtils.setGpsPermissionStatusDontAllow(false);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setParkingApiDontAllow(true);
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;


                        if (!statusOfGPS && IOUtils.getGpsON()) {
                            ApiCall();
                        }


                    } else if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        IOUtils.setSearchParkingApi(true);
                        permission = false;
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);
                        // Permission Denied

                        if (ActivityCompat.shouldShowRequestPermissionRationale(SearchResultActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(SearchResultActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

                            ApiCall();

                        } else {
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setParkingApiDontAllow(false);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setGpsPermissionStatusNeverAsk(true);
                            ApiCall();

                        }

                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows a message dialog that cannot be dismissed by tapping outside, with OK and Cancel
     * buttons that both call the same listener, which tells them apart by the button id.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Chooses and starts a load, after swapping the broadcast-updated place into the current list.
     * Nothing is loaded after a category search (searchFlag) or without network. Favourites load
     * every time; otherwise catId picks the category load, a missing "Search" extra the business
     * listing, and a present one the keyword search, and each of these runs only while dataLoad is
     * true.
     */
    public void ApiCall() {
        // Iterating the copy-on-write snapshot lets the loop remove and insert without a
        // ConcurrentModificationException. Example: list [A (id 7), B (id 9)] and an update for id
        // 9; indexOf in placesArrayList gives 1, so the snapshot becomes [A, B'], which is then
        // copied back.
        listConcurrent = new CopyOnWriteArrayList<>();
        listConcurrent.addAll(placesArrayList);
        if (placeUpadted != null) {
            // indexOf is looked up in placesArrayList, which still holds the original objects in
            // the original order, so the index also fits the snapshot at that point.
            for (Places place : listConcurrent) {
                if (place.getShop_id().equals(placeUpadted.getShop_id())) {
                    int index = placesArrayList.indexOf(place);
                    listConcurrent.remove(index);
                    listConcurrent.add(index, placeUpadted);
                }
            }
        }
        placesArrayList.clear();
        placesArrayList.addAll(listConcurrent);
        listConcurrent = null;
        // A category search from the box sets searchFlag, and from then on no automatic load
        // replaces its results.
        if (!searchFlag) {
            if (IOUtils.isNetworkAvailable(context)) {
                if (favourite != null) {
                    if (IOUtils.isNetworkAvailable(context)) {
                        linFooter.setVisibility(View.GONE);
                        placesArrayList.clear();
                        oldDataPlacesArrayList.clear();
                        IOUtils.fromWhere = "Favourite";
                        mRelSearch.setVisibility(View.GONE);
                        mTxtFavTitle.setText(IOUtils.setLabels(context, "My Favourite", device_language));
                        mTxtFavTitle.setVisibility(View.VISIBLE);

                        if (ioUtils.getTenant() != null) {
                            getFavouriteApiCall();
                        }
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);

                    }
                } else if (catId != null && dataLoad) {
                    // dataLoad is cleared before the request, so other calls in the same resume,
                    // or later location fixes, do not start the same load twice.
                    if (IOUtils.isNetworkAvailable(context)) {
                        dataLoad = false;
                        IOUtils.fromWhere = "";
                        if (ioUtils.getTenant() != null && ioUtils.getTenant() != null) {
                            if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                createJsonobjectForShopCategoryApi("");
                            }
                        }
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }

                } else if (search == null && dataLoad) {
                    if (IOUtils.isNetworkAvailable(context)) {
                        dataLoad = false;
                        IOUtils.fromWhere = "";
                        if (ioUtils.getTenant() != null) {
                            createJsonobjectApi();
                        }
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);

                    }

                } else {
                    // Keyword search with the "Search" extra from the Intent;
                    // createJsonObjectForSearchApi also shows that keyword in the box.
                    if (dataLoad) {
                        if (IOUtils.isNetworkAvailable(context)) {
                            dataLoad = false;
                            IOUtils.fromWhere = "";
                            if (ioUtils.getTenant() != null) {
                                createJsonObjectForSearchApi("Home", "");
                            }
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);

                        }
                    }
                }
            }
        }
    }

    /**
     * Clears the reload and update flags and removes the location listener while the client is
     * connected, so fixes stop until onPostResume starts them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        comeFromSetting = false;
        mRequestingLocationUpdates = false;
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    /**
     * Stops location updates.
     */
    protected void stopLocationUpdates() {
        // A null listener means no updates are registered, so there is nothing to remove; setting
        // it to null afterwards makes a second call do nothing.
        if (mLocationListener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, mLocationListener);
            mLocationListener = null;
        }
    }

    /**
     * Records that the user left this screen through the GPS-off flag in IOUtils, as the back
     * arrow in onCreate does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IOUtils.setGpsOFFApi(true);
    }

    /**
     * Saves the update flag, the last fix and the last update time under the three keys declared
     * above before the framework saves the view state.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Turn On sheet shown when distance sorting is chosen with GPS off. Turn On sets the flags
     * that let the next onPostResume build the location client and load, then opens the system
     * location settings; Turn Off records the choice, switches to name order (0) and does not
     * reload.
     */
    private void BuildAlertMessagesNOGpsForSorting() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_turnon_popup, null);
        final LinearLayout linTurnON = (LinearLayout) view.findViewById(R.id.linTurnON);
        LinearLayout lyTurnOFF = (LinearLayout) view.findViewById(R.id.lyTurnOFF);
        TextView txt_turnon_gps_title = (TextView) view.findViewById(R.id.txt_turnon_gps_title);
        TextView txt_turnon_gps = (TextView) view.findViewById(R.id.txt_turnon_gps);
        TextView txtTurnON = (TextView) view.findViewById(R.id.txtTurnON);
        TextView txtTurnOFF = (TextView) view.findViewById(R.id.txtTurnOFF);

        txt_turnon_gps_title.setText(IOUtils.setLabels(context,
                "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        txt_turnon_gps.setText(IOUtils.setLabels(context,
                "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        txtTurnON.setText(IOUtils.setLabels(context,
                "Turn On", device_language));
        txtTurnOFF.setText(IOUtils.setLabels(context,
                "Turn Off", device_language));
        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
        bottomdialog.setCancelable(false);
        bottomdialog.setContentView(view);
        bottomdialog.show();
        linTurnON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // dataLoad is reset so that the ApiCall triggered after returning from settings
                // can load the list again.
                permission = true;
                dataLoad = true;
                HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        });
        lyTurnOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // Setting getGpsON and permission_status here keeps onPostResume from offering its
                // own Turn On sheet again.
                IOUtils.setGpsOFFApi(true);
                IOUtils.setGpsON(true);
                position = 0;
                HomePageActivity_Asker.permission_status = true;
            }
        });
    }

    /**
     * Same choice as BuildAlertMessgae but as a framework AlertDialog with a layout built in code;
     * both button labels keep their original case because setAllCaps(false) is applied after
     * show().
     */
    private void buildAlertMessageNoGps() {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        LinearLayout layout = new LinearLayout(this);
        final LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(2, 2, 2, 2);

        TextView tv = new TextView(this);
        tv.setText(IOUtils.setLabels(context,
                "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        tv.setPadding(40, 40, 40, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);

        TextView tv1 = new TextView(this);
        tv1.setText(IOUtils.setLabels(context,
                "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(40, 0, 40, 20);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(12);

        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

        tv1Params.bottomMargin = 5;

        layout.addView(tv, parms);

        layout.addView(tv1, tv1Params);
        builder.setView(layout);

        builder.setCancelable(false)
                .setPositiveButton(IOUtils.setLabels(context, "Turn On", device_language), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        permission = true;
                        dataLoad = true;
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                })
                .setNegativeButton(IOUtils.setLabels(context, "Turn Off", device_language), new DialogInterface.OnClickListener() {
                    // Turn Off records the choice in the IOUtils flags, closes the dialog and
                    // loads the list without coordinates.
                    public void onClick(final DialogInterface dialog, final int id) {
                        IOUtils.setGpsOFFApi(true);
                        IOUtils.setGpsOFFApiSession(true);
                        IOUtils.setGpsON(true);
                        HomePageActivity_Asker.permission_status = true;
                        dialog.cancel();
                        ApiCall();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(android.app.AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Turn On sheet offered by onPostResume when GPS is off. Turn On prepares the flags for a
     * location load and opens system settings; Turn Off records the refusal for this session and
     * loads straight away without coordinates.
     */
    private void BuildAlertMessgae() {


        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_turnon_popup, null);
        final LinearLayout linTurnON = (LinearLayout) view.findViewById(R.id.linTurnON);
        LinearLayout lyTurnOFF = (LinearLayout) view.findViewById(R.id.lyTurnOFF);
        TextView txt_turnon_gps_title = (TextView) view.findViewById(R.id.txt_turnon_gps_title);
        TextView txt_turnon_gps = (TextView) view.findViewById(R.id.txt_turnon_gps);
        TextView txtTurnON = (TextView) view.findViewById(R.id.txtTurnON);
        TextView txtTurnOFF = (TextView) view.findViewById(R.id.txtTurnOFF);

        txt_turnon_gps_title.setText(IOUtils.setLabels(context,
                "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        txt_turnon_gps.setText(IOUtils.setLabels(context,
                "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        txtTurnON.setText(IOUtils.setLabels(context,
                "Turn On", device_language));
        txtTurnOFF.setText(IOUtils.setLabels(context,
                "Turn Off", device_language));
        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
        bottomdialog.setCancelable(false);
        bottomdialog.setContentView(view);
        bottomdialog.show();
        linTurnON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                permission = true;
                dataLoad = true;
                HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

            }
        });
        lyTurnOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // The session flag makes later resumes with GPS still off call ApiCall instead of
                // asking again.
                IOUtils.setGpsOFFApi(true);
                IOUtils.setGpsOFFApiSession(true);
                IOUtils.setGpsON(true);
                HomePageActivity_Asker.permission_status = true;
                ApiCall();
            }
        });
    }

    /**
     * Creates ioUtils, binds every view, reads the Favourite, Search, Category and hide_icon
     * extras and creates the empty lists, sets and progress dialog. onCreate calls it before
     * anything that uses these fields.
     */
    public void init() {
        ioUtils = new IOUtils(context);
        txtlocations = findViewById(R.id.txtlocations);
        txtsort = findViewById(R.id.txtsort);
        linOK = findViewById(R.id.linOK);
        imghome = findViewById(R.id.imghome);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        mTxtFavTitle = (TextView) findViewById(R.id.txtFavTitle);
        mRelSearch = (RelativeLayout) findViewById(R.id.relSearch);
        mListResult = (ListView) findViewById(R.id.listResult);
        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        mLinSort = (LinearLayout) findViewById(R.id.linSort);
        mLinLocation = (LinearLayout) findViewById(R.id.linLocation);
        linFooter = (LinearLayout) findViewById(R.id.footer);
        // Missing extras stay null; a null favourite, catId or search is what sends ApiCall to the
        // other loaders.
        favourite = getIntent().getStringExtra("Favourite");
        search = getIntent().getStringExtra("Search");
        catId = getIntent().getStringExtra("Category");
        hide_icon = getIntent().getStringExtra("hide_icon");
        placesArrayList = new ArrayList<Places>();
        oldDataPlacesArrayList = new ArrayList<Places>();
        master_categories_Unique = new HashSet<>();
        master_brands_Unique = new HashSet<>();
        progressDialog = new ProgressDialog(context);
    }
}
