/*
 * Verifies the one-time code sent for a password reset and can request a new code. The "Username"
 * extra decides whether texts and request bodies use "email" or "telephone". Confirm runs
 * validate, then createJSONObject, then OTPcodeConfirmation, which on success saves the returned
 * user through IOUtils.setUser and opens UpdatePasswordActivity with the reset token; Resend posts
 * to the same endpoint as the first screen. A Timer ticking each second on the UI thread counts
 * msgCount down and swaps the counter for the resend button; the timer, dialog and lazily made
 * request queue are shared fields released in onDestroy.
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordOTPActivity extends AppCompatActivity implements Constants {
    private final Context context = this;
    private EditText mEdtOTP;
    private Button mBtnReSendOTP, btnCancel;
    private TextView mTxtCounter;
    /**
     * Seconds left before the resend button appears; counts down to -1 and is set back to 60 after
     * a successful resend.
     */
    private int msgCount = 60;
    private String device_language;
    private IOUtils ioUtils;
    private UserDetailsData userDetailsData;
    private ProgressDialog dialog;
    private String userName;
    private Timer timer;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // OTPcodeConfirmation and reSebdOTPcode read the tenant id from this instance.
        ioUtils = new IOUtils(context);
        device_language = IOUtils.getShrSelectLanguage();
        // Comes from ForgotPasswordActivity, which stores the trimmed email or mobile number.
        userName = getIntent().getStringExtra("Username");

        Button mBtnConfirm = (Button) findViewById(R.id.btnConfirm);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        mBtnReSendOTP = (Button) findViewById(R.id.btnReSendOTP);
        TextView mTxtOTPMsg = (TextView) findViewById(R.id.txtOTPMsg);
        mTxtCounter = (TextView) findViewById(R.id.txtCounter);
        mEdtOTP = (EditText) findViewById(R.id.edtOTP);

        mEdtOTP.setHint(IOUtils.setLabels(context,"OTP",device_language));

        // A NullPointerException from the email check falls back to the email wording.
        try {
            if (ValidationUtils.isValidEmail(userName)) {
                mTxtOTPMsg.setText(IOUtils.setLabels(context,"We have sent you an e-mail with a code to",device_language)+" " + userName + IOUtils.setLabels(context,"Please Enter OTP below",device_language));
            } else {
                mTxtOTPMsg.setText(IOUtils.setLabels(context,"We have sent you an SMS with a code to the number",device_language) + " " + userName + IOUtils.setLabels(context,"Please Enter OTP below",device_language));
            }
        } catch (NullPointerException e) {
            mTxtOTPMsg.setText(IOUtils.setLabels(context,"We have sent you an e-mail with a code to",device_language) + " " + userName + IOUtils.setLabels(context,"Please Enter OTP below",device_language));

        }
        mBtnConfirm.setText(IOUtils.setLabels(context,"Confirm",device_language));
        btnCancel.setText(IOUtils.setLabels(context,"Cancel",device_language));
        mTxtCounter.setText(IOUtils.setLabels(context,"Resend OTP",device_language));
        mBtnReSendOTP.setText(IOUtils.setLabels(context,"Resend OTP",device_language));

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });

        mBtnReSendOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSebdOTPcode();
            }
        });

        // Counts down once per second; when done, the resend button replaces the counter
        timer = new Timer();
        // Starts immediately and repeats every 1000 ms. First tick takes 60 to 59; after 61 ticks
        // msgCount is -1, and from then on each tick hides the counter and shows the resend
        // button, about 61 seconds after opening. Work is posted to the UI thread because views
        // may only change there, and because msgCount is then only touched on that thread, where
        // Volley also delivers the resend callback that resets it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                ForgotPasswordOTPActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (msgCount != -1) {
                            msgCount--;
                        } else {
                            mTxtCounter.setVisibility(View.GONE);
                            mBtnReSendOTP.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }, 0, 1000);
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An empty code gives an alert; with a code but no stored tenant nothing happens at all.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtOTP.getText().toString())) {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,"Please Enter OTP",device_language),IOUtils.setLabels(context,"Ok",device_language));
        } else {
            try {
                if (ioUtils.getTenant() != null) {
                    createJSONObject();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Despite the names, jsonObject is the inner object and user the outer, giving {"user": {email
     * or telephone, otp}}. The email is trimmed but the telephone is sent as given; if neither
     * check passes only otp is sent. No device fields are added here.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject user = new JSONObject();
        if (ValidationUtils.isValidEmail(userName)) {
            jsonObject.put("email", userName.trim());
        } else if (ValidationUtils.isValidMobile(userName.trim())) {
            jsonObject.put("telephone", userName);
        }
        jsonObject.put("otp", mEdtOTP.getText().toString().trim());
        user.put("user", jsonObject);
        if (IOUtils.isNetworkAvailable(context)) {
            OTPcodeConfirmation(user);
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    /**
     * Resends by posting {"user": {email or telephone}} to FORGOT_PASSWORD_URL, the same endpoint
     * the first screen used. jsonObject is assigned before any put, so if a put throws the request
     * still goes out with whatever was already added.
     */
    private void reSebdOTPcode() {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONObject jsonUser = new JSONObject();
            if (ValidationUtils.isValidEmail(userName)) {
                jsonUser.put("email", userName);
            } else if (ValidationUtils.isValidMobile(userName)) {
                jsonUser.put("telephone", userName);
            }
            jsonObject.put("user", jsonUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, FORGOT_PASSWORD_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // On success the countdown restarts from 60 with the same Timer, the counter
                    // replaces the resend button and an "OTP Sent" alert appears. On failure the
                    // dialog is only dismissed, with no message.
                    if (jsonObject.getBoolean("status")) {
                        msgCount = 60;
                        mTxtCounter.setVisibility(View.VISIBLE);
                        mBtnReSendOTP.setVisibility(View.GONE);
                        IOUtils.alertMessegeDialog(ForgotPasswordOTPActivity.this, IOUtils.setLabels(context,"OTP Sent",device_language),IOUtils.setLabels(context,"Ok",device_language));
                        if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } else {

                        if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                // Runs after each response path; harmless when a branch above already dismissed.
                if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Resend waits up to 80000 ms, longer than the 30000 ms used for confirmation, again with
        // no retries.
        int socketTimeout = 80000;
        // No retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(objectRequest);
    }


    /**
     * Posts to CONFIRM_OTP_TO_RESET_PASSWORD plus the tenant id. On status true the "response"
     * object is parsed by Gson into UserDetailsData and saved before UpdatePasswordActivity starts
     * with reset_password_token as the "token" extra. If that token is missing, getString throws
     * after setUser has already run, so the user is saved but the screen stays open with the
     * dialog dismissed.
     */
    private void OTPcodeConfirmation(final JSONObject jsonObject) {
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, CONFIRM_OTP_TO_RESET_PASSWORD + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@@@@@@@@@", CONFIRM_OTP_TO_RESET_PASSWORD + ioUtils.getTenant().getTenant_id());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        Gson gson = new Gson();
                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);
                        Intent intent = new Intent(ForgotPasswordOTPActivity.this, UpdatePasswordActivity.class);
                        intent.putExtra("token", jsonObject.getJSONObject("response").getString("reset_password_token"));
                        startActivity(intent);
                        if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        // Created per failure, since this activity keeps no Messages field.
                        Messages messages = new Messages();
                        messages.show(context, jsonObject.getString("message_code"));
                        if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!ForgotPasswordOTPActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        int socketTimeout = 30000;
        // No retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        if (requestQueue == null) {
            // context is this activity, so this matches the queue created in reSebdOTPcode;
            // whichever request runs first creates it and the other reuses it.
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so nothing is posted to this activity's views after
        // destruction.
        if (timer != null) {
            timer.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
