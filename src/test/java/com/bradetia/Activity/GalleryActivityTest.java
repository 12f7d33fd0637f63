/*
 * Checks that the gallery grid shows one cell for each image passed under img_list, and that
 * tapping a cell opens the full-screen pager on that same image with the whole list.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.bradetia.R;
import com.bradetia.pojo.ImageDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void gridOpensTheFullScreenView() {
        ArrayList<ImageDetails> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageDetails image = new ImageDetails();
            image.setImage_medium_path("http://localhost/images/shop" + i + ".png");
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putParcelableArrayListExtra("img_list", images);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        // Builds the third cell straight from the adapter and clicks it, so the listener must sit
        // on the cell view itself. The full view must then hold all three images and open at index
        // 2.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent full = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GalleryImageViewActivity.class.getName(), full.getComponent().getClassName());
        GalleryImageViewActivity view = Robolectric.buildActivity(GalleryImageViewActivity.class, full).setup().get();
        ViewPager pager = view.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}
