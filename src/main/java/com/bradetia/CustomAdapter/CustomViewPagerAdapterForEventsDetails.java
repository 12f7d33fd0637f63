/*
 * Pages through event images one per page, loading each medium image with Picasso into an inflated
 * view. Tapping a page that has an image opens the gallery viewer, passing the tapped position and
 * the whole image list as extras.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradetia.Activity.GalleryImageViewActivity;
import com.bradetia.R;
import com.bradetia.pojo.ImageDetails;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomViewPagerAdapterForEventsDetails extends PagerAdapter {
    private Context context;
    private ArrayList<ImageDetails> imageDetailsArrayList;
    private LayoutInflater mInflator;


    public CustomViewPagerAdapterForEventsDetails(Context mContext, ArrayList<ImageDetails> imageDetailsArrayList) {
        context = mContext;
        this.imageDetailsArrayList = imageDetailsArrayList;
        mInflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Same as the list size; an empty list gives 0.
        return imageDetailsArrayList.size() == 0 ? 0 : imageDetailsArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check, since instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mInflator.inflate(R.layout.event_detail_image_pager_view, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imgShop);

        final ImageDetails imageDetails = imageDetailsArrayList.get(position);

        // A null path shows the default image directly, and the same null check also disables the
        // tap handler below.
        if (imageDetails.getImage_medium_path() != null) {
            Picasso.with(context).load(imageDetails.getImage_medium_path()).placeholder(R.mipmap.progress).error(R.mipmap.default_img).into(imageView);
        } else {
            imageView.setImageResource(R.mipmap.default_img);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageDetails.getImage_medium_path() != null) {

                    Intent intent = new Intent(context, GalleryImageViewActivity.class);
                    intent.putExtra("pos", position);
                    // Passed as a parcelable list, which requires ImageDetails to be Parcelable.
                    intent.putParcelableArrayListExtra("img_list", imageDetailsArrayList);
                    context.startActivity(intent);
                }

            }
        });

        container.addView(itemView);
        return itemView;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the page layout's root to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }
}
