/*
 * Checks that the website screen loads the URL handed to it in the "websiteurl" extra into its
 * WebView. Robolectric's shadow records the last URL passed to loadUrl without fetching it, so the
 * test can read that URL back.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bradetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebsiteActivityTest {

    @Test
    public void showsTheUrlItIsHanded() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebsiteActivity.class);
        intent.putExtra("websiteurl", "https://www.citycentre.example/");
        WebsiteActivity activity = Robolectric.buildActivity(WebsiteActivity.class, intent).setup().get();

        // The view uses the same id as the terms screen's WebView.
        WebView page = activity.findViewById(R.id.webview_terms_conditions);
        assertEquals("https://www.citycentre.example/", shadowOf(page).getLastLoadedUrl());
    }
}
