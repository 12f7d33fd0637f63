/*
 * Renders dashboard category tiles in a RecyclerView and routes taps to different screens
 * according to each CategoryCount's position code. Binding picks the tile's look from that code.
 * Code 2 loads a remote homepage logo and code 5 shows a local image; both hide the title and are
 * sized from the screen height. Other codes keep the title and show a background image. The click
 * listener is set on each bind and uses the same code to choose among WebsiteActivity,
 * EventSearchListActivity, CategoryActivity, SearchResultActivity and OvernatingActivity, reading
 * the homepage link from IOUtils at the moment of the tap.
 */
package com.bradetia.CustomAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bradetia.Activity.CategoryActivity;
import com.bradetia.Activity.EventSearchListActivity;
import com.bradetia.Activity.OvernatingActivity;
import com.bradetia.Activity.SearchResultActivity;
import com.bradetia.Activity.WebsiteActivity;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.CategoryCount;

import java.util.ArrayList;

public class FlexboxAdapter extends RecyclerView.Adapter<FlexboxAdapter.ViewHolder>{

    /**
     * The constructor replaces this initial list with the caller's list, which is kept by
     * reference and read on each bind and count.
     */
    ArrayList<CategoryCount>arrayList=new ArrayList<>();
    Context context;

    public FlexboxAdapter(Context context,ArrayList<CategoryCount>arrayList) {

        this.context = context;
        this.arrayList=arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.item_custom_category,parent,false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(FlexboxAdapter.ViewHolder holder, int position) {

        final CategoryCount categorycountPojo = arrayList.get(position);
        holder.title.setText(categorycountPojo.getCategoryname());

        // The display size is read on every bind, and both tile dimensions are derived from the
        // screen height.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        // Example: a display 1920 px tall gives a height of 1920*13/100 = 249 and a width of
        // 1920*9/100 = 172, since integer division truncates.
        int height = (display.getHeight()*13/100);
        int width = (display.getHeight()*9/100);

        // For code 2, Glide loads the homepage logo as a bitmap, fitted inside the sized view, and
        // shows a local image if loading fails.
        if(categorycountPojo.getPostion()==2)
        {
            holder.title.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,  height);

            holder.categorylogo.setLayoutParams(layoutParams);
            Glide.with(context).load(categorycountPojo.getHomepageLogo())
                    .asBitmap()
                    .placeholder(R.mipmap.progress)
                    .fitCenter()
                    .error(R.mipmap.larvik_kommune)
                    .into(holder.categorylogo);

        }
        else if(categorycountPojo.getPostion()==5)
        {
            holder.title.setVisibility(View.GONE);
            // Code 5 sets a local drawable resource as the background rather than loading from the
            // network, using the same screen-based size as code 2.
            holder.categorylogo.setBackgroundResource(categorycountPojo.getCategoryimage());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,  height);
            holder.categorylogo.setLayoutParams(layoutParams);
        }
        else
            holder.categorylogo.setBackgroundResource(categorycountPojo.getCategoryimage());



        holder.lincategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Codes are checked in the order 2, 5, 4, 3, 1 and only then the category id; a
                // tile that matches none of these does nothing on tap.
                if(categorycountPojo.getPostion()==2) {

                    // The stored homepage link is used only when both the logo and the link are
                    // non-empty; otherwise a fixed site is opened.
                    if(!TextUtils.isEmpty(IOUtils.getHomepageLogo())&&IOUtils.getHomepageLogo()!=null&&!TextUtils.isEmpty(IOUtils.getHomepageLogoUrl())&&IOUtils.getHomepageLogoUrl()!=null) {

                        Intent intent = new Intent(context, WebsiteActivity.class);
                        intent.putExtra("websiteurl", IOUtils.getHomepageLogoUrl());
                        context.startActivity(intent);
                    }else {

                        Intent intent = new Intent(context, WebsiteActivity.class);
                        intent.putExtra("websiteurl", "https://www.municipality.example/");
                        context.startActivity(intent);
                    }

                }
                else if(categorycountPojo.getPostion()==5){

                    Intent intent=new Intent(context,WebsiteActivity.class);
                    intent.putExtra("websiteurl","https://www.citycentre.example/");
                    context.startActivity(intent);
                }
                else if(categorycountPojo.getPostion()==4) {

                    // Codes 4, 3 and 1 and the 232 category each make the logo visible before
                    // starting their screen.
                    holder.categorylogo.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context,EventSearchListActivity.class);
                    context.startActivity(i);

                }
                else if(categorycountPojo.getPostion()==3) {

                    holder.categorylogo.setVisibility(View.VISIBLE);
                    Intent i = new Intent(context,CategoryActivity.class);
                    context.startActivity(i);

                }
                else if(categorycountPojo.getPostion()==1){
                    holder.categorylogo.setVisibility(View.VISIBLE);
                    Intent intent = new Intent(context, SearchResultActivity.class);
                    intent.putExtra("category", "2");
                    intent.putExtra("activityname", "SearchResultActivity");
                    context.startActivity(intent);
                }
                else  if(categorycountPojo.getCategoryid().equalsIgnoreCase("232")){
                    holder.categorylogo.setVisibility(View.VISIBLE);
                    Intent intent=new Intent(context, OvernatingActivity.class);
                    intent.putExtra("overnating",categorycountPojo.getCategoryid());
                    intent.putExtra("activityname", "SearchResultActivity");
                    context.startActivity(intent);
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Holds the title, the logo and the clickable container, found once per inflated item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView title;
        LinearLayout lincategory;
        ImageView categorylogo;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtshopping);
            categorylogo=itemView.findViewById(R.id.imgcategorylogo);
            lincategory=itemView.findViewById(R.id.lincategory);
        }
    }
}
