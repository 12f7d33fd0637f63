/*
 * Collects an amount, a date and an optional receipt number or note for a card, and sends them to
 * the server either to register points or to redeem them. The card, an optional offer and an
 * action string arrive through the intent. Action "redeem" turns the form into a points-only form,
 * while other values keep the krone and øre fields. Tapping Save, or pressing Go on the receipt
 * field, runs onClick, which builds a user_card JSON body, picks the register or redeem URL and
 * calls WebApis.ApiCall. A reply with code 200 returns to CardDetailsActivity for the same card.
 */
package com.bradetia.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bradetia.R;
import com.bradetia.Utils.CardUtils;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.Offer;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPointsActivity extends Activity implements View.OnClickListener {

    /**
     * Card from the intent extra, or null when the extra is absent. Its shop and user card ids go
     * into the request, and it is passed back to CardDetailsActivity on success.
     */
    private Card card;
    /**
     * A non-null offer adds offer_id to the body and forces the register URL.
     */
    private Offer offer;
    private ImageView imgHome;
    private EditText mEdtAmountKrone, mEdtAmountØre, mEdtReciptNo;
    private Button mBtnDateOfPurchase, mBtnSave;
    /**
     * action decides the labels, the amount type and the URL. dateSelected holds the chosen date
     * as year-month-day with no zero padding.
     */
    private String device_language, dateSelected,action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_points);

        device_language = IOUtils.getShrSelectLanguage();

        if (getIntent().hasExtra("card"))
            card = (Card) getIntent().getSerializableExtra("card");

        if (getIntent().hasExtra("action"))
            action = (String) getIntent().getStringExtra("action");

        if(getIntent().hasExtra("offer")){
            offer = (Offer) getIntent().getSerializableExtra("offer");
        }

        mBtnSave = (Button) findViewById(R.id.btnSave);
        mBtnSave.setOnClickListener(this);

        TextView mTxtAmount = (TextView) findViewById(R.id.txtAmount);
        TextView mTxtDate = (TextView) findViewById(R.id.txtDate);
        TextView mTxtReceiptNo = (TextView) findViewById(R.id.txtReceiptNo);

        mEdtAmountKrone = (EditText) findViewById(R.id.edtAmountKrone);
        mEdtAmountØre = (EditText) findViewById(R.id.edtAmountØre);

        mEdtReciptNo = (EditText) findViewById(R.id.edtReceiptNo);
        mBtnDateOfPurchase = (Button) findViewById(R.id.btnDateOfPurchase);
        imgHome = (ImageView) findViewById(R.id.imgHome);

        TextView mTxtFavTitle = (TextView) findViewById(R.id.txtFavTitle);

        mTxtAmount.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Amount", device_language));
        mTxtDate.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Date of purchase", device_language));
        mTxtReceiptNo.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Receipt Number ( Optional )", device_language));
        mBtnSave.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Save", device_language));
        mEdtAmountKrone.setHint(IOUtils.setLabels(RegisterPointsActivity.this, "Krone", device_language));
        mEdtAmountØre.setHint(IOUtils.setLabels(RegisterPointsActivity.this, "Øre", device_language));

        // Go on the keyboard follows the same path as tapping Save. Returning true consumes the
        // key action.
        mEdtReciptNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    RegisterPointsActivity.this.onClick(mBtnSave);

                    handled = true;
                }
                return handled;
            }
        });

        // Starts the home page with no flags, so this form stays in the back stack beneath it.
        imgHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(RegisterPointsActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // Redeem hides the øre field, and weight 1 lets the krone field fill the row. It also
        // limits the note to 250 characters over 3 lines. Any other non-null action only sets the
        // "Register Points" title, and a null action leaves the title as the layout defines it.
        if (action != null) {
            if (action.equals("redeem")) {
                mTxtFavTitle.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Redeem Points", device_language));
                mTxtAmount.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Points to redeem", device_language));
                mTxtDate.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Date", device_language));
                mTxtReceiptNo.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Note", device_language));
                mEdtAmountØre.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEdtAmountKrone.getLayoutParams();
                layoutParams.weight = 1;
                mEdtAmountKrone.setLayoutParams(layoutParams);
                mEdtAmountKrone.setHint(IOUtils.setLabels(RegisterPointsActivity.this, "Points", device_language));
                mEdtReciptNo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
                mEdtReciptNo.setLines(3);
            } else {
                mTxtFavTitle.setText(IOUtils.setLabels(RegisterPointsActivity.this, "Register Points", device_language));
            }
        }

        final Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence +1. No padding is added, so month index 2 and day 7
        // end as "-3-7". The button shows the result of IOUtils.dateFormator, while dateSelected
        // keeps the raw string for the request.
        mBtnDateOfPurchase.setText(IOUtils.dateFormator(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH), RegisterPointsActivity.this));
        dateSelected = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);

        mBtnDateOfPurchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // calendar is never updated, so the picker always opens at the date of onCreate,
                // not at the last pick.
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterPointsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        mBtnDateOfPurchase.setText(IOUtils.dateFormator(year + "-" + (month + 1) + "-" + dayOfMonth, RegisterPointsActivity.this));
                        dateSelected = year + "-" + (month + 1) + "-" + dayOfMonth;
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // CardUtils.designCard receives the root content view and the card from the intent.
        CardUtils.designCard(findViewById(android.R.id.content), card);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An empty krone field shows an alert worded for points or amount depending on action. With a
     * null action, nothing is shown and nothing is sent.
     */
    @Override
    public void onClick(View view) {
        String strKrone = mEdtAmountKrone.getText().toString().trim();
        if (TextUtils.isEmpty(strKrone)) {
            if (action != null) {
                if (action.equals("redeem"))
                    IOUtils.alertMessegeDialog(RegisterPointsActivity.this, IOUtils.setLabels(RegisterPointsActivity.this, "Please enter point ", device_language));
                else
                    IOUtils.alertMessegeDialog(RegisterPointsActivity.this, IOUtils.setLabels(RegisterPointsActivity.this, "Please enter amount", device_language));
            }
        } else {

            if (TextUtils.isEmpty(strKrone))
                strKrone = "0";

            String strOre = mEdtAmountØre.getText().toString().trim();
            if (TextUtils.isEmpty(strOre))
                strOre = "0";

            // Single-digit øre is padded so it reads as hundredths. Krone "12" with øre "5" gives
            // "12.05", øre "50" gives "12.50", and an empty øre becomes "0" and then "12.00".
            final String strAmount = strKrone + "." + (strOre.length() == 1 ? "0" + strOre : strOre);
            final double amount = Double.parseDouble(strAmount);
            final String strDOP = dateSelected;
            final String strReceiptNo = mEdtReciptNo.getText().toString().trim();

            if (TextUtils.isEmpty(strAmount))
                IOUtils.alertMessegeDialog(RegisterPointsActivity.this, IOUtils.setLabels(RegisterPointsActivity.this, "Please enter valid amount", device_language));
            else {

              final JSONObject objRequest = new JSONObject();
                try {
                    JSONObject objUserCard = new JSONObject();
                    objUserCard.put("shop_id", card.getShop_id());
                    objUserCard.put("user_card_id", card.getUser_card_id());
                    objUserCard.put("invoice_date", strDOP);
                    objUserCard.put("invoice_number", strReceiptNo);
                    // Redeem sends whole points from the krone field as an int; otherwise the
                    // parsed double is sent. With a null action, no amount key is written.
                    if (action !=null){
                        if (action.equals("redeem"))
                            objUserCard.put("amount", Integer.parseInt(strKrone));
                        else
                            objUserCard.put("amount", amount);
                    }

                    if(offer!= null){
                        objUserCard.put("offer_id", offer.getOffer_id());
                    }

                    objRequest.put("user_card", objUserCard);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Shown before the call and dismissed in both callbacks.
                final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
                progressDialog.show();

                IOUtils ioUtils = new IOUtils(this);

                // The redeem URL is the default. Action "register" or any offer switches to the
                // register URL, so an offer with action "redeem" is still sent to register.
                String URL = Constants.REDEEM_POINTS + ioUtils.getTenant().getTenant_id();
                if (action.equals("register") || offer != null)
                    URL = Constants.REGISTER_POINTS + ioUtils.getTenant().getTenant_id();

                final String finalURL = URL;
                Log.v("@@@@@",""+finalURL);
                Log.v("@@@@@@",""+objRequest);
                WebApis.ApiCall(RegisterPointsActivity.this,URL, objRequest, 1, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("@@@@@",""+finalURL);
                        Log.v("@@@@@@",""+objRequest);
                        Log.v("@@@@@@",""+response);
                        try {
                            // The dialog is closed before the code is checked, so it goes away on
                            // any reply.
                            if (!RegisterPointsActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Only a code of 200 counts as success. CLEAR_TOP brings back an
                            // existing CardDetailsActivity and drops the activities above it, and
                            // the card is handed over again.
                            if (response.getInt("code") == 200) {
                                startActivity(new Intent(RegisterPointsActivity.this, CardDetailsActivity.class)
                                        .putExtra("card", card)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            } else {
                                // Any other code shows the server's message_code through Messages.
                                // A missing field ends in the JSONException catch and is only
                                // logged.
                                Messages message = new Messages();
                                message.show(RegisterPointsActivity.this, response.getString("message_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only close the dialog, with no message. The
                        // form stays filled for another try.
                        if (!RegisterPointsActivity.this.isFinishing() && progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });

            }
        }
    }
}
