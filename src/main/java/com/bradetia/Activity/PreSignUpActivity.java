/*
 * Lets a user register with an email address or mobile number and password, or sign in through
 * Facebook, and then sends their notification choice to the server. In the email or mobile path,
 * validate checks the form, createJSONObject builds the payload and signUp posts it. In the
 * Facebook path, facebookLogin waits for the profile, reads the email through the Graph API, and
 * then createJsonObjectForSocialLogin and socialSignIn post the result. Both success handlers save
 * the user and token through IOUtils, call createJSONObjectNotification, and then open the next
 * screen. Fields carry state from the input step to the asynchronous response handlers, so the
 * response handlers depend on the earlier steps having run.
 */
package com.bradetia.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.ValidationUtils;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.UserDetailsData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The endpoint prefixes SIGN_UP_URL, FACEBOOK_LOGIN and GUEST_USER_NOTIFICATION are not declared
 * here, so they reach this class through the Constants interface it implements.
 */
public class PreSignUpActivity extends AppCompatActivity implements Constants {

    private final Context context = this;
    private EditText mEdtUsername, mEdtPassword, mEdtConfirmPassword;
    private IOUtils ioUtils;
    /**
     * Most of these strings are filled from the Facebook profile and the Graph response just
     * before the social login payload is built, and android_id is the device identifier sent with
     * every sign-up request.
     */
    private String android_id, idenfier, firstName, lastName, emailId, provider, fbId, gender, photoUrl, device_language;
    private CheckBox cbTermsNcondition, chk_notification;
    private TextView mTxtTermsAndCondition, txtTermsAndConditionnotifications;
    private CallbackManager callbackManager;
    private Profile profile;
    private ProfileTracker profileTracker;
    private Messages messages;
    private UserDetailsData userDetailsData;
    private ProgressDialog dialog;
    /**
     * is_Mobile is set while the sign-up payload is built and read later in the sign-up response,
     * which decides whether profile fields are parsed or only the email is stored; is_notification
     * mirrors the notification checkbox at the moment a response succeeds.
     */
    private boolean is_Mobile, is_notification;
    private AlertDialog alertDialog;
    /**
     * CurrentLang chooses which language version of the notification terms page loads, and
     * userName holds the trimmed username captured at validation time, which the sign-up response
     * stores as the email.
     */
    private String CurrentLang, userName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before the layout is inflated, so a Facebook view or
        // call made while the screen is built finds the SDK ready.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_pre_sign_up);
        CurrentLang = IOUtils.getShrSelectLanguage();
        callbackManager = CallbackManager.Factory.create();
        // Logging out of any previous Facebook session means each tap on the Facebook button
        // starts a fresh login and produces a new profile callback.
        LoginManager.getInstance().logOut();
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        txtTermsAndConditionnotifications = (TextView) findViewById(R.id.txtTermsAndConditionnotifications);
        mEdtUsername = (EditText) findViewById(R.id.edtUsername);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        cbTermsNcondition = (CheckBox) findViewById(R.id.cbTermsNcondition);
        chk_notification = (CheckBox) findViewById(R.id.chk_notification);
        Button mBtnFbLogin = (Button) findViewById(R.id.btnFbLogin);
        Button mBtnNext = (Button) findViewById(R.id.btnNext);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        mTxtTermsAndCondition = (TextView) findViewById(R.id.txtTermsAndCondition);

        // Every visible label goes through IOUtils.setLabels with the selected language, using the
        // English text as the lookup key.
        mEdtUsername.setHint(IOUtils.setLabels(context, "Email / Mobile Number", device_language));
        mEdtPassword.setHint(IOUtils.setLabels(context, "Password", device_language));
        mEdtConfirmPassword.setHint(IOUtils.setLabels(context, "Confirm password", device_language));
        mBtnNext.setText(IOUtils.setLabels(context, "Next", device_language));
        mBtnFbLogin.setText(IOUtils.setLabels(context, "Log in with facebook", device_language));
        btnCancel.setText(IOUtils.setLabels(context, "Cancel", device_language));
        mTxtTermsAndCondition.setText(IOUtils.setLabels(context, "Terms and conditions", device_language));
        cbTermsNcondition.setText(IOUtils.setLabels(context, "I accept", device_language));

        // Prefills the form from the launching intent; when an extra is absent the getter returns
        // null and the EditText shows empty text.
        mEdtUsername.setText(getIntent().getStringExtra("Username"));
        mEdtPassword.setText(getIntent().getStringExtra("password"));


        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validate();
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The notification consent text is built as a plain sentence followed by a separate "Read
        // More" part, and only that second part is styled and clickable.
        String str_noticheckbox = IOUtils.setLabels(context, "I agree to receive information from Hele Larvik on Offers from shops, restaurants etc", device_language);
        String str_readmore = IOUtils.setLabels(context,"Read More",device_language);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str_readmore);
        ClickableSpan redClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                TermsAndContitionAlertDialogNotification();
            }
        };
        // A string's indexOf of itself is always 0, so the clickable span covers the whole "Read
        // More" text; for a nine-character label it spans 0 to 9.
        ssBuilder.setSpan(redClickableSpan, str_readmore.indexOf(str_readmore), str_readmore.indexOf(str_readmore) + String.valueOf(str_readmore).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.holo_blue_light));
        SpannableString sb = new SpannableString(str_noticheckbox);
        // Span to set text color to some RGB value
        ssBuilder.setSpan(fcs, 0, str_readmore.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, str_readmore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The space joins the two parts, and the spans survive because TextUtils.concat keeps
        // spans from Spanned arguments.
        txtTermsAndConditionnotifications.setText(TextUtils.concat(sb, " ", ssBuilder));
        // LinkMovementMethod is what makes the ClickableSpan respond to taps, and the transparent
        // highlight hides the selection colour when the link is pressed.
        txtTermsAndConditionnotifications.setMovementMethod(LinkMovementMethod.getInstance());
        txtTermsAndConditionnotifications.setHighlightColor(Color.TRANSPARENT);

        mBtnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook path checks the terms checkbox and then network availability, in
                // that order, before the login flow starts; the email or mobile path checks the
                // terms only after the form passes validation.
                if (!cbTermsNcondition.isChecked()) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please accept Terms and Conditions", device_language)
                            , IOUtils.setLabels(context, "Ok", device_language));

                } else if (IOUtils.isNetworkAvailable(context)) {
                    facebookLogin();
                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }
            }
        });

        // messages turns a server message_code into a user-facing message when sign-up fails.
        messages = new Messages();

        mTxtTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IOUtils.termsAndCondition(PreSignUpActivity.this);
            }
        });
    }

    /**
     * Checks run top-down and stop at the first failure, showing one alert: empty username, then
     * email format, then mobile format, and a value that is neither gets the same "enter email /
     * mobile" message. For example, "abc" fails both format checks. The email and mobile branches
     * run the same password checks: non-empty, at least 6 characters (so "12345" is rejected),
     * confirmation present, confirmation equal, and terms accepted. Only when every check passes
     * is the trimmed username saved and the request built.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(context,
                    IOUtils.setLabels(context, "Please enter email / mobile number", device_language)
                    , IOUtils.setLabels(context, "Ok", device_language));
        } else if (ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().length() < 6) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (TextUtils.isEmpty(mEdtConfirmPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter confirm password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString())) {
                Log.v("PASSWORD_MATCHES", "password and confirm password match");
                if (!cbTermsNcondition.isChecked()) {
                    IOUtils.alertMessegeDialog(context,
                            IOUtils.setLabels(context, "Please accept Terms and Conditions", device_language)
                            , IOUtils.setLabels(context, "Ok", device_language));
                } else {
                    try {
                        // userName has to be set before createJSONObject, because the sign-up
                        // success handler stores it as the user's email.
                        userName = mEdtUsername.getText().toString().trim();
                        createJSONObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Confirm password & password not matched", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            }
        } else if (ValidationUtils.isValidMobile(mEdtUsername.getText().toString())) {
            if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().length() < 6) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (TextUtils.isEmpty(mEdtConfirmPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Please enter confirm password", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().equals(mEdtConfirmPassword.getText().toString())) {
                Log.v("PASSWORD_MATCHES", "password and confirm password match");
                if (!cbTermsNcondition.isChecked()) {
                    IOUtils.alertMessegeDialog(context,
                            IOUtils.setLabels(context, "Please accept Terms and Conditions", device_language)
                            , IOUtils.setLabels(context, "Ok", device_language));
                } else {
                    try {
                        userName = mEdtUsername.getText().toString().trim();
                        createJSONObject();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                IOUtils.alertMessegeDialog(context,
                        IOUtils.setLabels(context, "Confirm password & password not matched", device_language)
                        , IOUtils.setLabels(context, "Ok", device_language));
            }
        } else {
            IOUtils.alertMessegeDialog(context,
                    IOUtils.setLabels(context, "Please enter email / mobile number", device_language)
                    , IOUtils.setLabels(context, "Ok", device_language));
        }
    }

    // Creating signUp  JsonObject
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        if (ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            is_Mobile = false;
            jsonObject1.put("email", mEdtUsername.getText().toString().trim());
        } else if (ValidationUtils.isValidMobile(mEdtUsername.getText().toString())) {
            is_Mobile = true;
            jsonObject1.put("telephone", mEdtUsername.getText().toString().trim());
        }
        jsonObject1.put("password", mEdtPassword.getText().toString().trim());
        jsonObject1.put("user_device_id", android_id);
        jsonObject1.put("user_device_type", "Android");
        // The stored FCM id is used unless it is empty or equals "MESSENGER" in any case, and in
        // those cases the current Firebase instance token is sent instead.
        if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER"))
            jsonObject.put("relay_id", ioUtils.getFCMId());
        else
            jsonObject.put("relay_id", FirebaseInstanceId.getInstance().getToken());
        jsonObject.put("user", jsonObject1);

        signUp(jsonObject);
    }

    //Sign up
    private void signUp(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(PreSignUpActivity.this);
        dialog.show();
        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, SIGN_UP_URL
                + ioUtils.getTenant().getTenant_id(), jsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.v("Response", response.toString());
                        Log.v("@@@@@@@@@@@@@@", SIGN_UP_URL
                                + ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@@@@@@@@@@@", "" + response.toString());

                        try {
                            JSONObject responseObj = new JSONObject(response.toString());
                            if (responseObj.getBoolean("status")) {
                                UserDetailsData userDetailsData = new UserDetailsData();
                                // An empty user type marks this as a password account, while
                                // socialSignIn stores "facebook".
                                ioUtils.setUserType("");
                                Log.d("test", "profile with mobile" + is_Mobile);
                                if (is_Mobile) {
                                    // Each profile field is read in turn, so a missing key stops
                                    // the reads at that point. Fields set before the missing key
                                    // stay set, and the catch then puts the entered mobile number
                                    // in as the telephone.
                                    try {
                                        userDetailsData.setFirst_name(responseObj.getJSONObject("response").
                                                getString("first_name"));
                                        userDetailsData.setLast_name(responseObj.getJSONObject("response").
                                                getString("last_name"));
                                        userDetailsData.setAddress(responseObj.getJSONObject("response").
                                                getString("address"));
                                        userDetailsData.setPostcode(responseObj.getJSONObject("response").
                                                getString("postcode"));
                                        userDetailsData.setCity(responseObj.getJSONObject("response").
                                                getString("city"));
                                        userDetailsData.setTelephone(responseObj.getJSONObject("response").
                                                getString("telephone"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        //If any JSONException just set the telephone number to mobile number by user
                                        userDetailsData.setTelephone(mEdtUsername.getText().toString().trim());
                                    }
                                    Log.d("test", "profile with mobile fname" + userDetailsData.getFirst_name());
                                } else {
                                    userDetailsData.setEmail(userName);
                                }
                                // The token is read outside the inner try, so a response without a
                                // token throws to the outer catch, which shows the generic error
                                // alert and does not navigate.
                                userDetailsData.setToken(responseObj.getJSONObject("response").getString("token"));
                                ioUtils.setUser(userDetailsData);
                                UserDetailsData userDetailsData1 = ioUtils.getUser();
                                // The token has to be saved before createJSONObjectNotification,
                                // because that request's Authorization header reads it back
                                // through ioUtils.getToken.
                                ioUtils.setToken(responseObj.getJSONObject("response").getString("token"));
                                // IOUtils.fromWhere is a static value shared with other screens;
                                // an empty string marks a password sign-up, and socialSignIn sets
                                // "facebook" for a new social user.
                                IOUtils.fromWhere = "";
                                Log.v("Test", "" + userDetailsData1.getEmail());
                                if (chk_notification.isChecked()) {
                                    is_notification = true;
                                } else {
                                    is_notification = false;
                                }
                                // The notification request is only queued here, and its result is
                                // logged without being waited for, so navigation happens at once.
                                createJSONObjectNotification(is_notification);
                                Intent intent = new Intent(PreSignUpActivity.this, SignUpScreenActivity.class);
                                if (!PreSignUpActivity.this.isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                messages.show(PreSignUpActivity.this, responseObj.getString("message_code"));

                                if (!PreSignUpActivity.this.isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (!PreSignUpActivity.this.isFinishing() && dialog != null
                                    && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            e.printStackTrace();
                            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Opps! Something went wrong.", device_language));
                        }
                        // This last guarded dismiss runs after every branch above, so the dialog
                        // closes even on a path that skipped its own dismiss.
                        if (!PreSignUpActivity.this.isFinishing() && dialog != null
                                && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!PreSignUpActivity.this.isFinishing() && dialog != null
                        && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The 30-second timeout with 0 retries means Volley makes exactly one attempt for this
        // request.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

    private void facebookLogin() {
        // Asks for profile, email and birthday read access. The callback below is registered on
        // the same CallbackManager that onActivityResult forwards to, so results arrive only
        // through that forwarding.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // A tracker left from an earlier successful login is stopped before it is
                        // replaced, so only one tracker reacts to later profile changes.
                        if (profileTracker != null) {
                            profileTracker.stopTracking();
                        }
                        // A ProfileTracker starts tracking when it is constructed, so the Graph
                        // request below runs only when the SDK reports a changed current profile
                        // after this login.
                        profileTracker = new ProfileTracker() {
                            @Override
                            protected void onCurrentProfileChanged(Profile oldProfile,
                                                                   Profile currentProfile) {
                                try {
                                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            // The Graph response supplies only the email, because
                                            // the request asks for just the fields "id,email".
                                            // Name and id come from Profile.getCurrentProfile
                                            // instead.
                                            Log.v("FbData", object.toString() + "\n" + response.toString());

                                            try {
                                                // When the account shares no email, getString throws
                                                // JSONException, which is printed, and social login
                                                // never starts.
                                                emailId = object.getString("email");
                                                profile = Profile.getCurrentProfile();
                                                // With no current profile nothing is sent, so the
                                                // login ends silently.
                                                if (profile != null) {

                                                    fbId = profile.getId();
                                                    firstName = profile.getFirstName();
                                                    lastName = profile.getLastName();
                                                    idenfier = profile.getId();
                                                    provider = "facebook";
                                                    createJsonObjectForSocialLogin();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    Bundle parameters = new Bundle();
                                    parameters.putString("fields", "id,email");
                                    request.setParameters(parameters);
                                    request.executeAsync();

                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }

                    @Override
                    public void onCancel() {
                        Log.v("Facebook", "Click 4");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.v("Facebook", "Click 5");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed to the CallbackManager, so a cancelled or failed
        // Facebook activity never reaches the callback's onCancel or onError from here.
        if (resultCode == RESULT_OK) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Builds the social login request from the Facebook profile
    private void createJsonObjectForSocialLogin() {

        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();

        try {
            jsonObject.put("provider_type", provider);
            jsonObject.put("provider_key", profile.getId());
            jsonObject.put("email", emailId);
            jsonObject.put("first_name", profile.getFirstName());
            jsonObject.put("last_name", lastName);
            jsonObject.put("user_device_id", android_id);
            jsonObject.put("user_device_type", "Android");

            // Uses the same relay id choice as the password sign-up: the stored FCM id unless it
            // is empty or "MESSENGER", otherwise the Firebase token.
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

    // Social Login
    private void socialSignIn(JSONObject jsonObject) {
        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST,
                FACEBOOK_LOGIN + ioUtils.getTenant().getTenant_id(), jsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getBoolean("status")) {
                                Gson gson = new Gson();
                                // ioUtils is replaced here, so the notification request queued
                                // afterwards reads its tenant and token through this new instance.
                                ioUtils = new IOUtils(PreSignUpActivity.this.context);
                                ioUtils.setUserType("facebook");
                                userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(),
                                        UserDetailsData.class);
                                ioUtils.setUser(userDetailsData);
                                ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                                if (chk_notification.isChecked()) {
                                    is_notification = true;
                                } else {
                                    is_notification = false;
                                }
                                createJSONObjectNotification(is_notification);
                                // getBoolean throws when is_new_user is absent, which lands in the
                                // catch with the generic alert after the user, token and
                                // notification request are already saved.
                                if (jsonObject.getJSONObject("response").getBoolean("is_new_user")) {
                                    IOUtils.fromWhere = "facebook";
                                    startActivity(new Intent(PreSignUpActivity.this, SignUpScreenActivity.class));
                                } else {
                                    Intent intent = new Intent(PreSignUpActivity.this.context,
                                            HomePageActivity_Asker.class);
                                    // CLEAR_TASK together with NEW_TASK removes every earlier
                                    // screen, so Back from the home screen does not return to
                                    // sign-up.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                    finish();
                                }

                                finish();
                            } else {
                                Messages messages = new Messages();
                                messages.show(PreSignUpActivity.this, jsonObject.getString("message_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Opps! Something went wrong.", device_language));
                        }
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());

            }
        });

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

    // Shows the notification terms in a dialog
    @SuppressLint("ResourceAsColor")
    private void TermsAndContitionAlertDialogNotification() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater1 = getLayoutInflater();
        alertDialogBuilder.setCancelable(false);
        final View dialogView = inflater1.inflate(R.layout.alert_dsilaog_terms_condition_notification, null);
        alertDialogBuilder.setView(dialogView);
        ImageView imgcancel = (ImageView) dialogView.findViewById(R.id.imgcancel);
        final WebView webviewtermsconditions = (WebView) dialogView.findViewById(R.id.webview_terms_conditions);
        alertDialog = alertDialogBuilder.create();
        // JavaScript, overview mode and a non-wide viewport are set before any page loads, so they
        // apply to the first page.
        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        webviewtermsconditions.setWebViewClient(new WebViewClient() {
            // Loading each requested URL in the same view and returning true keeps links from the
            // terms page inside the dialog instead of opening a browser.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
        // equalsIgnoreCase accepts "NB" as well; a null CurrentLang would throw here, because the
        // call is made on that value.
        if (CurrentLang.equalsIgnoreCase("nb"))
            webviewtermsconditions.loadUrl("https://www.town-portal.example/meldingsbetingelser-nor/");
        else
            webviewtermsconditions.loadUrl("https://www.town-portal.example/messaging-terms-eng/");
        imgcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The null and isShowing checks allow the close icon to be tapped repeatedly
                // without dismissing an already closed dialog.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        alertDialog.show();
    }

    // Creating notification preference JsonObject
    private void createJSONObjectNotification(boolean is_notification) throws JSONException {
        JSONObject jsonObjectNotification = new JSONObject();
        JSONObject jsonObjectNotification1 = new JSONObject();
        jsonObjectNotification.put("get_notifications", String.valueOf(is_notification));
        jsonObjectNotification1.put("user", jsonObjectNotification);
        tenantIdNotification(jsonObjectNotification1);
    }

    // Sends the notification preference
    private void tenantIdNotification(final JSONObject jsonObject) throws JSONException {
        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, GUEST_USER_NOTIFICATION
                + ioUtils.getTenant().getTenant_id(), jsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        Log.v("@@@@@@@@@@@", GUEST_USER_NOTIFICATION
                                + ioUtils.getTenant().getTenant_id());
                        Log.v("@@@@@@@@@@@", "" + String.valueOf(jsonObject));
                        Log.v("@@@@@@@@@@@", "" + response);
                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());

            }
        })
        {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };

        // Like the other calls, this uses a 30-second timeout with no retry.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // The tracker is stopped before the activity is torn down, so it no longer receives
        // profile changes or starts Graph requests after the screen is gone.
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }
}
