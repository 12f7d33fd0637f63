/*
 * Shows hiking trails near the device's position in a RecyclerView, and can replace that list with
 * keyword search results or with a list returned by the filter screen. onCreate checks the
 * fine-location permission and, when it is missing, shows a bottom-sheet prompt that either
 * requests it or sends the user to the home page. onPostResume starts location work once
 * permission is granted and GPS is on, either by building the GoogleApiClient or by starting fused
 * updates. Each fused fix stores the coordinates through IOUtils and, while
 * mRequestingLocationUpdates is true, createJSONObject posts them to the nearby-trails endpoint in
 * getData. The three result sets each keep a response object with parallel LatLng and name lists,
 * and the "View in map" button picks one set using the flag and filter booleans.
 */
package com.bradetia.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradetia.CustomAdapter.EZHikeRegionRecyclerAdapter;
import com.bradetia.CustomAdapter.EZHikeRegionSearchRecyclerAdapter;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.pojo.Locality;
import com.bradetia.pojo.RegionList;
import com.bradetia.pojo.TrailFacility;
import com.bradetia.pojo.TrailSearchResultPojo;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity listing the EZHike trails near the current location
 */
public class EZHikeNearByActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Constant used in the location settings dialog.
     */
    static final int LOCATION_SETTINGS_REQUEST = 1;

    /**
     * Last result of checkSelfPermission for ACCESS_FINE_LOCATION; onCreate sets it and
     * onPostResume refreshes it before deciding whether to start location work.
     */
    int permission_access_location;

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult acts only when the
     * returned code matches it.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * Client id given to enableAutoManage, which ties the GoogleApiClient's connection to this
     * activity's lifecycle.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private IOUtils ioUtils;
    private ArrayList<String> arraylist;
    private Locality locality;
    private ArrayList<RegionList> regionArrayList;
    private TextView mTxtViewInMap;
    private TextView mTxtFilter;
    private String device_language, region_id_from_category, group_id_from_category;
    private RecyclerView mRecycler;
    private ArrayList<TrailFacility> trailFacilitiesArrayList;
    private RecyclerView.LayoutManager mLayout;
    /**
     * Becomes true once onActivityResult receives a filter result and is never set back to false
     * here; it then stops onPostResume from restarting location work and makes "View in map" send
     * the filter lists.
     */
    private boolean filter;
    /**
     * The Locality deserialized from the filter screen's "FilterResult" extra; backs both the list
     * adapter and the map extras while filter is true.
     */
    Locality filterResponse;
    private ArrayList<RegionList> regionArrayListFilter;
    /**
     * getData sets region to true, and getSearchData sets flag to true before its request goes
     * out; a nearby load or a filter result clears flag again, so "View in map" sends the search
     * lists only while they are the latest results.
     */
    private boolean region, flag;
    /**
     * Start coordinates of the nearby trails, kept index-aligned with arrayListTrailNames so the
     * map can label marker i with name i.
     */
    private ArrayList<LatLng> arrayListLatLng;
    private ArrayList<LatLng> arrayListLatLngFilter;
    private ArrayList<String> searchTrailNames;
    private EditText mEdtSearch;
    private ImageView mImgSearch, mCompletedBack, imghome;
    /**
     * Start coordinates of the latest keyword search, index-aligned with searchTrailNames.
     */
    ArrayList<LatLng> searchResultArraylist;
    /**
     * Last parsed search response; it goes to the map screen as the "root" extra.
     */
    TrailSearchResultPojo root;
    /**
     * Shared progress dialog; every request replaces it, and each response or error callback
     * dismisses whichever dialog the field holds at that moment.
     */
    public ProgressDialog dialog;
    private EZHikeRegionRecyclerAdapter mRegionRecyclerAdapter;
    private EZHikeRegionSearchRecyclerAdapter mRegionSearchRecyclerAdapter;
    private RequestQueue requestQueue;
    private LocationListener fusedLocationListener;
    private static final String TAG = "location-updates-sample";
    /**
     * Fused updates are asked for every 10000 ms, and the fastest interval derived below is 10000
     * / 2 = 5000 ms.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    /**
     * Bundle keys used by onSaveInstanceState for the update flag, the last location and the time
     * string.
     */
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";
    protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    ArrayList<String> arrayListNamesFilter, arrayListTrailNames;
    /**
     * Gate for network reloads: a fused fix leads to createJSONObject only while this is true.
     * onConnected sets it when no location is known yet, the "Turn On" GPS button sets it, and
     * onBackPressed clears it.
     */
    protected Boolean mRequestingLocationUpdates;
    protected String mLastUpdateTime;
    /**
     * Latest known location; it stays null until onConnected seeds it or a listener receives a
     * fix, and onConnected treats null as the first connection.
     */
    private Location mCurrentLocation;
    /**
     * Whether the GPS provider is enabled, as last read by onCreate, onPostResume or
     * getCurrentLocation.
     */
    private boolean statusOfGPS;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * This activity as a Context, used inside anonymous listeners where "this" would refer to the
     * listener instead.
     */
    private Context context = this;
    /**
     * Set to true whenever the user declines location access, either through a "Not now" button or
     * a denied permission result.
     */
    boolean nearby_location_permission = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // The layout must be set before any findViewById call further down.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_nearby_layout);
        // The language is read once; every label shown in this activity goes through
        // IOUtils.setLabels with this value.
        device_language = IOUtils.getShrSelectLanguage();
        // Location-driven reloads stay off until onConnected or the GPS dialog switches them on.
        mRequestingLocationUpdates = false;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Snapshot of GPS state at creation, used only by the check just below; onPostResume reads
        // it again.
        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        permission_access_location = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        // Permission is granted but GPS is off, so the EzhikeGpsON flag is set; onPostResume then
        // shows the turn-on-GPS dialog instead of silently marking GPS "OFF".
        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "Permission to record ");
            if (statusOfGPS == false) {
                IOUtils.setEzhikeGpsON(true);
            }

        }

        // When permission is missing, every path shows the same bottom-sheet prompt: both
        // rationale branches below when the stored GPS status is false, and the else branch when
        // it is true.
        if (!IOUtils.getGpsPermissionStatus()) {

            if (permission_access_location != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record denied");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // The view is inflated without a parent because it becomes the content of the
                    // bottom sheet, which provides its own layout parameters.
                    final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                    LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                    TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    TextView txtOk = (TextView) view.findViewById(R.id.txtOk);

                    LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));
                    final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                    // A non-cancelable sheet forces the user to pick one of its two buttons;
                    // tapping outside or pressing back does not dismiss it.
                    bottomdialog1.setCancelable(false);
                    bottomdialog1.setContentView(view);
                    bottomdialog1.show();

                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing())
                                bottomdialog1.dismiss();
                            // "Not now" records the refusal in several IOUtils flags and opens the
                            // home page; finish() is not called, so this activity stays on the
                            // back stack.
                            nearby_location_permission = true;
                            permission = false;
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setParkingApi(true);
                            IOUtils.setTrailApi(true);
                            Intent i = new Intent(EZHikeNearByActivity.this, HomePageActivity_Asker.class);
                            startActivity(i);
                        }
                    });

                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing())
                                bottomdialog1.dismiss();
                            // When permission is missing, checkAndRequestPermissions opens the
                            // system dialog and returns false; the user's answer arrives in
                            // onRequestPermissionsResult.
                            permission = checkAndRequestPermissions();
                        }
                    });
                } else {
                    // Same prompt and handlers as the rationale branch above.
                    final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                    LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                    TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    TextView txtOk = (TextView) view.findViewById(R.id.txtOk);

                    LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));
                    final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                    bottomdialog1.setCancelable(false);
                    bottomdialog1.setContentView(view);
                    bottomdialog1.show();

                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing())
                                bottomdialog1.dismiss();
                            nearby_location_permission = true;
                            permission = false;
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setParkingApi(true);
                            IOUtils.setTrailApi(true);
                            Intent i = new Intent(EZHikeNearByActivity.this, HomePageActivity_Asker.class);
                            startActivity(i);
                        }
                    });

                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing())
                                bottomdialog1.dismiss();
                            permission = checkAndRequestPermissions();
                        }
                    });
                }
            }
        } else {
            // With the stored GPS status already true, the prompt is still shown whenever fine
            // location is not granted, with no rationale check.
            if (permission_access_location != PackageManager.PERMISSION_GRANTED) {

                final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                TextView txtOk = (TextView) view.findViewById(R.id.txtOk);

                LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));
                final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                bottomdialog1.setCancelable(false);
                bottomdialog1.setContentView(view);
                bottomdialog1.show();

                lyNotNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomdialog1 != null && bottomdialog1.isShowing())
                            bottomdialog1.dismiss();
                        nearby_location_permission = true;
                        permission = false;
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);
                        Intent i = new Intent(EZHikeNearByActivity.this, HomePageActivity_Asker.class);
                        startActivity(i);
                    }
                });

                linOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bottomdialog1 != null && bottomdialog1.isShowing())
                            bottomdialog1.dismiss();
                        permission = checkAndRequestPermissions();
                    }
                });
            }
        }

        // These views are bound after the permission prompt is built; the prompt's handlers do not
        // use them.
        mRecycler = (RecyclerView) findViewById(R.id.trailListRecyclerView);
        mCompletedBack = (ImageView) findViewById(R.id.imgBack);
        mTxtViewInMap = (TextView) findViewById(R.id.viewInMap);
        mTxtFilter = (TextView) findViewById(R.id.filter);
        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        imghome = (ImageView) findViewById(R.id.imghome);


        arrayListLatLngFilter = new ArrayList<>();
        arrayListNamesFilter = new ArrayList<>();
        ioUtils = new IOUtils(this);
        arraylist = new ArrayList<>();
        regionArrayList = new ArrayList<>();
        searchTrailNames = new ArrayList<>();
        trailFacilitiesArrayList = new ArrayList<>();
        regionArrayListFilter = new ArrayList<>();
        arrayListLatLng = new ArrayList<>();
        arrayListLatLngFilter = new ArrayList<>();
        arrayListTrailNames = new ArrayList<>();
        searchResultArraylist = new ArrayList<>();
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);

        // Labels are translated through device_language, and the two button labels are
        // capitalized.
        mTxtFilter.setText(IOUtils.capitalize(IOUtils.setLabels(this, "Filter", device_language)));
        mTxtViewInMap.setText(IOUtils.capitalize(IOUtils.setLabels(this, "View in map", device_language)));
        mEdtSearch.setHint(IOUtils.setLabels(this, "What are you looking for?", device_language));
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change; the
        // adapter is replaced on every load.
        mRecycler.setHasFixedSize(true);
        mLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
        // The back button, "View in map", filter and the search icon all go to this activity's
        // onClick switch.
        mCompletedBack.setOnClickListener(this);
        mTxtViewInMap.setOnClickListener(this);
        mTxtFilter.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        // Opens the home page without finishing this screen.
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EZHikeNearByActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The search icon becomes a clear icon whenever the field holds any text and goes
                // back to the search icon when the field is empty.
                if (mEdtSearch.getText().toString().length() > 0) {
                    mImgSearch.setImageResource(R.mipmap.clear);
                } else {
                    mImgSearch.setImageResource(R.mipmap.search_icon);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME search action is consumed; other actions return false so the
                // editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty keyword shows an alert and sends no request.
                    if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                        IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter keyword for search", device_language));
                    } else {
                        // The search runs only when a network is available; otherwise IOUtils
                        // shows its network alert.
                        if (IOUtils.isNetworkAvailable(context)) {
                            createJSONObjectForSearch();
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                        }
                        // The keyboard is hidden after a non-empty submit, whether or not the
                        // request was sent.
                        IOUtils.hideSoftKeyboard(EZHikeNearByActivity.this);

                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Permission is checked again because the user may have granted it in the system dialog or
        // in settings while this screen was paused.
        permission_access_location = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
            // While a filter result is showing, location work is not restarted, so a new fix
            // cannot replace the filtered list.
            if (!filter) {
                LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Log.e("Gps", "Status: " + statusOfGPS);
                // With GPS on, a connected client starts updates right away; an unbuilt client is
                // built here, and its connection leads to onConnected, which starts updates. A
                // client that is built but not yet connected is left to finish connecting.
                if (statusOfGPS == true) {
                    ioUtils.setGPS("ON");
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        dialog = IOUtils.getProgessDialog(context);
                        startLocationUpdates();
                    }
                    if (mGoogleApiClient == null) {
                        dialog = IOUtils.getProgessDialog(context);
                        buildGoogleApiClient();

                    }
                } else if (IOUtils.getEzhikeGpsON()) {
                    buildAlertMessageNoGps();
                    ioUtils.setGPS("OFF");
                } else {
                    ioUtils.setGPS("OFF");
                }
            }
        }
    }

    // Mapping param's here and call method to get data from server
    private void createJSONObjectForSearch() {
        // The request body is {"keyword": <field text>}; the search flag is always true here, so a
        // successful response replaces the list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyword", mEdtSearch.getText().toString());
            boolean search = true;
            getSearchData(jsonObject, search);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the GPS dialog in code with two centered text views. "Turn On" opens the system
     * location settings, and onPostResume picks up the change on return; "Turn Off" finishes the
     * activity.
     */
    private void buildAlertMessageNoGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CLIP_VERTICAL);
        layout.setPadding(2, 2, 2, 2);
        TextView tv = new TextView(this);
        tv.setText(IOUtils.setLabels(context, "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        tv.setPadding(40, 40, 40, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);
        TextView tv1 = new TextView(this);
        tv1.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(40, 0, 40, 20);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(12);
        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv1Params.bottomMargin = 5;
        layout.addView(tv, parms);
        layout.addView(tv1, tv1Params);
        builder.setView(layout);
        builder.setCancelable(false)
                .setPositiveButton(IOUtils.setLabels(context, "Turn On", device_language), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Turning the gate on first means the first fused fix after GPS comes on
                        // posts a nearby request.
                        mRequestingLocationUpdates = true;
                        startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        builder.setNegativeButton(IOUtils.setLabels(context, "Turn Off", device_language), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                finish();
                dialog.cancel();

            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        // The dialog buttons exist only after show(), so setAllCaps is applied after alert.show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }


    /**
     * Method for receiving data from server while search(Keyword) received
     */
    private void getSearchData(JSONObject jsonObject, final boolean search) {
        // The progress dialog is shown before the request is queued; every response path and the
        // error path below dismiss it.
        dialog = IOUtils.getProgessDialog(EZHikeNearByActivity.this);
        dialog.show();
        flag = true;
        // The activity's shared RequestQueue is used for each search.
        RequestQueue queue = getRequestQueue();
        final String url = Constants.BASE_URL + "api/v1/trails/search_by_keyword?tenant_id=2";

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(
                Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("@@@@", url);
                Log.v("@@@@", "" + jsonObject);
                Gson gson = new GsonBuilder().create();
                // Gson maps the whole response onto TrailSearchResultPojo; status, response and
                // message_code drive the branches below.
                root = gson.fromJson(response.toString(), TrailSearchResultPojo.class);
                if (root.isStatus()) {
                    if (search) {
                        // An empty result only shows a toast, and the list already on screen stays
                        // as it is.
                        if (root.getResponse().size() <= 0) {
                            IOUtils.toastMessage(EZHikeNearByActivity.this, IOUtils.setLabels(context, "No records found", device_language));
                        } else {
                            // The search adapter replaces whatever adapter the list had, so the
                            // nearby or filter rows disappear until the next load.
                            mRegionSearchRecyclerAdapter = new EZHikeRegionSearchRecyclerAdapter(EZHikeNearByActivity.this, root.getResponse());
                            mRegionSearchRecyclerAdapter.notifyDataSetChanged();
                            mRecycler.setAdapter(mRegionSearchRecyclerAdapter);
                            // Both lists are cleared before refilling so they match the current
                            // search; index i of each comes from response item i.
                            searchResultArraylist.clear();
                            searchTrailNames.clear();
                            for (int i = 0; i < root.getResponse().size(); i++) {
                                try {
                                    searchResultArraylist.add(new LatLng(Double.parseDouble(root.getResponse().get(i).getStart_latitude()),
                                            Double.parseDouble(root.getResponse().get(i).getStart_longitude())));
                                    searchTrailNames.add(root.getResponse().get(i).getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // The dialog is dismissed only while the activity is not finishing and the
                    // dialog is still showing.
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    // status false: Messages shows the text for the server's message code.
                    Messages messages = new Messages();
                    messages.show(EZHikeNearByActivity.this, root.getMessage_code());
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts are only logged, and the list is left unchanged.
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            // The search endpoint gets a JSON content type and an Authorization header, unlike the
            // nearby request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer xxxx");
                return headers;
            }
        };

        // 5000 ms timeout and 0 retries, so the POST is sent once and a slow server gives an error
        // after 5 s.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(objectRequest);
    }

    public void createJSONObject() throws JSONException {
        // The body uses the coordinates last stored in IOUtils, which the fused listener writes
        // just before calling this method.
        dialog = IOUtils.getProgessDialog(context);
        JSONObject jsonObject = new JSONObject();
        Log.e("Location: ", "lat: " + ioUtils.getCurrentLat() + " lang:" + ioUtils.getCurrentLon());
        jsonObject.put("latitude", ioUtils.getCurrentLat());
        jsonObject.put("longitude", ioUtils.getCurrentLon());
        getData(jsonObject);
    }


    /**
     * Registers a platform GPS listener when GPS is on and either location permission is held, and
     * writes every fix to IOUtils as the current location; with GPS off it only records "OFF".
     */
    private void getCurrentLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (statusOfGPS == true) {
            ioUtils.setGPS("ON");

            LocationManager locationManager = (LocationManager)
                    getSystemService(LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                android.location.LocationListener listener = new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(final Location location) {
                        LatLng latLng;
                        // Fall back to the tenant's center when no fix is available
                        if (location != null) {
                            latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        } else {
                            latLng = new LatLng(Double.parseDouble(ioUtils.getTenant().getTenant_center_lattitude()),
                                    Double.parseDouble(ioUtils.getTenant().getTenant_center_longitude()));
                        }

                        // The coordinates are stored as strings, e.g. 59.05 and 10.03 become
                        // "59.05" and "10.03".
                        ioUtils.setCurrentLoc(latLng.latitude + "", latLng.longitude + "");
                    }

                    @Override
                    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(final String provider) {
                    }

                    @Override
                    public void onProviderDisabled(final String provider) {
                    }
                };
                // minTime 0 and minDistance 0 ask the GPS provider for every fix it produces.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0,
                        0,
                        listener);
            }
        } else {
            ioUtils.setGPS("OFF");
        }
    }

    /**
     * Method for receiving the nearby trails from server.
     */
    private void getData(JSONObject jsonObject) {
        // Posts {"latitude", "longitude"} and shows the returned trails. An empty result offers a
        // dialog that finishes the activity; a failed status shows the server message.
        String url = Constants.BASE_URL + "api/v1/trails/get_nearby_trails?tenant_id=2";
        region = true;
        Log.e("@@", "@@@" + url);
        Log.e("@@", "@@@" + jsonObject);
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(
                Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the response onto Locality; the status flag, the response list and
                    // message_code drive the branches below.
                    locality = gson.fromJson(response.toString(), Locality.class);
                    if (locality.isStatus()) {
                        if (locality.getResponse().size() <= 0) {
                            // This Builder is a local variable named dialog that hides the
                            // progress-dialog field only inside this branch; its "Ok" button
                            // finishes the activity.
                            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
                            dialog.setMessage(IOUtils.setLabels(context, "No records found", device_language));
                            dialog.setCancelable(true);
                            dialog.setPositiveButton(IOUtils.setLabels(context, "Ok", device_language), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    finish();

                                }
                            });
                            dialog.show();
                        } else {
                            // The parallel lists are cleared first so a later fix replaces the
                            // markers instead of adding to them.
                            arrayListLatLng.clear();
                            arrayListTrailNames.clear();
                            for (int i = 0; i < locality.getResponse().size(); i++) {
                                // A trail whose coordinates fail to parse is skipped in both
                                // lists, because the LatLng add throws before either list grows.
                                // For example, trails A("59.0","10.0"), B("","10.1") and C give
                                // lists [A, C] and names [A, C].
                                try {
                                    arrayListLatLng.add(new LatLng(Double.parseDouble(locality.getResponse().get(i).getStart_latitude()),
                                            Double.parseDouble(locality.getResponse().get(i).getStart_longitude())));


                                    arrayListTrailNames.add(locality.getResponse().get(i).getName());
                                } catch (Exception e) {
                                }
                            }

                            // This dismissal refers to the progress-dialog field, not the Builder
                            // declared in the branch above.
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // The adapter gets the whole Locality, so its rows come from the full
                            // response rather than from the coordinate-filtered lists.
                            flag = false;
                            mRegionRecyclerAdapter = new EZHikeRegionRecyclerAdapter(EZHikeNearByActivity.this, locality);
                            mRegionRecyclerAdapter.notifyDataSetChanged();
                            mRecycler.setAdapter(mRegionRecyclerAdapter);

                        }

                    } else {
                        Messages messages = new Messages();
                        messages.show(EZHikeNearByActivity.this, locality.getMessage_code());
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating the UI is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // 4000 ms timeout and no retries for the nearby POST.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(4000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(objectRequest);
    }

    /**
     * On click Listener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the filter screen with actName "nearBy" and request code 1; its answer comes
            // back through onActivityResult.
            case R.id.filter:
                Intent intent = new Intent(EZHikeNearByActivity.this, EZHikeFilterActivity.class);
                intent.putExtra("actName", "nearBy");
                startActivityForResult(intent, 1);
                break;
            case R.id.imgBack:
                // finish() marks the activity as finishing, and onBackPressed then also clears the
                // location-update gate.
                finish();
                onBackPressed();
                break;
            case R.id.viewInMap:
                // Map data priority: search results if a search was started since the last nearby
                // or filter load, then the filter
                // result, then the nearby list. The search set is sent under different extra keys,
                // with no "nearby" marker.
                if (flag) {
                    Intent i = new Intent(EZHikeNearByActivity.this, EZHikeRegionViewInMapActivity.class);
                    i.putExtra("searchLatLng", searchResultArraylist);
                    i.putExtra("root", root);
                    i.putExtra("searchTrailNames", searchTrailNames);
                    startActivity(i);
                } else if (filter) {
                    Intent i = new Intent(EZHikeNearByActivity.this, EZHikeRegionViewInMapActivity.class);
                    i.putExtra("latlng", arrayListLatLngFilter);
                    i.putExtra("locality", filterResponse);
                    i.putExtra("nearby", "nearby");
                    i.putExtra("trailName", arrayListNamesFilter);
                    startActivity(i);

                } else {
                    Intent i = new Intent(EZHikeNearByActivity.this, EZHikeRegionViewInMapActivity.class);
                    i.putExtra("latlng", arrayListLatLng);
                    i.putExtra("locality", locality);
                    i.putExtra("nearby", "nearby");
                    i.putExtra("trailName", arrayListTrailNames);
                    startActivity(i);
                }
                break;
            case R.id.imgSearch:
                mEdtSearch.setText("");
                mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon));
                IOUtils.hideSoftKeyboard(this);
                break;
            default:
                break;
        }
    }

    /**
     * On Activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is treated as a filter result, whatever the request or result code.
        if (data != null) {
            // The filter screen passes a Serializable Locality under "FilterResult".
            filterResponse = (Locality) data.getSerializableExtra("FilterResult");
            Log.e("Final_json", "In nearby  " + filterResponse.getResponse().size());
            filter = true;
            flag = false;
            arrayListLatLngFilter.clear();
            arrayListNamesFilter.clear();
            // An empty filter result shows a dialog whose "Ok" closes this screen; the code below
            // still runs and installs an adapter with no rows.
            if (filterResponse.getResponse().size() == 0) {
                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(context);
                dialog.setMessage(IOUtils.setLabels(context, "No records found", device_language));
                dialog.setCancelable(true);
                dialog.setPositiveButton(IOUtils.setLabels(context, "Ok", device_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                        onBackPressed();

                    }
                });
                dialog.show();
            }
            // A trail's name is added only after its coordinates parse, so a trail whose
            // coordinates fail is left out of both arrayListLatLngFilter and arrayListNamesFilter,
            // and the two lists stay index-aligned.
            for (int i = 0; i < filterResponse.getResponse().size(); i++) {
                try {
                    arrayListLatLngFilter.add(new LatLng(Double.parseDouble(filterResponse.getResponse().get(i).getStart_latitude()),
                            Double.parseDouble(filterResponse.getResponse().get(i).getStart_longitude())));
                    arrayListNamesFilter.add(filterResponse.getResponse().get(i).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The filtered Locality replaces the current list.
            mRegionRecyclerAdapter = new EZHikeRegionRecyclerAdapter(EZHikeNearByActivity.this, filterResponse);
            mRegionRecyclerAdapter.notifyDataSetChanged();
            mRecycler.setAdapter(mRegionRecyclerAdapter);
        }
    }

    /**
     * Api client builder method.
     * calling createLocationRequest
     */
    protected synchronized void buildGoogleApiClient() {
        // enableAutoManage connects the client and disconnects it along with this activity's
        // lifecycle and sends unresolved failures to onConnectionFailed; Places is added alongside
        // the location API.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .build();
        // The request is built right after the client; connecting is asynchronous, so
        // mLocationRequest already exists when onConnected passes it to requestLocationUpdates.
        createLocationRequest();
    }

    /**
     * Creating the LocationRequest object using the constants defined earlier.
     */
    @SuppressLint("RestrictedApi")
    protected void createLocationRequest() {
        // High accuracy, 10 s interval, 5 s fastest interval and a 10 m smallest displacement, so
        // a new fix arrives only after the device moves at least 10 m.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);
    }

    /**
     * Handles the Start Updates button and requests start of location updates.
     */
    public void startUpdatesButtonHandler() {
        // Only turns the gate on and starts updates if they were off.
        if (!mRequestingLocationUpdates) {
            mRequestingLocationUpdates = true;
            startLocationUpdates();
        }
    }

    /**
     * Handles the Stop Updates button, and requests removal of location updates.
     */
    public void stopUpdatesButtonHandler() {
        // Only turns the gate off and removes updates if they were on.
        if (mRequestingLocationUpdates) {
            mRequestingLocationUpdates = false;
            stopLocationUpdates();
        }
    }

    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Either fine or coarse permission is enough to ask for updates.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // If the client is not connected yet, nothing happens; onConnected calls this method
            // again once it connects.
            if (mGoogleApiClient.isConnected()) {
                // One listener is kept and reused, so a repeated request replaces the earlier
                // registration; each fix it receives stores the location and, while the gate is
                // on, reloads the nearby trails.
                if (fusedLocationListener == null) {
                    fusedLocationListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            mCurrentLocation = location;
                            // The coordinates are stored before createJSONObject runs, because
                            // that method reads them back from IOUtils.
                            ioUtils.setCurrentLoc(location.getLatitude() + "", location.getLongitude() + "");
                            try {
                                if (mRequestingLocationUpdates) {
                                    createJSONObject();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                }
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, fusedLocationListener);
            }
        }
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        if (fusedLocationListener != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, fusedLocationListener);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is null on the first start; onPostResume builds it once permission and GPS
        // allow.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates removed in onPause start again while the client is still connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected() && mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed on pause only when the client is connected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    protected void onStop() {
        // The client is disconnected before super.onStop().
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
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

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        // Only while no location is known: the gate is turned on, and the last known fused
        // location seeds mCurrentLocation. Without either location permission the method returns
        // before asking for updates.
        if (mCurrentLocation == null) {
            mRequestingLocationUpdates = true;
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            // The update time is a locale-formatted time of day, with no date.
            mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
        }
        // On a reconnect with a location already known, updates restart only if the gate is still
        // on.
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");

        // A suspended connection is reconnected right away.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Connection failures are only logged.
        Log.i(TAG, "Connection failed: ConnectionResult.getErrorCode() = " + result.getErrorCode());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the gate flag, the last location and the time string under the keys declared
        // above.
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY, mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the gate is cleared so a late fix cannot start another
        // nearby request, and the activity is finished.
        super.onBackPressed();
            EZHikeNearByActivity.this.mRequestingLocationUpdates = false;
            finish();
    }

    /**
     * Result of the last checkAndRequestPermissions call; the "Not now" handlers and a denied
     * permission set it to false.
     */
    boolean permission = false;

    /**
     * Returns true only when fine location is already granted; otherwise it starts the system
     * request with REQUEST_ID_MULTIPLE_PERMISSIONS and returns false.
     */
    private boolean checkAndRequestPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // The map starts with fine location marked as granted, and the real results below
                // overwrite it for every permission returned.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with the location permission
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // An empty grantResults array means the request was interrupted, and nothing
                    // below runs.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for the location permission
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "sms & location services permission granted");
                        // process the normal flow
                        IOUtils.setEzhikeNear(true);
                        IOUtils.setGpsPermissionStatusDontAllow(false);
                        IOUtils.setParkingApiDontAllow(true);
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                        IOUtils.setEzhikeGpsON(true);
                        IOUtils.setTrailApi(true);
                        IOUtils.setParkingApi(true);

                    } else {
                        // A denial records the same IOUtils flags as the "Not now" button.
                        nearby_location_permission = true;
                        permission = false;
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);
                        //Check if the permissions has been denied and 'DONT ASK AGAIN' has not been ticked
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            //Show information about why you need the permission
                            final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                            // The prompt is shown again only when the system would show a
                            // rationale for both fine and coarse location; its buttons work the
                            // same way as in onCreate.
                            LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                            TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                            TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                            TextView txtOk = (TextView) view.findViewById(R.id.txtOk);

                            LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                            TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                            txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                            txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                            txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                            txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));
                            final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                            bottomdialog1.setCancelable(false);
                            bottomdialog1.setContentView(view);
                            bottomdialog1.show();

                            lyNotNow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bottomdialog1 != null && bottomdialog1.isShowing())
                                        bottomdialog1.dismiss();
                                    nearby_location_permission = true;
                                    permission = false;
                                    IOUtils.setParkingApiDontAllow(true);
                                    IOUtils.setGpsPermissionStatus(true);
                                    IOUtils.setGpsPermissionStatusDontAllow(true);
                                    IOUtils.setParkingApi(true);
                                    IOUtils.setTrailApi(true);
                                    Intent i = new Intent(EZHikeNearByActivity.this, HomePageActivity_Asker.class);
                                    startActivity(i);
                                }
                            });

                            linOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bottomdialog1 != null && bottomdialog1.isShowing())
                                        bottomdialog1.dismiss();
                                    permission = checkAndRequestPermissions();
                                }
                            });
                        } else {
                            // No rationale to show: the refusal is recorded and the screen stays
                            // open without a prompt.
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            //Never ask again and handle your app without permission.
                        }
                    }
                }
            }
            break;
        }

    }
}
