/*
 * Lets a signed-in user complete their profile. onCreate loads the stored user through IOUtils,
 * fills in the fields and locks the ones that are already known. It also wires the gender radio
 * group, the terms link, the Next button and a postal-code lookup that fills in the city. On Next,
 * validate either runs a Facebook sign-in that then saves the profile (new users), or saves the
 * profile directly. A successful save stores the returned user and opens InterestActivity or
 * OTPActivity. All three POST requests share one lazily built Volley queue, which onDestroy stops,
 * and one progress dialog field that each request replaces.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.ValidationUtils;
import com.bradetia.pojo.UserDetailsData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see 'fragment_profile.xml'
 * Profile activity to save and get profile details.
 */
public class ProfileLoginActivity extends AppCompatActivity implements Constants {
    /**
     * Bound in onCreate; mEdtUsername holds the mobile number and is never made focusable here, so
     * its text can only come from the stored telephone.
     */
    private EditText mEdtUsername;
    private EditText mEdtFirstname;
    private EditText mEdtLastname;
    private EditText mEdtAddress;
    private EditText mEdtCity;
    private EditText mEdtPostal;
    private EditText mEdtEmail;
    /**
     * Set to "1" for male or "0" for female by the radio listener; if no button is checked it
     * stays "" and is sent that way in the profile payload.
     */
    private String gender = "";
    /**
     * Loaded from storage in onCreate and replaced after a successful social sign-in; profileApi
     * reads its token when building the Authorization header.
     */
    private UserDetailsData userDetailsData;
    private IOUtils ioUtils;
    /**
     * Each request assigns a new dialog here, and every callback dismisses whichever dialog the
     * field holds when that callback runs.
     */
    private ProgressDialog dialog;
    private CheckBox cbTermsNcondition;
    /**
     * Read once in onCreate and passed to every setLabels call, so hints, button text and alert
     * messages all use the same language.
     */
    private String device_language;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        ioUtils = new IOUtils(this);
        userDetailsData = ioUtils.getUser();
        device_language = IOUtils.getShrSelectLanguage();
        Button mBtnNext = (Button) findViewById(R.id.btnNext);
        mEdtUsername = (EditText) findViewById(R.id.edtUsername);
        mEdtEmail = (EditText) findViewById(R.id.edtEmail);
        mEdtFirstname = (EditText) findViewById(R.id.edtFirstname);
        mEdtLastname = (EditText) findViewById(R.id.edtLastname);
        mEdtAddress = (EditText) findViewById(R.id.edtAddress);
        mEdtPostal = (EditText) findViewById(R.id.edtPostal);
        mEdtCity = (EditText) findViewById(R.id.edtCity);
        RadioGroup mRadioGroupGender = (RadioGroup) findViewById(R.id.gender);
        LinearLayout linTermsNcondition = (LinearLayout) findViewById(R.id.linTermsNcondition);
        cbTermsNcondition = (CheckBox) findViewById(R.id.cbTermsNcondition);
        TextView mTxtTermsAndCondition = (TextView) findViewById(R.id.txtTermsAndCondition);

        // Placeholder text and the Next label are looked up through IOUtils.setLabels rather than
        // layout strings.
        mEdtUsername.setHint(IOUtils.setLabels(this, "Mobile Number", device_language));
        mEdtEmail.setHint(IOUtils.setLabels(this, "Email", device_language));
        mEdtFirstname.setHint(IOUtils.setLabels(this, "First Name", device_language));
        mEdtLastname.setHint(IOUtils.setLabels(this, "Last Name", device_language));
        mEdtAddress.setHint(IOUtils.setLabels(this, "Address", device_language));
        mEdtPostal.setHint(IOUtils.setLabels(this, "Postal Code", device_language));
        mEdtCity.setHint(IOUtils.setLabels(this, "City", device_language));
        mBtnNext.setText(IOUtils.setLabels(this, "Next", device_language));

        mEdtUsername.setFocusable(false);

        // The pre-fill and locking below run only when a user is stored; otherwise all fields
        // start empty.
        if (ioUtils.getUser() != null) {
            // For a new user the terms row is shown and the name fields are locked. Email stays
            // editable only when the stored user has none.
            if (IOUtils.is_new_user) {
                linTermsNcondition.setVisibility(View.VISIBLE);
                mEdtUsername.setFocusable(false);
                if (!TextUtils.isEmpty(userDetailsData.getEmail())) {
                    mEdtEmail.setFocusable(false);
                } else {
                    mEdtEmail.setFocusable(true);
                }
                mEdtFirstname.setFocusable(false);
                mEdtLastname.setFocusable(false);
            }
            // Applies only when the stored user type is "facebook" and the user is new; it locks
            // the same fields the same way as the branch above.
            if (ioUtils.getUserType() != null && ioUtils.getUserType().equals("facebook") && IOUtils.is_new_user) {
                mEdtUsername.setFocusable(false);
                if (!TextUtils.isEmpty(userDetailsData.getEmail())) {
                    mEdtEmail.setFocusable(false);
                } else {
                    mEdtEmail.setFocusable(true);
                }
            }
            // A NullPointerException here is only logged, and any fields after the one that failed
            // are left unfilled.
            try {
                mEdtFirstname.setText(userDetailsData.getFirst_name());
                mEdtLastname.setText(userDetailsData.getLast_name());
                mEdtPostal.setText(userDetailsData.getPostcode());
                mEdtAddress.setText(userDetailsData.getAddress());
                mEdtCity.setText(userDetailsData.getCity());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // A valid stored email is shown and the mobile field is hidden. Failing that, a valid
            // stored telephone is shown and the email field is hidden. If neither passes, both
            // fields stay visible and empty.
            if (userDetailsData.getEmail() != null && ValidationUtils.isValidEmail(userDetailsData.getEmail())) {
                mEdtEmail.setText(userDetailsData.getEmail());
                if (!TextUtils.isEmpty(userDetailsData.getEmail())) {
                    mEdtEmail.setFocusable(false);

                } else {
                    mEdtEmail.setFocusable(true);

                }
                mEdtUsername.setVisibility(View.GONE);
            } else if (userDetailsData.getTelephone() != null && ValidationUtils.isValidMobile(userDetailsData.getTelephone())) {
                mEdtUsername.setText(userDetailsData.getTelephone());
                mEdtUsername.setFocusable(false);
                // Copies the field text back into telephone and persists the user, so storage
                // holds exactly what the screen shows.
                userDetailsData.setTelephone(mEdtUsername.getText().toString());
                mEdtEmail.setVisibility(View.GONE);
                mEdtUsername.setBackgroundColor(getResources().getColor(R.color.editTextBackgroundBlueishColor));
                ioUtils.setUser(userDetailsData);
            }
        }
        // Only the male and female ids change gender; any other checked id leaves the previous
        // value.
        mRadioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.male:
                        gender = "1";
                        break;

                    case R.id.female:
                        gender = "0";
                        break;
                }
            }

        });

        mTxtTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                IOUtils.termsAndCondition(ProfileLoginActivity.this);
            }
        });

        /**
         * Next button click
         */
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is required only while IOUtils.is_new_user is true; returning users
                // go straight to validation.
                if (!cbTermsNcondition.isChecked() && IOUtils.is_new_user) {
                    IOUtils.alertMessegeDialog(ProfileLoginActivity.this, IOUtils.setLabels(ProfileLoginActivity.this, "Please accept Terms and Conditions", device_language), IOUtils.setLabels(getApplicationContext(), "OK", device_language));
                } else {
                    validate();
                }
            }
        });
        /**
         * to auto fill city from the postal code
         */
        mEdtPostal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // hasFocus is not checked, so with a non-empty postal code a city lookup is sent
                // both when the field gains focus and when it loses it.
                if (!TextUtils.isEmpty(mEdtPostal.getText().toString())) {
                    try {
                        createJSONObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Checks run in order: first name, last name, then email or mobile. The first empty one shows
     * a localized alert and nothing is sent. With the network up, new users go through
     * createJsonObjectForSocialLogin, which saves the profile after sign-in succeeds, and others
     * go straight to createJSONObjectForProfile.
     */
    private void validate() {

        if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
            IOUtils.alertMessegeDialog(ProfileLoginActivity.this, IOUtils.setLabels(this, "Please enter first name", device_language), IOUtils.setLabels(getApplicationContext(), "Ok", device_language));
        } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
            IOUtils.alertMessegeDialog(ProfileLoginActivity.this, IOUtils.setLabels(this, "Please enter last name", device_language), IOUtils.setLabels(getApplicationContext(), "Ok", device_language));
        } else if (TextUtils.isEmpty(mEdtEmail.getText().toString()) && TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(ProfileLoginActivity.this,IOUtils. setLabels(ProfileLoginActivity.this, "Please enter valid email" , device_language), IOUtils.setLabels(getApplicationContext(), "Ok", device_language));
        } else {
            try {
                if (IOUtils.isNetworkAvailable(ProfileLoginActivity.this)) {
                    if (IOUtils.is_new_user) {
                        createJsonObjectForSocialLogin();
                    } else {
                        createJSONObjectForProfile();
                    }
                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(ProfileLoginActivity.this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds {"user_detail": {telephone, first_name, last_name, address, city, postcode, gender}}
     * from the trimmed field text; email is not part of this payload.
     */
    private void createJSONObjectForProfile() throws JSONException {
        JSONObject userDetails = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // is_new_user is cleared before the request is sent, so even if the save fails, a later
        // Next press treats the user as existing and skips the social sign-in.
        IOUtils.is_new_user = false;
        jsonObject.put("telephone", mEdtUsername.getText().toString().trim());
        jsonObject.put("first_name", mEdtFirstname.getText().toString().trim());
        jsonObject.put("last_name", mEdtLastname.getText().toString().trim());
        jsonObject.put("address", mEdtAddress.getText().toString().trim());
        jsonObject.put("city", mEdtCity.getText().toString().trim());
        jsonObject.put("postcode", mEdtPostal.getText().toString().trim());
        jsonObject.put("gender", gender);
        userDetails.put("user_detail", jsonObject);
        Log.v("JSONObject", userDetails.toString());
        profileApi(userDetails);
    }

    /**
     * POSTs the profile to PROFILE_URL plus the tenant id. When the JSON response has status true,
     * its "response" object is parsed into a UserDetailsData and stored, then the next screen is
     * opened. Otherwise the server message_code is shown through Messages.
     */
    private void profileApi(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(ProfileLoginActivity.this);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, PROFILE_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", response.toString());
                Log.v("@@@@@@@@@", PROFILE_URL + ioUtils.getTenant().getTenant_id());
                Log.v("@@@@@@@@@", "" + String.valueOf(jsonObject));
                Log.v("@@@@@@@@@", "" + response.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        Gson gson = new Gson();
                        UserDetailsData userDetailsDataNew = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsDataNew);
                        // Routing depends on the static IOUtils.fromWhere: "facebook" leads to
                        // InterestActivity, and anything else leads to OTPActivity, with the
                        // mobile number passed as the "telephone" extra when one is entered.
                        if (IOUtils.fromWhere.equals("facebook")) {
                            startActivity(new Intent(ProfileLoginActivity.this, InterestActivity.class));

                        } else {
                            Intent intent = new Intent(ProfileLoginActivity.this, OTPActivity.class);
                            if (!TextUtils.isEmpty(mEdtUsername.getText().toString())) {
                                intent.putExtra("telephone", mEdtUsername.getText().toString());

                            }
                            startActivity(intent);

                        }
                        // finish runs before the dialog is dismissed, so pressing back from the
                        // next screen does not return to this form.
                        finish();
                        dialog.dismiss();
                    } else {
                        Messages messages = new Messages();
                        messages.show(ProfileLoginActivity.this, jsonObject.getString("message_code"));
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A response that is not JSON, or lacks status or response, only closes the
                    // dialog and logs the error; the user stays on the form.
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                dialog.dismiss();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", userDetailsData.getToken());
                return params;
            }
        };
        // With a 30-second timeout and zero retries, a timed-out POST is reported to the error
        // listener and never resent.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);

    }

    /**
     * Sends only the trimmed postal code, as {"postcode": value}.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postcode", mEdtPostal.getText().toString().trim());
        Log.v("JSONObject", jsonObject.toString());
        postalCodeSearch(jsonObject);
    }

    /**
     * POSTs to POSTAL_CODE_URL plus the tenant id without an Authorization header. If status is
     * true, the city field is overwritten with response.city; any other result leaves the city as
     * typed.
     */
    private void postalCodeSearch(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(ProfileLoginActivity.this);
        dialog.show();

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, POSTAL_CODE_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", response.toString());
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        mEdtCity.setText(jsonObject.getJSONObject("response").getString("city"));
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                dialog.dismiss();
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Builds {"user": {...}} with the provider type, the stored Facebook id, the current email and
     * names, the device ANDROID_ID and "Android". If building throws a JSONException, nothing is
     * sent and no dialog appears.
     */
    private void createJsonObjectForSocialLogin() {
        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            jsonObject.put("provider_type", "facebook");
            jsonObject.put("provider_key", userDetailsData.getFacebookID());
            jsonObject.put("email", mEdtEmail.getText().toString());
            jsonObject.put("first_name", mEdtFirstname.getText().toString());
            jsonObject.put("last_name", mEdtLastname.getText().toString());
            jsonObject.put("user_device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("user_device_type", "Android");
            // relay_id uses the stored FCM id unless it is empty or equals "MESSENGER" ignoring
            // case; in those cases it falls back to the current Firebase instance token.
            if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER"))
                jsonObject.put("relay_id", ioUtils.getFCMId());
            else
                jsonObject.put("relay_id", FirebaseInstanceId.getInstance().getToken());

            user.put("user", jsonObject);
            socialSignIn(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the social login to FACEBOOK_LOGIN plus the tenant id, without an Authorization
     * header. On status true it marks the user type as facebook, then replaces and persists the
     * user and stores the returned token. It then chains into the profile save.
     */
    private void socialSignIn(JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(ProfileLoginActivity.this);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, Constants.FACEBOOK_LOGIN + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        Gson gson = new Gson();
                        ioUtils = new IOUtils(ProfileLoginActivity.this);
                        ioUtils.setUserType("facebook");
                        // userDetailsData has to be reassigned before createJSONObjectForProfile,
                        // because profileApi's header reads the token from this field.
                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);
                        ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                        // This dialog is closed before the profile save opens its own dialog, so
                        // the two do not overlap.
                        dialog.dismiss();
                        // A JSONException thrown while building the profile payload lands in the
                        // catch below, which only dismisses the dialog.
                        createJSONObjectForProfile();
                    } else {
                        Messages messages = new Messages();
                        messages.show(ProfileLoginActivity.this, jsonObject.getString("message_code"));
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                dialog.dismiss();
            }
        });
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Created on first use with the application context, then reused by all three requests for the
     * life of the activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting are not processed after the
        // screen is gone; the null check covers screens that never sent a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
