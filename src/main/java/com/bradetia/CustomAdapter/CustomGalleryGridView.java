/*
 * Grid adapter that shows each ImageDetails item's medium image with Glide, keeping the ImageView
 * in a ViewHolder tag so recycled cells skip the lookup. Tapping a cell opens
 * GalleryImageViewActivity with the cell's index and the full image list.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.GalleryImageViewActivity;
import com.bradetia.R;
import com.bradetia.pojo.ImageDetails;

import java.util.ArrayList;

public class CustomGalleryGridView extends BaseAdapter {

    private final Context context;
    private TextView mTxtName;
    private LayoutInflater inflater = null;
    private final ArrayList<ImageDetails> imageDetailsArrayList;
    private LinearLayout mlinBorder;

    public CustomGalleryGridView(Context mContext, ArrayList<ImageDetails> imgDetailsArray) {

        this.context = mContext;
        this.imageDetailsArrayList = imgDetailsArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list simply yields zero cells.
        return imageDetailsArrayList.size() == 0 ? 0 : imageDetailsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A freshly inflated cell gets a new holder stored as its tag, and a recycled cell reads
        // that tag back instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.event_detail_image_grid_view, parent, false);
            holder = new ViewHolder();
            holder.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageDetails categoryDetailsPojo = imageDetailsArrayList.get(i);

        // progress is shown while the image loads, and default_img is shown if loading fails.
        Glide.with(context)
                .load(categoryDetailsPojo.getImage_medium_path())
                .placeholder(R.mipmap.progress)
                .error(R.mipmap.default_img)
                .crossFade()
                .into(holder.imgLogo);

        // The listener is replaced on each bind so a recycled cell opens the index it is currently
        // showing rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, GalleryImageViewActivity.class);
                intent.putExtra("pos", i);
                intent.putParcelableArrayListExtra("img_list", imageDetailsArrayList);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Static so holders do not keep a reference to the adapter; it caches the single ImageView of
     * each cell.
     */
    static class ViewHolder {
        ImageView imgLogo;
    }
}
