/*
 * Wraps Volley's JsonObjectRequest and passes every constructor argument straight to it.
 * getHeaders replaces the inherited headers with a map holding only Accept: application/json.
 */
package com.bradetia.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley JSON request that sends JSON headers. Callers that need more headers (the
 * Authorization token) override getHeaders.
 */
public class JsonObjectRequestWithHeader extends JsonObjectRequest {

    public JsonObjectRequestWithHeader(int method, String url, JSONObject jsonRequest,
                                       Response.Listener<JSONObject> listener,
                                       Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on each call, so a subclass can call super and add entries without
        // changing the headers of other requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        return headers;
    }
}
