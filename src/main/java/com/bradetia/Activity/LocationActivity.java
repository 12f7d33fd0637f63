/*
 * Shows a map screen whose markers come from three sources: a list passed in the intent, the
 * user's saved places, or a parking search posted to the server. It also asks for fine location
 * through a custom bottom sheet and keeps track of the user's position. The map arrives
 * asynchronously in onMapReady, which sets mMap. Every marker, info window and camera move depends
 * on that field, so work done earlier is either skipped or repeated later. State shared across the
 * callbacks includes placesArrayList, the single "shop" place drawn as the "home" marker,
 * placesSelected (set by onMarkerClick before an info window renders) and one LatLngBounds.Builder
 * that every path adds points to before fitting the camera. Static IOUtils flags persist the
 * user's permission answers between launches and decide which branch of onCreate, onResume,
 * onMapReady and onRequestPermissionsResult fetches parking and which draws the given list.
 */
package com.bradetia.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.pojo.Places;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity registers itself for map marker clicks, map long clicks, map readiness, Google API
 * client connection events and fused location updates. It also implements the info window adapter
 * and click interfaces, but the map listeners it installs are mostly anonymous classes built in
 * onMapReady, markerClick, dennyProprty and onRequestPermissionsResult, each reading the same
 * fields.
 */
public class LocationActivity extends AppCompatActivity implements Constants, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLongClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.InfoWindowAdapter {
    /**
     * Client id handed to enableAutoManage in buildGoogleApiClient; the auto-manage helper uses it
     * to tell apart clients managed for the same activity.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    //Declaring Constant
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Log tag used by the lifecycle, bundle and permission logging below.
     */
    protected static final String TAG = "location-updates-sample";
    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    // Keys for storing activity state in the Bundle.
    protected final static String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    /**
     * Bundle keys written in onSaveInstanceState and read back in updateValuesFromBundle; both
     * sides must use the same constant or the saved value is silently lost on recreation.
     */
    protected final static String LOCATION_KEY = "location-key";
    protected final static String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * Assigned at construction to the activity itself, then used as the Context for dialogs, label
     * lookups, the Volley queue and intents started from anonymous listeners.
     */
    public Context context = LocationActivity.this;
    /**
     * Stays null until buildGoogleApiClient runs, which only happens after fine location is
     * granted in onRequestPermissionsResult. That is why onStart, onResume, onPause, onStop and
     * onConnectionSuspended all null-check it first.
     */
    protected GoogleApiClient mGoogleApiClient;

    /**
     * Built by createLocationRequest at the same time as the client, so it already exists when
     * onConnected or onResume calls startLocationUpdates.
     */
    protected LocationRequest mLocationRequest;

    /**
     * Latest known fix. It is restored from the Bundle, filled by getLastLocation in onConnected,
     * or replaced in onLocationChanged. It may stay null when permission is missing or the
     * provider has no last location.
     */
    protected Location mCurrentLocation;
    /**
     * Human-readable clock time of the last fix, formatted with the default time format; it is
     * only stored and saved to the Bundle.
     */
    protected String mLastUpdateTime;
    /**
     * Boxed flag set to false in onCreate before the Bundle is read, so the unboxing in
     * startUpdatesButtonHandler, onResume and onConnected never sees null once onCreate has run.
     */
    protected Boolean mRequestingLocationUpdates;
    private ImageView imgBack, imghome;
    /**
     * Name of the calling screen, taken from the "activityname" extra. It is compared ignoring
     * case against "HomePageActivity_Asker", "SearchResultActivity" and
     * "SearchResultDetailsActivity" to pick what the map loads; null matches none of them.
     */
    String activityname;
    private ProgressDialog dialog;
    /**
     * Optional "address" extra; shown only by the simpler info_window_layout branch of the info
     * window builders.
     */
    String address;
    /**
     * Snapshot, taken once in onCreate, of whether the GPS provider is enabled. It is not
     * refreshed if the user toggles GPS while this screen is open, yet it steers onMapReady,
     * updateUI, setParkingItem and the navigation intents.
     */
    private boolean statusOfGPS;
    /**
     * Places drawn as markers. Null means nothing was supplied and triggers a parking fetch on
     * several paths; an empty list means a source answered with nothing. ApiCallforParking
     * replaces it with a fresh list, possibly empty, on every response.
     */
    private ArrayList<Places> placesArrayList;
    /**
     * The single "shop" extra. It becomes the marker whose snippet is "home", and the navigation
     * intents read its coordinates when that marker's window is tapped.
     */
    private Places place;
    /**
     * Place whose info window is open. onMarkerClick assigns it before the window renders; every
     * info window builder and click handler dereferences it without a null check.
     */
    private Places placesSelected;
    /**
     * Name and formatted address of the tapped place, filled together with placesSelected in
     * onMarkerClick; only shopName is shown in the info windows.
     */
    private String shopName, shopAddress;
    /**
     * Header title; onCreate sets the app name and setParkingItem switches it to the translated
     * "Parking" label whenever a type 3 place is drawn.
     */
    private TextView txtheadername;
    /**
     * Result of the last fine-location check made in onCreate; the anonymous click handlers use
     * their own local of the same name.
     */
    private int permission_access_location;
    /**
     * Instance helper for tenant data, current-location strings, saved places and the auth token;
     * created in onCreate before anything calls it.
     */
    private IOUtils ioUtils;
    /**
     * Constant used in the location settings dialog.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Matches a "latitude,longitude" pair with optional whitespace after the comma: latitude
     * within -90..90 and longitude within -180..180, each with an optional sign and decimals. For
     * example "45.5, -122.6" matches, while "91,10" fails the latitude part.
     */
    private Pattern coordinatePattern = Pattern.compile(
            "^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?),\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$");
    /**
     * Rebuilt on each setParkingItem call: one MarkerOptions per drawable place and one Marker per
     * marker actually added.
     */
    private ArrayList<MarkerOptions> markerOptionsArrayList;
    private ArrayList<Marker> markerArrayList;
    com.google.android.gms.location.places.Places placespojo;
    private RelativeLayout container;
    private TextView txt_locations;
    private LinearLayout linOK;
    boolean canUseExternalStorage = false;
    private Places globalPlaces;
    String device_language;
    boolean permission = false;
    /**
     * One bounds builder shared by every path that adds markers or the user's position. It is
     * created once and never reset, so each camera fit covers every point added since onCreate.
     * LatLngBounds.Builder.build throws IllegalStateException while no point has been included,
     * which the try blocks around the zero-coordinate fallbacks absorb.
     */
    private LatLngBounds.Builder builder;
    /**
     * Null until onMapReady; updateUI and markerClick check it, but several other paths assume it
     * is already set.
     */
    private GoogleMap mMap;
    private RequestQueue requestQueue;

    /**
     * Sets up the layout, the permission prompt, the map request and the intent data. The later
     * work waits for onMapReady and the permission callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        // Read first because every setLabels call below, including those in the bottom sheet,
        // passes this language.
        device_language = IOUtils.getShrSelectLanguage();
        // Must exist before the sheet's click handlers run, since they call ioUtils.getUserPlaces
        // and ioUtils.getTenant.
        ioUtils = new IOUtils(context);
        // The builder starts empty here; markers and positions are added later by the map
        // callbacks.
        builder = new LatLngBounds.Builder();

        container = (RelativeLayout) findViewById(R.id.container);

        // An already granted fine-location permission is recorded right away through the
        // ParkingApiDontAllow flag, which onResume checks before fetching parking for the home
        // page.
        permission_access_location = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record ");
            IOUtils.setParkingApiDontAllow(true);

        }

        // The prompt only appears while the persisted GpsPermissionStatus flag is unset. Every
        // decline path stores true there, so a user who said no is not asked again on later
        // launches.
        if (!IOUtils.getGpsPermissionStatus()) {

            permission_access_location = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission_access_location != PackageManager.PERMISSION_GRANTED) {

                Log.i(TAG, "Permission to record denied");
                // shouldShowRequestPermissionRationale returns true after an earlier denial
                // without "don't ask again". That case always gets the bottom sheet, while the
                // else branch also consults the NeverAsk flag.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // Inflated without a parent because the view is handed to a BottomSheetDialog
                    // rather than attached to this activity's layout.
                    View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                    LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                    LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                    TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                    // setLabels takes the English text as the lookup key and returns the string
                    // for device_language.
                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));


                    final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                    // Not cancelable, so the sheet closes only through one of its two buttons and
                    // a choice is always recorded.
                    bottomdialog.setCancelable(false);
                    bottomdialog.setContentView(view);
                    bottomdialog.show();

                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog != null && bottomdialog.isShowing()) {
                                bottomdialog.dismiss();
                            }

                            // Dismisses first, then asks the system; the answer comes back
                            // asynchronously in onRequestPermissionsResult, so the returned flag
                            // only means "already granted" when true.
                            permission = checkAndRequestPermissions();
                        }
                    });
                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog != null && bottomdialog.isShowing()) {
                                bottomdialog.dismiss();
                            }
                            // "Not now" persists a full set of decline flags: prompt done, don't
                            // allow, parking fetch allowed, search parking allowed, never-ask
                            // cleared, and parking and trail APIs enabled. Other screens and later
                            // launches read these flags.
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setSearchParkingApi(true);
                            IOUtils.setGpsPermissionStatusNeverAsk(false);
                            IOUtils.setParkingApi(true);
                            IOUtils.setTrailApi(true);

                            // Re-reads the extras because the decision below must use the intent's
                            // data. When both list extras exist, "sharedpref_places" wins because
                            // it is read second.
                            if (getIntent().hasExtra("placesArrayList")) {
                                placesArrayList = (ArrayList<Places>) getIntent().getSerializableExtra("placesArrayList");
                            }
                            if (getIntent().hasExtra("sharedpref_places")) {

                                placesArrayList = ioUtils.getUserPlaces();
                            }
                            if (getIntent().hasExtra("address")) {
                                address = getIntent().getStringExtra("address");
                            }
                            activityname = getIntent().getStringExtra("activityname");
                            // Only when the caller supplied neither a list nor a shop is parking
                            // fetched around the tenant's centre coordinates. markerClick is then
                            // called so taps and info windows work once the response draws
                            // markers.
                            if (placesArrayList == null && place == null) {
                                ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                        ioUtils.getTenant().getTenant_center_longitude());
                                markerClick();
                            }
                        }
                    });

                } else {

                    // No-rationale branch: either the first request or a permanent denial. The
                    // sheet is shown only while the persisted NeverAsk flag is false, which
                    // onRequestPermissionsResult sets after a permanent denial.
                    if (!IOUtils.getGpsPermissionStatusNeverAsk()) {

                        View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                        LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                        LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                        TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                        TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                        TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                        TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                        txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                        txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                        txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));

                        // Same non-cancelable sheet as above; only the button wiring order
                        // differs.
                        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                        bottomdialog.setCancelable(false);
                        bottomdialog.setContentView(view);
                        bottomdialog.show();
                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                                // Identical decline bookkeeping to the rationale branch, so both
                                // entry points leave the same persisted state.
                                IOUtils.setGpsPermissionStatus(true);
                                IOUtils.setGpsPermissionStatusDontAllow(true);
                                IOUtils.setParkingApiDontAllow(true);
                                IOUtils.setSearchParkingApi(true);
                                IOUtils.setGpsPermissionStatusNeverAsk(false);
                                IOUtils.setParkingApi(true);
                                IOUtils.setTrailApi(true);

                                if (getIntent().hasExtra("placesArrayList")) {
                                    placesArrayList = (ArrayList<Places>) getIntent().getSerializableExtra("placesArrayList");
                                }
                                if (getIntent().hasExtra("sharedpref_places")) {

                                    placesArrayList = ioUtils.getUserPlaces();
                                }
                                if (getIntent().hasExtra("address")) {
                                    address = getIntent().getStringExtra("address");
                                }
                                activityname = getIntent().getStringExtra("activityname");
                                // `place` was assigned from the "shop" extra at the end of
                                // onCreate, so by the time this button is tapped it reflects the
                                // intent, and a caller that passed a shop skips the fetch.
                                if (placesArrayList == null && place == null) {
                                    ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                            ioUtils.getTenant().getTenant_center_longitude());
                                    markerClick();
                                }
                            }
                        });
                        linOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                                // Same as the rationale branch: the outcome arrives later in
                                // onRequestPermissionsResult.
                                permission = checkAndRequestPermissions();
                            }
                        });
                    }
                }
            }
        }

        // The map is delivered asynchronously to onMapReady; until then mMap is null, so nothing
        // in the rest of onCreate may draw on it.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Set defaults, then update using values stored in the Bundle.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // Update values using data stored in the Bundle.
        updateValuesFromBundle(savedInstanceState);

        // Intent data is read after the prompt setup; the same precedence applies, with
        // "sharedpref_places" overriding "placesArrayList".
        if (getIntent().hasExtra("placesArrayList")) {
            placesArrayList = (ArrayList<Places>) getIntent().getSerializableExtra("placesArrayList");
        }
        if (getIntent().hasExtra("sharedpref_places")) {
            placesArrayList = ioUtils.getUserPlaces();
        }
        if (getIntent().hasExtra("address")) {
            address = getIntent().getStringExtra("address");
        }
        activityname = getIntent().getStringExtra("activityname");


        txtheadername = (TextView) findViewById(R.id.txtheadernamegallery);
        // Default header; setParkingItem later replaces it with the Parking label when it draws a
        // type 3 place.
        txtheadername.setText(getString(R.string.app_name));
        imgBack = (ImageView) findViewById(R.id.imgBackgallery);
        imghome = (ImageView) findViewById(R.id.imghomegallery);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home screen on top without finishing this activity, so back navigation
                // can return here.
                Intent i = new Intent(LocationActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
        // getSerializableExtra returns null when there is no "shop" extra, leaving `place` null.
        // Every home-marker block checks for that before parsing its coordinates.
        place = (Places) getIntent().getSerializableExtra("shop");
        globalPlaces = place;

        // The provider state is captured once. It is also stored as "ON" or "OFF" through
        // ioUtils.setGPS, so other code can read the last state seen here.
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        statusOfGPS = service.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (statusOfGPS) {
            ioUtils.setGPS("ON");
        } else {
            ioUtils.setGPS("OFF");
        }
    }

    /**
     * Plain delegation; the header back arrow and the toolbar home item both route through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up button (android.R.id.home) behaves like back; the super call still runs
        // for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        Log.i(TAG, "Updating values from bundle");
        // The Bundle is null on a fresh start, so restoring is skipped. Each key is checked on its
        // own, so a partly filled Bundle restores only what it holds.
        if (savedInstanceState != null) {
            // Update the value of mRequestingLocationUpdates from the Bundle.
            if (savedInstanceState.keySet().contains(REQUESTING_LOCATION_UPDATES_KEY)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        REQUESTING_LOCATION_UPDATES_KEY);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(LOCATION_KEY)) {
                mCurrentLocation = savedInstanceState.getParcelable(LOCATION_KEY);
            }

            // Update the value of mLastUpdateTime from the Bundle and update the UI.
            if (savedInstanceState.keySet().contains(LAST_UPDATED_TIME_STRING_KEY)) {
                mLastUpdateTime = savedInstanceState.getString(LAST_UPDATED_TIME_STRING_KEY);
            }
            // Redraws with the restored fix; it has no effect while mMap is null.
            updateUI();
        }
    }

    /**
     * Builds a GoogleApiClient. Uses the {@code #addApi} method to request the
     * LocationServices API.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // Registers this activity for connect, suspend and failure callbacks and adds the location
        // and place geo-data APIs. enableAutoManage ties connecting and disconnecting to the
        // activity lifecycle, so a client built after a permission grant connects without an
        // explicit connect call.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .build();
        // The request is built together with the client so startLocationUpdates never passes a
        // null request once the client exists.
        createLocationRequest();

    }

    /**
     * Sets up the location request with a fast update interval (5 seconds) and high accuracy,
     * suitable for showing real-time location updates on the map.
     */
    @SuppressLint("RestrictedApi")
    protected void createLocationRequest() {
        // With UPDATE_INTERVAL_IN_MILLISECONDS at 10000, the fastest interval works out to 10000 /
        // 2 = 5000 ms, so updates arrive at most every 5 s and nominally every 10 s.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // Requests the most accurate locations available.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Updates are also suppressed until the device has moved at least 10 m, so a stationary
        // phone yields few callbacks whatever the interval.
        mLocationRequest.setSmallestDisplacement(10f);

    }

    /**
     * The flag guard makes a repeat call a no-op, so updates are registered only once per start;
     * the flag is then saved in the Bundle and checked again in onResume.
     */
    public void startUpdatesButtonHandler() {
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    /**
     * Mirrors the start handler: it clears the flag and removes updates only if they were marked
     * as requested.
     */
    public void stopUpdatesButtonHandler() {
        if (mRequestingLocationUpdates) {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // The request is skipped silently when neither fine nor coarse location is granted;
        // nothing asks for permission here.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }


        // Fixes are delivered to onLocationChanged on this activity.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Updates all UI fields.
     */
    private void updateUI() {
        // Needs both the map and a fix. With them it stores the position, turns on the my-location
        // layer and either draws the list or centres on the user when the list is empty.
        if (mMap != null) {
            if (mCurrentLocation != null) {
                LatLng latLng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

                if (latLng != null) {
                    // Stored as strings by concatenation; for example a latitude of 45.5 becomes
                    // "45.5". Other methods parse these back with Double.parseDouble and treat the
                    // text "none" as "no position stored".
                    ioUtils.setCurrentLoc(latLng.latitude + "", latLng.longitude + "");
                }

                // setMyLocationEnabled throws a SecurityException without a location permission,
                // so the layer is only enabled after this check.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mMap.setMyLocationEnabled(true);

                    // A non-empty list is drawn as markers. An empty list with GPS on instead adds
                    // the current fix to the shared bounds and fits the camera.
                    if (placesArrayList != null) {

                        if (placesArrayList.size() != 0) {
                            setParkingItem();
                        } else {
                            if (statusOfGPS) {
                                final Double curlat = mCurrentLocation.getLatitude();

                                final Double curlng = mCurrentLocation.getLongitude();

                                if (curlat != null && curlng != null) {

                                    LatLng latlng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

                                    builder.include(latlng);

                                    LatLngBounds bounds = builder.build();

                                    int width = getResources().getDisplayMetrics().widthPixels;
                                    int height = getResources().getDisplayMetrics().heightPixels;
                                    // Padding is a fifth of the screen width; on a 1080-pixel-wide
                                    // screen that is (int)(1080 * 0.2) = 216 px around the bounds.
                                    int padding = (int) (width * 0.2);

                                    // The four-argument newLatLngBounds carries explicit width and
                                    // height, so it can be applied before the map view has been
                                    // laid out.
                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                    mMap.animateCamera(cu);

                                }
                            }
                        }
                    }
                }

            } else {
                new LatLng(Double.parseDouble(ioUtils.getTenant().getTenant_center_lattitude()),
                        Double.parseDouble(ioUtils.getTenant().getTenant_center_longitude()));
            }

        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Removing location requests while the activity is paused or stopped helps battery
        // performance.
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client exists only after a grant; without it there is nothing to connect and
        // location stays unavailable.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The home page with a recorded grant or decline fetches parking at the tenant centre when
        // no list or shop was given; otherwise the current fix is redrawn. After one fetch
        // placesArrayList is non-null, so later resumes skip the fetch.
        if (IOUtils.getParkingApiDontAllow() && activityname != null && activityname.equalsIgnoreCase("HomePageActivity_Asker")) {
            if (placesArrayList == null && place == null) {
                ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                        ioUtils.getTenant().getTenant_center_longitude());
                markerClick();
            }
        } else {
            updateUI();
        }

        // Resume location updates if they were requested before the activity was paused.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        // Updates are removed but the client stays connected, so onResume can restart them without
        // reconnecting.
        super.onPause();

        // Stop location updates to save battery, but don't disconnect the GoogleApiClient object.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        // The client is disconnected before super.onStop; onStart reconnects it.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Runs once the client connects, including reconnects from onConnectionSuspended. A location
     * restored from the Bundle is kept as it is.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");

        // If the initial location was never previously requested, we use
        // FusedLocationApi.getLastLocation() to get it. A location restored from the Bundle
        // is kept as it is.
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // Without permission this returns before the "requested updates" check below, so
                // no updates start on this connection.
                return;
            } else {
                // getLastLocation may return null when the provider has no cached fix; updateUI
                // then only skips drawing.
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            }

            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
            updateUI();
            // Marks updates as requested and starts them; the flag is then saved and survives
            // recreation.
            startUpdatesButtonHandler();
        }

        // If location updates were requested before GoogleApiClient connected, start them now.
        if (mRequestingLocationUpdates) {


            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the fields are updated here; the map is redrawn from them by updateUI on the next
        // onResume or connection.
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");

        // Try to reconnect to the service
        if (mGoogleApiClient != null) {
            // Reconnects the same client; onConnected then runs again and restarts updates if the
            // flag is set.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only the error code is logged; no recovery or resolution dialog is started.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys written here must match those read in updateValuesFromBundle. super runs last
        // so the framework saves view state into the same Bundle.
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Registered as the long-click listener in several places, but a long press does nothing.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
    }

    /**
     * Receives the map and picks one of four branches from GPS state and permission. Without
     * permission the map is filled according to activityname. With permission, taps, info windows,
     * the home marker and list markers are wired for every caller.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // Caps zoom at level 15, so fitting bounds around a single marker stops at street level
        // instead of zooming all the way in.
        mMap.setMaxZoomPreference(15);

        LatLng geolocation = null;

        // A stored position exists only when neither string is "none"; this pre-fills geolocation
        // for the permitted branch.
        if (!ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
            geolocation = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
        }
        if (mMap != null) {

            if (statusOfGPS) {
                // GPS on but no location permission: the user's position cannot be shown, so only
                // list or shop data is drawn.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Home page after a permanent denial, with nothing supplied: fetch parking
                    // around the tenant centre and wire marker taps.
                    if (IOUtils.getGpsPermissionStatusNeverAsk() && activityname != null && activityname.equalsIgnoreCase("HomePageActivity_Asker") && placesArrayList == null && place == null) {
                        ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                ioUtils.getTenant().getTenant_center_longitude());
                        markerClick();
                    }
                    // SearchResultActivity either fetches parking near the tenant centre or draws
                    // the given list, depending on the persisted SearchParkingApi flag. The two
                    // conditions are complementary, so exactly one of them runs.
                    if (!IOUtils.getSearchParkingApi() && activityname != null && activityname.equalsIgnoreCase("SearchResultActivity")) {
                        ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                ioUtils.getTenant().getTenant_center_longitude());
                        markerClick();
                    }
                    if (IOUtils.getSearchParkingApi() && activityname != null && activityname.equalsIgnoreCase("SearchResultActivity")) {
                        setParkingItem();
                    }

                    // Google map Home Marker
                    if (activityname != null && activityname.equalsIgnoreCase("SearchResultDetailsActivity")) {
                        if (place != null) {
                            Log.v("bussiness_id", "" + place.getBusiness_type_id());

                            // Parsing happens before the zero check, so a non-numeric coordinate
                            // throws here. The check then compares the exact text "0.0"; "0" or
                            // "0.00" pass through.
                            LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                            MarkerOptions markermy = null;
                            if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                                // Only types 1 and 2 get a home marker, with the butikker and
                                // restaurant pins. For other types markermy stays null and nothing
                                // is added, though parking is still fetched.
                                if (place.getBusiness_type_id() == 1) {

                                    markermy = new MarkerOptions()
                                            .title(place.getShop_name())
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                            .anchor(0.5f, 0.5f);
                                    // Both options and bounds get the shop position, so the later
                                    // camera fit always includes the shop.
                                    markermy.position(homegeolocation);
                                    builder.include(homegeolocation);
                                } else if (place.getBusiness_type_id() == 2) {
                                    markermy = new MarkerOptions()
                                            .title(place.getShop_name())
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                            .anchor(0.5f, 0.5f);
                                    markermy.position(homegeolocation);
                                    builder.include(homegeolocation);
                                }
                                if (markermy != null) {
                                    // Mark the shop location
                                    mMap.addMarker(markermy);

                                    // The camera fit is deferred until the map has rendered, by
                                    // which point the builder also holds any points added in the
                                    // meantime.
                                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                        @Override
                                        public void onMapLoaded() {

                                            LatLngBounds bounds = builder.build();

                                            int width = getResources().getDisplayMetrics().widthPixels;
                                            int height = getResources().getDisplayMetrics().heightPixels;
                                            // A fifth of the screen width as padding, as in
                                            // updateUI.
                                            int padding = (int) (width * 0.2);

                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            mMap.animateCamera(cu);

                                        }
                                    });
                                }

                                // Parking near the shop's own coordinates, sent as strings. The
                                // response replaces placesArrayList and is drawn by setParkingItem
                                // with the parking pin.
                                ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");

                            } else {

                                // A shop at "0.0" gets no marker. The camera still fits whatever
                                // the builder holds, and the try block swallows the
                                // IllegalStateException when it holds nothing.
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                    @Override
                                    public void onMapLoaded() {

                                        try {
                                            LatLngBounds bounds = builder.build();
                                            int width = getResources().getDisplayMetrics().widthPixels;
                                            int height = getResources().getDisplayMetrics().heightPixels;
                                            int padding = (int) (width * 0.2);

                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            mMap.animateCamera(cu);
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }

                        }
                        // A passed-in list is drawn as well, so the details screen can show both
                        // the shop and a supplied list.
                        if (placesArrayList != null) {
                            if (placesArrayList.size() != 0) {
                                setParkingItem();
                                Log.v("ARRAYSIZE", placesArrayList.size() + "");
                            }
                        }
                    }
                    // Installs the info window adapter, the marker and window click routing, and
                    // possibly more markers, for every caller in this branch.
                    markerClick();
                } else {
                    // Permission granted with GPS on: the my-location layer can be enabled without
                    // a SecurityException.
                    mMap.setMyLocationEnabled(true);

                    // A live fix takes priority over the stored strings. Adding it to the bounds
                    // makes every later fit show the user together with the markers.
                    if (mCurrentLocation != null) {
                        geolocation = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
                    }
                    if (geolocation != null && builder != null) {
                        builder.include(geolocation);
                    }

                    // Returning null from getInfoWindow keeps the default window frame and puts
                    // the view from getInfoContents inside it.
                    mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                        // Use default InfoWindow frame
                        @Override
                        public View getInfoWindow(Marker arg0) {
                            return null;
                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            // The window reads placesSelected, which onMarkerClick sets on the tap
                            // that opens the window, before the window is built.
                            Log.e("placesSelected", "" + String.valueOf(placesSelected));
                            View v;
                            if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                                // The parking layout has name, address, paid/free and open/closed
                                // fields, all filled from placesSelected.
                                v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                                TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                                TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                                TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                                // The name comes from shopName, set in onMarkerClick together with
                                // placesSelected.
                                txtName.setText(shopName);
                                // Address, zip code and city are joined only when all three exist.
                                // A zip of "0" is blanked, so "Main St 5", "0", "Town" becomes
                                // "Main St 5  Town" with a double space. Otherwise only the street
                                // address is shown.
                                if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                                    String zip = placesSelected.getZipcode();
                                    if (zip.equalsIgnoreCase("0")) {
                                        zip = "";
                                    }
                                    txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                                } else {
                                    txtAddress.setText(placesSelected.getShop_address());
                                }
                                // Paid/Free is decided by the first entry of the list, not by the
                                // selected place: only when the first entry has type 3 does the
                                // label appear.
                                if (placesArrayList != null) {
                                    if (placesArrayList.size() > 0) {
                                        if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                            // "true" in any letter case shows Paid, any other
                                            // non-null value shows Free, and null clears the text.
                                            if (placesSelected.getis_paid() != null) {
                                                if (placesSelected.getis_paid().equalsIgnoreCase("true")) {
                                                    txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));
                                                } else {

                                                    txtFree.setText(IOUtils.setLabels(context, "Free", device_language));
                                                }
                                            } else {
                                                txtFree.setText("");
                                            }
                                        }
                                    }
                                }


                                // Open status is shown only when the place asks for it. The label
                                // is prefixed with two spaces to separate it from the green or red
                                // dot drawable placed on its left.
                                if (placesSelected.isShow_shop_status()) {
                                    txtOpenStatus.setVisibility(View.VISIBLE);
                                    if (!placesSelected.is_closed()) {

                                        txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));

                                        txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                                    } else {
                                        txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));

                                        txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                                    }
                                }
                            } else {
                                // The simpler layout shows the name and the optional address
                                // extra.
                                v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                                TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                                txtName.setText(shopName);
                                if (address != null) {
                                    txtAddress.setText(address);

                                }
                            }
                            return v;
                        }
                    });
                    mMap.setMyLocationEnabled(true);

                    // Long clicks and marker clicks go to this activity's own handlers;
                    // onMarkerClick must set placesSelected before any window opens.
                    mMap.setOnMapLongClickListener(this);
                    mMap.setOnMarkerClickListener(this);
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // The shop marker, with snippet "home", opens an external map view
                            // intent instead of an in-app screen.
                            if (marker.getSnippet().equalsIgnoreCase("home")) {
                                int permission_access_location = ContextCompat.checkSelfPermission(LocationActivity.this,
                                        android.Manifest.permission.ACCESS_FINE_LOCATION);

                                // With fine permission and GPS on, the request gives the stored
                                // current position as the start and the shop as the destination.
                                // Otherwise only the shop's coordinates are passed.
                                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                                    if (statusOfGPS) {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?saddr=" +
                                                        ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                                        place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?q=" +
                                                        place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?q=" +
                                                    place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                    startActivity(intent);
                                }
                            } else {
                                // The "show_route" extra takes priority. It opens the parking
                                // details map for the selected place, provided both stored
                                // position strings are non-null and not "none"; otherwise a
                                // "getting current location" toast is shown.
                                if (getIntent().getBooleanExtra("show_route", false)) {
                                    if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                                            && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                                        Intent intent = new Intent(LocationActivity.this,
                                                ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                                        startActivity(intent);
                                    } else {
                                        IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                                    }
                                } else if (placesSelected.getBusiness_type_id() == 3) {
                                    Intent intent = new Intent(context,
                                            ParkingDetailsMapActivity.class);
                                    intent.putExtra("places", placesSelected);
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent(context,
                                            SearchResultDetails.class);
                                    intent.putExtra("shop", placesSelected);
                                    startActivity(intent);
                                }
                            }


                        }
                    });

                    // Google map Home Marker
                    if (place != null) {
                        Log.v("bussiness_id", "" + place.getBusiness_type_id());
                        LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                        MarkerOptions markermy = null;
                        if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                            if (place.getBusiness_type_id() == 1) {

                                markermy = new MarkerOptions()
                                        .title(place.getShop_name())
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                        .anchor(0.5f, 0.5f);
                                markermy.position(homegeolocation);
                                builder.include(homegeolocation);
                            } else if (place.getBusiness_type_id() == 2) {
                                markermy = new MarkerOptions()
                                        .title(place.getShop_name())
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                        .anchor(0.5f, 0.5f);
                                markermy.position(homegeolocation);
                                builder.include(homegeolocation);
                            }
                            if (markermy != null) {
                                // Mark the shop location
                                mMap.addMarker(markermy);

                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                    @Override
                                    public void onMapLoaded() {

                                        LatLngBounds bounds = builder.build();


                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        int height = getResources().getDisplayMetrics().heightPixels;
                                        int padding = (int) (width * 0.2);

                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                        mMap.animateCamera(cu);

                                    }
                                });
                            }

                            // After the home marker, parking near the shop is fetched and later
                            // drawn over the same map.
                            ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");

                        } else {


                            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                @Override
                                public void onMapLoaded() {
                                    try {
                                        LatLngBounds bounds = builder.build();
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        int height = getResources().getDisplayMetrics().heightPixels;
                                        int padding = (int) (width * 0.2);

                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);

                                        mMap.animateCamera(cu);
                                    } catch (Exception e) {


                                    }

                                }
                            });
                        }
                    }
                    // A passed-in list is drawn last, so its markers and the home marker share one
                    // fit.
                    if (placesArrayList != null) {
                        if (placesArrayList.size() != 0) {
                            setParkingItem();
                            Log.v("ARRAYSIZE", placesArrayList.size() + "");
                        }
                    }
                }
            } else {
                // GPS off and no permission: the camera can only fit markers, never the user's
                // position.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    // Rationale must be true for both fine and coarse. When it is not, the
                    // SearchParkingApi flag is set so that a SearchResultActivity caller below
                    // draws its given list instead of fetching.
                    boolean status = ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!status) {
                        IOUtils.setSearchParkingApi(true);
                    }
                    // Same home-page fallback as with GPS on: after a permanent denial with
                    // nothing supplied, parking is fetched at the tenant centre.
                    if (IOUtils.getGpsPermissionStatusNeverAsk() && activityname != null && activityname.equalsIgnoreCase("HomePageActivity_Asker") && placesArrayList == null && place == null) {
                        ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                ioUtils.getTenant().getTenant_center_longitude());
                        markerClick();
                    }

                    // Unlike the GPS-on branch there is no fetch alternative here, only the draw
                    // of the passed list when the flag allows it.
                    if (IOUtils.getSearchParkingApi() && activityname != null && activityname.equalsIgnoreCase("SearchResultActivity")) {
                        setParkingItem();
                    }

                    // Google map Home Marker
                    if (activityname != null && activityname.equalsIgnoreCase("SearchResultDetailsActivity")) {
                        if (place != null) {
                            Log.v("bussiness_id", "" + place.getBusiness_type_id());
                            LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                            MarkerOptions markermy = null;
                            if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                                if (place.getBusiness_type_id() == 1) {
                                    markermy = new MarkerOptions()
                                            .title(place.getShop_name())
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                            .anchor(0.5f, 0.5f);
                                    markermy.position(homegeolocation);
                                    builder.include(homegeolocation);
                                } else if (place.getBusiness_type_id() == 2) {
                                    markermy = new MarkerOptions()
                                            .title(place.getShop_name())
                                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                            .anchor(0.5f, 0.5f);
                                    markermy.position(homegeolocation);
                                    builder.include(homegeolocation);
                                }
                                if (markermy != null) {
                                    // Mark the shop location
                                    mMap.addMarker(markermy);
                                    // Deferred fit once the map has rendered, covering the shop
                                    // and anything the builder collected before it.
                                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                        @Override
                                        public void onMapLoaded() {

                                            LatLngBounds bounds = builder.build();


                                            int width = getResources().getDisplayMetrics().widthPixels;
                                            int height = getResources().getDisplayMetrics().heightPixels;
                                            int padding = (int) (width * 0.2);

                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            mMap.animateCamera(cu);

                                        }
                                    });
                                }

                                // The fetch uses the parsed shop coordinates converted back to
                                // text, e.g. 45.5 becomes "45.5".
                                ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");

                            } else {
                                // A zero-coordinate shop adds nothing; the guarded fit still runs
                                // on any earlier points.
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                    @Override
                                    public void onMapLoaded() {

                                        try {
                                            LatLngBounds bounds = builder.build();


                                            int width = getResources().getDisplayMetrics().widthPixels;
                                            int height = getResources().getDisplayMetrics().heightPixels;
                                            int padding = (int) (width * 0.2);

                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            mMap.animateCamera(cu);
                                        } catch (Exception e) {


                                        }


                                    }
                                });

                            }

                        }
                        if (placesArrayList != null) {
                            if (placesArrayList.size() != 0) {
                                setParkingItem();
                                Log.v("ARRAYSIZE", placesArrayList.size() + "");
                            }
                        }

                    }
                    // Wires the info window adapter and click routing so markers drawn by the
                    // fetch respond to taps.
                    markerClick();

                } else {
                    // Permission granted but GPS off: the same wiring as the GPS-on permitted
                    // branch, without adding the current position to the bounds.
                    mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                        // Use default InfoWindow frame
                        @Override
                        public View getInfoWindow(Marker arg0) {
                            return null;
                        }

                        @Override
                        public View getInfoContents(Marker marker) {
                            Log.e("placesSelected", "" + String.valueOf(placesSelected));
                            View v;
                            // The info window builder repeated here matches the GPS-on one field
                            // for field, so a layout change must be made in every copy.
                            if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                                v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                                TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                                TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                                TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                                txtName.setText(shopName);
                                if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                                    String zip = placesSelected.getZipcode();

                                    // A zip code of "0" is treated as absent and printed as an
                                    // empty string between the address and city.
                                    if (zip.equalsIgnoreCase("0")) {
                                        zip = "";
                                    }
                                    txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                                } else {
                                    txtAddress.setText(placesSelected.getShop_address());
                                }
                                if (placesArrayList != null) {
                                    if (placesArrayList.size() > 0) {
                                        // Paid/Free depends on the list's first entry being type
                                        // 3, the type ApiCallforParking forces on every parsed
                                        // place.
                                        if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                            if (placesSelected.getis_paid() != null) {
                                                if (placesSelected.getis_paid().equalsIgnoreCase("true")) {

                                                    txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));
                                                } else {
                                                    txtFree.setText(IOUtils.setLabels(context, "Free", device_language));

                                                }
                                            } else {
                                                txtFree.setText("");
                                            }
                                        }
                                    }
                                }


                                if (placesSelected.isShow_shop_status()) {
                                    txtOpenStatus.setVisibility(View.VISIBLE);
                                    if (!placesSelected.is_closed()) {
                                        txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));

                                        txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                                    } else {
                                        txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));

                                        txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                                    }
                                }
                            } else {
                                v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                                TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                                txtName.setText(shopName);
                                if (address != null) {
                                    txtAddress.setText(address);

                                }
                            }
                            return v;
                        }
                    });
                    // The my-location layer is enabled only after the permission check above,
                    // which rules out the SecurityException.
                    mMap.setMyLocationEnabled(true);
                    mMap.setOnMapLongClickListener(this);
                    mMap.setOnMarkerClickListener(this);
                    mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                        @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Tapping the shop's window opens an external map intent; tapping any
                            // other marker's window routes inside the app.
                            if (marker.getSnippet().equalsIgnoreCase("home")) {
                                int permission_access_location = ContextCompat.checkSelfPermission(LocationActivity.this,
                                        android.Manifest.permission.ACCESS_FINE_LOCATION);

                                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                                    if (statusOfGPS) {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?saddr=" +
                                                        ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                                        place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                Uri.parse("http://maps.google.com/maps?q=" +
                                                        place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?q=" +
                                                    place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                    startActivity(intent);
                                }
                            } else {
                                // "show_route" callers always go to the parking details map,
                                // whatever the place type.
                                if (getIntent().getBooleanExtra("show_route", false)) {
                                    if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                                            && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                                        Intent intent = new Intent(LocationActivity.this,
                                                ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                                        startActivity(intent);

                                    } else {
                                        IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                                    }

                                } else if (placesSelected.getBusiness_type_id() == 3) {
                                    Intent intent = new Intent(context,
                                            ParkingDetailsMapActivity.class);
                                    intent.putExtra("places", placesSelected);
                                    startActivity(intent);

                                } else {
                                    Intent intent = new Intent(context,
                                            SearchResultDetails.class);
                                    intent.putExtra("shop", placesSelected);
                                    startActivity(intent);

                                }
                            }
                        }
                    });
                    // Google map Home Marker
                    if (place != null) {
                        Log.v("bussiness_id", "" + place.getBusiness_type_id());
                        // Home marker for any caller that passed a shop, handled the same way as
                        // in the other branches.
                        LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                        MarkerOptions markermy = null;
                        if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                            if (place.getBusiness_type_id() == 1) {
                                markermy = new MarkerOptions()
                                        .title(place.getShop_name())
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                        .anchor(0.5f, 0.5f);
                                markermy.position(homegeolocation);
                                builder.include(homegeolocation);
                            } else if (place.getBusiness_type_id() == 2) {
                                markermy = new MarkerOptions()
                                        .title(place.getShop_name())
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                        .anchor(0.5f, 0.5f);
                                markermy.position(homegeolocation);
                                builder.include(homegeolocation);
                            }
                            if (markermy != null) {
                                // Mark the shop location
                                mMap.addMarker(markermy);

                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                    @Override
                                    public void onMapLoaded() {

                                        LatLngBounds bounds = builder.build();


                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        int height = getResources().getDisplayMetrics().heightPixels;
                                        int padding = (int) (width * 0.2);

                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                        mMap.animateCamera(cu);

                                    }
                                });
                            }
                            // Nearby parking is fetched after the shop marker is placed; the
                            // response's markers extend the same bounds.
                            ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");
                        } else {

                            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                @Override
                                public void onMapLoaded() {
                                    try {
                                        LatLngBounds bounds = builder.build();


                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        int height = getResources().getDisplayMetrics().heightPixels;
                                        int padding = (int) (width * 0.2);

                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                        mMap.animateCamera(cu);
                                    } catch (Exception e) {

                                    }

                                }
                            });

                        }
                    }
                    // The passed list is drawn after the shop, so one final fit covers both.
                    if (placesArrayList != null) {
                        if (placesArrayList.size() != 0) {
                            setParkingItem();
                            Log.v("ARRAYSIZE", placesArrayList.size() + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the place for the tapped marker through its snippet: a shop id for list markers, or
     * "home" for the shop marker. It then records name, address and selection for the info window
     * builders.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // A null list selects only the home marker and no window is shown explicitly. The default
        // click behaviour still runs because false is returned.
        if (placesArrayList != null) {
            if (placesArrayList.size() != 0) {
                for (Places places :
                        placesArrayList) {
                    // Snippets hold shop ids, compared ignoring case. If several places share an
                    // id, the last one in the list wins because the loop does not stop.
                    if (places.getShop_id().equalsIgnoreCase(marker.getSnippet())) {
                        shopName = places.getShop_name();
                        shopAddress = ioUtils.getAddress(places);
                        placesSelected = places;

                    } else if (marker.getSnippet().equals("home")) {
                        shopName = place.getShop_name();
                        shopAddress = ioUtils.getAddress(place);
                        placesSelected = place;
                    }
                }
            } else {
                // With an empty list only the home marker can be matched.
                if (marker.getSnippet().equals("home")) {
                    placesSelected = place;
                    shopName = place.getShop_name();
                    shopAddress = ioUtils.getAddress(place);
                }
            }
            // Opening the window explicitly makes it render with the fields just assigned.
            marker.showInfoWindow();
        } else if (marker.getSnippet().equals("home")) {
            placesSelected = place;
            shopName = place.getShop_name();
            shopAddress = ioUtils.getAddress(place);
        }
        // Returning false keeps the map's default handling, which centres on the marker and shows
        // its window.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the settings request code is handled, and only RESULT_OK restarts updates; super is
        // not called.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:

                        startLocationUpdates();
                        break;
                }
                break;
        }
    }

    /**
     * Draws every place in placesArrayList whose coordinates are not the text "0.0", using the
     * business type to pick the pin. Each marker's snippet is its shop id so onMarkerClick can
     * find the place again, and the camera is fitted after the map renders.
     */
    private void setParkingItem() {

        // Fresh lists on each call; the markers of the previous call are taken off the map, and the
        // shared builder keeps their positions.
        if (markerArrayList != null) {
            for (Marker m : markerArrayList) {
                m.remove();
            }
        }
        markerOptionsArrayList = new ArrayList<>();
        markerArrayList = new ArrayList<>();

        for (int i = 0; i < placesArrayList.size(); i++) {
            // This outer check rejects exactly "0.0" for either coordinate before any type is
            // considered.
            if (!placesArrayList.get(i).getShop_lattitude().equals("0.0") && !placesArrayList.get(i).getShop_longitude().equals("0.0")) {
                MarkerOptions markerOptions = null;
                Log.v("@@@@business cat", placesArrayList.get(i).getBusiness_type_id() + "");
                // Types 0, 4 and 5 use the default pin. Types 1, 2 and 3 get the butikker,
                // restaurant and parking pins. Any other type draws nothing.
                if (placesArrayList.get(i).getBusiness_type_id() == 0) {
                    markerOptions = new MarkerOptions().
                            snippet(placesArrayList.get(i).getShop_id()).
                            anchor(0.5f, 0.5f);
                    // The options are recorded before the position checks, so this list can hold
                    // entries that never became markers.
                    markerOptionsArrayList.add(markerOptions);

                    // TextUtils.isEmpty is true for both null and "", so missing coordinates are
                    // skipped here instead of failing in parseDouble.
                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("00")) {
                        // Double.parseDouble throws NumberFormatException on non-numeric text;
                        // nothing here catches it.
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        // The title is set on the live marker so the default window and the
                        // adapters have a name.
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        // The marker's position is added to the shared bounds, so the fit covers
                        // every drawn place plus earlier points.
                        builder.include(marker.getPosition());

                        // Setting the loaded callback again on each pass leaves the last one
                        // registered; since all of them read the same builder, the one fit still
                        // covers every marker.
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                // The same width-based padding as elsewhere, e.g. 216 px on a
                                // 1080-pixel-wide screen.
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });
                    }
                } else if (placesArrayList.get(i).getBusiness_type_id() == 5) {
                    // Type 5: default pin, with the shop id as snippet for later lookup.
                    markerOptions = new MarkerOptions().snippet(placesArrayList.get(i).getShop_id()).anchor(0.5f, 0.5f);
                    markerOptionsArrayList.add(markerOptions);

                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("00")) {
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        builder.include(marker.getPosition());

                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });

                    }
                } else if (placesArrayList.get(i).getBusiness_type_id() == 4) {
                    // Type 4 is drawn the same way as types 0 and 5.
                    markerOptions = new MarkerOptions().snippet(placesArrayList.get(i).getShop_id()).anchor(0.5f, 0.5f);
                    markerOptionsArrayList.add(markerOptions);
                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("00")) {
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        builder.include(marker.getPosition());

                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });

                    }
                } else if (placesArrayList.get(i).getBusiness_type_id() == 1) {
                    // Type 1 uses the butikker pin, the same icon as a type 1 home marker.
                    markerOptions = new MarkerOptions().snippet(placesArrayList.get(i).getShop_id()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).anchor(0.5f, 0.5f);
                    markerOptionsArrayList.add(markerOptions);

                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("00")) {
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        builder.include(marker.getPosition());

                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });

                    }
                } else if (placesArrayList.get(i).getBusiness_type_id() == 2) {
                    // Type 2 uses the restaurant pin and, unlike types 0, 4 and 5, checks
                    // longitude against "0.0".
                    markerOptions = new MarkerOptions().snippet(placesArrayList.get(i).getShop_id()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).anchor(0.5f, 0.5f);
                    markerOptionsArrayList.add(markerOptions);
                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("0.0")) {
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        builder.include(marker.getPosition());

                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();

                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });

                    }
                } else if (placesArrayList.get(i).getBusiness_type_id() == 3) {

                    // Every parking place sets the header to the translated "Parking" label;
                    // repeating it per item gives the same result.
                    txtheadername.setText(IOUtils.setLabels(context, "Parking", device_language));
                    // Type 3 uses the parking pin; ApiCallforParking forces this type on every
                    // place it parses.
                    markerOptions = new MarkerOptions().snippet(placesArrayList.get(i).getShop_id()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.parking_pin)).anchor(0.5f, 0.5f);
                    markerOptionsArrayList.add(markerOptions);
                    if (!TextUtils.isEmpty(placesArrayList.get(i).getShop_lattitude()) && !TextUtils.isEmpty(placesArrayList.get(i).getShop_longitude()) &&
                            !placesArrayList.get(i).getShop_lattitude().equalsIgnoreCase("0.0") && !placesArrayList.get(i).getShop_longitude().equalsIgnoreCase("0.0")) {
                        LatLng latLng = new LatLng(Double.parseDouble(placesArrayList.get(i).getShop_lattitude()), Double.parseDouble(placesArrayList.get(i).getShop_longitude()));
                        markerOptions.position(latLng);
                        Marker marker = mMap.addMarker(markerOptions);
                        marker.setTitle(placesArrayList.get(i).getShop_name());
                        markerArrayList.add(marker);
                        builder.include(marker.getPosition());

                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {
                                // With GPS on and a live fix, the fix is stored as strings for the
                                // later fit. Without one the camera fits just the markers.
                                if (statusOfGPS) {

                                    if (mCurrentLocation != null) {
                                        final Double curlat = mCurrentLocation.getLatitude();
                                        final Double curlng = mCurrentLocation.getLongitude();
                                        ioUtils.setCurrentLoc(mCurrentLocation.getLatitude() + "", mCurrentLocation.getLongitude() + "");

                                    } else {
                                        LatLngBounds bounds = builder.build();
                                        int width = getResources().getDisplayMetrics().widthPixels;
                                        int height = getResources().getDisplayMetrics().heightPixels;
                                        int padding = (int) (width * 0.2);
                                        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                        mMap.animateCamera(cu);
                                    }

                                    // With a location permission, the stored current position is
                                    // added and the camera is fitted with a fixed 200 px padding.
                                    // The two-argument newLatLngBounds needs a laid-out map, which
                                    // the loaded callback guarantees.
                                    if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED
                                            || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                            == PackageManager.PERMISSION_GRANTED) {
                                        mMap.setMyLocationEnabled(true);

                                        // "none" is the stored marker for no position; only real
                                        // coordinates are parsed and added to the bounds.
                                        if (!ioUtils.getCurrentLat().equals("none") && !ioUtils.getCurrentLon().equals("none")) {
                                            LatLng cLatLng = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()),
                                                    Double.parseDouble(ioUtils.getCurrentLon()));

                                            builder.include(cLatLng);
                                            LatLngBounds bounds = builder.build();
                                            int padding = 200; // offset from edges of the map in pixels
                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                            mMap.animateCamera(cu);
                                        }
                                    }
                                } else {
                                    // GPS off: only the markers are fitted, with the width-based
                                    // padding.
                                    LatLngBounds bounds = builder.build();

                                    int width = getResources().getDisplayMetrics().widthPixels;
                                    int height = getResources().getDisplayMetrics().heightPixels;
                                    int padding = (int) (width * 0.2);

                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                    mMap.animateCamera(cu);

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Posts the tenant id, parking type 3 and the given coordinates to the parking endpoint for
     * this tenant. It parses each result into a Places with its distance from the stored position,
     * replaces placesArrayList and draws it. Runs behind a progress dialog that every outcome
     * dismisses.
     */
    public void ApiCallforParking(final String latitude, final String longitude) {
        // The field holds the newest dialog; the success and error listeners dismiss whatever this
        // field points to when they run.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Integer.parseInt throws NumberFormatException for a non-numeric tenant id, which the
            // JSONException catch does not handle.
            jsonObject.put("tenant_id", Integer.parseInt(ioUtils.getTenant().getTenant_id()));
            // The business type is always 3 here, so this call only ever asks for parking.
            jsonObject.put("business_type_id", 3);
            // Coordinates are sent as the strings received, e.g. the tenant centre values or
            // "45.5" from a parsed shop.
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);

            Log.v("Parking_Request", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // One request queue per activity, created on first use; Volley delivers both listeners on
        // the main thread, so they can touch views and the map.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                URL_PARKING_CALL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("@@@@@@@@@@@@", URL_PARKING_CALL + ioUtils.getTenant().getTenant_id());
                Log.v("@@@@@@", jsonObject + "");

                Log.v("@@@@@@@@@@@@", response.toString() + "");

                try {
                    // The list is replaced before the status is checked, so a false status leaves
                    // an empty, non-null list. That stops onResume and other null checks from
                    // fetching again.
                    placesArrayList = new ArrayList<>();

                    // getBoolean and getJSONArray throw JSONException when the key is missing or
                    // mistyped, which jumps to the catch and skips drawing.
                    boolean status = response.getBoolean("status");
                    if (status) {

                        JSONArray jsonArray = response.getJSONArray("response");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject parkingObj = jsonArray.getJSONObject(i);
                            Gson gson_cat = new Gson();
                            // Gson maps each JSON object onto Places by field name; fields with no
                            // matching key keep their defaults.
                            Places places = gson_cat.fromJson(parkingObj.toString(), Places.class);

                            // The type is forced to 3 whatever the server sent, so setParkingItem
                            // uses the parking pin and the info windows show Paid/Free.
                            places.setBusiness_type_id(3);
                            // A local helper shadows the field; it reads the same stored current
                            // position.
                            IOUtils ioUtils = new IOUtils(context);
                            // Only the latitude is checked for "none" before both strings are
                            // parsed. The distance is then computed from the stored position to
                            // the place.
                            if (!ioUtils.getCurrentLat().equals("none")) {
                                Location locationA = new Location("gps");
                                locationA.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                locationA.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                Location locationB = new Location("gps");
                                locationB.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                locationB.setLongitude(Double.parseDouble(places.getShop_longitude()));
                                float distance = 0;
                                // distanceTo returns metres; for example two points 0.01° of
                                // latitude apart come out at roughly 1,110 m.
                                distance = locationA.distanceTo(locationB);
                                places.setDistance(distance);
                            }
                            Log.e("!!!@@@###", "" + places.isShow_shop_status());
                            placesArrayList.add(places);
                        }

                        // A non-empty result is drawn. An empty one only moves the camera, and
                        // only for the home page.
                        if (placesArrayList.size() != 0) {
                            setParkingItem();
                        } else {
                            if (activityname != null && activityname.equalsIgnoreCase("HomePageActivity_Asker")) {

                                // With GPS on, an empty result centres on the live fix by adding
                                // it to the shared bounds; without a fix nothing moves.
                                if (statusOfGPS) {

                                    if (mCurrentLocation != null) {
                                        final Double curlat = mCurrentLocation.getLatitude();

                                        final Double curlng = mCurrentLocation.getLongitude();

                                        if (curlat != null && curlng != null) {

                                            LatLng latlng = new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());

                                            builder.include(latlng);

                                            LatLngBounds bounds = builder.build();

                                            int width = getResources().getDisplayMetrics().widthPixels;
                                            int height = getResources().getDisplayMetrics().heightPixels;
                                            int padding = (int) (width * 0.2);

                                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                            mMap.animateCamera(cu);

                                        }
                                    }
                                } else {
                                    // With GPS off the camera goes to a fixed coordinate at zoom
                                    // level 10, the only fallback position this activity knows.
                                    LatLng coordinate = new LatLng(
                                            63.9681, 10.2210);
                                    CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(
                                            coordinate, 10);
                                    mMap.animateCamera(yourLocation);
                                }
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure dismisses the dialog here; the guarded dismiss below then
                    // finds it no longer showing.
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Each check guards the dismiss: nothing happens when the activity is finishing or
                // the dialog is already gone.
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only logs and dismisses the dialog; placesArrayList
                // keeps its previous value.
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built on every send, so the current token from ioUtils is always
                // used as the Authorization value.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // One attempt with a 30,000 ms timeout. With zero retries the 1.0 backoff multiplier never
        // applies, so a timeout goes straight to the error listener.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);

    }

    /**
     * Returns true when fine location is already granted. Otherwise it launches the system dialog
     * and returns false, with the real answer arriving in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();
        // Only fine location is requested. The list form allows more permissions, but only one
        // entry is ever added.
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    listPermissionsNeeded
                            .toArray(new String[listPermissionsNeeded.size()]),
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;

    }

    /**
     * Handles the fine-location answer. A grant records the flags, builds the location client and
     * wires the map. A denial records decline flags and either wires the map or falls back to the
     * tenant-centre parking fetch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // Fine location is seeded as granted. If the result arrays do not mention it, the
                // seed stays and the grant branch runs.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the location permission
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Each result is copied under its permission name; the arrays are parallel,
                    // one result per requested permission.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("", "sms & location services permission granted");

                        // A grant clears the decline and never-ask flags and allows the search
                        // parking path.
                        permission = true;
                        IOUtils.setGpsPermissionStatusDontAllow(false);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setSearchParkingApi(true);

                        if (permission) {
                            IOUtils.setParkingApiDontAllow(true);
                            // The client is built only once; enableAutoManage connects it, and
                            // onConnected then fetches the first fix.
                            if (mGoogleApiClient == null) {
                                buildGoogleApiClient();
                            }
                            // Installs the window adapter, click routing and markers on the map
                            // that onMapReady delivered.
                            markerClick();
                        }


                    } else {

                        // Permission Denied
                        Log.d("", "Some permissions are not granted ask again ");


                        // A denial stores the same decline flags as the bottom sheet's "not now"
                        // button.
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setSearchParkingApi(true);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);

                        // Rationale still true for both permissions means the user can be asked
                        // again. The map is wired exactly as in the permitted branches, without
                        // the my-location layer.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.ACCESS_FINE_LOCATION) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(this,
                                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            // Info window built inside the default frame from placesSelected, the
                            // same content as in onMapReady.
                            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                                // Use default InfoWindow frame
                                @Override
                                public View getInfoWindow(Marker arg0) {
                                    return null;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    Log.e("placesSelected", "" + String.valueOf(placesSelected));
                                    View v;
                                    if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                                        v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                                        TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                                        TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                                        txtName.setText(shopName);
                                        if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                                            String zip = placesSelected.getZipcode();

                                            // A zip code of "0" is blanked before the address line
                                            // is joined.
                                            if (zip.equalsIgnoreCase("0")) {
                                                zip = "";
                                            }
                                            txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                                        } else {
                                            txtAddress.setText(placesSelected.getShop_address());
                                        }
                                        if (placesArrayList != null) {
                                            if (placesArrayList.size() > 0) {
                                                // Paid/Free appears only when the list's first entry
                                                // is parking.
                                                if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                                    if (placesSelected.getis_paid() != null) {
                                                        if (placesSelected.getis_paid().equalsIgnoreCase("true")) {

                                                            txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));

                                                        } else {
                                                            txtFree.setText(IOUtils.setLabels(context, "Free", device_language));

                                                        }
                                                    } else {
                                                        txtFree.setText("");
                                                    }
                                                }
                                            }
                                        }


                                        if (placesSelected.isShow_shop_status()) {
                                            txtOpenStatus.setVisibility(View.VISIBLE);
                                            if (!placesSelected.is_closed()) {
                                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));
                                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                                            } else {
                                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                                            }
                                        }
                                    } else {
                                        v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                                        txtName.setText(shopName);
                                        if (address != null) {
                                            txtAddress.setText(address);

                                        }
                                    }
                                    return v;
                                }
                            });

                            mMap.setOnMapLongClickListener(this);
                            mMap.setOnMarkerClickListener(this);
                            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick(Marker marker) {
                                    // Tapping the shop marker opens external navigation; other
                                    // markers route to details screens as elsewhere.
                                    if (marker.getSnippet().equalsIgnoreCase("home")) {
                                        int permission_access_location = ContextCompat.checkSelfPermission(LocationActivity.this,
                                                android.Manifest.permission.ACCESS_FINE_LOCATION);

                                        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                                            if (statusOfGPS) {
                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                        Uri.parse("http://maps.google.com/maps?saddr=" +
                                                                ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                                                place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                        Uri.parse("http://maps.google.com/maps?q=" +
                                                                place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                                startActivity(intent);
                                            }
                                        } else {
                                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                                    Uri.parse("http://maps.google.com/maps?q=" +
                                                            place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                            startActivity(intent);
                                        }

                                    } else {
                                        if (getIntent().getBooleanExtra("show_route", false)) {
                                            if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                                                    && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                                                Intent intent = new Intent(LocationActivity.this,
                                                        ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                                                startActivity(intent);
                                            } else {
                                                IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                                            }
                                        } else if (placesSelected.getBusiness_type_id() == 3) {
                                            Intent intent = new Intent(context,
                                                    ParkingDetailsMapActivity.class);
                                            intent.putExtra("places", placesSelected);
                                            startActivity(intent);
                                        } else {

                                            Intent intent = new Intent(context,
                                                    SearchResultDetails.class);
                                            intent.putExtra("shop", placesSelected);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });

                            // Google map Home Marker
                            if (place != null) {
                                Log.v("bussiness_id", "" + place.getBusiness_type_id());
                                // The home marker is placed here as well, so a denial with a
                                // rationale still shows the shop and fetches nearby parking.
                                LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                                MarkerOptions markermy = null;
                                if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                                    if (place.getBusiness_type_id() == 1) {
                                        markermy = new MarkerOptions()
                                                .title(place.getShop_name())
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                                .anchor(0.5f, 0.5f);
                                        markermy.position(homegeolocation);
                                        builder.include(homegeolocation);
                                    } else if (place.getBusiness_type_id() == 2) {
                                        markermy = new MarkerOptions()
                                                .title(place.getShop_name())
                                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                                .anchor(0.5f, 0.5f);
                                        markermy.position(homegeolocation);
                                        builder.include(homegeolocation);
                                    }
                                    if (markermy != null) {
                                        // Mark the shop location
                                        mMap.addMarker(markermy);
                                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                            @Override
                                            public void onMapLoaded() {

                                                LatLngBounds bounds = builder.build();


                                                int width = getResources().getDisplayMetrics().widthPixels;
                                                int height = getResources().getDisplayMetrics().heightPixels;
                                                int padding = (int) (width * 0.2);

                                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                                mMap.animateCamera(cu);

                                            }
                                        });
                                    }

                                    // Parking fetched near the shop; the response draws more
                                    // markers into the same bounds.
                                    ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");

                                } else {
                                    // A zero-coordinate shop: guarded fit on whatever the builder
                                    // holds.
                                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                                        @Override
                                        public void onMapLoaded() {

                                            try {
                                                LatLngBounds bounds = builder.build();


                                                int width = getResources().getDisplayMetrics().widthPixels;
                                                int height = getResources().getDisplayMetrics().heightPixels;
                                                int padding = (int) (width * 0.2);

                                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                                mMap.animateCamera(cu);
                                            } catch (Exception e) {


                                            }


                                        }
                                    });

                                }

                            }
                            // A passed-in list is drawn together with the shop.
                            if (placesArrayList != null) {
                                if (placesArrayList.size() != 0) {
                                    setParkingItem();
                                    Log.v("ARRAYSIZE", placesArrayList.size() + "");
                                }
                            }
                        } else {
                            // A permanent denial sets NeverAsk to true. The onCreate prompt is
                            // then skipped, and the home-page fallbacks in onMapReady fetch at the
                            // tenant centre.
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            // ParkingApiDontAllow is set false only on this path, so onResume's
                            // home-page fetch does not run after a permanent denial.
                            IOUtils.setParkingApiDontAllow(false);
                            IOUtils.setSearchParkingApi(true);
                            IOUtils.setGpsPermissionStatusNeverAsk(true);

                            // The extras are reread with the usual precedence, so the fetch
                            // decision below sees the intent's list.
                            if (getIntent().hasExtra("placesArrayList")) {
                                placesArrayList = (ArrayList<Places>) getIntent().getSerializableExtra("placesArrayList");
                            }
                            if (getIntent().hasExtra("sharedpref_places")) {
                                placesArrayList = ioUtils.getUserPlaces();
                            }
                            if (getIntent().hasExtra("address")) {
                                address = getIntent().getStringExtra("address");
                            }
                            activityname = getIntent().getStringExtra("activityname");
                            // Nothing supplied: parking at the tenant centre, with marker handlers
                            // installed for the response.
                            if (placesArrayList == null && place == null) {
                                ApiCallforParking(ioUtils.getTenant().getTenant_center_lattitude(),
                                        ioUtils.getTenant().getTenant_center_longitude());
                                markerClick();
                            }
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * One listener serves both buttons; it tells OK and Cancel apart by the `which` argument it
     * receives.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Wires the map for taps. It installs a full custom info window, the marker and window click
     * routing, the shop's home marker and, when the SearchParkingApi flag allows, the list
     * markers. Does nothing until mMap exists.
     */
    public void markerClick() {
        LatLng geolocation = null;
        if (!ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
            geolocation = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
        }
        if (mMap != null) {
            // Same zoom cap as onMapReady, reapplied for callers that reach this before any fit.
            mMap.setMaxZoomPreference(15);
            // getInfoWindow here returns a complete view, so the map uses it as the whole window
            // and getInfoContents is not consulted.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker arg0) {
                    Log.e("placesSelected", "" + String.valueOf(placesSelected));
                    View v;
                    // Built from placesSelected, which onMarkerClick assigns on the tap that opens
                    // the window.
                    if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                        v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                        TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                        TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                        txtName.setText(shopName);
                        // Address, zip code and city are joined when all exist; a "0" zip code
                        // becomes empty.
                        if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                            String zip = placesSelected.getZipcode();

                            if (zip.equalsIgnoreCase("0")) {
                                zip = "";
                            }
                            txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                        } else {
                            txtAddress.setText(placesSelected.getShop_address());
                        }
                        if (placesArrayList != null) {
                            if (placesArrayList.size() > 0) {
                                // Paid/Free only when the first list entry is type 3.
                                if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                    if (placesSelected.getis_paid() != null) {
                                        if (placesSelected.getis_paid().equalsIgnoreCase("true")) {
                                            txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));
                                        } else {
                                            txtFree.setText(IOUtils.setLabels(context, "Free", device_language));
                                        }
                                    } else {
                                        txtFree.setText("");
                                    }
                                }
                            }
                        }

                        // Open status with a green or red dot, shown only when the place asks for
                        // it.
                        if (placesSelected.isShow_shop_status()) {
                            txtOpenStatus.setVisibility(View.VISIBLE);
                            if (!placesSelected.is_closed()) {
                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));
                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                            } else {
                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                            }
                        }
                    } else {
                        v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                        txtName.setText(shopName);
                        if (address != null) {
                            txtAddress.setText(address);

                        }
                    }
                    return v;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    Log.e("placesSelected", "" + String.valueOf(placesSelected));
                    View v;
                    // Same content as getInfoWindow above; kept for the adapter interface.
                    if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                        v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                        TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                        TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                        txtName.setText(shopName);
                        if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                            String zip = placesSelected.getZipcode();

                            if (zip.equalsIgnoreCase("0")) {
                                zip = "";
                            }
                            txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                        } else {
                            txtAddress.setText(placesSelected.getShop_address());
                        }
                        if (placesArrayList != null) {
                            if (placesArrayList.size() > 0) {
                                if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                    if (placesSelected.getis_paid() != null) {
                                        if (placesSelected.getis_paid().equalsIgnoreCase("true")) {

                                            txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));
                                        } else {
                                            txtFree.setText(IOUtils.setLabels(context, "Free", device_language));
                                        }
                                    } else {
                                        txtFree.setText("");
                                    }
                                }
                            }
                        }

                        if (placesSelected.isShow_shop_status()) {
                            txtOpenStatus.setVisibility(View.VISIBLE);
                            if (!placesSelected.is_closed()) {
                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));
                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                            } else {
                                txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                                txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                            }
                        }
                    } else {
                        v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                        TextView txtName = (TextView) v.findViewById(R.id.txtName);
                        TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                        txtName.setText(shopName);
                        if (address != null) {
                            txtAddress.setText(address);

                        }
                    }
                    return v;
                }
            });
            mMap.setOnMapLongClickListener(this);
            mMap.setOnMarkerClickListener(this);
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    // Shop marker: external map intent, with the stored position as start when
                    // fine permission is granted and GPS is on.
                    if (marker.getSnippet().equalsIgnoreCase("home")) {
                        int permission_access_location = ContextCompat.checkSelfPermission(LocationActivity.this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION);

                        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                            if (statusOfGPS) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?saddr=" +
                                                ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                                place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                        Uri.parse("http://maps.google.com/maps?q=" +
                                                place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=" +
                                            place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                            startActivity(intent);
                        }
                    } else {
                        // Other markers: "show_route" callers go to the parking map; otherwise
                        // type 3 goes to parking details under "places" and everything else to
                        // SearchResultDetails under "shop".
                        if (getIntent().getBooleanExtra("show_route", false)) {
                            if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                                    && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                                Intent intent = new Intent(LocationActivity.this,
                                        ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                                startActivity(intent);
                            } else {
                                IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                            }
                        } else if (placesSelected.getBusiness_type_id() == 3) {
                            Intent intent = new Intent(context,
                                    ParkingDetailsMapActivity.class);
                            intent.putExtra("places", placesSelected);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    SearchResultDetails.class);
                            intent.putExtra("shop", placesSelected);
                            startActivity(intent);
                        }
                    }
                }
            });


            // Google map Home Marker
            if (place != null) {
                Log.v("bussiness_id", "" + place.getBusiness_type_id());
                LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
                MarkerOptions markermy = null;
                if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                    if (place.getBusiness_type_id() == 1) {
                        markermy = new MarkerOptions()
                                .title(place.getShop_name())
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                                .anchor(0.5f, 0.5f);
                        markermy.position(homegeolocation);
                        builder.include(homegeolocation);
                    } else if (place.getBusiness_type_id() == 2) {
                        markermy = new MarkerOptions()
                                .title(place.getShop_name())
                                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                                .anchor(0.5f, 0.5f);
                        markermy.position(homegeolocation);
                        builder.include(homegeolocation);
                    }
                    if (markermy != null) {
                        // Mark the shop location
                        mMap.addMarker(markermy);
                        // The deferred fit covers the shop and everything added to the builder
                        // before rendering finished.
                        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                            @Override
                            public void onMapLoaded() {

                                LatLngBounds bounds = builder.build();


                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);

                            }
                        });
                    }


                } else {
                    // A zero-coordinate shop: guarded fit that tolerates an empty builder.
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                        @Override
                        public void onMapLoaded() {

                            try {
                                LatLngBounds bounds = builder.build();


                                int width = getResources().getDisplayMetrics().widthPixels;
                                int height = getResources().getDisplayMetrics().heightPixels;
                                int padding = (int) (width * 0.2);

                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                                mMap.animateCamera(cu);
                            } catch (Exception e) {
                            }

                        }
                    });

                }
            }
            if (placesArrayList != null) {
                // List markers are drawn only when the persisted SearchParkingApi flag is true and
                // the list is non-empty.
                if (IOUtils.getSearchParkingApi() && placesArrayList.size() != 0) {
                    setParkingItem();
                    Log.v("ARRAYSIZE", placesArrayList.size() + "");
                }
            }


        }
    }

    /**
     * Builds a complete info window, frame included, from placesSelected and shopName.
     * placesSelected must already be set, since it is dereferenced without a check.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Log.e("placesSelected", "" + placesSelected);
        View v;
        if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
            v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
            TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

            txtName.setText(shopName);
            // The address is joined with the zip code and city only when all three are non-null,
            // and a zip code of "0" is blanked.
            if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                String zip = placesSelected.getZipcode();

                if (zip.equalsIgnoreCase("0")) {
                    zip = "";
                }
                txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
            } else {
                txtAddress.setText(placesSelected.getShop_address());
            }
            // Paid/Free depends on the list's first entry being type 3; null is_paid clears the
            // label.
            if (placesArrayList != null) {
                if (placesArrayList.size() > 0) {
                    if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                        if (placesSelected.getis_paid() != null) {
                            if (placesSelected.getis_paid().equalsIgnoreCase("true")) {

                                txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));

                            } else {

                                txtFree.setText(IOUtils.setLabels(context, "Free", device_language));
                            }
                        } else {
                            txtFree.setText("");
                        }
                    }
                }
            }

            // The open/closed line becomes visible only for places that ask to show their status.
            if (placesSelected.isShow_shop_status()) {
                txtOpenStatus.setVisibility(View.VISIBLE);
                if (!placesSelected.is_closed()) {

                    txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));

                    txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                } else {

                    txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                    txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                }
            }
        } else {
            // Simpler layout with the name and the optional address extra.
            v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


            txtName.setText(shopName);
            if (address != null) {
                txtAddress.setText(address);

            }
        }
        return v;
    }

    /**
     * Same view as getInfoWindow, returned as window contents; the map uses it only when
     * getInfoWindow returns null.
     */
    @Override
    public View getInfoContents(Marker marker) {
        View v;
        if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
            v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
            TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

            txtName.setText(shopName);
            // A "0" zip code is treated as missing before the address line is built.
            if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                String zip = placesSelected.getZipcode();

                if (zip.equalsIgnoreCase("0")) {
                    zip = "";
                }
                txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
            } else {
                txtAddress.setText(placesSelected.getShop_address());
            }
            if (placesArrayList != null) {
                if (placesArrayList.size() > 0) {
                    // Paid/Free only for parking lists, judged by their first entry.
                    if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                        if (placesSelected.getis_paid() != null) {
                            if (placesSelected.getis_paid().equalsIgnoreCase("true")) {
                                txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));


                            } else {
                                txtFree.setText(IOUtils.setLabels(context, "Free", device_language));

                            }
                        } else {
                            txtFree.setText("");
                        }

                    }
                }
            }

            // Dot drawable and translated label reflect is_closed: green for open, red for closed.
            if (placesSelected.isShow_shop_status()) {
                txtOpenStatus.setVisibility(View.VISIBLE);
                if (!placesSelected.is_closed()) {

                    txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));

                    txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                } else {

                    txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));
                    txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                }
            }
        } else {
            v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
            TextView txtName = (TextView) v.findViewById(R.id.txtName);
            TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


            txtName.setText(shopName);
            if (address != null) {
                txtAddress.setText(address);

            }
        }
        return v;
    }

    /**
     * Routes a window tap by the marker's snippet: "home" opens an external map intent for the
     * shop, anything else opens an in-app details screen for placesSelected.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // getSnippet is called directly, so every marker reaching this handler needs a non-null
        // snippet; all markers added in the shown code set one.
        if (marker.getSnippet().equalsIgnoreCase("home")) {
            int permission_access_location = ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION);

            // The route from the stored current position is used only with fine permission and GPS
            // on; otherwise only the shop's coordinates are passed.
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                if (statusOfGPS) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?saddr=" +
                                    ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                    place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=" +
                                    place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?q=" +
                                place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                startActivity(intent);
            }
        } else {
            // "show_route" takes priority over the place type and needs both stored position
            // strings to be non-null and not "none".
            if (getIntent().getBooleanExtra("show_route", false)) {
                if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                        && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                    Intent intent = new Intent(LocationActivity.this,
                            ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                    startActivity(intent);
                } else {
                    IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                }
            } else if (placesSelected.getBusiness_type_id() == 3) {
                Intent intent = new Intent(context,
                        ParkingDetailsMapActivity.class);
                intent.putExtra("places", placesSelected);
                startActivity(intent);
            } else {
                Intent intent = new Intent(context,
                        SearchResultDetails.class);
                intent.putExtra("shop", placesSelected);
                startActivity(intent);
            }
        }
    }

    /**
     * Installs a default-frame info window, the click routing, the shop's home marker with a
     * nearby parking fetch, and the list markers, on the map onMapReady stored. mMap must be set
     * before this is called.
     */
    public void dennyProprty() {
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            // Use default InfoWindow frame
            @Override
            public View getInfoWindow(Marker arg0) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                Log.e("placesSelected", "" + String.valueOf(placesSelected));
                View v;
                // Content builder inside the default frame, reading placesSelected as the other
                // adapters do.
                if (String.valueOf(placesSelected.getBusiness_type_id()) != null) {
                    v = getLayoutInflater().inflate(R.layout.info_window_parking, null);
                    TextView txtName = (TextView) v.findViewById(R.id.txtName);
                    TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                    TextView txtOpenStatus = (TextView) v.findViewById(R.id.txtStatus);
                    TextView txtFree = (TextView) v.findViewById(R.id.txtFree);

                    txtName.setText(shopName);
                    if (placesSelected.getShop_address() != null && placesSelected.getZipcode() != null && placesSelected.getCity() != null) {
                        String zip = placesSelected.getZipcode();

                        // A "0" zip code is blanked, so the address line never shows a literal
                        // zero code.
                        if (zip.equalsIgnoreCase("0")) {
                            zip = "";
                        }
                        txtAddress.setText(placesSelected.getShop_address() + " " + zip + " " + placesSelected.getCity());
                    } else {
                        txtAddress.setText(placesSelected.getShop_address());
                    }
                    if (placesArrayList != null) {
                        if (placesArrayList.size() > 0) {
                            // Paid/Free appears only when the list's first entry is type 3.
                            if (placesArrayList.get(0).getBusiness_type_id() == 3) {
                                if (placesSelected.getis_paid() != null) {
                                    if (placesSelected.getis_paid().equalsIgnoreCase("true")) {
                                        txtFree.setText(IOUtils.setLabels(context, "Paid", device_language));
                                    } else {
                                        txtFree.setText(IOUtils.setLabels(context, "Free", device_language));
                                    }
                                } else {
                                    txtFree.setText("");
                                }
                            }
                        }
                    }

                    // Open status with its coloured dot, shown only when the place asks for it.
                    if (placesSelected.isShow_shop_status()) {
                        txtOpenStatus.setVisibility(View.VISIBLE);
                        if (!placesSelected.is_closed()) {

                            txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Open now", device_language));

                            txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                        } else {

                            txtOpenStatus.setText("  " + IOUtils.setLabels(context, "Closed now", device_language));

                            txtOpenStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                        }
                    }
                } else {
                    v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                    TextView txtName = (TextView) v.findViewById(R.id.txtName);
                    TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);


                    txtName.setText(shopName);
                    if (address != null) {
                        txtAddress.setText(address);

                    }
                }
                return v;
            }
        });
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Shop marker windows open an external map intent; other markers open in-app
                // details.
                if (marker.getSnippet().equalsIgnoreCase("home")) {
                    int permission_access_location = ContextCompat.checkSelfPermission(LocationActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION);

                    if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                        if (statusOfGPS) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" +
                                            ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" +
                                            place.getShop_lattitude() + "," + place.getShop_longitude() + "&dirflg=d"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=" +
                                            place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://maps.google.com/maps?q=" +
                                        place.getShop_lattitude() + "," + place.getShop_longitude() + ",long&dirflg=d"));
                        startActivity(intent);
                    }
                } else {
                    // "show_route" callers go to the parking map when both stored position strings
                    // exist, otherwise a toast asks them to wait.
                    if (getIntent().getBooleanExtra("show_route", false)) {
                        if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null
                                && !ioUtils.getCurrentLat().equalsIgnoreCase("none") && !ioUtils.getCurrentLon().equalsIgnoreCase("none")) {
                            Intent intent = new Intent(LocationActivity.this,
                                    ParkingDetailsMapActivity.class).putExtra("places", placesSelected);
                            startActivity(intent);
                        } else {
                            IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));

                        }
                    } else if (placesSelected.getBusiness_type_id() == 3) {
                        Intent intent = new Intent(context,
                                ParkingDetailsMapActivity.class);
                        intent.putExtra("places", placesSelected);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                SearchResultDetails.class);
                        intent.putExtra("shop", placesSelected);
                        startActivity(intent);
                    }
                }
            }
        });


        // Google map Home Marker
        if (place != null) {
            Log.v("bussiness_id", "" + place.getBusiness_type_id());
            // Parsing comes before the "0.0" check, so a non-numeric shop coordinate throws here.
            LatLng homegeolocation = new LatLng(Double.parseDouble(place.getShop_lattitude()), Double.parseDouble(place.getShop_longitude()));
            MarkerOptions markermy = null;
            if (!place.getShop_lattitude().equals("0.0") && !place.getShop_longitude().equals("0.0")) {
                // Only types 1 and 2 produce a home marker; other types still trigger the parking
                // fetch below.
                if (place.getBusiness_type_id() == 1) {
                    markermy = new MarkerOptions()
                            .title(place.getShop_name())
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.butikker_pin)).snippet("home")
                            .anchor(0.5f, 0.5f);
                    markermy.position(homegeolocation);
                    builder.include(homegeolocation);
                } else if (place.getBusiness_type_id() == 2) {
                    markermy = new MarkerOptions()
                            .title(place.getShop_name())
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.restaurant_pin)).snippet("home")
                            .anchor(0.5f, 0.5f);
                    markermy.position(homegeolocation);
                    builder.include(homegeolocation);
                }
                if (markermy != null) {
                    // Mark the shop location
                    mMap.addMarker(markermy);

                    // The fit is deferred until the map renders so it includes the shop and all
                    // earlier points.
                    mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                        @Override
                        public void onMapLoaded() {

                            LatLngBounds bounds = builder.build();


                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (width * 0.2);

                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            mMap.animateCamera(cu);

                        }
                    });
                }

                // Fetches parking near the shop; the response replaces placesArrayList and draws
                // parking pins.
                ApiCallforParking(homegeolocation.latitude + "", homegeolocation.longitude + "");


            } else {
                // A zero-coordinate shop: guarded fit over whatever the builder already holds.
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                    @Override
                    public void onMapLoaded() {

                        try {
                            LatLngBounds bounds = builder.build();


                            int width = getResources().getDisplayMetrics().widthPixels;
                            int height = getResources().getDisplayMetrics().heightPixels;
                            int padding = (int) (width * 0.2);

                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
                            mMap.animateCamera(cu);
                        } catch (Exception e) {
                        }

                    }
                });

            }
        }
        // The current list is drawn last; it is still the old list, because the fetch above
        // replaces it only when its response arrives.
        if (placesArrayList != null) {
            if (placesArrayList.size() != 0) {
                setParkingItem();
                Log.v("ARRAYSIZE", placesArrayList.size() + "");
            }
        }
    }
}
