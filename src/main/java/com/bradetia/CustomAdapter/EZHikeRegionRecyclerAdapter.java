/*
 * Binds a Locality's list of trail entries to region cards in a RecyclerView. Each card shows a
 * name, a distance line, an elevation line, a small image and one icon per trail facility, and
 * tapping it opens EZhikeTrailDetailActivity for that trail. The adapter keeps the Locality passed
 * to the constructor and reads it on every bind and count, so its response list must stay in step
 * with the notifications sent to the adapter. onCreateViewHolder inflates the card and
 * MyViewHolder looks up its views once; onBindViewHolder then fills them for each position.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.EZhikeTrailDetailActivity;
import com.bradetia.R;
import com.bradetia.pojo.Locality;
import com.squareup.picasso.Picasso;

public class EZHikeRegionRecyclerAdapter extends RecyclerView.Adapter<EZHikeRegionRecyclerAdapter.MyViewHolder> {
    Context context;

    Locality localities;


    public EZHikeRegionRecyclerAdapter(Context context, Locality locality) {
        // Reads getResponse().size() right away, so a null locality or a null response list fails
        // here rather than at the first bind.
        Log.e("Final_json ","Adapter "+locality.getResponse().size());
        this.context = context;
        this.localities = locality;
    }

    @Override
    public EZHikeRegionRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.ezhike_activity_region_card_layout, parent, false);
        return new EZHikeRegionRecyclerAdapter.MyViewHolder(v,context);

    }

    @Override
    public void onBindViewHolder(EZHikeRegionRecyclerAdapter.MyViewHolder holder, int position) {

        // An empty list makes getItemCount 0, so RecyclerView does not normally call bind when
        // there are no entries.
        if (!localities.getResponse().isEmpty()) {
            final Locality.ResponseBean locality = localities.getResponse().get(position);


            // Both labels are reset from string resources before appending, because a recycled
            // holder still carries the text appended at its last bind; without the reset, values
            // would pile up.
            holder.txtCompletedDistance.setText(R.string.trail_distance);
            holder.txtCompletedElevation.setText(R.string.trail_elevation);
            // A null or empty distance appends " -"; a value such as "5 km" appends " 5 km" after
            // the label.
            if(locality.getDistance()!=null && !locality.getDistance().equals(""))
                holder.txtCompletedDistance.append(" "+locality.getDistance());
            else
                holder.txtCompletedDistance.append(" -");

            if (locality.getElevation()!=null && !locality.getElevation().equals("")){

                holder.txtCompletedElevation.append(" "+locality.getElevation());
            }

            else{
                holder.txtCompletedElevation.append(" -");
            }


            holder.hikeCompletedName.setText(locality.getName());

            Glide.with(context).load(localities.getResponse().get(position).getImage_small_path()).placeholder(R.mipmap.progress).error(R.mipmap.progress).into(holder.mImg);


            //Trail Facility

            holder.layout.removeAllViews();

            // The holder's icons are cleared just above, so the loop leaves exactly one ImageView
            // per facility of this entry, for example 3 facilities give 3 icons.
            for (int i = 0; i < locality.getTrail_facility().size(); i++) {

                final ImageView image = new ImageView(context);
                // getDimension returns pixels as a float, and the int cast truncates, so 47.9 px
                // becomes 47.
                image.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.icon_size),
                        (int) context.getResources().getDimension(R.dimen.icon_size)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);



                image.setPadding((int) context.getResources().getDimension(R.dimen.icon__left_right_padding),
                        (int) context.getResources().getDimension(R.dimen.icon__top_bottom_padding),
                        (int) context.getResources().getDimension(R.dimen.icon__left_right_padding),
                        (int) context.getResources().getDimension(R.dimen.icon__top_bottom_padding));

                // Facility icons use the thumbnail path, show the progress image while loading and
                // fall back to the small default image on error.
                Picasso.with(context).load(locality.getTrail_facility().get(i).getImage_thumb_path()).placeholder(R.mipmap.progress).error(R.mipmap.default_img_small).into(image);

                holder.layout.addView(image);
            }


            //Clicking on View

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener captures the entry bound at this call, and a later bind
                    // replaces the listener, so a tap opens the trail the card currently shows;
                    // the detail screen receives "browse" as activityName together with the trail
                    // id.
                    Intent intent = new Intent(context,EZhikeTrailDetailActivity.class);
                    intent.putExtra("activityName","browse");
                    intent.putExtra("trail_id",locality.getTrail_id());
                    v.getContext().startActivity(intent);

                }
            });
        }

    }

    @Override
    public int getItemCount() {

        return localities.getResponse().size();

    }


    /**
     * Holds the card's views, found once per inflated card so that binds skip repeated lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {


        TextView txtCompletedDistance,txtCompletedElevation,hikeCompletedName;
        ImageView mImg;
        LinearLayout layout;


        public MyViewHolder(View itemView, Context context) {
            super(itemView);

            txtCompletedDistance=itemView.findViewById(R.id.txtCompletedDistance);
            txtCompletedElevation=itemView.findViewById(R.id.txtCompletedElevation);
            hikeCompletedName=itemView.findViewById(R.id.hikeCompletedName);
            mImg=itemView.findViewById(R.id.trailListImage);
            layout=itemView.findViewById(R.id.regionIcons);




        }
    }
}
