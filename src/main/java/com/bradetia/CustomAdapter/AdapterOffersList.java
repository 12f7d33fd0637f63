/*
 * RecyclerView adapter that lists Offer items, each with a title, a three-line description and a
 * logo loaded by Picasso. Tapping a row opens OfferDetailsActivity with the tapped Offer in the
 * "offer" extra. The click listener is attached once per holder in onCreateViewHolder and reads
 * the holder's adapter position at click time. A recycled row therefore opens the offer it is
 * showing now, not the one it was created for.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.Activity.OfferDetailsActivity;
import com.bradetia.R;
import com.bradetia.pojo.Offer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterOffersList extends RecyclerView.Adapter<AdapterOffersList.ViewHolder> {

    private Context context;
    private final ArrayList<Offer> listOffer;

    public AdapterOffersList(Context context, ArrayList<Offer> listOffer) {

        this.context = context;
        this.listOffer = listOffer;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.offer_view_list, parent, false);

        final ViewHolder vh = new ViewHolder(v);

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passing the Offer object directly as an extra requires Offer to be Serializable
                // or Parcelable.
                context.startActivity(new Intent(context, OfferDetailsActivity.class).putExtra("offer", listOffer.get(vh.getAdapterPosition())));
            }
        });

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final Offer offer = listOffer.get(position);
        holder.mTxtOfferTitle.setText(offer.getTitle());
        // A null short text shows up as the word "null"; for instance "A", "B" and null give
        // "A\nB\nnull".
        holder.mTxtOfferDescr.setText(offer.getShort_text1() + "\n" + offer.getShort_text2() + "\n" + offer.getShort_text3());

        // With no logo path, any pending load into this recycled ImageView is cancelled and the
        // image cleared. Otherwise an image requested for an earlier row could land in this one.
        if (offer.getOffer_logo_medium_path_mobile() != null) {
            Picasso.with(context)
                    .load(offer.getOffer_logo_medium_path_mobile())
                    .placeholder(R.mipmap.progress)
                    .error(R.mipmap.default_img)
                    .into(holder.mImgOffer);
        } else {
            Picasso.with(context).cancelRequest(holder.mImgOffer);
            holder.mImgOffer.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return listOffer.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView mTxtOfferTitle, mTxtOfferDescr;
        public final ImageView mImgOffer;

        public ViewHolder(View v) {
            super(v);
            mTxtOfferTitle = v.findViewById(R.id.txtOfferTitle);
            mTxtOfferDescr = v.findViewById(R.id.txtOfferDescription);
            mImgOffer = v.findViewById(R.id.imgOffer);
        }
    }
}
