/*
 * Shows a trail's images full screen in a swipeable pager. It is opened with the trail
 * ("response"), the image URLs ("images") and the index to start at ("pos"). Each page is
 * captioned with the trail's name, or with empty text when the trail or its name is missing. Back
 * finishes the screen; home opens HomePageActivity_Asker on top of it.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.CustomAdapter.EZHikeGalleryPagerAdapter;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.TrailDetailPojo;

import java.util.ArrayList;

public class EZhikeGalleryActivity extends AppCompatActivity {

    private String device_language;
    private TextView txtheadername;
    private ImageView imgBack;
    private ImageView imghome;
    private ViewPager mGalleryViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezhike_gallery_layout);

        device_language = IOUtils.getShrSelectLanguage();

        txtheadername = (TextView) findViewById(R.id.txtheadername);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imghome = (ImageView) findViewById(R.id.imghome);
        mGalleryViewPager = (ViewPager) findViewById(R.id.galleryViewPager);

        TrailDetailPojo.Response response = (TrailDetailPojo.Response) getIntent().getSerializableExtra("response");
        ArrayList<String> images = (ArrayList<String>) getIntent().getSerializableExtra("images");
        // A missing "images" extra gives an empty pager rather than a crash in the caption loop
        // below.
        if (images == null) {
            images = new ArrayList<>();
        }

        // The trail's images carry no caption of their own: each one is captioned with the trail's name.
        String trailName = response != null && response.getName() != null ? response.getName() : "";
        txtheadername.setText(IOUtils.setLabels(this, "Gallery", device_language));
        ArrayList<String> captions = new ArrayList<>();
        // Captions run parallel to images, one entry per image, so index i of both lists describes
        // the same page.
        for (int i = 0; i < images.size(); i++) {
            captions.add(trailName);
        }

        mGalleryViewPager.setAdapter(new EZHikeGalleryPagerAdapter(this, images, captions));
        // With no "pos" extra the pager opens on the first image.
        mGalleryViewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imghome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts home without finishing this screen or clearing the task, so back from
                // home returns here.
                Intent i = new Intent(EZhikeGalleryActivity.this, HomePageActivity_Asker.class);
                startActivity(i);
            }
        });
    }
}
