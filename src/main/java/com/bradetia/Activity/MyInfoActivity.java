/*
 * Lets a signed-in user view and edit their stored profile and send the changes to the server.
 * onCreate fills the form from the user record kept by IOUtils, looks up every visible text
 * through IOUtils.setLabels for the selected language, and wires the listeners. Save runs
 * validate; when every check passes, createJSONObjectForProfile builds the body and profileApi
 * posts it. Entering a postal code runs createJSONObject and postalCodeSearch, which fill in the
 * city from the server's reply. Both requests need a tenant from IOUtils, whose id is appended to
 * the URL, and both keep their progress spinner in the shared dialog field.
 */
package com.bradetia.Activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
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
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.JsonObjectRequestWithHeader;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.ValidationUtils;
import com.bradetia.pojo.UserDetailsData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"SameParameterValue", "ResultOfMethodCallIgnored"})
public class MyInfoActivity extends AppCompatActivity implements View.OnClickListener, Constants {

    // Refers to this activity, so the anonymous listeners can pass it wherever a Context is
    // needed.
    private final Context context = this;

    private EditText mEdtPhone, mEdtEmail, mEdtLastname, mEdtFirstname, mEdtPostal, mEdtAddress, mEdtCity;
    private IOUtils ioUtils;
    private UserDetailsData userDetailsData;
    // Holds the progress dialog shown last. profileApi and postalCodeSearch each replace it before
    // sending, and their callbacks dismiss whatever it holds at that moment.
    private ProgressDialog dialog;
    // Volley queue shared by every request this screen sends, stopped when the screen is destroyed.
    private RequestQueue requestQueue;
    // Only the radio group listener sets this, and it is sent unchanged, so it stays empty if no
    // button ever gets checked.
    private String gender = "";
    private Button mBtnDOB;
    // Language key passed to every IOUtils.setLabels call to pick the text shown.
    private String device_language;
    private ImageView imgBack, imghome;
    private TextView txtheadername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);

        device_language = IOUtils.getShrSelectLanguage();
        ioUtils = new IOUtils(context);
        // Stored user record whose fields prefill the form below.
        userDetailsData = ioUtils.getUser();

        imgBack =  (ImageView)findViewById(R.id.imgBack);
        imghome =  (ImageView)findViewById(R.id.imghome);
        Button mBtnSave = (Button) findViewById(R.id.btnSave);
        mEdtPhone = (EditText) findViewById(R.id.edtPhone);
        mEdtEmail = (EditText) findViewById(R.id.edtEmail);
        mEdtFirstname = (EditText) findViewById(R.id.edtFirstname);
        mEdtLastname = (EditText) findViewById(R.id.edtLastname);
        mEdtPostal = (EditText) findViewById(R.id.edtPostal);
        mEdtAddress = (EditText) findViewById(R.id.edtAddress);
        mEdtCity = (EditText) findViewById(R.id.edtCity);
        RadioGroup mRadioGroupGender = (RadioGroup) findViewById(R.id.gender);
        RadioButton male = (RadioButton) findViewById(R.id.male);
        RadioButton female = (RadioButton) findViewById(R.id.female);
        TextView mTxtChangePassword = (TextView) findViewById(R.id.txtChangePassword);
        mBtnDOB = (Button) findViewById(R.id.btnDOB);

        txtheadername =(TextView)findViewById(R.id.txtheadername);
        txtheadername.setText(IOUtils.setLabels(context, "Profile", device_language));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back image acts exactly like the system back key.
                onBackPressed();
            }
        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the home screen without flags, so this screen stays in the back stack
                // beneath it.
                Intent i=new Intent(MyInfoActivity.this,HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // "1" for male, "0" for female
        mRadioGroupGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male) {
                    gender = "1";
                } else if (checkedId == R.id.female) {
                    gender = "0";
                }
            }
        });

        mTxtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyInfoActivity.this, ChangePasswordActivity.class));
            }
        });

        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only validates here; validate sends the request itself once every check
                // passes.
                validate();
            }
        });
        Log.d("test","profile phone no"+userDetailsData.getTelephone());
        Log.d("test","profile birth date"+userDetailsData.getEncrypted_date_of_birth());
        // If any step throws, for example on a null gender, the exception is printed and the
        // remaining prefill steps are skipped, including the radio check.
        try {
            mEdtPhone.setText(userDetailsData.getTelephone());
            mEdtEmail.setText(userDetailsData.getEmail());
            mEdtFirstname.setText(userDetailsData.getFirst_name());
            mEdtLastname.setText(userDetailsData.getLast_name());
            mEdtPostal.setText(userDetailsData.getPostcode());
            mEdtAddress.setText(userDetailsData.getAddress());
            mEdtCity.setText(userDetailsData.getCity());
            device_language = IOUtils.getShrSelectLanguage();
            // The button shows the stored date, or the localized placeholder when none is stored.
            // Its text, unless it is the placeholder, is what later gets sent as the date of birth.
            if (userDetailsData.getEncrypted_date_of_birth() != null && !TextUtils.isEmpty(userDetailsData.getEncrypted_date_of_birth())) {
                mBtnDOB.setText(userDetailsData.getEncrypted_date_of_birth());
            }
            else{
                mBtnDOB.setText(IOUtils.setLabels(context, "Date Of Birth", device_language));
            }
            // Checking a button fires the listener registered above, so gender takes the stored
            // value here. Any value other than "1" selects female.
            if(userDetailsData.getGender().equals("1")){
                male.setChecked(true);
            }else {
                female.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Facebook accounts cannot change their password, and the phone and email fields cannot
        // take focus, so they cannot be edited by typing.
        if (ioUtils.getUserType() != null && ioUtils.getUserType().equals("facebook")) {
            mTxtChangePassword.setVisibility(View.GONE);
            mEdtPhone.setFocusable(false);
            mEdtEmail.setFocusable(false);
        }
        // Taps on the date-of-birth button go to this activity's onClick.
        mBtnDOB.setOnClickListener(this);

        // The lookup runs on every focus change, both when the field gains focus and when it loses
        // it, provided the field is non-empty and a tenant exists.
        mEdtPostal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!TextUtils.isEmpty(mEdtPostal.getText().toString())) {
                    try {
                        if (ioUtils.getTenant() != null) {
                            createJSONObject();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A tap on a field that already has focus changes no focus, so this handler covers that
        // case with the same lookup.
        mEdtPostal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mEdtPostal.getText().toString())) {
                    try {
                        if (ioUtils.getTenant() != null) {
                            createJSONObject();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Hints are localized the same way as the header text.
        mEdtPhone.setHint(IOUtils.setLabels(context, "Mobile Number", device_language));
        mEdtEmail.setHint(IOUtils.setLabels(context, "Email", device_language));
        mEdtFirstname.setHint(IOUtils.setLabels(context, "First Name*", device_language));
        mEdtLastname.setHint(IOUtils.setLabels(context, "Last Name*", device_language));
        mEdtAddress.setHint(IOUtils.setLabels(context, "Address", device_language));
        mEdtPostal.setHint(IOUtils.setLabels(context, "Postal Code", device_language));
        mEdtCity.setHint(IOUtils.setLabels(context, "City", device_language));

        mTxtChangePassword.setText(IOUtils.setLabels(context, "Change Password", device_language));
        mBtnSave.setText(IOUtils.setLabels(context, "Save", device_language));
    }

    // Requires at least one of phone or email, checks whichever of them is filled in, then
    // requires a first and last name. The first failing check shows a single localized alert and
    // stops. For example, phone "1234567" fails the exact 8-character rule.
    // createJSONObjectForProfile is called only when every check passes and a tenant exists.
    // Address, city, postal code, date of birth and gender are never checked.
    private void validate() {
        // Phone is filled in, so it must be exactly 8 characters long. Email is validated only if
        // it is also filled in.
        if (!TextUtils.isEmpty(mEdtPhone.getText().toString())) {
            if (mEdtPhone.getText().toString().length() != 8) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Enter Mobile Number", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (!TextUtils.isEmpty(mEdtEmail.getText().toString())) {
                if (!ValidationUtils.isValidEmail(mEdtEmail.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter valid email", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter first name", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter last name", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else {
                    try {
                        if (ioUtils.getTenant() != null) {
                            createJSONObjectForProfile();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter first name", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter last name", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else {
                try {
                    if (ioUtils.getTenant() != null) {
                        createJSONObjectForProfile();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.isEmpty(mEdtEmail.getText().toString())) {
            if (!ValidationUtils.isValidEmail(mEdtEmail.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter valid email", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (!TextUtils.isEmpty(mEdtPhone.getText().toString())) {
                if (mEdtPhone.getText().toString().length() != 8) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Enter Mobile Number", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter first name", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
                    IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter last name", device_language), IOUtils.setLabels(context, "Ok", device_language));
                } else {
                    try {
                        if (ioUtils.getTenant() != null) {
                            createJSONObjectForProfile();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (TextUtils.isEmpty(mEdtFirstname.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter first name", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else if (TextUtils.isEmpty(mEdtLastname.getText().toString())) {
                IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter last name", device_language), IOUtils.setLabels(context, "Ok", device_language));
            } else {
                try {
                    if (ioUtils.getTenant() != null) {
                        createJSONObjectForProfile();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Both phone and email are empty, which is rejected before the names are looked at.
            IOUtils.alertMessegeDialog(context, IOUtils.setLabels(context, "Please enter email / mobile number", device_language), IOUtils.setLabels(context, "Ok", device_language));
        }
    }

    public void disableEditText(EditText editText) {
        editText.setKeyListener(null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnDOB) {
            // The picker opens on today's date in the device's default time zone.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            DatePickerDialog datePicker =
                    new DatePickerDialog(this, R.style.DialogTheme, datePickerListener, cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            datePicker.getDatePicker().setMaxDate(new Date().getTime()); // Setting maximum date to current date
            // Back and outside taps do not close the picker. It closes only through its own
            // buttons.
            datePicker.setCancelable(false);
            datePicker.setTitle(getResources().getString(R.string.msg_select_date));
            datePicker.show();

        }
    }

    // Writes the chosen date into the button text as day/month/year with no zero padding.
    // DatePicker months start at 0, so picking 5 January 1990 arrives as 1990, 0, 5 and is shown
    // as "5/1/1990".
    private final DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            selectedMonth = selectedMonth + 1;
            String year = String.valueOf(selectedYear);
            String month = String.valueOf(selectedMonth);
            String day = String.valueOf(selectedDay);

            mBtnDOB.setText(day + "/" + month + "/" + year);

        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen. The item is still passed to super afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    // Builds {"user": {...}} from the trimmed field values, the date-of-birth button's text and
    // the gender code, then hands it to profileApi.
    private void createJSONObjectForProfile() throws JSONException {
        JSONObject userDetails = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("telephone", mEdtPhone.getText().toString().trim());
        jsonObject.put("email", mEdtEmail.getText().toString().trim());
        jsonObject.put("first_name", mEdtFirstname.getText().toString().trim());
        jsonObject.put("last_name", mEdtLastname.getText().toString().trim());
        jsonObject.put("address", mEdtAddress.getText().toString().trim());
        jsonObject.put("city", mEdtCity.getText().toString().trim());
        jsonObject.put("postcode", mEdtPostal.getText().toString().trim());
        // The button's date is sent: the stored date or a newly picked date. The placeholder
        // label is sent as an empty string.
        String dateOfBirth = mBtnDOB.getText().toString().trim();
        if (TextUtils.equals(mBtnDOB.getText(), IOUtils.setLabels(context, "Date Of Birth", device_language))) {
            dateOfBirth = "";
        }
        jsonObject.put("encrypted_date_of_birth", dateOfBirth);
        jsonObject.put("gender", gender);
        userDetails.put("user", jsonObject);

        Log.v("JSONObject", userDetails.toString());
        profileApi(userDetails);

    }

    private void profileApi(final JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(context);
        dialog.show();

        // POSTs the body to UPDATE_PROFILE_URL followed by the tenant id. The URL is built when
        // the request is created.
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, UPDATE_PROFILE_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", UPDATE_PROFILE_URL + ioUtils.getTenant().getTenant_id());
                Log.v("Response", jsonObject.toString());

                try {
                    // This local variable shadows the request body. The reply is reparsed from its
                    // string form.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {
                        ioUtils = new IOUtils(context);
                        Gson gson = new Gson();
                        // The "response" object is mapped to UserDetailsData and stored, replacing
                        // the record the form was built from.
                        userDetailsData = gson.fromJson(jsonObject.getJSONObject("response").toString(), UserDetailsData.class);
                        ioUtils.setUser(userDetailsData);
                        IOUtils.toastMessage(context, IOUtils.setLabels(context, "Profile updated successfully", device_language));
                        // The new token is stored so that getHeaders uses it for later requests.
                        ioUtils.setToken(jsonObject.getJSONObject("response").getString("token"));
                        if (!isFinishing() && dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // otp_sent decides the next screen. Both intents clear the task, so back
                        // cannot return to this form.
                        if (jsonObject.getJSONObject("response").getBoolean("otp_sent")){
                            Intent intent = new Intent(MyInfoActivity.this, ProfileOTPActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }else {
                            Intent intent = new Intent(MyInfoActivity.this, HomePageActivity_Asker.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Messages messages = new Messages();
                        // When status is false, only the server's message_code is passed on, and
                        // Messages decides the text shown.
                        messages.show(context, jsonObject.getString("message_code"));

                        if (!isFinishing() && dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                    }
                } catch (JSONException e) {
                    // Errors parsing the reply are printed and only the spinner is dismissed; the
                    // stored user stays unchanged.
                    e.printStackTrace();
                    if (!isFinishing() && dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                // Network or server errors are only logged; the form keeps its values, so Save can
                // be pressed again.
                if (!isFinishing() && dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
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
        // A 30-second socket timeout with zero retries and a backoff multiplier of 1 means a slow
        // server produces one error callback after the timeout.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1);
        objectRequest.setRetryPolicy(policy);
        // The request goes to this activity's shared Volley request queue.
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }

    // Sends {"postcode": trimmed text} only when a network is available. Otherwise it shows the
    // IOUtils network alert and sends nothing.
    private void createJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postcode", mEdtPostal.getText().toString().trim());
        Log.v("JSONObject", jsonObject.toString());
        if (IOUtils.isNetworkAvailable(context)) {
            postalCodeSearch(jsonObject);
        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }

    }

    // Looks up the city for the typed postal code and overwrites the city field when status is
    // true. Every other outcome only dismisses the spinner and leaves the city unchanged.
    private void postalCodeSearch(final JSONObject jsonObject) {

        dialog = IOUtils.getProgessDialog(context);
        dialog.show();
        // Unlike profileApi, this request overrides no headers, so no Authorization token is added
        // here.
        JsonObjectRequestWithHeader objectRequest = new JsonObjectRequestWithHeader(Request.Method.POST, POSTAL_CODE_URL + ioUtils.getTenant().getTenant_id(), jsonObject, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                Log.v("Response", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getBoolean("status")) {

                        // The city comes from response.city; a missing key throws JSONException
                        // and falls to the catch below.
                        mEdtCity.setText(jsonObject.getJSONObject("response").getString("city"));

                        if (!isFinishing() && dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } else {
                        if (!isFinishing() && dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing() && dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Response", error.toString());
                if (!isFinishing() && dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Same single-attempt, 30-second policy as the profile update.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1);
        objectRequest.setRetryPolicy(policy);
        RequestQueue queue = getRequestQueue();
        queue.add(objectRequest);
    }
}
