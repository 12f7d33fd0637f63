/*
 * Pages offers in pairs for a ViewPager: page n shows the offers at indices 2n and 2n+1. getCount
 * is half the list size by integer division, so seven offers give three pages and the offer at
 * index 6 is not shown. The left card opens OfferDetailsActivity. The right card does too, unless
 * its offer id is 0, in which case it is drawn as a grey "View All" tile and opens
 * OfferListActivity. Both cards pass their Offer in the "offer" extra.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.OfferDetailsActivity;
import com.bradetia.Activity.OfferListActivity;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Offer;

import java.util.ArrayList;

public class CustomEventAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<Offer> offerArrayList;
    private final LayoutInflater mInflator;
    /**
     * Set true in the constructor and cleared the first time page 0 is built.
     */
    private boolean firstScroll;
    private boolean ischeck = true;
    private String device_language;

    public CustomEventAdapter(Context mContext, ArrayList<Offer> offerArrayList) {
        this.context = mContext;
        this.offerArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        firstScroll = true;
    }

    @Override
    public int getCount() {
        return offerArrayList.size() / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mInflator.inflate(R.layout.arrangement_pager_view, container, false);
        ImageView mImgThumb1 = itemView.findViewById(R.id.imgOffer);
        ImageView mImgThumb2 = itemView.findViewById(R.id.imgOffer2);

        TextView mTxtTitle1 = itemView.findViewById(R.id.txttitle1);
        TextView mTxtTitle2 = itemView.findViewById(R.id.txttitle2);

        TextView mTxtDescription1 = itemView.findViewById(R.id.txtOfferDescription);
        TextView mTxtDescription2 = itemView.findViewById(R.id.txtOfferDescription2);

        final Offer offerPojo1;
        final Offer offerPojo2;


        // At position 0 both branches read indices 0 and 1, so the same pair is shown either way;
        // the flag only records that page 0 has been built once.
        if (position == 0 && firstScroll) {
            offerPojo1 = offerArrayList.get(0);
            offerPojo2 = offerArrayList.get(1);
            firstScroll = false;

        } else {
            offerPojo1 = offerArrayList.get(position * 2);
            offerPojo2 = offerArrayList.get(position * 2 + 1);

        }
        Log.e("!!!!!!!!!!! image offer1", "" + offerPojo1.getOffer_logo_thumb_path_mobile());
        Log.e("!!!!!!!!!!! image offer2", "" + offerPojo1.getImage_small_path());
        Log.e("!!!!!!!!!!! image offer3", "" + offerPojo1.getOffer_logo_medium_path_mobile());


        Glide.with(context).load(offerPojo1.getOffer_logo_medium_path_mobile()).asBitmap().placeholder(R.mipmap.progress).fitCenter().error(R.mipmap.default_img).into(mImgThumb1);


        // An offer id of 0 marks the placeholder. Its card gets a grey background, a hidden image,
        // empty descriptions and a centred, larger title.
        if (offerPojo2.getOffer_id() == 0) {

            RelativeLayout mRel1 = itemView.findViewById(R.id.card_view1);
            mRel1.setBackgroundResource(R.drawable.backgroundcolorgrey);

            mTxtTitle2.setBackgroundColor(Color.parseColor("#cccccc"));
            mTxtDescription2.setBackgroundColor(Color.parseColor("#cccccc"));

            mImgThumb2.setVisibility(View.GONE);
            mTxtDescription1.setText("");
            mTxtDescription2.setText("");

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTxtTitle2.getLayoutParams();
            // -1 is RelativeLayout.TRUE. removeRule needs API 17, which is why this method carries
            // RequiresApi for JELLY_BEAN_MR1.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            mTxtTitle2.setLayoutParams(params);

            // The size is taken in sp, the default unit of setTextSize.
            mTxtTitle2.setTextSize(18);
            mTxtTitle2.setGravity(Gravity.CENTER);

        } else {
            int image = R.mipmap.default_img;
            Glide.with(context).load(offerPojo2.getOffer_logo_medium_path_mobile()).asBitmap().placeholder(R.mipmap.progress).error(image).fitCenter().into(mImgThumb2);
        }

        mTxtTitle1.setText(offerPojo1.getTitle());
        mTxtTitle2.setText(offerPojo2.getTitle());

        mTxtDescription1.setText(offerPojo1.getShort_text1() + "\n" + offerPojo1.getShort_text2() + "\n" + offerPojo1.getShort_text3());
        device_language = IOUtils.getShrSelectLanguage();
        // The test compares the title text, ignoring case, against the localized "View All" label.
        // Any second offer whose title matches that label gets an empty description, whatever its
        // id.
        if (!mTxtTitle2.getText().toString().equalsIgnoreCase(IOUtils.setLabels(context, "View All", device_language))) {
            mTxtDescription2.setText(offerPojo2.getShort_text1() + "\n" + offerPojo2.getShort_text2() + "\n" + offerPojo2.getShort_text3());
        } else mTxtDescription2.setText("");

        itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OfferDetailsActivity.class);
                i.putExtra("offer", offerPojo1);
                context.startActivity(i);
            }
        });

        itemView.findViewById(R.id.card_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, OfferDetailsActivity.class);
                // An offer id of 0 marks the "View All" item
                if (offerPojo2.getOffer_id() == 0) {
                    i = new Intent(context, OfferListActivity.class);

                }

                // The placeholder offer is passed along too when OfferListActivity is opened.
                i.putExtra("offer", offerPojo2);
                context.startActivity(i);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of arrangement_pager_view to be a LinearLayout; any other
        // root type makes removal throw ClassCastException.
        container.removeView((LinearLayout) object);
    }

}
