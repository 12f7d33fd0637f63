/*
 * Pages through a trail's image URLs in a ViewPager, one image per page, and opens
 * EZhikeGalleryActivity at the image that was tapped. The page count comes from the image list.
 * The trail response is only forwarded to the gallery, together with that list and the page
 * position.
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

import com.bradetia.Activity.EZhikeGalleryActivity;
import com.bradetia.R;
import com.bradetia.pojo.TrailDetailPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EZHikeTrailDetailPagerAdapter extends PagerAdapter {

    Context context;
    TrailDetailPojo.Response response;
    ArrayList<String> arrayListImages;
    LayoutInflater mLayoutInflater;

    public EZHikeTrailDetailPagerAdapter(Context context, TrailDetailPojo.Response response, ArrayList<String> arrImages) {
        this.context = context;
        this.response = response;
        this.arrayListImages = arrImages;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The cast assumes that each page object is the root of the inflated layout and that this
        // root is a RelativeLayout; destroyItem relies on the same assumption.
        return view == ((RelativeLayout) o);
    }

    @Override
    public int getCount() {
        return arrayListImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = mLayoutInflater.inflate(R.layout.traildetail_images_adapter_layout, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.detailImages);

        // Picasso loads the URL at this position and shows the progress image both while loading
        // and on failure.
        Picasso.with(context).load(arrayListImages.get(position)).placeholder(R.mipmap.progress).error(R.mipmap.progress).into(imageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EZhikeGalleryActivity.class);
                // This putExtra overload requires the response to be Serializable or Parcelable;
                // the gallery also receives the full list and pos, so it can start at the tapped
                // image.
                i.putExtra("response", response);
                i.putExtra("images",arrayListImages);
                i.putExtra("pos",position);

                context.startActivity(i);
            }
        });

        // PagerAdapter leaves adding the page to the adapter, so the view must be added to the
        // container here before it is returned.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
