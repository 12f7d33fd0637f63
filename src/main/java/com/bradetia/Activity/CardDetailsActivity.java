/*
 * Shows one loyalty card with its transaction history and lets the user go on to redeem or
 * register points for it. onCreate takes the card from the intent, labels the screen in the stored
 * language and draws the card from whatever fields it already has. onStart then fetches the full
 * card from the MY_CARDS endpoint, redraws it and rebuilds the transaction table row by row. The
 * card field is shared by both steps and by onClick, so the redeem and register buttons pass on
 * the fetched card once the response has arrived, and the intent's card before that.
 */
package com.bradetia.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.CardUtils;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.CardTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Set from the intent in onCreate and replaced by the server copy in onStart's response; only
     * its user_card_id is needed to build the request URL.
     */
    private Card card;
    private Context context = this;
    private TextView txtheadername, txtlblPoints, txtPurchaseAmount, txtType, txtDate;
    private String device_language;
    private Button btnRedeemPoints, btnRegisterPoints;
    private TableLayout mTblCardTransactions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cards_details);

        device_language = IOUtils.getShrSelectLanguage();
        if (getIntent().hasExtra("card"))
            card = (Card) getIntent().getSerializableExtra("card");

        // Checked after the card extra, so when both extras are present a bare Card carrying only
        // this id replaces the serialized one. The id arrives as a string and goes through
        // Integer.parseInt, which throws NumberFormatException on non-numeric text.
        if (getIntent().hasExtra("user_card_id")) {
            int user_card_id = Integer.parseInt(getIntent().getStringExtra("user_card_id"));
            card = new Card();
            card.setUser_card_id(user_card_id);
        }
        findViewById(R.id.btnRedeemPoints).setOnClickListener(this);
        findViewById(R.id.btnRegisterPoints).setOnClickListener(this);


        txtheadername = (TextView) findViewById(R.id.txtheadername);
        txtlblPoints = (TextView) findViewById(R.id.txtlblPoints);
        txtPurchaseAmount = (TextView) findViewById(R.id.txtPurchaseAmount);
        txtType = (TextView) findViewById(R.id.txtType);
        btnRedeemPoints = (Button) findViewById(R.id.btnRedeemPoints);
        btnRegisterPoints = (Button) findViewById(R.id.btnRegisterPoints);
        txtDate = (TextView) findViewById(R.id.txtDate);

        // Label keys are English phrases, translated by IOUtils.setLabels into the language read
        // from IOUtils.getShrSelectLanguage.
        txtheadername.setText(IOUtils.setLabels(context, "View card details", device_language));
        txtlblPoints.setText(IOUtils.setLabels(context, "Points", device_language));
        txtPurchaseAmount.setText(IOUtils.setLabels(context, "Purchase Amount", device_language));
        txtType.setText(IOUtils.setLabels(context, "Type", device_language));
        txtDate.setText(IOUtils.setLabels(context, "Date", device_language));
        btnRedeemPoints.setText(IOUtils.setLabels(context, "Redeem Points", device_language));
        btnRegisterPoints.setText(IOUtils.setLabels(context, "Register Points", device_language));


        mTblCardTransactions = (TableLayout) findViewById(R.id.tblCardTransactions);
        // Draws the card into the whole content view with the data available now; it is drawn
        // again once onStart's request returns.
        CardUtils.designCard(findViewById(android.R.id.content), card);

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CardDetailsActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

    }

    /**
     * onStart runs each time the screen becomes visible, including after returning from
     * ValidateShopActivity, so the card and its transactions are reloaded on every visit.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (IOUtils.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
            progressDialog.show();
            // The URL is MY_CARDS/<user_card_id>?tenant_id=<tenant id>, so card 12 under tenant 3
            // gives MY_CARDS + "/12?tenant_id=3". The progress dialog stays up until one of the
            // two listeners dismisses it.
            WebApis.ApiCall(this, Constants.MY_CARDS + "/" + card.getUser_card_id() + "?tenant_id=" + new IOUtils(this).getTenant().getTenant_id(), null, Request.Method.GET, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.v("Card details", Constants.MY_CARDS + "/" + card.getUser_card_id() + "?tenant_id=" + new IOUtils(CardDetailsActivity.this).getTenant().getTenant_id());
                        Log.v("Card details", "" + response);

                        // Only code 200 updates the screen; any other code leaves the card and
                        // rows already shown and just closes the dialog.
                        if (response.getInt("code") == 200) {
                            Gson gson = new Gson();
                            card = gson.fromJson(response.getJSONObject("response").toString(), Card.class);
                            CardUtils.designCard(findViewById(android.R.id.content), card);
                            // Clears the rows added by an earlier onStart so repeated visits do
                            // not stack duplicate rows.
                            mTblCardTransactions.removeAllViews();
                            JSONArray array = response.getJSONObject("response").getJSONArray("card_transactions");
                            // Each element of response.card_transactions becomes one row, added at
                            // index count so the table order matches the array order.
                            for (int count = 0; count < array.length(); count++) {
                                CardTransaction cardTransaction = gson.fromJson(array.getJSONObject(count).toString(), CardTransaction.class);
                                TableRow tableRow = (TableRow) View.inflate(CardDetailsActivity.this, R.layout.tablerow_card_transaction, null);
                                TextView txtDate = (TextView) tableRow.findViewById(R.id.txtDate);
                                txtDate.setText(IOUtils.dateFormator(cardTransaction.getTransaction_date(), CardDetailsActivity.this));

                                TextView txtType = (TextView) tableRow.findViewById(R.id.txtType);
                                // Any type other than exactly "Redeemed" is shown as earned.
                                if (cardTransaction.getTransaction_type().equals("Redeemed")) {
                                    txtType.setText(getString(R.string.redeemed));
                                } else
                                    txtType.setText(getString(R.string.earned));

                                TextView txtAmount = (TextView) tableRow.findViewById(R.id.txtAmount);


                                double val=cardTransaction.getAmount();
                                Log.v("amount val double",val+"");
                                // Formats to two decimals and then turns any dot into a comma, so
                                // an amount of 12.5 becomes "12.50" and is shown as "12,50".
                                String amount= String.format("%.2f", val);

                                amount=amount.replace(".",",");
                                txtAmount.setText(amount );

                                TextView txtPoints = (TextView) tableRow.findViewById(R.id.txtPoints);
                                // Redeemed points are shown as a deduction: 40 points appear as
                                // "-40", while zero or an already negative value is shown
                                // unchanged; earned points never get a sign.
                                if (cardTransaction.getTransaction_type().equals("Redeemed")) {
                                    if(cardTransaction.getPoints()>0)
                                        txtPoints.setText("-"+cardTransaction.getPoints() + "");
                                    else
                                        txtPoints.setText(cardTransaction.getPoints() + "");
                                } else
                                    txtPoints.setText(cardTransaction.getPoints()+ "");

                                // Each inflated row is wrapped in its own vertical LinearLayout
                                // before it goes into the table.
                                LinearLayout linearLayout = new LinearLayout(CardDetailsActivity.this);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                TextView textShopName = new TextView(CardDetailsActivity.this);
                                textShopName.setText(cardTransaction.getShop_name());
                                // The getColor overload that takes a theme exists from API 23;
                                // older versions use the one-argument form.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    textShopName.setTextColor(getResources().getColor(R.color.black, getTheme()));
                                } else {
                                    textShopName.setTextColor(getResources().getColor(R.color.black));
                                }
                                linearLayout.addView(tableRow);
                                linearLayout.addView(textShopName);
                                mTblCardTransactions.addView(linearLayout, count);
                            }
                        }

                        // The dialog is only dismissed while the activity is not finishing and the
                        // dialog is still showing.
                        if (!CardDetailsActivity.this.isFinishing())
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!CardDetailsActivity.this.isFinishing())
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (!CardDetailsActivity.this.isFinishing())
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();

                }
            });

        } else {
            // With no network nothing is fetched and the screen keeps the card as drawn in
            // onCreate.
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }


    /**
     * Both buttons open ValidateShopActivity with the current card; only the "action" extra,
     * "redeem" or "register", differs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRedeemPoints) {
            startActivity(new Intent(this, ValidateShopActivity.class).putExtra("card", card).putExtra("action", "redeem"));
        } else if (v.getId() == R.id.btnRegisterPoints) {
            startActivity(new Intent(this, ValidateShopActivity.class).putExtra("card", card).putExtra("action", "register"));
        }
    }
}
