/*
 * Lets the signed-in user change the password. The user enters the current password and the new
 * one twice; validate() checks them as UpdatePasswordActivity does, and changePassword() POSTs
 * {"user": {current_password, password, confirm_password}} with the user's token to
 * CHANGE_PASSWORD_URL plus the tenant id. The server's message_code is shown through Messages;
 * on success the fields are cleared.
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.WebApis;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants lets the activity use CHANGE_PASSWORD_URL without qualifying it.
 */
public class ChangePasswordActivity extends AppCompatActivity implements Constants {

    /**
     * The activity itself, so alerts, the progress dialog and label lookups attach to this screen.
     */
    private final Context context = this;
    private EditText mEdtCurrentPassword;
    private EditText mEdtPassword;
    private EditText mEdtConfirmPassword;
    private IOUtils ioUtils;
    private ProgressDialog dialog;
    /**
     * Read once in onCreate and used for every label and alert on this screen, so a language
     * chosen elsewhere shows here only after the activity is created again.
     */
    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Read before ioUtils exists: the static getter reads the shared map and falls back to the
        // device language when no language is stored.
        device_language = IOUtils.getShrSelectLanguage();
        // Creating an IOUtils loads the "MyPref" preferences into the shared static map, so later
        // getTenant calls see the stored tenant.
        ioUtils = new IOUtils(this);
        mEdtCurrentPassword = (EditText) findViewById(R.id.edtCurrentPassword);
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        Button mBtnChangePassword = (Button) findViewById(R.id.btnChangePassword);
        TextView txtheadername = (TextView) findViewById(R.id.txtheadername);

        // Each text is looked up by its English key; when the labels table has nothing for the
        // language, the English key itself is shown.
        txtheadername.setText(IOUtils.setLabels(context, "Change Password", device_language));
        mEdtCurrentPassword.setHint(IOUtils.setLabels(context, "Current password", device_language));
        mEdtPassword.setHint(IOUtils.setLabels(context, "Password", device_language));
        mEdtConfirmPassword.setHint(IOUtils.setLabels(context, "Confirm password", device_language));
        mBtnChangePassword.setText(IOUtils.setLabels(context, "Change Password", device_language));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home page on top of this screen without finishing it, so Back from
                // there returns here.
                Intent i = new Intent(ChangePasswordActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        mBtnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so one tap shows at most one alert.
     * Emptiness is tested on the raw text, but the length and match tests use trimmed text: six
     * spaces pass the empty test, then fail the length test because they trim to 0 characters. A
     * new password "abc12" fails with 5 < 6.
     */
    private void validate() {
        if (TextUtils.isEmpty(mEdtCurrentPassword.getText().toString())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter current password", device_language),
                    IOUtils.setLabels(context, "Ok", device_language));

        } else if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter password", device_language),
                    IOUtils.setLabels(context, "Ok", device_language));

        } else if (mEdtPassword.getText().toString().trim().length() < 6) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language),
                    IOUtils.setLabels(context, "Ok", device_language));

        } else if (TextUtils.isEmpty(mEdtConfirmPassword.getText().toString())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter confirm password", device_language),
                    IOUtils.setLabels(context, "Ok", device_language));

        } else if (!mEdtConfirmPassword.getText().toString().trim().equals(mEdtPassword.getText().toString().trim())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Confirm password & password not matched", device_language),
                    IOUtils.setLabels(context, "Ok", device_language));

        } else if (ioUtils.getTenant() != null) {

            // Reached only after every field check passes; when no tenant is stored, the tap shows
            // nothing and sends nothing.
            createJsonObject();
        }
    }

    /**
     * The values are trimmed here as in validate, so the server gets the same strings the checks
     * compared.
     */
    private void createJsonObject() {

        JSONObject jsonObject = new JSONObject();
        JSONObject requestBody = new JSONObject();
        try {
            jsonObject.put("current_password", mEdtCurrentPassword.getText().toString().trim());
            jsonObject.put("password", mEdtPassword.getText().toString().trim());
            jsonObject.put("confirm_password", mEdtConfirmPassword.getText().toString().trim());
            requestBody.put("user", jsonObject);

            // With no connected network, only the internet alert is shown and no request is made.
            if (IOUtils.isNetworkAvailable(context)) {
                changePassword(requestBody);
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void changePassword(JSONObject jsonObject) {
        // The dialog is built not cancelable, so it stays up until one of the two listeners
        // dismisses it.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        // getTenant was checked non-null in validate, so its tenant id can be appended to the URL
        // here.
        WebApis.ApiCall(context, CHANGE_PASSWORD_URL + ioUtils.getTenant().getTenant_id(), jsonObject, Request.Method.POST, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("@@@@@@@@@", CHANGE_PASSWORD_URL + ioUtils.getTenant().getTenant_id());
                try {
                    // The fields are cleared only when status is true; message_code is shown in
                    // both cases.
                    if (response.getBoolean("status")) {
                        mEdtCurrentPassword.setText("");
                        mEdtPassword.setText("");
                        mEdtConfirmPassword.setText("");
                    }
                    Messages messages = new Messages();
                    messages.show(context, response.getString("message_code"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed only while the activity is not finishing and the dialog
                // is up.
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request, nothing is shown to the user apart from the dialog closing,
                // and the fields keep what was typed.
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
