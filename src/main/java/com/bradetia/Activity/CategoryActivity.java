/*
 * Fetches the tenant's master categories in the selected language and shows them in a list.
 * onCreate starts a single request through interest when the network is available and a tenant is
 * stored. The response listener fills master_categegories and attaches a CustomCategoryListView
 * adapter, and the back and home buttons leave the screen. Implementing Constants gives
 * unqualified access to INTERST_URL.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.bradetia.CustomAdapter.CustomCategoryListView;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.pojo.Master_categegories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity implements Constants {
    private ListView mListCategory;
    /**
     * Filled only by the response listener, and interest runs once per onCreate, so entries are
     * not added twice.
     */
    private ArrayList<Master_categegories> master_categegories;
    private ImageView imgBack, imghome;

    private final Context context = this;
    private IOUtils ioUtils;
    /**
     * Shared between interest and its listeners, which close it on success, on a JSON failure and
     * on a network error alike.
     */
    private ProgressDialog dialog;
    private TextView txtheadername;
    private String device_language;
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imghome = (ImageView) findViewById(R.id.imghome);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        mListCategory = (ListView) findViewById(R.id.listCategory);
        master_categegories = new ArrayList<>();
        Master_categegories categegories = new Master_categegories();

        if (IOUtils.isNetworkAvailable(context)) {
            // Without a stored tenant no request is made and the list stays empty; any exception
            // thrown while starting the request is only printed.
            if (ioUtils.getTenant() != null) {
                try {
                    interest(new JSONObject());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }

        txtheadername.setText(IOUtils.setLabels(context, "Category", device_language));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CategoryActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
    }


    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            // The action bar's up button closes this screen the same way as the back image.
            case android.R.id.home:
                // this takes the user back to the previous
                // activity in the stack
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Sends a GET to INTERST_URL followed by the tenant id and "&language_code=" plus the selected
     * language, with an Authorization header holding the stored token.
     */
    private void interest(final JSONObject jsonObject) {


        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        Log.v(" category url", INTERST_URL + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage());

        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, INTERST_URL + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                JSONObject jsonObject = null;

                try {
                    // The listener is untyped, so the response is rebuilt as a JSONObject from its
                    // string form before parsing.
                    jsonObject = new JSONObject(response.toString());


                    Log.v(" category url", INTERST_URL + ioUtils.getTenant().getTenant_id() + "&language_code=" + IOUtils.getShrSelectLanguage());
                    Log.v(" category url", jsonObject.getJSONObject("response").toString());
                    Gson gson = new Gson();
                    // Every element of response.master_categegories is converted by Gson into a
                    // Master_categegories and appended; the adapter is set only after the whole
                    // array is read.
                    for (int i = 0; i < jsonObject.getJSONObject("response").getJSONArray("master_categegories").length(); i++) {
                        master_categegories.add(gson.fromJson(jsonObject.getJSONObject("response").getJSONArray("master_categegories").getJSONObject(i).toString(), Master_categegories.class));
                    }
                    mListCategory.setAdapter(new CustomCategoryListView(context, master_categegories));
                    if (!CategoryActivity.this.isFinishing())
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                } catch (JSONException e) {
                    // A malformed response only closes the dialog; setAdapter is never reached, so
                    // no categories appear on screen.
                    if (!CategoryActivity.this.isFinishing())
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v(" category url", error.toString());
                if (!CategoryActivity.this.isFinishing())
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();


            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                // The stored token is used as the header value as it is, with nothing added in
                // front of it.
                params.put("Authorization", ioUtils.getToken());

                return params;

            }
        };
        int socketTimeout = 30000;//30 seconds
        // A 30-second timeout with zero retries means a slow server fails after one attempt and
        // the error listener closes the dialog.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // A new RequestQueue is created for this one request rather than reusing a shared queue.
        queue = Volley.newRequestQueue(context);
        queue.add(objectRequest);
    }
}
