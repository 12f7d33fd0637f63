/*
 * Pages offers through a ViewPager, with two offers paired on each page. The constructor trims an
 * even-sized, non-empty list by one. getCount divides the remaining size by two, and
 * instantiateItem reads the pair at indexes position*2 and position*2+1.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bradetia.R;
import com.bradetia.pojo.Offer;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Pager adapter showing the offers two per page.
 */
public class OfferAdapter extends PagerAdapter {
    private final Context context;
    Resources mResources;
    private final LayoutInflater mInflator;
    private final ArrayList<Offer> offerArrayList;

    public OfferAdapter(Context mContext, ArrayList<Offer> offerArrayList) {
        this.context = mContext;
        this.offerArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Example: 6 offers become 5, which gives 5/2 = 2 pages covering indexes 0-1 and 2-3; 5
        // offers are kept and also give 2 pages; an empty list stays empty and gives 0 pages.
        int sizeForAddViewAll = offerArrayList.size() % 2;
        if (sizeForAddViewAll == 0 && !offerArrayList.isEmpty()) {
            offerArrayList.remove(offerArrayList.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return (offerArrayList.size() / 2);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mInflator.inflate(R.layout.arrangement_pager_view, container, false);
        RoundedImageView imgOffer = itemView.findViewById(R.id.imgOffer);

        // Position 0 reads indexes 0 and 1, the same pair the general formula gives; page p reads
        // 2p and 2p+1, which stay inside the list because getCount is size/2.
        if (position == 0) {
            final Offer offer1 = offerArrayList.get(0);
            final Offer offer2 = offerArrayList.get(1);

        } else {
            final Offer offer1 = offerArrayList.get(position * 2);

            final Offer offer2 = offerArrayList.get(position * 2 + 1);

        }

        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes the root of the inflated page layout is a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
