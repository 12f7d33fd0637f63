/*
 * Feeds a RecyclerView with ImageDetails items, each shown as a single image from its
 * shop_logo_medium_path_mobile URL. Every bind reports its position to the hosting
 * SearchResultDetails activity, when the host is one. Tapping an item that has a URL opens
 * GalleryImageViewActivity with its index and the whole list.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.GalleryImageViewActivity;
import com.bradetia.Activity.SearchResultDetails;
import com.bradetia.R;
import com.bradetia.pojo.ImageDetails;

import java.util.ArrayList;

public class CustomGalleryAdapter extends RecyclerView.Adapter<CustomGalleryAdapter.ViewHolder> {
    private ArrayList<ImageDetails> data;
    Context context;

    public CustomGalleryAdapter(Context context, ArrayList<ImageDetails> data) {
        super();
        this.data = data;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_image_pager_view, parent, false);

        return new ViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The list must contain an element at every position up to getItemCount, since it is read
        // directly here.
        final ImageDetails eventsPojo = this.data.get(position);

        // The host is told about every position bound, so the value it holds last is the most
        // recently bound item, which may not be the one on screen.
        if (this.context instanceof SearchResultDetails) {
            ((SearchResultDetails) this.context).onItemPosition(position);
        }

        Log.v("@@@@@@@@ image", "" + eventsPojo);
        // Without a URL the progress image stays in place, and the click handler below does
        // nothing for that item.
        if (eventsPojo.getShop_logo_medium_path_mobile() != null) {

            Glide.with(this.context)
                    .load(eventsPojo.getShop_logo_medium_path_mobile())
                    .asBitmap()
                    .placeholder(R.mipmap.progress)
                    .error(R.mipmap.default_img)
                    .into(holder.image);

        } else {
            holder.image.setImageResource(R.mipmap.progress);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (eventsPojo.getShop_logo_medium_path_mobile() != null) {

                    Intent intent = new Intent(context, GalleryImageViewActivity.class);
                    intent.putExtra("pos", position);
                    // The whole list is passed as a parcelable extra alongside the index, so the
                    // gallery screen can page through all images starting at the tapped one.
                    intent.putParcelableArrayListExtra("img_list", data);
                    context.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }


    /**
     * Only the image view is looked up, from the imgEvent id in the inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtEventname;
        private RelativeLayout relCardView1;
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.imgEvent);


        }


    }
}
