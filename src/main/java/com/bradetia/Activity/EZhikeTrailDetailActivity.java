/*
 * Shows the details of one trail, whose id comes from the launching intent. On create it settles
 * the storage permission, showing a bottom sheet if needed, and binds the views. Each resume then
 * fetches the trail JSON with Volley into root, fills the views and loads the route: it reads a
 * cached GPX file from external storage or downloads one with DownloadGPXFile, and parseGPX turns
 * it into gpxPoints. The directions, parking and route buttons all read root, so they do nothing
 * useful until a detail response has arrived. The parking and route buttons set tracking_api,
 * which stops later resumes from fetching again.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradetia.CustomAdapter.EZHikeTrailDetailPagerAdapter;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.pojo.EZHikeParkingDetailPojo;
import com.bradetia.pojo.TrailDetailPojo;
import com.bradetia.pojo.TrailDetails;
import com.bradetia.pojo.TrailFacility;
import com.squareup.picasso.Picasso;

import io.ticofab.androidgpxparser.parser.GPXParser;
import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that is also the shared click listener for the back, arrow, parking, directions,
 * more-info and route views. Its fields hold the fetched trail (root), the parsed route points and
 * the coordinate lists handed to other screens.
 */
public class EZhikeTrailDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The tag is taken from EZHikeViewInMapActivity's simple name, so log lines written here
     * appear under that class's name.
     */
    static final String TAG = EZHikeViewInMapActivity.class.getSimpleName();
    /**
     * Image URLs for the pager: the medium image first, then each small image path in response
     * order. The list is cleared and rebuilt on every successful detail load.
     */
    ArrayList<String> arrayListImages;
    ArrayList<TrailFacility> arraylist;
    ArrayList<TrailDetails> detailsList;
    /**
     * Route coordinates written only by parseGPX, which clears the list before filling it. They
     * are sent as an extra to the map screen. The list is created once in onCreate and never
     * reassigned, so it is empty rather than null when there is no route.
     */
    ArrayList<LatLng> gpxPoints;
    /**
     * Parking entries from the most recent parking request, passed whole to EZHikeParkingActivity.
     * Cleared before each fill so repeated taps do not pile up entries.
     */
    private ArrayList<EZHikeParkingDetailPojo.ParkingResponse> parkingResponse;
    /**
     * Parking coordinates kept index-aligned with parkingResponse: entry i here is parsed from the
     * same JSON element as entry i there.
     */
    ArrayList<LatLng> parkingLatLng;
    /**
     * Holds at most one point, the trail start from the last detail response. The parking screen
     * receives it as latlngTrails.
     */
    ArrayList<LatLng> trailsLatLng;
    EZHikeParkingDetailPojo.ParkingResponse parkResponse;
    /**
     * Parsed detail response, null until the first successful fetch and replaced on each later
     * one. The directions and route handlers check it for null; the parking success handler and
     * the permission callback dereference it directly.
     */
    TrailDetailPojo root;
    /**
     * Created lazily by whichever fetch runs first and then shared by both. onDestroy stops it and
     * resets it to null.
     */
    RequestQueue requestQueue;
    IOUtils ioUtils;
    private WebView mTxtDescription, mDetailedWebView;
    /**
     * Base name of the cached GPX file. It is assigned only inside DownloadGPXFile.doInBackground
     * and read by getTrailDetails when it looks for a cached copy.
     */
    String fileName;
    private TextView mMoreInfo, mActName, mTrailName, mDistanceDetail, mElevationDetail, mIdealFor;
    private CircleIndicator mTrailImagesCircleInsdicator;
    private ViewPager mTrailImagesViewPager;
    private ImageView mImgBack, imghome, mImgParking, mGetDirections;
    private ImageView mImgleftArrow, mImgrightArrow, mImgTrailRoute;
    private LinearLayout mLayout;
    private ScrollView scrollView2;
    private ProgressDialog progressDialog, dialog;
    /**
     * GPS provider state captured once in onCreate and not refreshed. The directions button uses
     * it to choose between a driving route and a plain map pin.
     */
    private boolean statusOfGPS;
    String device_language;
    /**
     * Field initializers run while the instance is being built, so this is the activity itself and
     * is usable as a Context in every method below.
     */
    private Context context = this;
    LatLng latLng;
    /**
     * One parser instance, reused by every parseGPX call.
     */
    GPXParser mParser = new GPXParser();
    private String trail_id;
    /**
     * Request code used by checkAndRequestPermissionsLocation; onRequestPermissionsResult handles
     * it in its first case.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Set by the parking and route buttons. Once it is true, onResume no longer refetches details,
     * so returning from those screens keeps the page as it was loaded.
     */
    boolean tracking_api = false;
    /**
     * Together with permission_trailRoute, this picks which action the location-permission
     * callback resumes. Parking is checked first, so it wins when both flags are true.
     */
    boolean permission_imgParking = false;
    boolean permission_trailRoute = true;
    /**
     * Last known storage result. onCreate sets it from checkAndRequestPermissions or a direct
     * check; the storage-permission callback sets it to true on grant.
     */
    boolean permission_storage = false;
    /**
     * Static, so it is shared by every instance of this activity. Set from the outcome of the
     * location-permission request.
     */
    public static boolean permission_location = false;
    /**
     * Request code for the combined read and write storage request, handled in the second case of
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    int permission_access_location;

    /**
     * Reads the trail id, the location permission state and the GPS state. If the stored storage
     * flag is still false, it either asks about storage through a bottom sheet or, when read
     * access is already granted, sets the flag directly. It then binds the views and listeners. It
     * never fetches details itself except from the sheet's not-now button; the normal fetch
     * happens in onResume, which runs after this method.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ezhike_activity_traildetail);
        permission_access_location = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Every IOUtils.setLabels call in this class passes this language, so it is read before
        // any label text is set.
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        statusOfGPS = ((android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // If the extra is missing, trail_id is null, and the string concatenation in both request
        // URLs then inserts the text null.
        trail_id = getIntent().getStringExtra("trail_id");
        arrayListImages = new ArrayList<>();
        gpxPoints = new ArrayList<>();
        // When the shared storage flag is already true, this whole block is skipped, and onResume
        // may fetch right away.
        if (!IOUtils.getStoragePermissionStatus()) {
            int permission_access_storage = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // Read access missing: both branches below build the same non-cancelable sheet with an
            // OK button and a not-now button. They differ only in the rationale check that selects
            // them and in an OK label that is set and then overwritten.
            if (permission_access_storage != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record denied");

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);


                    final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    final ImageView imgtermscondition = (ImageView) view.findViewById(R.id.imgtermscondition);
                    final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                    final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);

                    final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                    // Not cancelable, so the sheet can only close through one of its two buttons,
                    // each of which dismisses it.
                    bottomdialog1.setCancelable(false);

                    bottomdialog1.setContentView(view);
                    bottomdialog1.show();
                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on Storage",device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Hele Larvik uses Storage",device_language));
                    imgtermscondition.setImageResource(R.drawable.storage);
                    final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                    final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead",device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now",device_language));

                    // Not now: fetch details without storage access. The storage flag is set only
                    // on the online path, so after an offline tap the sheet is offered again on
                    // the next create.
                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (bottomdialog1 != null) {
                                if (bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                            }

                            // Offline shows the shared network alert instead of starting a request
                            // that would fail.
                            if (IOUtils.isNetworkAvailable(EZhikeTrailDetailActivity.this)) {

                                getTrailDetails();
                                IOUtils.setStoragePermissionStatus(true);
                            } else {
                                IOUtils.setNetworkAlertForActivityForTenat(context);
                            }
                        }
                    });
                    // OK: ask for read and write storage together. The grant arrives later in
                    // onRequestPermissionsResult under REQUEST_PERMISSION_SET_FOR_SPLASH.
                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (bottomdialog1 != null) {
                                if (bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                            }
                            // True only when no request was launched, meaning at least one of read
                            // or write access was already granted.
                            permission_storage = checkAndRequestPermissions();
                        }
                    });
                } else {
                    View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);


                    final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                    final ImageView imgtermscondition = (ImageView) view.findViewById(R.id.imgtermscondition);
                    final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);

                    final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                    bottomdialog1.setCancelable(false);

                    bottomdialog1.setContentView(view);
                    bottomdialog1.show();

                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on Storage",device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Hele Larvik uses Storage",device_language));
                    imgtermscondition.setImageResource(R.drawable.storage);
                    // This label is replaced a few lines below by the same text the other branch
                    // uses.
                    txtOk.setText(IOUtils.setLabels(context, "Ok",device_language));

                    final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);
                    final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead",device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now",device_language));

                    // Same not-now behaviour as the rationale branch: fetch when online, and only
                    // then set the storage flag.
                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (bottomdialog1 != null) {
                                if (bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                            }

                            if (IOUtils.isNetworkAvailable(EZhikeTrailDetailActivity.this)) {

                                getTrailDetails();
                                IOUtils.setStoragePermissionStatus(true);
                            } else {
                                IOUtils.setNetworkAlertForActivityForTenat(context);
                            }
                        }
                    });
                    // Same OK behaviour as the rationale branch: launch the combined storage
                    // request.
                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (bottomdialog1 != null) {
                                if (bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                            }

                            permission_storage = checkAndRequestPermissions();
                        }
                    });
                }
            } else {
                // Already granted: set the shared flag so onResume fetches details straight away,
                // and on later creates this block is skipped.
                IOUtils.setStoragePermissionStatus(true);
                permission_storage = true;
            }
        }
        // One shared loading dialog, shown by the route button and by the location callback before
        // the map screen opens. onResume dismisses it, so coming back from the map clears it.
        progressDialog = new ProgressDialog(context);
        mTrailImagesViewPager = (ViewPager) findViewById(R.id.trailDetailImagesPager);
        mTrailImagesCircleInsdicator = (CircleIndicator) findViewById(R.id.trailDetailCircleIndicator);
        mImgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        mImgleftArrow = (ImageView) findViewById(R.id.leftArrow);
        mImgrightArrow = (ImageView) findViewById(R.id.rightArrow);
        mImgTrailRoute = (ImageView) findViewById(R.id.trailRoute);
        mActName = (TextView) findViewById(R.id.txtheadername);
        mTxtDescription = (WebView) findViewById(R.id.txtDescription);
        WebSettings webSettings1 =mTxtDescription.getSettings();
        // A fully transparent colour, so the layout's own background shows behind the summary
        // HTML.
        mTxtDescription.setBackgroundColor(0x00000000);
        mLayout = (LinearLayout) findViewById(R.id.facilityIcons);
        mImgParking = (ImageView) findViewById(R.id.imgParking);
        mGetDirections = (ImageView) findViewById(R.id.getDirections);
        mIdealFor = (TextView) findViewById(R.id.idealFor);
        mDistanceDetail = (TextView) findViewById(R.id.distanceDetail);
        mElevationDetail = (TextView) findViewById(R.id.elevationDetail);
        mDetailedWebView = (WebView) findViewById(R.id.detailedWebView);
        WebSettings webSettings = mDetailedWebView.getSettings();

        // Same transparent background for the detailed-text WebView.
        mDetailedWebView.setBackgroundColor(0x00000000);
        mMoreInfo = (TextView) findViewById(R.id.moreInfo);
        mTrailName = (TextView) findViewById(R.id.trailName);
        scrollView2 = (ScrollView) findViewById(R.id.scrollView2);
        arraylist = new ArrayList<>();
        detailsList = new ArrayList<>();
        parkingResponse = new ArrayList<>();
        parkingLatLng = new ArrayList<>();
        trailsLatLng = new ArrayList<>();
        // All of these views share this activity's onClick, which dispatches on the view id.
        mImgTrailRoute.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgleftArrow.setOnClickListener(this);
        mImgrightArrow.setOnClickListener(this);
        mImgParking.setOnClickListener(this);
        mGetDirections.setOnClickListener(this);
        mMoreInfo.setOnClickListener(this);

        // The home icon has its own listener, so it is not part of the id switch in onClick.
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EZhikeTrailDetailActivity.this, HomePageActivity_Asker.class);

                startActivity(i);
            }
        });

    }

    /**
     * Central click dispatcher. Directions, parking and route depend on data from the detail
     * fetch; the arrows and more-info only change the local UI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getDirections:

                // Needs a loaded response and a stored current position whose latitude and
                // longitude strings are not both written as "0.0". If any check fails, the tap
                // does nothing.
                if(root != null && !ioUtils.getCurrentLat().equals("0.0") && !ioUtils.getCurrentLon().equals("0.0")) {
                    // GPS on gives a driving route from the stored position to the trail start,
                    // for example saddr=59.1,10.2&daddr=<start>&dirflg=d. GPS off only drops a pin
                    // at the start with q=.
                    if (statusOfGPS) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://maps.google.com/maps?saddr=" + ioUtils.getCurrentLat() + "," +
                                        ioUtils.getCurrentLon() + "&daddr=" + root.getResponse().getStart_latitude() + "," +
                                        root.getResponse().getStart_longitude() + "&dirflg=d"));
                        context.startActivity(intent);
                    }
                    else {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse("https://maps.google.com/maps?q=" + root.getResponse().getStart_latitude() + "," +
                                        root.getResponse().getStart_longitude()));
                        context.startActivity(intent);
                    }
                }
                break;
            case R.id.imgBack:
                // Closes the screen, then sets the storage flag so later screens do not ask about
                // storage again.
                finish();

                IOUtils.setStoragePermissionStatus(true);
                break;
            case R.id.imgParking:

                // Checks the network before the request; offline shows the alert and sets neither
                // flag.
                if (IOUtils.isNetworkAvailable(EZhikeTrailDetailActivity.this)) {
                    // Marks that the user left for another screen, so onResume will not refetch
                    // when they come back.
                    tracking_api = true;
                    // If a location grant arrives later, the callback resumes the parking fetch
                    // instead of the route.
                    permission_imgParking = true;
                    getParkingDetails();
                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }

                break;
            case R.id.leftArrow:
                // Steps back one page with a smooth scroll, but only when the pager is not already
                // on the first page.
                if (mTrailImagesViewPager.getCurrentItem() > 0) {
                    mTrailImagesViewPager.setCurrentItem(mTrailImagesViewPager.getCurrentItem() - 1, true);
                }
                break;
            case R.id.moreInfo:
                // Reveals the detailed text and hides the link itself, so the label set here is
                // not seen.
                mMoreInfo.setText(IOUtils.setLabels(context, "More Information",device_language));
                mMoreInfo.setVisibility(View.GONE);
                mDetailedWebView.setVisibility(View.VISIBLE);
                break;
            case R.id.rightArrow:
                // The pager clamps setCurrentItem to its last page, so a tap while on the last
                // page leaves it in place.
                if (mTrailImagesViewPager.getCurrentItem() < mTrailImagesViewPager.getRight()) {
                    mTrailImagesViewPager.setCurrentItem(mTrailImagesViewPager.getCurrentItem() + 1, true);
                }
                break;
            case R.id.trailRoute:

                // Both flags are set before the checks, so even a tap that opens nothing stops
                // onResume from refetching.
                tracking_api = true;
                permission_trailRoute = true;

                // The empty branch means nothing opens while the storage flag is false or no
                // detail response has arrived.
                if (!IOUtils.getStoragePermissionStatus() || root == null) {}
                else
                {
                    // The loading dialog stays up until onResume dismisses it when the user
                    // returns from the map screen.
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.setInverseBackgroundForced(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.setTitle(null);
                    progressDialog.setMessage(IOUtils.setLabels(context, "Loading",device_language));
                    progressDialog.show();

                    if (root.getResponse() != null) {
                        if (root.getResponse().getName() != null) {

                            // gpxPoints is never null after onCreate, so the map is opened even
                            // with an empty list. The button itself is disabled when no usable GPX
                            // path or no points were found.
                            if (gpxPoints != null) {
                                Intent intent = new Intent(this, EZHikeViewInMapActivity.class);
                                intent.putExtra("name", root.getResponse().getName());
                                intent.putExtra("gpxPoints", gpxPoints);
                                startActivity(intent);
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
     * Clears a loading dialog left over from the route action, then refetches details on each
     * resume unless tracking_api is set or the storage flag is still false.
     */
    @Override
    public void onResume() {
        super.onResume();
        // isFinishing guards against dismissing a dialog on a window that is being torn down.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        if (IOUtils.isNetworkAvailable(EZhikeTrailDetailActivity.this)) {
            // Once the user has opened parking or the route, tracking_api stays true for this
            // instance, so later resumes keep the current page.
            if (!tracking_api) {

                if (IOUtils.getStoragePermissionStatus()) {
                    getTrailDetails();
                }
            }


        } else {
            // Offline resumes show the network alert every time, even if the page was loaded
            // earlier.
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    /**
     * Fetches the parkings for this trail and opens EZHikeParkingActivity with them. A local
     * dialog shadows the field of the same name, and only the error listener and the success path
     * close it. The success path reads root, so it assumes the detail response has already
     * arrived.
     */
    private void getParkingDetails() {
        final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
        progressDialog.show();
        // For trail_id "12" this is BASE_URL + "api/v1/trails/12/parkings?tenant_id=2".
        String url = Constants.BASE_URL + "api/v1/trails/" + trail_id + "/parkings?tenant_id=2";

        Log.v("@@@@", "" + url);

        // Reuses the queue created by getTrailDetails if that ran first.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EZhikeTrailDetailActivity.this);
        }

        JsonObjectRequest jsonObjectRequest =
                new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            Log.v("@@@@", "" + response);
                            // Each key read with getString or getJSONArray must be present. A
                            // missing key throws JSONException, the catch below only prints it,
                            // and the dialog dismissal and navigation that follow are skipped.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String status = jsonObject.getString("status");
                            String message_code = jsonObject.getString("message_code");
                            String code = jsonObject.getString("code");
                            JSONArray array = jsonObject.getJSONArray("response");

                            // Both lists are cleared together so they stay index-aligned across
                            // repeated taps.
                            parkingResponse.clear();
                            parkingLatLng.clear();
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject subObject = array.getJSONObject(i);

                                String parking_id = subObject.getString("parking_id");
                                String name = subObject.getString("name");
                                String description = subObject.getString("description");
                                // Coordinates arrive as strings and are parsed below. A
                                // non-numeric value throws NumberFormatException, which the
                                // JSONException catch does not handle.
                                String lat = subObject.getString("lat");
                                String lng = subObject.getString("long");
                                String address = subObject.getString("address");
                                String city = subObject.getString("city");
                                String zipCode = subObject.getString("zipcode");
                                // A new object is created per element; after the loop the
                                // parkResponse field refers to the last parking.
                                parkResponse = new EZHikeParkingDetailPojo.ParkingResponse();
                                parkResponse.setParking_id(parking_id);
                                parkResponse.setName(name);
                                parkResponse.setDescription(description);
                                parkResponse.setLat(lat);
                                parkResponse.setLng(lng);
                                parkResponse.setAddress(address);
                                parkResponse.setCity(city);
                                parkResponse.setZipcode(zipCode);
                                parkingResponse.add(parkResponse);
                                // Added right after the matching parkingResponse entry, keeping
                                // both lists on the same index.
                                parkingLatLng.add(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                            }
                            // all data got
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The parking screen gets the parking coordinates, the trail start
                            // list from the last detail load, the parking entries and the trail
                            // name.
                            Intent i = new Intent(EZhikeTrailDetailActivity.this, EZHikeParkingActivity.class);
                            i.putExtra("latlng", parkingLatLng);
                            i.putExtra("latlngTrails", trailsLatLng);
                            i.putExtra("parkingResponseArraylist", parkingResponse);
                            i.putExtra("trailName", root.getResponse().getName());
                            startActivity(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path only closes the dialog, with no message, and stays on
                        // this screen.
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
        // 4000 ms timeout, 0 retries, backoff multiplier 1.0, so exactly one attempt is made.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * Fetches the trail, maps it with Gson into root and fills every section of the page from it,
     * then loads the route. When status is false it shows the server's message instead. The
     * content ScrollView becomes visible after either outcome, but not after a network error.
     */
    private void getTrailDetails() {

        // Stored in the field so both listeners can dismiss it.
        dialog = IOUtils.getProgessDialog(this);
        dialog.show();
        // For trail_id "12" this is BASE_URL + "api/v1/trails/12?tenant_id=2".
        String url = Constants.BASE_URL + "api/v1/trails/" + trail_id + "?tenant_id=2";

        Log.e("@@@@: ", "::" + url);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EZhikeTrailDetailActivity.this);
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Gson gson = new GsonBuilder().create();
                        Log.e("@@@@", "::" + response);
                        // Replaces root on every call. All later reads of root, including clicks
                        // and the permission callback, see this latest response.
                        root = gson.fromJson(response.toString(), TrailDetailPojo.class);

                        // A false status skips all view filling and shows the text mapped to
                        // message_code.
                        if (root.isStatus()) {

                            WebSettings webSettings = mDetailedWebView.getSettings();
                            // Sets the fixed font family on the detailed-text view only.
                            webSettings.setFixedFontFamily("PTC55F.ttf");


                            // getName must be non-null here because length() is called on it. Both
                            // branches put the same name in the header and in the title.
                            if (root.getResponse().getName().length() > 20) {
                                mActName.setText(root.getResponse().getName());
                                mTrailName.setText(root.getResponse().getName());
                            } else {
                                mActName.setText(root.getResponse().getName());
                                mTrailName.setText(root.getResponse().getName());
                            }

                            // The summary is shown only when it is non-null and non-empty;
                            // otherwise its WebView is hidden.
                            if (root.getResponse().getSummary() != null &&
                                    !root.getResponse().getSummary().equals("")) {

                                String summaryResponse = root.getResponse().getSummary();
                                Document doc = Jsoup.parse(summaryResponse);
                                Elements elements = doc.getElementsByTag("p");
                                for (Element e : elements) {
                                    if (!e.hasText() && e.isBlock()) {
                                        e.remove();
                                    }
                                }


                                // Wraps the fragment in a full page linking style.css. The asset
                                // base URL below makes that relative link resolve to the app's
                                // assets/style.css.
                                StringBuffer sb = new StringBuffer();
                                sb.append("<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>");
                                sb.append(summaryResponse);
                                // trim drops only space characters at both ends. The buffer starts
                                // with the HTML header, so only trailing spaces of the summary go:
                                // "<p>Hi</p>  " ends as "<p>Hi</p>".
                                String res = trim(sb);
                                StringBuffer summary = new StringBuffer(res);
                                summary.append("</body></HTML>");
                                System.out.println(summary + " star");
                                // Loaded with the asset base URL, the text/html type, UTF-8
                                // encoding and a null history URL.
                                mTxtDescription.loadDataWithBaseURL("file:///android_asset/",
                                        summary.toString() + " ", "text/html", "UTF-8", null);

                                // Links tapped in the summary are handed to MyWebViewClient, which
                                // opens them outside this view.
                                mTxtDescription.setWebViewClient(new EZhikeTrailDetailActivity.MyWebViewClient());

                            } else {
                                mTxtDescription.setVisibility(View.GONE);
                            }

                            if (root.getResponse().getDetailed_text() != null &&
                                    !root.getResponse().getDetailed_text().equals("")) {

                                // The More Information link appears only when detailed text
                                // exists; tapping it shows mDetailedWebView.
                                mMoreInfo.setVisibility(View.VISIBLE);
                                mMoreInfo.setText(IOUtils.setLabels(context, "More Information",device_language));
                                String detailed_textResponse = root.getResponse().getDetailed_text();

                                Document doc = Jsoup.parse(detailed_textResponse);
                                Elements elements = doc.getElementsByTag("p");
                                for (Element e : elements) {
                                    if (!e.hasText() && e.isBlock()) {
                                        e.remove();
                                    }
                                }

                                // The detailed text gets the same page wrapper and trailing-space
                                // trim as the summary.
                                StringBuffer sb1 = new StringBuffer();
                                sb1.append("<HTML><HEAD><LINK href=\"style.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>");
                                sb1.append(detailed_textResponse);
                                String res1 = trim(sb1);
                                StringBuffer description = new StringBuffer(res1);
                                description.append("</body></HTML>");
                                System.out.println(description + " star1");
                                mDetailedWebView.loadDataWithBaseURL("file:///android_asset/",
                                        description.toString(), "text/html", "UTF-8", null);

                                mDetailedWebView.setWebViewClient(new EZhikeTrailDetailActivity.MyWebViewClient());

                            } else {
                                // Without detailed text, both the link and its WebView are hidden.
                                mMoreInfo.setVisibility(View.GONE);
                                mMoreInfo.setText(IOUtils.setLabels(context, "More Information",device_language));
                                mDetailedWebView.setVisibility(View.GONE);
                            }

                            // The route button is enabled only for a non-empty path containing
                            // ".gpx" in any letter case, so ".../Route.GPX?v=1" qualifies.
                            if (root.getResponse().getGpx_file_path() != null && root.getResponse().getGpx_file_path().length() > 0 && root.getResponse().getGpx_file_path().toLowerCase().contains(".gpx")) {
                                mImgTrailRoute.setImageResource(R.drawable.trails);
                                mImgTrailRoute.setEnabled(true);
                            } else {
                                mImgTrailRoute.setImageResource(R.drawable.trails_copy);
                                mImgTrailRoute.setEnabled(false);
                            }

                            // Cached route location: <external storage>/GPXFiles/<fileName>.gpx.
                            // fileName is set only after a download in this instance, so before
                            // that the name is whatever the field holds, and null is rendered as
                            // the text null.
                            File file = new File(Environment.getExternalStorageDirectory() + "/GPXFiles/" + fileName + ".gpx");
                            if (file.exists()) {
                                // Read access is required to use the cache; without it no parse
                                // happens.
                                int permission_access_storage = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (permission_access_storage == PackageManager.PERMISSION_GRANTED) {
                                    parseGPX(file);
                                }
                            } else {
                                int permission_access_storage = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (permission_access_storage == PackageManager.PERMISSION_GRANTED) {
                                    // No cached file: download it in the background, then parse
                                    // it. This runs on the read-permission check alone, whether or
                                    // not the route button was enabled.
                                    new EZhikeTrailDetailActivity.DownloadGPXFile().execute(root.getResponse().getGpx_file_path());
                                }
                            }

                            // Labels are reset with setText first so that each reload appends to a
                            // fresh label: "Distance" plus " 5 km" gives "Distance 5 km", and an
                            // empty value gives "Distance -".
                            mElevationDetail.setText(IOUtils.setLabels(context, "Elevation",device_language));
                            mDistanceDetail.setText(IOUtils.setLabels(context, "Distance",device_language));

                            if (root.getResponse().getDistance() != null &&
                                    !root.getResponse().getDistance().equals("")) {
                                mDistanceDetail.append(" " + root.getResponse().getDistance());
                            } else {
                                mDistanceDetail.append(" -");
                            }
                            if (root.getResponse().getElevation() != null &&
                                    !root.getResponse().getElevation().equals("")) {
                                mElevationDetail.append(" " + root.getResponse().getElevation());
                            } else {
                                mElevationDetail.append(" -");
                            }

                            // getIdeal_for must be non-null. An empty list hides the line.
                            // Otherwise the items are joined: ["Families","Dogs"] becomes "Ideal
                            // for Families, Dogs." with a comma after every item but the last.
                            if (root.getResponse().getIdeal_for().size() == 0) {
                                mIdealFor.setVisibility(View.GONE);
                            } else {
                                mIdealFor.setText(IOUtils.setLabels(context, "Ideal for",device_language));
                                for (int i = 0; i < root.getResponse().getIdeal_for().size(); i++) {
                                    if (i < root.getResponse().getIdeal_for().size() - 1) {
                                        mIdealFor.setVisibility(View.VISIBLE);
                                        mIdealFor.append(" " + root.getResponse().getIdeal_for().get(i));
                                        mIdealFor.append(",");
                                    } else {
                                        mIdealFor.setVisibility(View.VISIBLE);
                                        mIdealFor.append(" " + root.getResponse().getIdeal_for().get(i));
                                        mIdealFor.append(".");
                                    }
                                }
                            }

                            // The facility row is emptied first, so a refetch on resume does not
                            // duplicate the icons.
                            if (root.getResponse().getTrail_facility() != null) {
                                mLayout.removeAllViews();
                                for (int j = 0; j < root.getResponse().getTrail_facility().size(); j++) {

                                    LinearLayout mLay = new LinearLayout(EZhikeTrailDetailActivity.this);
                                    mLay.setOrientation(LinearLayout.HORIZONTAL);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    // setMargins takes pixels: 5 on the left and 10 on the right
                                    // between facility entries.
                                    layoutParams.setMargins(5, 0, 10, 0);

                                    ImageView image = new ImageView(EZhikeTrailDetailActivity.this);
                                    // Icon size and padding come from dimension resources,
                                    // truncated to whole pixels. The bottom padding uses a
                                    // separate dimension.
                                    image.setLayoutParams(new android.view.ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.icon_size), (int) context.getResources().getDimension(R.dimen.icon_size)));
                                    image.setPadding((int) context.getResources().getDimension(R.dimen.icon_padding),
                                            (int) context.getResources().getDimension(R.dimen.icon_padding),
                                            (int) context.getResources().getDimension(R.dimen.icon_padding),
                                            (int) context.getResources().getDimension(R.dimen.temp_icon_padding));
                                    // Tints every facility icon black, whatever colours the
                                    // downloaded image has.
                                    image.setColorFilter(Color.BLACK);

                                    // Loaded asynchronously; the progress image shows until it
                                    // arrives, and the default image replaces it on failure.
                                    Picasso.with(EZhikeTrailDetailActivity.this).load(root.getResponse().getTrail_facility().get(j).getImage_thumb_path())
                                            .placeholder(R.mipmap.progress)
                                            .error(R.mipmap.default_img)
                                            .into(image);

                                    TextView textView = new TextView(EZhikeTrailDetailActivity.this);
                                    textView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    textView.setTextSize(12.5f);
                                    textView.setTextColor(Color.BLACK);
                                    textView.setGravity(Gravity.CENTER);
                                    textView.setText(root.getResponse().getTrail_facility().get(j).getName());

                                    mLay.addView(image);
                                    // The same margin params object is used for the label and for
                                    // the entry container.
                                    mLay.addView(textView, layoutParams);
                                    mLayout.addView(mLay, layoutParams);

                                }
                            }
                            // The pager is rebuilt only when a medium image exists. In that case
                            // getImages must be non-null, because its size is read.
                            arrayListImages.clear();
                            if (root.getResponse().getImage_medium_path() != null) {
                                arrayListImages.add(root.getResponse().getImage_medium_path());
                                for (int i = 0; i < root.getResponse().getImages().size(); i++) {
                                    arrayListImages.add(root.getResponse().getImages().get(i).getImage_small_path());
                                }
                                // The adapter receives the whole response as well as the URL list;
                                // the indicator is bound after the adapter so it can count the
                                // pages.
                                mTrailImagesViewPager.setAdapter(new EZHikeTrailDetailPagerAdapter(EZhikeTrailDetailActivity.this, root.getResponse(), arrayListImages));
                                mTrailImagesViewPager.setPageMargin(2);
                                mTrailImagesCircleInsdicator.setViewPager(mTrailImagesViewPager);
                            }

                            // The start point is added only when a latitude string is present; the
                            // longitude must then also be a parseable number.
                            trailsLatLng.clear();
                            if (root.getResponse().getStart_latitude() != null && root.getResponse().getStart_latitude().length() > 0)
                            {
                                trailsLatLng.add(new LatLng(Double.parseDouble(root.getResponse().getStart_latitude()),
                                        Double.parseDouble(root.getResponse().getStart_longitude())));
                            }
                            // The loading dialog is closed only after every section has been
                            // filled.
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            // Unsuccessful status: show the server message and close the dialog;
                            // the page keeps whatever it showed before.
                            Messages messages = new Messages();
                            messages.show(EZhikeTrailDetailActivity.this, root.getMessage_code());
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // Runs after both the success and the status-false outcomes, but not when
                        // the request itself fails.
                        scrollView2.setVisibility(View.VISIBLE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or parse failure: the dialog closes and the content stays hidden.
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 5000 ms timeout with no retries, so a single attempt is made.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Whole minutes between two millisecond times, truncated toward zero: 150000 ms gives 2, and a
     * stop time before the start time gives a negative result.
     */
    public static long getMinutesDifference(long timeStart, long timeStop) {
        long diffMinutes = (timeStop - timeStart) / (60 * 1000);
        return diffMinutes;


    }
    /**
     * Returns the buffer's content without leading and trailing space characters, as a new String.
     * An all-space buffer gives an empty string because end stops at start.
     */
    private static String trim(StringBuffer sbf)
    {
        int start=0;
        while (start < sbf.length() && isStartChar(sbf.charAt(start)))
        {
            start++;
        }
        int end=sbf.length();
        while (end > start && isEndChar(sbf.charAt(end-1)))
        {
            end--;
        }
        return sbf.substring(start,end);
    }
    /**
     * Only the ASCII space counts; tabs and newlines are kept.
     */
    private static boolean isStartChar(char c)
    {
        return (c == ' ');
    }
    /**
     * Same rule for the trailing end: only the ASCII space is removed.
     */
    private static boolean isEndChar(char c)
    {
        return (c == ' ');
    }
    /**
     * Downloads the GPX text, saves it as a file under GPXFiles on external storage and then
     * parses it. The download and the write run off the main thread; the parse runs in
     * onPostExecute on the main thread.
     */
    class DownloadGPXFile extends AsyncTask<String, String, StringBuffer> {

        /**
         * These fields are written by doInBackground and read by onPostExecute, which runs after
         * it.
         */
        StringBuffer stringBuffer;
        ProgressDialog dialog;
        File newFile;
        File file;

        public DownloadGPXFile() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shown on the main thread before the background work starts.
            dialog = IOUtils.getProgessDialog(EZhikeTrailDetailActivity.this);
            dialog.show();
        }

        @Override
        protected StringBuffer doInBackground(String... params) {

            HttpURLConnection httpURLConnection = null;
            InputStream in = null;
            BufferedWriter bwr = null;
            try {
                // params[0] is the GPX path from the response. A string that is not an absolute
                // URL throws MalformedURLException, which is caught below.
                URL url = new URL(params[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();

                httpURLConnection.connect();

                in = httpURLConnection.getInputStream();

                // Reads the body in 1024-byte chunks into memory; toString decodes it with the
                // platform default charset.
                byte[] bytes = new byte[1024];
                int count = 0;

                stringBuffer = new StringBuffer();
                ByteArrayOutputStream out = new ByteArrayOutputStream();


                while ((count = in.read(bytes)) != -1) {
                    out.write(bytes, 0, count);
                }
                stringBuffer.append(out.toString());


                // The name is the last path segment split at '?': "x/route.gpx?v=3" gives "v=3",
                // saved as v=3.gpx, while "x/route.gpx" gives route.gpx.gpx. A null path here
                // throws NullPointerException, which is not caught.
                String temp = root.getResponse().getGpx_file_path();
                String[] arr = temp.substring(temp.lastIndexOf("/") + 1).split("\\?");
                fileName = arr.length > 1 ? arr[1] : arr[0];
                System.out.println(fileName + "File Name");

                // mkdir creates only the final GPXFiles directory, not any missing parents.
                file = new File(Environment.getExternalStorageDirectory() + "/GPXFiles/");
                if (!file.exists()) {
                    file.mkdir();
                }

                newFile = new File(file + "/" + fileName + ".gpx");
                // FileWriter replaces any existing file with the same name.
                bwr = new BufferedWriter(new FileWriter(file + "/" + fileName + ".gpx"));

                //write contents of StringBuffer to a file
                bwr.write(stringBuffer.toString());
                //flush the stream
                bwr.flush();
                //close the stream
                bwr.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block closes the writer again, then the input stream, then
                // disconnects, whichever step failed.
                if (bwr != null) {
                    try {
                        bwr.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            dialog.dismiss();
            // Null if the failure happened before the buffer was created.
            return stringBuffer;
        }

        @Override
        protected void onPostExecute(StringBuffer stringBuffer) {
            super.onPostExecute(stringBuffer);
            dialog.dismiss();


            int permission_access_storage = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission_access_storage == PackageManager.PERMISSION_GRANTED) {
                parseGPX(newFile);

            }
        }
    }

    /**
     * Parses the GPX file and flattens every point of every segment of every track into gpxPoints,
     * in file order. A null file, or a parse that yields no points, greys out and disables the
     * route button.
     */
    public void parseGPX(File file) {

        //get file stream
        Gpx parsedGpx = null;

        try {
            // A null file skips the parse and only disables the button.
            if (file != null) {
                InputStream in = new FileInputStream(file);
                try {
                    parsedGpx = mParser.parse(in); // consume the parsed gpx object
                } finally {
                    in.close();
                }
            } else {
                mImgTrailRoute.setImageResource(R.drawable.trails_copy);
                mImgTrailRoute.setEnabled(false);
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Cleared after the parse attempt, so a failed parse leaves the list empty rather than
        // holding the previous route.
        gpxPoints.clear();
        // A failed parse only logs here; the button is left as it was.
        if (parsedGpx == null) {
            // error parsing track
            Log.e(TAG, "Error parsing gpx track!");
        } else {
            List<Track> tracks = parsedGpx.getTracks();
            for (int i = 0; i < tracks.size(); i++) {
                Track track = tracks.get(i);
                Log.e("segment size", ":" + track.getTrackSegments().size());
                List<TrackSegment> segments = track.getTrackSegments();
                for (int j = 0; j < segments.size(); j++) {
                    TrackSegment segment = segments.get(j);
                 Log.d(TAG, "  segment " + j + ":");
                 Log.d(TAG, "  segment " + j + ":" + segment.getTrackPoints().size());

                    // grab datapoints from every point in the segment
                    for (int h = 0; h < segment.getTrackPoints().size(); h++) {
                        gpxPoints.add(new LatLng(segment.getTrackPoints().get(h).getLatitude(), segment.getTrackPoints().get(h).getLongitude()));
                    }
                }
            }
            System.out.println("*********" + gpxPoints.size());
            // A file that parses but has no points also disables the route button.
            if (gpxPoints.size() == 0) {
                mImgTrailRoute.setImageResource(R.drawable.trails_copy);
                mImgTrailRoute.setEnabled(false);
            }
        }

    }

    /**
     * Every link navigation inside the two text WebViews is sent to an ACTION_VIEW intent;
     * returning true keeps the WebView from loading the page itself.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
    }

    /**
     * Handles both request codes. The location code resumes the pending parking or route action;
     * the storage code records whether read and write were granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                ioUtils = new IOUtils(this);

                // Pre-seeded as granted, so a result that leaves out fine location counts as a
                // grant.
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    // Copies each result by index into the map, overwriting the seeded value.
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for ACCESS_FINE_LOCATION
                    if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // process the normal flow
                        Log.d("", "sms & location services permission granted");

                        IOUtils.setGpsPermissionStatusDontAllow(false);
                        permission_location = true;

                        // Resumes the action that was pending: parking first, else the route.
                        if (permission_imgParking) {
                            getParkingDetails();
                        } else if (permission_trailRoute) {

                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(false);
                            progressDialog.setInverseBackgroundForced(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.setTitle(null);
                            progressDialog.setMessage(IOUtils.setLabels(context, "Loading",device_language));
                            progressDialog.show();

                            // root is dereferenced without a null check, so this path assumes the
                            // detail response has arrived.
                            if (root.getResponse().getName() != null) {

                                if (gpxPoints != null) {
                                    Intent intent = new Intent(this, EZHikeViewInMapActivity.class);
                                    intent.putExtra("name", root.getResponse().getName());
                                    intent.putExtra("gpxPoints", gpxPoints);
                                    startActivity(intent);
                                }
                            }
                        }


                    }
                    // Check for location permissions.
                    else if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        Log.d("", "Some permissions are not granted ask again ");

                        // Denied: record the denial in both shared flags.
                        permission_location = false;
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusDontAllow(true);

                        // When a rationale can still be shown, the same pending action runs
                        // anyway; otherwise nothing more happens.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (permission_imgParking) {
                                getParkingDetails();
                            } else if (permission_trailRoute) {

                                progressDialog.setIndeterminate(true);
                                progressDialog.setCancelable(false);
                                progressDialog.setInverseBackgroundForced(false);
                                progressDialog.setCanceledOnTouchOutside(false);
                                progressDialog.setTitle(null);
                                progressDialog.setMessage(IOUtils.setLabels(context, "Loading",device_language));
                                progressDialog.show();

                                if (root.getResponse().getName() != null) {

                                    if (gpxPoints != null) {
                                        Intent intent = new Intent(this, EZHikeViewInMapActivity.class);
                                        intent.putExtra("name", root.getResponse().getName());
                                        intent.putExtra("gpxPoints", gpxPoints);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break;
            case  REQUEST_PERMISSION_SET_FOR_SPLASH:
                // Both storage permissions are pre-seeded as granted, so any that are missing from
                // the result count as granted.
                Map<String, Integer> perms_calender = new HashMap<>();
                perms_calender.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms_calender.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // Fill with actual results from user
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms_calender.put(permissions[i], grantResults[i]);
                    // Check for permissions
                    if (perms_calender.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) != null &&
                            perms_calender.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != null &&
                            perms_calender.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            perms_calender.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        // process the normal flow
                        Log.d("", "sms & location services permission granted");

                        // Both granted: record it so onResume fetches details.
                        permission_storage = true;
                        IOUtils.setStoragePermissionStatus(true);


                    } else {
                        Log.d("", "Some permissions are not granted ask again ");

                        // The shared flag is set even on denial, so details are still fetched and
                        // the storage sheet is not offered again.
                        IOUtils.setStoragePermissionStatus(true);

                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) &&
                                ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        }
                    }
                }
        }
    }

    /**
     * The same listener handles both buttons; it tells them apart by the which argument it
     * receives.
     */
    private void showDialogOKLocation(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(EZhikeTrailDetailActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Same dialog shape as the location one: not cancelable, with the same listener for OK and
     * Cancel.
     */
    private void showDialogOKStorage(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(EZhikeTrailDetailActivity.this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Returns true when fine location is already granted. Otherwise it launches the request with
     * code 1 and returns false, and the outcome arrives in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissionsLocation() {
        int locationPermission = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }


        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Requests read and write together, and only when both are missing. If either one is granted,
     * it returns true and shows no dialog.
     */
    private boolean checkAndRequestPermissions() {
        int read_storage_Permission = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int write_storage_Permission = ContextCompat.checkSelfPermission(EZhikeTrailDetailActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (read_storage_Permission != PackageManager.PERMISSION_GRANTED && write_storage_Permission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
                    (new String[listPermissionsNeeded.size()]), REQUEST_PERMISSION_SET_FOR_SPLASH);
            return false;
        }
        return true;
    }

    /**
     * Leaving by back also sets the storage flag, the same as the back icon does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        IOUtils.setStoragePermissionStatus(true);
    }

    /**
     * Stopping the queue halts its dispatchers so queued requests are not processed further.
     * Resetting it to null lets a later call build a new queue.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
