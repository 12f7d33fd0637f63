/*
 * Lists category groups through a BaseAdapter, one row per CategoryGroup showing its group name on
 * alternating background colours. Tapping a row starts EZHikeRegionActivity with the group's id
 * and a source name. getItem and getItemId both return the position itself rather than the group.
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
import com.bradetia.pojo.CategoryGroup;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class GroupAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<CategoryGroup> arrayList;
    /**
     * Static, so all GroupAdapter instances share it, and each constructor call replaces it.
     */
    private static LayoutInflater inflater=null;
    public GroupAdapter(Context context,ArrayList<CategoryGroup> arrayList)
    {
        this.context=context;
        this.arrayList=arrayList;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public Object getItem(int i) {
        return i;
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View rowView;
        // A new row is inflated on every call without reusing the passed view, and it is inflated
        // with no parent.
        rowView = inflater.inflate(R.layout.category_list_row, null);
        LinearLayout mlinBorder = rowView.findViewById(R.id.linBorder);
        TextView mTxtCategory = rowView.findViewById(R.id.txtCategory);
        mTxtCategory.setText(arrayList.get(i).getGroup_name());
        // set the color for row
        if (i % 2 == 0) {
            // Even positions (0, 2, 4, ...) get the blueish colour and odd positions get grey,
            // which gives striped rows.
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.editTextBackgroundBlueishColor));
        } else {
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.BackgroundGreyColor));
        }
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, EZHikeRegionActivity.class);
                intent1.putExtra("actName","CategoryActivity");
                // The click reads arrayList at tap time using the captured index i, so the list
                // must still hold that index when the row is tapped.
                intent1.putExtra("group_id",arrayList.get(i).getGroup_id());
                context.startActivity(intent1);
            }
        });
        return rowView;
    }
}
