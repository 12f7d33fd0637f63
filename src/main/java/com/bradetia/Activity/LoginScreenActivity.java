/*
 * Runs the login screen, which signs a user in either with an email or 8-digit mobile number plus
 * a password, or through Facebook. Credential login goes from validate to createJSONObject to
 * signIn. Facebook login goes from facebookLogin through a profile tracker and a Graph request to
 * createJsonObjectForSocialLogin and then socialSignIn. Both paths POST a body shaped {"user":
 * {...}} through the shared Volley queue to a URL ending in the tenant id, and store the returned
 * user and token through IOUtils. On success they send the checkbox's notification opt-in before
 * opening the home screen. Facebook profile fields, the email and the progress dialog live in
 * fields shared between these asynchronous callbacks.
 */
package com.bradetia.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
 * Implements Constants, so that interface's names are usable unqualified here, although the
 * request URLs below are still written as Constants.LOGIN_URL and so on.
 */
public class LoginScreenActivity extends AppCompatActivity implements Constants {
    private TextView txtTermsAndCondition, txtmsg1;
    /**
     * Starts as this and is set to the same activity again in onCreate; it is handed to the
     * IOUtils helpers for labels, alerts, progress dialogs and toasts.
     */
    private Context context = this;
    /**
     * Receives Facebook login results: facebookLogin registers its callback on it, and
     * onActivityResult forwards activity results to it.
     */
    private CallbackManager callbackManager;
    /**
     * Set from Profile.getCurrentProfile() when the tracker fires; createJsonObjectForSocialLogin
     * reads its id and first name directly, so it must be non-null by then.
     */
    private Profile profile;
    private ProfileTracker profileTracker;
    /**
     * Copied from the profile only when one exists, and later written into the new-user record in
     * socialSignIn.
     */
    private String fbId;
    private String firstName;
    private String lastName;
    /**
     * One progress dialog shared by signIn and socialSignIn; every response path dismisses it only
     * while the activity is not finishing and the dialog is still showing.
     */
    private ProgressDialog dialog;
    private ImageView imgcancel;
    /**
     * Becomes "facebook" only when a profile was read, and is sent as provider_type.
     */
    private String provider;
    /**
     * Filled from the Graph "me" response; it stays at its previous value, possibly null, if that
     * response has no email.
     */
    private String emailId;
    private EditText mEdtPassword, mEdtUsername;
    private UserDetailsData userDetailsData;
    private IOUtils ioUtils;
    CheckBox chk_notification;
    /**
     * Set to true on every Facebook button tap and cleared once the new-user branch opens the
     * sign-up screen, so one tap starts that screen at most once even if several social sign-in
     * responses arrive.
     */
    private boolean fabLogin = true;
    private String device_language;
    /**
     * Kept as a field so the close icon's listener, created before show() is called, can dismiss
     * the same dialog.
     */
    AlertDialog alertDialog;
    /**
     * Read once in onCreate; "nb" (any case) picks the Norwegian terms page in the terms dialog,
     * and any other value picks the English one.
     */
    private String CurrentLang;
    /**
     * Device identifier from Settings.Secure.ANDROID_ID, sent as user_device_id in both login
     * bodies.
     */
    private String android_id;
    /**
     * Mirrors the notification checkbox at the moment a login succeeds and is passed to
     * createJSONObjectNotification.
     */
    private boolean is_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        context = LoginScreenActivity.this;
        // Initialises the Facebook SDK before the CallbackManager and LoginManager below are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        CurrentLang = IOUtils.getShrSelectLanguage();
        callbackManager = CallbackManager.Factory.create();
        // Logs out of Facebook so no session from an earlier visit is reused; the Facebook button
        // does the same before every attempt.
        LoginManager.getInstance().logOut();
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(this);
        android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        txtTermsAndCondition = (TextView) findViewById(R.id.txtTermsAndCondition);
        txtmsg1 = (TextView) findViewById(R.id.txtmsg1);
        imgcancel = (ImageView) findViewById(R.id.imgcancel);
        mEdtUsername = (EditText) findViewById(R.id.edtUsername);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);

        final Button mBtnLogin = (Button) findViewById(R.id.btnLogin);
        final Button mBtnSignUp = (Button) findViewById(R.id.btnSignUp);
        final Button mBtnFbLogin = (Button) findViewById(R.id.btnFbLogin);
        TextView mTxtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        TextView txtOr = (TextView) findViewById(R.id.txtOr);
        chk_notification = (CheckBox) findViewById(R.id.chk_notification);

        // Each hint and label passes its English text through IOUtils.setLabels with the stored
        // language, so the screen shows the translated text for that language.
        mEdtUsername.setHint(IOUtils.setLabels(context, "Email / Mobile Number", device_language));
        mEdtPassword.setHint(IOUtils.setLabels(context,"Password",device_language));
        mTxtForgotPassword.setText(IOUtils.setLabels(context,"Forgot Password?",device_language));
        txtmsg1.setText(IOUtils.setLabels(context,"The action you just performed requires that you register yourself. Already registered? Login to continue.",device_language));
        mBtnLogin.setText(IOUtils.setLabels(context,"Log in",device_language));
        mBtnSignUp.setText(IOUtils.setLabels(context,"Sign Up",device_language));
        mBtnFbLogin.setText(IOUtils.setLabels(context,"Log in with facebook",device_language));
        txtOr.setText(IOUtils.setLabels(context,"OR",device_language));

        String str_noticheckbox = IOUtils.setLabels(context, "I agree to receive information from Hele Larvik on Offers from shops, restaurants etc", device_language);
        final String str_readmore = IOUtils.setLabels(context, "Read More", device_language);
        // Builds the "Read More" link text on its own, so that only that part is clickable,
        // coloured and bold.
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str_readmore);
        ClickableSpan redClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                TermsAndContitionAlertDialogNotification();
            }
        };
        // Indexing a string within itself always gives 0, so this span runs from 0 to the full
        // length, for example 0 to 9 for "Read More", and covers the whole link.
        ssBuilder.setSpan(
                redClickableSpan, // Span to add
                str_readmore.indexOf(str_readmore), // Start of the span (inclusive)
                str_readmore.indexOf(str_readmore) + String.valueOf(str_readmore).length(), // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // Do not extend the span when text add later
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.holo_blue_light));
        // The agreement sentence stays unstyled; only the link part that follows carries spans.
        SpannableString sb = new SpannableString(str_noticheckbox);
        ssBuilder.setSpan(fcs, 0, str_readmore.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE); // Set the text color
        ssBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, str_readmore.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Joins the plain sentence, a space and the styled link into one text with the spans kept.
        txtTermsAndCondition.setText(TextUtils.concat(sb, " ", ssBuilder));
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the coloured box normally drawn while the link is pressed.
        txtTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
        txtTermsAndCondition.setHighlightColor(Color.TRANSPARENT);

        // The close icon behaves like the back key.
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTxtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("Test", "Forgot");
                startActivity(new Intent(LoginScreenActivity.this, ForgotPasswordActivity.class));
            }
        });

        // Passes whatever was typed, even if empty, to the pre-sign-up screen under the "Username"
        // and "password" extras.
        mBtnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent i2 = new Intent(LoginScreenActivity.this, PreSignUpActivity.class);
                i2.putExtra("Username", mEdtUsername.getText().toString());
                i2.putExtra("password", mEdtPassword.getText().toString());
                startActivity(i2);
            }
        });

        // Login runs local validation first; a request is sent only if validate finds no problem.
        mBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });


        // Facebook login starts only with a network connection; otherwise the tenant network alert
        // is shown and no login is attempted.
        mBtnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logOut();
                if (IOUtils.isNetworkAvailable(context)) {
                    fabLogin = true;
                    facebookLogin();
                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }
            }
        });
    }

    private void validate() {
        if (TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter email / mobile number", device_language), IOUtils.setLabels(context, "Ok", device_language));
        } else if (ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter password", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().length() < 6) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else {
                try {
                    if (IOUtils.isNetworkAvailable(LoginScreenActivity.this)) {
                        createJSONObject();
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (mEdtUsername.getText().toString().length() == 8 && TextUtils.isDigitsOnly(mEdtUsername.getText().toString())) {
            if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter password", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (mEdtPassword.getText().toString().length() < 6) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else {
                try {
                    if (IOUtils.isNetworkAvailable(LoginScreenActivity.this)) {
                        createJSONObject();
                    } else {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!ValidationUtils.isValidEmail(mEdtUsername.getText().toString())&& !TextUtils.isDigitsOnly(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter valid email", device_language), IOUtils.setLabels(context, "Ok", device_language));

        } else {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter valid mobile number", device_language), IOUtils.setLabels(context, "Ok", device_language));

        }

    }

    /**
     * True only when the whole string is one or more ASCII letters; an empty string does not match
     * the + quantifier and gives false.
     */
    public boolean isAlpha(String name)
    {
        return name.matches("[a-zA-Z]+");
    }


    /**
     * Builds {"user": {login, password, user_device_id, user_device_type, relay_id}} from the
     * trimmed fields and hands it to signIn.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("login", mEdtUsername.getText().toString().trim());
        jsonObject1.put("password", mEdtPassword.getText().toString().trim());
        jsonObject1.put("user_device_id", android_id);
        jsonObject1.put("user_device_type", "Android");
        // The stored FCM id is used as relay_id unless it is empty or equals "MESSENGER" in any
        // case; otherwise the current Firebase Instance ID token is sent instead.
        if (!TextUtils.isEmpty(ioUtils.getFCMId())&& !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
             jsonObject1.put("relay_id",ioUtils.getFCMId());
        } else {
            jsonObject1.put("relay_id", FirebaseInstanceId.getInstance().getToken());
        }

        Log.e("Login Token Response ", "" + ioUtils.getFCMId());
        Log.e("Login Token Response", "" + FirebaseInstanceId.getInstance().getToken());
        jsonObject.put("user", jsonObject1);
        signIn(jsonObject);

    }

    /**
     * Shows the progress dialog and POSTs the credentials to LOGIN_URL plus the tenant id, with
     * the result handled in the listener below. A "status" of true means logged in. A "status" of
     * false carries a message_code that Messages turns into a user-facing message.
     */
    private void signIn(JSONObject object) {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST,
                Constants.LOGIN_URL + ioUtils.getTenant().getTenant_id(),
                object, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // On success, the user and token are stored before any navigation, because the
                    // next screens and the notification request read them through IOUtils.
                    if (jsonObject.getBoolean("status")) {
                        Gson gson = new Gson();
                        // A fresh IOUtils replaces the field, and it is that instance that stores
                        // the user, the empty user type and the token.
                        ioUtils = new IOUtils(LoginScreenActivity.this);
                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);
                        ioUtils.setUserType("");
                        ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                        // A verified account goes on to the home screen. An unverified one is sent
                        // to ProfileLoginActivity, and no notification preference is sent for it.
                        if (jsonObject.getJSONObject("response").getBoolean("is_verified")) {
                            Log.v("@@@@@@@ response ",""+Constants.LOGIN_URL + ioUtils.getTenant().getTenant_id());

                            if(chk_notification.isChecked()){
                                is_notification = true;
                            }else{
                                is_notification=false;
                            }
                            // The opt-in request reads the token just stored for its Authorization
                            // header. A JSONException from building it falls into the catch below,
                            // which only dismisses the dialog and skips navigation.
                            createJSONObjectNotification(is_notification);
                            // The home screen opens with CLEAR_TASK and NEW_TASK, so the login
                            // screens are removed from the back stack; an empty token shows a
                            // toast instead.
                            if(ioUtils.getToken()!=null && !TextUtils.isEmpty(ioUtils.getToken())){
                                Intent i2 = new Intent(LoginScreenActivity.this, HomePageActivity_Asker.class);
                                i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i2);
                            }else {
                                IOUtils.setFacebookTokenToast(context);
                            }
                        } else {
                            startActivity(new Intent(LoginScreenActivity.this, ProfileLoginActivity.class));
                        }
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Both success branches finish this screen after the dialog is dismissed.
                        finish();

                    } else {
                        // A failed login keeps the screen open so the user can correct the input.
                        Messages messages = new Messages();
                        messages.show(context, jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());

                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 30 second timeout with 0 retries, so a slow or failed login is attempted only once and
        // then reaches the error listener.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // All requests share the queue from WebApis, built on the application context.
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

    /**
     * Starts the Facebook login with public_profile, email and user_birthday permissions, then
     * registers the callback that continues the flow. Success does not send anything at once. It
     * waits for the current profile to change, then fetches the email and posts the social login
     * on the UI thread.
     */
    private void facebookLogin() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email", "user_birthday"));
        // Each tap registers a new callback on the same CallbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Any tracker from an earlier tap is stopped first, so only the newest one reacts
                // to profile changes.
                if (profileTracker != null) {
                    profileTracker.stopTracking();
                }
                // The profile may not be loaded when login succeeds, so reading it is deferred to
                // the tracker's change notification.
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        try {
                            profile = Profile.getCurrentProfile();
                            if (profile != null) {
                                fbId = profile.getId();
                                firstName = profile.getFirstName();
                                lastName = profile.getLastName();
                                provider = "facebook";
                            }
                            // Asks the Graph API for the logged-in user's "id" and "email" fields
                            // using the token from this login.
                            GraphRequest request = GraphRequest.newMeRequest(
                                    loginResult.getAccessToken(),
                                    new GraphRequest.GraphJSONObjectCallback() {
                                        @Override
                                        public void onCompleted(JSONObject object, GraphResponse response) {
                                            if (object != null && response != null) {
                                                Log.v("FbData", object.toString() + "\n" + response.toString());
                                                try {
                                                    // Accounts without an email make getString throw;
                                                    // the exception is printed and emailId keeps its
                                                    // previous value.
                                                    emailId = object.getString("email");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // The social login is sent only with a profile,
                                            // because createJsonObjectForSocialLogin dereferences
                                            // it.
                                            if (profile != null) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        createJsonObjectForSocialLogin();
                                                    }
                                                });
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

            // Cancel and error leave the screen as it is, with no message.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
            }
        });
    }

    /**
     * Only results with RESULT_OK reach the Facebook CallbackManager; other result codes are not
     * forwarded to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Builds {"user": {provider_type, provider_key, email, first_name, last_name, user_device_id,
     * user_device_type, relay_id}} from the Facebook fields. It sends this only when a tenant id
     * is set.
     */
    private void createJsonObjectForSocialLogin() {

        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        try {
            jsonObject.put("provider_type", provider);
            jsonObject.put("provider_key", profile.getId());
            // A null emailId leaves out the "email" key, since org.json's put with a null value
            // removes the name instead of storing null.
            jsonObject.put("email", emailId);
            jsonObject.put("first_name", profile.getFirstName());
            jsonObject.put("last_name", lastName);
            jsonObject.put("user_device_id", android_id);
            jsonObject.put("user_device_type", "Android");

            Log.e("#####################", "" + jsonObject);

            // relay_id follows the same rule as credential login: the stored FCM id, unless it is
            // empty or "MESSENGER", else the Firebase token.
            if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
                jsonObject.put("relay_id", ioUtils.getFCMId());
            } else {
                jsonObject.put("relay_id", FirebaseInstanceId.getInstance().getToken());
            }
            user.put("user", jsonObject);
            if(!TextUtils.isEmpty(ioUtils.getTenant().getTenant_id())){
                socialSignIn(user);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the social login body to CHECK_USER_EXISTS plus the tenant id. The response has three
     * outcomes: a new user goes to the sign-up screen, an existing user is logged in like a
     * credential login, and a "status" of false shows its message_code.
     */
    private void socialSignIn(final JSONObject object) {
        // Showing the dialog is wrapped so a failure to show it does not stop the request from
        // being sent.
        try {

        dialog = IOUtils.getProgessDialog(context);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST,
                Constants.CHECK_USER_EXISTS + ioUtils.getTenant().getTenant_id(),
                object, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v(" login Response ",""+Constants.CHECK_USER_EXISTS + ioUtils.getTenant().getTenant_id());
                Log.v(" login Response ",""+ object.toString());
                JSONObject jsonObject = null;
                try {

                    if (response != null) {
                        Log.v(" login Response ",""+response.toString());
                        jsonObject = new JSONObject(response.toString());
                        // This local IOUtils shadows the field inside the listener, and both
                        // branches store through it.
                        IOUtils ioUtils = new IOUtils(context);

                        Gson gson = new Gson();
                        final boolean status = jsonObject.getBoolean("status");
                        final JSONObject object1 = jsonObject.getJSONObject("response");
                        Log.e(" login Response ","" +object1);
                        if (status) {
                            // New users get a partial record built from Facebook data, with email,
                            // Facebook id and names, so the sign-up screen can prefill it. No
                            // token is stored for them.
                            if (object1.getBoolean("is_new_user")) {
                                UserDetailsData newUserDetailsData = new UserDetailsData();
                                newUserDetailsData.setEmail(emailId);
                                newUserDetailsData.setFacebookID(fbId);
                                newUserDetailsData.setFirst_name(firstName);
                                newUserDetailsData.setLast_name(lastName);

                                ioUtils.setUser(newUserDetailsData);
                                // Static flags on IOUtils mark the pending sign-up as a new
                                // Facebook user for the screens that follow.
                                IOUtils.is_new_user=true;

                                IOUtils.fromWhere = "facebook";

                                // Checking and clearing fabLogin before startActivity prevents a
                                // second sign-up screen if another response for the same tap
                                // arrives.
                                if (fabLogin) {
                                    fabLogin = false;
                                    final Intent i1 = new Intent(LoginScreenActivity.this, SignUpScreenActivity.class);
                                    startActivity(i1);
                                }
                                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                finish();
                                // The Facebook session is ended after handing off to sign-up; the
                                // stored partial user carries the data forward.
                                LoginManager.getInstance().logOut();

                            } else {
                                // Existing users are parsed like a credential login, but the user
                                // type is stored as "facebook" instead of "".
                                userDetailsData = gson.fromJson(object1.toString(), UserDetailsData.class);
                                ioUtils.setUser(userDetailsData);
                                ioUtils.setToken(object1.getString("token"));
                                ioUtils.setUserType("facebook");
                                Log.v("@@@@@@@ facebook token", "" + ioUtils.getToken());
                                if(chk_notification.isChecked()){
                                    is_notification = true;
                                }else{
                                    is_notification=false;
                                }
                                // Sends the opt-in with the token just stored, before the home
                                // screen opens; a JSONException here is caught below and shows the
                                // Facebook-failure toast.
                                createJSONObjectNotification(is_notification);
                                if(ioUtils.getToken()!=null && !TextUtils.isEmpty(ioUtils.getToken())){

                                    Intent intent = new Intent(context, HomePageActivity_Asker.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                                else {
                                    IOUtils.toastMessage(context, getString(R.string.facebok_not_login));
                                }
                                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        } else {
                            // The dialog is closed before showing the server message, and the
                            // second guarded dismiss does nothing once it is already closed.
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Messages messages = new Messages();
                            messages.show(LoginScreenActivity.this, jsonObject.getString("message_code"));
                            if (!isFinishing() && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                        }

                    } else {
                        // A null response body is treated as a failed Facebook login; the dialog
                        // is left as it is on this path.
                        IOUtils.toastMessage(context, getString(R.string.facebok_not_login));
                    }
                } catch (JSONException e) {
                    // Parse failures close the dialog and show the same Facebook-failure toast.
                    e.printStackTrace();
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    IOUtils.toastMessage(context, getString(R.string.facebok_not_login));
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null on timeouts and connection errors
                Log.e("Response", ""+(error.networkResponse != null ? error.networkResponse.statusCode : error.toString()));
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Same single-attempt 30 second policy as signIn.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

    /**
     * Stops the profile tracker so it no longer receives profile changes after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
        super.onDestroy();
    }

    /**
     * Only delegates to the default back behaviour; the close icon routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the messaging terms in a WebView inside a dialog that cannot be cancelled; the close
     * icon in the layout is its only way out.
     */
    @SuppressLint("ResourceAsColor")
    private void TermsAndContitionAlertDialogNotification() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        alertDialogBuilder.setCancelable(false);

        View dialogView = inflater.inflate(R.layout.alert_dsilaog_terms_condition_notification, null);
        alertDialogBuilder.setView(dialogView);
        ImageView imgcancel = (ImageView) dialogView.findViewById(R.id.imgcancel);
        WebView webviewtermsconditions = (WebView) dialogView.findViewById(R.id.webview_terms_conditions);
        alertDialog = alertDialogBuilder.create();
        // JavaScript is enabled for the terms page, and links it opens load in this same WebView
        // because shouldOverrideUrlLoading loads them and returns true.
        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        webviewtermsconditions.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

        });
        // The page language follows CurrentLang: "nb" loads the Norwegian page, and anything else
        // loads the English page.
        if(CurrentLang.equalsIgnoreCase("nb")){
            webviewtermsconditions.loadUrl("https://www.townportal.example/meldingsbetingelser-nor/");
        }
        else {
            webviewtermsconditions.loadUrl("https://www.townportal.example/messaging-terms-eng/");
        }
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

            }
        });


        alertDialog.show();
    }
    /**
     * Wraps the opt-in as {"user": {"get_notifications": "true"}} or "false". The flag is sent as
     * a string, not a JSON boolean, so a checked box gives "true".
     */
    private void createJSONObjectNotification(boolean is_notification) throws JSONException {
        JSONObject jsonObjectNotification = new JSONObject();
        JSONObject jsonObjectNotification1 = new JSONObject();
        jsonObjectNotification.put("get_notifications", String.valueOf(is_notification));
        jsonObjectNotification1.put("user", jsonObjectNotification);
        tenantIdNotification(jsonObjectNotification1);
    }
    /**
     * POSTs the opt-in to GUEST_USER_NOTIFICATION plus the tenant id with the stored token. The
     * response and any error are only logged, so a failure never blocks the login that triggered
     * it.
     */
    private void tenantIdNotification(final JSONObject jsonObject) throws JSONException {

        final JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST,
                Constants.GUEST_USER_NOTIFICATION + ioUtils.getTenant().getTenant_id(),
                jsonObject, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@@@@@@@@@@",""+Constants.GUEST_USER_NOTIFICATION + ioUtils.getTenant().getTenant_id());
                Log.v("@@@@@@@@@@@",""+String.valueOf(jsonObject));
                Log.v("@@@@@@@@@@@",""+response);
                Log.v("@@@@@@@@@@@",""+ioUtils.getToken());

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());


            }
        }) {
            // This override returns a map holding only the Authorization header, set to the token
            // stored by the preceding login.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // Same single-attempt 30 second policy as the login requests.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }

}
