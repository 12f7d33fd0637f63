/*
 * Checks that the terms screen, started with no extras as the drawer starts it, loads the English
 * terms page into its WebView under the "en" locale.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.bradetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TermsConditionActivityTest {

    @Test
    @Config(qualifiers = "en")
    public void termsOfUseLoadsThePageForTheLanguage() {
        // As the drawer's "Terms of use" starts it: no extras.
        TermsConditionActivity activity = Robolectric.buildActivity(TermsConditionActivity.class).setup().get();

        WebView page = activity.findViewById(R.id.webview_terms_conditions);
        // Robolectric's shadow WebView records the URL passed to loadUrl without fetching it, so
        // the test compares that URL.
        assertEquals("https://www.citysite.example/personvern-og-vilkar-til-bruk-eng/", shadowOf(page).getLastLoadedUrl());
    }
}
