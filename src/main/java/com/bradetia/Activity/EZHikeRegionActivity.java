/*
 * Lists hiking trails for one group, one region or all trails, fetched with Volley and shown in a
 * RecyclerView. The user can also search by keyword, apply a filter chosen on another screen, or
 * open the current set of trails on a map. onCreate picks one of three request builders from the
 * launching intent's extras, and each hands a JSON body to getData, whose response fills locality,
 * trailNames and arrayListLatLng. A keyword search goes through getSearchData, which fills root,
 * searchTrailNames and searchResultArraylist and sets flag. A filter result delivered to
 * onActivityResult fills filterResponse and the filter lists and sets filter. onClick reads flag
 * and then filter to decide which of these three data sets the map screen receives.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the back, map, filter and search-clear views; the home icon
 * gets its own anonymous listener instead.
 */
public class EZHikeRegionActivity extends AppCompatActivity implements View.OnClickListener{
/**
 * Holds the activity itself so anonymous listeners can pass it to IOUtils helpers and dialog
 * builders without qualifying this.
 */
private Context context = this;
    private RecyclerView mRecycler;
    private RecyclerView.LayoutManager mLayout;
    private IOUtils ioUtils;
    private ArrayList<String> arraylist;
    private ArrayList<String> trailNames;
    private ArrayList<RegionList> regionArrayList;
    private ArrayList<RegionList> regionArrayListFilter;
    private ArrayList<TrailFacility> trailFacilitiesArrayList;
    private EZHikeRegionSearchRecyclerAdapter mRegionSearchRecyclerAdapter;
    private TextView mTxtViewInMap, mTxtFilter;
    private ImageView mCompletedBack, imghome;
    private EditText mEdtSearch;
    private ImageView mImgSearch;
    private EZHikeRegionRecyclerAdapter mRegionRecyclerAdapter;
    /**
     * Filled from the "group_id" and "region_id" intent extras; whichever one alone is non-null
     * decides the body of the first request.
     */
    private String group_id_from_category,region_id_from_category;
    /**
     * Parsed category response, replaced by each getData success; it is also passed whole to the
     * map screen when neither search nor filter applies.
     */
    private Locality locality;
    private String device_language;
    private String android_id;
    /**
     * Shared progress dialog: each request replaces it with a new one, and every callback
     * dismisses through this field only if the activity is not finishing and the dialog is still
     * showing.
     */
    public ProgressDialog dialog;
    private RequestQueue requestQueue;

    /**
     * Filled together with trailNames in one loop in getData, so index i of both lists refers to
     * the same trail.
     */
    private ArrayList<LatLng> arrayListLatLng;
    /**
     * Filled in onActivityResult together with arrayListNamesFilter in one loop; a trail whose
     * coordinates fail to parse is left out of both lists.
     */
    private ArrayList<LatLng> arrayListLatLngFilter;
    private ArrayList<String> arrayListNamesFilter;
    private ArrayList<String> searchTrailNames;
    /**
     * searchResultArraylist and root are filled by the keyword-search response and handed to the
     * map screen while flag is set.
     */
    ArrayList<LatLng> searchResultArraylist;
    TrailSearchResultPojo root;
    Locality filterResponse;
    /**
     * flag is set when a search reply fills the search lists and cleared when a filter result
     * returns, and filter is set when a filter result returns; onClick tests flag first, so the map
     * shows whichever of search or filter came last.
     */
    boolean flag,filter;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_activity_region_layout);
        // Read once here; every label lookup in this activity, including those inside later
        // callbacks, reuses this value.
        device_language = IOUtils.getShrSelectLanguage();
        mRecycler = (RecyclerView) findViewById(R.id.trailListRecyclerView);

        mCompletedBack = (ImageView)findViewById(R.id.imgBack);
        mTxtViewInMap = (TextView)findViewById(R.id.viewInMap);
        mTxtFilter = (TextView)findViewById(R.id.filter);
        mImgSearch=(ImageView)findViewById(R.id.imgSearch);
        imghome=(ImageView)findViewById(R.id.imghome);
        ioUtils = new IOUtils(this);
        arraylist = new ArrayList<>();
        regionArrayList = new ArrayList<>();
        trailFacilitiesArrayList = new ArrayList<>();
        trailNames = new ArrayList<>();
        searchResultArraylist=new ArrayList<>();
        searchTrailNames=new ArrayList<>();
        regionArrayListFilter = new ArrayList<>();
        arrayListLatLng = new ArrayList<>();
        arrayListLatLngFilter = new ArrayList<>();
        arrayListNamesFilter = new ArrayList<>();
        mEdtSearch=(EditText)findViewById(R.id.edtSearch);

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(EZHikeRegionActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // Sent as user_device_id inside the "user" object of every category request.
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        mTxtFilter.setText(IOUtils.capitalize(IOUtils.setLabels(this,"Filter",device_language)));
        mTxtViewInMap.setText(IOUtils.capitalize(IOUtils.setLabels(this,"View in map",device_language)));
        mEdtSearch.setHint(IOUtils.setLabels(context,  "What are you looking for?",device_language));

        try {
            Intent intent = getIntent();
            group_id_from_category = intent.getStringExtra("group_id");
            region_id_from_category = intent.getStringExtra("region_id");

            // Example: group_id "5" with no region_id takes the group branch; both extras present
            // or both missing falls through to the request without any id.
            if (IOUtils.isNetworkAvailable(context)) {
                // load trails
                if (group_id_from_category != null && region_id_from_category == null) {

                    createJSONObjectWithGroupId(); // for group intent

                } else if (region_id_from_category != null && group_id_from_category == null) {

                    createJSONObjectWithRegionId(); // for region intent
                } else {
                    try {
                        createJSONObject(); // no group or region given
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // no network
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        /*
        * Putting Data on Recycler View
        *
        * */

        mRecycler.setHasFixedSize(true);

        // use a linear layout manager
        mLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mLayout);
        mCompletedBack.setOnClickListener(this);
        mTxtViewInMap.setOnClickListener(this);
        mTxtFilter.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the clear icon while the field holds any text and the search icon when it
                // is empty; tapping the icon in onClick empties the field, which runs this again.
                if(mEdtSearch.getText().toString().length() > 0)
                    mImgSearch.setImageResource(R.mipmap.clear);
                else
                    mImgSearch.setImageResource(R.mipmap.search_icon);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /*
         * Search Functionality
         *
         * */

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;
                // Only the search IME action is consumed; for any other action handled stays
                // false, so the editor's default behaviour runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty field shows an alert and sends nothing; a field of spaces is not
                    // empty here and is sent as the keyword.
                    if (TextUtils.isEmpty(mEdtSearch.getText().toString())) {
                        IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,  "Please enter keyword for search",device_language));
                    } else {

                        if (IOUtils.isNetworkAvailable(context)) {
                            createJSONObjectForSearch();
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                            // no network
                        }
                        // The keyboard is hidden whether or not the network check let the request
                        // go out.
                        IOUtils.hideSoftKeyboard(EZHikeRegionActivity.this);
                    }
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Sends a body shaped like {"group_id": id, "user": {"relay_id": FCM id, "user_device_id":
     * ANDROID_ID, "user_device_type": "Android"}}; if a put throws, the partly built object is
     * still sent.
     */
    private void createJSONObjectWithGroupId() {
        // create JSON object
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectTwo = new JSONObject();
        try {
            jsonObjectTwo.put("relay_id", ioUtils.getFCMId());
            jsonObjectTwo.put("user_device_id", android_id);
            jsonObjectTwo.put("user_device_type", "Android");
            jsonObject.put("group_id", group_id_from_category); // put group_id
            jsonObject.put("user", jsonObjectTwo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // load trails
        getData(jsonObject);


    }

    /**
     * Same body as the group builder but with "region_id" in place of "group_id"; on a put failure
     * the partial object is still sent.
     */
    private void createJSONObjectWithRegionId() {
        // create JSON object
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectTwo = new JSONObject();
        try {
            jsonObjectTwo.put("relay_id", ioUtils.getFCMId());
            jsonObjectTwo.put("user_device_id", android_id);
            jsonObjectTwo.put("user_device_type", "Android");
            jsonObject.put("region_id", region_id_from_category); // put region_id
            jsonObject.put("user", jsonObjectTwo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // load trails
        getData(jsonObject);
    }
/**
 * Sends only the "user" object with no category id; unlike the other builders it lets
 * JSONException reach the caller, which onCreate catches.
 */
public void createJSONObject() throws JSONException {
    // create JSON object
    JSONObject jsonObject = new JSONObject();
    JSONObject jsonObjectTwo = new JSONObject();
    jsonObjectTwo.put("relay_id", ioUtils.getFCMId());
    jsonObjectTwo.put("user_device_id", android_id);
    jsonObjectTwo.put("user_device_type", "Android");
    jsonObject.put("user", jsonObjectTwo);
    // load trails
    getData(jsonObject);


}
    /**
     * Shows the progress dialog and POSTs the body to the category endpoint; on a true status it
     * collects coordinates and names for the map, then binds a fresh adapter built from the whole
     * Locality object.
     */
    private void getData(JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        String url = Constants.BASE_URL + "api/v1/trails/get_trails_by_category?tenant_id=2";
        Log.e("@@", "@@@###"+url);
        Log.e("@@@", "@@@###"+jsonObject);
        // One RequestQueue is shared by every request of this activity and stopped in onDestroy.
        RequestQueue queue = getRequestQueue();

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("@@@", "@@@###" +response);
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole reply onto Locality; a false status takes the else
                        // branch, which shows the message looked up from message_code.
                        locality = gson.fromJson(response.toString(), Locality.class);
                        if (locality.isStatus()){

                            try {
                                if (locality.getResponse().size() > 0){
                                    locality.getResponse().get(0).getTrail_facility().get(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // trailNames is emptied before refilling so a repeated response does
                            // not duplicate names.
                            trailNames.clear();
                            for (int i = 0; i < locality.getResponse().size(); i++) {

                                try {
                                    // For latitude "59.05" and longitude "10.03" this adds
                                    // LatLng(59.05, 10.03); a null or non-numeric value makes
                                    // parseDouble throw before either add, so the empty catch
                                    // skips the coordinate and the name together.
                                    arrayListLatLng.add(new LatLng(Double.parseDouble(locality.getResponse().get(i).getStart_latitude()), Double.parseDouble(locality.getResponse().get(i).getStart_longitude())));
                                    trailNames.add(locality.getResponse().get(i).getName());
                                } catch (Exception e) {

                                }


                            }

                            // The adapter receives the whole locality, so rows also appear for
                            // trails whose coordinates were skipped above.
                            mRegionRecyclerAdapter = new EZHikeRegionRecyclerAdapter(EZHikeRegionActivity.this, locality);
                            mRegionRecyclerAdapter.notifyDataSetChanged();
                            mRecycler.setAdapter(mRegionRecyclerAdapter);

                        // The guard keeps dismiss from running once the activity has started
                        // finishing or when the dialog is already gone.
                        if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        }else{
                            Messages messages=new Messages();
                            messages.show(EZHikeRegionActivity.this, locality.getMessage_code());
                            if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed or timed-out request only logs and closes the dialog; the list keeps
                // whatever adapter it had.
                Log.e("Response", error.toString());
                if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {

            // Overrides Volley's header supply so every request carries a JSON content type and a
            // bearer Authorization header.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer xxxx");
                return headers;
            }
        };

        // Add the request to the RequestQueue.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        queue.add(objectRequest);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.imgBack:
                EZHikeRegionActivity.this.finish();
                break;

            case R.id.viewInMap:
           // Chooses the map data: search results if the latest search succeeded, otherwise the filter
           // result if one arrived, otherwise the category response.
           if(flag){
               Intent i=new Intent(EZHikeRegionActivity.this,EZHikeRegionViewInMapActivity.class);
               // The search branch uses the keys "searchLatLng", "root" and "searchTrailNames",
               // while the other two branches use "latlng", "locality" and "trailName".
               i.putExtra("searchLatLng",searchResultArraylist);
               i.putExtra("root",root);
               i.putExtra("searchTrailNames",searchTrailNames);
               startActivity(i);
           }else{
               if(filter){
                   Intent i=new Intent(EZHikeRegionActivity.this,EZHikeRegionViewInMapActivity.class);
                   i.putExtra("latlng",arrayListLatLngFilter);
                   i.putExtra("locality",filterResponse);
                   i.putExtra("trailName",arrayListNamesFilter);
                   startActivity(i);
               }else{
                   Intent i=new Intent(EZHikeRegionActivity.this,EZHikeRegionViewInMapActivity.class);
                   i.putExtra("latlng",arrayListLatLng);
                   i.putExtra("locality",locality);
                   i.putExtra("trailName",trailNames);
                   startActivity(i);
               }

           }
                break;


            case R.id.filter:
                // The "regionAct" value under "actName" is sent to the filter screen, and request
                // code 1 routes its reply to onActivityResult.
                Intent intent = new Intent(EZHikeRegionActivity.this, EZHikeFilterActivity.class);
                intent.putExtra("actName", "regionAct");
                startActivityForResult(intent, 1);
                break;
            case R.id.imgSearch:
                // Clearing the text fires the TextWatcher, which already resets the icon; this
                // line sets the same icon directly.
                mEdtSearch.setText("");
                mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon));
                IOUtils.hideSoftKeyboard(this);

                break;


        }
    }
    /*
    * SearchAPI
    * */

    private void createJSONObjectForSearch() {
        // create JSON object
        JSONObject jsonObject = new JSONObject();
        try {
            // The keyword is sent exactly as typed, without trimming.
            jsonObject.put("keyword", mEdtSearch.getText().toString());
            getSearchData(jsonObject,true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets flag only once a search reply has filled the search lists, so a search that fails leaves
     * the map on the earlier data.
     */
    private void getSearchData(JSONObject jsonObject, boolean search) {
        dialog = IOUtils.getProgessDialog(this);
        dialog.show();
        String searchURL = Constants.BASE_URL + "api/v1/trails/search_by_keyword?tenant_id=2";
        Log.v("@@@@@", "" + searchURL);
        RequestQueue queue = getRequestQueue();

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(
                Request.Method.POST, searchURL, jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Gson gson = new GsonBuilder().create();
                        root = gson.fromJson(response.toString(), TrailSearchResultPojo.class);
                        // Both search lists are cleared before the status is checked, so a false
                        // status leaves them empty.
                        searchResultArraylist.clear();
                        searchTrailNames.clear();
                        if (root.isStatus()){

                            // A non-empty result replaces whichever adapter the list held with a
                            // search adapter; an empty result shows the "No records found" alert
                            // instead.
                            if (root.getResponse().size() != 0) {
                                mRegionSearchRecyclerAdapter = new EZHikeRegionSearchRecyclerAdapter(EZHikeRegionActivity.this, root.getResponse());
                                mRegionSearchRecyclerAdapter.notifyDataSetChanged();
                                mRecycler.setAdapter(mRegionSearchRecyclerAdapter);

                            for(int i=0;i<root.getResponse().size();i++){
                                try {
                                    searchResultArraylist.add(new LatLng(Double.parseDouble(root.getResponse().get(i).getStart_latitude()),Double.parseDouble((root.getResponse().get(i).getStart_longitude()))));
                                    searchTrailNames.add(root.getResponse().get(i).getName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            flag=true;

                            if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {

                                if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Inside this branch the local builder named dialog hides the
                                // progress-dialog field.
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                dialog.setMessage(IOUtils.setLabels(context,  "No records found",device_language));
                                dialog.setCancelable(true);
                                dialog.setPositiveButton(IOUtils.setLabels(context,  "Ok",device_language),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                // Pressing OK closes the alert and finishes the
                                                // activity, returning to the previous screen.
                                                EZHikeRegionActivity.this.finish();
                                            }
                                        });
                                dialog.show();
                            }
                        }else{
                            Messages messages=new Messages();
                            // A false status shows the message looked up from message_code and
                            // leaves the current list unchanged.
                            messages.show(EZHikeRegionActivity.this, root.getMessage_code());
                            flag=false;
                            if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e("Response", error.toString());
                if (!EZHikeRegionActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {

            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer xxxx");
                return headers;
            }
        };

        // Add the request to the RequestQueue.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        queue.add(objectRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null data is treated as a filter result whatever the request or result code, and
        // the Locality is read from the "FilterResult" extra.
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            filterResponse = (Locality) (data.getSerializableExtra("FilterResult"));
           filter=true;
           flag=false;
            Log.e("Final_json","This is filter result "+filterResponse.getResponse().size());
            // Both filter lists are emptied so each new filter result replaces the previous one
            // instead of adding to it.
            arrayListLatLngFilter.clear();
            arrayListNamesFilter.clear();
            for(int i=0;i<filterResponse.getResponse().size();i++){
                try {
                    arrayListLatLngFilter.add(new LatLng(Double.parseDouble(filterResponse.getResponse().get(i).getStart_latitude()), Double.parseDouble(filterResponse.getResponse().get(i).getStart_longitude())));
                    arrayListNamesFilter.add(filterResponse.getResponse().get(i).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The list switches to an adapter built from the filter result, using the same adapter
            // class as the category list.
            mRegionRecyclerAdapter = new EZHikeRegionRecyclerAdapter(EZHikeRegionActivity.this, filterResponse);
            mRegionRecyclerAdapter.notifyDataSetChanged();
            mRecycler.setAdapter(mRegionRecyclerAdapter);
        }
    }
}
