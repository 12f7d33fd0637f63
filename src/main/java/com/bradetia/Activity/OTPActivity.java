/*
 * Runs the screen where a user enters a one-time code sent by e-mail or SMS, then confirms it with
 * the server to finish signing in. onCreate loads the stored user and tenant, builds localized
 * labels and starts a one-second timer that lets the resend button appear. Confirm goes validate →
 * createJSONObject → OTPcodeConfirmation, and Resend goes to reSebdOTPcode. Both requests share
 * one Volley queue, the progress dialog field and the stored token. A successful confirmation
 * stores the returned user and token and opens InterestActivity, while back or cancel returns to a
 * cleared login task.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.ValidationUtils;
import com.bradetia.pojo.UserDetailsData;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants is how RESEND_OTP_URL and CONFIRM_OTP_URL are reached without
 * qualification.
 */
public class OTPActivity extends AppCompatActivity implements Constants {

    private final Context context = this;
    private Button btnCancel;
    private EditText mEdtOTP;
    private Button mBtnReSendOTP;
    private IOUtils ioUtils;
    private TextView mTxtCounter;
    /**
     * Seconds left before the resend button appears; the timer task counts it down and a
     * successful resend puts it back to 60.
     */
    private int msgCount = 60;
    /**
     * One field serves both requests, so each new request replaces the reference that the
     * callbacks later dismiss.
     */
    private ProgressDialog dialog;
    private UserDetailsData userDetailsData;
    private String device_language;
    private Timer timer;
    /**
     * A single queue for the activity, so onDestroy can stop every pending request at once.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // The language read here is passed to every setLabels call, so labels are chosen once and
        // do not follow a later language change on this screen.
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        userDetailsData = ioUtils.getUser();
        requestQueue = Volley.newRequestQueue(context);
        Button mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnReSendOTP = (Button) findViewById(R.id.btnReSendOTP);
        TextView mTxtOTPMsg = (TextView) findViewById(R.id.txtOTPMsg);
        mEdtOTP = (EditText) findViewById(R.id.edtOTP);
        mTxtCounter = (TextView) findViewById(R.id.txtCounter);

        mBtnConfirm.setText(IOUtils.setLabels(context,"Confirm",device_language));
        btnCancel.setText(IOUtils.setLabels(context,"Cancel",device_language));
        mTxtCounter.setText(IOUtils.setLabels(context,"Resend OTP",device_language));
        mEdtOTP.setHint(IOUtils.setLabels(context,"OTP",device_language));
        mBtnReSendOTP.setText(IOUtils.setLabels(context,"Resend OTP",device_language));

        // A null e-mail is taken to mean the code went by SMS. A non-null e-mail that fails
        // validation leaves the message text as the layout set it. The catch covers a missing
        // stored user.
        try {
            if (userDetailsData.getEmail() != null) {
                if (ValidationUtils.isValidEmail(userDetailsData.getEmail())) {
                    mTxtOTPMsg.setText(IOUtils.setLabels(context,"We have sent you an e-mail with a code to",device_language) +" "+ userDetailsData.getEmail() + ". "+ IOUtils.setLabels(context,"Please Enter OTP below",device_language));
                }
            } else {
                mTxtOTPMsg.setText(IOUtils.setLabels(context,"We have sent you an SMS with a code to the number",device_language) + "-" + userDetailsData.getTelephone() + ". "+ IOUtils.setLabels(context,"Please Enter OTP below",device_language));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();

            }
        });
        mBtnReSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSebdOTPcode(new JSONObject());
            }
        });

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        timer = new Timer();
        // Fires immediately and then every 1000 ms on a background thread, so the view changes are
        // posted to the UI thread. Starting from 60, the 61st tick (t=60s) brings msgCount to -1,
        // and the next tick (t=61s) hides the counter and shows the resend button. Later ticks
        // keep reapplying that state until a resend resets the count.
        timer.scheduleAtFixedRate(new TimerTask() {public void run() {
            // UI change needs to run on UI thread
            runOnUiThread(new Runnable() {public void run() {
                if(msgCount != -1) {
                    msgCount = msgCount - 1;
                } else {
                    mTxtCounter.setVisibility(View.GONE);
                    mBtnReSendOTP.setVisibility(View.VISIBLE);
                }

            } });
        } }, 0, 1000);

        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void validate() {
        // An empty field only raises an alert. Non-empty input is trimmed later, so input made
        // only of spaces is still sent.
        if (TextUtils.isEmpty(mEdtOTP.getText().toString())) {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,"Please Enter OTP",device_language), IOUtils.setLabels(context,"Ok",device_language));
        } else {
            try {
                if (IOUtils.isNetworkAvailable(context)) {
                    // With no stored tenant there is no tenant id for the URL, so nothing is sent
                    // and no message is shown.
                    if (ioUtils.getTenant()!= null) {
                        createJSONObject();
                    }

                } else {
                    IOUtils.setNetworkAlertForActivityForTenat(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds the body {"user":{"otp":"<trimmed input>"}}. The local named user is the outer
     * object, and the otp sits in the inner one.
     */
    private void createJSONObject() throws JSONException {

        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        jsonObject.put("otp",mEdtOTP.getText().toString().trim());
        user.put("user",jsonObject);
        OTPcodeConfirmation(user);
    }

    /**
     * Asks the server to send a new code to the current tenant, with the token header from
     * getHeaders. The passed object is given to the request as its body even though the method is
     * GET.
     */
    private void reSebdOTPcode(JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, RESEND_OTP_URL + ioUtils.getTenant().getTenant_id(), jsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Log.v("@@@@@@@ resend",RESEND_OTP_URL + ioUtils.getTenant().getTenant_id());
                            Log.v("@@@@@@@ resend",""+jsonObject.toString());
                            Log.v("@@@@@@@",""+response);
                            // Only a true status restarts the countdown, putting the counter back
                            // and hiding the resend button. A false status shows the server
                            // message looked up by message_code.
                            if (jsonObject.getBoolean("status")) {
                                msgCount = 60;
                                mTxtCounter.setVisibility(View.VISIBLE);
                                mBtnReSendOTP.setVisibility(View.GONE);
                                IOUtils.alertMessegeDialog(OTPActivity.this, IOUtils.setLabels(context,"OTP Sent" ,device_language), IOUtils.setLabels(context,"Ok",device_language));
                                // The dialog is dismissed only while the activity is still alive
                                // and the dialog still shows, so a response that arrives after
                                // finish does not touch a window that has gone.
                                if (!isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                            } else {
                                Messages messages = new Messages();
                                messages.show(context, jsonObject.getString("message_code"));
                                if (!isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (!isFinishing() && dialog != null
                                    && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Response", error.toString());
                        if (!isFinishing() && dialog != null
                                && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;// 30 seconds
        // 30-second timeout, zero retries and backoff multiplier 1, so a slow server gives one
        // error callback and the request is not sent twice.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        objectRequest.setRetryPolicy(policy);
        requestQueue.add(objectRequest);
    }
    /**
     * Posts the code body to the confirm URL for the current tenant. On success it swaps the
     * stored user and token for the ones in the response object before leaving the screen.
     */
    private void OTPcodeConfirmation(JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, CONFIRM_OTP_URL + ioUtils.getTenant().getTenant_id(), jsonObject,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            Log.d("@@@@@@@ otp",CONFIRM_OTP_URL + ioUtils.getTenant().getTenant_id());
                            if (jsonObject.getBoolean("status")) {
                                Gson gson = new Gson();

                                // A new IOUtils replaces the field here, so later getHeaders and
                                // getTenant calls go through this instance.
                                ioUtils = new IOUtils(context);
                                userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                                ioUtils.setUser(userDetailsData);
                                // The token is read from the same "response" object that was
                                // mapped into UserDetailsData, and it replaces the one used in
                                // this request's Authorization header.
                                ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                                Log.v("LASTNAME",""+userDetailsData.getLast_name());
                                if (!isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // finish right after startActivity takes this screen off the back
                                // stack, so back from InterestActivity does not return to code
                                // entry.
                                startActivity(new Intent(OTPActivity.this, InterestActivity.class));
                                finish();
                            } else {
                                Messages messages = new Messages();
                                messages.show(context, jsonObject.getString("message_code"));
                                if (!isFinishing() && dialog != null
                                        && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            if (!isFinishing() && dialog != null
                                    && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.e("Response", error.toString());
                        if (!isFinishing() && dialog != null
                                && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        objectRequest.setRetryPolicy(policy);
        requestQueue.add(objectRequest);
    }
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from posting view updates to a destroyed activity.
        // Stopping the queue keeps pending callbacks from being delivered.
        timer.cancel();
        requestQueue.stop();
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(OTPActivity.this, LoginScreenActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task and makes the login screen
        // its only one, so back or cancel always lands on login with no way back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
