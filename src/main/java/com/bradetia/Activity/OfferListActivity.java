/*
 * Shows offers in a two-column grid and lets the user search them by keyword. The first list comes
 * either from a serialized "offers" intent extra or, when that is absent, from an asynchronous
 * request to the offer-list endpoint for the current tenant and language, with each JSON object
 * under "response" parsed by Gson into an Offer. The keyboard's search action runs searchApi,
 * which checks the input and then has createJsonObjectForSearchApi send tenant, keyword and
 * language and show the matches. Full and search results live in separate lists, so clearing the
 * search can put the full list back without another request.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.CustomAdapter.AdapterOffersList;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.GridSpacingItemDecoration;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Offer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferListActivity extends AppCompatActivity {

    private ImageView imghome;
    private EditText mEdtSearch;
    private ImageView mImgSearch;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * listOffers holds the full list shown on open and listOffersSearch only the latest search
     * results; the clear icon relies on listOffers staying untouched by searches.
     */
    private ArrayList<Offer> listOffers, listOffersSearch;
    /**
     * Set to this when the activity is constructed, so the anonymous listeners below can reach the
     * activity, where their own this would mean the listener.
     */
    private Context context = this;
    /**
     * Read once in onCreate and used only to pick label text; the request URLs and bodies read
     * IOUtils.getShrSelectLanguage() again instead.
     */
    private String device_language;
    private IOUtils ioUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_list);
        // An instance is kept because getTenant() is called on it, while the other helpers are
        // called statically.
        ioUtils = new IOUtils(this);
        device_language = IOUtils.getShrSelectLanguage();

        mRecyclerView = (RecyclerView) findViewById(R.id.recycleCards);
        mEdtSearch = (EditText) findViewById(R.id.edtSearch);
        mImgSearch = (ImageView) findViewById(R.id.imgSearch);
        imghome = (ImageView) findViewById(R.id.imghome);

        mEdtSearch.setHint(IOUtils.setLabels(context, "What are you looking for?", device_language));
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a grid layout manager
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // setting column and spacing in grid layout
        int spanCount = 2; // 2 columns
        int spacing = 5; // 5px
        boolean includeEdge = true;
        // spanCount repeats the 2 columns given to the GridLayoutManager above; change both
        // together.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        // specify an adapter
        listOffers = new ArrayList<>();
        listOffersSearch = new ArrayList<>();

        // With an "offers" extra the passed list is shown as is and no network request is made.
        if (getIntent().hasExtra("offers")) {

            // Unchecked cast: the extra must be an ArrayList of Offer, or this throws
            // ClassCastException.
            listOffers = (ArrayList<Offer>) getIntent().getSerializableExtra("offers");
            mAdapter = new AdapterOffersList(this, listOffers);
            mRecyclerView.setAdapter(mAdapter);
        } else {

            if (IOUtils.isNetworkAvailable(context)) {
                // Final so the anonymous callbacks can dismiss it; every callback path below ends
                // by dismissing it.
                final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
                progressDialog.show();
                // The URL is OFFER_LIST followed by the tenant id and "&language_code=" plus the
                // language, sent as request type 0 with no body; the answer arrives later in the
                // listeners, so listOffers is still empty when onCreate returns.
                WebApis.ApiCall(this, Constants.OFFER_LIST + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), null, 0,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.v("OFFER_LIST", Constants.OFFER_LIST + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage());

                                    // Success is judged by the "code" field of the JSON body, not
                                    // the HTTP status; for example
                                    // {"code":200,"response":[{...},{...}]} appends two Offers in
                                    // array order.
                                    if (response.getInt("code") == 200) {
                                        Gson gson = new Gson();
                                        JSONArray array = response.getJSONArray("response");
                                        for (int i = 0; i < array.length(); i++) {
                                            // Each element is turned back into a string and parsed
                                            // by Gson, so fields map by Gson's name matching onto
                                            // Offer.
                                            listOffers.add(gson.fromJson(array.getJSONObject(i).toString(), Offer.class));
                                        }
                                        mAdapter = new AdapterOffersList(OfferListActivity.this, listOffers);
                                        mRecyclerView.setAdapter(mAdapter);

                                    } else {
                                        IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                    }

                                    // A 200 with an empty array still sets an empty adapter and
                                    // then shows the same "Result not found" toast as a failure
                                    // code.
                                    if (response.getInt("code") == 200 && listOffers.size() == 0) {
                                        IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                    }

                                    // The dialog is only touched while the activity is not
                                    // finishing, so a closing window's dialog is left alone.
                                    if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    // A missing "code" or "response" key lands here; offers
                                    // already added stay in listOffers, but no new adapter is set.
                                    e.printStackTrace();
                                    if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only close the dialog; no message is shown and
                        // the grid keeps whatever adapter it had.
                        if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        }

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No flags are set and this activity is not finished, so it stays on the back
                // stack under the home page.
                Intent i = new Intent(OfferListActivity.this, HomePageActivity_Asker.class);
                startActivity(i);

            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The icon shows the clear image while the field has any text and the search logo
                // when it is empty.
                if (mEdtSearch.getText().toString().length() > 0) {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.clear));
                } else {
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_logo));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and is consumed; other actions
                // return false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchApi();
                    return true;
                }
                return false;
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a clear button only when the trimmed text is non-empty. setText("")
                // fires onTextChanged first, which sets search_logo, so the search_icon set next
                // is what stays shown; the grid then returns to the full listOffers.
                if (!TextUtils.isEmpty(mEdtSearch.getText().toString().trim())) {
                    mEdtSearch.clearFocus();
                    mEdtSearch.setText("");
                    mImgSearch.setImageDrawable(getResources().getDrawable(R.mipmap.search_icon));
                    mAdapter = new AdapterOffersList(OfferListActivity.this, listOffers);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }
        });

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever activity is beneath it.
                finish();
            }
        });
    }

    /**
     * Empty text shows an alert and sends nothing; text is not trimmed here, so "  " passes and is
     * sent as the keyword. With no tenant nothing is sent and no message is shown; the keyboard is
     * hidden whether or not the network is up.
     */
    private void searchApi(){

        String strSearch=mEdtSearch.getText().toString();
        if (TextUtils.isEmpty(strSearch)){
            IOUtils.alertMessegeDialog(this,IOUtils.setLabels(context,"Please enter keyword for search",device_language));
        }else{
            if (IOUtils.isNetworkAvailable(this)) {

                if (ioUtils.getTenant()!=null){
                    createJsonObjectForSearchApi(strSearch);
                }
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
            IOUtils.hideSoftKeyboard(this);
        }

    }

    /**
     * Shows the progress dialog, builds a body of tenant_id, keyword and language_code, and sends
     * it as request type 1 to GET_OFFER_SEARCH plus the tenant id; results replace the grid's
     * adapter in the listener.
     */
    private void createJsonObjectForSearchApi(String keyword) {
        try{
            final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
            progressDialog.show();
            final JSONObject shopObject =new JSONObject();
            shopObject.put("tenant_id",ioUtils.getTenant().getTenant_id());
            shopObject.put("keyword",keyword);
            shopObject.put("language_code",IOUtils.getShrSelectLanguage());
            if (IOUtils.isNetworkAvailable(this)) {
                WebApis.ApiCall(this, Constants.GET_OFFER_SEARCH + ioUtils.getTenant().getTenant_id(), shopObject, 1,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {

                                    Log.v("@@@@@@", "" + Constants.GET_OFFER_SEARCH + ioUtils.getTenant().getTenant_id());
                                    Log.v("@@@@@@", "" + shopObject);
                                    Log.v("@@@@@@", "" + response);


                                    if (response.getInt("code") == 200) {
                                        // Old results are cleared only on a 200, so a failure code
                                        // keeps the previous search list and adapter.
                                        listOffersSearch.clear();
                                        Gson gson = new Gson();

                                        JSONArray array = response.getJSONArray("response");

                                        // An empty array shows the toast, and the loop below adds
                                        // nothing, so the grid is then set to an empty adapter.
                                        if(array.length()==0){
                                            IOUtils.toastMessage(OfferListActivity.this, IOUtils.setLabels(context, "Result not found", device_language));
                                        }

                                        for (int i = 0; i < array.length(); i++) {

                                            listOffersSearch.add(gson.fromJson(array.getJSONObject(i).toString(), Offer.class));
                                        }

                                        // Only the search list is shown; listOffers is left as it
                                        // was for the clear icon to restore.
                                        mAdapter = new AdapterOffersList(OfferListActivity.this, listOffersSearch);
                                        mRecyclerView.setAdapter(mAdapter);

                                    } else {
                                        IOUtils.toastMessage(context, IOUtils.setLabels(context, "Result not found", device_language));
                                    }

                                    if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                                        progressDialog.dismiss();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                                        progressDialog.dismiss();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (!isFinishing() && progressDialog.isShowing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }


        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
