/*
 * Collects an email address or an eight-digit mobile number, posts it with device identifiers to
 * the tenant's password-reset endpoint, and on success opens ForgotPasswordOTPActivity with the
 * trimmed input. Control runs from the Next button through validate, which accepts or rejects the
 * input, to createJSONObject, which builds the body and checks connectivity, to forgotPassword,
 * which sends it through Volley. The progress dialog and the lazily created request queue are
 * shared fields, and the queue is stopped in onDestroy. Every visible label passes through
 * IOUtils.setLabels with the language read at creation.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.ValidationUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FORGOT_PASSWORD_URL is used unqualified because the class implements Constants.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements Constants {
    /**
     * Kept as a field so the anonymous listeners and callbacks can pass the activity as a Context.
     */
    private final Context context = this;
    private EditText mEdtUsername;
    private Messages messages;
    private String device_language;
    private IOUtils ioUtils;
    private ProgressDialog dialog;
    private Button btnCancel;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Read once, so labels stay in the language chosen when the screen opened.
        device_language= IOUtils.getShrSelectLanguage();

        mEdtUsername = (EditText) findViewById(R.id.edtUsername);
        mEdtUsername.setHint(IOUtils.setLabels(context,"Email / Mobile Number",device_language));
        Button mBtnNext = (Button) findViewById(R.id.btnNext);
        btnCancel=(Button)findViewById(R.id.btnCancel);

        mBtnNext.setText(IOUtils.setLabels(context,"Next",device_language));
        btnCancel.setText(IOUtils.setLabels(context,"Cancel",device_language));

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        // Assigned inside onCreate, before any click can be delivered, so the response callback
        // never finds messages null.
        messages = new Messages();
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * Checks run in order: empty gives an alert; a valid email is sent; an eight-character valid
     * mobile is sent; anything else gets a message chosen by whether it is all digits. For example
     * "1234567" fails the length test, is all digits, and gets the mobile-number message, while
     * "abc@" gets the email message.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtUsername.getText().toString())) {
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,("Please enter email / mobile number"),device_language),IOUtils.setLabels(context,"Ok",device_language));
        } else if (ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            try {
                // A JSONException only prints a stack trace; no dialog or alert is shown.
                createJSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mEdtUsername.getText().toString().length() == 8 && ValidationUtils.isValidMobile(mEdtUsername.getText().toString())) {
            try {
                createJSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            if (TextUtils.isDigitsOnly(mEdtUsername.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,"Please enter valid mobile number",device_language), IOUtils.setLabels(context,"Ok",device_language));
            } else {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context,"Please enter valid email",device_language), IOUtils.setLabels(context,"Ok",device_language));
            }
        }
    }

    /**
     * Builds {"user": {user_device_id, user_device_type, relay_id, email or telephone}}. relay_id
     * is the stored FCM id unless it is empty or equals "MESSENGER" ignoring case, in which case
     * the current FirebaseInstanceId token is used. Email is tested before mobile, and the value
     * is trimmed while the tests see the untrimmed text.
     */
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonUser = new JSONObject();
        jsonUser.put("user_device_id", Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID));
        jsonUser.put("user_device_type", "Android");
        if (!TextUtils.isEmpty(new IOUtils(this).getFCMId()) && !new IOUtils(this).getFCMId().equalsIgnoreCase("MESSENGER")) {
            jsonUser.put("relay_id", new IOUtils(this).getFCMId());
        } else {
            jsonUser.put("relay_id", FirebaseInstanceId.getInstance().getToken());
        }

        if (ValidationUtils.isValidEmail(mEdtUsername.getText().toString())) {
            jsonUser.put("email", mEdtUsername.getText().toString().trim());
        } else if (ValidationUtils.isValidMobile(mEdtUsername.getText().toString())) {
            jsonUser.put("telephone", mEdtUsername.getText().toString().trim());
        }
        jsonObject.put("user", jsonUser);

        // Offline, only the network alert is shown and nothing is sent.
        if (IOUtils.isNetworkAvailable(context)) {
            forgotPassword(jsonObject);
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }

    private void forgotPassword(JSONObject jsonObject) {
        // The dialog is shown before the request is queued so it covers the whole round trip;
        // every callback path dismisses it.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, FORGOT_PASSWORD_URL + new IOUtils(ForgotPasswordActivity.this).getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", FORGOT_PASSWORD_URL + new IOUtils(ForgotPasswordActivity.this).getTenant().getTenant_id());
                // The inner jsonObject is declared only further down, so this logs the outgoing
                // request body.
                Log.v("Response", jsonObject.toString());
                Log.v("Response", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // status true opens the OTP screen with the trimmed input as "Username" and
                    // closes this one; status false shows the server's message_code. A missing
                    // status or message_code throws JSONException, which only dismisses the
                    // dialog.
                    if (jsonObject.getBoolean("status")) {
                        Intent intent1 = new Intent(ForgotPasswordActivity.this, ForgotPasswordOTPActivity.class);
                        intent1.putExtra("Username", mEdtUsername.getText().toString().trim());
                        startActivity(intent1);
                        if (!ForgotPasswordActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    } else {
                        messages.show(context, jsonObject.getString("message_code"));

                        if (!ForgotPasswordActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    if (!ForgotPasswordActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                // Runs after every response path; the isShowing check makes this a no-op when a
                // branch above already dismissed.
                if (!ForgotPasswordActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!ForgotPasswordActivity.this.isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // One attempt with a 30000 ms timeout and no retries, so a stalled server gives a single
        // error callback after about 30 seconds.
        int socketTimeout = 30000;
        // No retries
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        objectRequest.setRetryPolicy(policy);
        // Created on the first send and reused when Next is tapped again.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(objectRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no queued request from this screen is
        // processed after destruction.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
