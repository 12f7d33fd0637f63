/*
 * Shows one offer. Opened from the offer lists and pagers with the offer itself ("offer"), it
 * shows the offer's image, title, short texts, dates, shop and detailed text, and "Claim offer"
 * opens CardsListActivity with the offer so that points can be registered against it. Opened from
 * a push or the notification list with "offer_id", it shows the stored notification of that
 * offer (title, message, end date, the offer_url image) and marks it read.
 */
package com.bradetia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Offer;
import com.squareup.picasso.Picasso;

public class OfferDetailsActivity extends AppCompatActivity {

    /**
     * The activity itself, kept in a field so the anonymous click listeners can hand it to Intents
     * and Picasso.
     */
    private final Context context = this;
    private TextView txtheadername, txtOfferTitle, txtOfferShortText, txtOfferDate, txtShopName, txtOfferDescription;
    private ImageView imgOffer;
    private Button btnClaimOffer;
    private Offer offer;
    /**
     * True only when the caller sent "is_notification" as true; it changes what back does in
     * onBackPressed.
     */
    private boolean is_notification;
    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_details);

        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        txtOfferTitle = (TextView) findViewById(R.id.txtOfferTitle);
        txtOfferShortText = (TextView) findViewById(R.id.txtOfferShortText);
        txtOfferDate = (TextView) findViewById(R.id.txtOfferDate);
        txtShopName = (TextView) findViewById(R.id.txtShopName);
        txtOfferDescription = (TextView) findViewById(R.id.txtOfferDescription);
        imgOffer = (ImageView) findViewById(R.id.imgOffer);
        btnClaimOffer = (Button) findViewById(R.id.btnClaimOffer);

        txtheadername.setText(IOUtils.setLabels(context, "Offer", device_language));
        btnClaimOffer.setText(IOUtils.setLabels(context, "Claim offer", device_language));

        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.imghome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(OfferDetailsActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });

        // The offer field is read when the button is clicked, not when the listener is set, so it
        // sees the offer loaded further down in onCreate.
        btnClaimOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CardsListActivity.class).putExtra("offer", offer));
            }
        });

        if (getIntent().hasExtra("is_notification")) {
            is_notification = getIntent().getBooleanExtra("is_notification", false);
        }

        // "offer" wins when both extras are present; with neither, every view keeps what the
        // layout gave it.
        if (getIntent().hasExtra("offer")) {
            offer = (Offer) getIntent().getSerializableExtra("offer");
            showOffer();
        } else if (getIntent().hasExtra("offer_id")) {
            showNotificationOffer(getIntent().getIntExtra("offer_id", 0), getIntent().getIntExtra("notification_id", 0));
        }
    }

    private void showOffer() {
        txtOfferTitle.setText(offer.getTitle());

        // Joins only the non-empty short texts with line breaks, so a gap leaves no blank line:
        // "A", "", "C" gives "A\nC".
        StringBuilder shortText = new StringBuilder();
        for (String text : new String[]{offer.getShort_text1(), offer.getShort_text2(), offer.getShort_text3()}) {
            if (!TextUtils.isEmpty(text)) {
                if (shortText.length() > 0)
                    shortText.append("\n");
                shortText.append(text);
            }
        }
        txtOfferShortText.setText(shortText.toString());

        // dateFormator hands back its input when it can't parse it, so a malformed date is shown
        // as received.
        txtOfferDate.setText(IOUtils.dateFormator(offer.getStart_date(), context) + " - " + IOUtils.dateFormator(offer.getEnd_date(), context));

        // The detailed text is HTML from the server; when it is empty the description keeps its
        // layout text.
        if (!TextUtils.isEmpty(offer.getDetailed_text()))
            txtOfferDescription.setText(Html.fromHtml(offer.getDetailed_text()));

        // Without a medium logo path the image view keeps its layout drawable and Picasso is not
        // called.
        if (offer.getOffer_logo_medium_path_mobile() != null) {
            Picasso.with(context).load(offer.getOffer_logo_medium_path_mobile()).placeholder
                    (R.mipmap.progress).error(R.mipmap.default_img).into(imgOffer);
        }

        // CardsListActivity keeps the cards of the offer's shop, so the offer can only be claimed
        // when it names one.
        if (offer.getShop() != null) {
            txtShopName.setText(offer.getShop().getShop_name());
        } else {
            txtShopName.setVisibility(View.GONE);
        }
        // Hide_claim_offer hides the button even when a shop is named.
        if (offer.getShop() == null || offer.getHide_claim_offer()) {
            btnClaimOffer.setVisibility(View.GONE);
        }
    }

    /**
     * The notification row is found by "notification_id" (push), or else as the newest stored
     * notification of the offer (notification list, which hands only "offer_id").
     */
    private void showNotificationOffer(int offer_id, int notification_id) {
        DatabaseUtils databaseUtils = new DatabaseUtils(getBaseContext());
        // Starts as an empty Notification so that, when no stored row matches, the calls below
        // still have an object to read.
        DatabaseUtils.Notification notification = databaseUtils.new Notification();
        // A non-zero notification_id takes priority; 0 is also what a missing extra yields.
        if (notification_id != 0) {
            notification = databaseUtils.getNotification(notification_id);
        } else {
            // Takes the first stored notification whose offer id matches, and stops there.
            for (DatabaseUtils.Notification stored : databaseUtils.getAllNotification()) {
                if (stored.getOffer_id() == offer_id) {
                    notification = stored;
                    break;
                }
            }
        }
        // Marks read whichever notification was picked, including the empty one when nothing
        // matched.
        databaseUtils.setNotticationAsRead(notification);

        // The end date and image URL sent with the intent win over the stored row's values.
        String endDate = getIntent().getStringExtra("offer_end_date");
        if (TextUtils.isEmpty(endDate))
            endDate = notification.getTill_date();
        String offerUrl = getIntent().getStringExtra("offer_url");
        if (TextUtils.isEmpty(offerUrl))
            offerUrl = notification.getOffer_url();

        txtOfferTitle.setText(notification.getTitle());
        if (!TextUtils.isEmpty(notification.getMessage()))
            txtOfferDescription.setText(Html.fromHtml(notification.getMessage()));
        // Without an end date the date row keeps its layout text.
        if (!TextUtils.isEmpty(endDate))
            txtOfferDate.setText(IOUtils.setLabels(context, "Valid till", device_language) + " " + IOUtils.dateFormator(endDate, context));

        if (!TextUtils.isEmpty(offerUrl))
            Picasso.with(context).load(offerUrl).placeholder
                    (R.mipmap.progress).error(R.mipmap.default_img).into(imgOffer);

        // A notification has no short texts, shop or claimable offer, so those views are hidden.
        txtOfferShortText.setVisibility(View.GONE);
        txtShopName.setVisibility(View.GONE);
        btnClaimOffer.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification, there may be no screen below this one. Back therefore clears
        // the task and starts home as its root before finishing.
        if (is_notification)
            startActivity(new Intent(this, HomePageActivity_Asker.class).setFlags(Intent
                    .FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        finish();
    }
}
