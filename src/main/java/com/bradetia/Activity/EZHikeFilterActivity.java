/*
 * Lets the user tick trail groups, regions and facilities in three MultiSpinners and asks the
 * server for the matching trails, which go back to the caller as the activity result. The choice
 * lists are static, so they and their ticks outlive this screen: onCreate fetches them from the
 * categories call only when all three are empty, and otherwise reuses them. Every load path,
 * including offline and failed ones, ends in setSpinners, so the spinners are always set up. Apply
 * gathers the ticked ids with selectedIds, posts them together with device details, and on a true
 * status finishes with RESULT_OK and a "FilterResult" Locality extra.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.MultiSpinner;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.FilterOption;
import com.bradetia.pojo.Locality;
import com.bradetia.pojo.MasterFacilities;
import com.bradetia.pojo.MasterGroups;
import com.bradetia.pojo.MasterRegions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZHikeFilterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The groups, regions and facilities to choose from, loaded once from the categories call and
     * kept while the app runs, so the ticks stay; MultiSpinner lists them and ticks them.
     */
    public static ArrayList<MasterGroups> arrayListGroups = new ArrayList<>();
    public static ArrayList<MasterRegions> arrayListRegions = new ArrayList<>();
    public static ArrayList<MasterFacilities> arrayListFacilities = new ArrayList<>();

    private String device_language;
    /**
     * The platform's Settings.Secure.ANDROID_ID, sent as user_device_id in the filter request.
     */
    private String android_id;
    private IOUtils ioUtils;
    private TextView txtheadername;
    private ImageView imgBack, imghome;
    private MultiSpinner mSpinnerGroups, mSpinnerRegions, mSpinnerFacilities;
    private Button mBtnApply;
    /**
     * Shared by both requests; each request replaces it with a new dialog, and hideProgress
     * dismisses whichever one is current.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_filter_layout);

        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(this);
        android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        mSpinnerGroups = (MultiSpinner) findViewById(R.id.spinnerGroups);
        mSpinnerRegions = (MultiSpinner) findViewById(R.id.spinnerRegions);
        mSpinnerFacilities = (MultiSpinner) findViewById(R.id.spinnerFacilities);
        mBtnApply = (Button) findViewById(R.id.btnApplyFilter);

        txtheadername.setText(IOUtils.capitalize(IOUtils.setLabels(this, "Filter", device_language)));
        mBtnApply.setText(IOUtils.setLabels(this, "Apply", device_language));

        imgBack.setOnClickListener(this);
        imghome.setOnClickListener(this);
        mBtnApply.setOnClickListener(this);

        // Fetches only when all three lists are empty. If a previous reply filled groups but no
        // regions, nothing is fetched again and the empty regions list stays as it is.
        if (arrayListGroups.size() == 0 && arrayListRegions.size() == 0 && arrayListFacilities.size() == 0) {
            if (IOUtils.isNetworkAvailable(this)) {
                getFilterLists();
            } else {
                // Offline with empty lists, the spinners are still set up, just with nothing to
                // tick.
                IOUtils.setNetworkAlertForActivityForTenat(this);
                setSpinners();
            }
        } else {
            setSpinners();
        }
    }

    private void setSpinners() {
        // The spinners write each tick straight into the lists above.
        MultiSpinner.MultiSpinnerListener listener = new MultiSpinner.MultiSpinnerListener() {
            @Override
            public void onItemsSelected(boolean[] selected) {
            }
        };
        // Each spinner gets its title from a string resource and a key naming the list it works
        // on; the items argument is passed as null here.
        mSpinnerGroups.setItems(null, getString(R.string.Groups), listener, "groups");
        mSpinnerRegions.setItems(null, getString(R.string.region_ezhike), listener, "regions");
        mSpinnerFacilities.setItems(null, getString(R.string.Facilities), listener, "facilities");
    }

    /**
     * Fills the lists from the categories call: master_groups {group_id, group_name},
     * master_regions {region_id, region_name} and master_facilities {facility_id, facility_name}.
     */
    private void getFilterLists() {
        // The dialog is shown before the request is queued, and both listeners close it through
        // hideProgress.
        dialog = IOUtils.getProgessDialog(this);
        dialog.show();
        // The tenant is fixed in this query string instead of coming from ioUtils.getTenant().
        String url = Constants.BASE_URL + "api/v1/categories?tenant_id=2";
        RequestQueue queue = WebApis.queue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The status is compared as text. Android's getString turns a boolean true
                    // into "true", so a JSON true and a JSON "true" both pass.
                    if (response.getString("status").equals("true")) {
                        // The lists are cleared before refilling so that repeated loads don't
                        // duplicate entries. A JSONException partway through leaves them partly
                        // filled: entries parsed before the failing one stay.
                        arrayListGroups.clear();
                        arrayListRegions.clear();
                        arrayListFacilities.clear();
                        // optJSONArray returns null when the key is missing or is not an array,
                        // and the loop condition then skips that list.
                        JSONArray groups = response.optJSONArray("master_groups");
                        for (int i = 0; groups != null && i < groups.length(); i++) {
                            arrayListGroups.add(option(new MasterGroups(), groups.getJSONObject(i), "group_id", "group_name"));
                        }
                        JSONArray regions = response.optJSONArray("master_regions");
                        for (int i = 0; regions != null && i < regions.length(); i++) {
                            arrayListRegions.add(option(new MasterRegions(), regions.getJSONObject(i), "region_id", "region_name"));
                        }
                        JSONArray facilities = response.optJSONArray("master_facilities");
                        for (int i = 0; facilities != null && i < facilities.length(); i++) {
                            arrayListFacilities.add(option(new MasterFacilities(), facilities.getJSONObject(i), "facility_id", "facility_name"));
                        }
                    } else {
                        Messages messages = new Messages();
                        messages.show(EZHikeFilterActivity.this, response.getString("message_code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a JSONException, so the spinners still show whatever was
                // parsed.
                setSpinners();
                hideProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                setSpinners();
                hideProgress();
            }
        });
        // The request times out after 4000 ms with zero retries, so the backoff multiplier of 1
        // never comes into play.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, 1));
        queue.add(jsonObjectRequest);
    }

    /**
     * Asks the trail list call for the trails of the ticked groups, regions and facilities (each
     * sent as an array of ids, left out when none is ticked) and hands them back as "FilterResult".
     */
    private void getFilteredTrails() {
        // The body looks like {"user":{relay_id, user_device_id, user_device_type},
        // "group_id":[...], ...}. For example, with groups 3 and 5 ticked and nothing else, only
        // "user" and "group_id" are sent.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectTwo = new JSONObject();
        try {
            jsonObjectTwo.put("relay_id", ioUtils.getFCMId());
            jsonObjectTwo.put("user_device_id", android_id);
            jsonObjectTwo.put("user_device_type", "Android");
            jsonObject.put("user", jsonObjectTwo);
            JSONArray groupIds = selectedIds(arrayListGroups);
            JSONArray regionIds = selectedIds(arrayListRegions);
            JSONArray facilityIds = selectedIds(arrayListFacilities);
            if (groupIds.length() > 0) jsonObject.put("group_id", groupIds);
            if (regionIds.length() > 0) jsonObject.put("region_id", regionIds);
            if (facilityIds.length() > 0) jsonObject.put("facility_id", facilityIds);
        } catch (JSONException e) {
            // If a put fails, the request is still sent with whatever had been built by then.
            e.printStackTrace();
        }

        dialog = IOUtils.getProgessDialog(this);
        dialog.show();
        String url = Constants.BASE_URL + "api/v1/trails/get_trails_by_category?tenant_id=2";
        Log.e("@@@", "@@@###" + jsonObject);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(
                Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new GsonBuilder().create();
                        // Gson maps the whole reply onto Locality. A false status shows the
                        // server's message and keeps this screen open.
                        Locality locality = gson.fromJson(response.toString(), Locality.class);
                        hideProgress();
                        if (locality.isStatus()) {
                            Intent intent = new Intent();
                            intent.putExtra("FilterResult", locality);
                            // The caller gets the trails through its result callback, and this
                            // screen closes only on success.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Messages messages = new Messages();
                            messages.show(EZHikeFilterActivity.this, locality.getMessage_code());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                hideProgress();
            }
        }) {
            // Every filter request carries these two headers, a JSON content type and an
            // Authorization bearer value.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Bearer xxxx");
                return headers;
            }
        };
        // The request times out after 5000 ms, with no retries.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        queue.add(objectRequest);
    }

    /** Fills a filter choice from its entry in the categories reply. */
    private static <T extends FilterOption> T option(T option, JSONObject entry, String idKey, String nameKey) throws JSONException {
        // getString throws when a key is missing, which ends the parse loop in getFilterLists for
        // that entry and for every later one in all three lists.
        option.setId(entry.getString(idKey));
        option.setName(entry.getString(nameKey));
        return option;
    }

    /** The ids of the ticked choices. */
    private static JSONArray selectedIds(ArrayList<? extends FilterOption> options) {
        JSONArray ids = new JSONArray();
        for (FilterOption option : options) {
            // The ids keep the order of the list. When nothing is ticked the array is empty, and
            // getFilteredTrails then leaves that key out.
            if (option.is_selected()) ids.put(option.getId());
        }
        return ids;
    }

    private void hideProgress() {
        // Dismissing only while the activity isn't finishing and the dialog is up avoids touching
        // a window that is already going away.
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Apply sends a request only when the network is available; otherwise it shows the tenant
        // network alert.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imghome:
                Intent i = new Intent(EZHikeFilterActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
                break;
            case R.id.btnApplyFilter:
                if (IOUtils.isNetworkAvailable(this)) {
                    getFilteredTrails();
                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(this);
                }
                break;
            default:
                break;
        }
    }
}
