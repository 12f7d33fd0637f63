/*
 * BaseAdapter for a ListView of Master_categegories that shows each category name on a row, with
 * backgrounds alternating between two colours. Tapping a row opens SearchResultActivity. It passes
 * the category id in "Category", "SearchResultActivity" in "activityname" and "yes" in
 * "hide_icon". getView inflates a new row on every call and ignores the recycled view it is given.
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

import com.bradetia.Activity.SearchResultActivity;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.pojo.Master_categegories;

import java.util.ArrayList;

public class CustomCategoryListView extends BaseAdapter implements Constants {

    private LayoutInflater inflater = null;
    private final Context context;
    private final ArrayList<Master_categegories> master_categegories;

    public CustomCategoryListView(Context context, ArrayList<Master_categegories> master_categegories) {
        this.context = context;
        this.master_categegories = master_categegories;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public int getCount() {
        return master_categegories.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself boxed as an Integer, not the category object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final View rowView = inflater.inflate(R.layout.category_list_row, null);
        LinearLayout mlinBorder = (LinearLayout) rowView.findViewById(R.id.linBorder);

        TextView mTxtCategory = (TextView) rowView.findViewById(R.id.txtCategory);

        mTxtCategory.setText(master_categegories.get(i).getCategory_name());

        // Even positions such as 0, 2 and 4 get editTextBackgroundBlueishColor; odd ones get
        // BackgroundGreyColor.
        if (i % 2 == 0) {
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.editTextBackgroundBlueishColor));
        } else {
            mlinBorder.setBackgroundColor(context.getResources().getColor(R.color.BackgroundGreyColor));
        }

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The captured final index i picks the category at the moment the row was built.
                Intent i1 = new Intent(context, SearchResultActivity.class);
                i1.putExtra("Category", master_categegories.get(i).getCategory_id());
                i1.putExtra("activityname", "SearchResultActivity");
                i1.putExtra("hide_icon", "yes");
                context.startActivity(i1);
            }
        });

        return rowView;
    }

}
