/*
 * Fetches the category regions from the same categories URL the group list uses and shows them
 * through RegionAdapter, whose rows open the region screen. The flow matches the group fragment: a
 * network check in onCreateView, a progress dialog, a Volley GET, and an adapter over an empty
 * list that the response listener fills and refreshes. Unlike the group fragment, this one owns
 * its RequestQueue. It creates the queue on first use and stops it in onDestroyView.
 */
package com.bradetia.Fragment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bradetia.CustomAdapter.RegionAdapter;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.pojo.CategoryRegion;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZHikeRegionFragment extends Fragment implements Constants {

    private ListView mRegionList;
    private ArrayList<CategoryRegion> arrayList;
    private RegionAdapter regionAdapter;
    CategoryRegion region,region1;
    private ProgressDialog dialog;
    private RequestQueue queue;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ezhike_region_layout, container, false);
        view.setBackgroundColor(Color.WHITE);
        arrayList = new ArrayList<>();
        mRegionList = (ListView) view.findViewById(R.id.groupRegion);
        arrayList = new ArrayList<>();
        region =new CategoryRegion();

        if (IOUtils.isNetworkAvailable(getContext())) {
            getCategoryRegionList();
        }else {
            IOUtils.setNetworkAlertForActivityForTenat(getContext());
        }

        return view;
    }

    private void getCategoryRegionList() {
        dialog = IOUtils.getProgessDialog(getContext());
        dialog.show();
        String COMMON_API = Constants.BASE_URL + "api/v1/categories?tenant_id=2";
        // The queue is reused across calls within one view. It is null again after onDestroyView,
        // so a recreated view builds a new one.
        if (queue == null) {
            queue = Volley.newRequestQueue(getContext());
        }
        System.out.println(COMMON_API + "@@@");
        Log.v("@@@Region", "" + COMMON_API);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, COMMON_API, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                Log.v("@@@Region", "" + response);
                // Only the exact string "true" counts as success; any other status goes to the
                // message path.
                if (response.getString("status").equals("true")) {
                    // The same response shape that the group list reads master_groups from carries
                    // the regions under master_regions.
                    JSONArray master_group=response.getJSONArray("master_regions");

                    // Each entry needs both region_id and region_name. A missing key throws
                    // JSONException, which keeps the regions added so far in arrayList but skips
                    // notifyDataSetChanged.
                    for (int i = 0; i <master_group.length(); i++) {
                        JSONObject group_items=master_group.getJSONObject(i);
                        String region_id=group_items.getString("region_id");
                        String region_name=group_items.getString("region_name");
                        region1=new CategoryRegion();
                        region1.setRegion_id(region_id);
                        region1.setRegion_name(region_name);
                        arrayList.add(region1);
                    }

                    regionAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }else{
                    Messages messages=new Messages();
                    // The server's message_code is passed to Messages for display, and the list
                    // stays empty.
                    messages.show(getContext(), response.getString("message_code"));
                    dialog.dismiss();
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and the dialog is closed, and the list keeps whatever
                // it held.
                Log.e("@@@Region", "" + error);
                dialog.dismiss();
            }
        });
        // One attempt with a four-second timeout and no retries; the multiplier of 1 leaves the
        // timeout unchanged.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, 1));
        queue.add(jsonObjectRequest);
        // The adapter is built after queuing but before any response can be delivered on the main
        // thread, so the listener's notifyDataSetChanged finds it set.
        regionAdapter = new RegionAdapter(getContext(), arrayList);
        regionAdapter.notifyDataSetChanged();
       mRegionList.setAdapter(regionAdapter);
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatcher threads when the view goes away. Clearing the
        // field makes getCategoryRegionList create a fresh queue next time.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroyView();
    }


}
