/*
 * Shows trail search results as the same region cards used for browsing, built from a list of
 * TrailSearchResultPojo entries. The constructor's list is kept by reference, indexed directly on
 * each bind, and its size is what getItemCount reports. Each bind writes the name, distance and
 * elevation, with a dash when a value is absent. It also loads the small image, adds one icon per
 * trail facility and sets a click that opens EZhikeTrailDetailActivity for the entry's trail id.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.EZhikeTrailDetailActivity;
import com.bradetia.R;
import com.bradetia.pojo.TrailSearchResultPojo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EZHikeRegionSearchRecyclerAdapter extends RecyclerView.Adapter<EZHikeRegionSearchRecyclerAdapter.MyViewHolder>{

Context context;
List<TrailSearchResultPojo.ResponseBean> arraylist;




public EZHikeRegionSearchRecyclerAdapter(Context context, List<TrailSearchResultPojo.ResponseBean> response) {

        this.context = context;
        this.arraylist=response;

        }

@Override
public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.ezhike_activity_region_card_layout, parent, false);
        return new EZHikeRegionSearchRecyclerAdapter.MyViewHolder(v, context);

        }

@Override
public void onBindViewHolder(MyViewHolder holder, int position) {

       // position ranges over 0 to getItemCount()-1, which are the valid indexes of the list as
       // last reported to the adapter.
       final TrailSearchResultPojo.ResponseBean searchResult = arraylist.get(position);


        // Labels are reset before appending so a recycled holder does not keep the previous row's
        // value; a null or empty field appends " -" instead.
        holder.txtCompletedDistance.setText(R.string.trail_distance);
        holder.txtCompletedElevation.setText(R.string.trail_elevation);
        if(searchResult.getDistance()!=null && !searchResult.getDistance().equals(""))
            holder.txtCompletedDistance.append(" "+searchResult.getDistance());
        else
            holder.txtCompletedDistance.append(" -");

        if (searchResult.getElevation()!=null && !searchResult.getElevation().equals(""))
            holder.txtCompletedElevation.append(" "+searchResult.getElevation());
        else
            holder.txtCompletedElevation.append(" -");



        holder.hikeCompletedName.setText(arraylist.get(position).getName());

        // The default image serves as both placeholder and error image for the card picture.
        Glide.with(context).load(arraylist.get(position).getImage_small_path()).error(R.mipmap.default_img).placeholder(R.mipmap.default_img).into(holder.mImg);


        //Trail Facility

        holder.layout.removeAllViews();



        // Previous icons are removed first; then one ImageView per facility is added, so 3
        // facilities give 3 icons.
        for (int k = 0; k < searchResult.getTrail_facility().size(); k++) {

            final ImageView imageSearch = new ImageView(context);
            imageSearch.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageSearch.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.icon_size), (int) context.getResources().getDimension(R.dimen.icon_size)));



            imageSearch.setPadding((int) context.getResources().getDimension(R.dimen.icon__left_right_padding),
                    (int) context.getResources().getDimension(R.dimen.icon__top_bottom_padding),
                    (int) context.getResources().getDimension(R.dimen.icon__left_right_padding),
                    (int) context.getResources().getDimension(R.dimen.icon__top_bottom_padding));

            // Search cards load the medium-size facility image, with the progress image while
            // loading and the small default image on failure.
            Picasso.with(context).load(searchResult.getTrail_facility().get(k).getImage_medium_path()).error(R.mipmap.default_img_small).placeholder(R.mipmap.progress).into(imageSearch);

            holder.layout.addView(imageSearch);
        }


        //Clicking on View

        holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The anonymous listener captures this bind's searchResult, and a later bind replaces
            // the listener, so each tap opens the trail currently shown.
            Intent intent = new Intent(context,EZhikeTrailDetailActivity.class);
            intent.putExtra("activityName","browse");
            intent.putExtra("trail_id",searchResult.getTrail_id());
            v.getContext().startActivity(intent);

        }
        });

}

@Override
public int getItemCount() {

        return arraylist.size();

        }


/**
 * Caches the card's views once per inflation and stores the given context alongside them.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView txtCompletedDistance,txtCompletedElevation,hikeCompletedName;
    ImageView mImg;
    LinearLayout layout;


    public MyViewHolder(View itemView, Context context) {
        super(itemView);
        this.context=context;

        txtCompletedDistance=itemView.findViewById(R.id.txtCompletedDistance);
        txtCompletedElevation=itemView.findViewById(R.id.txtCompletedElevation);
        hikeCompletedName=itemView.findViewById(R.id.hikeCompletedName);
        mImg=itemView.findViewById(R.id.trailListImage);
        layout=itemView.findViewById(R.id.regionIcons);




    }
}

}
