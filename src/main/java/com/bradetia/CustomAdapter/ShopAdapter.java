/*
 * Shows up to ten event cards in a RecyclerView, each with a logo and a name; tapping a card opens
 * EventDetailsActivity for that event. An entry whose event_id is "0" is drawn as a grey "View
 * All" tile instead, and tapping it opens EventSearchListActivity. In both cases the event is
 * serialized to JSON with Gson and passed as the "event" extra. The "View All" label is localized
 * through IOUtils, using the stored language that is read again on every bind.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bradetia.Activity.EventDetailsActivity;
import com.bradetia.Activity.EventSearchListActivity;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.EventsPojo;

import java.util.ArrayList;

public class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ViewHolder> {
    private ArrayList<EventsPojo> data;
    private String device_language;
    Context context;

    public ShopAdapter(Context context, ArrayList<EventsPojo> data) {
        this.data = data;
        this.context = context;
    }


    /**
     * One holder type serves both kinds of card, because the image, the name and the see-all text
     * all live in item_shop_card.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private RelativeLayout relCardView1;
        private TextView txtEventname, tvSeeAll;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgEvent);
            txtEventname = (TextView) itemView.findViewById(R.id.txtEventname);
            tvSeeAll = (TextView) itemView.findViewById(R.id.tv_see_all);
            relCardView1 = (RelativeLayout) itemView.findViewById(R.id.card_view1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_card, parent, false);
        return new ViewHolder(v);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final EventsPojo eventsPojo = data.get(position);
        Log.v("@@@@@@@@ image", "" + eventsPojo);
        device_language = IOUtils.getShrSelectLanguage();

        // An event_id of "0", compared without regard to case, marks the see-all entry. Each
        // branch sets visibility, background and listener explicitly because RecyclerView reuses
        // holders: a holder first bound as the see-all tile may later show a normal event and must
        // undo its GONE settings.
        if (data.get(position).getEvent_id().equalsIgnoreCase("0")) {
            holder.image.setVisibility(View.GONE);
            holder.txtEventname.setVisibility(View.GONE);
            holder.tvSeeAll.setVisibility(View.VISIBLE);
            holder.tvSeeAll.setText(IOUtils.setLabels(context,"View All",device_language));
            holder.relCardView1.setBackgroundResource(R.drawable.backgroundcolorgrey);
            holder.relCardView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventSearchListActivity.class);
                    // The whole pojo is serialized, so the search screen receives every field of
                    // the see-all entry, not just its id.
                    intent.putExtra("event", new Gson().toJson(eventsPojo));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.tvSeeAll.setText(IOUtils.setLabels(context,"View All",device_language));

            holder.tvSeeAll.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.txtEventname.setVisibility(View.VISIBLE);
            holder.txtEventname.setText(eventsPojo.getEvent_name());
            // asBitmap loads a still image, and the progress image shows until the logo arrives.
            Glide.with(context).load(eventsPojo.getEvent_logo_medium_path_mobile()).asBitmap().placeholder(R.mipmap.progress).into(holder.image);
            // setBackground needs API 16, which is why this method carries the Jelly Bean
            // annotation.
            holder.relCardView1.setBackground(ContextCompat.getDrawable(context, R.drawable.whiteborder));
            holder.relCardView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    intent.putExtra("event", new Gson().toJson(eventsPojo));
                    context.startActivity(intent);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Caps the count at ten. With 25 events only positions 0 to 9 are bound; with 7 events all
        // 7 are. A see-all entry placed after index 9 is never shown.
        return (data.size() > 9) ? 10 : data.size();
    }
}
