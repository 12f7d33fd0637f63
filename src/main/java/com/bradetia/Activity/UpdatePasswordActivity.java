/*
 * Final step of a password reset. The user enters a new password twice and validate() checks it
 * locally. createJsonObject() then wraps it with the reset token from the intent and device
 * identifiers, and updatepassword() POSTs it through Volley to UPDATE_PASSWORD plus the tenant id.
 * On a true "status", the returned user and token are stored through IOUtils and the home page
 * opens; otherwise the server's message_code is shown through Messages. The ioUtils field must
 * exist before validate runs, because validate reads the tenant from it.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.pojo.UserDetailsData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing Constants lets UPDATE_PASSWORD be used unqualified in the request URL.
 */
public class UpdatePasswordActivity extends AppCompatActivity implements Constants {
    /**
     * This activity serves as the context for alerts, the progress dialog and the Volley queue.
     */
    private final Context context = this;
    private EditText mEdtPassword;
    private EditText mEdtConfirmPassword;
    private IOUtils ioUtils;
    private ProgressDialog dialog;
    private UserDetailsData userDetailsData;
    private String device_language;
    private RequestQueue requestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        device_language= IOUtils.getShrSelectLanguage();
        mEdtPassword = (EditText) findViewById(R.id.edtPassword);
        mEdtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
        Button mBtnUpdatePassword = (Button) findViewById(R.id.btnUpdatePassword);

        // Hints and button text are localized through IOUtils.setLabels with the language read
        // above.
        mEdtPassword.setHint(IOUtils.setLabels(UpdatePasswordActivity.this,"Password",device_language));
        mEdtConfirmPassword.setHint(IOUtils.setLabels(UpdatePasswordActivity.this,"Confirm password",device_language));
        mBtnUpdatePassword.setText(IOUtils.setLabels(UpdatePasswordActivity.this,"Update password",device_language));

        mBtnUpdatePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
        // Created at the end of onCreate; clicks are handled only after onCreate returns, so
        // validate always finds it set.
        ioUtils=new IOUtils(this);
    }

    private void validate() {
        // Checks run in order and stop at the first failure, each showing one localized alert with
        // an "Ok" button: empty password, password under 6 characters, empty confirmation, then a
        // mismatch. Example: "abc12" has 5 characters and is rejected here even if the
        // confirmation matches.
        if (TextUtils.isEmpty(mEdtPassword.getText().toString())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter password", device_language),
                    IOUtils.setLabels(UpdatePasswordActivity.this,"Ok",device_language));

        } else if (mEdtPassword.getText().toString().trim().length()<6){
            IOUtils.alertMessegeDialog(context,IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language),
                    IOUtils.setLabels(UpdatePasswordActivity.this,"Ok",device_language));
        }else if (TextUtils.isEmpty(mEdtConfirmPassword.getText().toString())) {

            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter confirm password", device_language),
                    IOUtils.setLabels(UpdatePasswordActivity.this,"Ok",device_language));

        } else if (mEdtPassword.getText().toString().length()<6){
                        IOUtils.alertMessegeDialog(context,IOUtils.setLabels(context, "Please enter minimum 6 character password", device_language),
                                IOUtils.setLabels(UpdatePasswordActivity.this,"Ok",device_language));
        }
        else if (!mEdtConfirmPassword.getText().toString().trim().equals( mEdtPassword.getText().toString().trim())) {

            // The comparison trims both fields, as the length check does, so "abcdef " passes
            // the length check and matches a confirmation of "abcdef".
            IOUtils.alertMessegeDialog(context,IOUtils.setLabels(context, "Confirm password & password not matched", device_language),
                    IOUtils.setLabels(UpdatePasswordActivity.this,"Ok",device_language));

        } else if (ioUtils.getTenant()!=null) {

            // Proceeds only when a tenant is stored; if getTenant() returns null, the click ends
            // here with no alert.
            createJsonObject();
        }


    }

    private void createJsonObject() {

        // The inner object holds the fields, and the outer one wraps it under "user", giving
        // {"user": {...}}.
        JSONObject jsonObject=new JSONObject();
        JSONObject requestBody=new JSONObject();
        try {
            // The reset token comes from the "token" extra supplied by whoever started this
            // screen; the passwords are sent trimmed, as in the match check.
            jsonObject.put("reset_password_token",getIntent().getStringExtra("token"));
            jsonObject.put("password",mEdtPassword.getText().toString().trim());
            jsonObject.put("confirm_password",mEdtConfirmPassword.getText().toString().trim());
            // ANDROID_ID and the fixed type "Android" identify the device to the server.
            jsonObject.put("user_device_id",Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("user_device_type","Android");
            // relay_id uses the stored FCM id when it is non-empty, except that a stored value
            // equal to "MESSENGER" (case ignored) sends ""; with nothing stored, the current
            // Firebase instance token is sent instead.
            if(!TextUtils.isEmpty(ioUtils.getFCMId())){
                if(!ioUtils.getFCMId().equalsIgnoreCase("MESSENGER")){
                    jsonObject.put("relay_id",ioUtils.getFCMId());
                }else{
                    jsonObject.put("relay_id","");
                }
            }else{
                jsonObject.put("relay_id", FirebaseInstanceId.getInstance().getToken());
            }

            requestBody.put("user",jsonObject);


            // Network is checked only after the body is built; when offline, the IOUtils network
            // alert is shown and nothing is sent.
            if (IOUtils.isNetworkAvailable(context)) {
                updatepassword(requestBody);
            } else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }

        } catch (JSONException e) {
            // A JSONException while building the body is only logged, and no request is sent.
            e.printStackTrace();
        }
    }


    private void updatepassword(JSONObject jsonObject) {
        // The progress dialog stays up until one of the response branches below dismisses it.
        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        // The target URL is UPDATE_PASSWORD with the tenant id appended directly to it.
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST,UPDATE_PASSWORD+ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("@@@@@@@@@", UPDATE_PASSWORD+ioUtils.getTenant().getTenant_id());
                try {
                    // The response arrives as an Object and is reparsed from its string form
                    // before "status" is read.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        // A fresh IOUtils replaces the field before the user and token are stored
                        // through it.
                        ioUtils = new IOUtils(context);
                        Gson gson = new Gson();
                        // Gson maps the "response" object onto UserDetailsData; that object's
                        // "token" string is saved separately on the next line.
                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);
                        ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                        Intent intent=new Intent(context,HomePageActivity_Asker.class);
                        // The home page receives "ForgotPassword" under the "actclassname" extra.
                        intent.putExtra("actclassname","ForgotPassword");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        UpdatePasswordActivity.this.finish();
                    } else {
                        Messages messages = new Messages();
                        // When "status" is false, the server's message_code is passed to Messages
                        // for display.
                        messages.show(context, jsonObject.getString("message_code"));
                        if (!isFinishing() && dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A response missing the expected fields only dismisses the dialog, and no
                    // message is shown.
                    if (!isFinishing() && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged and dismiss the dialog without an alert.
                Log.e("Response",error.toString());
                if (!isFinishing() && dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // 30-second timeout with zero retries, so Volley sends this POST at most once.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes to this screen's queue, stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(objectRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
