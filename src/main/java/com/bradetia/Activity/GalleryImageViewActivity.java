/*
 * Shows a full-screen, swipeable gallery of the images passed in through the launching Intent. The
 * header title is localised with the language saved in preferences. The pager opens on the image
 * whose index came with the Intent. The back icon returns to the previous screen, and the home
 * icon opens the asker home page.
 */
package com.bradetia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.CustomAdapter.CustomViewPagerAdapterForGallery;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.ImageDetails;

import java.util.ArrayList;

public class GalleryImageViewActivity extends AppCompatActivity {

    private final Context context = this;
    private TextView txtheadername;
    private ImageView imghome;
    private ImageView imgBack;
    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_image_view);
        // The saved language must be read first, because the header label lookup on the next lines
        // needs it.
        device_language = IOUtils.getShrSelectLanguage();
        txtheadername = (TextView)findViewById(R.id.txtheadernamegallery);
        txtheadername.setText(IOUtils.setLabels(context,"Gallery",device_language));
        imgBack= (ImageView) findViewById(R.id.imgBackgallery);
        imghome=(ImageView) findViewById(R.id.imghomegallery);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }

        });

        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here, so it stays on the back stack under the home
                // page.
                Intent i = new Intent(GalleryImageViewActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
        ArrayList<String> arrayList_img_url = new ArrayList<>();
        // The list comes from the "img_list" extra and goes straight to the adapter without a null
        // or empty check. The adapter alone decides how a missing list is shown.
        ArrayList<ImageDetails> imageDetailsArrayList = getIntent().getParcelableArrayListExtra("img_list");
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        CustomViewPagerAdapterForGallery customViewPagerAdapterForGallery = new CustomViewPagerAdapterForGallery(context, imageDetailsArrayList);
        mViewPager.setAdapter(customViewPagerAdapterForGallery);
        // The "pos" extra falls back to 0, the first image, when it is absent. For example, pos 3
        // opens the fourth image.
        mViewPager.setCurrentItem(getIntent().getIntExtra("pos",0));


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
