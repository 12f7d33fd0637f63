/*
 * Lists the user's cards and, when opened with an offer, narrows the list to the cards that can
 * take that offer. onCreate sends users without a user type to the login screen, sets up the
 * RecyclerView and keeps any offer from the intent. onStart fetches every card for the tenant from
 * MY_CARDS, filters them and hands the list to MyAdapter. A tap on a card goes to
 * ValidateShopActivity to register points against the offer when one is held, or to
 * CardDetailsActivity otherwise.
 */
package com.bradetia.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.bradetia.R;
import com.bradetia.Utils.CardUtils;
import com.bradetia.Utils.Constants;
import com.bradetia.Utils.GridSpacingItemDecoration;
import com.bradetia.Utils.IOUtils;
import com.bradetia.Utils.WebApis;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.Offer;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardsListActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private IOUtils ioUtils;
    private final Context context = this;
    private String device_language;
    private TextView txtheadername;
    /**
     * Non-null only when the intent carried an "offer" extra; it switches both the filtering in
     * onStart and the target of a card tap.
     */
    private Offer offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cards_list);

        device_language = IOUtils.getShrSelectLanguage();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleCards);
        mRecyclerView.setHasFixedSize(true);
        ioUtils = new IOUtils(context);
        txtheadername = (TextView) findViewById(R.id.txtheadername);
        txtheadername.setText(IOUtils.setLabels(context,"My Cards",device_language));
        // A null user type means no signed-in user, so the login screen is opened and this
        // activity finishes.
        if (ioUtils.getUserType() == null) {
            Intent intent = new Intent(this, LoginScreenActivity.class);
            startActivity(intent);
            finish();
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int spanCount = 2;
        int spacing = 10;
        boolean includeEdge = true;
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));

        if (getIntent().hasExtra("offer"))
            offer = (Offer) getIntent().getSerializableExtra("offer");

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(CardsListActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

    }

    /**
     * Runs on every return to the screen, so the list is fetched again and a new adapter replaces
     * the old one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (IOUtils.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = IOUtils.getProgessDialog(this);
            progressDialog.show();
            // For tenant 3 this gives MY_CARDS + "?tenant_id=3", which returns all of the user's
            // cards for that tenant.
            String url = Constants.MY_CARDS + "?tenant_id=" + new IOUtils(this).getTenant().getTenant_id();

            WebApis.ApiCall(this, url, null, Request.Method.GET, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.v("Card url", Constants.MY_CARDS + "?tenant_id=" + new IOUtils(CardsListActivity.this).getTenant().getTenant_id());
                        Log.v("Card url", response + "");

                        if (response.getInt("code") == 200) {
                            Gson gson = new Gson();
                            JSONArray array = response.getJSONArray("response");
                            ArrayList<Card> listCards = new ArrayList<>();
                            Log.v("Card url", array + "");
                            for (int count = 0; count < array.length(); count++) {
                                Card card = gson.fromJson(array.getJSONObject(count).toString(), Card.class);
                                // With an offer, Patriot cards are always kept and any other card
                                // only when its shop_id equals the offer's shop id parsed from its
                                // string form; an offer from shop "7" keeps every Patriot card
                                // plus the cards with shop_id 7. Without an offer every card is
                                // kept.
                                if (offer != null) {

                                    if (card.getCard_type().equals("Patriot")) {
                                        listCards.add(card);
                                    } else
                                    if (card.getShop_id() == Integer.parseInt(offer.getShop().getShop_id())) {
                                        listCards.add(card);
                                    }
                                } else {
                                    listCards.add(card);
                                }
                            }
                            mRecyclerView.setAdapter(new MyAdapter(listCards));
                        } else {

                            // Any code other than 200 is reported with a translated toast and
                            // leaves the current list as it is.
                            IOUtils.toastMessage(context,IOUtils.setLabels(context,"No Activated Cards",device_language));
                        }
                        if (!CardsListActivity.this.isFinishing())
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!CardsListActivity.this.isFinishing())
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!CardsListActivity.this.isFinishing())
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                }
            });

        } else {
            IOUtils.setNetworkAlertForActivityForTenat(context);
        }
    }


    /**
     * Adapter over a list fixed at construction; each item view is drawn by CardUtils.designCard,
     * so the ViewHolder keeps no view references of its own.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private final ArrayList<Card> listCards;

        public MyAdapter(ArrayList<Card> listCards) {
            this.listCards = listCards;
        }


        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
            final ViewHolder vh = new ViewHolder(v);

            // The listener is attached once per created holder and reads getAdapterPosition at
            // click time, so it opens the card currently bound to that view rather than the one it
            // was created for.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With an offer the tap skips the details screen and goes straight to
                    // registering points, passing the card, action "register" and the offer.
                    if (offer != null)
                        startActivity(new Intent(CardsListActivity.this, ValidateShopActivity.class).putExtra("card", (Serializable) listCards.get(vh.getAdapterPosition())).putExtra("action", "register").putExtra("offer", offer));
                    else
                        startActivity(new Intent(CardsListActivity.this, CardDetailsActivity.class).putExtra("card", (Serializable) listCards.get(vh.getAdapterPosition())));
                }
            });
            return vh;
        }


        @Override
        public void onBindViewHolder(MyAdapter.ViewHolder holder, int position) {
            // Rebinding a recycled holder just redraws the card at this position over the old one.
            Card card = listCards.get(position);
            CardUtils.designCard(holder.itemView, card);
        }


        @Override
        public int getItemCount() {
            return listCards.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
