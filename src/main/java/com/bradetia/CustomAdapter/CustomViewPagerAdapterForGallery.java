/*
 * Pager adapter that shows a list of ImageDetails as full-size pages, inflating one
 * gallery_image_pager_view per item and loading its image with Picasso. Each page view is itself
 * the key object ViewPager tracks, so isViewFromObject compares identity and destroyItem removes
 * that same view. The list is held, not copied, and getCount reads its size live, so after
 * changing the list the owner must call notifyDataSetChanged.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradetia.R;
import com.bradetia.pojo.ImageDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomViewPagerAdapterForGallery extends PagerAdapter {
    private Context context;
    private ArrayList<ImageDetails> imageDetailsArrayList;
    private LayoutInflater mInflator;


    public CustomViewPagerAdapterForGallery(Context mContext, ArrayList<ImageDetails> imageDetailsArrayList) {
        context = mContext;
        this.imageDetailsArrayList = imageDetailsArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return imageDetailsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false, because the view is added to the container explicitly
        // below.
        View itemView = mInflator.inflate(R.layout.gallery_image_pager_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imgGallery);

        ImageDetails imageDetails = imageDetailsArrayList.get(position);

        // Shop galleries hand shop_logo_medium_path_mobile, event galleries image_medium_path.
        String path = imageDetails.getShop_logo_medium_path_mobile() != null ? imageDetails.getShop_logo_medium_path_mobile() : imageDetails.getImage_medium_path();
        // With neither path the default image is set directly, with no network call.
        if (path != null) {
            Picasso.with(context).load(path).placeholder(R.mipmap.progress).error(R.mipmap.default_img).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.default_img);
        }

        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of gallery_image_pager_view to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }
}
