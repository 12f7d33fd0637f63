/*
 * RecyclerView adapter that shows ListViewTime rows as a month text and a time text, and forwards
 * every row tap to the OnItemClickListener given at construction. onBindViewHolder chooses the
 * layout per row. A month containing a period hides the time column and lets the month text take
 * the whole row, while any other row shows the time column again. The callback carries no position
 * or item, so the listener learns only that some row was tapped.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.pojo.ListViewTime;

import java.util.ArrayList;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {

    private Context context;
    /**
     * Holds only the most recently inflated row view.
     */
    private View itemView;
    private ArrayList<ListViewTime> searchDataArrayList;
    private String language, leave_status;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick();
    }


    public CustomAdapter(Context context, ArrayList<ListViewTime> searchDataArrayList, OnItemClickListener listener) {
        this.context = context;
        this.searchDataArrayList = searchDataArrayList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.v("@@@@@@@@", "" + searchDataArrayList.get(position).getMonth());
        // contains is called on getMonth before any emptiness check, so every row's month must be
        // non-null.
        if (searchDataArrayList.get(position).getMonth().contains(".")) {
            holder.ageTextView.setVisibility(View.GONE);
            // Width 0 with weight 1.0 makes the month fill the row once the time view is gone.
            // TableRow.LayoutParams extends LinearLayout.LayoutParams, so the assignment compiles.
            LinearLayout.LayoutParams params = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            holder.nameTextView.setLayoutParams(params);
            if (!TextUtils.isEmpty(searchDataArrayList.get(position).getMonth())) {
                holder.nameTextView.setText(searchDataArrayList.get(position).getMonth());
            }
        } else {
            // Holders are recycled, so visibility must be restored here; a holder that last showed
            // a period row would otherwise keep its time hidden.
            holder.ageTextView.setVisibility(View.VISIBLE);
        }

        // When a text is empty or null the view keeps whatever a recycled holder showed before.
        if (!TextUtils.isEmpty(searchDataArrayList.get(position).getMonth())) {
            holder.nameTextView.setText(searchDataArrayList.get(position).getMonth());
        }

        if (!TextUtils.isEmpty(searchDataArrayList.get(position).getTime())) {
            holder.ageTextView.setText(searchDataArrayList.get(position).getTime());
        }

        holder.text_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick();

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items instead of throwing.
        return (searchDataArrayList != null && searchDataArrayList.size() > 0 ? searchDataArrayList.size() : 0);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        TextView ageTextView;
        LinearLayout text_container;

        public MyViewHolder(View itemView) {

            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_text_view);
            ageTextView = (TextView) itemView.findViewById(R.id.age_text_view);
            text_container = (LinearLayout) itemView.findViewById(R.id.text_container);
        }
    }
}
