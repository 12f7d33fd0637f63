/*
 * Runs the launch screen: it checks which terms-of-use version the user has accepted, asks again
 * when the server reports a newer one, and then routes to HomePageActivity_Asker. Each time the
 * screen resumes, it posts the app's package name to look up tenant data, stores the result, and
 * compares the tenant's terms update count with the count kept in the "MyPref" preferences. When
 * the stored count is lower, it reloads the label table and shows a terms panel. Agreeing to the
 * terms then shows a push-notification panel. Either answer there stores the new count, posts the
 * notification choice and opens the home page; otherwise the label table is refreshed in the
 * background and the home page opens at once.
 */
package com.bradetia.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.DataBaseHandler;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Labels;
import com.bradetia.pojo.TenantData;
import com.bradetia.pojo.UserDetailsData;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity implements Constants {
    Context context = this;
    LinearLayout linAgree, linDontAgree, linAgreeNotification, linDontAgreeNotification;
    TextView txtAgree, txtDontAgree, txtAgreeNotification, txtDontAgreeNotification, txtTermsAndCondition, txt_terms_condition, txt_terms_condition_title, txt_push_notifications, txt_notifications_title;
    ImageView image, image_transparent;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private IOUtils ioUtils;
    private UserDetailsData userDetailsData;
    private TenantData tenantData;
    private String device_language;
    private RelativeLayout nested_background, design_bottom_sheet;
    private LinearLayout layout_popup, layout_notification;
    /**
     * Terms version the user last accepted, parsed from strUpdateTermsCount in onCreate; the
     * tenant response compares it with the server's terms_update_count to decide whether the terms
     * panel must be shown.
     */
    private int terms_count = 0;
    private String CurrentLang;
    /**
     * Kept as a string because the preference is stored as a string; the "0" default means a first
     * launch has accepted nothing, so any positive server count counts as newer.
     */
    private String strUpdateTermsCount = "0";
    AlertDialog alertDialog, alertDialog1;
    DataBaseHandler db1 = new DataBaseHandler(this);
    /**
     * Notification choice sent by createJSONObjectNotification; the two notification buttons set
     * it before building the request, which reads it when it builds the body.
     */
    boolean is_notification;
    private static final String TAG = "SplashScreenActivity";

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.splascreen);
        // The language is read before init and refreshed again in the agree handler and the tenant
        // response, so later label lookups use the latest stored selection.
        device_language = IOUtils.getShrSelectLanguage();
        init();
        // View.setForeground exists only from API 23, so the tinted overlay is applied only on
        // those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            image_transparent.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.transpraentimage)));
        }
        printHashKey(this);
        ioUtils = new IOUtils(context);
        userDetailsData = ioUtils.getUser();
        tenantData = ioUtils.getTenant();
        if (context != null) {
            pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            // The shared preferences editor is kept in a field because both notification button
            // handlers write the accepted terms count through it.
            editor = pref.edit();
        }
        // Terms version the user last accepted
        strUpdateTermsCount = pref.getString(IOUtils.mUpdateTerms, "0");
        // For example, a stored "2" gives terms_count 2, and a first run with no stored value
        // gives 0.
        terms_count = Integer.parseInt(strUpdateTermsCount);
        CurrentLang = IOUtils.getShrSelectLanguage();
        Log.v("@@@@@ language ", "" + CurrentLang);
        // Declining the terms only offers to quit: Ok closes the app and Cancel returns to the
        // terms panel, so the user cannot reach the home page without agreeing.
        linDontAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                builder1.setMessage(IOUtils.setLabels(context, "You may not use the app without agreeing to the terms", device_language));
                builder1.setCancelable(false);
                builder1.setPositiveButton(
                        IOUtils.setLabels(context, "Ok", device_language),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                                // After finish, System.exit(0) also ends the process, so nothing
                                // else from the app keeps running.
                                System.exit(0);
                            }
                        });
                builder1.setNegativeButton(IOUtils.setLabels(context, "Cancel", device_language),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        });

        // Agreeing to the terms does not store anything yet; it swaps the terms panel for the
        // notification panel and fills that panel's texts, and the accepted count is saved only
        // when a notification button is pressed.
        linAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                device_language = IOUtils.getShrSelectLanguage();
                layout_popup.setVisibility(View.GONE);
                layout_notification.setVisibility(View.VISIBLE);
                // The notification text and every button label go through IOUtils.setLabels with
                // the current language, so each shown text is resolved from its key and
                // device_language.
                String str_noticheckbox = IOUtils.setLabels(context, "I agree to receive information from Hele Larvik on Offers from shops, restaurants etc", device_language);
                String str_readmore = IOUtils.setLabels(context, "Read More", device_language);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str_readmore);
                ClickableSpan redClickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View textView) {
                        Intent intent = new Intent(SplashScreenActivity.this, TermsConditionPopupActivity.class);
                        intent.putExtra("popupmodule", "pushnotifications");
                        startActivity(intent);
                    }
                };
                // A string's indexOf itself is 0, so the clickable span covers the whole "Read
                // More" text; for the nine-character "Read More" it runs from 0 to 9.
                ssBuilder.setSpan(
                        redClickableSpan,
                        str_readmore.indexOf(str_readmore),
                        str_readmore.indexOf(str_readmore) + String.valueOf(str_readmore).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.holo_blue_light));
                SpannableString sb = new SpannableString(str_noticheckbox);
                // The colour and bold spans cover the same range as the click span, so the link
                // text is blue, bold and tappable across its full length.
                ssBuilder.setSpan(fcs, 0, str_readmore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                ssBuilder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        0,
                        str_readmore.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The plain message, a space and the styled link are joined into one CharSequence,
                // so the link sits right after the message in a single TextView.
                txt_push_notifications.setText(TextUtils.concat(sb, " ", ssBuilder));
                // LinkMovementMethod is what routes taps to the ClickableSpan; without it the
                // "Read More" link would not react. The transparent highlight hides the tap
                // highlight colour.
                txt_push_notifications.setMovementMethod(LinkMovementMethod.getInstance());
                txt_push_notifications.setHighlightColor(Color.TRANSPARENT);
                txt_notifications_title.setText(IOUtils.setLabels(context, "Push Notifications", device_language));
                txtAgreeNotification.setText(IOUtils.setLabels(context, "I Agree", device_language));
                txtDontAgreeNotification.setText(IOUtils.setLabels(context, "I do not agree", device_language));
            }
        });
        // Accepting notifications records the tenant's current terms count as accepted, so on the
        // next launch terms_count equals the server count and the terms panel is skipped.
        linAgreeNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_notification = true;
                editor.putString(IOUtils.mUpdateTerms, tenantData.getTerms_update_count());
                // commit writes synchronously, so the new count is stored before this activity
                // finishes and the home page starts.
                editor.commit();
                try {
                    // The notification request is only queued here; navigation does not wait for
                    // its answer, and a JSON error is printed but still lets the user through.
                    createJSONObjectNotification();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent mapAct = new Intent(SplashScreenActivity.this, HomePageActivity_Asker.class);
                mapAct.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mapAct);
                finish();


            }
        });
        // Declining notifications still accepts the terms: the same count is stored and the same
        // request is sent, only with get_notifications set to "false".
        linDontAgreeNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                is_notification = false;
                editor.putString(IOUtils.mUpdateTerms, tenantData.getTerms_update_count());
                editor.commit();
                try {
                    createJSONObjectNotification();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent mapAct = new Intent(SplashScreenActivity.this, HomePageActivity_Asker.class);
                mapAct.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mapAct);
                finish();
            }
        });
    }

    // Logs the Base64 SHA hash of each signing certificate
    private void printHashKey(Context pContext) {
        // Each signing certificate is hashed with the "SHA" digest and Base64-encoded with flag 0
        // (Base64.DEFAULT), so the logged key ends with a line break. Any failure is only logged,
        // so launch goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                Log.i("hashkey", "printHashKey() Hash Key: " + hashKey);
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("hashkey", "printHashKey()", e);
        } catch (Exception e) {
            Log.e("hashkey", "printHashKey()", e);
        }
    }

    /**
     * Builds the lookup body {"tenant":{"tenant_package_android":<package name>}}, so the server
     * identifies the tenant by this app's package name.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectChild = new JSONObject();
        jsonObjectChild.put("tenant_package_android", getApplicationContext().getPackageName());
        jsonObject.put("tenant", jsonObjectChild);
        tenantId(jsonObject);
    }

    /**
     * Posts the tenant lookup and decides the launch path from the response. A null response, a
     * missing tenant id, a JSON error or a network error all show the network alert and leave the
     * user on this screen.
     */
    private void tenantId(final JSONObject jsonObject) throws JSONException {
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, Constants.BASE_URL + "api/tenants/get_tenant", jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    Log.v("@@@@@@@@@@@", "https://admin.tenanthub.example/api/tenants/get_tenant");
                    Log.v("@@@@@@@@@@@", "" + jsonObject.toString());
                    Log.v("@@@@@@@@@@@", "" + response);
                    if (response == null) {
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    } else {

                        JSONObject jsonObject = new JSONObject(response.toString());
                        Gson gson = new Gson();
                        ioUtils = new IOUtils(context);
                        // Only the "response" object is mapped to TenantData; it replaces the
                        // field and is stored through IOUtils together with its base URL, so the
                        // notification request later reads this tenant's id.
                        tenantData = gson.fromJson(jsonObject.getJSONObject("response").toString(), TenantData.class);
                        ioUtils.setTenant(tenantData);
                        ioUtils.setBaseUrl(tenantData.getTenant_base_url());
                        device_language = IOUtils.getShrSelectLanguage();
                        // The logo path and URL are stored only once a tenant id is present; an
                        // empty id goes to the network alert instead.
                        if (!TextUtils.isEmpty(tenantData.getTenant_id()) && tenantData.getTenant_id() != null) {
                            IOUtils.setHomepageLogo(tenantData.getApp_logo_medium_path());
                            IOUtils.setHomepageLogoUrl(tenantData.getApp_logo_url());
                            // When the server sends no terms count, the terms check is skipped and
                            // the home page opens directly, without refreshing the labels.
                            if (tenantData.getTerms_update_count() != null && !TextUtils.isEmpty(tenantData.getTerms_update_count())) {
                                // Example: stored count 2 and server count 3 show the terms panel;
                                // server count 2, or any value up to 2, goes straight to the home
                                // page.
                                int terms_update_count = Integer.parseInt(tenantData.getTerms_update_count());
                                Log.v("@@@ api count ", "" + terms_update_count);
                                // Terms changed since last acceptance: show the terms popup again
                                if (terms_count < terms_update_count) {

                                    // The labels request runs in the background while the panel
                                    // texts are filled right away from what IOUtils.setLabels
                                    // returns now; Labels sets the same texts again and makes the
                                    // panel visible once new labels arrive.
                                    Labels(new JSONObject());
                                    txt_terms_condition.setText(IOUtils.setLabels(context, "We have changed the Terms of Service. Accept the terms and conditions to proceed", device_language));
                                    txt_terms_condition_title.setText(IOUtils.setLabels(context, "Terms of use", device_language));
                                    txtDontAgree.setText(IOUtils.setLabels(context, "I do not agree", device_language));
                                    txtAgree.setText(IOUtils.setLabels(context, "I Agree", device_language));
                                    String str_noticheckbox = txt_terms_condition.getText().toString();
                                    String str_readmore = IOUtils.setLabels(context, "Read More", device_language);
                                    SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str_readmore);
                                    ClickableSpan redClickableSpan = new ClickableSpan() {
                                        @Override
                                        public void onClick(View textView) {
                                            Intent intent = new Intent(SplashScreenActivity.this, TermsConditionPopupActivity.class);
                                            intent.putExtra("popupmodule", "termsconditions");
                                            startActivity(intent);
                                        }
                                    };
                                    ssBuilder.setSpan(
                                            redClickableSpan,
                                            str_readmore.indexOf(str_readmore),
                                            str_readmore.indexOf(str_readmore) + String.valueOf(str_readmore).length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.holo_blue_light));
                                    SpannableString sb = new SpannableString(str_noticheckbox);
                                    ssBuilder.setSpan(fcs, 0, str_readmore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                    ssBuilder.setSpan(
                                            new StyleSpan(Typeface.BOLD),
                                            0,
                                            str_readmore.length(),
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    txt_terms_condition.setText(TextUtils.concat(sb, " ", ssBuilder));
                                    txt_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
                                    txt_terms_condition.setHighlightColor(Color.TRANSPARENT);
                                } else {
                                    // The label table is refreshed without waiting: the home page
                                    // starts and this activity finishes while UpdateLabels is
                                    // still queued.
                                    UpdateLabels(new JSONObject());
                                    Intent mapAct = new Intent(SplashScreenActivity.this, HomePageActivity_Asker.class);
                                    mapAct.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    startActivity(mapAct);
                                    finish();
                                }
                            } else {
                                Intent mapAct = new Intent(SplashScreenActivity.this, HomePageActivity_Asker.class);
                                mapAct.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(mapAct);
                                finish();
                            }
                        } else {
                            IOUtils.setNetworkAlertForActivityForTenat(context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON, or one without a "response" object, also ends
                    // at the network alert.
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        });
        // The 30000 ms timeout with 0 retries means a single attempt that fails after 30 seconds
        // at most; the same policy is used by all four requests here.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // Requests go on the queue from WebApis.queue built with the application context, not this
        // activity.
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }


    /**
     * Builds a non-cancelable dialog holding a WebView with the messaging terms, picking the
     * Norwegian page when the current language is "nb" (any case) and the English page otherwise.
     * It stores the dialog in alertDialog1 so the close icon and onPause can dismiss it.
     */
    @SuppressLint("ResourceAsColor")
    private void TermsAndContitionAlertDialogNotification() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreenActivity.this);
        LayoutInflater inflater = SplashScreenActivity.this.getLayoutInflater();
        alertDialogBuilder.setCancelable(false);
        View dialogView = inflater.inflate(R.layout.alert_dsilaog_terms_condition_notification, null);
        alertDialogBuilder.setView(dialogView);
        ImageView imgcancel = (ImageView) dialogView.findViewById(R.id.imgcancel);
        WebView webviewtermsconditions = (WebView) dialogView.findViewById(R.id.webview_terms_conditions);

        alertDialog1 = alertDialogBuilder.create();
        webviewtermsconditions.getSettings().setJavaScriptEnabled(true);
        webviewtermsconditions.getSettings().setLoadWithOverviewMode(true);
        webviewtermsconditions.getSettings().setUseWideViewPort(false);
        // Returning true after loadUrl keeps every link inside this WebView instead of handing it
        // to another app.
        webviewtermsconditions.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });
        if (CurrentLang.equalsIgnoreCase("nb")) {
            webviewtermsconditions.loadUrl("https://www.townportal.example/meldingsbetingelser-nor/");
        } else {
            webviewtermsconditions.loadUrl("https://www.townportal.example/messaging-terms-eng/");
        }
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog1 != null && alertDialog1.isShowing()) {
                    alertDialog1.dismiss();
                }
            }
        });
        alertDialog1.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Builds {"user":{"get_notifications":"true" or
     * "false","user_device_id":ANDROID_ID,"user_device_type":"Android","relay_id":...}};
     * get_notifications is sent as a string, not a JSON boolean.
     */
    private void createJSONObjectNotification() throws JSONException {
        JSONObject jsonObjectNotification = new JSONObject();
        JSONObject jsonObjectNotification1 = new JSONObject();
        jsonObjectNotification.put("get_notifications", String.valueOf(is_notification));
        jsonObjectNotification.put("user_device_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        jsonObjectNotification.put("user_device_type", "Android");
        // The stored FCM id is used unless it is empty or equals "MESSENGER" in any case;
        // otherwise the current Firebase instance token is sent as relay_id.
        if (!TextUtils.isEmpty(ioUtils.getFCMId()) && !ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")) {
            jsonObjectNotification.put("relay_id", ioUtils.getFCMId());

        } else {

            jsonObjectNotification.put("relay_id", FirebaseInstanceId.getInstance().getToken());
        }
        jsonObjectNotification1.put("user", jsonObjectNotification);
        tenantIdNotification(jsonObjectNotification1);
    }

    /**
     * Posts the choice to GUEST_USER_NOTIFICATION followed by the stored tenant id, so a tenant
     * must already be saved. The answer and any error are only logged, because the activity has
     * normally finished by then.
     */
    private void tenantIdNotification(final JSONObject jsonObject) throws JSONException {
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, GUEST_USER_NOTIFICATION + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@@@splash screen", "" + Constants.GUEST_USER_NOTIFICATION + ioUtils.getTenant().getTenant_id());
                Log.v("@@@@splash screen", "" + jsonObject.toString());
                Log.v("@@@@splash screen", "" + response.toString());

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
            }
        });
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }


    /**
     * Any dialog still showing is dismissed when the activity leaves the foreground, so it does
     * not stay attached to the window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (alertDialog1 != null && alertDialog1.isShowing()) {
            alertDialog1.dismiss();
        }
    }

    /**
     * Loads the stored user and tenant and binds every view the handlers and responses use; it
     * must run after setContentView, or findViewById returns null.
     */
    public void init() {
        ioUtils = new IOUtils(context);
        userDetailsData = ioUtils.getUser();
        tenantData = ioUtils.getTenant();
        txtAgree = (TextView) findViewById(R.id.txtAgree);
        txtDontAgree = (TextView) findViewById(R.id.txtDontAgree);
        txtAgreeNotification = (TextView) findViewById(R.id.txtAgreeNotification);
        txtDontAgreeNotification = (TextView) findViewById(R.id.txtDontAgreeNotification);
        txt_terms_condition_title = (TextView) findViewById(R.id.txt_terms_condition_title);
        txt_terms_condition = (TextView) findViewById(R.id.txt_terms_condition);
        txtTermsAndCondition = (TextView) findViewById(R.id.txtTermsAndCondition);
        image = (ImageView) findViewById(R.id.image);
        image_transparent = (ImageView) findViewById(R.id.image_transparent);
        nested_background = (RelativeLayout) findViewById(R.id.nested_background);
        design_bottom_sheet = (RelativeLayout) findViewById(R.id.design_bottom_sheet);
        linDontAgree = (LinearLayout) findViewById(R.id.linDontAgree);
        linAgree = (LinearLayout) findViewById(R.id.linAgree);
        layout_popup = (LinearLayout) findViewById(R.id.layout_popup);
        layout_notification = (LinearLayout) findViewById(R.id.layout_notification);
        txt_push_notifications = (TextView) findViewById(R.id.txt_push_notifications);
        txt_notifications_title = (TextView) findViewById(R.id.txt_notifications_title);
        linDontAgreeNotification = (LinearLayout) findViewById(R.id.linDontAgreeNotification);
        linAgreeNotification = (LinearLayout) findViewById(R.id.linAgreeNotification);

    }

    /**
     * Fetches all labels, rebuilds the local label table from them, then fills the terms panel and
     * makes it visible. It is used only when the terms must be accepted again, so the panel
     * appears only after the labels arrive or alerts on failure.
     */
    private void Labels(final JSONObject jsonObject) {
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, LABELS_URL, jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@ labels", "" + Constants.LABELS_URL);
                Log.v("@@ labels", "" + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());

                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        // The table is cleared before inserting, so it holds only the rows from
                        // this response; an empty array leaves it empty. A null response changes
                        // nothing and shows neither the panel nor the alert.
                        db1.deleteTable();
                        Log.v("&&&&&&&&&", "" + db1.getAllContacts());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String language_code = jsonArray.getJSONObject(i).getString("language_code");
                            String label_id = jsonArray.getJSONObject(i).getString("label_id");
                            String label_name = jsonArray.getJSONObject(i).getString("label_name");


                            // Each row needs language_code, label_id and label_name; if one is
                            // missing, getString throws and the rest of the rows are skipped,
                            // leaving the table partly filled and showing the network alert.
                            db1.addContact(new Labels(language_code, label_id, label_name));

                        }
                        Log.v("&&&&&&&&&", "" + db1.getAllContacts());

                        // The texts are set only after the table is rebuilt, so they come from the
                        // new labels rather than those used before the request.
                        txt_terms_condition.setText(IOUtils.setLabels(context, "We have changed the Terms of Service. Accept the terms and conditions to proceed", device_language));
                        txt_terms_condition_title.setText(IOUtils.setLabels(context, "Terms of use", device_language));
                        txtDontAgree.setText(IOUtils.setLabels(context, "I do not agree", device_language));
                        txtAgree.setText(IOUtils.setLabels(context, "I Agree", device_language));
                        String str_noticheckbox = txt_terms_condition.getText().toString();
                        String str_readmore = IOUtils.setLabels(context, "Read More", device_language);
                        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(str_readmore);
                        ClickableSpan redClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View textView) {
                                Intent intent = new Intent(SplashScreenActivity.this, TermsConditionPopupActivity.class);
                                intent.putExtra("popupmodule", "termsconditions");
                                startActivity(intent);
                            }
                        };
                        ssBuilder.setSpan(
                                redClickableSpan,
                                str_readmore.indexOf(str_readmore),
                                str_readmore.indexOf(str_readmore) + String.valueOf(str_readmore).length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.holo_blue_light));
                        SpannableString sb = new SpannableString(str_noticheckbox);
                        ssBuilder.setSpan(fcs, 0, str_readmore.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        ssBuilder.setSpan(
                                new StyleSpan(Typeface.BOLD),
                                0,
                                str_readmore.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        txt_terms_condition.setText(TextUtils.concat(sb, " ", ssBuilder));
                        txt_terms_condition.setMovementMethod(LinkMovementMethod.getInstance());
                        txt_terms_condition.setHighlightColor(Color.TRANSPARENT);
                        // Hides the splash image and the notification panel and shows the overlay,
                        // the bottom sheet and the terms panel. Until this runs, the user has
                        // nothing to answer.
                        image.setVisibility(View.GONE);
                        layout_popup.setVisibility(View.VISIBLE);
                        layout_notification.setVisibility(View.GONE);
                        image_transparent.setVisibility(View.VISIBLE);
                        design_bottom_sheet.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        IOUtils.setNetworkAlertForActivityForTenat(context);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        }) {
            // Overriding getHeaders with an empty map replaces any headers the base request class
            // would add, so this request is sent without them.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }


    /**
     * The tenant lookup runs on every resume, including a return from TermsConditionPopupActivity,
     * so the terms check is repeated each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // With no network, only the alert is shown and no request is made.
            if (IOUtils.isNetworkAvailable(context)) {
                createJSONObject();
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Rebuilds the label table the same way as Labels but changes no views, and its failures are
     * only logged, because it runs after the home page has already been started.
     */
    private void UpdateLabels(final JSONObject jsonObject) {
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, LABELS_URL, jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@ labels", "" + Constants.LABELS_URL);
                Log.v("@@ labels", "" + response);
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("response");
                        // The table is cleared before the new rows are added, so a response with
                        // an empty array leaves no labels stored.
                        db1.deleteTable();
                        Log.v("&&&&&&&&&", "" + db1.getAllContacts());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String language_code = jsonArray.getJSONObject(i).getString("language_code");
                            String label_id = jsonArray.getJSONObject(i).getString("label_id");
                            String label_name = jsonArray.getJSONObject(i).getString("label_name");

                            db1.addContact(new Labels(language_code, label_id, label_name));

                        }
                        Log.v("&&&&&&&&&", "" + db1.getAllContacts());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = WebApis.queue(getApplicationContext());
        queue.add(objectRequest);
    }
}
