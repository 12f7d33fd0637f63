/*
 * Fetches the category groups from the server and lists them in a ListView through GroupAdapter.
 * onCreateView starts the request only when IOUtils reports a network; otherwise it shows an alert
 * and the list gets no adapter. getCategoryGroupList shows a progress dialog, queues a Volley GET,
 * and then attaches an adapter over the still-empty arrayList. The response listener later fills
 * that same list and refreshes the adapter. A server failure status, bad JSON or a network error
 * each dismiss the dialog.
 */
package com.bradetia.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.bradetia.CustomAdapter.GroupAdapter;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.CategoryGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EZHikeGroupFragment extends Fragment {
    private ProgressDialog dialog;
    private ListView mGroupList;
    private ArrayList<CategoryGroup> arrayList;
    private GroupAdapter groupAdapter;
    /**
     * group1 is reassigned to a new CategoryGroup on each loop pass, so entries already added to
     * the list are not changed.
     */
    CategoryGroup group,group1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ezhike_group_layout, container, false);
        mGroupList = (ListView) view.findViewById(R.id.groupCategory);
        // A fresh list is created each time the view is, so a recreated view does not repeat
        // entries from an earlier load.
        arrayList = new ArrayList<>();
        group = new CategoryGroup();

        if (IOUtils.isNetworkAvailable(getContext())) {

                getCategoryGroupList();


        } else {
            IOUtils.setNetworkAlertForActivityForTenat(getContext());
        }
        return view;
    }

    private void getCategoryGroupList() {
        dialog = IOUtils.getProgessDialog(getContext());
        dialog.show();
        String COMMON_API = Constants.BASE_URL + "api/v1/categories?tenant_id=2";
        // The RequestQueue comes from WebApis; this fragment does not stop it when the view is
        // destroyed.
        RequestQueue queue = WebApis.queue(getContext());
        System.out.println(COMMON_API + "@@@");
        Log.v("@@@Group", "" + COMMON_API);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, COMMON_API, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.v("@@@Group", "" + response);
                try {

                    // The status is compared as a string, so only the exact text "true" counts as
                    // success.
                    if (response.getString("status").equals("true")) {
                        JSONArray master_group=response.getJSONArray("master_groups");

                        // Each entry needs both group_id and group_name. A missing key throws
                        // JSONException, which leaves the entries parsed so far in arrayList but
                        // skips the refresh call.
                        for (int i = 0; i < master_group.length(); i++) {
                            JSONObject group_items=master_group.getJSONObject(i);
                            String group_id=group_items.getString("group_id");
                            String group_name=group_items.getString("group_name");
                            group1=new CategoryGroup();
                            group1.setGroup_id(group_id);
                            group1.setGroup_name(group_name);
                            arrayList.add(group1);
                        }

                        // The adapter is set by now because Volley delivers responses on the main
                        // thread, after getCategoryGroupList has already returned and built the
                        // adapter at its end.
                        groupAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }else{
                        Messages messages=new Messages();
                        // The server's message_code is handed to Messages for display.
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
                dialog.dismiss();
            }
        });
        // A 4000 ms timeout with zero retries and a backoff multiplier of 1 means a single attempt
        // that gives up after four seconds without a reply.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(4000, 0, 1));
        queue.add(jsonObjectRequest);
        groupAdapter = new GroupAdapter(getContext(), arrayList);
        groupAdapter.notifyDataSetChanged();
        mGroupList.setAdapter(groupAdapter);
    }

}
