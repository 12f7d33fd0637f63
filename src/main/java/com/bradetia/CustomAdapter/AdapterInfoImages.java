/*
 * Pages a list of InfoImage items in a ViewPager, one image per page, loaded by Glide from each
 * item's image path. The list is held by reference, so getCount follows its current size. Each
 * page view is added to the container and returned as its own key, which isViewFromObject matches
 * by identity and destroyItem removes.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.R;
import com.bradetia.pojo.InfoImage;

import java.util.ArrayList;

public class AdapterInfoImages extends PagerAdapter {

    private Context context;
    private ArrayList<InfoImage> eventsArrayList;
    private LayoutInflater mInflator;
    private ImageView mImgThumb1;
    private TextView mTxtTitle1;

    public AdapterInfoImages(Context mContext, ArrayList<InfoImage> offerArrayList) {
        this.context = mContext;
        this.eventsArrayList = offerArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return eventsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mInflator.inflate(R.layout.item_infoimage_view, container, false);

        // These fields are reassigned on every instantiateItem call, so they only ever point at
        // the most recently built page's views.
        mImgThumb1 = (ImageView) itemView.findViewById(R.id.imgOffer);
        mTxtTitle1 = (TextView) itemView.findViewById(R.id.txtOfferTitle);

        InfoImage eventsPojo = eventsArrayList.get(position);

        // Glide shows the progress mipmap while loading and default_img if the path fails to load.
        Glide.with(context).load(eventsPojo.getImagePath()).placeholder(R.mipmap.progress).error(R.mipmap.default_img).crossFade().into(mImgThumb1);

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
