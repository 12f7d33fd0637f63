/*
 * Verifies a one-time code sent to the user's e-mail or phone, then stores the user and token the
 * server returns and opens the home screen. onCreate shows where the code went and starts a
 * one-second timer that counts msgCount down and, once it passes zero, swaps the counter label for
 * a resend button. Confirm runs validate, then createJSONObject, then OTPcodeConfirmation. Resend
 * runs reSebdOTPcode, which restarts the countdown when it succeeds. Both requests share one
 * lazily created Volley queue and the dialog field, and onDestroy stops the timer and the queue.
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

public class ProfileOTPActivity extends AppCompatActivity implements Constants {
    private final Context context = this;
    private UserDetailsData userDetailsData;
    private TextView mTxtCounter;
    private Button mBtnReSendOTP;
    private EditText mEdtOTP;
    private IOUtils ioUtils;
    /**
     * Read once in onCreate and passed to every IOUtils.setLabels call, so all labels and alerts
     * use one language for the life of the screen.
     */
    private String device_language;
    /**
     * Seconds left before resend is offered. The timer lowers it by one per tick down to -1, and a
     * successful resend sets it back to 60.
     */
    private int msgCount = 60;
    /**
     * Progress dialog of whichever request started last. Each request overwrites it, and every
     * callback dismisses whatever it holds at that moment.
     */
    private ProgressDialog dialog;
    private Timer timer;
    /**
     * Created on the first request and reused by both calls. onDestroy stops it together with the
     * timer.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        // Stored user whose e-mail or telephone fills the message below.
        userDetailsData = ioUtils.getUser();

        Button mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        mBtnReSendOTP = (Button) findViewById(R.id.btnReSendOTP);
        TextView mTxtOTPMsg = (TextView) findViewById(R.id.txtOTPMsg);
        mEdtOTP = (EditText) findViewById(R.id.edtOTP);
        mTxtCounter = (TextView) findViewById(R.id.txtCounter);

        mTxtCounter.setText(IOUtils.setLabels(context, "Resend OTP", device_language));
        mEdtOTP.setHint(IOUtils.setLabels(context, "OTP", device_language));
        mBtnReSendOTP.setText(IOUtils.setLabels(context, "Resend OTP", device_language));

        // A non-null e-mail selects the e-mail wording only if it passes
        // ValidationUtils.isValidEmail; an invalid address leaves the message unset. With no
        // e-mail, the SMS wording with the telephone number is used. A null stored user throws
        // NullPointerException, which is caught and only logged, so the screen still opens.
        try {
            if (userDetailsData.getEmail() != null) {
                if (ValidationUtils.isValidEmail(userDetailsData.getEmail())) {
                    mTxtOTPMsg.setText(IOUtils.setLabels(context, "We have sent you an e-mail with a code to", device_language) + " " + userDetailsData.getEmail() + ". " + IOUtils.setLabels(context, "Please Enter OTP below", device_language));
                }
            } else {
                mTxtOTPMsg.setText(IOUtils.setLabels(context, "We have sent you an SMS with a code to the number", device_language) + " " + userDetailsData.getTelephone() + IOUtils.setLabels(context, "Please Enter OTP below", device_language));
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

        // Counts down once a second; when it runs out, the resend button replaces the counter
        timer = new Timer();
        // The first tick fires at once, and later ticks follow every 1000 ms on the timer's
        // thread, so the work is posted to the UI thread because it touches views. Starting at 60,
        // the first tick gives 59, and the tick at about 60 seconds reaches -1. The next tick
        // hides the counter and shows the resend button, and later ticks repeat that swap until a
        // resend resets msgCount.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (msgCount != -1) {
                            msgCount -= 1;
                        } else {
                            mTxtCounter.setVisibility(View.GONE);
                            mBtnReSendOTP.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        }, 0, 1000);
    }

    /**
     * A blank OTP field shows an alert. Otherwise, with a network, the request is built only when
     * a tenant is stored, and a missing tenant does nothing. Offline, the network alert is shown
     * instead.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtOTP.getText().toString())) {
            IOUtils.alertMessegeDialog(context,
                    IOUtils.setLabels(context, "Please Enter OTP", device_language),
                    IOUtils.setLabels(context, "Ok ", device_language));
        } else {
            try {
                if (IOUtils.isNetworkAvailable(context)) {
                    if (ioUtils.getTenant() != null) {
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
     * Builds the body {"user": {"otp": code}} from the trimmed entry. Despite the names,
     * jsonObject is the inner object and user is the outer one that gets sent. The network is
     * checked again before sending.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        jsonObject.put("otp", mEdtOTP.getText().toString().trim());
        user.put("user", jsonObject);
        Log.v("JSONObject", user.toString());

        if (IOUtils.isNetworkAvailable(context)) {
            OTPcodeConfirmation(user);
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    /**
     * Asks the server for a new code with a GET to the resend URL for the stored tenant. The
     * passed object goes to the request as its body, and getHeaders puts the stored token in
     * Authorization. getTenant() must return non-null here, because its id is read without a
     * check.
     */
    private void reSebdOTPcode(JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(context);
        dialog.show();

        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.GET, RESEND_OTP_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // A true status restarts the 60-second countdown, shows the counter and hides
                    // the resend button again. A false status shows the server's message_code
                    // through Messages.
                    if (jsonObject.getBoolean("status")) {
                        msgCount = 60;
                        mTxtCounter.setVisibility(View.VISIBLE);
                        mBtnReSendOTP.setVisibility(View.GONE);
                        IOUtils.alertMessegeDialog(ProfileOTPActivity.this, IOUtils.setLabels(context, "OTP Sent", device_language), IOUtils.setLabels(context, "Ok", device_language));
                        if (!isFinishing() && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    } else {
                        Messages messages = new Messages();
                        messages.show(context, jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                } catch (JSONException e) {
                    // An unparseable reply or a missing status field only closes the dialog; the
                    // user sees no message.
                    if (!isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        // A 30-second timeout with 0 retries means a slow server produces one error callback, not
        // a repeated request.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(objectRequest);
    }

    /**
     * Posts the body from createJSONObject to the confirm URL for the tenant, with the stored
     * token in Authorization. On a true status, the "response" object is parsed with Gson into
     * UserDetailsData and saved, its token replaces the saved one, and the home screen opens as a
     * fresh task. Any other outcome closes the dialog and leaves the user on this screen.
     */
    private void OTPcodeConfirmation(final JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, CONFIRM_OTP_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", CONFIRM_OTP_URL + ioUtils.getTenant().getTenant_id());
                Log.v("Response", jsonObject.toString());
                Log.v("Response", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {

                        Gson gson = new Gson();

                        ioUtils = new IOUtils(context);

                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);

                        // The saved token is the value that getHeaders reads through ioUtils for
                        // Authorization.
                        ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));

                        Log.v("LASTNAME", String.valueOf(userDetailsData.getLast_name()));
                        if (!isFinishing() && dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        Intent intent = new Intent(context, HomePageActivity_Asker.class);
                        // NEW_TASK combined with CLEAR_TASK removes this and every earlier
                        // activity in the task, so pressing back on the home screen does not
                        // return to the OTP step.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    } else {
                        Messages messages = new Messages();
                        messages.show(context, jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                } catch (JSONException e) {
                    if (!isFinishing() && dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout only logs the error and closes the dialog, so the
                // code can be submitted again.
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Authorization", ioUtils.getToken());
                return params;
            }
        };
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(objectRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from posting view updates after the activity
        // ends. Stopping the queue halts its dispatch threads.
        if (timer != null)
            timer.cancel();
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
