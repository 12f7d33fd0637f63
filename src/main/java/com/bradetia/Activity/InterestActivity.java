/*
 * Lets a user choose categories and brands of interest from lists fetched for the current tenant
 * and language, then posts the chosen ids. onCreate starts interest(), whose response becomes
 * interestPojo and an InterestAdaper in "Category" mode. The tab buttons and the Next button
 * replace that adapter with a new one in "Category" or "Brand" mode. Row binding and checkbox
 * clicks fill the activity's master_category_ids and master_brand_ids lists and switch the bottom
 * button between the "Next" and "Save" labels. In "Save" mode the button runs createJSONObject,
 * which feeds saveInterest; a successful post, like Skip, opens HomePageActivity_Asker. The search
 * view filters whichever adapter is current.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.pojo.InterestPojo;
import com.bradetia.pojo.Master_brands;
import com.bradetia.pojo.Master_categegories;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants is what lets INTERST_URL and URL_SAVE_INTEREST be used unqualified below.
 */
public class InterestActivity extends AppCompatActivity implements Constants{

    private RecyclerView rvCities;
    private Button mBtnCategory,mBtnBrand,mBtnSave;
    private IOUtils ioUtils;
    private ProgressDialog dialog;
    private InterestPojo interestPojo;
    /**
     * The adapter currently attached to rvCities. It is replaced on every tab switch, so search
     * filtering always acts on the list that is on screen.
     */
    private InterestAdaper interestAdaper;
    private final Context context=this;
    /**
     * Only one of these is visible at a time; setPath shows the one that matches the adapter's
     * mode.
     */
    private CheckBox checkBoxSelectAll,checkBoxSelectAllBrand;
    private MaterialSearchView searchView;

    /**
     * Ids the user has chosen, shared with the adapter: binding adds selected items, checkbox
     * clicks add or remove ids, and select-all clears and refills them. createJSONObject sends
     * them as they stand.
     */
    private ArrayList<String> master_category_ids,master_brand_ids;
    /**
     * Set by getItemCount: false while a Category adapter is counted, true for a Brand adapter.
     * The Next button reads it to choose between moving on to brands and leaving.
     */
    private boolean homePass;

    TextView txtSelectAll;
    private String device_language;
    private RequestQueue requestQueue;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        ioUtils=new IOUtils(context);
        device_language=IOUtils.getShrSelectLanguage();
        if (IOUtils.isNetworkAvailable(context))
        {
            // The request is queued before the id lists and views below are assigned. Volley
            // delivers its response on the main thread, so the callback cannot run until onCreate
            // has returned and those fields exist.
            interest(new JSONObject());
        }
        else {
            // Without a network nothing is loaded, so interestPojo stays null and the tab buttons
            // stay unclickable.
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
        master_category_ids=new ArrayList<>();
        master_brand_ids=new ArrayList<>();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(IOUtils.setLabels(context,"Interest",device_language));


        device_language=IOUtils.getShrSelectLanguage();

        rvCities=(RecyclerView) findViewById(R.id.rvCities);
        rvCities.setLayoutManager(new LinearLayoutManager(context));

        mBtnSave=(Button)findViewById(R.id.btnSave);
        txtSelectAll=(TextView)findViewById(R.id.txtSelectAll);
        Button mBtnSkip=(Button)findViewById(R.id.btnSkip);
        mBtnCategory=(Button)findViewById(R.id.btnCategory);
        mBtnBrand=(Button)findViewById(R.id.btnBrand);
        checkBoxSelectAll=(CheckBox)findViewById(R.id.checkBoxSelectAll);
        checkBoxSelectAllBrand=(CheckBox)findViewById(R.id.checkBoxSelectAllBrand);

        mBtnCategory.setText(IOUtils.setLabels(context,"Category",device_language));
        mBtnBrand.setText(IOUtils.setLabels(context,"Brand",device_language));
        mBtnSave.setText(IOUtils.setLabels(context,"Next",device_language));
        txtSelectAll.setText(IOUtils.setLabels(context,"Select All",device_language));

        // Kept unclickable until interest() succeeds. Building an adapter calls setPath, which
        // reads lists from interestPojo and would throw a NullPointerException while it is still
        // null.
        mBtnCategory.setClickable(false);
        mBtnBrand.setClickable(false);

        // Callers pass "skip_hide" as true to remove the Skip option.
        if (getIntent().getBooleanExtra("skip_hide",false))
            mBtnSkip.setVisibility(View.GONE);


        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's mode is held only in its text. The label is compared with the same
                // localized "Next" it was set to, so both must come from setLabels with the same
                // key and language; any other text is treated as "Save".
                if (mBtnSave.getText().toString().equals(IOUtils.setLabels(context,"Next",device_language)))
                {
                    // "Next" on the brand list leaves; on the category list it moves on to brands
                    if (homePass)
                    {
                        Intent i = new Intent(context, HomePageActivity_Asker.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                    else
                    {
                        mBtnBrand.setBackgroundColor(getResources().getColor(R.color.white));
                        mBtnBrand.setTextColor(getResources().getColor(R.color.backgroundblue));
                        mBtnCategory.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mBtnCategory.setTextColor(getResources().getColor(R.color.white));
                        interestAdaper = new InterestAdaper(interestPojo, "Brand");
                        rvCities.setAdapter(interestAdaper);
                    }
                }
                else
                {
                    if (IOUtils.isNetworkAvailable(context)) {
                        // Reached only when the label reads "Save", which only the brand rows set,
                        // and only once either id list is non-empty.
                        createJSONObject();
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }
                }
            }
        });

        mBtnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home page and finishes this screen without saving anything.
                Intent i = new Intent(context, HomePageActivity_Asker.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        mBtnCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The selected tab is drawn white with blue text and the other tab blue with white
                // text; the same swap is repeated wherever the mode changes.
                mBtnCategory.setBackgroundColor(getResources().getColor(R.color.white));
                mBtnCategory.setTextColor(getResources().getColor(R.color.backgroundblue));
                mBtnBrand.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                mBtnBrand.setTextColor(getResources().getColor(R.color.white));
                // A fresh adapter always starts from the full category list, so search text typed
                // earlier is not reapplied.
                rvCities.setAdapter(interestAdaper=new InterestAdaper(interestPojo,"Category"));
            }
        });
        mBtnBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mBtnBrand.setBackgroundColor(getResources().getColor(R.color.white));
                mBtnBrand.setTextColor(getResources().getColor(R.color.backgroundblue));
                mBtnCategory.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                mBtnCategory.setTextColor(getResources().getColor(R.color.white));
                interestAdaper = new InterestAdaper(interestPojo, "Brand");
                rvCities.setAdapter(interestAdaper);
            }
        });
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setHint(IOUtils.setLabels(context,"search",device_language));
        // Both callbacks filter the current adapter, on every keystroke and on submit. The null
        // check covers typing before interest() has created an adapter.
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(interestAdaper != null && query != null){
                    interestAdaper.filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(interestAdaper != null && newText != null){
                    interestAdaper.filter(newText);
                }
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                searchView.setHint(IOUtils.setLabels(context,"search",device_language));
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.dashboard, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Binds the search view to the action_search item so that tapping the item opens the
        // search bar. This relies on searchView, which onCreate assigns before the menu is
        // created.
        searchView.setMenuItem(item);

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow behaves like the back key, so it also closes an open search
                // first; super is still called afterwards.
                onBackPressed();
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // With the search bar open, back only closes it; a second back leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }

    private void interest(JSONObject jsonObject)
    {
        // A new progress dialog is shown for each request and kept in the shared dialog field,
        // which every response path below dismisses.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        // A GET request whose URL is INTERST_URL followed by the tenant id and a language_code
        // parameter. The JSON body argument is the empty object passed from onCreate.
        JsonObjectRequestWithHeader objectRequest=new JsonObjectRequestWithHeader(Request.Method.GET, INTERST_URL+ioUtils.getTenant().getTenant_id()+"&language_code="+IOUtils.getShrSelectLanguage(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.v("@@@@@",INTERST_URL+ioUtils.getTenant().getTenant_id()+"&language_code="+IOUtils.getShrSelectLanguage());
                Log.v("@@@@@",o.toString());
                try {
                    JSONObject jsonObject=new JSONObject(o.toString());
                    // The body must hold a boolean "status". When it is true, its "response"
                    // object is mapped by Gson into InterestPojo; otherwise "message_code" is
                    // handed to Messages for display.
                    if (jsonObject.getBoolean("status"))
                    {
                        Gson gson=new Gson();
                        interestPojo=gson.fromJson(jsonObject.getJSONObject("response").toString(),InterestPojo.class);
                        for (Master_categegories category : interestPojo.getMaster_categegories())
                            if (category.is_selected() && !master_category_ids.contains(category.getCategory_id()))
                                master_category_ids.add(category.getCategory_id());
                        for (Master_brands brand : interestPojo.getMaster_brands())
                            if (brand.is_selected() && !master_brand_ids.contains(brand.getBrand_id()))
                                master_brand_ids.add(brand.getBrand_id());
                        // A successful load always opens on the Category list, with the Category
                        // tab highlighted and both tabs made clickable.
                        rvCities.setAdapter(interestAdaper=new InterestAdaper(interestPojo,"Category"));
                        mBtnCategory.setBackgroundColor(getResources().getColor(R.color.white));
                        mBtnCategory.setTextColor(getResources().getColor(R.color.backgroundblue));
                        mBtnBrand.setBackgroundColor(getResources().getColor(R.color.backgroundblue));
                        mBtnBrand.setTextColor(getResources().getColor(R.color.white));
                        mBtnCategory.setClickable(true);
                        mBtnBrand.setClickable(true);

                        // Every exit path dismisses the dialog, guarded so it is not touched once
                        // the activity is finishing or the dialog is gone.
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    else
                    {
                        Messages messages=new Messages();
                        messages.show(context,jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key only closes the dialog; the list stays
                    // empty and the tabs stay unclickable.
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network and HTTP errors are only logged, and nothing retries the load.
                Log.e("Response", volleyError.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the stored token as its Authorization header.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }

        };
        int socketTimeout = 30000;//30 seconds
        // A 30-second timeout with zero retries, so a slow server fails once and is not asked
        // again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // All calls share one RequestQueue, stopped in onDestroy.
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    private void createJSONObject()
    {
        // Builds the body {"user_interest": {"master_category_ids": [...], "master_brand_ids":
        // [...]}} from the two shared lists. An empty list becomes an empty array.
        JSONObject jsonObject=new JSONObject();
        JSONObject object=new JSONObject();

        // drop duplicate brand ids
        HashSet hs = new HashSet();
        // Passing the ids through a HashSet keeps one of each but loses their order. Both id lists
        // are filled with contains checks, so this step only reorders the brand ids.
        hs.addAll(master_brand_ids);
        master_brand_ids.clear();
        master_brand_ids.addAll(hs);

        Log.v("Save_Count",master_category_ids.size()+"  "+master_brand_ids.size()+"");

        JSONArray masterCategoryids=new JSONArray(master_category_ids);
        JSONArray masterBrandids=new JSONArray(master_brand_ids);
        try {
            object.put("master_category_ids",masterCategoryids);
            object.put("master_brand_ids",masterBrandids);
            jsonObject.put("user_interest",object);
            Log.v("JsonObject",jsonObject.toString());
            // A JSONException while building the body stops here, and nothing is sent.
            saveInterest(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void saveInterest(final JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        // POSTs to URL_SAVE_INTEREST plus the tenant id, with the body built by createJSONObject;
        // the headers and timeout match interest().
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, URL_SAVE_INTEREST+ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                Log.v("Response",URL_SAVE_INTEREST+ioUtils.getTenant().getTenant_id());
                Log.v("Response",jsonObject.toString());
                Log.v("Response",o.toString());
                try {
                    JSONObject jsonObject=new JSONObject(o.toString());
                    // On success the home page starts in a new task that replaces the current one,
                    // and this activity finishes. On a false status the server's message_code is
                    // shown and the user stays on the list.
                    if (jsonObject.getBoolean("status"))
                    {
                        Intent i = new Intent(context, HomePageActivity_Asker.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                    else
                    {
                        Messages messages=new Messages();
                        messages.show(context,jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("Response", volleyError.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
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
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Shows either categories or brands from one InterestPojo, chosen by path, and keeps the
     * activity's id lists and bottom button in step with the checkboxes. listCategory and
     * listBrands are the lists currently displayed, which filter can narrow.
     */
    public class InterestAdaper extends RecyclerView.Adapter<InterestAdaper.ViewHolder> {

        private ArrayList<Master_categegories> listCategory;
        private ArrayList<Master_brands> listBrands;
        private InterestPojo interestPojos;
        private String path;
        private boolean onBind;

        /**
         * A path of "Category" selects categories and any other value selects brands. A null path
         * skips setPath and leaves both lists unset.
         */
        InterestAdaper(InterestPojo interestPojo, String path)
        {
            Log.v("Test","In constructor");
            this.interestPojos = interestPojo;
            this.path = path;
            if (path != null)
                setPath(path);
        }
        public InterestAdaper()
        {

        }

        /**
         * Points the list for the given mode at the pojo's full list and shows the matching
         * select-all checkbox. interestPojos must be non-null here.
         */
        public void setPath(String path)
        {
            this.path = path;
            if (path.equals("Category"))
            {
                checkBoxSelectAll.setVisibility(View.VISIBLE);
                checkBoxSelectAllBrand.setVisibility(View.GONE);
                listCategory = interestPojos.getMaster_categegories();

                for (int i = 0; i< listCategory.size(); i++)
                {


                    if(listCategory.get(i).is_selected()==false)
                        break;
                }
            }

            else {
                checkBoxSelectAll.setVisibility(View.GONE);
                checkBoxSelectAllBrand.setVisibility(View.VISIBLE);
                listBrands = interestPojos.getMaster_brands();

                for (int i = 0; i< listBrands.size(); i++)
                {
                    if(listBrands.get(i).is_selected()==false)
                        break;
                    Log.v("#######3",interestPojos.getMaster_brands().get(i).getBrand_name()+"");
                }
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from interest_list_row without being attached to the parent, as
            // RecyclerView requires.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.interest_list_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Rows alternate colours by position: rows 0, 2 and 4 use DarkBlueColor, and rows 1, 3
            // and 5 use light_blue.
            if (position % 2 == 0){
                holder.mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.DarkBlueColor));

            } else {
                holder.mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            }

            if (path.equals("Category"))
            {

                final Master_categegories category= listCategory.get(position);
                holder.tvName.setText(category.getCategory_name());

                Log.v("########",category.getCategory_name()+"");
                Log.v("########",category.is_selected()+"");
                // Selected categories are recorded here as well, with contains preventing a second
                // copy. Ids the server marked as selected are also collected when the lists load.
                if (category.is_selected())
                {
                    if (!master_category_ids.contains(category.getCategory_id()))
                        master_category_ids.add(category.getCategory_id());
                    // The checkbox state is set on every bind because row views are reused.
                    holder.mCheckBox.setChecked(category.is_selected());
                }
                else
                {
                    // An unselected category shows its lastChecked flag instead.
                    holder.mCheckBox.setChecked(category.isLastChecked());
                }




                // The select-all listener is reattached on each bind. Every copy acts on the same
                // adapter, so whichever row was bound last makes no difference.
                checkBoxSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (path.equals("Category"))
                        {
                            // Select-all applies only to listCategory, which after a search holds
                            // just the matching categories. Brand ids are left as they are.
                            if (checkBoxSelectAll.isChecked())
                            {
                                master_category_ids.clear();
                                for (int i = 0; i< listCategory.size(); i++)
                                {
                                    listCategory.get(i).setIs_selected(true);
                                    listCategory.get(i).setLastChecked(true);
                                    master_category_ids.add(listCategory.get(i).getCategory_id());
                                }
                            }
                            else
                            {
                                for (int i=0;i<listCategory.size();i++)
                                {
                                    listCategory.get(i).setIs_selected(false);
                                    listCategory.get(i).setLastChecked(false);
                                }
                                master_category_ids.clear();
                            }
                            // Rebinds all rows so their checkboxes and the id list reflect the new
                            // flags.
                            notifyDataSetChanged();
                        }
                    }
                });



                holder.mCheckBox.setTag(position);
                // This second setTag replaces the first, so the tag holds the category object.
                holder.mCheckBox.setTag(category);
                holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        Master_categegories contact1 = (Master_categegories) cb.getTag();
                        // position is the value captured when the row was bound; both flags of
                        // that entry follow the checkbox.
                        listCategory.get(position).setIs_selected(cb.isChecked());
                        listCategory.get(position).setLastChecked(cb.isChecked());
                        if (cb.isChecked()) {
                            if (!master_category_ids.contains(category.getCategory_id()))
                                master_category_ids.add(category.getCategory_id());
                            for (int i=0;i<listCategory.size();i++)
                            {
                                if(listCategory.get(i).is_selected()) {
                                    Log.v("CATEGORY", listCategory.get(i).getCategory_name() + "\n");
                                } else {
                                    break;
                                }
                            }
                        } else {
                            // Unchecking removes the id and rebinds; checking does not rebind.
                            master_category_ids.remove(category.getCategory_id());
                            notifyDataSetChanged();
                        }
                        // Category clicks only reset the label to "Next" when both lists are
                        // empty. Changing it to "Save" happens only in the brand branch.
                        if (master_category_ids.size() <= 0 && master_brand_ids.size() <= 0) {
                            mBtnSave.setText(IOUtils.setLabels(context,"Next",device_language));
                        }
                        Log.v("Arraylist_Check", TextUtils.join(",", master_category_ids));
                        Log.v("Count_check", master_category_ids.size() + "  " + listCategory.size());
                    }
                });
            }

            else
            {
                // Evaluated for each bound brand row. With category ids ["3"] and no brand ids the
                // label becomes "Save"; with both lists empty it returns to "Next".
                if (master_brand_ids.size() <= 0 && master_category_ids.size() <= 0) {
                    mBtnSave.setText(IOUtils.setLabels(context,"Next",device_language));
                } else {
                    mBtnSave.setText(IOUtils.setLabels(context,"Save",device_language));
                }
                final Master_brands brands = listBrands.get(position);
                holder.tvName.setText(brands.getBrand_name());

                Log.v("########",brands.getBrand_name()+"");
                Log.v("########",brands.is_selected()+"");
                if (brands.is_selected())
                {


                    Log.v("######## name",brands.getBrand_name()+"");

                    // The contains check keeps a rebind of a selected brand from appending its id
                    // again.
                    if (!master_brand_ids.contains(brands.getBrand_id()))
                        master_brand_ids.add(brands.getBrand_id());

                    holder.mCheckBox.setChecked(brands.is_selected());



                }
                else
                {

                    // Reused row views need an explicit state, so an unselected brand shows its
                    // lastChecked flag.
                    holder.mCheckBox.setChecked(brands.isLastChecked());
                }


                checkBoxSelectAllBrand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.v("LISTBRAND",listBrands.size()+"");
                        // Like the category select-all, this acts only on the possibly filtered
                        // listBrands. The rebind that follows finds those ids already present.
                        if (checkBoxSelectAllBrand.isChecked())
                        {
                            master_brand_ids.clear();

                            for (int i = 0; i< listBrands.size(); i++)
                            {
                                listBrands.get(i).setIs_selected(true);
                                listBrands.get(i).setLastChecked(true);
                                Log.v("LISTBRAND",i+"");
                                master_brand_ids.add(listBrands.get(i).getBrand_id());
                                Log.v("LISTBRAND",master_brand_ids.size()+"");

                            }

                        }
                        else
                        {
                            for (int i=0;i<listBrands.size();i++)
                            {
                                listBrands.get(i).setIs_selected(false);
                                listBrands.get(i).setLastChecked(false);
                            }
                            master_brand_ids.clear();

                        }
                        notifyDataSetChanged();
                    }
                });






                holder.mCheckBox.setTag(brands);
                holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CheckBox cb = (CheckBox) view;
                        // The tag is the Master_brands object bound to this row. Its lastChecked
                        // is set, and the entry at the captured position is updated as well.
                        Master_brands contact1 = (Master_brands) cb.getTag();

                        contact1.setLastChecked(cb.isChecked());
                        listBrands.get(position).setIs_selected(cb.isChecked());
                        listBrands.get(position).setLastChecked(cb.isChecked());
                        if (cb.isChecked()) {

                            // A checked brand is added here only if its id is not already present.
                            if (!master_brand_ids.contains(contact1.getBrand_id()))
                                master_brand_ids.add(contact1.getBrand_id());
                            for (int i = 0; i < listBrands.size(); i++) {
                                if (!listBrands.get(i).is_selected()) {
                                    break;
                                }
                            }
                        } else {
                            master_brand_ids.remove(contact1.getBrand_id());
                        }
                        // Same labelling rule as at bind time, applied immediately after the
                        // click.
                        if (master_brand_ids.size() <= 0 && master_category_ids.size() <= 0) {
                            mBtnSave.setText(IOUtils.setLabels(context,"Next",device_language));
                        } else {
                            mBtnSave.setText(IOUtils.setLabels(context,"Save",device_language));
                        }


                        // The rebind leads to getItemCount, which re-sorts the list, so a newly
                        // checked brand moves up among the selected brands at the top.
                        notifyDataSetChanged();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // This log reads both pojo lists, so both getters must return non-null lists even in
            // Category mode.
            Log.v("Test","In count"+interestPojos.getMaster_categegories().size()+" "+interestPojos.getMaster_brands().size());
            // RecyclerView may call this many times, so the brand list is re-sorted on each call,
            // not only when the data changes.
            int size;
            // homePass tells the "Next" button whether the brand list is showing
            if (path.equals("Category")) {
                homePass = false;
                size = listCategory.size();
            } else {
                homePass = true;
                // selected brands first, then by name
                Collections.sort(listBrands, new Comparator<Master_brands>() {
                    @Override
                    public int compare(Master_brands abc1, Master_brands abc2) {
                        // Note the swap: b1 belongs to abc2. For A, an unselected "Apple", and B,
                        // a selected "Zeta", compare(A, B) sees b1 true and b2 false and returns
                        // 1, so B sorts before A.
                        boolean b1 = abc2.is_selected();
                        boolean b2 = abc1.is_selected();

                        if (b1 && !b2)
                            return 1;
                        else if (!b1 && b2)
                            return -1;
                        else {
                            // Ties fall back to String.compareTo, which is case-sensitive, so
                            // "Zeta" sorts before "apple". getBrand_name must not return null
                            // here.
                            return abc1.getBrand_name().compareTo(abc2.getBrand_name());
                        }
                    }
                });
                size = listBrands.size();
            }
            return size;
        }

        public void filter(String charText) {

            // An empty query restores the pojo's full list for the current mode. Only the current
            // mode's list is ever changed.
            if (charText.isEmpty())
            {
                if (path.equals("Category"))
                     listCategory = interestPojos.getMaster_categegories();
                else
                    listBrands = interestPojos.getMaster_brands();
            }
            else {
                // The query and names are lowercased with the default locale and matched as
                // substrings, so "ap" keeps both "Apple" and "Grape".
                charText = charText.toLowerCase();
                if (path.equals("Category"))
                {

                   ArrayList<Master_categegories> listCategorySearch = new ArrayList<>();
                    for (Master_categegories item : interestPojos.getMaster_categegories()) {
                        if (item.getCategory_name().toLowerCase().contains(charText)) {
                            listCategorySearch.add(item);
                        }
                    }
                    listCategory = listCategorySearch;
                }
                else
                {
                    ArrayList<Master_brands> listBrandsSearch = new ArrayList<>();
                    for (Master_brands item : interestPojos.getMaster_brands()) {
                        if (item.getBrand_name().toLowerCase().contains(charText)) {
                            listBrandsSearch.add(item);
                        }
                    }
                    listBrands = listBrandsSearch;
                }

            }
            notifyDataSetChanged();
        }

        /**
         * Holds the row's name text, its checkbox and the coloured container from
         * interest_list_row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            final TextView tvName;
            final CheckBox mCheckBox;
            final LinearLayout mlinBorder;

            ViewHolder(View v) {
                super(v);
                tvName = (TextView) v.findViewById(R.id.txtInterest);
                mCheckBox=(CheckBox)v.findViewById(R.id.checkBox);
                mlinBorder=(LinearLayout)v.findViewById(R.id.linBorder);
            }
        }
    }

}
