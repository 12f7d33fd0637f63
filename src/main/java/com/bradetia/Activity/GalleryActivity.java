/*
 * Shows the images from the "img_list" parcelable list extra in a grid through
 * CustomGalleryGridView, under a translated "Gallery" title with an up arrow that closes the
 * screen.
 */
package com.bradetia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.GridView;

import com.bradetia.CustomAdapter.CustomGalleryGridView;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.ImageDetails;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    private final Context context = this;
    private String device_language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        device_language = IOUtils.getShrSelectLanguage();

        getSupportActionBar().setTitle(IOUtils.setLabels(context,"Gallery",device_language));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ArrayList<ImageDetails> imageDetailsArrayList=new ArrayList<>();
        // Replaces the empty list just made; if the extra is absent this returns null and null
        // reaches the adapter.
        imageDetailsArrayList=getIntent().getParcelableArrayListExtra("img_list");

        GridView mGridView=(GridView)findViewById(R.id.gridView);
        mGridView.setAdapter(new CustomGalleryGridView(context,imageDetailsArrayList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }
        return returnVal;
    }
}
