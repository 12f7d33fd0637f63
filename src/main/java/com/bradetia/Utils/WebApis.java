/*
 * Sends JSON requests through one shared Volley queue, with the stored token as the Authorization
 * header. ApiCall builds the request, sets its timeout and retry policy and hands it to queue(),
 * which creates the queue once from the application context; results come back through the
 * listeners passed in.
 */
package com.bradetia.Utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebApis {

    private static RequestQueue sQueue;

    /** The app-wide request queue, made on first use from the application context and never stopped. */
    public static synchronized RequestQueue queue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public static void ApiCall(final Context context, String url, JSONObject js, int Method,
                               Response.Listener<JSONObject> listener,
                               Response.ErrorListener listenerError) {
        JsonObjectRequestWithHeader jsonObjReq = new JsonObjectRequestWithHeader(Method, url,js,listener, listenerError) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley asks for headers when it sends the request, so the token is read at that
                // moment, not when ApiCall runs.
                params.put("Authorization", new IOUtils(context).getToken());
                return params;
            }
        };
        int socketTimeout = 30000; // 30 seconds
        // With zero retries, a request that times out after 30 seconds or fails goes straight to
        // listenerError, so the backoff multiplier has no effect.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        queue(context).add(jsonObjReq);

    }

}
