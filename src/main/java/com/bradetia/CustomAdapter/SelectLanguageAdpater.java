/*
 * Supplies spinner rows for a list of SelectLanguage entries, each showing the language name and a
 * flag image that Glide loads from the entry's small flag path. The caller passes the list to the
 * constructor, and the adapter reads that same list directly for counts and rows.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.R;
import com.bradetia.Utils.Constants;
import com.bradetia.pojo.SelectLanguage;

import java.util.ArrayList;

public class SelectLanguageAdpater extends BaseAdapter implements Constants {
    private final Context context;
    private final ArrayList<SelectLanguage> select_language;
    /**
     * Static, so it is shared by all instances and overwritten by each constructor call.
     */
    private static LayoutInflater inflater = null;
    private boolean isFirst=false;

    public SelectLanguageAdpater(Context context, ArrayList<SelectLanguage> select_language) {
        this.context = context;
        this.select_language = select_language;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return select_language.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position as an Integer rather than the SelectLanguage object, so callers
        // have to index the list themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View rowView;
        // BaseAdapter's getDropDownView falls back to getView, so both the dropdown rows and the
        // selected row are built here, each from a freshly inflated layout.
        rowView = inflater.inflate(R.layout.custom_spinner_row, null);
        TextView txtSelectLanguage, mTxtCategory;
        ImageView mlistview_image;
        LinearLayout  layout;
        txtSelectLanguage=(TextView) rowView.findViewById(R.id.txtSelectLanguage);
        mTxtCategory = (TextView) rowView.findViewById(R.id.listview_item_title);
        mlistview_image=(ImageView)rowView.findViewById(R.id.listview_image);
        layout=(LinearLayout) rowView.findViewById(R.id.rel_lang_main);
        mTxtCategory.setText(select_language.get(position).getName());


        // default_img shows while the flag loads and also when the load fails, so a bad or missing
        // flag path still leaves an image in the row.
        Glide.with(context).load(select_language.get(position).getFlagSmallPath())
                .placeholder(R.mipmap.default_img)
                .error(R.mipmap.default_img)
                .crossFade()
                .into(mlistview_image);

        return rowView;
    }

}
