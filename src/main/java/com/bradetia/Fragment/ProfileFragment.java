/*
 * Collects and submits the user's profile (name, address, postal code, city, gender) and sends it
 * to the tenant's profile endpoint with Volley. onCreateView loads the stored user from IOUtils,
 * fills the form and chooses which contact field to show. The Next button runs validate(). For a
 * user flagged as new in IOUtils.is_new_user, validate() first posts a Facebook social sign-in and
 * only then chains into the profile submission; otherwise it submits the profile directly. A
 * postal-code field listener separately looks up the city. All three requests share one lazily
 * built RequestQueue and one progress-dialog field, and the queue is stopped in onDestroy.
 */
package com.bradetia.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bradetia.Activity.InterestActivity;
import com.bradetia.Activity.OTPActivity;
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
 * Implementing Constants is what lets the request methods use PROFILE_URL, POSTAL_CODE_URL and
 * FACEBOOK_LOGIN unqualified.
 */
public class ProfileFragment extends Fragment implements Constants {


    private IOUtils ioUtils;
    private EditText mEdtUsername, mEdtEmail, mEdtFirstname, mEdtLastname,
            mEdtPostal, mEdtCity, mEdtAddress;
    /**
     * gender stays empty until a radio button is checked, so an untouched group submits "" rather
     * than "0" or "1".
     */
    private String gender = "", device_language;
    /**
     * Replaced by the sign-in response in socialSignIn, so getHeaders in profileApi reads the
     * token from whichever object is current when the request is built.
     */
    private UserDetailsData userDetailsData;
    private CheckBox cbTermsNcondition;
    /**
     * Shared by every request method; each call overwrites it, so a callback dismisses whichever
     * dialog was created most recently.
     */
    private ProgressDialog dialog;
    private Context context;
    /**
     * Built on first use by getRequestQueue and cleared in onDestroy so a later call would build a
     * fresh one.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // IOUtils needs the context, so it is created here before the stored user and language are
        // read.
        ioUtils = new IOUtils(getContext());
        userDetailsData = ioUtils.getUser();
        device_language = IOUtils.getShrSelectLanguage();

        Button mBtnNext = (Button) view.findViewById(R.id.btnNext);
        mEdtUsername = (EditText) view.findViewById(R.id.edtUsername);
        mEdtEmail = (EditText) view.findViewById(R.id.edtEmail);
        mEdtFirstname = (EditText) view.findViewById(R.id.edtFirstname);
        mEdtLastname = (EditText) view.findViewById(R.id.edtLastname);
        mEdtAddress = (EditText) view.findViewById(R.id.edtAddress);
        mEdtPostal = (EditText) view.findViewById(R.id.edtPostal);
        mEdtCity = (EditText) view.findViewById(R.id.edtCity);
        RadioGroup mRadioGroupGender = (RadioGroup) view.findViewById(R.id.gender);
        LinearLayout linTermsNcondition = (LinearLayout) view.findViewById(R.id.linTermsNcondition);
        cbTermsNcondition = (CheckBox) view.findViewById(R.id.cbTermsNcondition);
        TextView mTxtTermsAndCondition = (TextView) view.findViewById(R.id.txtTermsAndCondition);

        // Every hint and the button text are localised through IOUtils.setLabels using the stored
        // language, so English literals act only as lookup keys.
        mEdtUsername.setHint(IOUtils.setLabels(getContext(), "Mobile Number", device_language));
        mEdtEmail.setHint(IOUtils.setLabels(getContext(), "Email", device_language));
        mEdtFirstname.setHint(IOUtils.setLabels(getContext(), "First Name", device_language));
        mEdtLastname.setHint(IOUtils.setLabels(getContext(), "Last Name", device_language));
        mEdtAddress.setHint(IOUtils.setLabels(getContext(), "Address", device_language));
        mEdtPostal.setHint(IOUtils.setLabels(getContext(), "Postal Code", device_language));
        mEdtCity.setHint(IOUtils.setLabels(getContext(), "City", device_language));
        mBtnNext.setText(IOUtils.setLabels(getContext(), "Next", device_language));

        // The mobile-number field is never editable by hand; it only shows a stored telephone.
        mEdtUsername.setFocusable(false);

        if (ioUtils.getUser() != null) {
            // New users must accept the terms, and their name fields are locked to what the stored
            // user already holds; email stays editable only when none is stored.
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
            // Repeats the new-user email lock for Facebook users.
            if (ioUtils.getUserType() != null && ioUtils.getUserType().equals("facebook")) {
                if (IOUtils.is_new_user) {
                    mEdtUsername.setFocusable(false);
                    if (!TextUtils.isEmpty(userDetailsData.getEmail())) {
                        mEdtEmail.setFocusable(false);
                    } else {
                        mEdtEmail.setFocusable(true);
                    }
                }
            }

            // Any NullPointerException while filling these fields is logged and the remaining
            // fields are skipped, so partial data can leave later fields blank.
            try {
                mEdtFirstname.setText(userDetailsData.getFirst_name());
                mEdtLastname.setText(userDetailsData.getLast_name());
                mEdtPostal.setText(userDetailsData.getPostcode());
                mEdtAddress.setText(userDetailsData.getAddress());
                mEdtCity.setText(userDetailsData.getCity());
            } catch (NullPointerException e) {

                e.printStackTrace();
            }
            // Email wins over telephone: a valid stored email hides the mobile field, a valid
            // telephone with no valid email hides the email field, and if neither is valid both
            // stay visible and empty.
            if (userDetailsData.getEmail() != null && ValidationUtils.isValidEmail(userDetailsData.getEmail())) {
                mEdtEmail.setText(userDetailsData.getEmail());
                // Inside this branch the email is already known non-empty, so the field is always
                // locked here.
                if (!TextUtils.isEmpty(userDetailsData.getEmail())) {
                    mEdtEmail.setFocusable(false);
                } else {
                    mEdtEmail.setFocusable(true);
                }
                mEdtUsername.setVisibility(View.GONE);
            } else if (userDetailsData.getTelephone() != null
                    && ValidationUtils.isValidMobile(userDetailsData.getTelephone())) {
                mEdtUsername.setText(userDetailsData.getTelephone());
                mEdtUsername.setFocusable(false);

                // Writes the displayed number back into the user object and persists it, so the
                // stored telephone matches the field.
                userDetailsData.setTelephone(mEdtUsername.getText().toString());
                mEdtEmail.setVisibility(View.GONE);
                mEdtUsername.setBackgroundColor(getResources().getColor(R.color.editTextBackgroundBlueishColor));
                ioUtils.setUser(userDetailsData);
            }
        }

        mRadioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the radio choice to the server codes: male gives "1", female gives "0"; any
                // other id leaves the previous value.
                if (checkedId == R.id.male) {
                    gender = "1";
                } else if (checkedId == R.id.female) {
                    gender = "0";
                }
            }
        });

        mTxtTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IOUtils.termsAndCondition(getContext());
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms check applies only while is_new_user is true; once a profile submit
                // clears that flag, later presses go straight to validation.
                if (!cbTermsNcondition.isChecked() && IOUtils.is_new_user) {
                    IOUtils.alertMessegeDialog(getContext(),
                            IOUtils.setLabels(getContext(), "Please accept Terms and Conditions", device_language),
                            IOUtils.setLabels(getContext(), "OK", device_language));
                } else {
                    validate();
                }
            }
        });

        // The listener runs both when the field gains focus and when it loses it, so each focus
        // change sends a city lookup as long as the postal field holds text.
        mEdtPostal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!TextUtils.isEmpty(mEdtPostal.getText().toString())) {

                    try {
                        createJSONObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Checks run in order and stop at the first failure: first name, last name, then contact. The
     * contact check fails only when both email and mobile are empty, so either one is enough.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
            IOUtils.alertMessegeDialog(getContext(),
                    IOUtils.setLabels(getContext(), "Please enter first name", device_language),
                    IOUtils.setLabels(getContext(), "Ok", device_language));
        } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
            IOUtils.alertMessegeDialog(getContext(),
                    IOUtils.setLabels(getContext(), "Please enter last name", device_language),
                    IOUtils.setLabels(getContext(), "Ok", device_language));
        } else if (TextUtils.isEmpty(mEdtEmail.getText().toString()) &&
                TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(getContext(),
                    IOUtils.setLabels(getContext(), "Please enter valid email", device_language),
                    IOUtils.setLabels(getContext(), "Ok", device_language));
        } else {
            try {
                // The network check comes before either request path so no progress dialog is
                // opened offline.
                if (IOUtils.isNetworkAvailable(getContext())) {
                    // New users must sign in first; socialSignIn then calls
                    // createJSONObjectForProfile itself on success.
                    if (IOUtils.is_new_user) {
                        createJsonObjectForSocialLogin();
                    } else {
                        createJSONObjectForProfile();
                    }

                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(getContext());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the body {"user_detail": {...}} from the trimmed form values and hands it to
     * profileApi.
     */
    private void createJSONObjectForProfile() throws JSONException {
        JSONObject userDetails = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The flag is cleared before the request is sent, so it stays false even if the request
        // later fails.
        IOUtils.is_new_user = false;

        // The telephone is read from the mobile field, which is empty when only an email was
        // shown.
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
     * Posts the profile to PROFILE_URL plus the tenant id. On a true "status" it stores the
     * returned user, then opens InterestActivity when IOUtils.fromWhere is "facebook", or
     * OTPActivity otherwise, and finishes the host activity.
     */
    private void profileApi(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(getContext());
        dialog.show();
        JsonObjectRequestWithHeader objectRequest =
                new JsonObjectRequestWithHeader(Request.Method.POST, PROFILE_URL +
                        ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.v("Response", response.toString());
                        Log.v("@@@@@@@@@", PROFILE_URL + ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@@@@@@", "" + jsonObject);
                        Log.v("@@@@@@@@@", "" + response.toString());
                        try {

                            // The response is parsed again from its string form because the
                            // listener is untyped.
                            JSONObject jsonObject = new JSONObject(response.toString());

                            // A false status makes Messages show the server's message_code instead
                            // of navigating.
                            if (jsonObject.getBoolean("status")) {
                                Gson gson = new Gson();
                                UserDetailsData userDetailsDataNew = gson.fromJson(jsonObject.getJSONObject("response").toString(),
                                        UserDetailsData.class);
                                ioUtils.setUser(userDetailsDataNew);
                                // The response can arrive after the fragment is detached;
                                // returning here avoids starting activities without a context.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (IOUtils.fromWhere.equals("facebook")) {
                                    startActivity(new Intent(getContext(), InterestActivity.class));
                                } else {
                                    Intent intent = new Intent(getContext(), OTPActivity.class);
                                    // The telephone extra is added only when the mobile field
                                    // holds text, so email-only users reach OTPActivity without
                                    // it.
                                    if (!TextUtils.isEmpty(mEdtUsername.getText().toString())) {
                                        intent.putExtra("telephone", mEdtUsername.getText().toString());
                                    }
                                    startActivity(intent);
                                }
                                getActivity().finish();
                                dialog.dismiss();
                            } else {
                                if (getActivity() == null) {
                                    return;
                                }
                                Messages messages = new Messages();
                                messages.show(getContext(), jsonObject.getString("message_code"));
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
                        Log.e("Response", error.toString());
                        dialog.dismiss();

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // The Authorization header carries the raw token from userDetailsData with
                        // no scheme prefix.
                        params.put("Authorization", userDetailsData.getToken());
                        return params;
                    }
                };
        int socketTimeout = 30000;
        // A 30000 ms timeout with 0 retries means each request is tried exactly once and fails
        // after 30 seconds without a reply.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Wraps the trimmed postal code as {"postcode": ...} for the lookup request.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postcode", mEdtPostal.getText().toString().trim());
        Log.v("JSONObject", jsonObject.toString());
        postalCodeSearch(jsonObject);
    }

    /**
     * Posts the postal code to POSTAL_CODE_URL plus the tenant id; a successful reply only sets
     * the city field and never touches the stored user.
     */
    private void postalCodeSearch(final JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(getContext());
        dialog.show();
        JsonObjectRequestWithHeader objectRequest =
                new JsonObjectRequestWithHeader(Request.Method.POST, POSTAL_CODE_URL +
                        ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        Log.v("Response", response.toString());
                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());

                            // A false status dismisses the dialog silently, leaving the city field
                            // as it was.
                            if (jsonObject.getBoolean("status")) {

                                // Overwrites whatever city the user typed with the server's value
                                // from response.city.
                                mEdtCity.setText(jsonObject.getJSONObject("response").getString("city"));
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            // An IllegalArgumentException thrown while handling the reply is
                            // caught here and only dismisses the dialog, like a JSON error.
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
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /*...social login api call ...*/
    private void createJsonObjectForSocialLogin() {
        // The request body nests these fields under "user", with provider_type fixed to "facebook"
        // and the stored Facebook id as provider_key.
        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();

        try {
            jsonObject.put("provider_type", "facebook");
            jsonObject.put("provider_key", userDetailsData.getFacebookID());
            jsonObject.put("email", mEdtEmail.getText().toString());
            jsonObject.put("first_name", mEdtFirstname.getText().toString());
            jsonObject.put("last_name", mEdtLastname.getText().toString());
            // The device is identified by the platform's ANDROID_ID setting.
            jsonObject.put("user_device_id", Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("user_device_type", "Android");
            // The stored FCM id is used unless it is empty or equals "MESSENGER" ignoring case; in
            // those cases the current Firebase instance token is sent instead.
            if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
                jsonObject.put("relay_id", ioUtils.getFCMId());
            } else {
                jsonObject.put("relay_id", FirebaseInstanceId.getInstance().getToken());
            }
            user.put("user", jsonObject);
            socialSignIn(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the social sign-in to FACEBOOK_LOGIN plus the tenant id. On success it records the
     * user type, user and token, then continues into the profile submission, so the profile call
     * runs only after sign-in succeeds.
     */
    private void socialSignIn(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(getContext());
        dialog.show();
        JsonObjectRequestWithHeader objectRequest =
                new JsonObjectRequestWithHeader(Request.Method.POST, FACEBOOK_LOGIN +
                        ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Returning while detached skips both the dialog dismissal and the profile
                        // submission.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.v("@@@@@@@@@@@@2", FACEBOOK_LOGIN +
                                ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@@@@@@@@@2", "" + jsonObject.toString());

                        try {

                            JSONObject jsonObject = new JSONObject(response.toString());

                            if (jsonObject.getBoolean("status")) {

                                Gson gson = new Gson();

                                // A fresh IOUtils is made with the current context before the
                                // sign-in results are stored.
                                ioUtils = new IOUtils(getContext());
                                ioUtils.setUserType("facebook");
                                // Replacing the field matters: profileApi builds its Authorization
                                // header from this object, so the token returned here is the one
                                // sent.
                                userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                                ioUtils.setUser(userDetailsData);
                                // The token is stored separately as well as inside the saved user.
                                ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));

                                dialog.dismiss();
                                // This dialog is dismissed first because profileApi opens its own;
                                // a JSONException thrown by the profile build is caught by the
                                // handler below.
                                createJSONObjectForProfile();
                            } else {
                                Messages messages = new Messages();
                                messages.show(getContext(), jsonObject.getString("message_code"));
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
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    /**
     * Creates the queue on the application context so it does not hold the fragment's activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers so queued requests are not sent after the
        // fragment is destroyed; nulling it lets getRequestQueue rebuild it on a later call.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

}
