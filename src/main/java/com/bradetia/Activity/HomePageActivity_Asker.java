/*
 * Runs the home screen: onCreate wires the search box, drawer, three weather day tiles and the
 * category grid, then starts Volley requests whose callbacks fill the screen. onCreate checks for
 * an app update and loads category counts (interest) and the event carousel (ApiCall), onStart
 * loads dashboard offers, and onResume fetches a weather forecast that ParseJson maps onto the day
 * tiles. The callbacks share fields such as arrayList, master_categegories, nav_Menu, two progress
 * dialogs and a lazily created requestQueue, and several re-apply the same localized menu titles,
 * day names and header text. Most requests run only when IOUtils holds a tenant with an id and the
 * device is online.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.CustomEventAdapter;
import com.bradetia.CustomAdapter.FlexboxAdapter;
import com.bradetia.CustomAdapter.HorizontalPhotosAdapter;
import com.bradetia.CustomAdapter.SelectLanguageAdpater;
import com.bradetia.CustomAdapter.ShopAdapter;
import com.bradetia.DiscreteScrollViewOptions;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.DataBaseHandler;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.WebApis;
import com.bradetia.Utils.XMLParser;
import com.bradetia.pojo.CategoryCount;
import com.bradetia.pojo.EventsPojo;
import com.bradetia.pojo.Item;
import com.bradetia.pojo.Labels;
import com.bradetia.pojo.Master_categegories;
import com.bradetia.pojo.Offer;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.SelectLanguage;
import com.bradetia.pojo.UserDetailsData;
import com.bradetia.pojo.WeathgerJosonViewer;
import com.bradetia.scroller.DiscreteScrollView;
import com.bradetia.scroller.InfiniteScrollAdapter;
import com.bradetia.scroller.Orientation;
import com.bradetia.scroller.transform.ScaleTransformer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.leolin.shortcutbadger.ShortcutBadger;
import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class HomePageActivity_Asker extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, Constants {
    /**
     * Built once from BASE_URL plus a fixed location path. fetchData requests exactly this URL on
     * each onResume that passes the tenant and network checks.
     */
    public static final String FORECAST_URL = Constants.BASE_URL + "api/v0/locations/1-32911/forecast";
    /**
     * Static, so shared by every instance of this activity and reachable from other classes.
     * onCreate replaces it with a fresh, empty holder each time, and GetXMLFromServer.ParseXML
     * reads its three temperature strings to fill the day tiles.
     */
    public static FetchedData fetchedData;
    /**
     * Read only in onCreate. When false the launcher badge is reset to 0; when true it is set to
     * the unread notification count from DatabaseUtils.
     */
    public static boolean isbadgecheck = false;
    /**
     * These static flags are set to true in onCreate and again in onResume. Because they are
     * static, any other class that reads them sees the value left by the last instance that ran.
     */
    public static boolean buildgoogleapipermission = true;
    public static boolean isoncreateapicheck = true;
    public static boolean buildgoogleapiclientpermission = true;
    public static boolean permission_status = false;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Rebuilt from arrayList each time the interest response arrives and set on
     * recyclerViewCategory, so the grid reflects only the latest response.
     */
    FlexboxAdapter adapter;
    TextView mTxtUserName;
    /**
     * Holds the language picker built in SelectLanguage. onResume dismisses it if it is still
     * showing, so returning to this screen never leaves a stale picker open.
     */
    AlertDialog alertDialog1;
    TextView mTxtName;
    TextView txtshopping;
    /**
     * Assigned from navigationView.getMenu() in the interest, getOffers and Labels responses
     * before they relabel the drawer items; onCreate uses local copies instead.
     */
    Menu nav_Menu;
    NavigationView navigationView;
    ShopAdapter shopadapter;
    /**
     * These per-day lists are recreated and then cleared at the start of every ParseJson call, so
     * they never carry values from an earlier forecast.
     */
    ArrayList<String> today_aray_value, today_aray_value_symbol, today_aray_value_symbol_var;
    ArrayList<String> tomorrow_aray_value, tomorrow_aray_value_symbol, tomorrow_aray_value_symbol_var;
    ArrayList<String> day_tomorrow_aray_value, day_tomorrow_aray_value_symbol, day_tomorrow_aray_value_symbol_var;
    /**
     * Forecast intervals kept for today (1), tomorrow (2) and the day after (3). ParseJson clears
     * them, then appends each matching interval, and each tile shows element 0, so the first
     * matching interval of a day decides what is displayed.
     */
    ArrayList<WeathgerJosonViewer.LongInterval> longintervalarr1;
    ArrayList<WeathgerJosonViewer.LongInterval> longintervalarr2;
    ArrayList<WeathgerJosonViewer.LongInterval> longintervalarr3;
    /**
     * isclickbale is a string flag, not a boolean: it starts as "false" and becomes "true" once a
     * row in the language picker is tapped. The Ok button refuses to proceed while it reads
     * "false", and it stays "true" for the rest of this instance, including after Cancel.
     */
    String getLangCode = "",isclickbale="false";
    /**
     * Last forecast parsed by Gson in fetchData's response; ParseJson reads it and does nothing
     * when it is null.
     */
    private WeathgerJosonViewer weathgerJosonViewer;
    /* Weather Update Properties*/
    private TextView txtdaytemp1;
    private TextView txtday1;
    private TextView txtday2;
    private TextView txtday3;
    private TextView txtweatherday2;
    private TextView txtweatherday3;
    /**
     * Wraps the ShopAdapter for the event carousel before it is handed to the DiscreteScrollView
     * in ApiCall.
     */
    private InfiniteScrollAdapter infiniteAdapter;
    private ImageView imgday1;
    private ImageView imgday2;
    private ImageView imgday3;
    /**
     * Filled only in fetchData's error path, from the body of the failed response decoded with the
     * charset named in its headers.
     */
    private String responseString;
    private String shopAddress;
    private String shopName;
    private CustomEventAdapter mAdapter;
    /**
     * Progress dialog shared by interest and the keyword search. The fetchData callbacks also
     * dismiss it if it is showing, so a forecast reply can close a dialog opened by another
     * request.
     */
    private ProgressDialog progressDialog;
    private IOUtils ioUtils;
    private CircleIndicator indicatorOffer;
    private ArrayList<EventsPojo> eventsPojoArrayList;
    private ViewPager viewPagerOffer;
    /**
     * Offers shown in the dashboard pager. getOffers clears and refills it, then appends a "View
     * All" entry before building the pager adapter.
     */
    private ArrayList<Offer> listDashboardOffers;
    private RecyclerView recyclerViewCategory;
    /**
     * Language code of the last row tapped in the picker; copied to getLangCode only when Ok is
     * pressed.
     */
    private String getCode = "";
    private SelectLanguage select_language;
    /**
     * Languages shown in the picker. The drawer's language item clears it before each request, and
     * the response appends to it.
     */
    private ArrayList<SelectLanguage> SelectLanguagearr;
    private LinearLayout linsunday, linmonday, lintues;
    /*Google API Properties*/
    private LocationRequest mLocationRequest;
    private GoogleApiClient mGoogleApiClient;
    private static final String TAG = "desclocation-updates-sample";
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Location update interval of 10000 ms, that is 10 seconds.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Derived as half of the regular interval: 10000 / 2 = 5000 ms.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;

    private static final String REQUESTING_LOCATION_UPDATES_KEY = "requesting-desclocation-updates-key";
    private static final String LOCATION_KEY = "desclocation-key";
    private static final String LAST_UPDATED_TIME_STRING_KEY = "last-updated-time-string-key";
    /**
     * Captured once in onCreate from the GPS provider. The matching "ON"/"OFF" value stored
     * through ioUtils.setGPS is what createJsonObjectForSearchApi checks before it sends
     * coordinates.
     */
    private boolean statusOfGPS;
    /**
     * Created during field initialization with this activity as its context. Labels() writes every
     * downloaded label into it through addContact.
     */
    DataBaseHandler db1 = new DataBaseHandler(this);
    private ListView mListSelectLanguage;
    private EditText mEdtSearch;
    /**
     * Shows the unread notification count. onCreate sets it once, and receiverNotificationChanged
     * refreshes it on each "notification_changed" broadcast.
     */
    private TextView mTxtBadge;
    private Location mCurrentLocation;
    private DrawerLayout mDrawer;

    /**
     * Categories parsed from the interest response; onStart resets it to an empty list before
     * requesting offers.
     */
    private ArrayList<Master_categegories> master_categegories;
    /**
     * shoppingid takes the id of the master category whose id is "232"; the interest response
     * assigns it while building the tiles.
     */
    private String shoppingid, appealsid, tripid, overnatingcatid;
    private Item itemcategory;
    /**
     * CategoryCount tiles for the flexbox grid, each with a position used for sorting; interest
     * rebuilds it from scratch on every response.
     */
    ArrayList<CategoryCount> arrayList;
    /**
     * placesArrayList holds keyword search results passed to LocationActivity. parkingArrayList is
     * passed to LocationActivity by the parking drawer item only when it is non-empty.
     */
    private ArrayList<Places> placesArrayList, parkingArrayList;
    private Places selectedMarkerPlace;
    LatLng latLng;
    int current_time_int;
    /**
     * Progress dialog shown by ApiCall. The events and offers callbacks both dismiss it, whichever
     * finishes first.
     */
    private ProgressDialog dialog;
    private List<Item> data;
    private DiscreteScrollView itemPicker;
    private HorizontalPhotosAdapter horizontalAdapter;

    LayoutInflater inflater1;
    View dialogView;

    /**
     * Created lazily by interest, fetchData, Labels and SelectLanguage so they share one queue,
     * and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Taken from the launching intent's "actclassname" extra. When it is non-empty, the header
     * shows the guest label and the login item whatever user is stored.
     */
    private String actclassname;

    /**
     * Language code read once in onCreate; every label lookup here uses this copy, so a new
     * language takes effect only when the activity is created again.
     */
    private String device_language;
    /**
     * Final reference to this activity so anonymous listeners and callbacks can pass it as a
     * Context.
     */
    private final Context context = this;
    /**
     * Registered in onCreate for "notification_changed" broadcasts and unregistered in onDestroy.
     * Each broadcast re-reads the count from the local database instead of adjusting the old
     * value.
     */
    private final BroadcastReceiver receiverNotificationChanged = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //Update the badget count
            mTxtBadge.setText(new DatabaseUtils(context).getUnreadNotificationCount() + "");
        }
    };

    /**
     * Goes through Float.toString so the BigDecimal starts from the float's shortest decimal form,
     * then keeps two decimals with HALF_UP; the decimalPlace argument does not affect the result.
     * Example from searchApiCall: 1234.5 m / 1000 = 1.2345 gives 1.23.
     */
    private static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Sets up views and listeners before any request is fired, because the request callbacks write
     * into those views (tiles, day labels, header, menu).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        buildgoogleapipermission = true;
        ioUtils = new IOUtils(this);
        // Must run after IOUtils is constructed on this activity, since the language lookup goes
        // through it.
        device_language = IOUtils.getShrSelectLanguage();

        // These lists must exist before onResume triggers fetchData, because ParseJson clears them
        // unconditionally.
        longintervalarr1 = new ArrayList<>();
        longintervalarr2 = new ArrayList<>();
        longintervalarr3 = new ArrayList<>();
        SelectLanguagearr = new ArrayList<>();
        select_language = new SelectLanguage();
        arrayList = new ArrayList<>();

        if (isbadgecheck)
            isbadgecheck = true;
        // Badge rule: with isbadgecheck false the launcher badge is cleared to 0; otherwise it
        // mirrors the unread count in the local database.
        if (!isbadgecheck)
            ShortcutBadger.applyCount(context, 0); //for 0 badge count
        else
            ShortcutBadger.applyCount(context, new DatabaseUtils(this).getUnreadNotificationCount());

        buildgoogleapipermission = true;
        Log.d(TAG, "homepage gps");
        // Only the presence of the extra is checked here; an empty value is handled later by the
        // header logic, which treats it like no extra.
        if (getIntent().hasExtra("actclassname"))
            actclassname = getIntent().getStringExtra("actclassname");

        // GPS state is sampled once per creation; toggling GPS while this screen stays alive is
        // not picked up until it is created again.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        txtdaytemp1 = (TextView) findViewById(R.id.txtdaytemp1);
        txtday1 = (TextView) findViewById(R.id.txtday1);
        txtday2 = (TextView) findViewById(R.id.txtday2);
        txtday3 = (TextView) findViewById(R.id.txtday3);
        txtweatherday2 = (TextView) findViewById(R.id.txtweatherday2);
        txtweatherday3 = (TextView) findViewById(R.id.txtweatherday3);
        imgday1 = (ImageView) findViewById(R.id.imgday1);
        imgday2 = (ImageView) findViewById(R.id.imgday2);
        imgday3 = (ImageView) findViewById(R.id.imgday3);
        indicatorOffer = (CircleIndicator) findViewById(R.id.indicatorOffers);
        linsunday = (LinearLayout) findViewById(R.id.linsunday);
        linmonday = (LinearLayout) findViewById(R.id.linmonday);
        lintues = (LinearLayout) findViewById(R.id.lintues);

        // Persisted as the strings "ON" and "OFF" because the search request later compares the
        // stored value as text.
        if (statusOfGPS) {
            ioUtils.setGPS("ON");
        } else {
            ioUtils.setGPS("OFF");
        }

        Log.d(TAG, "homepage listdashboaredoffer");
        Calendar c = Calendar.getInstance();
        final int mYear = c.get(Calendar.YEAR); // current year
        final int mMonth = c.get(Calendar.MONTH); // current month
        c.get(Calendar.DAY_OF_MONTH);
        // A new holder on each creation means ParseXML never reads temperatures left from an
        // earlier instance.
        fetchedData = new FetchedData();
        Log.v("@@@ current date", "" + mYear + mMonth);
        DateFormat df = new SimpleDateFormat("HH:mm");
        String time = df.format(Calendar.getInstance().getTime());
        Log.v("@@@ current time", "" + time);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        sdf.format(d);
        listDashboardOffers = new ArrayList<>();
        placesArrayList = new ArrayList<Places>();
        parkingArrayList = new ArrayList<Places>();
        master_categegories = new ArrayList<Master_categegories>();
        mTxtBadge = (TextView) findViewById(R.id.txtBadge);
        // The initial count is set before the receiver is registered, so the badge is correct even
        // if no broadcast ever arrives.
        mTxtBadge.setText(new DatabaseUtils(this).getUnreadNotificationCount() + "");
        registerReceiver(receiverNotificationChanged, new IntentFilter("notification_changed"));
        Log.d(TAG, "homepage find");
        ImageView mImgDrawer = (ImageView) findViewById(R.id.imgDrawer);
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ImageView mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        recyclerViewCategory = (RecyclerView) findViewById(R.id.recyclerViewCategory);
        LinearLayout layout = (LinearLayout) findViewById(R.id.linMyProfile);
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);
        ImageView mImgLocation = (ImageView) findViewById(R.id.imgLocation);
        viewPagerOffer = (ViewPager) findViewById(R.id.pagerOffer);

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Facebook users hide the change-password item. These visibility choices are provisional:
        // the interest response later sets the login and logout items again from the stored user
        // and actclassname.
        if (ioUtils.getUserType() != null && ioUtils.getUserType().equals("facebook")) {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.nav_change_password).setVisible(false);
        }

        // Any stored user type hides the login item; no user type hides both logout and change
        // password.
        if (ioUtils.getUserType() != null) {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.nav_login).setVisible(false);
        }

        if (ioUtils.getUserType() == null) {
            Menu nav_Menu = navigationView.getMenu();
            nav_Menu.findItem(R.id.nav_logout).setVisible(false);
            nav_Menu.findItem(R.id.nav_change_password).setVisible(false);
        }

        // The keyboard is hidden before toggling so the drawer is not drawn under an open soft
        // keyboard.
        mImgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IOUtils.hideSoftKeyboard(HomePageActivity_Asker.this);
                if (mDrawer.isDrawerOpen(Gravity.START)) {
                    mDrawer.closeDrawer(Gravity.START);
                } else {
                    mDrawer.openDrawer(Gravity.START);
                }
            }
        });

        // This icon runs the keyword search directly against the API (shown on a map screen)
        // instead of opening SearchResultActivity; an empty field only shows a localized alert.
        mImgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter keyword for search", device_language));
                } else {
                    if (ioUtils.getTenant() != null) {
                        createJsonObjectForSearchApi();
                    }
                    // Safe to clear right away, because createJsonObjectForSearchApi has already
                    // read the text synchronously before this line.
                    mEdtSearch.setText("");
                }
            }
        });

        // Only IME_ACTION_SEARCH is handled; other actions return false so the keyboard's default
        // behaviour still runs.
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                        IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter keyword for search", device_language));
                    } else {
                        Intent intent1 = new Intent(HomePageActivity_Asker.this, SearchResultActivity.class);
                        intent1.putExtra("Search", mEdtSearch.getText().toString());
                        intent1.putExtra("activityname", "SearchResultActivity");
                        HomePageActivity_Asker.this.startActivity(intent1);
                    }
                    // Returning true also for the empty-text case stops the keyboard from doing
                    // its own action after the alert.
                    handled = true;
                }
                return handled;
            }
        });

        // Same behaviour as the keyboard search action: the query goes to SearchResultActivity
        // under the "Search" extra with "SearchResultActivity" as the activity name.
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter keyword for search", device_language));
                } else {
                    Intent intent1 = new Intent(HomePageActivity_Asker.this, SearchResultActivity.class);
                    intent1.putExtra("Search", mEdtSearch.getText().toString());
                    intent1.putExtra("activityname", "SearchResultActivity");
                    HomePageActivity_Asker.this.startActivity(intent1);
                }

            }
        });
        // Each of the three day tiles opens its own detail screen and passes the day name
        // currently shown on that tile under "dayname", so the passed text is the localized,
        // upper-cased label.
        linsunday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity_Asker.this, WeatherDeatilTodayJsonApi.class);
                intent.putExtra("dayname", txtday1.getText().toString());
                startActivity(intent);


            }
        });
        linmonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity_Asker.this, WeatherTomorrow.class);
                intent.putExtra("dayname", txtday2.getText().toString());
                startActivity(intent);


            }
        });
        lintues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity_Asker.this, WeatherDayTomorrow.class);
                intent.putExtra("dayname", txtday3.getText().toString());
                startActivity(intent);
            }
        });
        Log.d(TAG, "homepage headerview");
        // The header is inflated at runtime, so its name fields exist only after this call; the
        // request callbacks write to them.
        View headerView = navigationView.inflateHeaderView(R.layout.nav_header_home_page);
        mTxtName = (TextView) headerView.findViewById(R.id.txtName);
        mTxtUserName = (TextView) headerView.findViewById(R.id.txtUserName);
        // Category tiles flow in rows and are centred on both axes, so a short last row sits in
        // the middle.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        layoutManager.setAlignItems(AlignItems.CENTER);
        recyclerViewCategory.setLayoutManager(layoutManager);

        // Startup requests run only when online with a tenant id; online without any tenant does
        // nothing and shows no alert. The three calls are asynchronous, so their responses can
        // arrive in any order.
        if (IOUtils.isNetworkAvailable(context)) {
            if (ioUtils.getTenant() != null) {
                if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                    checkForUpdates();
                    //Call Category Api
                    arrayList.clear();
                    // interest receives an empty JSON object as the body of its GET request;
                    // arrayList is cleared first so the grid does not briefly keep old tiles.
                    interest(new JSONObject());
                    //Api Call For Events
                    ApiCall();

                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }
            }
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    private void onItemChanged(EventsPojo item) {
    }

    /**
     * Dashboard offers are requested on every start, not only on creation, and only when a
     * Firebase token and a tenant both exist. A NullPointerException anywhere in this path is
     * caught and logged so start-up continues.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            if (IOUtils.isNetworkAvailable(context)) {
                // arrayList and master_categegories are reset here although getOffers does not
                // rebuild them; the next interest response refills them.
                if (FirebaseInstanceId.getInstance().getToken() != null && ioUtils.getTenant() != null) {
                    if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                        arrayList = new ArrayList<>();
                    }
                    master_categegories = new ArrayList<>();
                    arrayList.clear();
                    getOffers();
                }
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the tenant, device type, Android ID, installed versionCode and the fixed api_version
     * "v5", and decides from the reply whether to prompt for an update.
     */
    private void checkForUpdates() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (ioUtils != null) {
                jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
                jsonObject.put("device_type", "android");
                // ANDROID_ID is the per-device id from system settings; it identifies this device
                // to the server.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                jsonObject.put("user_device_id", android_id);
                // Looking up this package's own info should not fail; NameNotFoundException is
                // still declared, so it is caught and logged, leaving the JSON partly filled.
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int version = pInfo.versionCode;
                jsonObject.put("user_build_version", version);
                jsonObject.put("api_version", "v5");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The method argument 1 equals Volley's Request.Method.POST.
        WebApis.ApiCall(this, GET_APP_VERSION, jsonObject, 1, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("@@@", "" + GET_APP_VERSION);
                Log.v("@@@", "" + jsonObject.toString());
                Log.v("@@@", "" + response.toString());

                if (response != null) {
                    try {
                        // A 401 code is checked only when status is false; a true status goes
                        // straight to the version comparison.
                        if (response.getBoolean("status")) {
                            String version_code = response.getJSONObject("response").getString("version_code");
                            String priority = response.getJSONObject("response").getString("priority");
                            // The installed versionCode is turned into a string so it can be
                            // compared with the server's version_code text.
                            PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);

                            String verCode = "" + pInfo.versionCode;
                            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HomePageActivity_Asker.this.context);
                            builder.setTitle(IOUtils.setLabels(context, "Software requires update", device_language));
                            // The positive button is attached before the priority is known, so
                            // both dialog variants below offer it.
                            builder.setPositiveButton(IOUtils.setLabels(context, "Update", device_language), new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int id) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // Opens the store app through a market: URI; if no
                                        // activity can handle it, the fallback opens the web
                                        // listing in a browser.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            });

                            // The check is plain inequality of strings, not older-than: installed
                            // "12" with server "13" prompts, with "12" does nothing, and with "11"
                            // also prompts.
                            if (!version_code.equalsIgnoreCase(verCode)) {
                                // "high" shows a dialog that cannot be cancelled, leaving only
                                // Update; "medium" adds Cancel and allows dismissal; any other
                                // priority shows nothing.
                                if (priority.equalsIgnoreCase("high")) {
                                    String message = IOUtils.setLabels(context, "This version of", device_language) + " " + getApplicationName() + " " +
                                            IOUtils.setLabels(context, "requires update. Click to update latest version.", device_language);
                                    builder.setMessage(message);
                                    android.app.AlertDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                } else if (priority.equalsIgnoreCase("medium")) {
                                    // The message is assembled from two localized fragments around
                                    // the app name from getApplicationName.
                                    String message = IOUtils.setLabels(context, "This version of", device_language) + " " + getApplicationName() + " " +
                                            IOUtils.setLabels(context, "requires update. Update to latest version?", device_language);
                                    builder.setMessage(message);
                                    builder.setNegativeButton(IOUtils.setLabels(context, "Cancel", device_language), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                                    android.app.AlertDialog dialog = builder.create();
                                    dialog.setCancelable(true);
                                    dialog.show();

                                }
                            }

                        } else if (response.getInt("code") == 401) {
                            // On 401 the stored session is wiped and this screen restarts in a
                            // fresh task, so every earlier activity is dropped.
                            ioUtils.clearSharedPrefrance();
                            Intent intent = new Intent(HomePageActivity_Asker.this, HomePageActivity_Asker.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            // Network failures of the version check are ignored; the user simply sees no prompt.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    //Return the Application Name
    public String getApplicationName() {
        ApplicationInfo applicationInfo = getApplicationInfo();
        // A labelRes of 0 means the label was given as literal text, so nonLocalizedLabel is used;
        // otherwise the resource is resolved so the name follows the device locale.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : getString(stringId);
    }


    /**
     * Unregistering here pairs with the registration in onCreate; stopping the shared queue keeps
     * it from dispatching further requests after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiverNotificationChanged);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Back first closes an open drawer; only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Each drawer item either opens another screen, shows the language picker or logs out. The
     * drawer is closed at the end in every case, and true is returned so the item is shown as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_arrangement) {
            startActivity(new Intent(this, EventSearchListActivity.class));
        } else if (id == R.id.nav_parking) {
            // Parking needs a stored current location; without one a toast says the location is
            // still being obtained and nothing opens.
            if (ioUtils.getCurrentLat() != null && ioUtils.getCurrentLon() != null) {
                Intent intent = new Intent(context, LocationActivity.class);
                intent.putExtra("activityname", "HomePageActivity_Asker");
                // category "3" and show_route are added only with a non-empty parking list;
                // otherwise LocationActivity opens with just the activity name.
                if (parkingArrayList != null && parkingArrayList.size() != 0) {
                    intent.putExtra("category", "3");
                    //Set the Situation of show route
                    intent.putExtra("show_route", true);
                    intent.putExtra("placesArrayList", parkingArrayList);
                }
                startActivity(intent);
            } else {
                IOUtils.toastMessage(context, context.getString(R.string.gettingCurrentLocation));
            }
        } else if (id == R.id.nav_Shops) {
            Intent intent = new Intent(this, CategoryActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_restaurants) {
            // Restaurants reuse the search screen with category "2" and hide_icon "yes".
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("category", "2");
            intent.putExtra("activityname", "SearchResultActivity");
            intent.putExtra("hide_icon", "yes");
            startActivity(intent);

        } else if (id == R.id.nav_offers) {
            Intent intent = new Intent(this, OfferListActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_terms_of_use) {
            Intent intent = new Intent(this, TermsConditionActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_select_language) {

            // The drawer is closed before the network call so the picker dialog appears over the
            // main screen.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            // Clearing first keeps repeated openings from showing the same languages twice, since
            // the response appends.
            SelectLanguagearr.clear();
            if (IOUtils.isNetworkAvailable(context)) {
                SelectLanguage(new JSONObject());
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        } else if (id == R.id.browse) {
            // Browse and groups open the same activity and differ only in the actName extra.
            Intent intent = new Intent(this, EZHikeCategoryActivity.class);
            intent.putExtra("actName","browse");
            startActivity(intent);
        }else if (id == R.id.nearBy) {
            Intent intent = new Intent(this, EZHikeNearByActivity.class);
            startActivity(intent);
        }else if (id == R.id.groups) {
            Intent intent = new Intent(this, EZHikeCategoryActivity.class);
            intent.putExtra("actName","groups");
            startActivity(intent);

        } else if (id == R.id.nav_loyalty_cards) {
            // IOUtils is recreated here to read the user as currently stored, not as cached at
            // creation time.
            ioUtils = new IOUtils(this);
            UserDetailsData userDetailsData = ioUtils.getUser();
            if (userDetailsData != null) {
                // A user counts as logged in only when both first and last name are non-null and
                // non-empty; any gap sends them to the login screen instead.
                if (userDetailsData.getFirst_name() != null && userDetailsData.getLast_name() != null && !userDetailsData.getFirst_name().equalsIgnoreCase("") && !userDetailsData.getLast_name().equalsIgnoreCase("")) {
                    startActivity(new Intent(this, CardsListActivity.class));
                } else {
                    startActivity(new Intent(this, LoginScreenActivity.class));
                }
            }
            else {
                Intent intent = new Intent(this, LoginScreenActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_myFavourite) {
            ioUtils = new IOUtils(this);
            UserDetailsData userDetailsData = ioUtils.getUser();
            if (userDetailsData != null) {
                if (userDetailsData.getFirst_name() != null && userDetailsData.getLast_name() != null && !userDetailsData.getFirst_name().equalsIgnoreCase("") && !userDetailsData.getLast_name().equalsIgnoreCase("")) {
                    // Favourites reuse the search screen with "Favourite" as both the marker extra
                    // and the activity name.
                    Intent intent2 = new Intent(this, SearchResultActivity.class);
                    intent2.putExtra("Favourite", "Favourite");
                    intent2.putExtra("activityname", "Favourite");
                    startActivity(intent2);
                } else {
                    startActivity(new Intent(this, LoginScreenActivity.class));
                }
            } else {
                Intent intent = new Intent(this, LoginScreenActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_myProfile) {
            // Same logged-in rule as the items above, written in negated form: any missing name
            // opens the login screen.
            UserDetailsData userDetailsData = ioUtils.getUser();
            if (userDetailsData != null) {
                if (userDetailsData.getFirst_name() == null || userDetailsData.getLast_name() == null || userDetailsData.getFirst_name().equalsIgnoreCase("") || userDetailsData.getLast_name().equalsIgnoreCase("")) {
                    Intent intent = new Intent(this, LoginScreenActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent1 = new Intent(this, MyProfileActivity.class);
                    startActivity(intent1);
                }
            } else {
                Intent intent = new Intent(this, LoginScreenActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_change_password) {
            // Change password applies the same name check as the profile item.
            UserDetailsData userDetailsData = ioUtils.getUser();
            if (userDetailsData != null) {
                if (userDetailsData.getFirst_name() == null || userDetailsData.getLast_name() == null || userDetailsData.getFirst_name().equalsIgnoreCase("") || userDetailsData.getLast_name().equalsIgnoreCase("")) {
                    Intent intent = new Intent(this, LoginScreenActivity.class);
                    startActivity(intent);
                } else {

                    Intent intent1 = new Intent(this, ChangePasswordActivity.class);
                    startActivity(intent1);
                }
            } else {
                Intent intent = new Intent(this, LoginScreenActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.nav_login) {
            Intent intent = new Intent(this, LoginScreenActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
           /* Lagout Api Call*/
            final ProgressDialog dialog = IOUtils.getProgessDialog(this);
            // The progress dialog stays up until the DELETE completes, fails, or the activity
            // finishes.
            dialog.show();
            // Logout is a DELETE to SIGN_OUT with the tenant id appended, with no request body.
            WebApis.ApiCall(this, SIGN_OUT + ioUtils.getTenant().getTenant_id(), null, Request.Method.DELETE, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.v("Sign Out", SIGN_OUT + ioUtils.getTenant().getTenant_id());
                    if (response != null) {
                        try {
                            // Only code 200 clears local preferences and opens the login screen;
                            // other codes leave the user signed in here and just close the dialog.
                            if (response.getInt("code") == 200) {
                                ioUtils.clearSharedPrefrance();
                                Intent intent = new Intent(HomePageActivity_Asker.this, LoginScreenActivity.class);
                                // NEW_TASK together with CLEAR_TASK empties the back stack so Back
                                // cannot return to a signed-in screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // isFinishing is checked because dismissing a dialog whose activity is
                        // going away can fail.
                        if (!isFinishing())
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isFinishing())
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                }
            });
            // Local notifications are marked deleted as soon as logout is requested, before the
            // server replies and whatever the outcome.
            new DatabaseUtils(this).setNotticationAllDeleted();
        }
        // The drawer is looked up again instead of using mDrawer; both refer to the same layout
        // id.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Dispatches clicks from the views that use this activity as their listener; ids not listed
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linAggrement:
                startActivity(new Intent(this, EventSearchListActivity.class));
                break;
            case R.id.linHotel:
                Intent intent = new Intent(this, SearchResultActivity.class);
                intent.putExtra("category", "2");
                intent.putExtra("activityname", "SearchResultActivity");
                startActivity(intent);
                break;
            case R.id.linShopping:
                Intent intent4 = new Intent(this, CategoryActivity.class);
                startActivity(intent4);
                break;
            case R.id.lyNotification:
                startActivity(new Intent(this, NotificationListActivity.class));
                break;
        }
    }

    /**
     * Runs on every return to the screen: it resets transient UI, then refreshes the weather from
     * the network.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A language picker left open from a previous visit is closed so it does not sit over the
        // refreshed screen.
        if (alertDialog1 != null && alertDialog1.isShowing()) {
            alertDialog1.dismiss();
        }
        // The search field is emptied so a query typed before leaving is not still shown on
        // return.
        mEdtSearch.setText("");
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // These static flags are set again here because another screen may have changed them while
        // this one was paused.
        buildgoogleapiclientpermission = true;
        buildgoogleapipermission = true;
        if (ioUtils.getTenant() != null) {
            // Location use is allowed only when a tenant exists; without a tenant nothing below
            // runs and no alert appears.
            ioUtils.setAllowLocation(true);
            if (IOUtils.isNetworkAvailable(context)) {
                if (ioUtils.getTenant() != null) {
                    // The forecast is requested only with a non-empty tenant id, although
                    // FORECAST_URL itself does not include the tenant.
                    if (!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id()) && ioUtils.getTenant().getTenant_id() != null) {
                        /*Call to fetch data from web.*/

                        fetchData(this);
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }
                }
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        }

    }

    /**
     * GETs category counts for the tenant and current language, then builds the sorted tile list,
     * relabels the drawer and day tiles, and fills the header. The passed JSON object is sent as
     * the request body.
     */
    private void interest(JSONObject jsonObject) {

        // progressDialog is reassigned here, so a search started while this request is pending
        // replaces the reference and only the newer dialog can be dismissed through it.
        progressDialog = IOUtils.getProgessDialog(context);
        progressDialog.show();
        Log.e(" category url", INTERST_URL);

        System.out.println("INSERT URL :-" + INTERST_URL + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage());

        // The language code is read from IOUtils at call time rather than from device_language;
        // the two match unless the stored language changed after onCreate.
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, INTERST_URL + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@ category", "7" + INTERST_URL + ioUtils.getTenant().getTenant_id());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    System.out.println("Card_Detail_Response :-" + jsonObject.toString());
                    if (jsonObject.getJSONObject("response") != null) {
                        // A fresh list replaces the old one so the adapter from an earlier
                        // response keeps its own data.
                        arrayList = new ArrayList<>();


                        Gson gson = new Gson();

                        arrayList.clear();
                        // The first fixed tile (position 2) uses the remote homepage logo only
                        // when both the logo and its URL are set; otherwise a bundled image is
                        // used.
                        if (!TextUtils.isEmpty(IOUtils.getHomepageLogo()) && IOUtils.getHomepageLogo() != null && !TextUtils.isEmpty(IOUtils.getHomepageLogoUrl()) && IOUtils.getHomepageLogoUrl() != null) {
                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "", device_language), IOUtils.getHomepageLogo());
                            categorycount1.setPostion(2);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        } else {
                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "", device_language), R.mipmap.larvik_kommune);
                            categorycount1.setPostion(2);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        }

                        {
                            // A second fixed tile at position 5 is always added; with the sort
                            // below it ends up last.
                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "", device_language), R.mipmap.larvik_by_notification);
                            categorycount1.setPostion(5);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        }


                        {
                            // The "Category" tile at position 3 is added on every response,
                            // whatever the counts.
                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "Category", device_language), R.mipmap.catimg);
                            categorycount1.setPostion(3);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        }

                        // Restaurants (position 1) appear only when restaurant_count is neither
                        // empty nor "0"; the count is compared as text.
                        if (!TextUtils.isEmpty(jsonObject.getJSONObject("response").getString("restaurant_count")) && !jsonObject.getJSONObject("response").getString("restaurant_count").equalsIgnoreCase("0")) {

                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "Restaurants", device_language), R.mipmap.restaurant);
                            categorycount1.setPostion(1);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        }

                        // Events (position 4) follow the same rule with event_count.
                        if (!TextUtils.isEmpty(jsonObject.getJSONObject("response").getString("event_count")) && !jsonObject.getJSONObject("response").getString("event_count").equalsIgnoreCase("0")) {

                            CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "events", device_language), R.mipmap.hvaskejar);
                            categorycount1.setPostion(4);
                            categorycount1.setCategoryid("0");
                            arrayList.add(categorycount1);
                        }
                        master_categegories = new ArrayList<>();
                        // The array is looked up again on every iteration; each element is parsed
                        // by Gson into a Master_categegories.
                        for (int i = 0; i < jsonObject.getJSONObject("response").getJSONArray("master_categegories").length(); i++) {
                            master_categegories.add(gson.fromJson((jsonObject.getJSONObject("response")).getJSONArray("master_categegories").
                                    getJSONObject(i).toString(), Master_categegories.class));
                            // Only the category with id "232" yields a tile, labelled "Shopping"
                            // at position 0, and only when its count is non-empty and not "0";
                            // other categories are stored but produce no tiles.
                            if (master_categegories.get(i).getCategory_id().equalsIgnoreCase("232")) {
                                itemcategory = new Item();
                                itemcategory.setId(master_categegories.get(i).getCategory_id());
                                shoppingid = itemcategory.getId();
                                String shop_counts = master_categegories.get(i).getCount();
                                if (shoppingid != null && !TextUtils.isEmpty(shop_counts) && !shop_counts.equalsIgnoreCase("0")) {

                                    CategoryCount categorycount1 = new CategoryCount(IOUtils.setLabels(context, "Shopping", device_language), R.mipmap.shop);
                                    categorycount1.setPostion(0);
                                    categorycount1.setCategoryid(shoppingid);
                                    arrayList.add(categorycount1);
                                }

                                Log.v("@@@@@@@@@@@@@ shoppingid", "" + shoppingid);

                            }
                        }

                        Log.v("@@@@@@@@@@@@@ array", "" + arrayList);

                        // Sorted by position ascending. With every optional tile present the order
                        // is Shopping (0), Restaurants (1), logo (2), Category (3), events (4),
                        // then the position-5 tile; subtraction is safe because the positions are
                        // small.
                        Collections.sort(arrayList, new Comparator<CategoryCount>() {
                            @Override
                            public int compare(CategoryCount o1, CategoryCount o2) {

                                return o1.getPostion() - (o2.getPostion());
                            }
                        });
                        for (CategoryCount model : arrayList) {

                            System.out.println("List card name :- " + model.getCategoryname());

                        }

                        // A new adapter is set instead of notifying the old one, so the grid is
                        // rebuilt from the sorted list.
                        adapter = new FlexboxAdapter(context, arrayList);
                        recyclerViewCategory.setAdapter(adapter);


                        // Drawer titles are localized through IOUtils.setLabels with the device
                        // language. The getOffers and Labels responses run the same block with the
                        // same keys, so whichever arrives last leaves identical titles.
                        nav_Menu = navigationView.getMenu();
                        nav_Menu.findItem(R.id.nav_Shops).setTitle(IOUtils.setLabels(context, "Category", device_language));
                        nav_Menu.findItem(R.id.nav_parking).setTitle(IOUtils.setLabels(context, "Parking", device_language));
                        nav_Menu.findItem(R.id.nav_restaurants).setTitle(IOUtils.setLabels(context, "Restaurants", device_language));
                        nav_Menu.findItem(R.id.nav_arrangement).setTitle(IOUtils.setLabels(context, "events", device_language));
                        nav_Menu.findItem(R.id.nav_offers).setTitle(IOUtils.setLabels(context, "offer", device_language));
                        nav_Menu.findItem(R.id.EZHike).setTitle(IOUtils.setLabels(context, "Trails", device_language));
                        nav_Menu.findItem(R.id.browse).setTitle(IOUtils.setLabels(context, "Browse", device_language));
                        nav_Menu.findItem(R.id.nearBy).setTitle(IOUtils.setLabels(context, "NearBy", device_language));
                        nav_Menu.findItem(R.id.groups).setTitle(IOUtils.setLabels(context, "groups", device_language));
                        nav_Menu.findItem(R.id.nav_myProfile).setTitle(IOUtils.setLabels(context, "My Profile", device_language));
                        nav_Menu.findItem(R.id.nav_myFavourite).setTitle(IOUtils.setLabels(context, "My Favourite", device_language));
                        nav_Menu.findItem(R.id.nav_loyalty_cards).setTitle(IOUtils.setLabels(context, "Loyalty Cards", device_language));
                        nav_Menu.findItem(R.id.nav_change_password).setTitle(IOUtils.setLabels(context, "Change Password", device_language));
                        nav_Menu.findItem(R.id.nav_login).setTitle(IOUtils.setLabels(context, "Log in", device_language));
                        nav_Menu.findItem(R.id.nav_logout).setTitle(IOUtils.setLabels(context, "Logout", device_language));
                        nav_Menu.findItem(R.id.nav_terms_of_use).setTitle(IOUtils.setLabels(context, "Terms of use", device_language));
                        nav_Menu.findItem(R.id.nav_select_language).setTitle(IOUtils.setLabels(context, "Change Language", device_language));


                        // The weekday is formatted with the default locale and upper-cased before
                        // being used as a label key, so on a Monday with an English locale the key
                        // is "MONDAY".
                        SimpleDateFormat todaysdf = new SimpleDateFormat("EEEE");
                        Date today = new Date();
                        String todaydayOfTheWeek = todaysdf.format(today).toUpperCase();
                        txtday1.setText(IOUtils.setLabels(context, todaydayOfTheWeek, device_language));


                        // DAY_OF_YEAR addition rolls over month and year ends, so the second and
                        // third tiles always show the next two calendar days.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        Date tomorrow = calendar.getTime();
                        SimpleDateFormat tomorrowsdf = new SimpleDateFormat("EEEE");
                        String tomorrowOfTheWeek = tomorrowsdf.format(tomorrow).toUpperCase();
                        txtday2.setText(IOUtils.setLabels(context, tomorrowOfTheWeek, device_language));
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.add(Calendar.DAY_OF_YEAR, 2);
                        Date daytomorrow = calendar1.getTime();
                        SimpleDateFormat daytomorrowsdf = new SimpleDateFormat("EEEE");
                        String daytomorrowOfTheWeek = daytomorrowsdf.format(daytomorrow).toUpperCase();
                        txtday3.setText(IOUtils.setLabels(context, daytomorrowOfTheWeek, device_language));

                        // The search hint is localized together with the rest of the labels once
                        // categories arrive.
                        mEdtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
                        mEdtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
                        try {
                            UserDetailsData userDetailsData = ioUtils.getUser();
                            // A non-empty actclassname wins over any stored user and forces the
                            // guest label with login visible; otherwise a user with both names
                            // shows name, email and the logout item, and anyone else is shown as a
                            // guest.
                            if (actclassname != null && !actclassname.equalsIgnoreCase("")) {
                                mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                nav_Menu.findItem(R.id.nav_login).setVisible(true);
                                nav_Menu.findItem(R.id.nav_logout).setVisible(false);
                            } else if (userDetailsData != null) {
                                if (userDetailsData.getFirst_name() != null && userDetailsData.getLast_name() != null && !userDetailsData.getFirst_name().equalsIgnoreCase("") && !userDetailsData.getLast_name().equalsIgnoreCase("")) {
                                    mTxtName.setText(userDetailsData.getFirst_name() + " " + userDetailsData.getLast_name());
                                    mTxtUserName.setText(userDetailsData.getEmail());
                                    nav_Menu.findItem(R.id.nav_login).setVisible(false);
                                    nav_Menu.findItem(R.id.nav_logout).setVisible(true);
                                } else {
                                    mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                    nav_Menu.findItem(R.id.nav_login).setVisible(true);
                                    nav_Menu.findItem(R.id.nav_logout).setVisible(false);
                                }
                            } else {
                                mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                nav_Menu.findItem(R.id.nav_login).setVisible(true);
                                nav_Menu.findItem(R.id.nav_logout).setVisible(false);
                            }
                            // The dialog is dismissed on the success path, in the
                            // NullPointerException catch, and again just below; the isShowing
                            // check turns the repeats into no-ops.
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());

                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The stored token is sent as the Authorization header value exactly as kept by
                // IOUtils.
                params.put("Authorization", ioUtils.getToken());

                return params;
            }
        };

        // One attempt with a 30 000 ms timeout: zero retries means a timeout goes straight to the
        // error listener.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        objectRequest.setRetryPolicy(policy);

        // Created on first use and shared with the other requests of this activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(objectRequest);


    }

    /**
     * Loads tenant events in the current language and shows at most ten in an endless horizontal
     * carousel, with a "View All" card when the limit is reached.
     */
    private void ApiCall() {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();

        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("user_device_id", Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            jsonObject1.put("user_device_type", "Android");
            // The stored FCM id is used unless it is empty or the literal "MESSENGER"; in that
            // case the current Firebase token is used instead.
            if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
                jsonObject1.put("relay_id", ioUtils.getFCMId());
            } else {
                jsonObject1.put("relay_id", FirebaseInstanceId.getInstance().getToken());
            }
            jsonObject.put("user", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("HomePage URL :- " + URL_EVENT_CALL + ioUtils.getTenant().getTenant_id() + "&language_code=" + device_language);
        System.out.println("HomePage Request :- " + jsonObject);
        // Method 0 is Volley's GET, and null is passed as the body; the user object built above is
        // only printed.
        WebApis.ApiCall(this, URL_EVENT_CALL + ioUtils.getTenant().getTenant_id() + "&language_code=" + device_language, null, 0, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    Log.v("URL_EVENT_CALL", URL_EVENT_CALL + ioUtils.getTenant().getTenant_id());
                    Log.v("URL_EVENT_CALL", response.toString());
                    try {
                        if (response.getBoolean("status")) {
                            eventsPojoArrayList = new ArrayList<>();
                            JSONArray jsonArray = response.getJSONArray("response");
                            int noEvents;
                            // Caps the events at ten: 4 returned gives 4 cards, 25 returned gives
                            // 10.
                            if (jsonArray.length() < 10) {
                                noEvents = jsonArray.length();
                            } else {
                                noEvents = 10;
                            }
                            for (int i = 0; i < noEvents; i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                eventsPojoArrayList.add(gson.fromJson(jsonObject1.toString(), EventsPojo.class));
                            }
                            if (eventsPojoArrayList.size() > 0) {

                                itemPicker = (DiscreteScrollView) findViewById(R.id.pagerEvent);
                                itemPicker.setOrientation(Orientation.HORIZONTAL);
                                // With ten events a "View All" pseudo-event with id "0" is
                                // inserted at index 9, so it becomes the tenth card and the tenth
                                // event moves to index 10, giving 11 entries.
                                if (eventsPojoArrayList.size() > 9) {
                                    EventsPojo offer = new EventsPojo();
                                    offer.setEvent_name(IOUtils.setLabels(context, "View All", device_language));
                                    offer.setEvent_id("0");
                                    eventsPojoArrayList.add(9, offer);
                                } else {
                                    if (eventsPojoArrayList.size() == 0) {
                                        itemPicker.setVisibility(View.GONE);
                                    }
                                }

                                // shopadapter is assigned inside the wrap call so
                                // notifyDataSetChanged below can reach the inner adapter.
                                infiniteAdapter = InfiniteScrollAdapter.wrap(shopadapter = new ShopAdapter(HomePageActivity_Asker.this, eventsPojoArrayList));
                                itemPicker.setAdapter(infiniteAdapter);
                                itemPicker.setItemTransitionTimeMillis(DiscreteScrollViewOptions.getTransitionTime());
                                // Cards away from the centre are scaled down to 80 percent, and
                                // the transition time comes from DiscreteScrollViewOptions.
                                itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                                        .setMinScale(0.8f)
                                        .build());
                                onItemChanged(eventsPojoArrayList.get(0));
                                shopadapter.notifyDataSetChanged();


                                if (!isFinishing())
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                            } else {
                                if (!isFinishing())
                                    if (dialog != null && dialog.isShowing())
                                        dialog.dismiss();
                                // An empty event list only shows a toast; the carousel view keeps
                                // whatever it showed before.
                                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                            }
                            if (!isFinishing())
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();

                        } else {
                            if (!isFinishing())
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing())
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing())
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();

            }
        });

    }

        /*Offer WebService Call*/

    private void getOffers() {
        // Posts the device id, device type and relay id to fetch random dashboard offers, then
        // fills the offer pager and relabels the drawer, day tiles and header.
        final JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {
            /*device_id*/
            jsonObject1.put("user_device_id", Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            /*Device type*/
            jsonObject1.put("user_device_type", "Android");
            /*relay station id*/

            Log.e(TAG, "relay_id" + ioUtils.getFCMId());

            // Same relay id rule as ApiCall: the stored FCM id unless it is empty or "MESSENGER",
            // otherwise the Firebase token.
            if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
                jsonObject1.put("relay_id", ioUtils.getFCMId());
            } else {
                jsonObject1.put("relay_id", FirebaseInstanceId.getInstance().getToken());
            }
            jsonObject.put("user", jsonObject1);
            Log.e(TAG, "GET_RANDOM_DASHBOARD_OFFERS" + jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Method POST, with the tenant id and the stored language code appended to the URL.
        WebApis.ApiCall(this, GET_RANDOM_DASHBOARD_OFFERS + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), jsonObject, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    Log.v("@@@GET_RANDOM_DASHBOARD_OFFERS", GET_RANDOM_DASHBOARD_OFFERS + ioUtils.getTenant().getTenant_id());
                    Log.v("@@@GET_RANDOM_DASHBOARD_OFFERS", "" + String.valueOf(jsonObject));
                    Log.v("@@@GET_RANDOM_DASHBOARD_OFFERS", "" + response);
                    try {
                        if (response.getBoolean("status")) {
                            Gson gson = new Gson();
                            // Cleared only when status is true, so a false status leaves the
                            // previous offers in place.
                            listDashboardOffers.clear();
                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                listDashboardOffers.add(gson.fromJson(jsonObject1.toString(), Offer.class));
                            }
                            if (listDashboardOffers.size() > 0) {
                                viewPagerOffer.setVisibility(View.VISIBLE);
                                // An even count loses its last offer before "View All" is
                                // appended, so the pager always ends with an even number of pages:
                                // 4 offers give 3 + 1 = 4 pages, 5 offers give 5 + 1 = 6.
                                int sizeForAddViewAll = listDashboardOffers.size() % 2;
                                if (sizeForAddViewAll == 0) {
                                    listDashboardOffers.remove(listDashboardOffers.size() - 1);
                                }


                                // The "View All" entry has offer id 0 and an empty start date,
                                // which distinguishes it from real offers.
                                Offer offer = new Offer();
                                // This is a view all
                                offer.setOffer_id(0);
                                offer.setTitle(IOUtils.setLabels(context, "View All", device_language));
                                offer.setStart_date("");
                                listDashboardOffers.add(offer);

                                mAdapter = new CustomEventAdapter(HomePageActivity_Asker.this, listDashboardOffers);
                                viewPagerOffer.setAdapter(mAdapter);
                                // The indicator is attached after the adapter is set so it counts
                                // the final pages, "View All" included.
                                indicatorOffer.setViewPager(viewPagerOffer);
                            } else {
                                // No offers hides both the pager and its indicator.
                                viewPagerOffer.setVisibility(View.GONE);
                                indicatorOffer.setVisibility(View.GONE);
                            }


                        }
                        // This relabelling runs whether or not status was true, as long as the
                        // response parsed.
                        nav_Menu = navigationView.getMenu();
                        nav_Menu.findItem(R.id.nav_Shops).setTitle(IOUtils.setLabels(context, "Category", device_language));
                        nav_Menu.findItem(R.id.nav_parking).setTitle(IOUtils.setLabels(context, "Parking", device_language));
                        nav_Menu.findItem(R.id.nav_restaurants).setTitle(IOUtils.setLabels(context, "Restaurants", device_language));
                        nav_Menu.findItem(R.id.nav_arrangement).setTitle(IOUtils.setLabels(context, "events", device_language));
                        nav_Menu.findItem(R.id.nav_offers).setTitle(IOUtils.setLabels(context, "offer", device_language));
                        nav_Menu.findItem(R.id.EZHike).setTitle(IOUtils.setLabels(context, "Trails", device_language));
                        nav_Menu.findItem(R.id.browse).setTitle(IOUtils.setLabels(context, "Browse", device_language));
                        nav_Menu.findItem(R.id.nearBy).setTitle(IOUtils.setLabels(context, "NearBy", device_language));
                        nav_Menu.findItem(R.id.groups).setTitle(IOUtils.setLabels(context, "groups", device_language));
                        nav_Menu.findItem(R.id.nav_myProfile).setTitle(IOUtils.setLabels(context, "My Profile", device_language));
                        nav_Menu.findItem(R.id.nav_myFavourite).setTitle(IOUtils.setLabels(context, "My Favourite", device_language));
                        nav_Menu.findItem(R.id.nav_loyalty_cards).setTitle(IOUtils.setLabels(context, "Loyalty Cards", device_language));
                        nav_Menu.findItem(R.id.nav_change_password).setTitle(IOUtils.setLabels(context, "Change Password", device_language));
                        nav_Menu.findItem(R.id.nav_login).setTitle(IOUtils.setLabels(context, "Log in", device_language));
                        nav_Menu.findItem(R.id.nav_logout).setTitle(IOUtils.setLabels(context, "Logout", device_language));
                        nav_Menu.findItem(R.id.nav_terms_of_use).setTitle(IOUtils.setLabels(context, "Terms of use", device_language));
                        nav_Menu.findItem(R.id.nav_select_language).setTitle(IOUtils.setLabels(context, "Change Language", device_language));


                        SimpleDateFormat todaysdf = new SimpleDateFormat("EEEE");
                        Date today = new Date();
                        String todaydayOfTheWeek = todaysdf.format(today).toUpperCase();
                        txtday1.setText(IOUtils.setLabels(context, todaydayOfTheWeek, device_language));


                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        Date tomorrow = calendar.getTime();
                        SimpleDateFormat tomorrowsdf = new SimpleDateFormat("EEEE");
                        String tomorrowOfTheWeek = tomorrowsdf.format(tomorrow).toUpperCase();
                        txtday2.setText(IOUtils.setLabels(context, tomorrowOfTheWeek, device_language));
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.add(Calendar.DAY_OF_YEAR, 2);
                        Date daytomorrow = calendar1.getTime();
                        SimpleDateFormat daytomorrowsdf = new SimpleDateFormat("EEEE");
                        String daytomorrowOfTheWeek = daytomorrowsdf.format(daytomorrow).toUpperCase();
                        txtday3.setText(IOUtils.setLabels(context, daytomorrowOfTheWeek, device_language));

                        mEdtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
                        // The header is updated only when a user is stored; without one the header
                        // keeps what an earlier callback wrote.
                        try {
                            UserDetailsData userDetailsData = ioUtils.getUser();
                            if (userDetailsData != null) {
                                if (actclassname != null && !actclassname.equalsIgnoreCase("")) {
                                    mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                } else if (userDetailsData != null) {
                                    if (userDetailsData.getFirst_name() != null && userDetailsData.getLast_name() != null && !userDetailsData.getFirst_name().equalsIgnoreCase("") && !userDetailsData.getLast_name().equalsIgnoreCase("")) {
                                        mTxtName.setText(userDetailsData.getFirst_name() + " " + userDetailsData.getLast_name());
                                        mTxtUserName.setText(userDetailsData.getEmail());
                                    } else {
                                        mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                    }
                                } else {
                                    mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Dismisses the events dialog, not progressDialog, so a finished offers request
                // can close the events spinner.
                if (!isFinishing())
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());

                if (!isFinishing())
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
            }
        });
    }

    /**
     * Builds the keyword search body with the tenant id and, when GPS was on, the stored
     * coordinates, then hands it to searchApiCall.
     */
    private void createJsonObjectForSearchApi() {
        try {

            // The dialog is shown before the network check; searchApiCall's callbacks are what
            // dismiss it.
            progressDialog = IOUtils.getProgessDialog(context);
            progressDialog.show();
            JSONObject tenantJsonObject = new JSONObject();
            JSONObject shopObject = new JSONObject();
            shopObject.put("keyword", mEdtSearch.getText().toString());
            tenantJsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
            // The stored GPS value is compared as text: anything other than "null" and "ON" means
            // no coordinates, and the server searches by keyword alone.
            if (!ioUtils.getGPS().equalsIgnoreCase("null")) {
                if (ioUtils.getGPS().equalsIgnoreCase("ON")) {
                    shopObject.put("latitude", ioUtils.getCurrentLat());
                    shopObject.put("longitude", ioUtils.getCurrentLon());
                }

            }
            tenantJsonObject.put("shop", shopObject);
            // Offline, the request is not sent and the network alert is shown instead.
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
     * Posts the search body, computes each result's distance from the stored location, and opens
     * the map screen with the results or shows a toast when there are none.
     */
    private void searchApiCall(JSONObject js) {
        Log.e(TAG, "SEARCH_API_URL" + js);
        Log.e(TAG, "SEARCH_API_URL" + SEARCH_API_URL);
        WebApis.ApiCall(this, SEARCH_API_URL + ioUtils.getTenant().getTenant_id(), js, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (response != null) {
                    // The previous results are cleared so each search starts from an empty list.
                    placesArrayList.clear();
                    try {
                        if (response.getBoolean("status")) {

                            JSONArray jsonArray = response.getJSONArray("response");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Gson gson = new Gson();
                                Places Shops = gson.fromJson(jsonObject.toString(), Places.class);
                                IOUtils ioUtils = new IOUtils(context);
                                // Distances are computed only when the stored latitude is not
                                // "none"; each shop whose coordinates fail to parse is still
                                // added, just without a distance.
                                if (!ioUtils.getCurrentLat().equals("none")) {
                                    Location loc1 = new Location("gps");
                                    loc1.setLatitude(Double.parseDouble(ioUtils.getCurrentLat()));
                                    loc1.setLongitude(Double.parseDouble(ioUtils.getCurrentLon()));
                                    Location loc2 = new Location("gps");
                                    try {
                                        loc2.setLatitude(Double.parseDouble(Shops.getShop_lattitude()));
                                        loc2.setLongitude(Double.parseDouble(Shops.getShop_longitude()));
                                        // distanceTo gives metres, so dividing by 1000 gives
                                        // kilometres, rounded to two decimals: 1534 m gives 1.534
                                        // and then 1.53.
                                        float distance = round(loc1.distanceTo(loc2) / 1000, 2);
                                        Shops.setDistance(distance);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                placesArrayList.add(Shops);
                            }
                            // With results, LocationActivity gets the list with category "1"; a
                            // status of false opens nothing and shows no message.
                            if (placesArrayList.size() == 0) {
                                IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                            } else {
                                Intent intent = new Intent(context, LocationActivity.class);
                                intent.putExtra("activityname", "HomePageActivity_Asker");
                                intent.putExtra("placesArrayList", placesArrayList);
                                intent.putExtra("category", "1");
                                startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing())
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                    }
                    if (!isFinishing())
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                // The raw Volley error text is shown to the user as a toast.
                IOUtils.toastMessage(context, error.toString());
                if (!isFinishing())
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
            }
        });
    }

    /**
     * Only the settings-check request code is recognised, and every result code falls to the
     * default branch, so no result changes anything here.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Adds the given number of days to today and returns the English weekday name: from a Friday,
     * 0 gives "Friday" and 2 gives "Sunday".
     */
    public String getNameOfDayOfWeek(int noOfDaysFromToday) {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, noOfDaysFromToday);

        // The locale is fixed to English, unlike the "EEEE" formatting elsewhere, which follows
        // the device locale.
        String name = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        System.out.println("@@Day Of Week:- " + name);
        return name;
    }

    // Rounds to the nearest integer; an exact .5 rounds towards zero
    private int round(double x) {
        // Negative values are rounded by magnitude and the sign restored: -2.7 gives 3 and then
        // -3. -0.4 gives 0, so the tiles never show "-0".
        boolean neg = x < 0;
        x = Math.abs(x);
        int i = (int) x;
        if (x - i > 0.5)
            i++;
        if (neg)
            i = -i;
        return i;
    }

    /**
     * Maps an English weekday name to its string resource; the match is case-sensitive, so
     * "MONDAY" or an unknown name returns an empty string.
     */
    private String setDay(String id) {
        String test = "";
        switch (id) {
            case "Sunday":
                test = getString(R.string.SUNDAY);
                break;
            case "Monday":
                test = getString(R.string.MONDAY);
                break;
            case "Tuesday":
                test = getString(R.string.TUSEDAY);
                break;
            case "Wednesday":
                test = getString(R.string.WEDNESDAY);
                break;
            case "Thursday":
                test = getString(R.string.Thursday);
                break;
            case "Friday":
                test = getString(R.string.FRIDAY);
                break;
            case "Saturday":
                test = getString(R.string.SATURDAY);
                break;
            default:
                break;
        }
        return test;
    }


    //Fetch the weather forecast from the web service
    public void fetchData(Context contex) {
        // Fetches the forecast JSON as a string with a 5-second timeout and no retries, parses it
        // with Gson and hands it to ParseJson; the Context argument is not used inside.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                FORECAST_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Gson gson = new Gson();
                    // The whole body is mapped into WeathgerJosonViewer and stored on the field,
                    // because ParseJson reads the field rather than taking a parameter.
                    weathgerJosonViewer = gson.fromJson(response.toString(), WeathgerJosonViewer.class);
                    ParseJson();
                } else {
                    if (!isFinishing())
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {

            // Acts only when the error's text equals the AuthFailureError class name exactly;
            // Throwable.toString appends ": message" when a message exists, so only an
            // AuthFailureError without a message matches, and other errors are ignored.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hide the progress dialog
                if (String.valueOf(error).equalsIgnoreCase("com.android.volley.AuthFailureError")) {
                    NetworkResponse networkResponse = error.networkResponse;
                    if (!isFinishing())
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    if (networkResponse != null) {
                        System.out.println("STATUS CODE :- " + networkResponse.statusCode);
                        try {
                            // The raw body is decoded with the charset from the response headers,
                            // which HttpHeaderParser resolves.
                            responseString = new String(networkResponse.data,
                                    HttpHeaderParser.parseCharset(networkResponse.headers));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Unlike the 30-second requests above, the forecast gives up after 5 seconds.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
            requestQueue.add(strReq);
        } else {
            requestQueue.add(strReq);
        }

    }

    /**
     * Sorts forecast intervals into today, tomorrow and the day after by comparing the yyyy-MM-dd
     * prefix of each start and end with the device's dates, then sets each tile's icon and rounded
     * temperature.
     */
    public void ParseJson() {


        if (weathgerJosonViewer != null) {

            today_aray_value = new ArrayList<>();
            today_aray_value_symbol = new ArrayList<>();
            today_aray_value_symbol_var = new ArrayList<>();
            tomorrow_aray_value = new ArrayList<>();
            tomorrow_aray_value_symbol = new ArrayList<>();
            tomorrow_aray_value_symbol_var = new ArrayList<>();
            day_tomorrow_aray_value = new ArrayList<>();
            day_tomorrow_aray_value_symbol = new ArrayList<>();
            day_tomorrow_aray_value_symbol_var = new ArrayList<>();

            // Expects the update timestamp to have at least 10 characters; a shorter string throws
            // StringIndexOutOfBoundsException.
            String update_date = weathgerJosonViewer.getUpdate();
            update_date = update_date.substring(0, 10);
            today_aray_value.clear();
            today_aray_value_symbol.clear();
            tomorrow_aray_value.clear();
            tomorrow_aray_value_symbol.clear();
            day_tomorrow_aray_value.clear();
            day_tomorrow_aray_value_symbol.clear();
            today_aray_value_symbol_var.clear();
            tomorrow_aray_value_symbol_var.clear();
            day_tomorrow_aray_value_symbol_var.clear();
            longintervalarr1.clear();
            longintervalarr2.clear();
            longintervalarr3.clear();

            // A missing or empty interval list leaves all three tiles as they were.
            if (weathgerJosonViewer.getLongIntervals() != null && weathgerJosonViewer.getLongIntervals().size() > 0) {
                for (int i = 0; i < weathgerJosonViewer.getLongIntervals().size(); i++) {
                    // Each start and end must be at least 19 characters long, or substring throws.
                    String Start = (weathgerJosonViewer.getLongIntervals().get(i)).getStart();
                    Start = Start.substring(0, 19);
                    String end = (weathgerJosonViewer.getLongIntervals().get(i)).getEnd();
                    end = end.substring(0, 19);

                    // The three dates are recomputed for every interval from the device clock in
                    // its default time zone.
                    String today_date = TodayDate();
                    String day_tomorrow_date = DayTomorrowDate();
                    String tomorrow_date = TomorrowDate();

                    String CutrrentDateStartSplit = weathgerJosonViewer.getLongIntervals().get(i).getStart();

                    String CutrrentDateEndSplit = weathgerJosonViewer.getLongIntervals().get(i).getEnd();
                    // Only the first 10 characters, the yyyy-MM-dd part, take part in the day
                    // matching.
                    CutrrentDateStartSplit = CutrrentDateStartSplit.substring(0, 10);
                    CutrrentDateEndSplit = CutrrentDateEndSplit.substring(0, 10);
                    // Tomorrow's tile takes intervals that start and end on tomorrow's date; an
                    // interval spanning two days does not count for tomorrow.
                    if (CutrrentDateStartSplit.contains(tomorrow_date) && CutrrentDateEndSplit.contains(tomorrow_date)) {
                        WeathgerJosonViewer.Temperature2 temprateure2 = new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());
                        WeathgerJosonViewer.Symbol2 sym2 = new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                        WeathgerJosonViewer.LongInterval longInterval = new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setSymbol(sym2);
                        longintervalarr2.add(longInterval);
                        // The tile is always fed from element 0, so later matches for the same day
                        // repeat the first interval's values.
                        String temprature = String.valueOf(longintervalarr2.get(0).getTemperature().getValue());
                        String symbol = String.valueOf(longintervalarr2.get(0).getSymbol().getN());
                        String var = String.valueOf(longintervalarr2.get(0).getSymbol().getVar());
                        // A var of "Sun" selects the daytime icon set (day 2) and anything else
                        // the night set (day 3).
                        if (var != null && var.equalsIgnoreCase("Sun")) {
                            imgday2.setImageResource(setImageVarType(Integer.parseInt(symbol), 2));
                        } else if (!TextUtils.isEmpty(symbol)) {
                            imgday2.setImageResource(setImageVarType(Integer.parseInt(symbol), 3));
                        }
                        if (!TextUtils.isEmpty(temprature)) {
                            // The temperature is rounded with round(double), so an exact .5 goes
                            // towards zero: 2.5 shows 2.
                            int todaytemp = round(Double.valueOf(temprature));
                            // The sign picks the colour: a negative or zero rounded value uses one
                            // colour and a positive value another, so 0.4 shows "0" in the first
                            // and 0.6 shows "1" in the second.
                            if (String.valueOf(todaytemp).startsWith("-")) {
                                txtweatherday2.setText(String.valueOf(todaytemp));
                                txtweatherday2.setTextColor(Color.parseColor("#1fa0e3"));


                            } else if (String.valueOf(todaytemp).startsWith("0")) {
                                txtweatherday2.setText(String.valueOf(todaytemp));
                                txtweatherday2.setTextColor(Color.parseColor("#1fa0e3"));

                            } else {
                                txtweatherday2.setText(String.valueOf(todaytemp));
                                txtweatherday2.setTextColor(Color.parseColor("#BC2227"));
                            }
                        }
                    }
                    // The day after tomorrow follows the same rules as tomorrow, but writes to the
                    // third tile.
                    if (CutrrentDateStartSplit.contains(day_tomorrow_date) && CutrrentDateEndSplit.contains(day_tomorrow_date)) {
                        WeathgerJosonViewer.Temperature2 temprateure2 = new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());
                        WeathgerJosonViewer.Symbol2 sym2 = new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                        WeathgerJosonViewer.LongInterval longInterval = new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setSymbol(sym2);
                        longintervalarr3.add(longInterval);

                        String temprature = String.valueOf(longintervalarr3.get(0).getTemperature().getValue());
                        String symbol = String.valueOf(longintervalarr3.get(0).getSymbol().getN());
                        String var = String.valueOf(longintervalarr3.get(0).getSymbol().getVar());
                        if (var != null && var.equalsIgnoreCase("Sun")) {
                            imgday3.setImageResource(setImageVarType(Integer.parseInt(symbol), 2));
                        } else if (!TextUtils.isEmpty(symbol)) {
                            imgday3.setImageResource(setImageVarType(Integer.parseInt(symbol), 3));
                        }
                        if (!TextUtils.isEmpty(temprature)) {
                            int todaytemp = round(Double.valueOf(temprature));
                            if (String.valueOf(todaytemp).startsWith("-")) {
                                txtweatherday3.setText(String.valueOf(todaytemp));
                                txtweatherday3.setTextColor(Color.parseColor("#1fa0e3"));


                            } else if (String.valueOf(todaytemp).startsWith("0")) {
                                txtweatherday3.setText(String.valueOf(todaytemp));
                                txtweatherday3.setTextColor(Color.parseColor("#1fa0e3"));

                            } else {
                                txtweatherday3.setText(String.valueOf(todaytemp));
                                txtweatherday3.setTextColor(Color.parseColor("#BC2227"));
                            }
                        }
                    }


                    // Today's tile takes intervals lying wholly within today, and through the else
                    // branch below also an interval that starts today and ends tomorrow.
                    if (CutrrentDateStartSplit.contains(today_date) && CutrrentDateEndSplit.contains(today_date)) {
                        WeathgerJosonViewer.Temperature2 temprateure2 = new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());
                        WeathgerJosonViewer.Symbol2 sym2 = new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                        WeathgerJosonViewer.LongInterval longInterval = new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setSymbol(sym2);
                        longintervalarr1.add(longInterval);

                        String temprature = String.valueOf(longintervalarr1.get(0).getTemperature().getValue());
                        String symbol = String.valueOf(longintervalarr1.get(0).getSymbol().getN());
                        String var = String.valueOf(longintervalarr1.get(0).getSymbol().getVar());
                        if (var != null && var.equalsIgnoreCase("Sun")) {
                            imgday1.setImageResource(setImageVarType(Integer.parseInt(symbol), 2));
                        } else if (!TextUtils.isEmpty(symbol)) {
                            imgday1.setImageResource(setImageVarType(Integer.parseInt(symbol), 3));
                        }
                        if (!TextUtils.isEmpty(temprature)) {
                            int todaytemp = round(Double.valueOf(temprature));
                            if (String.valueOf(todaytemp).startsWith("-")) {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));


                            } else if (String.valueOf(todaytemp).startsWith("0")) {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));

                            } else {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#BC2227"));
                            }
                        }
                    } else if (CutrrentDateStartSplit.contains(today_date) && CutrrentDateEndSplit.contains(tomorrow_date)) {
                        // An interval that starts today and ends tomorrow, for example an
                        // overnight one, also counts for today, but only when it does not already
                        // match the today-only test.
                        WeathgerJosonViewer.Temperature2 temprateure2 = new WeathgerJosonViewer.Temperature2();
                        temprateure2.setMax(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMax());
                        temprateure2.setMin(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getMin());
                        temprateure2.setValue(weathgerJosonViewer.getLongIntervals().get(i).getTemperature().getValue());
                        WeathgerJosonViewer.Symbol2 sym2 = new WeathgerJosonViewer.Symbol2();
                        sym2.setN(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getN());
                        sym2.setVar(weathgerJosonViewer.getLongIntervals().get(i).getSymbol().getVar());
                        WeathgerJosonViewer.LongInterval longInterval = new WeathgerJosonViewer.LongInterval();
                        longInterval.setTemperature(temprateure2);
                        longInterval.setSymbol(sym2);
                        longintervalarr1.add(longInterval);

                        String temprature = String.valueOf(longintervalarr1.get(0).getTemperature().getValue());
                        String symbol = String.valueOf(longintervalarr1.get(0).getSymbol().getN());
                        String var = String.valueOf(longintervalarr1.get(0).getSymbol().getVar());
                        if (var != null && var.equalsIgnoreCase("Sun")) {
                            imgday1.setImageResource(setImageVarType(Integer.parseInt(symbol), 2));
                        } else if (!TextUtils.isEmpty(symbol)) {
                            imgday1.setImageResource(setImageVarType(Integer.parseInt(symbol), 3));
                        }
                        if (!TextUtils.isEmpty(temprature)) {
                            int todaytemp = round(Double.valueOf(temprature));
                            if (String.valueOf(todaytemp).startsWith("-")) {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));


                            } else if (String.valueOf(todaytemp).startsWith("0")) {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));

                            } else {
                                txtdaytemp1.setText(String.valueOf(todaytemp));
                                txtdaytemp1.setTextColor(Color.parseColor("#BC2227"));
                            }
                        }
                    }

                }


            }

        }
    }

    /**
     * Maps a forecast symbol number to a drawable. For symbols with day and night variants, day 1
     * picks the morning icon, day 2 the daytime "d" icon and any other value the night icon;
     * numbers outside 1 to 50 return 0.
     */
    private int setImageVarType(int varId, int day) {
        /*Variable Type Int*/
        int mgId = 0;
        switch (varId) {
            case 1:
                if (day == 1) {
                    mgId = R.drawable.morning_01;
                } else if (day == 2) {
                    mgId = R.drawable.one1d;
                } else {
                    mgId = R.drawable.night_01;
                }
                break;
            case 2:
                if (day == 1) {
                    mgId = R.drawable.morning_02;
                } else if (day == 2) {
                    mgId = R.drawable.one02d;
                } else {
                    mgId = R.drawable.night_02;
                }
                break;
            case 3:
                if (day == 1) {
                    mgId = R.drawable.morning_03;
                } else if (day == 2) {
                    mgId = R.drawable.one03d;
                } else {
                    mgId = R.drawable.night_03;
                }
                break;
            // Symbol 4 has a single icon with no day or night variant; symbols 16 to 19 and 35 to
            // 39 reuse the same icon.
            case 4:
                mgId = R.drawable.one04;
                break;
            case 5:
                if (day == 1) {
                    mgId = R.drawable.morning_05;
                } else if (day == 2) {
                    mgId = R.drawable.one05d;
                } else {
                    mgId = R.drawable.night_05;
                }
                break;
            case 6:
                if (day == 1) {
                    mgId = R.drawable.morning_06;
                } else if (day == 2) {
                    mgId = R.drawable.one06d;
                } else {
                    mgId = R.drawable.night_06;
                }
                break;
            case 7:
                if (day == 1) {
                    mgId = R.drawable.morning_07;
                } else if (day == 2) {
                    mgId = R.drawable.one07d;
                } else {
                    mgId = R.drawable.night_07;
                }
                break;
            case 8:
                if (day == 1) {
                    mgId = R.drawable.morning_08;
                } else if (day == 2) {
                    mgId = R.drawable.one08d;
                } else {
                    mgId = R.drawable.night_08;
                }
                break;
            case 9:
                mgId = R.drawable.one09;
                break;
            case 10:
                mgId = R.drawable.one10;
                break;
            case 11:
                mgId = R.drawable.one11;
                break;
            case 12:
                mgId = R.drawable.one12;
                break;
            case 13:
                mgId = R.drawable.one13;
                break;
            case 14:
                mgId = R.drawable.one14;
                break;
            case 15:
                mgId = R.drawable.one15;
                break;
            case 16:
                mgId = R.drawable.one04;
                break;
            case 17:
                mgId = R.drawable.one04;
                break;
            case 18:
                mgId = R.drawable.one04;
                break;
            case 19:
                mgId = R.drawable.one04;
                break;
            case 20:
                if (day == 1) {
                    mgId = R.drawable.morning_20;
                } else if (day == 2) {
                    mgId = R.drawable.one20d;
                } else {
                    mgId = R.drawable.night_20;
                }
                break;
            case 21:
                if (day == 1) {
                    mgId = R.drawable.morning_21;
                } else if (day == 2) {
                    mgId = R.drawable.one21d;
                } else {
                    mgId = R.drawable.night_21;
                }
                break;
            case 22:
                mgId = R.drawable.one22;
                break;
            case 23:
                mgId = R.drawable.one23;
                break;
            case 24:
                if (day == 1) {
                    mgId = R.drawable.morning_24;
                } else if (day == 2) {
                    mgId = R.drawable.one24d;
                } else {
                    mgId = R.drawable.night_24;
                }
                break;
            case 25:
                if (day == 1) {
                    mgId = R.drawable.morning_25;
                } else if (day == 2) {
                    mgId = R.drawable.one25d;
                } else {
                    mgId = R.drawable.night_25;
                }
                break;
            case 26:
                if (day == 1) {
                    mgId = R.drawable.morning_26;
                } else if (day == 2) {
                    mgId = R.drawable.one26d;
                } else {
                    mgId = R.drawable.night_26;
                }
                break;
            case 27:
                if (day == 1) {
                    mgId = R.drawable.morning_27;
                } else if (day == 2) {
                    mgId = R.drawable.one27d;
                } else {
                    mgId = R.drawable.night_27;
                }
                break;
            case 28:
                if (day == 1) {
                    mgId = R.drawable.morning_28;
                } else if (day == 2) {
                    mgId = R.drawable.one28d;
                } else {
                    mgId = R.drawable.night_28;
                }
                break;
            case 29:
                if (day == 1) {
                    mgId = R.drawable.morning_29;
                } else if (day == 2) {
                    mgId = R.drawable.one29d;
                } else {
                    mgId = R.drawable.night_29;
                }
                break;
            case 30:
                mgId = R.drawable.one30;
                break;
            case 31:
                mgId = R.drawable.one31;
                break;
            case 32:
                mgId = R.drawable.one32;
                break;
            case 33:
                mgId = R.drawable.one33;
                break;
            case 34:
                mgId = R.drawable.one34;
                break;
            case 35:
                mgId = R.drawable.one04;
                break;
            case 36:
                mgId = R.drawable.one04;
                break;
            case 37:
                mgId = R.drawable.one04;
                break;
            case 38:
                mgId = R.drawable.one04;
                break;
            case 39:
                mgId = R.drawable.one04;
                break;
            case 40:
                if (day == 1) {
                    mgId = R.drawable.morning_40;
                } else if (day == 2) {
                    mgId = R.drawable.one40d;
                } else {
                    mgId = R.drawable.night_40;
                }
                break;
            case 41:
                if (day == 1) {
                    mgId = R.drawable.morning_41;
                } else if (day == 2) {
                    mgId = R.drawable.one41d;
                } else {
                    mgId = R.drawable.night_41;
                }
                break;
            case 42:
                if (day == 1) {
                    mgId = R.drawable.morning_42;
                } else if (day == 2) {
                    mgId = R.drawable.one42d;
                } else {
                    mgId = R.drawable.night_42;
                }
                break;
            case 43:
                if (day == 1) {
                    mgId = R.drawable.morning_43;
                } else if (day == 2) {
                    mgId = R.drawable.one43d;
                } else {
                    mgId = R.drawable.night_43;
                }
                break;
            case 44:
                if (day == 1) {
                    mgId = R.drawable.morning_44;
                } else if (day == 2) {
                    mgId = R.drawable.one44d;
                } else {
                    mgId = R.drawable.night_44;
                }
                break;
            case 45:
                if (day == 1) {
                    mgId = R.drawable.morning_45;
                } else if (day == 2) {
                    mgId = R.drawable.one45d;
                } else {
                    mgId = R.drawable.night_45;
                }
                break;
            case 46:
                mgId = R.drawable.one46;
                break;
            case 47:
                mgId = R.drawable.one47;
                break;
            case 48:
                mgId = R.drawable.one48;
                break;
            case 49:
                mgId = R.drawable.one49;
                break;
            case 50:
                mgId = R.drawable.one50;
                break;
        }

        return mgId;
    }

    /**
     * Returns the date two days ahead as yyyy-MM-dd in the default time zone; DAY_OF_YEAR addition
     * rolls over month and year ends.
     */
    private String DayTomorrowDate() {
        //Day after tomorrow
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        Date tomorrow = calendar.getTime();
        System.out.println("tomorrow: " + tomorrow);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time;
    }

    /**
     * Returns today's date as yyyy-MM-dd, the same format as the forecast's start and end
     * prefixes, so ParseJson can compare them directly.
     */
    private String TodayDate() {
        //currenttime
        Calendar calendar = Calendar.getInstance();
        Date tomorrow = calendar.getTime();
        System.out.println("tomorrow: " + tomorrow);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time;
    }

    /**
     * Returns tomorrow's date as yyyy-MM-dd; on the last day of a year it gives the first day of
     * the next.
     */
    private String TomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();
        System.out.println("tomorrow: " + tomorrow);
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String time = df.format(tomorrow);
        return time;
    }


    /**
     * Downloads every label with no auth header, stores each one locally, then re-applies the
     * drawer, day, hint and header labels.
     */
    private void Labels(JSONObject jsonObject) {

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, LABELS_URL, jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                Log.v("@@ labels", LABELS_URL + "");
                Log.v("@@ labels", "" + response);
                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray json_arr = jsonObject.getJSONArray("response");
                        for (int i = 0; i < json_arr.length(); i++) {
                            String language_code = json_arr.getJSONObject(i).getString("language_code");
                            String label_id = json_arr.getJSONObject(i).getString("label_id");
                            String label_name = json_arr.getJSONObject(i).getString("label_name");
                            // Each label's language code, id and name are stored as one Labels
                            // row; entries already present from an earlier run are not removed
                            // first.
                            db1.addContact(new Labels(language_code, label_id, label_name));
                        }
                        Log.v("&&&&&&&&&", "" + db1.getAllContacts());
                        // Relabelling runs after all rows are stored, so the lookups can see the
                        // new labels.
                        nav_Menu = navigationView.getMenu();
                        nav_Menu.findItem(R.id.nav_Shops).setTitle(IOUtils.setLabels(context, "Category", device_language));
                        nav_Menu.findItem(R.id.nav_parking).setTitle(IOUtils.setLabels(context, "Parking", device_language));
                        nav_Menu.findItem(R.id.nav_restaurants).setTitle(IOUtils.setLabels(context, "Restaurants", device_language));
                        nav_Menu.findItem(R.id.nav_arrangement).setTitle(IOUtils.setLabels(context, "events", device_language));
                        nav_Menu.findItem(R.id.nav_offers).setTitle(IOUtils.setLabels(context, "offer", device_language));
                        nav_Menu.findItem(R.id.EZHike).setTitle(IOUtils.setLabels(context, "Trails",device_language));
                        nav_Menu.findItem(R.id.browse).setTitle(IOUtils.setLabels(context, "Browse", device_language));
                        nav_Menu.findItem(R.id.nearBy).setTitle(IOUtils.setLabels(context, "NearBy", device_language));
                        nav_Menu.findItem(R.id.groups).setTitle(IOUtils.setLabels(context, "groups", device_language));
                        nav_Menu.findItem(R.id.nav_myProfile).setTitle(IOUtils.setLabels(context, "My Profile", device_language));
                        nav_Menu.findItem(R.id.nav_myFavourite).setTitle(IOUtils.setLabels(context, "My Favourite", device_language));
                        nav_Menu.findItem(R.id.nav_loyalty_cards).setTitle(IOUtils.setLabels(context, "Loyalty Cards", device_language));
                        nav_Menu.findItem(R.id.nav_change_password).setTitle(IOUtils.setLabels(context, "Change Password", device_language));
                        nav_Menu.findItem(R.id.nav_login).setTitle(IOUtils.setLabels(context, "Log in", device_language));
                        nav_Menu.findItem(R.id.nav_logout).setTitle(IOUtils.setLabels(context, "Logout", device_language));
                        nav_Menu.findItem(R.id.nav_terms_of_use).setTitle(IOUtils.setLabels(context, "Terms of use", device_language));
                        nav_Menu.findItem(R.id.nav_select_language).setTitle(IOUtils.setLabels(context, "Change Language", device_language));

                        SimpleDateFormat todaysdf = new SimpleDateFormat("EEEE");
                        Date today = new Date();
                        String todaydayOfTheWeek = todaysdf.format(today).toUpperCase();
                        txtday1.setText(IOUtils.setLabels(context, todaydayOfTheWeek, device_language));


                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        Date tomorrow = calendar.getTime();
                        SimpleDateFormat tomorrowsdf = new SimpleDateFormat("EEEE");
                        String tomorrowOfTheWeek = tomorrowsdf.format(tomorrow).toUpperCase();
                        txtday2.setText(IOUtils.setLabels(context, tomorrowOfTheWeek, device_language));
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.add(Calendar.DAY_OF_YEAR, 2);
                        Date daytomorrow = calendar1.getTime();
                        SimpleDateFormat daytomorrowsdf = new SimpleDateFormat("EEEE");
                        String daytomorrowOfTheWeek = daytomorrowsdf.format(daytomorrow).toUpperCase();
                        txtday3.setText(IOUtils.setLabels(context, daytomorrowOfTheWeek, device_language));

                        mEdtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
                        try {
                            UserDetailsData userDetailsData = ioUtils.getUser();
                            if (actclassname != null && !actclassname.equalsIgnoreCase("")) {
                                mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));

                            } else if (userDetailsData != null) {
                                if (userDetailsData.getFirst_name() != null && userDetailsData.getLast_name() != null && !userDetailsData.getFirst_name().equalsIgnoreCase("") && !userDetailsData.getLast_name().equalsIgnoreCase("")) {
                                    mTxtName.setText(userDetailsData.getFirst_name() + " " + userDetailsData.getLast_name());
                                    mTxtUserName.setText(userDetailsData.getEmail());
                                } else {
                                    mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                                }
                            } else {
                                mTxtName.setText(IOUtils.setLabels(context, "Guest User", device_language));
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Returns an empty header map, so this request and SelectLanguage send no
                // Authorization header, unlike interest.
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


        objectRequest.setRetryPolicy(policy);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(objectRequest);


    }


    /**
     * Fetches the tenant's languages and shows them in a custom picker dialog. Choosing a row and
     * pressing Ok saves the code and recreates this activity so every label is loaded in the new
     * language.
     */
    private void SelectLanguage(JSONObject jsonObject) {

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, SELECT_LANGUAGE + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                Log.v("@@ select language", SELECT_LANGUAGE + ioUtils.getTenant().getTenant_id());
                Log.v("@@ select language", "" + response);


                if (response != null) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray json_arr = jsonObject.getJSONArray("response");
                        for (int i = 0; i < json_arr.length(); i++) {
                            JSONObject jsonObject1 = json_arr.getJSONObject(i);
                            Gson gson = new Gson();
                            SelectLanguage imageDetails = gson.fromJson(jsonObject1.toString(), SelectLanguage.class);
                            // flag_small_path is copied by hand onto each item after Gson mapping,
                            // so the flag path is set straight from that JSON key.
                            imageDetails.setFlagSmallPath(json_arr.getJSONObject(i).getString("flag_small_path"));
                            SelectLanguagearr.add(imageDetails);
                        }

                        // The builder is made non-cancelable, so Back or an outside tap does not
                        // close the picker; only Ok and Cancel do.
                        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HomePageActivity_Asker.this);

                        inflater1 = getLayoutInflater();
                        alertDialogBuilder.setCancelable(false);
                        dialogView = inflater1.inflate(R.layout.activity_select_language_popup, null);
                        alertDialogBuilder.setView(dialogView);
                        final LinearLayout linOk = (LinearLayout) dialogView.findViewById(R.id.linOk);
                        final LinearLayout lyCancel = (LinearLayout) dialogView.findViewById(R.id.lyCancel);
                        LinearLayout layout = (LinearLayout) dialogView.findViewById(R.id.rel_main);
                        TextView txtSelectLanguage = (TextView) dialogView.findViewById(R.id.txtSelectLanguage);
                        TextView txtOk = (TextView) dialogView.findViewById(R.id.txtOk);
                        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtCancel);

                        txtOk.setText(IOUtils.setLabels(context,"Ok",device_language));
                        txtCancel.setText(IOUtils.setLabels(context,"Cancel",device_language));
                        txtSelectLanguage.setText(IOUtils.setLabels(context,"Select Language",device_language));
                        mListSelectLanguage = (ListView) dialogView.findViewById(R.id.list_view);

                        // The dialog is created before the buttons get their listeners, because
                        // the listeners dismiss it through alertDialog1.
                        alertDialog1 = alertDialogBuilder.create();
                        linOk.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                                // getLangCode takes whatever code the last tapped row set; if no
                                // row was tapped in this instance, it stays the empty string and
                                // the guard below stops it.
                                getLangCode = getCode;
                                Log.v("@@@@@@ isclickbale", ""+isclickbale);
                               // isclickbale is compared as text; "false" means no row has been
                               // picked yet.
                               if(isclickbale!=null&&isclickbale.equalsIgnoreCase("false"))
                               {
                                   Toast.makeText(HomePageActivity_Asker.this,IOUtils.setLabels(context,"Please Select Language",device_language),Toast.LENGTH_SHORT).show();
                               }
                               else {
                                   // The new code is saved before restarting, because the new
                                   // instance's onCreate reads it into device_language.
                                   ioUtils.setShrSelectLanguage(getLangCode);
                                   if (alertDialog1 != null && alertDialog1.isShowing()) {
                                       alertDialog1.dismiss();
                                   }
                                   Intent i = new Intent(HomePageActivity_Asker.this, HomePageActivity_Asker.class);
                                   startActivity(i);
                                   finish();

                               }



                            }
                        });
                        // Cancel only closes the dialog; the language, getCode and isclickbale
                        // keep their values.
                        lyCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (alertDialog1 != null && alertDialog1.isShowing()) {
                                    alertDialog1.dismiss();
                                }



                            }
                        });
                        // A transparent window background lets the layout's own shape show, and
                        // wrap-content sizing fits the window to the list.
                        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        alertDialog1.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        alertDialog1.show();

                        // The adapter is set after show(); the list is part of the dialog's view,
                        // so rows appear once it is attached.
                        mListSelectLanguage.setAdapter(new SelectLanguageAdpater(context, SelectLanguagearr));
                        mListSelectLanguage.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {

                                // The tapped item comes from SelectLanguagearr by position, and
                                // its code is remembered for Ok.
                                Object o = SelectLanguagearr.get(position);
                                SelectLanguage str=(SelectLanguage)o;
                                mListSelectLanguage.getItemAtPosition(position).toString();
                                // The row object's text only serves to mark that a choice was
                                // made: any non-empty text turns the flag into "true".
                                isclickbale = mListSelectLanguage.getItemAtPosition(position).toString();
                                if(isclickbale!=null&&!TextUtils.isEmpty(isclickbale))
                                {
                                    isclickbale="true";
                                }
                                Log.v("@@@@@@ isclickbale",""+isclickbale);
                                getCode = str.getCode();
                            }
                        });

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                return params;
            }
        };

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);


        objectRequest.setRetryPolicy(policy);

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(objectRequest);


    }


    /**
     * Background task that downloads an XML forecast for fixed coordinates through HttpHandler;
     * ParseXML can turn it into the three temperature tiles using fetchedData.
     */
    class GetXMLFromServer extends AsyncTask<String, Void, String> {

        HttpHandler nh;

        /**
         * Runs off the main thread; a null stream becomes the sentinel "NotConnected" instead of a
         * null result.
         */
        @Override
        protected String doInBackground(String... strings) {
            String URL = "https://api.met.no/weatherapi/locationforecast/1.9/?lat=63.9681&lon=10.2210";
            nh = new HttpHandler();
            InputStream is = nh.CallServer(URL);
            String res;
            if (is != null) {
                res = nh.StreamToString(is);
            } else res = "NotConnected";
            return res;

        }

        /**
         * Back on the main thread, the result is only logged, and nothing happens when it is the
         * sentinel.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!result.equals("NotConnected")) {
                Log.v("@@@@@@", "" + result);
            }

        }

        /**
         * Parses the XML with SAX into XMLParser, then writes the rounded temperatures from
         * fetchedData into the tiles; it touches views, so it has to run on the main thread.
         */
        private void ParseXML(String result) {
            BufferedReader br = new BufferedReader(new StringReader(result));
            InputSource is = new InputSource(br);
            XMLParser parser = new XMLParser();
            // We get the XML Parser
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // We get the current SAX Parser
            SAXParser sp;
            try {
                // External general and parameter entities are switched off, so the parser does not
                // fetch external entity content while reading the document.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                sp = factory.newSAXParser();
                XMLReader xr = sp.getXMLReader();
                // XMLParser receives the SAX events; the tiles are then read from fetchedData, not
                // from the parser object.
                xr.setContentHandler(parser);
                xr.parse(is);
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each temperature is shown only when its string is non-empty, and it must parse as a
            // double or Double.valueOf throws.
            if (fetchedData != null) {

                //Get the Todays Temperature
                if (!TextUtils.isEmpty(fetchedData.getTempvalue())) {
                    String todaytemp = fetchedData.getTempvalue();
                    // Same rounding and colouring as ParseJson: -3.6 gives -4 in the colour for
                    // zero and below, 12.2 gives 12 in the positive colour.
                    int todaytempval = round(Double.valueOf(todaytemp));
                    if (String.valueOf(todaytempval).startsWith("-")) {
                        txtdaytemp1.setText(String.valueOf(todaytempval));
                        txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));


                    } else if (String.valueOf(todaytempval).startsWith("0")) {
                        txtdaytemp1.setText(String.valueOf(todaytempval));
                        txtdaytemp1.setTextColor(Color.parseColor("#1fa0e3"));

                    } else {
                        txtdaytemp1.setText(String.valueOf(todaytempval));
                        txtdaytemp1.setTextColor(Color.parseColor("#BC2227"));
                    }
                }

                if (!TextUtils.isEmpty(fetchedData.getTommprowtempvalue())) {
                    String tomorrowtemp = fetchedData.getTommprowtempvalue();
                    int tomorrowtempval = round(Double.valueOf(tomorrowtemp));
                    if (String.valueOf(tomorrowtempval).startsWith("-")) {
                        txtweatherday2.setText(String.valueOf(tomorrowtempval));
                        txtweatherday2.setTextColor(Color.parseColor("#1fa0e3"));


                    } else if (String.valueOf(tomorrowtempval).startsWith("0")) {
                        txtweatherday2.setText(String.valueOf(tomorrowtempval));
                        txtweatherday2.setTextColor(Color.parseColor("#1fa0e3"));


                    } else {
                        txtweatherday2.setText(String.valueOf(tomorrowtempval));
                        txtweatherday2.setTextColor(Color.parseColor("#BC2227"));
                    }
                }

                if (!TextUtils.isEmpty(fetchedData.getDattomtempvalue())) {
                    String daytomorrowtemp = fetchedData.getDattomtempvalue();
                    int daytomorrowtempval = round(Double.valueOf(daytomorrowtemp));
                    if (String.valueOf(daytomorrowtempval).startsWith("-")) {
                        txtweatherday3.setText(String.valueOf(daytomorrowtempval));
                        txtweatherday3.setTextColor(Color.parseColor("#1fa0e3"));


                    } else if (String.valueOf(daytomorrowtempval).startsWith("0")) {
                        txtweatherday3.setText(String.valueOf(daytomorrowtempval));
                        txtweatherday3.setTextColor(Color.parseColor("#1fa0e3"));


                    } else {
                        txtweatherday3.setText(String.valueOf(daytomorrowtempval));
                        txtweatherday3.setTextColor(Color.parseColor("#BC2227"));
                    }
                }
            }

        }
    }

    /**
     * Plain holder for forecast strings. ParseXML reads today's, tomorrow's and the day-after
     * temperatures from it; the other fields are only stored and returned.
     */
    public static class FetchedData {
        private String tempid;
        private String tempvalue;
        private String symbolid;
        private String symbolvalue;
        private String tomorrowsymbolvalue;
        private String daytomosymbolvalue;
        private String dattomtempvalue;
        private String tommprowtempvalue;

        public String getTommprowtempvalue() {
            return tommprowtempvalue;
        }

        public void setTommprowtempvalue(String tommprowtempvalue) {
            this.tommprowtempvalue = tommprowtempvalue;
        }

        public String getDattomtempvalue() {
            return dattomtempvalue;
        }

        public void setDattomtempvalue(String dattomtempvalue) {
            this.dattomtempvalue = dattomtempvalue;
        }

        public String getTomorrowsymbolvalue() {
            return tomorrowsymbolvalue;
        }

        public void setTomorrowsymbolvalue(String tomorrowsymbolvalue) {
            this.tomorrowsymbolvalue = tomorrowsymbolvalue;
        }

        public String getDaytomosymbolvalue() {
            return daytomosymbolvalue;
        }

        public void setDaytomosymbolvalue(String daytomosymbolvalue) {
            this.daytomosymbolvalue = daytomosymbolvalue;
        }

        public String getTempid() {
            return tempid;
        }

        public void setTempid(String tempid) {
            this.tempid = tempid;
        }

        public String getTempvalue() {
            return tempvalue;
        }

        public void setTempvalue(String tempvalue) {
            this.tempvalue = tempvalue;
        }

        public String getSymbolid() {
            return symbolid;
        }

        public void setSymbolid(String symbolid) {
            this.symbolid = symbolid;
        }

        public String getSymbolvalue() {
            return symbolvalue;
        }

        public void setSymbolvalue(String symbolvalue) {
            this.symbolvalue = symbolvalue;
        }


    }

    /**
     * Capitalizes every run of ASCII letters: the first letter is upper-cased and the rest
     * lower-cased, while other characters stay as they are. "hELLO wORLD-42x" becomes "Hello
     * World-42X".
     */
    public static String capitalize(String str) {
        StringBuffer sbfStr = new StringBuffer();
        // [a-z] with CASE_INSENSITIVE matches only ASCII letters, so a non-ASCII letter splits a
        // word: "élan" becomes "éLan".
        Matcher matFirstLetter = Pattern.compile("([a-z])([a-z]*)", Pattern.CASE_INSENSITIVE).matcher(str);
        while (matFirstLetter.find())
            matFirstLetter.appendReplacement(sbfStr, matFirstLetter.group(1).toUpperCase() + matFirstLetter.group(2).toLowerCase());
        // appendTail adds the text after the last match; a string with no letters comes back
        // unchanged.
        return matFirstLetter.appendTail(sbfStr).toString();
    }
}
