/*
 * Shows the full details of one shop, which arrives as a serialized Places object in the "shop"
 * intent extra. onCreate binds the views and wires every click handler. When the device is online
 * and a tenant is known, it starts the details request through createJsonobjectApi and ApiCall.
 * That response fills the contact rows, description, categories, brands, image gallery, address
 * and opening hours, and it writes the fetched values back into the places field. Favourite, card
 * activation and offer actions send further requests, then update places and broadcast it as
 * "place_updated". onBackPressed hands the possibly changed places back to the caller together
 * with the list position it was opened from.
 */
package com.bradetia.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.CustomAdapter;
import com.bradetia.CustomAdapter.CustomGalleryAdapter;
import com.bradetia.DiscreteScrollViewOptions;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.DecriptionDetails;
import com.bradetia.pojo.ImageDetails;
import com.bradetia.pojo.ListViewTime;
import com.bradetia.pojo.Offer;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.UserDetailsData;
import com.bradetia.scroller.DiscreteScrollView;
import com.bradetia.scroller.InfiniteScrollAdapter;
import com.bradetia.scroller.Orientation;
import com.bradetia.scroller.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Implementing Constants lets the endpoint constants (URL_GET_PLACE_BY_SHP_ID, MARK_AS_FAVOURITE,
 * REMOVE_FAVOURITE, ACTIVATE_USER_CARDS, GET_SHOP_OFFER_LIST, BASE_URL) be used unqualified. All
 * network work runs as asynchronous Volley callbacks on the main thread, and each callback writes
 * straight into the views bound in onCreate.
 */
public class SearchResultDetails extends AppCompatActivity implements Constants {
    /**
     * Holds every raw timing row joined with newlines, built up in ApiCall. It is static, so it is
     * shared by all instances of this screen and keeps its value after this one is destroyed.
     */
    public static String strtimefnl;
    ArrayAdapter<String> adapter;
    ArrayAdapter<String> mobnoadapter;
    private Button btnOfferList;
    private TextView txtFb;
    private TextView txtTw;
    private TextView spdesccall;
    private TextView spdescmobcall;
    private TextView txtdesctime;
    private TextView spinnertime;
    private TextView txtdescemail;
    private TextView txtdescription;
    private TextView txtdesctime1;
    private TextView txtdescription1;
    private TextView txtgoogletranslate;
    private WebView txtime;
    private LinearLayout  relativetime;
    private String description, ctname;
    private RelativeLayout relativebAwards;
    private LinearLayout linearmobcall;
    private DiscreteScrollView itemPicker;
    private InfiniteScrollAdapter infiniteAdapter;
    private CustomGalleryAdapter custompager;
    private IOUtils ioUtils;
    private ProgressDialog dialog;
    private TextView txtDetails, mTxtCategoryTitel, mTxtCategory, mTxtBrandsTitel, mTxtBrand, txtToolbar;
    private LinearLayout indicator, linearcall, linearloc, linearemail, linearstatus;
    private WebView wvRewards;
    private TextView txtAddress, txtDistance;
    private ImageView descemail;
    private ImageView imgDirection, imgcall, imgemail, imgarrow, spdescarrow, spdescarrow1, imgloc, imghome;
    private ImageView  imgFb, imgTwitter, imgdescemail, imgdesccall, imgdescmobcall, imgShare;
    private TextView txtTitle, txtweb, txtemail, txtmap, txtcall, txtStatus;
    private ImageView imgclose;
    private ImageView imgBack, imgweb, imgmap;
    private TextView mindre, txtmer;
    /**
     * The shop being shown. It is seeded from the intent, then updated by the details, favourite
     * and card responses, and finally returned to the caller in onBackPressed.
     */
    private Places places;
    private Set<String> master_categories_Unique, master_brands_Unique;
    /**
     * Set to true or false only by the favourite and unfavourite responses. It lets a second tap
     * on the favourite row unmark a shop that was marked during this visit.
     */
    private boolean isFavourite;
    /**
     * Created lazily by getRequestQueue and shared by the details, favourite, unfavourite and
     * distance requests. It is stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;
    private ImageDetails imageDetails;
    /**
     * currentday is today's localized day label from setDay. replacedescstr is the full
     * description after cleanup when it is expanded.
     */
    String currentday, replacedescstr;
    private RelativeLayout relativecat;
    DecriptionDetails descpojo;
    private RelativeLayout relativebrand;
    private ProgressDialog progressDialog;
    private boolean statusOfGPS;
    private ImageView mImgfavourite;
    /**
     * One ListViewTime per timing row, filled in ApiCall and shown by getList. It is never
     * cleared, so it relies on ApiCall running once per activity instance.
     */
    private ArrayList<ListViewTime> placesArrayList;
    private List<ListViewTime> personList;
    private ArrayList<String> arrayListdayfirst;
    private ArrayList<String> arrayListday;
    private CustomAdapter customAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private CustomAdapter custom_shoptime_adapter;
    String facebook, twitter;
    ArrayList<String> arrtimelist = new ArrayList<String>();
    /**
     * Collects the shop phone and the general telephone when each is non-empty. A size above one
     * is what reveals the arrow that opens the second number.
     */
    ArrayList<String> arrmobnolist = new ArrayList<String>();
    private Button btnFav;
    private ImageView mImgDesc;
    RecyclerView listView;
    /**
     * After the timing loop in ApiCall this holds the last cleaned row, and its emptiness decides
     * whether the hours section is hidden.
     */
    String time = "";
    String ss;
    private String str1;
    private String[] strtime;
    String result, result1;
    private final Context context = this;
    /**
     * Accumulates the timing rows for strtimefnl. It is never reset, so each pass through ApiCall
     * appends to the earlier text.
     */
    private String webtime = "";
    private boolean is_card_activated = false;
    String catname, descriptionstr, shop_current_timings;
    /**
     * Language code read once in onCreate. Every IOUtils.setLabels call passes it to translate the
     * English label keys.
     */
    private String device_language;
    /**
     * Toggle for the second phone row: true means collapsed, so the next arrow tap expands it.
     */
    private boolean ischeck = true;
    /**
     * Toggle for the opening-hours panel, shared by relativetime, spinnertime and getTime so that
     * all three agree on whether the full list is open.
     */
    private boolean ischecktime = true;
    private boolean isdaycheck = true;
    String[] phoneno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_details);
        // Read before any label is set, because every setLabels call below depends on it.
        device_language = IOUtils.getShrSelectLanguage();


        descpojo = new DecriptionDetails();
        ioUtils = new IOUtils(context);
        ioUtils.getUser();
        places = (Places) getIntent().getSerializableExtra("shop");

        arrayListday = new ArrayList<String>();
        arrayListdayfirst = new ArrayList<String>();
        placesArrayList = new ArrayList<>();
        places = (Places) getIntent().getSerializableExtra("shop");
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS state is sampled once here. Turning GPS on or off later does not change which maps
        // link the direction button builds until the activity is created again.
        statusOfGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        progressDialog = new ProgressDialog(context);
        itemPicker = (DiscreteScrollView) findViewById(R.id.pagerEvent);
        // The image gallery scrolls sideways; its adapter is attached only when the details
        // response arrives.
        itemPicker.setOrientation(Orientation.HORIZONTAL);
        indicator = (LinearLayout) findViewById(R.id.indicator);
        linearmobcall = (LinearLayout) findViewById(R.id.linearmobcall);
        relativebAwards = (RelativeLayout) findViewById(R.id.relativebAwards);
        relativetime = (LinearLayout) findViewById(R.id.relativetime);
        linearloc = (LinearLayout) findViewById(R.id.linearloc);

        wvRewards = (WebView) findViewById(R.id.wvRewards);
        linearemail = (LinearLayout) findViewById(R.id.linearemail);
        linearcall = (LinearLayout) findViewById(R.id.linearcall);
        linearstatus = (LinearLayout) findViewById(R.id.linearstatus);
        imgDirection = (ImageView) findViewById(R.id.imgDirection);
        imgmap = (ImageView) findViewById(R.id.imgmap);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        imgTwitter = (ImageView) findViewById(R.id.imgTwitter);
        imghome = (ImageView) findViewById(R.id.imghome);
        imgcall = (ImageView) findViewById(R.id.imgcall);
        imgemail = (ImageView) findViewById(R.id.imgemail);

        imgweb = (ImageView) findViewById(R.id.imgweb);
        imgarrow = (ImageView) findViewById(R.id.imgarrow);
        spdescarrow = (ImageView) findViewById(R.id.spdescarrow);
        spdescarrow1 = (ImageView) findViewById(R.id.spdescarrow1);
        imgShare = (ImageView) findViewById(R.id.imgshare);
        listView = (RecyclerView) findViewById(R.id.names_list_view);
        txtdesctime = (TextView) findViewById(R.id.txtdesctime);
        spinnertime = (TextView) findViewById(R.id.spinnertime);
        txtdesctime1 = (TextView) findViewById(R.id.txtdesctime1);

        relativebrand = (RelativeLayout) findViewById(R.id.relativebrand);

        relativecat = (RelativeLayout) findViewById(R.id.relativecat);
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgdescemail = (ImageView) findViewById(R.id.imgdescemail);

        txtTitle = (TextView) findViewById(R.id.txtTitle);
        spdescmobcall = (TextView) findViewById(R.id.spdescmobcall);

        spdesccall = (TextView) findViewById(R.id.spdesccall);

        txtDistance = (TextView) findViewById(R.id.txtDistance);
        TextView txtWeb = (TextView) findViewById(R.id.txtWeb);
        txtdescemail = (TextView) findViewById(R.id.txtdescemail);
        txtdescription = (TextView) findViewById(R.id.txtdescription);
        // Makes links inside the collapsed description respond to taps instead of being plain
        // styled text.
        txtdescription.setMovementMethod(LinkMovementMethod.getInstance());
        txtdescription1 = (TextView) findViewById(R.id.txtdescription1);

        txtgoogletranslate = (TextView) findViewById(R.id.txtgoogletranslate);
        txtmer = (TextView) findViewById(R.id.txtmer);
        mindre = (TextView) findViewById(R.id.mindre);
        TextView txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtdesctime = (TextView) findViewById(R.id.txtdesctime);
        txtAddress = (TextView) findViewById(R.id.txtloc);
        txtcall = (TextView) findViewById(R.id.txtcall);
        txtmap = (TextView) findViewById(R.id.txtmap);

        txtemail = (TextView) findViewById(R.id.txtemail);
        txtweb = (TextView) findViewById(R.id.txtweb);
        txtStatus = (TextView) findViewById(R.id.txtclose);
        txtToolbar = (TextView) findViewById(R.id.txtheadername);
        LinearLayout linCall = (LinearLayout) findViewById(R.id.linCall);
        imgloc = (ImageView) findViewById(R.id.imgloc);

        imgFb = (ImageView) findViewById(R.id.imgFb);
        imgclose = (ImageView) findViewById(R.id.imgclose);
        imgdesccall = (ImageView) findViewById(R.id.imgdesccall);
        mTxtCategoryTitel = (TextView) findViewById(R.id.txtCategoryTitel);
        mTxtCategory = (TextView) findViewById(R.id.txtCategory);
        mTxtBrandsTitel = (TextView) findViewById(R.id.txtbrandTitel);
        mTxtBrand = (TextView) findViewById(R.id.txtBrand);
        LinearLayout linKart = (LinearLayout) findViewById(R.id.linKart);
        LinearLayout linemail = (LinearLayout) findViewById(R.id.linemail);
        LinearLayout linWeb = (LinearLayout) findViewById(R.id.linWeb);

        // getNameOfDayOfWeek(0) yields today's English name, for example "Monday", and setDay maps
        // it to a string resource. ApiCall compares the result with the first three characters of
        // each timing row, so a match needs that resource to hold the same prefix.
        currentday = setDay(getNameOfDayOfWeek(0));
        // The details request starts only when the device is online and a tenant id exists.
        // Otherwise the screen keeps its layout defaults and no loading dialog appears.
        if (IOUtils.isNetworkAvailable(context)) {
            if (ioUtils.getTenant() != null && ioUtils.getTenant().getTenant_id() != null) {
                createJsonobjectApi();
            }
        }
        mImgDesc = (ImageView) findViewById(R.id.imgDescription);

        // Back goes through onBackPressed so that the result intent carrying the updated places is
        // set before finishing.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sharing needs the share URL on places, which comes from the intent object. With an empty
        // URL the tap does nothing.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(places.getApp_share_url())) {
                    shareFacebook(SearchResultDetails.this, "", places.getApp_share_url());
                }
            }
        });

        // Only defers to the base class, so scroll state changes have no effect here.
        itemPicker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Opens the home screen on top without finishing this one, so back returns here.
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SearchResultDetails.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // With ischecktime true, the tap hides the one-line view (lineartim1), shows the full list
        // (lineartim2) and fills it through getList. The next tap reverses this. The flag is
        // flipped last so each tap alternates.
        relativetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ischecktime) {
                    findViewById(R.id.lineartim1).setVisibility(View.GONE);
                    findViewById(R.id.lineartim2).setVisibility(View.VISIBLE);
                    txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                            "Operation Hours", device_language));
                    getList();
                    spdescarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropdownimage));
                    ischecktime = false;
                } else {
                    txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                            "Operation Hours", device_language));
                    findViewById(R.id.lineartim2).setVisibility(View.GONE);
                    findViewById(R.id.lineartim1).setVisibility(View.VISIBLE);
                    spdescarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropdownimage));
                    ischecktime = true;
                }
            }
        });



        // Same toggle as the hours row above. It shares ischecktime, so tapping either view
        // continues the same open or closed sequence.
        spinnertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischecktime) {
                    findViewById(R.id.lineartim1).setVisibility(View.GONE);
                    findViewById(R.id.lineartim2).setVisibility(View.VISIBLE);
                    txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                            "Operation Hours", device_language));
                    getList();
                    spdescarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropdownimage));
                    ischecktime = false;
                } else {
                    txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                            "Operation Hours", device_language));
                    findViewById(R.id.lineartim2).setVisibility(View.GONE);
                    findViewById(R.id.lineartim1).setVisibility(View.VISIBLE);
                    spdescarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropdownimage));
                    ischecktime = true;
                }
            }
        });

        // Tapping the collapsed description replaces it with the full version in txtdescription1
        // and hides the More and less labels.
        txtdescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("!!!!!!!", "");
                txtdescription.setVisibility(View.GONE);
                findViewById(R.id.txtmer).setVisibility(View.GONE);
                findViewById(R.id.mindre).setVisibility(View.GONE);
                txtdescription1.setVisibility(View.VISIBLE);
                txtmer.setText(IOUtils.setLabels(context, //send variable lable
                        "More", device_language));
                // Uses the description that ApiCall stored into places, not the intent's original
                // value.
                String formattedText = places.getDescription().toString();

                // Jsoup removes empty block elements from this parsed copy, but the copy is only
                // printed. The text shown below is built from formattedText.
                Document doc = Jsoup.parse(formattedText);
                for (Element element : doc.select("*")) {
                    if (!element.hasText() && element.isBlock()) {
                        element.remove();
                    }
                }
                System.out.println(doc.body().html());

                // Drops paragraphs whose only content is a non-breaking space, so the expanded
                // text has no blank gaps.
                replacedescstr = formattedText.replaceAll("<p>\u00a0</p>","");
                String s = "Automatic translation by Google Translate.";
                // If the fixed attribution sentence is present, it is cut out of the body and
                // shown in its own view. replaceAll reads it as a regex, and the final period as a
                // wildcard still matches the literal period.
                if(replacedescstr.contains(s)) {
                    replacedescstr = replacedescstr.replaceAll(s, "");
                    txtgoogletranslate.setText(s);
                    txtgoogletranslate.setVisibility(View.VISIBLE);
                }
                // Renders the HTML tags as styling, then scans the text for web, email, phone and
                // map patterns to make them tappable as well.
                Spanned result = Html.fromHtml(replacedescstr);
                txtdescription1.setMovementMethod(LinkMovementMethod.getInstance());
                txtdescription1.setText(result);
                Linkify.addLinks(txtdescription1, Linkify.ALL);
            }
        });

        // The More label expands the description in exactly the same way as tapping the
        // description itself.
        txtmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("!!!!!!!", "");
                txtdescription.setVisibility(View.GONE);
                findViewById(R.id.txtmer).setVisibility(View.GONE);
                findViewById(R.id.mindre).setVisibility(View.GONE);
                txtdescription1.setVisibility(View.VISIBLE);
                txtmer.setText(IOUtils.setLabels(context, //send variable lable
                        "More", device_language));
                String formattedText = places.getDescription().toString();

                Document doc = Jsoup.parse(formattedText);
                for (Element element : doc.select("*")) {
                    if (!element.hasText() && element.isBlock()) {
                        element.remove();
                    }
                }
                System.out.println(doc.body().html());

                replacedescstr = formattedText.replaceAll("<p>\u00a0</p>","");
                String s = "Automatic translation by Google Translate.";
                if(replacedescstr.contains(s)) {
                    replacedescstr = replacedescstr.replaceAll(s, "");
                    txtgoogletranslate.setText(s);
                    txtgoogletranslate.setVisibility(View.VISIBLE);
                }
                Spanned result = Html.fromHtml(replacedescstr);
                txtdescription1.setMovementMethod(LinkMovementMethod.getInstance());
                txtdescription1.setText(result);
                Linkify.addLinks(txtdescription1, Linkify.ALL);
            }
        });

        btnOfferList = (Button) findViewById(R.id.btnOfferList);
        btnFav = (Button) findViewById(R.id.btnFav);

        btnOfferList.setText(IOUtils.setLabels(context, //send variable lable
                "View offer", device_language));

        txtweb.setText(IOUtils.setLabels(context, //send variable lable
                "Web", device_language));

        txtemail.setText(IOUtils.setLabels(context, //send variable lable
                "E-Mail", device_language));
        // The favourite row carries the "Favourite" label in every state; only the icon below
        // tells marked from unmarked.
        txtmap.setText(IOUtils.setLabels(context, //send variable lable
                "Favourite", device_language));
        txtcall.setText(IOUtils.setLabels(context, //send variable lable
                "Call", device_language));
        btnFav.setText(IOUtils.setLabels(context, //send variable lable
                "Activate Card", device_language));

        // The filled icon is shown when the intent's place is already a favourite, or when this
        // screen was reached with IOUtils.fromWhere equal to "Favourite".
        if (places.is_favourite()) {
            txtmap.setText(IOUtils.setLabels(context, //send variable lable
                    "Favourite", device_language));
            imgmap.setImageResource(R.mipmap.favourite);
        }
        else if (IOUtils.fromWhere.equals("Favourite")) {
            txtmap.setText(IOUtils.setLabels(context, //send variable lable
                    "Favourite", device_language));
            imgmap.setImageResource(R.mipmap.favourite);
        }

        // The first tap shows the second row with the general telephone and turns the arrow up.
        // The next tap hides it again, driven by ischeck.
        imgarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ischeck) {
                    linearmobcall.setVisibility(View.VISIBLE);
                    spdescmobcall.setText(places.getTelephone());
                    imgarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropupimage));
                    ischeck = false;
                } else {
                    linearmobcall.setVisibility(View.GONE);
                    ischeck = true;
                    imgarrow.setImageDrawable(getResources()
                            .getDrawable(R.drawable.dropdownimage));
                }
            }
        });

        // The main number row dials the shop phone first and falls back to the general telephone.
        // ACTION_DIAL only opens the dialer prefilled, so no call permission is needed.
        spdesccall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (!TextUtils.isEmpty(places.getShop_phone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + places.getShop_phone()));
                        startActivity(intent);
                    } else if (!TextUtils.isEmpty(places.getTelephone())) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + places.getTelephone()));
                        startActivity(intent);
                    }
                }
        });

        // The second number row tries the general telephone first and the shop phone second, the
        // reverse of the main row.
        spdescmobcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(places.getTelephone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getTelephone()));
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(places.getShop_phone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getShop_phone()));
                    startActivity(intent);
                }
            }
        });

        imgDirection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 0 equals PackageManager.PERMISSION_GRANTED.
                int permission_access_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission_access_location == 0) {
                    // The stored coordinates are strings, and "0.0" means no fix. With the
                    // permission granted but either coordinate at "0.0", no branch runs and the
                    // tap does nothing.
                    if (!ioUtils.getCurrentLat().equals("0.0") && !ioUtils.getCurrentLon().equals("0.0")) {
                        // With GPS on, maps gets a route from the current position (saddr) to the
                        // shop (daddr) with driving mode (dirflg=d). With GPS off, it only gets a
                        // pin query for the shop.
                        if (statusOfGPS) {

                            Log.v("@@@@ current ", "" + ioUtils.getCurrentLat() + "@@@@@@" + ioUtils.getCurrentLon());
                            Log.v("@@@@@@@ shop loc", "" + places.getShop_lattitude() + "@@@@@@@" + places.getShop_longitude());
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=" + ioUtils.getCurrentLat() + "," + ioUtils.getCurrentLon()
                                            + "&daddr=" + places.getShop_lattitude() + "," +
                                            places.getShop_longitude() + "&dirflg=d"));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?q=" +
                                            places.getShop_lattitude() + "," +
                                            places.getShop_longitude()));
                            context.startActivity(intent);
                        }
                    }
                } else {
                    // Without the location permission the current position is not used, and only
                    // the shop pin is opened.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://maps.google.com/maps?q=" +
                                    places.getShop_lattitude() + "," +
                                    places.getShop_longitude()));
                    context.startActivity(intent);
                }
            }
        });

        linKart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getUserType() being null is taken as signed out, and the login screen opens
                // instead.
                if (ioUtils.getUserType() == null) { //If user not login then go for login then after load activity

                    Intent intent = new Intent(SearchResultDetails.this, LoginScreenActivity.class);
                    startActivity(intent);
                } else { // direct mark as favourite

                    // Any one of the three flags counts as already favourite, and then the place
                    // is removed with an empty argument. IOUtils.fromWhere is compared
                    // case-sensitively, so the lowercase "favourite" written by
                    // createJsonObjectForFavourite does not satisfy this check.
                    if (places.is_favourite() || IOUtils.fromWhere.equals("Favourite") || isFavourite) {
                        // getTenant() is assumed non-null here; only the tenant id is checked.
                        if (ioUtils.getTenant().getTenant_id() != null) {
                            createJsonObjectForFavourite("");
                        }
                    } else {
                        if (ioUtils.getTenant().getTenant_id() != null) {
                            createJsonObjectForFavourite("favourite");
                        }
                    }


                }
            }
        });

        // Opens a mail chooser addressed to the lowercased shop email through a mailto URI, so
        // only mail apps are offered.
        txtdescemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = txtToolbar.getText().toString();
                if (!TextUtils.isEmpty(places.getShop_email().toLowerCase())) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", places.getShop_email().toLowerCase(), null));
                    context.startActivity(Intent.createChooser(intent, "Send mail..."));
                }

            }
        });

        // The same mail action for the bottom email button. It checks the raw address for
        // emptiness before lowercasing it.
        linemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = txtToolbar.getText().toString();
                if (!TextUtils.isEmpty(places.getShop_email()))  {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", places.getShop_email().toLowerCase(), null));
                    context.startActivity(Intent.createChooser(intent, "Send mail..."));
                }

            }
        });

        linWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String webUrl = places.getShop_web();
                if (webUrl != null && !TextUtils.isEmpty(webUrl)) {
                    if (!webUrl.startsWith("http://") && !webUrl.startsWith("https://")) {
                        webUrl = "http://" + webUrl;
                    }
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(webUrl));
                    startActivity(i);
                }
            }
        });

        imgFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (facebook != null && !TextUtils.isEmpty(facebook)) {
                    // The prefix is written back into the facebook field, so later taps reuse the
                    // already-prefixed URL.
                    if (!(facebook.startsWith("http://") || facebook.startsWith("https://"))) {
                        facebook = "http://" + facebook;
                    }
                    Intent intent= new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(facebook));
                    startActivity(intent);
                }
            }
        });

        imgTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (twitter != null && !TextUtils.isEmpty(twitter)) {
                    if (twitter.startsWith("http://") || twitter.startsWith("https://")) {
                        Intent intent= new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(twitter));
                        startActivity(intent);
                    } else {
                        twitter = "http://" + twitter;
                        Intent intent= new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(twitter));
                        startActivity(intent);
                    }
                }
            }
        });

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh IOUtils is built and the user is read on each tap, so signing in on the
                // login screen takes effect when the user comes back.
                ioUtils = new IOUtils(SearchResultDetails.this);
                UserDetailsData userDetailsData = ioUtils.getUser();
                if (userDetailsData == null) {

                    Intent intent = new Intent(SearchResultDetails.this, LoginScreenActivity.class);
                    startActivity(intent);
                } else {
                    // activate card
                    if (places.is_card_activated()) {//if user card activated then view card

                        startActivity(new Intent(SearchResultDetails.this, CardDetailsActivity.class).putExtra("user_card_id", places.getUser_card_id()));
                    } else {//otherwise activate the card for this shop and then show it
                        // This local dialog shadows the progressDialog field, so each activation
                        // shows and dismisses its own dialog.
                        final ProgressDialog progressDialog = IOUtils.getProgessDialog(SearchResultDetails.this);
                        progressDialog.show();
                        final JSONObject objRequest = new JSONObject();
                        try {
                            // The request body has the form {"user_card":{"shop_id":...}}, and the
                            // tenant id goes into the URL.
                            JSONObject objUserCard = new JSONObject();
                            objUserCard.put("shop_id", places.getShop_id());
                            objRequest.put("user_card", objUserCard);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WebApis.ApiCall(SearchResultDetails.this, ACTIVATE_USER_CARDS + ioUtils.getTenant().getTenant_id(), objRequest, 1, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.v("@@@@@@@2", ACTIVATE_USER_CARDS + ioUtils.getTenant().getTenant_id());
                                Log.v("@@@@@@@2", "" + objRequest.toString());
                                Log.v("@@@@@@@2", "" + response.toString());
                                try {
                                    // The "response" object is read as a Card. On success the card
                                    // screen opens, the button becomes "View Card", and places
                                    // records the activation and the new card id so the next tap
                                    // goes straight to the card.
                                    Card card = new Gson().fromJson(response.getJSONObject("response").toString(), Card.class);
                                    startActivity(new Intent(SearchResultDetails.this, CardDetailsActivity.class).putExtra("card", card));
                                    btnFav.setText(IOUtils.setLabels(context, //send variable lable
                                            "View Card", device_language));
                                    places.setIs_card_activated(true);
                                    places.setUser_card_id(card.getUser_card_id() + "");
                                    // Other screens listening for "place_updated" receive the
                                    // changed places, including the new activation state.
                                    sendBroadcast(new Intent("place_updated").putExtra("place", places));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The dialog is dismissed whether parsing succeeded or not. The
                                // isFinishing guard skips it when the activity is already closing.
                                if (!isFinishing()) {
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isFinishing()) {
                                    if (progressDialog != null && progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });

        btnOfferList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers are fetched on each tap, with tenant_id and shop_id in the body.
                final ProgressDialog progressDialog = IOUtils.getProgessDialog(SearchResultDetails.this);
                progressDialog.show();
                final JSONObject objRequest = new JSONObject();
                try {
                    objRequest.put("tenant_id", ioUtils.getTenant().getTenant_id());
                    objRequest.put("shop_id", places.getShop_id());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WebApis.ApiCall(SearchResultDetails.this, GET_SHOP_OFFER_LIST + ioUtils.getTenant().getTenant_id(), objRequest, 1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.v("@@@@@", GET_SHOP_OFFER_LIST + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@@", "" + objRequest.toString());
                            Log.v("@@@@@", "" + response);
                            ArrayList<Offer> listOffers = new ArrayList<>();
                            Gson gson = new Gson();
                            // Each element of the "response" array becomes an Offer through Gson.
                            // A missing array throws and reaches the catch, which only closes the
                            // dialog.
                            JSONArray array = response.getJSONArray("response");
                            for (int i = 0; i < array.length(); i++) {
                                listOffers.add(gson.fromJson(array.getJSONObject(i).toString(), Offer.class));
                            }
                            if (!isFinishing()) {
                                if (progressDialog != null && progressDialog.isShowing()) {

                                    progressDialog.dismiss();
                                }
                            }
                            // With two or more offers the list screen opens, and with exactly one
                            // its detail screen opens directly. With zero offers nothing opens and
                            // only the dialog closes.
                            if (listOffers.size() > 1) {
                                Intent intent = new Intent(context, OfferListActivity.class);
                                intent.putExtra("offers", listOffers);
                                startActivity(intent);

                            } else if (listOffers.size() == 1) {
                                Intent intent = new Intent(context, OfferDetailsActivity.class);
                                intent.putExtra("offer", listOffers.get(0));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog != null && progressDialog.isShowing()) {

                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });

        // The bottom call button follows the same order as the main number row: shop phone, then
        // general telephone.
        linCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(places.getShop_phone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getShop_phone()));
                    startActivity(intent);
                } else if (!TextUtils.isEmpty(places.getTelephone())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + places.getTelephone()));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Shows a loading dialog that cannot be cancelled and starts the details request, and ApiCall
     * dismisses the dialog when the response or error arrives. The JSON object passed on is never
     * filled and is only logged here.
     */
    public void createJsonobjectApi() {
        try {
            progressDialog.setMessage(IOUtils.setLabels(context, "Loading", device_language));
            progressDialog.setCancelable(false);
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            if (IOUtils.isNetworkAvailable(context)) {
                ApiCall(jsonObject);

            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context); //network checking

            }

            Log.v("JsonObject", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onResume() {
        super.onResume();

        if (statusOfGPS && ioUtils.getTenant() != null && ioUtils.getTenant().getTenant_id() != null) {
        }
    }

    /**
     * Stopping the queue halts its dispatchers so that queued requests are not processed after the
     * screen is gone. Clearing the field means any later getRequestQueue call would build a new
     * queue.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Lazily builds the one Volley queue shared by this screen's own requests. Callers use it from
     * the main thread only.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }


    /**
     * Api call for Places details
     */
    private void ApiCall(JSONObject js) {
        // Fetches the shop with GET using shop id, tenant id and language code in the URL, and no
        // body; the js argument is not used. The Authorization header is added by getHeaders
        // below.
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET, URL_GET_PLACE_BY_SHP_ID + places.getShop_id() +
                "?tenant_id=" + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                Log.v("Response", URL_GET_PLACE_BY_SHP_ID + places.getShop_id() + "?tenant_id=" +
                        ioUtils.getTenant().getTenant_id());
                Log.v("Response", "" + response.toString());
                try {


                    // When status is false nothing on screen changes, and only the dialog is
                    // closed at the end.
                    if (response.getBoolean("status")) {
                        JSONObject jsonObject = response.getJSONObject("response");
                        // getString throws when any of these keys is missing, which skips the rest
                        // of the update and jumps to the catch. A JSON null comes back as the text
                        // "null", which is why the address is later compared with "null".
                        String address = jsonObject.getString("shop_address");
                        is_card_activated = jsonObject.getBoolean("is_card_activated");
                        String time = jsonObject.getString("shop_timings");
                        String user_card_id = jsonObject.getString("user_card_id");
                        String shop_logo_thumb_path_mobile = jsonObject.getString("shop_logo_thumb_path_mobile");
                        description = jsonObject.getString("description");
                        Log.v("address", "" + address);
                        DecriptionDetails descpojo = new DecriptionDetails();
                        descpojo.setAddress(address);
                        descpojo.setDescription(description);
                        facebook = jsonObject.getString("shop_facebook");
                        twitter = jsonObject.getString("twitter");
                        String contact = jsonObject.getString("telephone");
                        Boolean allow_card=jsonObject.getBoolean("is_card_allow");
                        String card_rewards = jsonObject.getString("card_rewards");
                        // These fetched values are copied into places so the click handlers and
                        // the result intent see them.
                        places.setIs_card_allow(allow_card);
                        places.setCard_rewards(card_rewards);
                        places.setDescription(description);
                        places.setUser_card_id(user_card_id + "");

                        // Up to the local declaration further down, places still means the field.
                        // So the status, contact, web, brand, share, tagline, name and offer
                        // checks use the intent's values, apart from the fields just copied in.
                        if(!places.isShow_shop_status()){
                            Log.v("@@22222222", "" + places.isShow_shop_status());
                            txtStatus.setVisibility(View.GONE);
                            imgclose.setVisibility(View.GONE);
                            linearstatus.setVisibility(View.GONE);
                        }else{
                            findViewById(R.id.relativeshopinfo).setVisibility(View.VISIBLE);
                            txtStatus.setVisibility(View.VISIBLE);
                            imgclose.setVisibility(View.VISIBLE);
                            linearstatus.setVisibility(View.VISIBLE);
                        }

                        // get card activated value and show button accordingly
                        places.setIs_card_activated(is_card_activated);
                        // The label decides the action of the card button: activate when false,
                        // open the card when true.
                        if (!is_card_activated) {
                            btnFav.setText(IOUtils.setLabels(context, //send variable lable
                                    "Activate Card", device_language));
                        } else {
                            btnFav.setText(IOUtils.setLabels(context, //send variable lable
                                    "View Card", device_language));
                        }


                        // Missing contact channels swap the icon for a grey version; the tap
                        // handlers separately do nothing when the value is empty.
                        if (TextUtils.isEmpty(places.getShop_email())) {
                            imgemail.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.grey_email_logo));
                        }
                        if (TextUtils.isEmpty(places.getShop_phone()) && TextUtils.isEmpty(places.getTelephone())) {
                            imgcall.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.grey_call_logo));
                        }else {
                            Log.v("@@##", "" + places.isShow_shop_status());

                        }
                        // is_closed comes from the intent's place, so the open or closed badge
                        // reflects the list data and not this response.
                        if (!places.is_closed()) {
                            txtStatus.setText(IOUtils.setLabels(context, //send variable lable
                                    "Open now", device_language));
                            imgclose.setImageResource(R.drawable.green_circle);
                        } else {
                            txtStatus.setText(IOUtils.setLabels(context, //send variable lable
                                    "Closed now", device_language));
                            imgclose.setImageResource(R.drawable.red_circle);
                        }

                        if (TextUtils.isEmpty(places.getShop_web())) {
                            imgweb.setImageDrawable(getResources()
                                    .getDrawable(R.drawable.grey_web));
                        }

                        // The intent's brand array hides the brand section only when it is null or
                        // empty. The response's master_brands handling below can show it again.
                        if (places.getMaster_brands() != null) {

                            if (places.getMaster_brands().length == 0) {
                                mTxtBrandsTitel.setText(IOUtils.setLabels(context, //send variable lable
                                        "Brand", device_language));
                                mTxtBrandsTitel.setVisibility(View.GONE);
                                relativebrand.setVisibility(View.GONE);
                                mTxtBrand.setVisibility(View.GONE);
                            }

                        } else {

                            mTxtBrandsTitel.setText(IOUtils.setLabels(context, //send variable lable
                                    "Brand", device_language));
                            mTxtBrandsTitel.setVisibility(View.GONE);
                            relativebrand.setVisibility(View.GONE);
                            mTxtBrand.setVisibility(View.GONE);
                        }
                        Log.e("error:","::"+places.is_card_allow());
                        // With neither number, every phone view is hidden, including the second
                        // number row.
                        if ((TextUtils.isEmpty(places.getShop_phone())) && (TextUtils.isEmpty(places.getTelephone()))) {
                            spdesccall.setVisibility(View.GONE);
                            spdescmobcall.setVisibility(View.GONE);
                            imgdesccall.setVisibility(View.GONE);
                            imgarrow.setVisibility(View.GONE);
                            linearcall.setVisibility(View.GONE);
                            linearmobcall.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.relativeshopinfo).setVisibility(View.VISIBLE);
                            linearcall.setVisibility(View.VISIBLE);
                        }
                        // Each non-empty number is appended to arrmobnolist. Example: shop phone A
                        // and telephone B give a size of 2, so A shows here and the arrow reveals
                        // B.
                        if (!TextUtils.isEmpty(places.getShop_phone())) {
                            spdesccall.setText(places.getShop_phone());
                            arrmobnolist.add(places.getShop_phone());
                        }
                        if (!TextUtils.isEmpty(places.getTelephone())) {
                            arrmobnolist.add(places.getTelephone());
                        }
                        if (arrmobnolist.size() > 1) {
                            spdesccall.setText(places.getShop_phone());
                            imgarrow.setVisibility(View.VISIBLE);

                        }

                        if (TextUtils.isEmpty(places.getApp_share_url())) {
                            imgShare.setVisibility(View.GONE);
                            findViewById(R.id.imgviewline).setVisibility(View.GONE);
                        } else {
                            imgShare.setVisibility(View.VISIBLE);
                        }

                        // The social row container is shown, then each icon and its divider are
                        // hidden when its link is empty.
                        findViewById(R.id.relativetagline).setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(facebook)) {
                            imgFb.setVisibility(View.GONE);
                            findViewById(R.id.imgviewline).setVisibility(View.GONE);
                            findViewById(R.id.imgviewlinetwitt).setVisibility(View.GONE);
                        } else {
                            imgFb.setVisibility(View.VISIBLE);
                        }

                        if (TextUtils.isEmpty(twitter)) {
                            imgTwitter.setVisibility(View.GONE);
                            findViewById(R.id.imgviewlinetwitt).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.imgviewlinetwitt).setVisibility(View.VISIBLE);
                            imgTwitter.setVisibility(View.VISIBLE);
                        }

                        // With exactly one number present, that number goes into the main row; the
                        // case of two was handled above.
                        if (TextUtils.isEmpty(places.getTelephone()) && !TextUtils.isEmpty(places.getShop_phone())) {
                            spdesccall.setText(places.getShop_phone());
                        }
                        else if (!TextUtils.isEmpty(places.getTelephone()) && TextUtils.isEmpty(places.getShop_phone())) {
                            spdesccall.setText(places.getTelephone());
                        }

                        Log.e("!!!!!!!!!  arrmobnolist ", "" + arrmobnolist.toString());
                        if (!TextUtils.isEmpty(places.getDescription()) && !TextUtils.isEmpty(places.getTagline())) {
                            findViewById(R.id.imgviewline1).setVisibility(View.VISIBLE);
                        }
                        // An empty description hides the divider and leaves the text view without
                        // text.
                        if (TextUtils.isEmpty(places.getDescription())) {
                            findViewById(R.id.imgviewline1).setVisibility(View.GONE);
                        } else {
                            // display the "<br/>" as new line
                            Spanned result=Html.fromHtml(places.getDescription());
                            txtdescription.setMovementMethod(LinkMovementMethod.getInstance());
                            txtdescription.setText(result);
                            Log.v("@@@@@@@@@@", ""+txtdescription.getText().toString().length());
                            // Visible text longer than 70 characters gets the More link. Shorter
                            // text disables the view, so tapping it does not run the expand
                            // handler.
                            if(txtdescription.getText().toString().length()>70) {
                                txtmer.setText(IOUtils.setLabels(context, //send variable lable
                                    "More", device_language));
                                findViewById(R.id.txtmer).setVisibility(View.VISIBLE);
                            }
                            else{
                                txtdescription.setEnabled(false);
                            }
                        }

                        // The email row is shown only with a non-empty address, which is displayed
                        // in lowercase.
                        if (TextUtils.isEmpty(places.getShop_email())) {
                            txtdescemail.setVisibility(View.GONE);
                            imgdescemail.setVisibility(View.GONE);
                            linearemail.setVisibility(View.GONE);
                        } else {
                            txtdescemail.setVisibility(View.VISIBLE);
                            imgdescemail.setVisibility(View.VISIBLE);
                            linearemail.setVisibility(View.VISIBLE);
                            txtdescemail.setText(places.getShop_email().toLowerCase());
                        }

                        if (TextUtils.isEmpty(places.getTagline())) {
                            txtTitle.setVisibility(View.GONE);
                            findViewById(R.id.imgviewline1).setVisibility(View.GONE);
                        } else {
                            txtTitle.setText(places.getTagline());
                        }
                        txtToolbar.setText(places.getShop_name());
                        // The bottom bar holds the offer button and the card button. If only card
                        // use is allowed, the card button gets weight 3. If only offers exist, the
                        // offer button gets weight 2. With neither, the whole bar is hidden.
                        if(places.isHas_offer() || places.is_card_allow()) {
                            if(places.isHas_offer()){
                                btnOfferList.setVisibility(View.VISIBLE);

                            }
                            else{
                                btnOfferList.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnFav.getLayoutParams();
                                params.weight = 3.0f;
                                btnFav.setLayoutParams(params);
                            }
                            if(places.is_card_allow()){
                                btnFav.setVisibility(View.VISIBLE);


                            }
                            else{
                                btnFav.setVisibility(View.GONE);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)findViewById(R.id.btnOfferList).getLayoutParams();
                                params.weight = 2.0f;
                                btnOfferList.setLayoutParams(params);
                            }
                        }
                        else{
                            findViewById(R.id.linBottomOffer).setVisibility(View.GONE);
                        }



                        // Reward HTML is shown in the WebView only when card use is allowed and
                        // the reward text is non-empty.
                        if(places.is_card_allow()) {
                            if (TextUtils.isEmpty(places.getCard_rewards())) {
                                relativebAwards.setVisibility(View.GONE);

                            } else {
                                relativebAwards.setVisibility(View.VISIBLE);
                                wvRewards.loadData(places.getCard_rewards(), "text/html; charset=utf-8", "utf-8");
                            }
                        }
                        else{
                            relativebAwards.setVisibility(View.GONE);
                        }
                        // Each category is appended with a trailing newline, then the last
                        // character is removed; endsWith("") is true for any string. Example:
                        // ["Shoes","Bags"] gives "Shoes\nBags\n" and then "Shoes\nBags". This
                        // assumes the view started empty.
                        if (jsonObject.has("master_categories")) {
                            JSONArray jsonArrayaa = jsonObject.getJSONArray("master_categories");
                            Log.v("Length", "" + jsonArrayaa.length());
                            if (jsonArrayaa.length() != 0) {
                                mTxtCategoryTitel.setText(IOUtils.setLabels(context, //send variable lable
                                        "Category", device_language));
                                mTxtCategoryTitel.setVisibility(View.VISIBLE);
                                relativecat.setVisibility(View.VISIBLE);
                                mTxtCategory.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArrayaa.length(); i++) {
                                    Log.d("Type", jsonArrayaa.getString(i));
                                    mTxtCategory.append(jsonArrayaa.getString(i) + "\n");
                                }
                                String txtcat = mTxtCategory.getText().toString();
                                if ((txtcat).endsWith("")) txtcat = txtcat.substring(0, txtcat.length() - 1);
                                mTxtCategory.setText(txtcat);
                            } else {

                                mTxtCategoryTitel.setText(IOUtils.setLabels(context, //send variable lable
                                        "Category", device_language));
                                mTxtCategoryTitel.setVisibility(View.GONE);
                                relativecat.setVisibility(View.GONE);
                                mTxtCategory.setVisibility(View.GONE);

                            }

                        }
                        // Brands follow the same append-then-trim steps as categories. An empty
                        // array leaves the brand section as set earlier.
                        if (jsonObject.has("master_brands")) {
                            JSONArray jsonArraybrand = jsonObject.getJSONArray("master_brands");
                            Log.v("Length", "" + jsonArraybrand.length());
                            if (jsonArraybrand.length() != 0) {
                                mTxtBrandsTitel.setText(IOUtils.setLabels(context, //send variable lable
                                        "Brand", device_language));
                                mTxtBrandsTitel.setVisibility(View.VISIBLE);

                                relativebrand.setVisibility(View.VISIBLE);
                                mTxtBrand.setVisibility(View.VISIBLE);
                                for (int i = 0; i < jsonArraybrand.length(); i++) {
                                    Log.d("Type", jsonArraybrand.getString(i));
                                    mTxtBrand.append(jsonArraybrand.getString(i) + "\n");
                                }
                                String txtbrand = mTxtBrand.getText().toString();
                                if ((txtbrand).endsWith("")) txtbrand = txtbrand.substring(0, txtbrand.length() - 1);
                                mTxtBrand.setText(txtbrand);
                            }
                        }

                        Gson gson = new Gson();
                        // From here on in this block, places is this freshly parsed local object
                        // and no longer the field. Zip, city and timings below come from the
                        // response; the field gets only the image list, at the end.
                        Places places = gson.fromJson(jsonObject.toString(), Places.class);

                        ArrayList<ImageDetails> ImageDetailsArrayList = new ArrayList<>();
                        ArrayList<String> categorylist = new ArrayList<>();
                        // shop_images is required; if it is absent the remaining steps are
                        // skipped. Each image is tagged with the shop's logo thumbnail path.
                        JSONArray jsonArray = jsonObject.getJSONArray("shop_images");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ImageDetails imageDetails = gson.fromJson(jsonObject1.toString(), ImageDetails.class);
                            imageDetails.setShop_logo_thumb_path_mobile(shop_logo_thumb_path_mobile);
                            ImageDetailsArrayList.add(imageDetails);
                        }
                        places.setImageDetailsArrayList(ImageDetailsArrayList);
                        // With no images a single entry with a fixed path is added, so the gallery
                        // has one item and get(0) below does not throw. The list object is shared,
                        // so places sees this entry too.
                        if (ImageDetailsArrayList.size() == 0) {

                            ImageDetails imageDetails = new ImageDetails();
                            imageDetails.setImage_path("https://api.shopguide.example/tenants/get_tenant");
                            ImageDetailsArrayList.add(imageDetails);
                        }

                        custompager = new CustomGalleryAdapter(context, ImageDetailsArrayList);
                        // The gallery adapter is wrapped so the scroll view can cycle endlessly.
                        // Side items shrink to at most 80 percent.
                        infiniteAdapter = InfiniteScrollAdapter.wrap(custompager);

                        itemPicker.setAdapter(infiniteAdapter);
                        itemPicker.setItemTransitionTimeMillis(DiscreteScrollViewOptions.getTransitionTime());


                        itemPicker.setItemTransformer(new ScaleTransformer.Builder()
                                .setMinScale(0.8f)
                                .build());
                        custompager.notifyDataSetChanged();
                        // onItemChanged has no body, so this call has no effect.
                        onItemChanged(ImageDetailsArrayList.get(0));


                        String zip = places.getZipcode();
                        String city = places.getCity();

                        // For an address of "null", the location row is hidden only when zip and
                        // city are both empty. Otherwise it keeps its layout visibility and text.
                        if (address.equalsIgnoreCase("null")) {
                            if (TextUtils.isEmpty(zip) && TextUtils.isEmpty(city)) {
                                txtAddress.setVisibility(View.GONE);
                                imgloc.setVisibility(View.GONE);
                                linearloc.setVisibility(View.GONE);
                            }
                        } else {
                            // One trailing comma is dropped; for example "Main St 5," becomes
                            // "Main St 5".
                            if(address.endsWith(",")){
                                address = address.substring(0, address.length() - 1);

                            }
                            findViewById(R.id.relativeshopinfo).setVisibility(View.VISIBLE);
                            txtAddress.setVisibility(View.VISIBLE);
                            imgloc.setVisibility(View.VISIBLE);
                            linearloc.setVisibility(View.VISIBLE);

                            if (address == null) {
                                address = "";

                            }
                            // A zip of "0" counts as missing. Example: "Main St 5", "0" and "Town"
                            // give "Main St 5  Town", because trim only removes spaces at the
                            // ends.
                            if (zip == null || zip.equalsIgnoreCase("0")) {
                                zip = "";
                            }
                            if (city == null) {
                                city = "";

                            }
                            txtAddress.setText((address + " " + zip + " " + city).trim());
                            Log.v("@@@txt address", "" + address + "@@@@" + zip + "@@@" + city);
                        }
                        // An empty address hides the location row when either zip or city is
                        // missing, even after it was shown above.
                        if (address.equalsIgnoreCase("")
                                && (zip == null || city == null || TextUtils.isEmpty(zip) || TextUtils.isEmpty(city))) {
                            txtAddress.setVisibility(View.GONE);
                            imgloc.setVisibility(View.GONE);
                            linearloc.setVisibility(View.GONE);
                        }


                        arrtimelist.clear();
                        // The array only carries the row count. When there are zero rows the whole
                        // hours block is skipped.
                        strtime = new String[places.getShop_timings().size()];
                        if (strtime.length != 0) {

                            for (int i = 0; i < places.getShop_timings().size(); i++) {

                                // Every raw row is appended with a newline, and strtimefnl is
                                // refreshed with the growing text on each pass.
                                webtime = webtime + places.getShop_timings().get(i) + "\n";
                                strtimefnl = webtime;

                            }
                            if (places.getShop_current_timings() != null) {
                                shop_current_timings = places.getShop_current_timings();
                                // Text containing a period is shown as given. Other text is split
                                // after its first three characters with four spaces, so
                                // "Mon09:00-17:00" shows as "Mon    09:00-17:00". The text must
                                // have at least three characters.
                                if (shop_current_timings.contains(".")) {
                                    String html_current_day = Html.fromHtml(shop_current_timings).toString();
                                    spinnertime.setText(html_current_day);
                                    txtdesctime.setText(IOUtils.setLabels(context, //send variable lable
                                            "Operation Hours", device_language));
                                }else{
                                    String html_current_day = Html.fromHtml(shop_current_timings).toString();
                                    String str_1 = html_current_day.substring(0, 3);
                                    String str_lastchar = str_1 + "    " + html_current_day.substring(3, html_current_day.length());
                                    spinnertime.setText(str_lastchar);
                                    txtdesctime.setText(IOUtils.setLabels(context, //send variable lable
                                            "Operation Hours", device_language));
                                }
                            }
                            arrayListday.clear();
                            // Each row loses its tr and td tags, with </td> turned into a space.
                            // Example: "<tr><td>Mon</td><td>09-17</td></tr>" becomes "Mon 09-17 ",
                            // which splits into "Mon" and " 09-17 ". Rows containing a period are
                            // stored whole with an empty second part.
                            for (int i = 0; i < places.getShop_timings().size(); i++) {

                                time = "";
                                time = time + places.getShop_timings().get(i);
                                time = time.replaceAll("<tr>", "");
                                time = time.replaceAll("</tr>", "");
                                time = time.replaceAll("</td>", " ");
                                time = time.replaceAll("<td>", "");
                                String mString = time.substring(0, 3);
                                Log.e("!!!!!!!!!  mString", time.substring(0, 3) + "");
                                Log.e("!!!!!!!!!  mString", time.substring(3, time.length()) + "");
                                String str = time.substring(3);
                                if(time.contains("."))
                                placesArrayList.add(new ListViewTime(time, ""));
                                else
                                placesArrayList.add(new ListViewTime(mString, str));
                                String joinstr = mString + " " + (time.substring(3, time.length()));
                                arrayListday.add(mString);
                                arrayListdayfirst.add(joinstr);
                                // Compares the row prefix with today's label from setDay; a match
                                // is only logged.
                                if (currentday.equalsIgnoreCase(mString)) {
                                    Log.e("!!!!!!!!! day match", mString + "");

                                    Log.e("!!!!!!!!!  day match", time.substring(3, time.length()) + "");

                                    String str_first_2 = mString + " " + (time.substring(3, time.length()));


                                }

                            }

                            // time holds the last cleaned row. If it is empty, every hours view is
                            // hidden; otherwise the collapsed line and its arrow are shown.
                            if (TextUtils.isEmpty(time)) {

                                findViewById(R.id.txtdesctime).setVisibility(View.GONE);
                                findViewById(R.id.relativetime).setVisibility(View.GONE);
                                findViewById(R.id.lineartim1).setVisibility(View.GONE);
                                findViewById(R.id.lineartim2).setVisibility(View.GONE);
                                findViewById(R.id.spinnertime).setVisibility(View.GONE);
                                findViewById(R.id.spdescarrow1).setVisibility(View.GONE);
                                findViewById(R.id.spdescarrow).setVisibility(View.GONE);
                                spinnertime.setVisibility(View.GONE);
                                txtdesctime.setText(IOUtils.setLabels(context, //send variable lable
                                        "Operation Hours", device_language));
                                txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                                        "Operation Hours", device_language));
                            }else{
                                spinnertime.setVisibility(View.VISIBLE);
                                txtdesctime.setText(IOUtils.setLabels(context, //send variable lable
                                        "Operation Hours", device_language));

                                findViewById(R.id.spdescarrow).setVisibility(View.VISIBLE);
                                findViewById(R.id.txtdesctime).setVisibility(View.VISIBLE);
                                findViewById(R.id.relativetime).setVisibility(View.VISIBLE);
                                findViewById(R.id.lineartim1).setVisibility(View.VISIBLE);

                            }
                        }
                        if (TextUtils.isEmpty(facebook)) {


                        } else {


                        }
                        if (TextUtils.isEmpty(twitter)) {


                        } else {


                        }

                        if (TextUtils.isEmpty(contact)) {
                        } else {
                        }


                        // The field receives the same image list, placeholder included, so the
                        // result intent carries it.
                        SearchResultDetails.this.places.setImageDetailsArrayList(ImageDetailsArrayList);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parsing errors close the dialog here, and the check after the catch closes
                    // it on every other path too. isFinishing avoids touching a dialog of a
                    // closing activity.
                    if (!isFinishing()) {
                        if (progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }
                if (!isFinishing()) {
                    if (progressDialog.isShowing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                // On a network or server error the dialog is closed, and the screen keeps its
                // intent-based content.
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Each request sends the stored token as the Authorization header.
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        // DefaultRetryPolicy takes a timeout, a retry count and a backoff multiplier. Zero retries
        // means one 30-second attempt.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Strips only leading and trailing space characters from the buffer; tabs and newlines stay.
     * Example: "  ab " gives "ab". An all-space buffer gives "".
     */
    private static String trim(StringBuffer sbf) {
        int len = sbf.length(), st = 0;
        while ((st < len) && (sbf.charAt(st) == ' ')) {
            st++;
        }
        while ((st < len) && (sbf.charAt(len - 1) == ' ')) {
            len--;
        }
        return sbf.substring(st, len);
    }

    /**
     * Called with the first gallery image once the gallery is set up, and has no body.
     */
    private void onItemChanged(ImageDetails item) {

    }

    /**
     * Builds the body {shop_id, tenant_id}. "favourite" marks the shop and clears
     * IOUtils.fromWhere; any other value unmarks it and sets fromWhere to lowercase "favourite".
     */
    private void createJsonObjectForFavourite(String whichApi) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("shop_id", places.getShop_id());
            jsonObject.put("tenant_id", ioUtils.getTenant().getTenant_id());
            if (whichApi.equals("favourite")) {
                IOUtils.fromWhere = "";
                favouriteApiCall(jsonObject);
            } else {
                IOUtils.fromWhere = "favourite";
                unFavouriteApiCall(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Api call for api of Favourite
     */

    private void favouriteApiCall(JSONObject js) {
        // Each call replaces the dialog field, so the dismiss calls in the callbacks close the
        // dialog of the latest request.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                MARK_AS_FAVOURITE + ioUtils.getTenant().getTenant_id(), js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {


                Log.v("Response",MARK_AS_FAVOURITE + ioUtils.getTenant().getTenant_id());
                Log.v("Response", "" + response.toString());
                try {

                    // On success the icon is filled, isFavourite and places are set to favourite,
                    // and places is broadcast as "place_updated". A false status changes nothing.
                    if (response.getBoolean("status")) {
                        IOUtils.toastMessage(context, IOUtils.setLabels(context, //send variable lable
                                "Successfully marked as favourite", device_language));
                        isFavourite = true;
                        txtmap.setText(IOUtils.setLabels(context, //send variable lable
                                "Favourite", device_language));
                        imgmap.setImageResource(R.mipmap.favourite);

                        places.setIs_favourite(true);
                        sendBroadcast(new Intent("place_updated").putExtra("place", places));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        if (dialog.isShowing() && dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                if (!isFinishing()) {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing()) {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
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
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Api call for api of UnFavourite
     */
    private void unFavouriteApiCall(JSONObject js) {
        // Mirrors favouriteApiCall against REMOVE_FAVOURITE and uses the same dialog field.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.POST,
                REMOVE_FAVOURITE + ioUtils.getTenant().getTenant_id(), js, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("Response", REMOVE_FAVOURITE + ioUtils.getTenant().getTenant_id());
                Log.v("Response", "" + js.toString());
                Log.v("Response", "" + response.toString());
                try {

                    // On success the empty icon is shown and isFavourite and places are cleared,
                    // so the next tap marks the shop again. The label text stays "Favourite".
                    if (response.getBoolean("status")) {
                        IOUtils.toastMessage(context, IOUtils.setLabels(context, //send variable lable
                                "Successfully removed from favourite", device_language));
                        isFavourite = false;
                        txtmap.setText(IOUtils.setLabels(context, //send variable lable
                                "Favourite", device_language));
                        imgmap.setImageResource(R.mipmap.unfavourite);
                        places.setIs_favourite(false);
                        sendBroadcast(new Intent("place_updated").putExtra("place", places));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        if (dialog.isShowing() && dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }
                if (!isFinishing()) {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing()) {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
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
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Api call distancematrix api
     */
    private void distanceMatrixApiCall() {
        // Asks the distance matrix service for the distance from the stored current coordinates to
        // the shop, using the key from the string resources.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        RequestQueue queue = getRequestQueue();
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Request.Method.GET,
                Constants.BASE_URL + "maps/api/distancematrix/json?origins=" + ioUtils.getCurrentLat() + ","
                        + ioUtils.getCurrentLon() + "&destinations=" + places.getShop_lattitude() + ","
                        + places.getShop_longitude() + "&key=" + getString(R.string.distanceMatrixApiKey), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Reads rows[0].elements[0].distance.text into the distance view. A
                            // missing level throws JSONException, which is only printed.
                            txtDistance.setText(response.getJSONArray("rows").getJSONObject(0)
                                    .getJSONArray("elements").getJSONObject(0)
                                    .getJSONObject("distance").getString("text"));
                            Log.v("Distance", response.getJSONArray("rows").getJSONObject(0)
                                    .getJSONArray("elements").getJSONObject(0)
                                    .getJSONObject("distance").getString("text"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!isFinishing()) {
                            if (dialog.isShowing() && dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
                if (!isFinishing()) {
                    if (dialog.isShowing() && dialog != null) {
                        dialog.dismiss();
                    }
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
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1f);
        jsonObjReq.setRetryPolicy(policy);
        queue.add(jsonObjReq);
    }

    /**
     * Returns the caller's "pos" extra, or -1 if it was absent, together with the updated places
     * as RESULT_OK. setResult has to come before finish for the caller to receive it.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
        intent.putExtra("place", places);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }
    /**
     * Collapses the full hours list back to the single line, but only when it is open, and resets
     * ischecktime so the next tap opens it again. getList wires it to item taps.
     */
    public void getTime(){
        if(!ischecktime) {
            findViewById(R.id.lineartim2).setVisibility(View.GONE);
            findViewById(R.id.lineartim1).setVisibility(View.VISIBLE);
            spdescarrow1.setImageDrawable(getResources()
                    .getDrawable(R.drawable.dropupimage));
            txtdesctime1.setText(IOUtils.setLabels(context, //send variable lable
                    "Operation Hours", device_language));
            ischecktime = true;
        }
    }
    /**
     * Shifts today by the given number of days and returns the full English weekday name. Using
     * ENGLISH keeps the names matching setDay's cases; for example an offset of 1 on a Sunday
     * gives "Monday".
     */
    public String getNameOfDayOfWeek(int numberOfDaysFromToday) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, numberOfDaysFromToday);

        String eeeeDayFormatter = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        System.out.println("@@Day Of Week:- " + eeeeDayFormatter);
        return eeeeDayFormatter;
    }

    /**
     * Maps an English weekday name to its string resource. Any other name returns "", which
     * matches no timing row.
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
     * Only logs the position it receives.
     */
    public void onItemPosition(int currentItem) {

        Log.e("selected position", String.valueOf(currentItem));
    }
    /**
     * Sends every link tap to an outside app through ACTION_VIEW. Returning true stops the WebView
     * from loading the page itself.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
            return true;
        }

    }

    public static void shareFacebook(Activity activity, String title, String url) {

        // The URL is sent both as plain text and as a stream extra, so targets that read either
        // one receive it.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, url);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));

        boolean facebookAppFound = false;
        // Looks through the apps able to take the share and points the intent straight at the
        // first one whose package matches the name in the check, skipping the chooser.
        List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.contains("com.facebook.katana")) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(name);
                facebookAppFound = true;
                break;
            }
        }
        // With no such app, the URL is instead appended to the web sharer page, which opens in a
        // browser.
        if (!facebookAppFound) {
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        activity.startActivity(shareIntent);
    }
    /**
     * Builds a new adapter over placesArrayList on every call. A layout manager is created only
     * when the list has rows; otherwise the previous one, or null, is set. Tapping any row
     * collapses the list through getTime.
     */
    public void getList() {
        if (placesArrayList.size() != 0) {
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        }
        listView.setLayoutManager(mLayoutManager);
        customAdapter = new CustomAdapter(this, placesArrayList, new CustomAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                Log.v("Click","");
                getTime();
            }
        });
        listView.setAdapter(customAdapter);
    }
}
