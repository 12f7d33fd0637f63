/*
 * Shows a list of places loaded from a tenant-scoped backend, lets the user search it and re-sort
 * it, and asks for location access so each place can carry a distance from the device. Most
 * activity starts in onPostResume, which reads the GPS state and static flags held in IOUtils and
 * HomePageActivity_Asker, then calls ApiCallResume or ApiCall. Those pick one of several Volley
 * requests from the intent extras, guarded by dataLoad and searchFlag. The response handlers turn
 * JSON items into Places with Gson and work out a rounded kilometre distance; every handler except
 * the favourites one also sets an open-state rank. They fill placesArrayList, the list that the
 * adapter shows and that the sorts reorder in place. When permission is granted and GPS has just
 * been switched on, a GoogleApiClient is built, and its first location fix triggers the load.
 */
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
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
import android.view.View;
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
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.CustomSearchResultListView;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.pojo.ColorVO;
import com.bradetia.pojo.Places;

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

public class OvernatingActivity extends AppCompatActivity implements View.OnClickListener, Constants, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private final Context context = this;
    /**
     * Receives "place_updated" broadcasts while the activity exists. It is registered in onCreate
     * and unregistered in onDestroy, so those two calls must stay paired.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The place is only stored here, not shown. The next ApiCall or ApiCallResume swaps it
            // into placesArrayList in place of the entry with the same shop id.
            placeUpadted = (Places) intent.getSerializableExtra("place");
        }
    };
    final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * Caches the result of the most recent fine-location permission check.
     * createJsonObjectForSearchApi reads this cached value instead of checking again, so it
     * reflects whichever check ran last.
     */
    int permission_access_location;
    private EditText edtSearch;
    private ListView mListResult;
    private ImageView imghome;
    private CustomSearchResultListView customSearchResultListView;
    /**
     * placesArrayList is the list the adapter displays and every sort reorders.
     * oldDataPlacesArrayList keeps the last non-search load, so the clear-search button can
     * restore it after a keyword search has replaced placesArrayList.
     */
    private ArrayList<Places> placesArrayList, oldDataPlacesArrayList;
    /**
     * Set by the broadcast receiver. It stays non-null once set, so every later merge in ApiCall
     * and ApiCallResume re-applies it.
     */
    private Places placeUpadted;
    /**
     * Taken from the "category" extra. It builds the URL in ApiCall, adds business_type_id in
     * keyword searches, and chooses which filter array the response handlers fill.
     */
    private String category_id;
    private String favourite;
    private String search;
    private String catId;
    private String hide_icon;
    private RelativeLayout mRelSearch;
    private TextView mTxtFavTitle;
    private ImageView mImgSearch;
    /**
     * Taken from the "overnating" extra. It is the category id sent by
     * createJsonobjectForShopCategoryApi, and when it is null ApiCallResume loads nothing and
     * shows "Result not found".
     */
    private String overcatid;
    private ProgressDialog progressDialog;
    private IOUtils ioUtils;
    /**
     * These sets collect master_categories and master_brands values from every response. Being
     * sets, they hold each value once, and this class never clears them, so values from earlier
     * loads accumulate.
     */
    private Set<String> master_categories_Unique, master_brands_Unique;
    private LinearLayout linOK;
    /**
     * Temporary copy used while merging placeUpadted. It is created and set back to null inside
     * ApiCall and ApiCallResume.
     */
    private CopyOnWriteArrayList<Places> listConcurrent;
    /**
     * Current sort mode, matching the option order in sortDialogBox: 0 is A to Z, 1 is Z to A, 2
     * is open now and 3 is distance. The request builders rewrite it to 3 or 0 depending on
     * location permission, and the clear button re-applies it through sort(position).
     */
    private int position = 3;
    private TextView txtsort, txtlocations;
    /**
     * Becomes true after an IME search inside a category. From then on ApiCall and ApiCallResume
     * skip all loading, so resuming the screen keeps the search results.
     */
    private boolean searchFlag = false;
    /**
     * One-shot guard for the automatic loads. The load paths set it to false just before sending a
     * request, so the several ApiCallResume calls that one onPostResume pass can make fire at most
     * one request until something sets it back to true.
     */
    private boolean dataLoad = true;
    /**
     * True only between building the location client in onPostResume and the next onPause or
     * onStop. While it is true, each location fix calls ApiCallResume.
     */
    private boolean comeFromSetting = false;
    private LinearLayout linFooter;
    private String activityname;
    private String device_language;
    private TextView txt_locations;
    /**
     * Whether this screen treats location access as granted. It is set from permission checks and
     * from dialog choices, and onPostResume uses it to decide whether to start or build the
     * location client.
     */
    boolean permission = false;
    /**
     * GPS provider state. It is read in onCreate and again in each onPostResume, and it decides
     * whether requests include coordinates and whether results are sorted by distance or by name.
     */
    private boolean statusOfGPS;
    /**
     * Created lazily by the first request method that needs it, shared by all of them, and stopped
     * in onDestroy.
     */
    private RequestQueue requestQueue;


    //for current location sorting
    private GoogleApiClient mGoogleApiClient;
    private Location mCurrentLocation;
    protected String mLastUpdateTime;
    private LocationRequest mLocationRequest;
    private static final String TAG = "location-updates-sample";
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    private static final int REQUEST_CHECK_SETTINGS = 1;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Location updates are requested about every 10 s and accepted no more often than every 5 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    protected static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-location-updates-key";
    protected static final String LOCATION_KEY = "location-key";
    protected static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    protected Boolean mRequestingLocationUpdates;


    // rounds half up to two decimal places; decimalPlace is not used
    private static float round(float d, int decimalPlace) {
        // Float.toString is used so the BigDecimal starts from the printed value. For example,
        // 1234.5 m becomes 1.2345 km and rounds to 1.23, while 2.505 km rounds half up to 2.51.
        return new BigDecimal(Float.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The receiver is registered before any view work so an update sent while this screen is
        // alive is not missed.
        registerReceiver(receiver, new IntentFilter("place_updated"));
        mListResult = (ListView) findViewById(R.id.listResult);
        ImageView mImgBack = (ImageView) findViewById(R.id.imgBack);
        txtlocations = (TextView) findViewById(R.id.txtlocations);
        txtsort = (TextView) findViewById(R.id.txtsort);
        mTxtFavTitle = (TextView) findViewById(R.id.txtFavTitle);
        edtSearch = (EditText) findViewById(R.id.edtSearch);
        mRelSearch = (RelativeLayout) findViewById(R.id.relSearch);
        imghome = (ImageView) findViewById(R.id.imghome);
        LinearLayout mLinSort = (LinearLayout) findViewById(R.id.linSort);
        LinearLayout mLinLocation = (LinearLayout) findViewById(R.id.linLocation);
        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        linFooter = (LinearLayout) findViewById(R.id.footer);
        ioUtils = new IOUtils(context);
        overcatid = getIntent().getStringExtra("overnating");
        // Location updates start only after onPostResume sets this to true and the client
        // connects.
        mRequestingLocationUpdates = false;
        device_language = ioUtils.getShrSelectLanguage();
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // This is the GPS state at creation time. onPostResume reads it again because the user may
        // change it in system settings while away.
        statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        activityname = getIntent().getStringExtra("activityname");
        edtSearch.setHint(ioUtils.setLabels(context,"What are you looking for?",device_language));
        txtlocations.setText(ioUtils.setLabels(context,"Location",device_language));
        txtsort.setText(ioUtils.setLabels(context,"Sort",device_language));
        // The permission bottom sheet appears only when the screen is opened with activityname
        // "SearchResultActivity". Other callers go straight to the resume logic.
        if (activityname != null) {
            if (activityname.equalsIgnoreCase("SearchResultActivity")) {
                permission_access_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                // If the permission is already granted, the static decline flags are reset so that
                // onPostResume does not take the no-location branches left over from an earlier
                // refusal.
                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission to record ");
                    permission = true;
                    IOUtils.setsetGpsOFFApiOvernating(false);
                    IOUtils.setGpsPermissionStatusNeverAsk(false);
                    IOUtils.setGpsPermissionStatusDontAllow(false);
                }
                // getGpsPermissionStatus becomes true once the user has answered, either through
                // Not now or in onRequestPermissionsResult. After that the sheet is not shown
                // again.
                if (!IOUtils.getGpsPermissionStatus()) {
                    if (permission_access_location != PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "Permission to record denied");
                        // The rationale check is true when the user declined once without choosing
                        // never ask. In that case the explanatory sheet is shown before the system
                        // dialog.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(OvernatingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                            View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                            LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                            TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                            TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                            TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                            TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                            LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);

                            txtOk.setText(ioUtils.setLabels(context, "Yes Go, Ahead", device_language));
                            txtNotNow.setText(ioUtils.setLabels(context, "No, Not Now", device_language));
                            txt_terms_condition_title.setText(ioUtils.setLabels(context, "Turn on GPS", device_language));
                            txt_locations.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));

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
                                    // Not now records a refusal, switches the sort to A to Z, and
                                    // loads the list without coordinates. dataLoad is still true
                                    // at this point, so ApiCallResume sends the first request.
                                    permission = false;
                                    IOUtils.setSearchParkingApi(true);
                                    IOUtils.setParkingApiDontAllow(true);
                                    IOUtils.setGpsPermissionStatusNeverAsk(false);
                                    IOUtils.setGpsPermissionStatusDontAllow(true);
                                    position = 0;
                                    IOUtils.setParkingApi(true);
                                    IOUtils.setTrailApi(true);
                                    IOUtils.setGpsPermissionStatus(true);
                                    ApiCallResume();
                                }
                            });
                            linOK.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (bottomdialog != null && bottomdialog.isShowing()) {
                                        bottomdialog.dismiss();
                                    }
                                    // This stays false while the system permission dialog is open.
                                    // onRequestPermissionsResult sets the real value when the user
                                    // answers.
                                    permission = checkAndRequestPermissions();
                                }
                            });
                        } else {
                            // In this branch the rationale check was false, meaning either a first
                            // request or a permanent denial. The NeverAsk flag, set in
                            // onRequestPermissionsResult, tells them apart, so the sheet is not
                            // offered after a permanent denial.
                            if (!IOUtils.getGpsPermissionStatusNeverAsk()) {
                                View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                                LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                                TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                                TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                                TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                                txt_terms_condition_title.setText(ioUtils.setLabels(context, "Turn on GPS", device_language));
                                txt_locations.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                                txtOk.setText(ioUtils.setLabels(context, "Ok", device_language));
                                TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                                LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);

                                // This overrides the "Ok" text set a few lines above, so the
                                // button shows the same wording as the rationale branch.
                                txtOk.setText(ioUtils.setLabels(context, "Yes Go, Ahead", device_language));
                                txtNotNow.setText(ioUtils.setLabels(context, "No, Not Now", device_language));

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
                                        permission = false;
                                        IOUtils.setSearchParkingApi(true);
                                        IOUtils.setParkingApiDontAllow(true);
                                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                                        IOUtils.setGpsPermissionStatusDontAllow(true);
                                        position = 0;
                                        IOUtils.setParkingApi(true);
                                        IOUtils.setTrailApi(true);
                                        IOUtils.setGpsPermissionStatus(true);
                                        ApiCallResume();
                                    }
                                });

                                linOK.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (bottomdialog != null && bottomdialog.isShowing()) {
                                            bottomdialog.dismiss();
                                        }
                                        permission = checkAndRequestPermissions();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
        // The extras Favourite, Search and Category choose which request ApiCall sends. hide_icon
        // is passed unchanged to each adapter.
        favourite = getIntent().getStringExtra("Favourite");
        search = getIntent().getStringExtra("Search");
        catId = getIntent().getStringExtra("Category");
        hide_icon = getIntent().getStringExtra("hide_icon");
        placesArrayList = new ArrayList<>();
        oldDataPlacesArrayList = new ArrayList<>();
        master_categories_Unique = new HashSet<>();
        master_brands_Unique = new HashSet<>();
        progressDialog = new ProgressDialog(context);
        try {
            category_id = getIntent().getStringExtra("category");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mLinLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location screen needs a stored current position. Without one, only a waiting
                // message is shown.
                if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null) {
                    Intent intent = new Intent(context, LocationActivity.class);
                    intent.putExtra("activityname", "SearchResultActivity");
                    IOUtils ioUtils = new IOUtils(OvernatingActivity.this);
                    // The current list is handed over through IOUtils storage rather than as an
                    // intent extra, and the "sharedpref_places" flag tells the receiving screen to
                    // read it from there.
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

        mLinSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDialogBox();
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets a static IOUtils flag. When GPS is off, onPostResume checks it and loads
                // the list without asking to turn GPS on.
                IOUtils.setsetGpsOFFApiOvernating(true);
                Intent intent = new Intent(context, HomePageActivity_Asker.class);
                startActivity(intent);
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                IOUtils.setsetGpsOFFApiOvernating(true);
            }
        });
        mListResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both static flags are cleared so that returning from the details screen does not
                // rebuild the location client and wipe the list. With them false, onPostResume
                // falls through to ApiCallResume, which does not reload while dataLoad is false.
                HomePageActivity_Asker.buildgoogleapipermission = false;
                HomePageActivity_Asker.buildgoogleapiclientpermission = false;
                Intent intent = new Intent(context, SearchResultDetails.class);
                intent.putExtra("shop", placesArrayList.get(position));
                intent.putExtra("pos", position);
                // Request code 1 and the "pos" extra let onActivityResult find the same row again
                // when the details screen returns.
                startActivityForResult(intent, 1);
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // The trailing icon doubles as a clear button. It shows the clear drawable
                // whenever the field has text.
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
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");
                // The backup is restored only when the current list is not larger than it. For
                // example, a 3-item search result with a 12-item backup goes back to 12 items,
                // while a favourites list of 5 items with an empty backup is left as it is.
                if (placesArrayList.size() <= oldDataPlacesArrayList.size()) {
                    placesArrayList.clear();
                    placesArrayList.addAll(oldDataPlacesArrayList);
                }
                edtSearch.clearFocus();
                mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_logo));
                // The restored list is re-sorted with the last chosen mode, so it does not come
                // back in raw backup order.
                sort(position);
                IOUtils.hideSoftKeyboard(OvernatingActivity.this);
                if (customSearchResultListView != null) {
                    customSearchResultListView.notifyDataSetChanged();
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty keyword is rejected only when there is no overcatid. Inside a
                    // category, an empty search sends the category request without a keyword
                    // filter.
                    if (TextUtils.isEmpty(edtSearch.getText().toString()) && overcatid == null) {
                        IOUtils.alertMessegeDialog(context,ioUtils.setLabels(context,"Please enter keyword for search",device_language));
                    } else {
                        if (overcatid != null) {
                            // A request is sent only inside a category. Outside one, the search
                            // key just hides the keyboard.
                            IOUtils.fromWhere = "";
                            if (IOUtils.isNetworkAvailable(context)) {
                                if (ioUtils.getTenant() != null) {
                                    createJsonobjectForShopCategoryApi("search");
                                }
                            } else {
                                IOUtils.setNetworkAlertForActivityForTenat(context);
                            }
                            // Setting searchFlag stops later resumes from reloading and replacing
                            // these results.
                            searchFlag = true;
                        }
                        IOUtils.hideSoftKeyboard(OvernatingActivity.this);

                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * this method used for on destroy activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate. Stopping the shared queue halts its
        // dispatchers so queued requests are no longer processed after the activity is gone.
        unregisterReceiver(receiver);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the details launch in the item click listener.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int pos = data.getIntExtra("pos", -1);
            if (pos != -1) {
                // The size check covers the list having been reloaded or shortened while the
                // details screen was open, which would make pos point past the end.
                if (placesArrayList.size() > pos) {
                    if (data.hasExtra("place")) {
                        Places place = (Places) data.getSerializableExtra("place");
                        // Only the image details are copied into the existing entry. All other
                        // fields of the row keep their current values.
                        placesArrayList.get(pos).setImageDetailsArrayList(place.getImageDetailsArrayList());
                    }
                }
            }
        }
    }

    /**
     * The activity date should be loaded in onPostResume
     */

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (IOUtils.isNetworkAvailable(context)) {
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is re-read on every resume, so returning from location settings is detected
            // here.
            statusOfGPS = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (statusOfGPS) {
                ioUtils.setGPS("ON");
                // Either stored refusal means no location will come, so the list is loaded
                // straight away. Because of dataLoad, a second ApiCallResume in the same pass
                // sends no further request.
                if (IOUtils.getGpsPermissionStatusDontAllow()) {
                    ApiCallResume();
                }
                if (IOUtils.getGpsPermissionStatusNeverAsk()) {
                    ApiCallResume();
                }
                if (permission && ioUtils != null) {
                    // If the client is already connected, only the updates need restarting, since
                    // onPause disconnects but may leave the client object in place.
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        startLocationUpdates();
                    } else if (mGoogleApiClient == null) {
                        // This path runs when the user has just granted permission or tapped Turn
                        // On. The list is emptied and the load is postponed: building the client
                        // leads to onConnected, then startLocationUpdates, and with
                        // comeFromSetting true the first fix calls ApiCallResume with real
                        // coordinates.
                        comeFromSetting = true;
                        if (HomePageActivity_Asker.buildgoogleapiclientpermission) {
                            placesArrayList.clear();
                            oldDataPlacesArrayList.clear();
                            if (customSearchResultListView != null) {
                                customSearchResultListView.notifyDataSetChanged();
                            }
                            dataLoad = true;
                            mRequestingLocationUpdates = true;
                            if (overcatid != null) {
                                progressDialog.setMessage(ioUtils.setLabels(context, "Loading", device_language));
                                progressDialog.setCancelable(false);
                                progressDialog.show();
                                if (mGoogleApiClient == null) {
                                    buildGoogleApiClient();
                                }
                            } else {
                                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                            }
                        } else {
                            ApiCallResume();
                        }
                    }
                }
            } else {
                ioUtils.setGPS("OFF");
                if (IOUtils.getGpsPermissionStatusDontAllow()) {
                    ApiCallResume();
                }
                // The turn-on sheet is offered only when permission is held and the user has not
                // already chosen Turn Off. That choice sets permission_status and the getGpsON
                // flag, which block this sheet from then on.
                if (permission && !HomePageActivity_Asker.permission_status && !IOUtils.getGpsON()) {
                    BuildAlertMessgae();
                }
                if (IOUtils.getGpsPermissionStatusNeverAsk()) {
                    ApiCallResume();
                }
                // Once the user has picked Turn Off, later resumes with GPS off load without
                // coordinates instead of asking again.
                if (permission && HomePageActivity_Asker.permission_status) {
                    ApiCallResume();
                }
                if(IOUtils.getGpsOFFApiOvernating()){
                    ApiCallResume();
                }
                permission_access_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                // With permission still granted and GPS off, the session flag set by Turn Off also
                // allows a coordinate-free load.
                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission to record ");
                    if (IOUtils.getGpsOFFApiSession()) {
                        ApiCallResume();
                    }
                }
            }

            if (activityname != null && !activityname.equalsIgnoreCase("null")) {
                // Favourites do not need location, so they load on every resume whatever the GPS
                // state.
                if (activityname.equalsIgnoreCase("Favourite")) {
                    ApiCallResume();
                }
            }
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    /**
     * this method to open Dialog popup for sorting the list
     */
    private void sortDialogBox() {

        // The option order matches the position field: 0 A to Z, 1 Z to A, 2 open now, 3 distance.
        // The current position is pre-checked.
        final CharSequence[] options =  {ioUtils.setLabels(context,"A to Z",device_language), ioUtils.setLabels(context,"Z to A",device_language), ioUtils.setLabels(context,"Open now",device_language), ioUtils.setLabels(context,"Distance",device_language)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
     
       builder.setSingleChoiceItems(options, position, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Tapping a single-choice row shows its checked index as a short toast.
                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                Toast.makeText(OvernatingActivity.this, "" + selectedPosition, Toast.LENGTH_SHORT).show();
            }
        });
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Branches are picked by comparing the tapped text with the same localized labels.
                // Any change to a label string must be made in both places.
                if (options[item].equals(ioUtils.setLabels(context,"A to Z",device_language))) {
                    if (placesArrayList.size() > 0) {
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            public int compare(Places object1, Places object2) {
                                // String.compareTo is case-sensitive and compares code points, so
                                // "Zeta" sorts before "alpha".
                                return object1.getShop_name().compareTo(object2.getShop_name());
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }
                    position = 0;
                    dialog.dismiss();
                } else if (options[item].equals(ioUtils.setLabels(context,"Z to A",device_language))) {
                    if (placesArrayList.size() > 0) {
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            public int compare(Places object1, Places object2) {
                                return object2.getShop_name().compareTo(object1.getShop_name());
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }
                    position = 1;
                    dialog.dismiss();
                } else if (options[item].equals(ioUtils.setLabels(context,"Distance",device_language))) {

                    permission_access_location = ContextCompat.checkSelfPermission(OvernatingActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    // Distance sorting needs fine location. Without it, the mode falls back to A
                    // to Z and nothing is re-sorted.
                    if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                        if (!statusOfGPS) {
                            // With GPS off, the sheet offers to enable it instead of sorting now.
                            // Turning it on triggers a reload that sorts by distance.
                            BuildAlertMessagesNOGpsForSorting();
                        } else {
                            if (placesArrayList.size() > 0) {
                                Collections.sort(placesArrayList, new Comparator<Places>() {
                                    public int compare(Places object1, Places object2) {
                                        // Float.compare gives ascending order, so the nearest
                                        // place comes first. Distances are in kilometres with two
                                        // decimals, for example 0.45 before 1.2.
                                        int i = Float.compare(object1.getDistance(), object2.getDistance());
                                        Log.v("distance list...", "!!! " + object1.getDistance() + " " + object2.getDistance() + " " + i);
                                        return i;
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
                } else if (options[item].equals(ioUtils.setLabels(context,"Open now",device_language))) {
                    if (placesArrayList.size() > 0) {
                        Collections.sort(placesArrayList, new Comparator<Places>() {
                            // Integer.compare is available from API 19, which this annotation
                            // declares to lint.
                            @TargetApi(Build.VERSION_CODES.KITKAT)
                            public int compare(Places object1, Places object2) {
                                Log.e("comapre...", "Close or open " + object1.is_closed() + "@@@ " + object2.is_closed());
                                // The open value ranks 1 for open, 2 for closed and 3 for status
                                // not shown, so ascending order lists open places first.
                                return Integer.compare(object1.getIs_open_value(), object2.getIs_open_value());
                            }
                        });
                        customSearchResultListView.notifyDataSetChanged();
                    }
                    position = 2;
                    dialog.dismiss();
                } else if (options[item].equals(ioUtils.setLabels(context,"Cancel",device_language))) {
                    dialog.dismiss();
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * this method used for sorting list
     */
    private void sort(int position) {

        // Re-applies a stored mode without opening the dialog. It is used by the clear-search
        // button after restoring the backup list.
        if (position == 0) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places object1, Places object2) {
                        return object1.getShop_name().compareTo(object2.getShop_name());
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 1) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places object1, Places object2) {
                        return object2.getShop_name().compareTo(object1.getShop_name());
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 3) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    public int compare(Places object1, Places object2) {
                        int i = Float.compare(object1.getDistance(), object2.getDistance());
                        if (i == 0) {
                            i = Float.compare(object1.getDistance(), object2.getDistance());
                        }
                        return i;
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        } else if (position == 2) {
            if (placesArrayList.size() > 0) {
                Collections.sort(placesArrayList, new Comparator<Places>() {
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public int compare(Places object1, Places object2) {
                        return Integer.compare(object1.getIs_open_value(), object2.getIs_open_value());
                    }
                });
                customSearchResultListView.notifyDataSetChanged();
            }
        }
        // Scrolls back to the first row, because the re-sort can move the previously visible rows
        // anywhere.
        mListResult.setSelection(0);
    }

    /**
     * This method  for multiple item selectable dialog...
     */
    private void showDialogFilter(String[] filter) {
        // ColorVO entries mirror the filter names one to one, so the index passed to the
        // multi-choice callback also indexes colorList.
        ArrayList<ColorVO> colorList = new ArrayList<>();
        // A new boolean array starts all false, so every filter begins unchecked.
        boolean[] checkedColors = new boolean[filter.length];
        int count = filter.length;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        for (int i = 0; i < count; i++) {
            ColorVO colorVO = new ColorVO();
            colorVO.setName(filter[i]);
            colorVO.setSelected(checkedColors[i]);
            colorList.add(colorVO);
        }
        builder.setMultiChoiceItems(filter, checkedColors, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                colorList.get(which).setSelected(isChecked);
                Toast.makeText(getApplicationContext(),
                        colorList.get(which).getName() + " " + isChecked,
                        Toast.LENGTH_SHORT).show();
            }
        });
        builder.setCancelable(false);
        builder.setTitle("Your preferred filter");
        // Set only shows the coming-soon text, and the checked filters are not applied to the
        // list.
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                Toast.makeText(getApplicationContext(),
                        getResources().getString(R.string.comming),
                        Toast.LENGTH_SHORT).show();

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
     * custom onclick method
     */
    @Override
    public void onClick(View view) {
        // Only the filter row is handled, and it shows the coming-soon message.
        if (view.getId() == R.id.lyFilter) {
            IOUtils.toastMessage(context, getString(R.string.comming));
        }
    }

    /**
     * this method used for getting all shop listing
     */
    private void createJsonobjectApi() {
        try {
            // The progress dialog is shown before the network check. When the network is down,
            // only the alert appears and nothing dismisses the dialog here.
            progressDialog.setMessage(ioUtils.setLabels(context,"Loading",device_language));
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
     * this method used to call get all shop json api
     *
     */
    private void ApiCall(final JSONObject js) {
        // The URL has the form base + category_id + "?tenant_id=<id>". With GPS on and fine
        // location granted, "&latitude=<lat>&longitude=<lon>" is appended and distance becomes the
        // sort mode. Otherwise the mode is A to Z.
        String url = URL_GET_PLACE_BY_BUSSINESS + category_id + "?tenant_id=" + ioUtils.getTenant().getTenant_id();
        if(statusOfGPS){
            permission_access_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record ");
                url = url + "&latitude=" + ioUtils.getCurrentLat() + "&longitude=" + ioUtils.getCurrentLon();
                position = 3;
            }else{
                position = 0;
            }
        }
        Log.v("Response", url);
        // The queue is created on first use and shared by every request method, so the onDestroy
        // stop covers all of them.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // url is reassigned above and so is not effectively final. This copy is what the anonymous
        // listener can capture for logging.
        final String finalUrl = url;
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@@", finalUrl);
                        Log.v("Response", response.toString());
                        try {
                            // When status is false, the handler adds nothing and does not rebuild
                            // the adapter, and the progress dialog is still dismissed below.
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    // setting open and close status on the basis of show_shop_status and is_closed.
                                    try {
                                        // The open value ranks the place for the open-now sort: 1
                                        // when status is shown and open, 2 when shown and closed,
                                        // 3 when status is hidden.
                                        if (places.isShow_shop_status()) {
                                            if (places.is_closed()) {
                                                places.setIs_open_value(2);
                                            } else {
                                                places.setIs_open_value(1);
                                            }
                                        } else {
                                            places.setIs_open_value(3);
                                        }
                                        // Distance is computed only when a position has been
                                        // stored, meaning the latitude is not the "none" marker.
                                        // Location.distanceTo gives metres, which are divided by
                                        // 1000 and rounded to two decimals, so 1234.5 m becomes
                                        // 1.23.
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));
                                                float distance = location1.distanceTo(location2);
                                                float km = round(distance / 1000, 2);
                                                places.setDistance(km);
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
                                    // Each place goes into both lists, so the clear-search backup
                                    // matches the full load. Neither list is cleared first here.
                                    placesArrayList.add(places);
                                    oldDataPlacesArrayList.add(places);
                                }
                                // Category "1" fills shopsFilter and "2" fills restaurantFilter
                                // from the collected categories. Every other value opens the
                                // filter dialog with globalFilter.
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

                                // The adapter wraps placesArrayList itself, so later in-place
                                // sorts only need notifyDataSetChanged to show up.
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, category_id, hide_icon);
                                mListResult.setAdapter(customSearchResultListView);
                                // With GPS off there are no distances, so A to Z is recorded as
                                // the mode for later sort(position) calls.
                                if(!statusOfGPS){
                                    position = 0;
                                }
                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The isFinishing check avoids dismissing a dialog whose window
                            // belongs to an activity that is closing.
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every request sends the stored token as the Authorization header.
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // A 30 000 ms timeout with 0 retries means each request makes one attempt. A timeout goes
        // to the error listener, which shows "Result not found".
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * this method used to call search api when search from overall list
     */
    private void createJsonObjectForSearchApi(String from, String Keyword) {
        try {
            progressDialog.setMessage(ioUtils.setLabels(context, "Loading", device_language));
            progressDialog.setCancelable(false);
            progressDialog.show();
            JSONObject tenantJsonObject = new JSONObject();
            JSONObject shopObject = new JSONObject();
            // "Search" sends the given keyword and, when a category is known, its
            // business_type_id. Any other value sends the "Search" intent extra as the keyword and
            // also puts it into the search field.
            if (from.equals("Search")) {
                if (category_id != null) {
                    shopObject.put("business_type_id", category_id);
                }
                shopObject.put("keyword", Keyword);
            } else {
                edtSearch.setText(getIntent().getStringExtra("Search"));
                shopObject.put("keyword", getIntent().getStringExtra("Search"));
            }
            // This reads the cached permission value rather than checking again. Coordinates are
            // added only when the stored GPS flag is "ON" and both values are non-empty.
            if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record ");
                if (ioUtils.getGPS().equalsIgnoreCase("ON") && !TextUtils.isEmpty(ioUtils.getCurrentLat()) && ioUtils.getCurrentLat() != null && !TextUtils.isEmpty(ioUtils.getCurrentLon()) && ioUtils.getCurrentLon() != null) {
                    shopObject.put("latitude", ioUtils.getCurrentLat());
                    shopObject.put("longitude", ioUtils.getCurrentLon());
                }
                position = 3;
            }else{
                position = 0;
            }
            // The body is shaped as {"tenant_id": id, "shop": {keyword, optional business_type_id,
            // latitude, longitude}}.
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
     * This method used for search api.....
     *
     */
    private void searchApiCall(final JSONObject js) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                SEARCH_API_URL + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The list is cleared before the status is checked, so a false status
                        // leaves it empty. oldDataPlacesArrayList is left untouched, so the clear
                        // button can bring back the earlier full list.
                        placesArrayList.clear();
                        try {
                            Log.v("@@@@@@!!!!!!!", SEARCH_API_URL + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@@@@@", String.valueOf(js));
                            boolean status = response.getBoolean("status");
                            if (status) {
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    // setting open and close status on the basis of show_shop_status and is_closed.
                                    if (places.isShow_shop_status()) {
                                        if (places.is_closed()) {
                                            places.setIs_open_value(2);
                                        } else {
                                            places.setIs_open_value(1);
                                        }
                                    } else {
                                        places.setIs_open_value(3);
                                    }
                                    IOUtils ioUtils = new IOUtils(context);
                                    // Unlike the other handlers, this one does not check for empty
                                    // shop coordinates. Any parse failure is caught per place and
                                    // leaves that place without a distance.
                                    if (!ioUtils.getCurrentLat().equals("none")) {
                                        Location location1 = new Location("gps");
                                        location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                        location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                        Location location2 = new Location("gps");
                                        try {
                                            location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                            location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                            float distance = location1.distanceTo(location2);
                                            float km = round(distance / 1000, 2);
                                            places.setDistance(km);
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
                                // Results are sorted right away: by distance when GPS is on,
                                // keeping the mode set when the request was built, and by name
                                // otherwise, with the mode reset to A to Z.
                                if (statusOfGPS) {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places object1, Places object2) {
                                                int i = Float.compare(object1.getDistance(), object2.getDistance());
                                                if (i == 0) {
                                                    i = Float.compare(object1.getDistance(), object2.getDistance());
                                                }
                                                return i;
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                } else {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places object1, Places object2) {
                                                return object1.getShop_name().compareTo(object2.getShop_name());
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                    position = 0;
                                }
                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * This method used for getting list of fav shops.....
     */
    private void getFavouriteApiCall() {
        progressDialog.setMessage(ioUtils.setLabels(context,"Loading",device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The favourites request is a GET with no body. Its results are appended to
        // placesArrayList only, which ApiCall clears before calling this method.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET,
                GET_FAVOURITE + ioUtils.getTenant().getTenant_id(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.v("@@@@@@@@@@@@@", GET_FAVOURITE + ioUtils.getTenant().getTenant_id());
                            boolean status = response.getBoolean("status");

                            if (status) {
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    // Favourites get a distance but no open value, so their
                                    // open-now rank is whatever Gson left in the field.
                                    try {
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                                float distance = location1.distanceTo(location2);
                                                float km = round(distance / 1000, 2);
                                                places.setDistance(km);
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

                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, category_id, hide_icon);
                                mListResult.setAdapter(customSearchResultListView);
                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));

            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * This method used for getting shop details by category id api.....
     */
    private void createJsonobjectForShopCategoryApi(String keyword) {
        // The keyword argument is a mode switch: "search" adds the search field text and uses the
        // search request, and any other value sends a plain category request.
        JSONObject jsonObject = new JSONObject();
        try {

            // With GPS off, only tenant_id and category_id are sent, and the mode set on the
            // GPS-on path is not changed here.
            if (!statusOfGPS) {
                jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
                jsonObject.put("category_id", overcatid);
                if (keyword.equals("search")) {
                    jsonObject.put("keyword", edtSearch.getText().toString());
                    searchShopByCatIdApiCall(jsonObject);
                } else {
                    shopByCatIdApiCall(jsonObject);
                }
            } else {
                jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
                jsonObject.put("category_id", overcatid);
                // Permission is checked again here rather than read from the cache. Granted means
                // distance sorting, with coordinates sent when the stored GPS flag is "ON".
                // Otherwise the mode falls back to A to Z.
                permission_access_location = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission to record ");
                    if (ioUtils.getGPS().equalsIgnoreCase("ON")) {
                        if (!TextUtils.isEmpty(ioUtils.getCurrentLat()) && !ioUtils.getCurrentLat().equalsIgnoreCase("null") && !TextUtils.isEmpty(ioUtils.getCurrentLon()) && !ioUtils.getCurrentLon().equalsIgnoreCase("null")) {
                            jsonObject.put("latitude", ioUtils.getCurrentLat());
                        }
                        jsonObject.put("longitude", ioUtils.getCurrentLon());
                    }
                    position = 3;
                }else{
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
     * this method for getting shop details by shop category id
     */
    private void shopByCatIdApiCall(final JSONObject js) {
        progressDialog.setMessage(ioUtils.setLabels(context,"Loading",device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.v("@@@@@.....", SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@.....", String.valueOf(js));

                            boolean status = response.getBoolean("status");
                            if (status) {
                                // Both lists are cleared only on a success status, so a failed
                                // category request keeps whatever was shown before.
                                placesArrayList.clear();
                                oldDataPlacesArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("response");
                                Log.v("@@@@ Size.....", "" + jsonArray.length());
                                Log.v("@@@@.....", "" + jsonArray.toString());
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    try {
                                        if (places.isShow_shop_status()) {
                                            if (places.is_closed()) {
                                                places.setIs_open_value(2);
                                            } else {
                                                places.setIs_open_value(1);
                                            }
                                        } else {
                                            places.setIs_open_value(3);
                                        }
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                                float distance = location1.distanceTo(location2);
                                                float km = round(distance / 1000, 2);
                                                places.setDistance(km);

                                                Log.v("Distance", km + "  " + places.getShop_name());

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
                                    // The full category result also becomes the backup for the
                                    // clear-search button.
                                    oldDataPlacesArrayList.add(places);
                                    placesArrayList.add(places);
                                }
                                // The adapter receives the fixed category string "1" here, not
                                // category_id.
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, "1", hide_icon);
                                mListResult.setAdapter(customSearchResultListView);


                                if(!statusOfGPS){
                                    position = 0;
                                }

                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            } else {
                                // A false status is read further only for its message_code. The
                                // invalid-category code shows "Result not found", and other codes
                                // show nothing. A missing message_code throws JSONException, which
                                // the catch below handles.
                                String message_code = response.getString("message_code");
                                if (message_code.equals("get_shop_by_category_invalid_category")) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }

    /**
     * this method used for search on shop  by category api
     */
    private void searchShopByCatIdApiCall(final JSONObject js) {
        progressDialog.setMessage(ioUtils.setLabels(context,"Loading",device_language));
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // This uses the same endpoint as shopByCatIdApiCall. The only difference in the body is
        // the keyword added by createJsonobjectForShopCategoryApi.
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id(), js,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@@", SHOP_BY_CATEGORY_ID + ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@", String.valueOf(js));
                        Log.v("Response", response.toString());
                        try {
                            boolean status = response.getBoolean("status");
                            if (status) {
                                // Only the displayed list is replaced. The backup keeps the full
                                // category list, so the clear button can restore it.
                                placesArrayList.clear();
                                JSONArray jsonArray = response.getJSONArray("response");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    Gson gson = new Gson();
                                    Places places = gson.fromJson(jsonObject.toString(), Places.class);
                                    IOUtils ioUtils = new IOUtils(context);
                                    try {
                                        Log.v("**********", places.getShop_name() + "");
                                        if (places.isShow_shop_status()) {
                                            if (places.is_closed()) {
                                                places.setIs_open_value(2);
                                            } else {
                                                places.setIs_open_value(1);
                                            }
                                        } else {
                                            places.setIs_open_value(3);
                                        }
                                        if (!ioUtils.getCurrentLat().equals("none")) {
                                            Location location1 = new Location("gps");
                                            location1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                            location1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));

                                            if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                                                Location location2 = new Location("gps");
                                                location2.setLatitude(Double.parseDouble(places.getShop_lattitude()));
                                                location2.setLongitude(Double.parseDouble(places.getShop_longitude()));

                                                float distance = location1.distanceTo(location2);
                                                float km = round(distance / 1000, 2);
                                                places.setDistance(km);
                                                Log.v("Distance", km + "  " + places.getShop_name());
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
                                customSearchResultListView = new CustomSearchResultListView(context, placesArrayList, "1", hide_icon);
                                mListResult.setAdapter(customSearchResultListView);

                                // Search results are sorted as soon as they arrive, by distance
                                // with GPS on and by name with the mode reset to A to Z otherwise.
                                if (statusOfGPS) {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places object1, Places object2) {
                                                int i = Float.compare(object1.getDistance(), object2.getDistance());
                                                if (i == 0) {
                                                    i = Float.compare(object1.getDistance(), object2.getDistance());
                                                }
                                                return i;
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                } else {
                                    if (placesArrayList.size() > 0) {
                                        Collections.sort(placesArrayList, new Comparator<Places>() {
                                            public int compare(Places object1, Places object2) {
                                                return object1.getShop_name().compareTo(object2.getShop_name());
                                            }
                                        });
                                        customSearchResultListView.notifyDataSetChanged();
                                    }
                                    position = 0;
                                }

                                if (placesArrayList.size() == 0) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            } else {
                                String message_code = response.getString("message_code");
                                if (message_code.equals("get_shop_by_category_invalid_category")) {
                                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                        if (!isFinishing()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        requestQueue.add(jsonObjReq);
    }


    /**
     * This method used for current location sorting....
     */

    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes failures to onConnectionFailed. Only one client may be auto-managed per activity
        // with a given id, which is why callers build it only when mGoogleApiClient is null.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(com.google.android.gms.location.places.Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .build();
        // The request must exist before startLocationUpdates passes it to the fused provider,
        // which can happen as soon as onConnected runs.
        createLocationRequest();
    }


    /**
     * request high accuracy location updates, at most every 10 meters
     */
    @SuppressLint("RestrictedApi")
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy is requested together with the update intervals and a smallest
        // displacement of 10, so updates come only after the device has moved that far.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);
    }


    private void startLocationUpdates() {
        // Either fine or coarse permission is enough, and a disconnected client is skipped without
        // error.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        mCurrentLocation = location;
                        // The coordinates are stored as strings in IOUtils. Every response handler
                        // reads them back and parses them with Double.parseDouble to compute
                        // distances.
                        ioUtils.setCurrentLoc("" + location.getLatitude(), "" + location.getLongitude());
                        // Only the flow that starts after settings or a permission grant turns a
                        // location fix into a load. Because dataLoad is cleared on the first load,
                        // later fixes only update the stored position.
                        if (comeFromSetting) {
                            ApiCallResume();
                        }
                    }
                });
            }
        }
    }

    /**
     * This method is automatically called to `register listeners`
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");
        // Seeds the position with the last known fix when none is held yet, so there is a value
        // before the first update arrives.
        if (mCurrentLocation == null && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        if (mRequestingLocationUpdates) {
            startLocationUpdates();
        }
    }

    /**
     * Stores a fix the same way as the anonymous listener in startLocationUpdates, but does not
     * trigger a reload.
     */
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        ioUtils.setCurrentLoc("" + location.getLatitude(), "" + location.getLongitude());
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(TAG, "Connection suspended");
        if (mGoogleApiClient != null) {
            // Reconnects after a suspension. The updates are not restarted here, but onConnected
            // restarts them when mRequestingLocationUpdates is still true.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStop() {

        Log.e("Test", "disconnect");
        // Clearing these flags keeps a later fix or reconnect from reloading or restarting updates
        // until onPostResume sets them again.
        comeFromSetting = false;
        mRequestingLocationUpdates = false;
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
        super.onStop();
    }

    /**
     * this method used for call location permission
     *
     * @return true if the location permission is already granted
     */
    private boolean checkAndRequestPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Only fine location is requested. It returns true when the permission is already granted,
        // and false when the system dialog has been launched, in which case the answer arrives in
        // onRequestPermissionsResult.
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // The map starts with fine location marked as granted and is then overwritten with
                // the real results. When grantResults is empty, for example because the dialog was
                // interrupted, nothing below runs and no load is started.
                Map<String, Integer> perms = new HashMap<>();
                // Default for fine location, overwritten by the actual results
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                edtSearch.setClickable(true);
                mImgSearch.setClickable(true);
                edtSearch.setEnabled(true);
                if (grantResults.length > 0) {
                    // Fill with actual results from user
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "sms & location services permission granted");
                        IOUtils.setSearchParkingApi(true);
                        permission = true;
                        dataLoad = true;
                        IOUtils.setGpsPermissionStatusDontAllow(false);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setParkingApiDontAllow(true);
                        // Setting this flag makes the next onPostResume with GPS on build the
                        // location client and load with coordinates.
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                        IOUtils.setGpsPermissionStatus(true);
                        // With GPS off and the Turn Off choice already recorded, the list is
                        // loaded now without coordinates.
                        if (!statusOfGPS && IOUtils.getGpsON()) {
                            ApiCallResume();
                        }
                    } else if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "Some permissions are not granted ask again ");
                        permission = false;
                        IOUtils.setSearchParkingApi(true);
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        position = 0;
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);
                        IOUtils.setGpsPermissionStatus(true);
                        // A denial leads to a coordinate-free load either way. When both rationale
                        // checks are false, the denial is treated as permanent and NeverAsk is
                        // set, so the bottom sheet in onCreate is not shown again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            ApiCallResume();
                        } else {
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setGpsPermissionStatusNeverAsk(true);
                            IOUtils.setParkingApiDontAllow(false);
                            ApiCallResume();
                        }
                    }
                }
            }
            break;
        }
    }

    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    public void ApiCall() {

        // The CopyOnWriteArrayList iterator walks a snapshot, so the remove and add inside the
        // loop do not throw ConcurrentModificationException. The index comes from placesArrayList,
        // which has the same order, so a match at index 4 is replaced at index 4.
        listConcurrent = new CopyOnWriteArrayList<Places>();
        listConcurrent.addAll(placesArrayList);
        if (placeUpadted != null) {
            for (Places places : listConcurrent) {
                if (places.getShop_id().equals(placeUpadted.getShop_id())) {
                    int index = placesArrayList.indexOf(places);
                    listConcurrent.remove(index);
                    listConcurrent.add(index, placeUpadted);
                }
            }
        }
        // The merged copy becomes the content of the displayed list. The adapter is not notified
        // here.
        placesArrayList.clear();
        placesArrayList.addAll(listConcurrent);
        listConcurrent = null;

        if (!searchFlag) {
            if (IOUtils.isNetworkAvailable(context)) {
                // The favourites path is not guarded by dataLoad, so every call clears both lists
                // and fetches again. It also hides the footer and the search bar and shows the
                // favourites title.
                if (favourite != null) {
                    if (IOUtils.isNetworkAvailable(context)) {
                        linFooter.setVisibility(View.GONE);
                        placesArrayList.clear();
                        oldDataPlacesArrayList.clear();
                        IOUtils.fromWhere = "Favourite";
                        mRelSearch.setVisibility(View.GONE);
                        mTxtFavTitle.setVisibility(View.VISIBLE);
                        if (ioUtils.getTenant() != null) {
                            getFavouriteApiCall();
                        }

                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }

                } else if (catId != null) {
                    // The Category path loads once per dataLoad cycle, but its body comes from
                    // overcatid in createJsonobjectForShopCategoryApi, not from catId.
                    if (dataLoad) {
                        if (IOUtils.isNetworkAvailable(context)) {
                            dataLoad = false;
                            IOUtils.fromWhere = "";
                            if (ioUtils.getTenant() != null && !TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                                createJsonobjectForShopCategoryApi("");
                            }
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                        }
                    }
                } else if (search == null) {
                    if (dataLoad) {
                        if (IOUtils.isNetworkAvailable(context)) {
                            dataLoad = false;
                            IOUtils.fromWhere = "";
                            if (ioUtils.getTenant() != null) {
                                createJsonobjectApi();
                            }

                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                        }
                    }
                } else {
                    if (dataLoad) {
                        if (IOUtils.isNetworkAvailable(context)) {
                            dataLoad = false;
                            IOUtils.fromWhere = "";
                            if (ioUtils.getTenant() != null) {
                                // "Home" is any value other than "Search", so the keyword comes
                                // from the "Search" intent extra.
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

    //alert dialog for on/Off gps

    private void BuildAlertMessgae() {
        View view = getLayoutInflater().inflate(R.layout.activity_turnon_popup, null);
        LinearLayout linTurnON = (LinearLayout) view.findViewById(R.id.linTurnON);
        LinearLayout lyTurnOFF = (LinearLayout) view.findViewById(R.id.lyTurnOFF);
        TextView txt_turnon_gps_title = (TextView) view.findViewById(R.id.txt_turnon_gps_title);
        TextView txt_turnon_gps = (TextView) view.findViewById(R.id.txt_turnon_gps);
        TextView txtTurnON = (TextView) view.findViewById(R.id.txtTurnON);
        TextView txtTurnOFF = (TextView) view.findViewById(R.id.txtTurnOFF);

        // setLabels returns the localized label. trim removes the extra whitespace around the
        // title text.
        txt_turnon_gps_title.setText(ioUtils.setLabels(context, "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        txt_turnon_gps.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        txtTurnON.setText(ioUtils.setLabels(context, "Turn On", device_language));
        txtTurnOFF.setText(ioUtils.setLabels(context, "Turn Off", device_language));

        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
        bottomdialog.setCancelable(false);
        bottomdialog.setContentView(view);
        bottomdialog.show();

        linTurnON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // Turn On leads to system location settings. With these flags set, the next
                // onPostResume with GPS on builds the location client.
                permission = true;
                HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        lyTurnOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // Turn Off records the choice in several static flags so that later resumes with
                // GPS off load without asking, then loads the list now without coordinates.
                IOUtils.setsetGpsOFFApiOvernating(true);
                HomePageActivity_Asker.permission_status = true;
                IOUtils.setGpsOFFApiSession(true);
                IOUtils.setGpsOFFApi(true);
                IOUtils.setGpsOFFApiSession(true);
                IOUtils.setGpsON(true);
                HomePageActivity_Asker.permission_status = true;
                ApiCallResume();

            }
        });

    }

    //Alert Dialog for On/Off GPS
    private void buildAlertMessageNoGps() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(2, 2, 2, 2);
        TextView tv = new TextView(this);
        tv.setText(ioUtils.setLabels(context, "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        tv.setPadding(40, 40, 40, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);

        TextView tv1 = new TextView(this);
        tv1.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(40, 0, 40, 20);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(12);

        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv1Params.bottomMargin = 5;

        layout.addView(tv, parms);
        layout.addView(tv1, tv1Params);

        builder.setView(layout);
        // This builds the same choice as the bottom sheet version, using the platform AlertDialog
        // with a layout built in code.
        builder.setCancelable(false)
                .setPositiveButton(ioUtils.setLabels(context, "Turn On", device_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        permission = true;
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                })
                .setNegativeButton(ioUtils.setLabels(context, "Turn Off", device_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        IOUtils.setsetGpsOFFApiOvernating(true);
                        HomePageActivity_Asker.permission_status = true;
                        IOUtils.setGpsOFFApiSession(true);
                        IOUtils.setGpsOFFApi(true);
                        IOUtils.setGpsOFFApiSession(true);
                        IOUtils.setGpsON(true);
                        HomePageActivity_Asker.permission_status = true;
                        dialog.cancel();
                        ApiCallResume();

                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        // getButton returns the buttons only once the dialog has been shown, so setAllCaps must
        // come after show.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * This is the main load entry for this screen. It merges any broadcast update into the list,
     * and then, unless a search has run, loads the overcatid category once per dataLoad cycle.
     */
    public void ApiCallResume() {

        listConcurrent = new CopyOnWriteArrayList<Places>();
        listConcurrent.addAll(placesArrayList);
        if (placeUpadted != null) {
            for (Places places : listConcurrent) {
                if (places.getShop_id().equals(placeUpadted.getShop_id())) {
                    int index = placesArrayList.indexOf(places);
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
                if (overcatid != null) {
                    if (dataLoad) {
                        if (IOUtils.isNetworkAvailable(context)) {
                            dataLoad = false;
                            IOUtils.fromWhere = "";
                            if (ioUtils.getTenant() != null) {
                                createJsonobjectForShopCategoryApi("");
                            }
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                        }
                    }
                } else {
                    // Without overcatid there is nothing this method can load, so it reports no
                    // results.
                    IOUtils.toastMessage(context, ioUtils.setLabels(context, "Result not found", device_language));
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops location-driven reloads and disconnects the client. onPostResume restarts
        // updates if the client is still connected, or rebuilds the client when the flags ask for
        // it.
        comeFromSetting = false;
        mRequestingLocationUpdates = false;
        HomePageActivity_Asker.buildgoogleapipermission = false;
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The updates flag, the last location and the update time are saved under the key
        // constants declared at the top. Location is Parcelable, so it can be stored directly.
        savedInstanceState.putBoolean(REQUESTING_LOCATION_UPDATES_KEY,
                mRequestingLocationUpdates);
        savedInstanceState.putParcelable(LOCATION_KEY, mCurrentLocation);
        savedInstanceState.putString(LAST_UPDATED_TIME_STRING_KEY, mLastUpdateTime);
        super.onSaveInstanceState(savedInstanceState);
    }

    //alert dialog for on/Off gps when sorting by distance

    private void BuildAlertMessagesNOGpsForSorting() {
        View view = getLayoutInflater().inflate(R.layout.activity_turnon_popup, null);
        LinearLayout linTurnON = (LinearLayout) view.findViewById(R.id.linTurnON);
        LinearLayout lyTurnOFF = (LinearLayout) view.findViewById(R.id.lyTurnOFF);
        TextView txt_turnon_gps_title = (TextView) view.findViewById(R.id.txt_turnon_gps_title);
        TextView txt_turnon_gps = (TextView) view.findViewById(R.id.txt_turnon_gps);
        TextView txtTurnON = (TextView) view.findViewById(R.id.txtTurnON);
        TextView txtTurnOFF = (TextView) view.findViewById(R.id.txtTurnOFF);

        txt_turnon_gps_title.setText(ioUtils.setLabels(context, "Allow Hele Larvik to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        txt_turnon_gps.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        txtTurnON.setText(ioUtils.setLabels(context, "Turn On", device_language));
        txtTurnOFF.setText(ioUtils.setLabels(context, "Turn Off", device_language));

        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
        bottomdialog.setCancelable(false);
        bottomdialog.setContentView(view);
        bottomdialog.show();

        linTurnON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // Setting dataLoad back to true lets the load that follows the return from
                // settings send a fresh request, which then includes coordinates and sorts by
                // distance.
                permission = true;
                dataLoad = true;
                HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        lyTurnOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (bottomdialog != null && bottomdialog.isShowing()) {
                    bottomdialog.dismiss();
                }
                // Turn Off here only records the choice and switches the mode to A to Z. The
                // current list is neither reloaded nor re-sorted.
                IOUtils.setGpsOFFApi(true);
                IOUtils.setGpsON(true);
                position = 0;
                HomePageActivity_Asker.permission_status = true;
            }
        });

    }

    //Alert Dialog for On/Off GPS when sorting by distance
    private void buildAlertMessageNoGpsForSorting() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(parms);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(2, 2, 2, 2);
        TextView tv = new TextView(this);
        tv.setText(ioUtils.setLabels(context, "Allow \\\"Hele Larvik\\\" to access your location while you use the app?  Need GPS On and that the app can use GPS", device_language).trim());
        tv.setPadding(40, 40, 40, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);

        TextView tv1 = new TextView(this);
        tv1.setText(ioUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
        tv1.setGravity(Gravity.CENTER);
        tv1.setPadding(40, 0, 40, 20);
        tv1.setTextColor(Color.BLACK);
        tv1.setTextSize(12);

        LinearLayout.LayoutParams tv1Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tv1Params.bottomMargin = 5;

        layout.addView(tv, parms);
        layout.addView(tv1, tv1Params);

        builder.setView(layout);
        // Same choices as the bottom sheet version above, shown in a platform AlertDialog with the
        // same effects on dataLoad, position and the static flags.
        builder.setCancelable(false)
                .setPositiveButton(ioUtils.setLabels(context, "Turn On", device_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        permission = true;
                        dataLoad = true;
                        HomePageActivity_Asker.buildgoogleapiclientpermission = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                    }
                })
                .setNegativeButton(ioUtils.setLabels(context, "Turn Off", device_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        IOUtils.setGpsOFFApi(true);
                        IOUtils.setGpsON(true);
                        position = 0;
                        HomePageActivity_Asker.permission_status = true;
                        dialog.cancel();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
        // As in buildAlertMessageNoGps, the buttons can be restyled only after show has created
        // them.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }
}
