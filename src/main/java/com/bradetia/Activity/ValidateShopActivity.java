/*
 * Asks for a shop code, then POSTs it through WebApis.ApiCall to Constants.VALIDATE_SHOP_CARD for
 * the current tenant, together with the card, offer and action received in the intent. A body code
 * of 200 yields an updated Card, which is forwarded with the same action and offer to
 * RegisterPointsActivity as this screen finishes. Any other code shows the server's message_code.
 * The keyboard's Go key and the confirm button share one onClick path, and CardUtils.designCard
 * draws the card on the page.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.CardUtils;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.Messages;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.Offer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for validating a shop code for a card.
 */
public class ValidateShopActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEdtCode;
    private Button mBtnConfirm;
    private Context context = this;
    private Card card;
    private Offer offer;
    /**
     * "register" or "redeem" sets the transaction type sent to the server; without the extra, it
     * stays null.
     */
    String action;
    private String device_language;
    private TextView txtheadername,txtCode,txtTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_shop);
        device_language= IOUtils.getShrSelectLanguage();
        mEdtCode = (EditText) findViewById(R.id.edtCode);
        mBtnConfirm = (Button) findViewById(R.id.btnConfirm);

        mEdtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled=false;
                // Go runs the same path as the confirm button; other editor actions return false,
                // so the keyboard handles them as usual.
                if (actionId== EditorInfo.IME_ACTION_GO){
                    onClick(mBtnConfirm);
                    handled=true;
                }
                return handled;
            }
        });

        txtheadername=(TextView)findViewById(R.id.txtheadername);
        txtCode=(TextView)findViewById(R.id.txtCode);
        txtTitle=(TextView)findViewById(R.id.txtTitle);

        txtheadername.setText(IOUtils.setLabels(context,"Shop Verification",device_language));
        txtCode.setText(IOUtils.setLabels(context,"Code",device_language));
        txtTitle.setText(IOUtils.setLabels(context,"Show the phone to cashier",device_language));
        mBtnConfirm.setText(IOUtils.setLabels(context,"Confirm",device_language));

        mBtnConfirm.setOnClickListener(this);
        // Each extra is optional; a missing one leaves its field null, and the request then omits
        // the matching key.
        if (getIntent().hasExtra("action")){
            action = getIntent().getStringExtra("action");
        }
        if (getIntent().hasExtra("card")){
            // Card and Offer arrive as Serializable extras.
            card = (Card) getIntent().getSerializableExtra("card");
        }

        if (getIntent().hasExtra("offer")){
            offer = (Offer) getIntent().getSerializableExtra("offer");
        }
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back just finishes this screen.
                finish();
            }
        });

        findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ValidateShopActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // The card is drawn into the activity's root content view; it is null here when no "card"
        // extra was passed.
        CardUtils.designCard(findViewById(android.R.id.content),card);

    }

    @Override
    public void onClick(View v) {
        // The code is trimmed, so a code of only spaces counts as empty.
        final String strCode = mEdtCode.getText().toString().trim();
        if (TextUtils.isEmpty(strCode)){
            IOUtils.alertMessegeDialog(this,IOUtils.setLabels(context,"Please enter valid code",device_language));
        }else {
            JSONObject objRequest = new JSONObject();
            try {
                JSONObject objUserCard = new JSONObject();
                objUserCard.put("shop_code", strCode);
                // Action matching ignores case: "Redeem" sends "Redeemed", "register" sends
                // "Earned", and any other value or null sends no transaction_type.
                if (action!=null && action.equalsIgnoreCase("register")){
                    objUserCard.put("transaction_type", "Earned");
                }
                if (action!=null && action.equalsIgnoreCase("redeem")){
                    objUserCard.put("transaction_type", "Redeemed");
                }
                if (offer !=null){
                    // shop_id is sent as a number parsed from the offer's shop id; parseInt throws
                    // NumberFormatException for a non-numeric id, and only JSONException is caught
                    // here.
                    objUserCard.put("shop_id", Integer.parseInt(offer.getShop().getShop_id()));
                }

                if (card!=null){
                    objUserCard.put("user_card_id", card.getUser_card_id());
                }

                // The body shape is {"user_card": {...}}.
                objRequest.put("user_card", objUserCard);
            } catch (JSONException e) {
                // After a JSONException, the partly built object is still sent below.
                e.printStackTrace();
            }
            // When offline, the IOUtils network alert is shown and nothing is sent.
            if (IOUtils.isNetworkAvailable(context)){
                final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
                progressDialog.show();
                Log.v("@@@validate card url",Constants.VALIDATE_SHOP_CARD + new IOUtils(this).getTenant().getTenant_id());
                Log.v("@@@validate card url",""+objRequest.toString());
                WebApis.ApiCall(this,Constants.VALIDATE_SHOP_CARD + new IOUtils(this).getTenant().getTenant_id(), objRequest, Request.Method.POST, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("validate card url",""+response);
                        try {
                            // Success is judged by the "code" field in the body being 200, not by
                            // the HTTP status alone.
                            if (response.getInt("code")==200) {
                                // The server's returned card replaces the one from the intent, so
                                // the next screen shows the updated card.
                                card = new Gson().fromJson(response.getJSONObject("response").toString(),Card.class);
                                Intent intent = new Intent(ValidateShopActivity.this, RegisterPointsActivity.class).putExtra("card",card).putExtra("action",action).putExtra("offer",offer);
                                startActivity(intent);
                                progressDialog.dismiss();
                                // Finishing means back from RegisterPointsActivity skips this
                                // screen.
                                finish();
                            }else {
                                Messages messages = new Messages();
                                messages.show(ValidateShopActivity.this, response.getString("message_code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dialog is dismissed after either branch, including after a
                        // JSONException.
                        if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only dismiss the dialog; no message is shown.
                        if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }else {
                IOUtils.setNetworkAlertForActivityForTenat(context);
            }
        }
    }

}
