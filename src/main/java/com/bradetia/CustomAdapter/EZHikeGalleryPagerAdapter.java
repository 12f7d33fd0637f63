/*
 * Pages through trail images by URL, one per page, each with a caption taken from the same index
 * of a second list. Picasso loads each image and uses the progress drawable both as placeholder
 * and as error image.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetia.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EZHikeGalleryPagerAdapter extends PagerAdapter {
    LayoutInflater mLayoutInflater;
    Context context;
    ArrayList<String> arrayList, arrayListCaptions;


    public EZHikeGalleryPagerAdapter(Context context, ArrayList<String> arrayList, ArrayList<String> arrayListCaptions) {

        this.context = context;
        this.arrayList = arrayList;
        this.arrayListCaptions = arrayListCaptions;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast runs before the comparison, so a page object that is not a RelativeLayout
        // throws instead of returning false.
        return view == ((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        // The page count comes from the URL list only, so the caption list needs at least as many
        // entries, or instantiateItem throws at the caption lookup.
        return arrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = mLayoutInflater.inflate(R.layout.traildetail_images_adapter_layout, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.detailImages);
        TextView imgDescription = (TextView) view.findViewById(R.id.txtCaption);
        Picasso.with(context)
                .load(arrayList.get(position))
                .placeholder(R.mipmap.progress)
                .placeholder(R.mipmap.progress)
                .error(R.mipmap.progress)
                .into(image);
        imgDescription.setText(arrayListCaptions.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
