/*
 * Shows the tenant's info images in a pager with a dot indicator, then moves on to the asker home
 * page. Leaving happens right away when there are no images. It also happens 7 seconds after the
 * last page is reached, or when the close icon is tapped. Every exit starts the home page without
 * a transition and finishes this activity.
 */
package com.bradetia.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bradetia.CustomAdapter.AdapterInfoImages;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.InfoImage;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class InfoActivity extends AppCompatActivity {

    private ViewPager viewPagerInfo;
    private CircleIndicator circleIndicator;
    /**
     * Holds the pending delayed jump to the home page. Both the single-image timer and the
     * last-page timer post to it, so one call to removeCallbacksAndMessages(null) cancels either.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onDestroy() {
        // Clearing pending callbacks stops a delayed Runnable from starting the home page after
        // this activity is already destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        viewPagerInfo = findViewById(R.id.viewPagerInfo);
        circleIndicator = findViewById(R.id.indicator);

        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoActivity.this, HomePageActivity_Asker.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        // The image list is captured as final so the page-change listener can compare its size
        // with the selected position.
        final ArrayList<InfoImage> listImages = new IOUtils(this)
                .getTenant().getInfoImages();

        // With no images there is nothing to page through, so the code skips to home at once. The
        // return keeps the adapter and indicator from being set up on an empty list.
        if (listImages.size() == 0) {
            Intent intent = new Intent(this, HomePageActivity_Asker.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
            return;
        }

        viewPagerInfo.setAdapter(new AdapterInfoImages(this, listImages));
        circleIndicator.setViewPager(viewPagerInfo);

        // onPageSelected is not reported for the page shown first. With exactly one image, that
        // page is already the last one, so the 7000 ms countdown has to be started here.
        if (listImages.size() == 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(InfoActivity.this, HomePageActivity_Asker.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
            }, 7000);
        }

        viewPagerInfo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based, so with 4 images the last page is position 3.
                // Removing earlier callbacks first means that reaching the last page again
                // restarts one 7-second countdown instead of stacking a second one.
                if (listImages.size() - 1 == position) {
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(InfoActivity.this, HomePageActivity_Asker.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                            finish();
                        }
                    }, 7000);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



    }
}
