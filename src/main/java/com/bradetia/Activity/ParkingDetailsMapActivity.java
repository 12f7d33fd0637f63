/*
 * Shows the details of one parking place. The launching intent supplies a Places object, and its
 * shop id, plus the tenant and language, are used to request the full record from the server. The
 * response fills the text views, two WebViews, a map marker and the opening-hours rows. onCreate
 * binds the views and click handlers and starts the request only when a network is available,
 * while the map reaches onMapReady separately through getMapAsync. The response handler adds its
 * marker through mMap, and the hours rows it builds are shown by getList when the user expands the
 * hours panel. The flags ischecktime and ischeck remember whether the hours list and the second
 * phone row are currently expanded.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.bradetia.CustomAdapter.CustomAdapter;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.ListViewTime;
import com.bradetia.pojo.Places;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Implements OnMapReadyCallback so that the map fragment calls onMapReady on this activity once
 * the GoogleMap can be used.
 */
public class ParkingDetailsMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Assigned only in onMapReady; the detail response handler adds its marker and moves the
     * camera through the map handed to its own getMapAsync callback.
     */
    private GoogleMap mMap;
    private TextView txtTitle, txtFeesTitle, txtOpertionHours, txtOpertionHours1, txtFree, txtNoOfSpaces, txtPhone, txtPhoneTel, txtAddress, txtTime, txtWeb, txtEmail, txtFb, txtTw, txtHeightOfRestrication, txtStatus;
    WebView txtDetails;
    private WebView txtFeesDetails;
    private ImageView imgBack, imghome, mImgDesc, imgtime, imgtime1, imgphone;
    /**
     * Scratch string shared by the timing loops in setTime and the response handler. After a loop
     * it holds the last processed row, and the response handler tests it for emptiness to decide
     * whether the hours section is shown.
     */
    String time = "";
    /**
     * Collects shop_phone and telephone when they are non-empty; a size above one means both
     * numbers exist, which makes the expand arrow visible.
     */
    ArrayList<String> arrmobnolist = new ArrayList<String>();
    ArrayList<String> arrtimelist = new ArrayList<String>();

    /**
     * Starts as the Serializable "places" intent extra and is then replaced by the object Gson
     * builds from the server response; all click handlers read this field when tapped.
     */
    private Places places;
    private RelativeLayout relativelocation;

    private ImageView imgDirection;
    private IOUtils ioUtils;
    private boolean statusOfGPS;
    private ProgressDialog dialog;
    private LinearLayout linearOpeningStatus, linearOpeningStatus1;
    /**
     * currentday holds today's day name as a localized string resource, computed once in onCreate.
     */
    private String strtime, currentday;
    /**
     * arrayListday receives the three-character day prefix of each timing row; arrayListdayfirst
     * receives the prefix joined to the rest of the row.
     */
    private ArrayList<String> arrayListday, arrayListdayfirst;
    /**
     * Rows for the expanded opening-hours RecyclerView, rebuilt by every detail response and
     * handed to CustomAdapter in getList.
     */
    private ArrayList<ListViewTime> placesArrayList;
    RecyclerView listView;
    private RecyclerView.LayoutManager mLayoutManager;
    private CustomAdapter customAdapter;
    /**
     * ischeck true means the telephone row is collapsed; ischecktime true means the one-line hours
     * summary is showing and the full list is hidden.
     */
    private boolean ischeck = true, ischecktime = true;
    private TextView txtheadername;
    String device_language;
    /**
     * Raw HTML for the current day's hours as sent in the response, converted to plain text before
     * display.
     */
    private String shop_current_timings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_details);

        arrayListday = new ArrayList<String>();
        arrayListdayfirst = new ArrayList<String>();
        placesArrayList = new ArrayList<>();
        // Read once and used for the translated labels; the request URL reads the stored language
        // again when it is built.
        device_language = IOUtils.getShrSelectLanguage();

        // getNameOfDayOfWeek(0) gives today's English name, for example "Monday", and setDay turns
        // that into the MONDAY1 string resource.
        currentday = setDay(getNameOfDayOfWeek(0));

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtFeesTitle = (TextView) findViewById(R.id.txtFeesTitle);
        txtOpertionHours = (TextView) findViewById(R.id.txtOpertionHours);
        txtOpertionHours1 = (TextView) findViewById(R.id.txtOpertionHours1);
        txtFree = (TextView) findViewById(R.id.txtFree);
        txtWeb = (TextView) findViewById(R.id.txtWeb);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtPhoneTel = (TextView) findViewById(R.id.txtTelePhoneno);
        txtWeb = (TextView) findViewById(R.id.txtWeb);
        txtFb = (TextView) findViewById(R.id.txtFb);
        txtTw = (TextView) findViewById(R.id.txtTw);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtStatus = (TextView) findViewById(R.id.txtStatus);

        txtDetails = (WebView) findViewById(R.id.txtDetails);
        txtDetails.getSettings();
        // A transparent background lets the layout behind show through the HTML description.
        txtDetails.setBackgroundColor(Color.TRANSPARENT);
        txtHeightOfRestrication = (TextView) findViewById(R.id.txtHeightRestriction);
        txtNoOfSpaces = (TextView) findViewById(R.id.txtNumberOfSpaces);

        txtFeesDetails = (WebView) findViewById(R.id.txtFeesDetails);
        txtFeesDetails.getSettings();
        txtFeesDetails.setBackgroundColor(Color.TRANSPARENT);

        txtTime = (TextView) findViewById(R.id.txtTime);
        mImgDesc = (ImageView) findViewById(R.id.imgDescription);
        imgtime = (ImageView) findViewById(R.id.imgtime);
        imgtime1 = (ImageView) findViewById(R.id.imgtime1);
        imgphone = (ImageView) findViewById(R.id.imgphone);
        imgDirection = (ImageView) findViewById(R.id.imgDirection);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        listView = (RecyclerView) findViewById(R.id.names_list_view);
        linearOpeningStatus = (LinearLayout) findViewById(R.id.linearOpeningStatus);
        linearOpeningStatus1 = (LinearLayout) findViewById(R.id.linearOpeningStatus1);
        relativelocation = (RelativeLayout) findViewById(R.id.relativelocation);


        txtheadername = (TextView) findViewById(R.id.txtheadername);
        ioUtils = new IOUtils(this);
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS state is captured once here. onMapReady and the direction button use this snapshot,
        // so turning GPS on or off later has no effect until the activity is created again.
        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later on the main thread once the map is ready, independently of
        // the detail request below.
        mapFragment.getMapAsync(this);

        // When online, a progress dialog is shown and the request starts; the response and error
        // handlers dismiss it. When offline, only an alert is shown and nothing is fetched.
        if (IOUtils.isNetworkAvailable(this)) {
            dialog = IOUtils.getProgessDialog(this);
            dialog.show();
            setParkingDeatils();
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(this);
        }
        // setLabels looks up the translated text for the key in the selected language.
        txtFeesTitle.setText(IOUtils.setLabels(this, "Fees", device_language));
        txtOpertionHours.setText(IOUtils.setLabels(this, "Operation Hours", device_language));
        txtOpertionHours1.setText(IOUtils.setLabels(this, "Operation Hours", device_language));


        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves exactly like the system back button.
                onBackPressed();
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen on top of the current stack; this activity is not
                // finished.
                Intent i = new Intent(ParkingDetailsMapActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        txtPhoneTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; an empty number does nothing.
                if (!TextUtils.isEmpty(places.getTelephone())) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getTelephone()));
                    startActivity(intent);
                }
            }
        });
        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(places.getShop_phone())) {

                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getShop_phone()));
                    startActivity(intent);
                }
            }
        });
        // Tapping the time text only expands the list; collapsing is done through the two panels
        // or through the adapter's item callback.
        txtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischecktime) {

                    linearOpeningStatus.setVisibility(View.GONE);
                    linearOpeningStatus1.setVisibility(View.VISIBLE);
                    getList();
                    ischecktime = false;
                }
            }
        });

        // Toggles between the summary panel and the full list. Each expansion calls getList, which
        // builds a new adapter over the current placesArrayList.
        linearOpeningStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischecktime) {

                    linearOpeningStatus.setVisibility(View.GONE);
                    linearOpeningStatus1.setVisibility(View.VISIBLE);
                    getList();
                    ischecktime = false;
                } else {
                    linearOpeningStatus.setVisibility(View.VISIBLE);
                    linearOpeningStatus1.setVisibility(View.GONE);
                    ischecktime = true;

                }
            }
        });

        // Same toggle as the summary panel, so tapping either panel switches to the other state.
        linearOpeningStatus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischecktime) {

                    linearOpeningStatus.setVisibility(View.GONE);
                    linearOpeningStatus1.setVisibility(View.VISIBLE);
                    getList();
                    ischecktime = false;
                } else {
                    linearOpeningStatus.setVisibility(View.VISIBLE);
                    linearOpeningStatus1.setVisibility(View.GONE);
                    ischecktime = true;

                }
            }
        });

        imgphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows or hides the second phone row and swaps the arrow icon; ischeck records
                // which state is current.
                if (ischeck) {
                    findViewById(R.id.linearTelephone).setVisibility(View.VISIBLE);

                    txtPhoneTel.setText(places.getTelephone());
                    imgphone.setImageDrawable(getResources().getDrawable(R.drawable.dropupimage));
                    ischeck = false;
                } else {
                    findViewById(R.id.linearTelephone).setVisibility(View.GONE);
                    ischeck = true;
                    imgphone.setImageDrawable(getResources().getDrawable(R.drawable.dropdownimage));
                }
            }
        });

        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String headername = txtheadername.getText().toString();
                if (!TextUtils.isEmpty(places.getShop_email())) {
                    // A mailto URI with the lowercased address; createChooser makes the user pick
                    // a mail app each time.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", places.getShop_email().toLowerCase(), null));
                    startActivity(Intent.createChooser(intent, "Send mail..."));
                }
            }
        });

        imgDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With fine location and a known current position, GPS on gives driving directions
                // (dirflg=d) from the device to the place, and GPS off only shows the place.
                // Without the permission the place is shown; with it but no current position, a
                // toast is shown instead.
                int permission_access_location = ContextCompat.checkSelfPermission(ParkingDetailsMapActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION);

                if (permission_access_location == PackageManager.PERMISSION_GRANTED) {
                    if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null) {
                        if (statusOfGPS) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon() + "&daddr=" + places.getShop_lattitude() + "," + places.getShop_longitude() + "&dirflg=d"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + places.getShop_lattitude() + "," + places.getShop_longitude()));
                            startActivity(intent);
                        }

                    } else
                        IOUtils.toastMessage(ParkingDetailsMapActivity.this, getString(R.string.gettingCurrentLocation));

                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + places.getShop_lattitude() + "," + places.getShop_longitude()));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes this screen instead of navigating up.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Strips leading and trailing spaces from the buffer.
    private static String trim(StringBuffer strBuff) {
        // Only the space character is stripped; tabs and newlines are kept. For "  ab " st becomes
        // 2, len becomes 4 and "ab" is returned.
        int len = strBuff.length();
        int st = 0;

        while ((st < len) && (strBuff.charAt(st) == ' ')) {
            st++;
        }
        // The st < len test also ends this loop for an all-space buffer: "   " leaves st == len ==
        // 3 and gives an empty string.
        while ((st < len) && (strBuff.charAt(len - 1) == ' ')) {
            len--;
        }
        // A substring is made only when something was stripped; otherwise the whole buffer is
        // returned as a string.
        return ((st > 0) || (len < strBuff.length())) ? strBuff.substring(st, len) : strBuff.toString();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            // Caps the zoom at 15, which also limits how far the single-point bounds in the
            // response handler can zoom in.
            mMap.setMaxZoomPreference(15);
            if (statusOfGPS) {

                // Without either location permission the details are requested again instead of
                // enabling the location layer; with either permission the my-location dot is
                // turned on. This branch runs only when GPS was on at creation.
                if (ActivityCompat.checkSelfPermission(ParkingDetailsMapActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ParkingDetailsMapActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    setParkingDeatils();
                } else {
                    mMap.setMyLocationEnabled(true);
                }

            }

        } catch (Exception e) {
            // Any failure here, including a SecurityException from the location layer, is only
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Splits each shop_timings row into a day prefix and the rest, using the same tag stripping as
     * the response handler, with one space between them. Each row must be at least three
     * characters after stripping, or substring throws.
     */
    public void setTime() {
        txtTime.setVisibility(View.VISIBLE);
        arrayListday.clear();
        for (int i = 0; i < places.getShop_timings().size(); i++) {
            time = "";

            time = time + places.getShop_timings().get(i);

            // The patterns contain no regex metacharacters, so replaceAll acts as a literal
            // replace. For "<tr><td>Mon</td><td>08-16</td></tr>" the result is "Mon 08-16 ".
            time = time.replaceAll("<tr>", "");

            time = time.replaceAll("</tr>", "");

            time = time.replaceAll("</td>", " ");
            time = time.replaceAll("<td>", "");
            // For "Mon 08-16 " this gives "Mon", the rest is " 08-16 ", and joinstr becomes "Mon
            // 08-16 ".
            String mString = time.substring(0, 3);

            Log.e("!!!!!!!!!  mString", "" + mString);
            Log.e("!!!!!!!!!  mString", "" + time.substring(3, time.length()));
            String joinstr = mString + " " + time.substring(3, time.length());

            arrayListday.add(mString);
            arrayListdayfirst.add(joinstr);

        }
    }

    /**
     * Maps an English day name to its localized string resource; any other input returns an empty
     * string.
     */
    private String setDay(String id) {
        String test = "";
        switch (id) {
            case "Sunday":
                test = getString(R.string.SUNDAY1);

                break;
            case "Monday":
                test = getString(R.string.MONDAY1);
                break;

            case "Tuesday":
                test = getString(R.string.TUSEDAY1);
                break;

            case "Wednesday":
                test = getString(R.string.WEDNESDAY1);
                break;

            case "Thursday":
                test = getString(R.string.Thursday1);
                break;

            case "Friday":
                test = getString(R.string.FRIDAY1);
                break;
            case "Saturday":
                test = getString(R.string.SATURDAY1);
                break;
        }
        return test;
    }

    /**
     * Offsets today by the given number of days (0 is today, 1 is tomorrow). Locale.ENGLISH keeps
     * the name matching the cases in setDay whatever the device language is.
     */
    public String getNameOfDayOfWeek(int noOfDaysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, noOfDaysFromToday);

        String dayOfWeek = c.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.LONG, Locale.ENGLISH);

        System.out.println("@@Day Of Week:- " + dayOfWeek);
        return dayOfWeek;
    }

    public void getList() {
        // A new layout manager is created only when there are rows; otherwise the previous one, or
        // null, is set.
        if (placesArrayList.size() != 0) {
            mLayoutManager = new LinearLayoutManager(ParkingDetailsMapActivity.this, LinearLayoutManager.VERTICAL, false);
        }
        listView.setLayoutManager(mLayoutManager);
        // A fresh adapter is created on every expansion. Its item click collapses back to the
        // summary and resets ischecktime, so the next tap expands again.
        customAdapter = new CustomAdapter(this, placesArrayList, new CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Log.v("Click", "");
                linearOpeningStatus.setVisibility(View.VISIBLE);
                linearOpeningStatus1.setVisibility(View.GONE);

                ischecktime = true;
            }
        });

        listView.setAdapter(customAdapter);
    }


    /**
     * Takes the shop id from the intent's Places and builds a request URL with the shop id, tenant
     * id and language code. The JSON field "response" is then parsed by Gson into a new Places
     * object that replaces the intent copy.
     */
    public void setParkingDeatils() {
        if (getIntent().hasExtra("places")) {
            places = (Places) getIntent().getSerializableExtra("places");

        }

        WebApis.ApiCall(ParkingDetailsMapActivity.this, Constants.URL_GET_PLACE_BY_SHP_ID + places.getShop_id() + "?tenant_id=" + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), null, 0, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    Log.v("@@@@@", Constants.URL_GET_PLACE_BY_SHP_ID + places.getShop_id() + "?tenant_id=" + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage());
                    Log.v("@@@@@", "" + response.getString("response"));
                    places = new Gson().fromJson(response.getString("response"), Places.class);
                    // Today's hours containing a "." are shown as converted text unchanged.
                    // Otherwise the first three characters are split off with four spaces: "Mon
                    // 08:00-16:00" becomes "Mon" plus four spaces plus " 08:00-16:00". Text
                    // shorter than three characters makes substring throw.
                    if (places.getShop_current_timings() != null) {
                       shop_current_timings = places.getShop_current_timings();
                        if(shop_current_timings.contains(".")){
                            String html_current_day = Html.fromHtml(shop_current_timings).toString();
                            txtTime.setText(html_current_day);
                        }else {
                       String html_current_day = Html.fromHtml(shop_current_timings).toString();
                      String str_1 = html_current_day.substring(0, 3);
                       String str_lastchar = str_1 + "    " + html_current_day.substring(3, html_current_day.length());
                        txtTime.setText(str_lastchar);}
                    }
                    // A trailing comma is dropped, then zip (left out when null or "0") and city
                    // are appended with spaces. "Main St 1," with zip "0" and city "Town" gives
                    // "Main St 1  Town".
                    String address = places.getShop_address();
                    if (!TextUtils.isEmpty(address)) {
                        relativelocation.setVisibility(View.VISIBLE);
                        if(address.endsWith(",")) {
                            address = address.substring(0, address.length() - 1);
                        }
                        String zip=places.getZipcode();
                        String city= places.getCity();
                        if(zip==null || zip.equalsIgnoreCase("0"))
                        {
                            zip="";

                        }
                        if(city==null)
                            city="";
                        address = address + " " + zip + " " + city;
                        txtAddress.setText(address);
                    } else
                        relativelocation.setVisibility(View.GONE);

                    // The marker is added only when both coordinates are non-empty; they are
                    // parsed with Double.parseDouble.
                    if (!TextUtils.isEmpty(places.getShop_lattitude()) && !TextUtils.isEmpty(places.getShop_longitude())) {
                        final String markerAddress = address;
                        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                // An anchor of 0.5, 0.5 centres the pin image on the point; the snippet is
                                // the composed address.
                                MarkerOptions markerOptions = new MarkerOptions().snippet(markerAddress).icon(BitmapDescriptorFactory.fromResource(R.mipmap.parking_pin)).anchor(0.5f, 0.5f);
                                LatLng latLng = new LatLng(Double.parseDouble(places.getShop_lattitude()), Double.parseDouble(places.getShop_longitude()));
                                markerOptions.position(latLng);
                                Marker marker = googleMap.addMarker(markerOptions);
                                marker.setTitle(places.getShop_name());
                                // The bounds hold a single point, so newLatLngBounds with 100 px padding
                                // centres on it and zooms in as far as allowed, which is 15 through the
                                // cap set in onMapReady.
                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                builder.include(marker.getPosition());
                                LatLngBounds bounds = builder.build();
                                int padding = 100; // offset from edges of the map in pixels
                                CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
                                googleMap.moveCamera(cu);
                            }
                        });
                    }
                    // Rows are rebuilt on every response so that repeated requests don't duplicate
                    // them.
                    placesArrayList.clear();
                    for (int i = 0; i < places.getShop_timings().size(); i++) {
                        time = "";

                        time = time + places.getShop_timings().get(i);

                        time = time.replaceAll("<tr>", "");

                        time = time.replaceAll("</tr>", "");

                        time = time.replaceAll("</td>", " ");
                        time = time.replaceAll("<td>", "");
                        // "Mon 08-16 " gives mString "Mon" and str2 " 08-16 ". Rows must be at
                        // least three characters after stripping.
                        String mString = time.substring(0, 3);

                        Log.e("!!!!!!!!!  mString", "" + mString);
                        Log.e("!!!!!!!!!  mString", "" + time.substring(3, time.length()));
                         time.substring(3);
                        String str2 = time.substring(3);

                        // A row containing "." is kept whole in the first column with an empty
                        // second column; otherwise it is split into the day prefix and the
                        // remainder.
                        if(time.contains(".")){
                            placesArrayList.add(new ListViewTime(time, ""));
                        }else{
                            placesArrayList.add(new ListViewTime(mString, str2));
                        }

                    }

                    // The open or closed label is shown only when the server asks for it;
                    // is_closed picks the text and a red or green dot.
                    if (places.isShow_shop_status()) {
                        txtStatus.setVisibility(View.VISIBLE);
                        if (!places.is_closed()) {
                            txtStatus.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Open now", device_language));
                            txtStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.green_circle, 0, 0, 0);
                        } else {
                            txtStatus.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Closed now", device_language));
                            txtStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.red_circle, 0, 0, 0);
                        }
                    }



                    // With no fees HTML the whole fees block is hidden; otherwise the trimmed HTML
                    // is loaded as UTF-8 into its WebView.
                    if (TextUtils.isEmpty(places.getParking_fees_details())) {
                        txtFeesDetails.setVisibility(View.GONE);
                        findViewById(R.id.txtFeesTitle).setVisibility(View.GONE);
                        findViewById(R.id.linearfees).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.linearfees).setVisibility(View.VISIBLE);
                        String fees =places.getParking_fees_details().trim();

                        txtFeesDetails.loadData(fees, "text/html; charset=utf-8", "utf-8");

                    }
                    // time still holds the last row from the loop above. If shop_timings was empty
                    // and time was never set, it is empty and the hours section is hidden.
                    if (TextUtils.isEmpty(time)) {
                        txtTime.setVisibility(View.GONE);
                        findViewById(R.id.txtOpertionHours).setVisibility(View.GONE);
                        findViewById(R.id.linearOpeningStatus).setVisibility(View.GONE);

                    } else {

                        txtTime.setVisibility(View.VISIBLE);
                        findViewById(R.id.linearOpeningStatus).setVisibility(View.VISIBLE);
                        findViewById(R.id.linearparkingfree).setVisibility(View.VISIBLE);
                        // Rebuilds the day lists the same way as setTime but with four spaces
                        // between the day and the hours.
                        arrayListday.clear();
                        for (int i = 0; i < places.getShop_timings().size(); i++) {
                            time = "";

                            time = time + places.getShop_timings().get(i);

                            time = time.replaceAll("<tr>", "");

                            time = time.replaceAll("</tr>", "");

                            time = time.replaceAll("</td>", " ");
                            time = time.replaceAll("<td>", "");
                            String mString = time.substring(0, 3);

                            Log.e("!!!!!!!!!  mString", "" + mString);
                            Log.e("!!!!!!!!!  mString", "" + time.substring(3, time.length()));
                            String joinstr = mString + "    " + time.substring(3, time.length());

                            arrayListday.add(mString);
                            arrayListdayfirst.add(joinstr);

                        }

                    }
                    txtheadername.setText(places.getShop_name());
                    // The details block is hidden when every field is empty; each non-empty field
                    // below makes it visible again.
                    if (TextUtils.isEmpty(places.getParking_height_restrictions()) && TextUtils.isEmpty(places.getParking_spaces()) && TextUtils.isEmpty(places.getShop_phone()) && TextUtils.isEmpty(places.getTelephone()) && TextUtils.isEmpty(places.getShop_web()) && TextUtils.isEmpty(places.getShop_facebook()) && TextUtils.isEmpty(places.getTwitter())) {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(places.getParking_height_restrictions())) {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtHeightOfRestrication.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Height restrictions", device_language) + " " + places.getParking_height_restrictions());
                    } else
                        txtHeightOfRestrication.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(places.getParking_spaces())) {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtNoOfSpaces.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Number of spaces", device_language) + " " + places.getParking_spaces());
                    } else
                        txtNoOfSpaces.setVisibility(View.GONE);

                    Log.v("!!!!!!!!!  phone", "" + places.getShop_phone());
                    Log.v("!!!!!!!!!  telephone", "" + places.getTelephone());
                    Log.v("!!!!!!!!!  telephone", "" + places.getDescription());
                    // An empty shop phone hides its row; otherwise the number is shown and counted
                    // in arrmobnolist.
                    arrmobnolist.clear();
                    if (TextUtils.isEmpty(places.getShop_phone())) {
                        txtPhone.setVisibility(View.GONE);
                        findViewById(R.id.linearphone).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtPhone.setVisibility(View.VISIBLE);
                        findViewById(R.id.linearphone).setVisibility(View.VISIBLE);

                        txtPhone.setText(places.getShop_phone());
                        arrmobnolist.add(places.getShop_phone());
                    }
                    // The second number is handled the same way, with its own row.
                    if (TextUtils.isEmpty(places.getTelephone())) {
                        txtPhoneTel.setVisibility(View.GONE);
                        findViewById(R.id.linearTelephone).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        findViewById(R.id.linearTelephone).setVisibility(View.VISIBLE);
                        txtPhoneTel.setVisibility(View.VISIBLE);
                        txtPhoneTel.setText(places.getTelephone());
                        arrmobnolist.add(places.getTelephone());
                    }
                    // When both numbers exist, the shop phone stays in the main row, the arrow
                    // appears and the telephone row is shown.
                    if (arrmobnolist.size() > 1) {
                        txtPhone.setText(places.getShop_phone());
                        imgphone.setVisibility(View.VISIBLE);
                        findViewById(R.id.linearTelephone).setVisibility(View.VISIBLE);
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                    }


                    if (TextUtils.isEmpty(places.getShop_web()))
                        txtWeb.setVisibility(View.GONE);
                    else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtWeb.setText(places.getShop_web().toLowerCase());
                    }
                    if (TextUtils.isEmpty(places.getShop_facebook()))
                        txtFb.setVisibility(View.GONE);
                    else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtFb.setText(places.getShop_facebook().toLowerCase());
                    }
                    if (TextUtils.isEmpty(places.getTwitter()))
                        txtTw.setVisibility(View.GONE);
                    else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtTw.setText(places.getTwitter().toLowerCase());
                    }

                    // With no email the email row is hidden, whether or not there is a Facebook
                    // value.
                    if (TextUtils.isEmpty(places.getShop_email()) && TextUtils.isEmpty(places.getShop_facebook()))
                        txtEmail.setVisibility(View.GONE);
                    else if (TextUtils.isEmpty(places.getShop_email())) {
                        txtEmail.setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.linearDeailsInfo).setVisibility(View.VISIBLE);
                        txtEmail.setText(places.getShop_email().toLowerCase());
                    }

                    // is_paid arrives as a string and is compared case-insensitively to "true":
                    // paid is shown in red, anything else as free in blue.
                    if (places.getis_paid().equalsIgnoreCase("true")) {
                        txtFree.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Paid", device_language));
                        txtFree.setTextColor(Color.RED);
                    } else {
                        txtFree.setText(IOUtils.setLabels(ParkingDetailsMapActivity.this, "Free", device_language));
                        txtFree.setTextColor(Color.BLUE);
                    }


                    // An empty description hides its icon, WebView and container.
                    if (TextUtils.isEmpty(places.getDescription())) {
                        mImgDesc.setVisibility(View.GONE);
                        txtDetails.setVisibility(View.GONE);
                        findViewById(R.id.lineardescription).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.lineardescription).setVisibility(View.VISIBLE);
                        String descriptionstr = places.getDescription();


                        Document doc = Jsoup.parse(descriptionstr);
                        for (Element element : doc.select("*")) {
                            if (!element.hasText() && element.isBlock()) {
                                element.remove();
                            }
                        }
                        System.out.println(doc.body().html());
                        String replacedescstr = descriptionstr.replaceAll("<p>\u00a0</p>", "");


                        txtDetails.loadDataWithBaseURL("", replacedescstr, "text/html", "UTF-8", "");
                    }
                    // The dialog is dismissed only when the activity is not finishing and the
                    // dialog is showing, so a late response does not touch a window that is being
                    // torn down.
                    if (!isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                } catch (JSONException e) {
                    // A missing "response" field raises JSONException; the dialog is closed and
                    // the views keep their layout defaults.
                    if (!isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed; nothing is retried.
                if (!isFinishing() && dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }


    /**
     * Opens every link tapped in a WebView using this client through an external ACTION_VIEW
     * intent. Returning true stops the WebView from loading the link itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }
    }


}
