/*
 * Shows offers two per ViewPager page, as a left card and a right card. The constructor appends a
 * blank filler offer with id 0 to the passed list, and getCount halves the resulting size. An odd
 * count therefore pairs its last offer with the filler, while an even count leaves the filler off
 * every page. instantiateItem reads indices 2p and 2p+1, styles the filler card as an empty blue
 * tile, and wires each card to open the details screen, or the offer list for the filler.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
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
import com.bradetia.pojo.Offer;

import java.util.ArrayList;

public class CustomViewPagerAdapterForArrangement extends PagerAdapter{
    private final Context context;
    private final LayoutInflater mInflator;
    private final ArrayList<Offer> offerArrayList;


    public CustomViewPagerAdapterForArrangement(Context mContext, ArrayList<Offer> offerArrayList) {
        context = mContext;
        this.offerArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //append a blank offer as filler for the second card of the last page
        int rem = offerArrayList.size() % 2;
        Offer offer = new Offer();
        offer.setOffer_id(0);
        offer.setTitle("");
        offer.setStart_date("");
        // Changes the caller's list in place, so building a second adapter on the same list
        // appends another filler.
        offerArrayList.add(offer);

    }

    @Override
    public int getCount() {
        // Integer division after the filler: 5 offers become 6 entries and 3 pages, the third
        // pairing offer 5 with the filler; 4 offers become 5 entries and 2 pages, so the filler is
        // never shown.
        return offerArrayList.size() / 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * removeRule, used below for the filler card, needs API 17.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mInflator.inflate(R.layout.arrangement_pager_view, container, false);
        LinearLayout linearcard = (LinearLayout) itemView.findViewById(R.id.linearcard);
        ImageView mImgThumb1 = (ImageView) itemView.findViewById(R.id.imgOffer);
        ImageView mImgThumb2 = (ImageView) itemView.findViewById(R.id.imgOffer2);
        TextView mTxtTitle1 = (TextView) itemView.findViewById(R.id.txttitle1);
        TextView mTxtTitle2 = (TextView) itemView.findViewById(R.id.txttitle2);
        TextView mTxtDescription1 = (TextView) itemView.findViewById(R.id.txtOfferDescription);
        TextView mTxtDescription2 = (TextView) itemView.findViewById(R.id.txtOfferDescription2);


        final Offer offer;
        final Offer offer1;
        // Both branches read indices 2p and 2p+1: page 0 reads 0 and 1, and page 2 reads 4 and 5.
        // Because getCount floors the halved size, 2p+1 stays within the list.
        if (position == 0) {
            offer = offerArrayList.get(0);
            offer1 = offerArrayList.get(1);
        } else {
            offer = offerArrayList.get(position * 2);
            offer1 = offerArrayList.get(position * 2 + 1);
        }
        //load offer1
        Glide.with(context).load(offer.getImage_medium_path())
                .asBitmap()
                .placeholder(R.mipmap.progress)
                .error(R.mipmap.default_img)
                .into(mImgThumb1);


        //load offer2
        if (offer1.getOffer_id() != 0) {
            // A non-zero id means the right card holds a real offer.
            int image_default = R.mipmap.default_img;

            Glide.with(context).load(
                    offer1.getImage_medium_path())
                    .asBitmap()
                    .placeholder(R.mipmap.progress)
                    .error(image_default)
                    .into(mImgThumb2);

            mTxtDescription2.setText(offer1.getShort_text1() + "\n" + offer1.getShort_text2() + "\n" + offer1.getShort_text3());


        } else {
            //Nothing to show
            RelativeLayout relCardView1 = (RelativeLayout) itemView.findViewById(R.id.card_view1);
            // Filler card: blue tile, no image, empty description, and the title moved from the
            // top to the centre. The -1 passed to addRule is RelativeLayout.TRUE.
            relCardView1.setBackgroundColor(Color.parseColor("#1fa0e3"));

            mImgThumb2.setVisibility(View.GONE);
            mTxtDescription2.setText("");
            mTxtDescription2.setBackgroundColor(Color.parseColor("#1fa0e3"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTxtTitle2.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            params.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            mTxtTitle2.setLayoutParams(params);
            mTxtTitle2.setBackgroundColor(Color.parseColor("#1fa0e3"));
        }
        mTxtTitle1.setText(offer.getTitle());
        // For the filler this sets the empty title given in the constructor.
        mTxtTitle2.setText(offer1.getTitle());
        mTxtDescription1.setText(offer.getShort_text1() + "\n" + offer.getShort_text2() + "\n" + offer.getShort_text3());

        int totalsize = offerArrayList.size();
        int devider = totalsize / 2;
        if(devider !=0 && position == totalsize){

        linearcard.setBackgroundColor(Color.BLUE);
            mTxtDescription2.setVisibility(View.GONE);
            mTxtTitle2.setVisibility(View.GONE);
        }

        itemView.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OfferDetailsActivity.class);
                intent.putExtra("offer", offer);
                context.startActivity(intent);
            }
        });

        // The right card opens OfferListActivity when it holds the filler, still passing the
        // filler as the offer extra; otherwise it opens the details screen.
        itemView.findViewById(R.id.card_view1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, OfferDetailsActivity.class);
                if (offer1.getOffer_id() == 0) {
                    intent = new Intent(context, OfferListActivity.class);
                }
                intent.putExtra("offer", offer1);
                context.startActivity(intent);
            }
        });


        // The page has to be added to the container here; destroyItem later removes the same view.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the page layout's root to be a LinearLayout; any other root type throws
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }
}
