/*
 * Shows one event that arrives as JSON in the launching intent, filling text views, an HTML
 * description, links and a map marker, and lets the user share the event or add it to the device
 * calendar. onCreate may first show a bottom-sheet prompt for fine location, then binds the views,
 * asks for the map asynchronously, builds the Google API client and parses the event. onMapReady
 * places the marker and frames the camera once the map has loaded. Location fixes from the client
 * go into mCurrentLocation and the coordinates stored through IOUtils, which the map callbacks and
 * onMarkerClick read back. Permission results arrive in onRequestPermissionsResult, which updates
 * the stored IOUtils flags and either places the marker again or continues into onAddEventClicked.
 */
package com.bradetia.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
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
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.EventsPojo;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * The activity registers itself as the listener for marker clicks, map readiness and Google API
 * client connection events, so all of those callbacks run on this instance and share its fields.
 */
public class EventDetailsActivity extends AppCompatActivity implements GoogleMap.OnMarkerClickListener,
        GoogleMap.OnMapLongClickListener, OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Filled once in onCreate from the "event" extra. It stays null when the extra is absent, and
     * onCreate then leaves the detail views unfilled.
     */
    private EventsPojo eventsPojo;
    /**
     * Assigned in onMapReady; the permission result handler also adds markers to this map, so it
     * relies on onMapReady having run first.
     */
    private GoogleMap mMap;
    private TextView txtTitle, txtDate, txtDuration, txtTime, txtWebLink, txtDesc, txtFacebookLink, txtMonth, txtAddress, txtheadernamegallery;
    private ImageView imgEvent, imgCalender;
    private ImageView mImgHome, imgEventshare;
    private ImageView mImgBack;
    private TextView mTxtCategory, mTxtBrand;
    private ImageView mImgCategory, mImgBrand, mImgDescription;
    /**
     * A single bounds builder shared by every map-loaded callback. It keeps every point ever
     * included, so each later framing also covers points added by earlier ones.
     */
    LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private LocationRequest mLocationRequest;
    private static final String TAG = "location-updates-sample";
    /**
     * Read once in onCreate from whether the GPS provider is enabled. It is not refreshed, so the
     * map callbacks and onMarkerClick act on the state the device was in when the screen opened.
     */
    private boolean statusOfGPS;
    private Context context = this;
    /**
     * The event's map marker; the map-loaded callbacks center or frame the camera on its position.
     */
    Marker m;
    boolean permission;
    boolean permission_calenser;
    /**
     * Second IOUtils instance; onMarkerClick reads the stored current latitude and longitude
     * through it.
     */
    private IOUtils utils;
    /**
     * Request codes: REQUEST_ID_MULTIPLE_PERMISSIONS (1) tags the location request and
     * REQUEST_PERMISSION_SET_FOR_SPLASH (110) the calendar request, and onRequestPermissionsResult
     * switches on them.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Client id handed to enableAutoManage when the Google API client is built.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Requested interval between location updates: 10000 ms, i.e. 10 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    IOUtils ioUtils;
    private Location mCurrentLocation;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Half the normal interval, 10000 / 2 = 5000 ms, so updates arrive at most every 5 seconds.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    public static final int REQUEST_PERMISSION_SET_FOR_SPLASH = 110;
    /**
     * device_language is the selected language passed to every IOUtils.setLabels call;
     * descriptionstr holds the raw event description and replacedescstr the version that is loaded
     * into the WebView.
     */
    String device_language,descriptionstr,deschtmlstr,replacedescstr;
    View view1;

    /**
     * Builds the whole screen in one pass. The location prompt is shown first and its buttons act
     * later, while the rest of this method binds views and fills them from the event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // Read before any label is set, because each IOUtils.setLabels call below translates with
        // this language.
        device_language = IOUtils.getShrSelectLanguage();
        // The location prompt appears only while the stored GPS permission status is false.
        // Choosing "Not now" or being denied in the result handler sets it to true, so after that
        // this screen stops prompting.
        if (!IOUtils.getGpsPermissionStatus()) {
            int permission_access_location = ContextCompat.checkSelfPermission(EventDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission_access_location != PackageManager.PERMISSION_GRANTED) {
                Log.i(TAG, "Permission to record denied");
                // The system wants a rationale shown, which happens after an earlier denial
                // without "never ask again", so the explanatory sheet is shown before any new
                // system request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(EventDetailsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                    final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                    final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                    final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                    final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                    final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                    final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                    txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                    txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                    txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));
                    final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                    // Not cancelable, so back presses and outside taps cannot close the sheet; the
                    // user has to pick one of its two buttons.
                    bottomdialog1.setCancelable(false);
                    bottomdialog1.setContentView(view);
                    bottomdialog1.show();

                    lyNotNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing()) {
                                bottomdialog1.dismiss();
                            }
                            // "Not now" records the refusal in the stored IOUtils flags. Setting
                            // the GPS permission status to true is what keeps the check above from
                            // showing this prompt again.
                            IOUtils.setSearchParkingApi(true);
                            permission = false;
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setParkingApi(true);
                            IOUtils.setTrailApi(true);
                        }

                    });

                    linOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bottomdialog1 != null && bottomdialog1.isShowing()) {
                                bottomdialog1.dismiss();
                            }
                            // Launches the system permission request when fine location is
                            // missing; the result arrives later in onRequestPermissionsResult
                            // under REQUEST_ID_MULTIPLE_PERMISSIONS, and the value returned here
                            // is false whenever a request was launched.
                            permission = checkAndRequestPermissionsLocation();
                        }

                    });

                } else {
                    // No rationale is due, which covers both a first request and a permanent
                    // denial. The stored never-ask flag, set by the result handler when the user
                    // refused permanently, separates the two, and the sheet is shown only when it
                    // is not set.
                    if (!IOUtils.getGpsPermissionStatusNeverAsk()) {
                        final View view = getLayoutInflater().inflate(R.layout.activity_location_popup, null);
                        final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                        final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                        final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                        final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                        final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                        final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on GPS", device_language));
                        txt_locations.setText(IOUtils.setLabels(context, "Your position is used to show the nearest businesses and trips, distances, etc. Your position is not saved.", device_language));
                        txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                        txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));

                        final BottomSheetDialog bottomdialog1 = new BottomSheetDialog(context);
                        bottomdialog1.setCancelable(false);
                        bottomdialog1.setContentView(view);
                        bottomdialog1.show();

                        // Same refusal bookkeeping as the rationale branch, so both paths leave
                        // the stored flags in the same state.
                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomdialog1 != null && bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                                IOUtils.setSearchParkingApi(true);
                                permission = false;
                                IOUtils.setParkingApiDontAllow(true);
                                IOUtils.setGpsPermissionStatus(true);
                                IOUtils.setGpsPermissionStatusDontAllow(true);
                                IOUtils.setParkingApi(true);
                                IOUtils.setTrailApi(true);
                            }

                        });
                        // Same system request as the rationale branch; the dialog is dismissed
                        // first so the system permission prompt is not shown over it.
                        linOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomdialog1 != null && bottomdialog1.isShowing()) {
                                    bottomdialog1.dismiss();
                                }
                                permission = checkAndRequestPermissionsLocation();
                            }

                        });
                    }
                }
            }
        }

        // The dialog listeners above run only after the user taps, so by then these views and
        // utilities are already set up.
        ioUtils = new IOUtils(this);
        view1=(View)findViewById(R.id.view1);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        imgCalender = (ImageView) findViewById(R.id.imgCalender);

        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtheadernamegallery = (TextView) findViewById(R.id.txtheadernamegallery);
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtDate = (TextView) findViewById(R.id.txtDate);

        // Kept as a local because the description is loaded into it only during onCreate;
        // 0x00000000 is fully transparent ARGB, so the screen behind the WebView shows through.
        WebView webDesc = (WebView) findViewById(R.id.webDesc);
        webDesc.getSettings();
        webDesc.setBackgroundColor(0x00000000);

        txtDuration = (TextView) findViewById(R.id.txtDuration);
        txtMonth = (TextView) findViewById(R.id.txtMonth);
        txtFacebookLink = (TextView) findViewById(R.id.txtFacebookLink);
        txtWebLink = (TextView) findViewById(R.id.txtWebLink);
        imgEvent = (ImageView) findViewById(R.id.imgEvent);
        mImgBack = (ImageView) findViewById(R.id.imgBackgallery);
        mImgHome = (ImageView) findViewById(R.id.imghomegallery);
        imgEventshare = (ImageView) findViewById(R.id.imgEventshare);

        mTxtCategory = (TextView) findViewById(R.id.txtCategory);
        mTxtBrand = (TextView) findViewById(R.id.txtBrand);
        mImgCategory = (ImageView) findViewById(R.id.imgCategory);
        mImgBrand = (ImageView) findViewById(R.id.imgBrand);
        mImgDescription = (ImageView) findViewById(R.id.imgDescription);

        // Opens the home screen on top of this one without finishing this activity, so back
        // returns here.
        mImgHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EventDetailsActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // GPS state is taken here, once, and used later to choose between framing the user
        // together with the event and simply centering on the event.
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called back later and reads eventsPojo, which this method parses further
        // down.
        mapFragment.getMapAsync(this);
        utils = new IOUtils(this);
        txtheadernamegallery.setText(IOUtils.setLabels(context, "Event Details", device_language));
        Gson gson = new Gson();
        // Built only once per instance; enableAutoManage inside buildGoogleApiClient ties
        // connecting and disconnecting to the activity lifecycle.
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }

        // The event comes in as a JSON string under "event" and Gson maps it onto EventsPojo.
        if (getIntent().hasExtra("event")) {
            eventsPojo = gson.fromJson(getIntent().getStringExtra("event"), EventsPojo.class);
        }
        if (eventsPojo != null) {

            txtTitle.setText(eventsPojo.getEvent_name());

            // Without a start date the month and day badge has nothing to show, so both views are
            // hidden.
            if (TextUtils.isEmpty(eventsPojo.getEvent_start_date())) {
                txtMonth.setVisibility(View.GONE);
                txtDate.setVisibility(View.GONE);
            } else {
                String dateString = eventsPojo.getEvent_start_date();
                String dateString1 = eventsPojo.getEvent_end_date();
                // A missing end date falls back to the start date, so the end fields used for the
                // calendar equal the start fields for a one-day event.
                if(dateString1==null){
                    dateString1 = dateString;
                }
                // Dates must be yyyy-MM-dd; Locale.US keeps parsing independent of the device
                // locale. A string in another shape throws ParseException and skips the whole
                // block below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date convertedDate = new Date();
                Date convertedDate1 = new Date();
                try {
                    convertedDate = dateFormat.parse(dateString);
                   if(dateString1!=null) {
                       convertedDate1 = dateFormat.parse(dateString1);
                   }
                    // The month is formatted with a pattern from a string resource, and every dot
                    // is stripped before parsing, so the resource must yield a month number once
                    // dots are removed.
                    String intMonth = (String) DateFormat.format(getString(R.string.month), convertedDate);
                    String day = (String) DateFormat.format("dd", convertedDate);
                    String year = (String) DateFormat.format("yyyy", convertedDate);
                    String intMonth1 =null,day1=null,year1 =null;
                    if(dateString1!=null) {
                        intMonth1 = (String) DateFormat.format(getString(R.string.month), convertedDate1);
                        day1 = (String) DateFormat.format("dd", convertedDate1);
                        year1 = (String) DateFormat.format("yyyy", convertedDate1);
                        // End day, month and year are saved for the calendar end time in
                        // onAddEventClicked.
                        ecalDate = Integer.parseInt(day1);
                        ecalMonth = Integer.parseInt(intMonth1.replace(".",""));
                        // java.util.Calendar months start at 0, so month 3 is stored as 2.
                        ecalMonth = ecalMonth - 1;
                        ecalYear = Integer.parseInt(year1);
                    }

                    // getMonths() is zero-based, so a month number from 1 to 12 is shifted down by
                    // one; month 3 reads index 2, the third month's name in the default locale.
                    String monthString = new DateFormatSymbols().getMonths()[Integer.parseInt(intMonth.replace(".",""))-1];
                    String monthString1 =null;
                    if(dateString1!=null){
                        monthString1 =  new DateFormatSymbols().getMonths()[Integer.parseInt(intMonth1.replace(".",""))-1];
                    }

                    String designer = day+". "+monthString + " - "+day1+". "+monthString1;
                    // Start day, zero-based month and year, used as the begin time in
                    // onAddEventClicked.
                    calDate = Integer.parseInt(day);
                    calMonth = Integer.parseInt(intMonth.replace(".",""));
                    calMonth = calMonth - 1;
                    calYear = Integer.parseInt(year);

                    // The badge shows the first three letters of the month name with the first
                    // letter upper-cased, so a lower-case name such as "mars" becomes "Mar".
                    txtMonth.setText(capitalize(monthString.substring(0, 3)));
                    txtDate.setText(day);
                }
                catch (ParseException e)
                {
                    // On a parse failure the badge keeps its layout text and the calendar fields
                    // stay 0.
                    e.printStackTrace();
                }

            }

            // Sharing does nothing when the event has no share URL; the icon below is also hidden
            // in that case.
            imgEventshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!(TextUtils.isEmpty(eventsPojo.getApp_share_url()))) {
                        shareFacebook(EventDetailsActivity.this, "", eventsPojo.getApp_share_url());
                    }
                }
            });
            if (TextUtils.isEmpty(eventsPojo.getApp_share_url()) || eventsPojo.getApp_share_url()==null) {
                imgEventshare.setVisibility(View.GONE);
            } else {
                imgEventshare.setVisibility(View.VISIBLE);
            }

            // Start and end on the same day: txtDuration is hidden but its formatted date is
            // reused as the prefix of the time line, giving "<date> <start time>".
            if (!TextUtils.isEmpty(eventsPojo.getEvent_start_date()) && eventsPojo.getEvent_start_date().equalsIgnoreCase(eventsPojo.getEvent_end_date())) {
                txtDuration.setText(IOUtils.dateFormator(eventsPojo.getEvent_start_date(), context));
                txtDuration.setVisibility(View.GONE);
                txtTime.setText(txtDuration.getText().toString() + " " + eventsPojo.getEvent_start_time());
            } else {
                // Different days: txtDuration becomes "start - end" from IOUtils.dateFormator, and
                // an empty date on either side hides the view.
                if (TextUtils.isEmpty(eventsPojo.getEvent_start_date())) {
                    txtDuration.setVisibility(View.GONE);
                } else {
                    txtDuration.setText(IOUtils.dateFormator(eventsPojo.getEvent_start_date(), context));
                }
                if (TextUtils.isEmpty(eventsPojo.getEvent_end_date())) {
                    txtDuration.setVisibility(View.GONE);
                } else {
                    txtDuration.setText(txtDuration.getText().toString() + " - " + IOUtils.dateFormator(eventsPojo.getEvent_end_date(), context));
                }
                // When a start time exists the range moves into txtTime above the time, separated
                // by a newline, and txtDuration is hidden so the dates are not shown twice.
                if (TextUtils.isEmpty(eventsPojo.getEvent_start_time())) {
                    txtTime.setVisibility(View.GONE);
                } else {
                    txtDuration.setVisibility(View.GONE);
                    txtTime.setText(txtDuration.getText().toString() + "\n" + eventsPojo.getEvent_start_time());
                }
            }

            // An end time is appended after whatever txtTime already holds, e.g. "... 10:00 -
            // 18:00"; txtTime is hidden only when both times are empty.
            if (TextUtils.isEmpty(eventsPojo.getEvent_end_time())) {
                if (TextUtils.isEmpty(eventsPojo.getEvent_start_time())) {
                    txtTime.setVisibility(View.GONE);
                }
            } else {
                txtTime.setText(txtTime.getText().toString() + " - " + eventsPojo.getEvent_end_time());
            }

            // Web and Facebook links are shown as plain text and their views are hidden when the
            // value is empty.
            if (TextUtils.isEmpty(eventsPojo.getEvent_web())) {
                txtWebLink.setVisibility(View.GONE);
            } else {
                txtWebLink.setText(eventsPojo.getEvent_web());
            }

            if (TextUtils.isEmpty(eventsPojo.getEvent_facebook())) {
                txtFacebookLink.setVisibility(View.GONE);
            } else {
                txtFacebookLink.setText(eventsPojo.getEvent_facebook());
            }
            // Without a description only the description icon is hidden.
            if (TextUtils.isEmpty(eventsPojo.getEvent_description())) {
                mImgDescription.setVisibility(View.GONE);
            } else {
                descriptionstr = eventsPojo.getEvent_description();

                Document doc = Jsoup.parse(descriptionstr);

                for (Element element : doc.select("*")) {
                    if (!element.hasText() && element.isBlock()) {
                        element.remove();
                    }
                }

                System.out.println(doc.body().html());
                replacedescstr=descriptionstr.replaceAll("<p>\u00a0</p>","");
                // Descriptions carrying the machine-translation notice, matched
                // case-insensitively, are wrapped in a styled span before loading.
                if (replacedescstr.contains("") && (replacedescstr.toLowerCase().indexOf("automatic translation by 'google translate'.") != -1)) {
                    replacedescstr = "<span style=\"size:4\" >" + replacedescstr + "</span>";
                }
                // Loaded as UTF-8 HTML with an empty base URL, after trimming leading and trailing
                // whitespace.
                webDesc.loadDataWithBaseURL("", replacedescstr.trim(), "text/html", "UTF-8", "");
            }

            // Categories are joined one per line; the whole category row is hidden when the list
            // is null or empty.
            if (eventsPojo.getMaster_event_categories()!=null) {
                if(eventsPojo.getMaster_event_categories().size()!=0){
                    mTxtCategory.setText(TextUtils.join("\n", eventsPojo.getMaster_event_categories()));
                }else{
                    findViewById(R.id.linCategoy).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.linCategoy).setVisibility(View.GONE);
            }

            // Brands follow the same rule as categories: one per line, row hidden when the list is
            // null or empty.
            if (eventsPojo.getMaster_event_brands() !=null) {
                if(eventsPojo.getMaster_event_brands().size()!=0){
                    mTxtBrand.setText(TextUtils.join("\n", eventsPojo.getMaster_event_brands()));
                }else{
                    findViewById(R.id.linBrands).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.linBrands).setVisibility(View.GONE);
            }

            String address =eventsPojo.getEvent_address();
            String zip = eventsPojo.getZipcode();
            String city = eventsPojo.getCity();
            // A trailing comma is cut first and then every remaining comma is removed, so "A,B,"
            // becomes "A,B" and then "AB".
            if(address != null && address.endsWith(",")) {
                address = address.substring(0, address.length() - 1);
            }
            if (address != null) address= address.replace(",", "");
            // The address line is hidden only when address, zip and city are all empty; a zip of
            // "0" counts as missing once the line is built.
            if (TextUtils.isEmpty(address) && TextUtils.isEmpty(zip) && TextUtils.isEmpty(city)) {
                txtAddress.setVisibility(View.GONE);
            } else {
                if (address == null) address = "";
                if (zip == null || zip.equalsIgnoreCase("0")) zip = "";
                if (city == null) city = "";
                txtAddress.setText(address +" "+zip + " " + city);
            }

            // Glide shows default_img while the medium mobile logo loads and also when loading
            // fails, then cross-fades to the image.
            Glide.with(context).load(eventsPojo.getEvent_logo_medium_path_mobile()).placeholder(R.mipmap.default_img).error(R.mipmap.default_img).crossFade().into(imgEvent);
        }

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only READ_CALENDAR is checked here. When it is granted the event is added at once;
        // otherwise an explanatory sheet is shown whose OK button requests the calendar
        // permissions, and the result handler adds the event once both are granted.
        imgCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permission_access_calender = ContextCompat.checkSelfPermission(EventDetailsActivity.this, Manifest.permission.READ_CALENDAR);
                if (permission_access_calender != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "Permission to record denied");
                    // A rationale is due after an earlier denial; the sheet explains why calendar
                    // access is needed.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(EventDetailsActivity.this, Manifest.permission.READ_CALENDAR)) {

                        final View view = getLayoutInflater().inflate(R.layout.activity_calender_popup, null);
                        final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                        final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                        final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                        final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                        final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                        final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on Calender", device_language));
                        txt_locations.setText(IOUtils.setLabels(context, "To save the event to the local calendar, the app needs permission to access your calendar. We do not save any information from your calendar to our database.", device_language));
                        txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                        txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));


                        final BottomSheetDialog bottomdialog = new BottomSheetDialog(context);
                        bottomdialog.setCancelable(false);
                        bottomdialog.setContentView(view);
                        bottomdialog.show();

                        // OK requests READ_CALENDAR and WRITE_CALENDAR under
                        // REQUEST_PERMISSION_SET_FOR_SPLASH, and onRequestPermissionsResult calls
                        // onAddEventClicked when both come back granted.
                        linOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                                permission = checkAndRequestPermissions();
                            }

                        });

                        // "Not now" only closes the sheet and stores nothing, so the next tap on
                        // the calendar icon asks again.
                        lyNotNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bottomdialog != null && bottomdialog.isShowing()) {
                                    bottomdialog.dismiss();
                                }
                            }

                        });

                    } else {
                        // No rationale is due (first request or permanent refusal); the same sheet
                        // is shown in both cases.
                        final View view = getLayoutInflater().inflate(R.layout.activity_calender_popup, null);
                        final LinearLayout linOK = (LinearLayout) view.findViewById(R.id.linOK);
                        final LinearLayout lyNotNow = (LinearLayout) view.findViewById(R.id.lyNotNow);
                        final TextView txt_terms_condition_title = (TextView) view.findViewById(R.id.txt_terms_condition_title);
                        final TextView txt_locations = (TextView) view.findViewById(R.id.txt_locations);
                        final TextView txtOk = (TextView) view.findViewById(R.id.txtOk);
                        final TextView txtNotNow = (TextView) view.findViewById(R.id.txtNotNow);

                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Turn on Calender", device_language));
                        txt_locations.setText(IOUtils.setLabels(context, "To save the event to the local calendar, the app needs permission to access your calendar. We do not save any information from your calendar to our database.", device_language));
                        txtOk.setText(IOUtils.setLabels(context, "Yes Go, Ahead", device_language));
                        txtNotNow.setText(IOUtils.setLabels(context, "No, Not Now", device_language));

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
                } else {
                    // Permission already held, so the insert or duplicate check runs directly.
                    onAddEventClicked();
                }

            }

        });

    }
    /**
     * Start date parts filled by onCreate: day of month, zero-based month and year. They stay 0
     * when no start date was parsed.
     */
    private int calDate;
    private int calMonth;
    private int calYear;
    /**
     * End date parts filled by onCreate from the end date, or from the start date when the end
     * date is missing.
     */
    private int ecalDate;
    private int ecalMonth;
    private int ecalYear;

    /**
     * Shows a short toast with the R.string.comming text.
     */
    public void clickComming(View view) {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.comming), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * Stores the map and adds the event marker only when both coordinate strings are non-empty;
     * Double.parseDouble throws on text that is not a number.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (!TextUtils.isEmpty(eventsPojo.getEvent_lattitude()) && !TextUtils.isEmpty(eventsPojo.getEvent_longitude())) {

            LatLng latLng = new LatLng(Double.parseDouble(eventsPojo.getEvent_lattitude()), Double.parseDouble(eventsPojo.getEvent_longitude()));

            // Anchor (0.5, 0.5) centers the pin image on the coordinate instead of placing its
            // bottom edge there.
            m = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.event_pin)).anchor(0.5f, 0.5f).position(latLng).title(eventsPojo.getEvent_name() + "\n"));

            // Marker taps are routed to onMarkerClick, which opens an external map.
            mMap.setOnMarkerClickListener(this);

            // Returning null from getInfoWindow keeps the default window frame, and
            // getInfoContents fills it with the event name and an address built with the same null
            // and "0" zip rules as onCreate, except that commas are kept.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    View v = getLayoutInflater().inflate(R.layout.info_window_layout, null);
                    LatLng latLng = marker.getPosition();
                    TextView txtName = (TextView) v.findViewById(R.id.txtName);
                    final TextView txtAddress = (TextView) v.findViewById(R.id.txtAddress);
                    txtName.setText(eventsPojo.getEvent_name());

                    String address = eventsPojo.getEvent_address();
                    String zip = eventsPojo.getZipcode();
                    String city = eventsPojo.getCity();


                    if (address == null) address = "";
                    if (zip == null || zip.equalsIgnoreCase("0")) zip = "";
                    if (city == null) city = "";

                    txtAddress.setText(address+ " "+zip + " " + city );

                    return v;
                }
            });
            // Camera moves wait until the map has loaded because newLatLngBounds needs the map
            // view to be laid out before it can fit bounds.
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // With GPS on, a known fix is stored as the current location; without one the
                    // camera centers on the marker at zoom 15.
                    if (statusOfGPS) {
                        if (mCurrentLocation != null) {
                            Double Lat = mCurrentLocation.getLatitude();
                            Double Lng = mCurrentLocation.getLongitude();
                            ioUtils.setCurrentLoc(mCurrentLocation.getLatitude() + "", mCurrentLocation.getLongitude() + "");
                        } else {
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                        }
                        // With a location permission the my-location layer is enabled. When
                        // IOUtils holds real coordinates rather than "none", the camera fits both
                        // the user and the event with 100 px padding, and the same update is both
                        // applied at once and animated.
                        if (ActivityCompat.checkSelfPermission(EventDetailsActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(EventDetailsActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                            mMap.setMyLocationEnabled(true);
                            if (!ioUtils.getCurrentLat().equals("none") && !ioUtils.getCurrentLon().equals("none")) {
                                LatLng cLatLng = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
                                builder.include(cLatLng);
                                builder.include(m.getPosition());
                                LatLngBounds bounds = builder.build();
                                int padding = 100;
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                mMap.moveCamera(cu);
                                mMap.animateCamera(cu);
                            }
                        }

                    } else {
                        // GPS off: center on the event at zoom 15 with no attempt to include the
                        // user.
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                    }
                }
            });
        }

    }

    /**
     * Opens a Google Maps URL. With fine location granted and GPS on it asks for driving
     * directions (dirflg=d) from the stored current position to the event; otherwise it shows the
     * event's coordinates. Returning false lets the map also run its default marker behavior.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        int permission_access_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
            if (statusOfGPS) {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://maps.google.com/maps?saddr=" + utils.getCurrentLat() + "," + utils.getCurrentLon() + "&daddr=" + eventsPojo.getEvent_lattitude() + "," + eventsPojo.getEvent_longitude() + "&dirflg=d"));
                startActivity(intent);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW",
                        Uri.parse("http://maps.google.com/maps?q=" + eventsPojo.getEvent_lattitude() + "," + eventsPojo.getEvent_longitude()));
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://maps.google.com/maps?q=" + eventsPojo.getEvent_lattitude() + "," + eventsPojo.getEvent_longitude()));
            startActivity(intent);
        }
        return false;
    }

    /**
     * Two paths. When either time is missing the event is added as an all-day entry; when both are
     * present a time-ranged entry is added unless the calendar already holds a matching one.
     */
    public void onAddEventClicked() {

        if (eventsPojo.getEvent_start_time() == null || eventsPojo.getEvent_end_time() == null) {
            Intent intent = new Intent(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.item/event");

            Calendar cal = Calendar.getInstance();
            // set(year, month, day) leaves the hour, minute and second from
            // Calendar.getInstance(), so the begin time is the event's date at the current time of
            // day; the all-day flag makes the calendar use the date.
            cal.set(calYear, calMonth, calDate);
            long startTimeMili = cal.getTimeInMillis();
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMili);
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
            intent.putExtra(CalendarContract.Events.TITLE, eventsPojo.getEvent_name());
            // HTML in the description is converted to plain text for the calendar; an empty
            // description becomes "".
            intent.putExtra(CalendarContract.Events.DESCRIPTION, TextUtils.isEmpty(eventsPojo.getEvent_description()) ? "" : Html.fromHtml(eventsPojo.getEvent_description()).toString());
            intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventsPojo.getEvent_address());
            context.startActivity(intent);

        } else {
            // Times are split on ":" into hour and minute, so "18:30" gives hour 18 and minute 30;
            // a time without a colon throws when index 1 is read.
            String[] startTime = eventsPojo.getEvent_start_time().split(":");
            String[] endTime = eventsPojo.getEvent_end_time().split(":");

            Calendar cal = Calendar.getInstance();
            // Seconds and milliseconds are not set and keep the values from
            // Calendar.getInstance().
            cal.set(calYear, calMonth, calDate,
                    Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]));
            long startTimeMili = cal.getTimeInMillis();

            Calendar cal1 = Calendar.getInstance();
            // The end uses the end-date fields, so a multi-day event ends at its end time on its
            // last day.
            cal1.set(ecalYear, ecalMonth, ecalDate, Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1]));
            long endTimeMili = cal1.getTimeInMillis();

            String[] proj = new String[]{
                    CalendarContract.Instances._ID,
                    CalendarContract.Instances.BEGIN,
                    CalendarContract.Instances.END,
                    CalendarContract.Instances.EVENT_ID};

            // Queries the calendar instances overlapping the begin–end range whose text matches
            // the event name; this needs READ_CALENDAR, which the callers check first.
            Cursor cursor = CalendarContract.Instances.query(getContentResolver(), proj, startTimeMili, endTimeMili, eventsPojo.getEvent_name());


            int count = cursor.getCount();
            // The cursor is closed right after taking its count, since only the number of matches
            // is used.
            cursor.close();
            // No overlapping instance with this name: open the calendar insert screen with begin,
            // end, title, plain-text description and address.
            if (count == 0) {
                Intent intent = new Intent(Intent.ACTION_INSERT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeMili);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeMili);
                intent.putExtra(CalendarContract.Events.TITLE, eventsPojo.getEvent_name());
                intent.putExtra(CalendarContract.Events.DESCRIPTION, TextUtils.isEmpty(eventsPojo.getEvent_description()) ? "" : Html.fromHtml(eventsPojo.getEvent_description()).toString());
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, eventsPojo.getEvent_address());
                context.startActivity(intent);

            } else {
                // Any match counts as a duplicate and only a translated toast is shown.
                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Event already exist", device_language));
            }
        }
    }

    /**
     * Sends the URL as plain text. If a handler from a package containing "com.facebook.katana" is
     * installed, the intent targets that component directly; otherwise the Facebook web sharer
     * opens in a browser with the URL appended as the u parameter.
     */
    public static void shareFacebook(Activity activity, String text, String url) {
        boolean facebookAppFound = false;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, url);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        // Stops at the first matching handler, so only that one component is targeted.
        for (final ResolveInfo app : activityList) {
            if ((app.activityInfo.packageName).contains("com.facebook.katana")) {
                final ActivityInfo activityInfo = app.activityInfo;
                final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(name);
                facebookAppFound = true;
                break;
            }
        }
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" +url;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));

        }

        activity.startActivity(shareIntent);
    }

    /**
     * Returns true when fine location is already granted; otherwise it launches the system request
     * under request code 1 and returns false, and the outcome arrives asynchronously in
     * onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissionsLocation() {

        int locationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        } else {

            return true;
        }

    }

    /**
     * Requests both calendar permissions under code 110 only when neither is granted; if one of
     * them is already granted nothing is requested and true is returned.
     */
    private boolean checkAndRequestPermissions() {
        int calenerreadPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        int calenerwritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);


        List<String> listPermissionsNeeded = new ArrayList<>();
        if (calenerreadPermission != PackageManager.PERMISSION_GRANTED && calenerwritePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_PERMISSION_SET_FOR_SPLASH);
            return false;

        } else {

            return true;
        }

    }

    /**
     * Dispatches on the request code: 1 for location and 110 for calendar.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        Log.d("", "Permission callback called-------");
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // The map is pre-filled with GRANTED and then overwritten by the actual results,
                // so a location key missing from the results reads as granted. Empty grantResults,
                // which happens when the request is interrupted, skips all handling.
                ioUtils = new IOUtils(this);
                Map<String, Integer> perms = new HashMap<>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    // Granted: the never-ask and don't-allow flags are cleared, the client is
                    // built if missing, and the marker is added unless onMapReady already did so.
                    if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        {
                            Log.d("", "sms & location services permission granted");
                            permission = true;
                            IOUtils.setGpsPermissionStatusNeverAsk(false);
                            IOUtils.setGpsPermissionStatusDontAllow(false);
                            IOUtils.setParkingApiDontAllow(true);
                            IOUtils.setSearchParkingApi(true);
                            if (mGoogleApiClient == null) {
                                buildGoogleApiClient();
                            }
                            if (!TextUtils.isEmpty(eventsPojo.getEvent_lattitude()) && !TextUtils.isEmpty(eventsPojo.getEvent_longitude())) {

                                LatLng latLng = new LatLng(Double.parseDouble(eventsPojo.getEvent_lattitude()), Double.parseDouble(eventsPojo.getEvent_longitude()));

                                // Reuses the marker from onMapReady when present; mMap must
                                // already have been set by onMapReady for this call to work.
                                if (m == null) m = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.event_pin)).anchor(0.5f, 0.5f).position(latLng).title(eventsPojo.getEvent_name() + "\n"));

                                // A new load callback frames the user and the event with 200 px
                                // padding, animated only, once the stored coordinates are real.
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                    @Override
                                    public void onMapLoaded() {
                                        if (statusOfGPS) {
                                            if (mCurrentLocation != null) {
                                                Double Lat = mCurrentLocation.getLatitude();
                                                Double Lng = mCurrentLocation.getLongitude();
                                                ioUtils.setCurrentLoc(mCurrentLocation.getLatitude() + "", mCurrentLocation.getLongitude() + "");
                                            } else {
                                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                                            }
                                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                                mMap.setMyLocationEnabled(true);
                                                if (!ioUtils.getCurrentLat().equals("none") && !ioUtils.getCurrentLon().equals("none")) {
                                                    LatLng cLatLng = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
                                                    builder.include(cLatLng);
                                                    builder.include(m.getPosition());
                                                    LatLngBounds bounds = builder.build();
                                                    int padding = 200;
                                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                                    mMap.animateCamera(cu);
                                                }
                                            }

                                        } else {
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                                        }
                                    }
                                });
                            }
                        }

                    } else if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Denied: the stored flags mark GPS as handled and not allowed, so
                        // onCreate stops prompting from the first check.
                        Log.d("", "Some permissions are not granted ask again ");
                        IOUtils.setSearchParkingApi(true);
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusNeverAsk(false);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        IOUtils.setParkingApi(true);
                        IOUtils.setTrailApi(true);
                        // permission is denied, but "never ask again" is not checked
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {


                            if (!TextUtils.isEmpty(eventsPojo.getEvent_lattitude()) && !TextUtils.isEmpty(eventsPojo.getEvent_longitude())) {

                                LatLng latLng = new LatLng(Double.parseDouble(eventsPojo.getEvent_lattitude()), Double.parseDouble(eventsPojo.getEvent_longitude()));

                                // Adds a marker and replaces m with it, then installs the same
                                // load callback as the granted path.
                                m = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.event_pin)).anchor(0.5f, 0.5f).position(latLng).title(eventsPojo.getEvent_name() + "\n"));
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                    @Override
                                    public void onMapLoaded() {
                                        if (statusOfGPS) {

                                            if (mCurrentLocation != null) {
                                                Double Lat = mCurrentLocation.getLatitude();
                                                Double Lng = mCurrentLocation.getLongitude();
                                                ioUtils.setCurrentLoc(mCurrentLocation.getLatitude() + "", mCurrentLocation.getLongitude() + "");
                                            } else {
                                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                                            }


                                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                                mMap.setMyLocationEnabled(true);
                                                if (!ioUtils.getCurrentLat().equals("none") && !ioUtils.getCurrentLon().equals("none")) {
                                                    LatLng cLatLng = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
                                                    builder.include(cLatLng);
                                                    builder.include(m.getPosition());
                                                    LatLngBounds bounds = builder.build();
                                                    int padding = 200;
                                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                                    mMap.animateCamera(cu);
                                                }
                                            }

                                        } else {
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                                        }
                                    }
                                });
                            }

                        } else {
                            // permission is denied (and never ask again is  checked)

                            IOUtils.setGpsPermissionStatus(true);
                            // The never-ask flag is stored so the prompt branch in onCreate that
                            // runs when no rationale is due stays hidden on later visits.
                            IOUtils.setGpsPermissionStatusNeverAsk(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            IOUtils.setSearchParkingApi(true);
                            IOUtils.setParkingApiDontAllow(false);
                            IOUtils.setGpsPermissionStatus(true);
                            // The map is still shown with the event marker; without a current fix,
                            // the callback below leaves the camera where it is.
                            if (!TextUtils.isEmpty(eventsPojo.getEvent_lattitude()) && !TextUtils.isEmpty(eventsPojo.getEvent_longitude())) {

                                LatLng latLng = new LatLng(Double.parseDouble(eventsPojo.getEvent_lattitude()), Double.parseDouble(eventsPojo.getEvent_longitude()));

                                m = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.event_pin)).anchor(0.5f, 0.5f).position(latLng).title(eventsPojo.getEvent_name() + "\n"));
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                    @Override
                                    public void onMapLoaded() {

                                        if (statusOfGPS) {

                                            if (mCurrentLocation != null) {
                                                Double Lat = mCurrentLocation.getLatitude();
                                                Double Lng = mCurrentLocation.getLongitude();
                                                ioUtils.setCurrentLoc(mCurrentLocation.getLatitude() + "", mCurrentLocation.getLongitude() + "");
                                            }

                                            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                                                mMap.setMyLocationEnabled(true);
                                                if (!ioUtils.getCurrentLat().equals("none") && !ioUtils.getCurrentLon().equals("none")) {
                                                    LatLng cLatLng = new LatLng(Double.parseDouble(ioUtils.getCurrentLat()), Double.parseDouble(ioUtils.getCurrentLon()));
                                                    builder.include(cLatLng);
                                                    builder.include(m.getPosition());
                                                    LatLngBounds bounds = builder.build();
                                                    int padding = 200;
                                                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                                    mMap.animateCamera(cu);
                                                }
                                            }

                                        } else {
                                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
            break;

            // Calendar result: both READ_CALENDAR and WRITE_CALENDAR must come back granted before
            // the event is added.
            case REQUEST_PERMISSION_SET_FOR_SPLASH: {
                Map<String, Integer> perms_calender = new HashMap<>();
                // Initialize the map with both permissions
                perms_calender.put(android.Manifest.permission.READ_CALENDAR, PackageManager.PERMISSION_GRANTED);
                perms_calender.put(android.Manifest.permission.WRITE_CALENDAR, PackageManager.PERMISSION_GRANTED);

                if (grantResults.length > 0) {

                    for (int i = 0; i < permissions.length; i++) {
                        perms_calender.put(permissions[i], grantResults[i]);
                    }
                    // The null checks cover keys that were never filled, and both values have to
                    // equal GRANTED to continue into onAddEventClicked.
                    if (perms_calender.get(android.Manifest.permission.READ_CALENDAR) != null && perms_calender.get(android.Manifest.permission.WRITE_CALENDAR) != null && perms_calender.get(android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && perms_calender.get(android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

                        Log.d("", "sms & location services permission granted");
                        permission_calenser = true;
                        onAddEventClicked();

                    } else {
                        // A calendar refusal also writes the location-related flags, matching the
                        // "Not now" bookkeeping used for location.
                        IOUtils.setSearchParkingApi(true);
                        permission = false;
                        IOUtils.setParkingApiDontAllow(true);
                        IOUtils.setGpsPermissionStatus(true);
                        IOUtils.setGpsPermissionStatusDontAllow(true);
                        Log.d("", "Some permissions are not granted ask again ");

                        // When rationale is not due for both calendar permissions, the event
                        // marker is added only if none exists yet and the camera is centered on it
                        // at zoom 15.
                        if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CALENDAR) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CALENDAR))) {

                            IOUtils.setGpsPermissionStatus(true);
                            IOUtils.setGpsPermissionStatusDontAllow(true);
                            if (m == null && !TextUtils.isEmpty(eventsPojo.getEvent_lattitude()) && !TextUtils.isEmpty(eventsPojo.getEvent_longitude())) {

                                LatLng latLng = new LatLng(Double.parseDouble(eventsPojo.getEvent_lattitude()), Double.parseDouble(eventsPojo.getEvent_longitude()));

                                m = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.event_pin)).anchor(0.5f, 0.5f).position(latLng).title(eventsPojo.getEvent_name() + "\n"));
                                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                                    @Override
                                    public void onMapLoaded() {

                                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(m.getPosition(), 15f));

                                    }
                                });
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * The same listener handles both buttons; it tells them apart through the which argument it
     * receives.
     */
    private void showDialogOKLocation(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.ok), okListener).setNegativeButton(getString(R.string.cancel), okListener).create().show();
    }

    /**
     * Same construction as showDialogOKLocation, with OK and cancel both routed to okListener.
     */
    private void showDialogOKCalender(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.ok), okListener).setNegativeButton(getString(R.string.cancel), okListener).create().show();
    }


    /**
     * Builds a GoogleApiClient with the LocationServices and Places GeoData APIs.
     */
    private synchronized void buildGoogleApiClient() {
        // Adds the location and Places APIs, and registers this activity for connection and
        // failure callbacks. The location request is created right after, so it exists before
        // onConnected starts updates.
        Log.i(TAG, "Building GoogleApiClient");
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .build();
        createLocationRequest();
    }


    /**
     * Sets up a high accuracy location request with a 10 second interval,
     * a 5 second fastest interval and a 10 meter smallest displacement.
     */
    @SuppressLint("RestrictedApi")
    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(10);

    }

    /**
     * Requests location updates from the FusedLocationApi when a location permission is granted
     * and the client is connected.
     */
    private void startLocationUpdates() {
        // Needs fine or coarse location and a connected client. Each fix is kept in
        // mCurrentLocation and written to IOUtils, where the map-loaded callbacks and
        // onMarkerClick read it.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        mCurrentLocation = location;
                        ioUtils.setCurrentLoc(location.getLatitude() + "", location.getLongitude() + "");
                    }
                });
            }
        }
    }

    /**
     * Runs when a GoogleApiClient object successfully connects.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "Connected to GoogleApiClient");

        // The last known fix is fetched only when no location is held yet, and getLastLocation can
        // return null. Without a location permission the method returns before starting updates.
        if (mCurrentLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            } else {
                return;
            }

        }

        startLocationUpdates();
    }

    /**
     * Stores a fix the same way as the listener in startLocationUpdates: in the field and in
     * IOUtils as strings.
     */
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        ioUtils.setCurrentLoc(location.getLatitude() + "", location.getLongitude() + "");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // On suspension the client is disconnected rather than waiting for it to reconnect.
        Log.i(TAG, "Connection suspended");
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Connection failures are ignored, so the screen keeps working without location or a current
     * fix.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {

    }

    @Override
    protected void onStop() {
        // Disconnects the client when the activity stops, which also ends the location updates
        // started on connect.
        Log.e("Test", "disconnect");
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Every run of ASCII letters gets an upper-case first letter and a lower-case rest, and other
     * characters are copied through. "mAR" gives "Mar", but "déc" gives "DéC" because é is not in
     * [a-z] and splits the run.
     */
    private String capitalize(String capString) {
        StringBuffer capBuffer = new StringBuffer();
        Matcher capMatcher = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(capString);
        while (capMatcher.find()) {
            capMatcher.appendReplacement(capBuffer, capMatcher.group(1).toUpperCase() + capMatcher.group(2).toLowerCase());
        }

        return capMatcher.appendTail(capBuffer).toString();
    }
}
