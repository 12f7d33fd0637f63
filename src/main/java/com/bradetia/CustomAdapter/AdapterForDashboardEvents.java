/*
 * Builds event cards for a ViewPager from a list of EventsPojo. The constructor trims that list
 * and adds a trailing "View All" entry whose event id is "0". instantiateItem inflates one card
 * per position and branches on that id. The marker card shows only a centred label and opens
 * EventSearchListActivity, while a real event shows its logo through Glide and opens
 * EventDetailsActivity. Both pass the tapped item as JSON in the "event" extra, and each page view
 * doubles as the key object that isViewFromObject matches by identity and destroyItem removes.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bradetia.Activity.EventDetailsActivity;
import com.bradetia.Activity.EventSearchListActivity;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.EventsPojo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterForDashboardEvents extends PagerAdapter {

    private final Context context;
    private final ArrayList<EventsPojo> eventsArrayList;
    private final LayoutInflater mInflator;
    private String device_language;

    public AdapterForDashboardEvents(Context mContext, ArrayList<EventsPojo> offerArrayList) {
        this.context = mContext;
        this.eventsArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The caller's list is changed in place. A list of exactly seven events loses its last
        // one, so with the marker it still makes seven pages. Lists of any other size are kept
        // whole, so ten events give eleven pages.
        if(offerArrayList.size() == 7) {
            offerArrayList.remove(offerArrayList.size() - 1);
        }

        device_language = IOUtils.getShrSelectLanguage();
        //Append a "View All" item at the end of the list
        EventsPojo offer = new EventsPojo();
        // The marker's name is whatever IOUtils.setLabels returns for "View All" in the device
        // language. The id "0" is what instantiateItem checks to tell the marker apart. Each
        // adapter built over the same list appends one more marker.
        offer.setEvent_name(IOUtils.setLabels(context, "View All", device_language));
        offer.setEvent_id("0");

        offerArrayList.add(offer);
    }

    @Override
    public int getCount() {
        // The count includes the appended marker, so an empty input list still yields one page.
        return eventsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A fresh card is inflated for every position; pages are never reused.
        View itemView = mInflator.inflate(R.layout.dashboard_event_pager_view, container, false);
        ImageView mImgThumb = (ImageView) itemView.findViewById(R.id.imgOffer);
        TextView mTxtTitle = (TextView) itemView.findViewById(R.id.txtOfferTitle);

        // equals is called on getEvent_id below, so every item in the list needs a non-null event
        // id.
        final EventsPojo eventsPojo = eventsArrayList.get(position);

        //Check for view all item
        if (eventsPojo.getEvent_id().equals("0")) {

            mImgThumb.setVisibility(View.GONE);
            mTxtTitle.setText(eventsPojo.getEvent_name());
            mTxtTitle.setGravity(Gravity.CENTER);
            mTxtTitle.setTextColor(Color.BLACK);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTxtTitle.getLayoutParams();
            // -1 is RelativeLayout.TRUE, so the label is centred in the card while the image is
            // gone.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

            itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, EventSearchListActivity.class);

                    i.putExtra("event", new Gson().toJson(eventsPojo));

                    context.startActivity(i);
                }
            });

        } else {

            mImgThumb.setVisibility(View.VISIBLE);

            Log.e("Month",eventsPojo.getEvent_start_date());
            // Glide shows the progress mipmap while loading and default_img if the load fails;
            // crossFade animates the change.
            Glide.with(context).load(eventsPojo.getEvent_logo_medium_path()).placeholder(R.mipmap.progress).error(R.mipmap.default_img).crossFade().into(mImgThumb);
            mTxtTitle.setText(eventsPojo.getEvent_name());

            itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, EventDetailsActivity.class);

                    i.putExtra("event", new Gson().toJson(eventsPojo));

                    context.startActivity(i);
                }
            });

            String address = eventsPojo.getEvent_address();
            String zip = eventsPojo.getZipcode();
            String city = eventsPojo.getCity();

            // A zip of null or "0" and a null city become empty strings, so they add nothing but
            // spacing to the joined address. For example, address "Main St 1", zip "0" and city
            // null give "Main St 1" followed by two spaces.
            if (zip == null || zip.equalsIgnoreCase("0")) {
                zip = "";
            }


            if (city == null) {
                city = "";
            }

            //Date TextForm
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String pattern = dateFormat.toLocalizedPattern();

            try {
                // The start date must be in yyyy-MM-dd form. From it, the month abbreviation comes
                // out in upper case in the default locale, and the day is padded to two digits, so
                // day 5 becomes "05". A date that fails to parse is printed as a stack trace and
                // the card is still returned.
                Date dateStart = dateFormat.parse(eventsPojo.getEvent_start_date());


                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
                String month = monthFormat.format(dateStart).toUpperCase();
                DecimalFormat mFormat = new DecimalFormat("00");
                String day = mFormat.format(dateStart.getDate());

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            String fullAddress = address + " " + zip + " " + city;
        }
        // The page view is returned as the key object; isViewFromObject and destroyItem depend on
        // this identity.
        container.addView(itemView);
        return itemView;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
