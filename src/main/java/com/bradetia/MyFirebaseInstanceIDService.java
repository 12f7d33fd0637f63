/*
 * Reacts to a refreshed Firebase instance token by storing it through IOUtils and then building a
 * tenant lookup keyed by this app's package name. The lookup's success listener saves the returned
 * TenantData and its base URL. It then uses the tenant id to request dashboard offers, sending the
 * device id and the current token. Control runs from onTokenRefresh to sendRegistrationToServer,
 * createJSONObject and tenantId, and then, from the response callback, to getOffers. The shared
 * ioUtils field is assigned only inside that callback.
 */
package com.bradetia;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.TenantData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    /**
     * Captures the service instance, because inside the anonymous listeners `this` refers to the
     * listener rather than the service.
     */
    private final Context context = this;
    private IOUtils ioUtils;

    @Override
    public void onTokenRefresh() {

        // The token is passed on exactly as returned, with no null or empty check.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, " tonsbergb Refreshed token received");
        Log.e("tonsbergb Login Token Response", "token refreshed");


        // Only JSONException is caught here, so a failure while building the tenant body is
        // printed and the refresh simply ends.
        try {
            sendRegistrationToServer(refreshedToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendRegistrationToServer(String token) throws JSONException {
        // The token is saved before any network work, so it stays stored even if the tenant lookup
        // later fails.
        new IOUtils(getBaseContext()).setFCMid(token);
        createJSONObject();
    }

    private void createJSONObject() throws JSONException {
        // Builds a body shaped like {"tenant":{"tenant_package_android":"com.bradetia"}}, using
        // whatever package name the application context reports.
        JSONObject mainjo = new JSONObject();
        JSONObject innerjo = new JSONObject();
        innerjo.put("tenant_package_android", getApplicationContext().getPackageName());
        mainjo.put("tenant",innerjo);
        System.out.println("splash screen    "+mainjo.toString());
        tenantId(mainjo);
    }

    private void tenantId(JSONObject jsonObjectbody) throws JSONException {

        JsonObjectRequestWithHeader jsonObjectRequest;

        // The request gets a success listener and an error listener. On error, only a log line is
        // written, so no tenant or base URL is saved.
        jsonObjectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, Constants.BASE_URL + "tenants/get_tenant", jsonObjectbody, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Gson gson = new Gson();

                    ioUtils = new IOUtils(context);
                    // Only the "response" object of the reply is mapped to TenantData. If that key
                    // is missing, a JSONException is thrown and caught below, and getOffers is
                    // never reached.
                    TenantData tenantRequestPojoResponse = gson.fromJson(jsonObject.getJSONObject("response").toString(), TenantData.class);
                    ioUtils.setTenant(tenantRequestPojoResponse);
                    // The tenant must be stored before getOffers, because its id is read back
                    // through ioUtils.getTenant rather than from the local variable.
                    ioUtils.setBaseUrl(tenantRequestPojoResponse.getTenant_base_url());

                    System.out.println("firebase  screen tarent data  "+ioUtils.getTenant().getTenant_id());
                    getOffers(ioUtils.getTenant().getTenant_id());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());

            }
        });
        WebApis.queue(getApplicationContext()).add(jsonObjectRequest);
    }


    private void getOffers(final String tenant_id) {
        // The device's ANDROID_ID goes into the offers body alongside the device type and the
        // current token, which is sent as relay_id.
        String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        JSONObject jsonObject = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("user_device_id", android_id);
            object.put("user_device_type", "Android");
            object.put("relay_id", FirebaseInstanceId.getInstance().getToken());

            // If any put fails, the exception is only printed. The call below still goes out with
            // whatever was built, which may be an empty object.
            jsonObject.put("user", object);

            Log.e(TAG, "GET_RANDOM_DASHBOARD_OFFERS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is the GET_RANDOM_DASHBOARD_OFFERS constant with the tenant id appended
        // directly. For example, tenant id 42 becomes the constant followed by "42", with no
        // separator added here.
        WebApis.ApiCall(this, Constants.GET_RANDOM_DASHBOARD_OFFERS + tenant_id, jsonObject, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing status key throws and is caught below, and a false status skips
                    // the response array entirely.
                    boolean status = response.getBoolean("status");
                    if (status) {
                        Gson gson = new Gson();
                        JSONArray offers = response.getJSONArray("response");
                        for (int i = 0; i < offers.length(); i++) {
                            JSONObject offerObject = offers.getJSONObject(i);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", "Error: " + error.toString());
            }
        });
    }
}
