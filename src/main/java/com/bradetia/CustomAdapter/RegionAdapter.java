/*
 * Binds a list of CategoryRegion objects to ListView rows, each showing a region name on a striped
 * background. Tapping a row opens EZHikeRegionActivity with that region's id and the tag
 * "CategoryActivity" as extras. The owning fragment fills arrayList after constructing the adapter
 * and then calls notifyDataSetChanged, so getCount and getView read the shared list as it is at
 * that moment.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetia.Activity.EZHikeRegionActivity;
import com.bradetia.R;
import com.bradetia.pojo.CategoryRegion;

import java.util.ArrayList;

public class RegionAdapter extends BaseAdapter {

    private ArrayList<CategoryRegion> arrayList;
    /**
     * Static, so each constructor call replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    private Context context;

    public RegionAdapter(Context context, ArrayList<CategoryRegion> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the CategoryRegion at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        // A new row is inflated on each call; the recycled view argument is not reused.
        rowView = inflater.inflate(R.layout.category_list_row, null);
        TextView mTxtCategory;
        final LinearLayout mlinBorder;
        mlinBorder = (LinearLayout) rowView.findViewById(R.id.linBorder);
        mTxtCategory = (TextView) rowView.findViewById(R.id.txtCategory);
        mTxtCategory.setText(arrayList.get(i).getRegion_name());
        // Even positions (0, 2, 4…) get the blue-ish color and odd ones get grey, which produces
        // alternating stripes.
        if (i % 2 == 0) {
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.editTextBackgroundBlueishColor));
        }else {
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.BackgroundGreyColor));
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent            = new Intent(context, EZHikeRegionActivity.class);
                        intent.putExtra("actName", "CategoryActivity");
                        // The list is read when the row is clicked, not when it was bound, so the
                        // click uses whatever region sits at position i at that time.
                        intent.putExtra("region_id", arrayList.get(i).getRegion_id());
                        context.startActivity(intent);

            }
        });
        return rowView;
    }


}
