/*
 * Tests the popup that shows a terms or notifications page. The readMore helper taps a clickable
 * span in a launcher panel text, captures the Intent that the launcher started, and builds the
 * popup from that same Intent, so extras such as "popupmodule" arrive as the app set them. The
 * single test follows the launcher's order: terms panel, then close, then agree, then the
 * notifications panel.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nb")
public class TermsConditionPopupActivityTest {

    /** Taps the "Read More" span of a panel text and opens the popup with the Intent it starts. */
    private static TermsConditionPopupActivity readMore(SplashScreenActivity splash, int textId) {
        TextView text = splash.findViewById(textId);
        Spanned spanned = (Spanned) text.getText();
        // Taps the first ClickableSpan, which is expected to be the "Read More" link at the end of
        // the panel text.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(TermsConditionPopupActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the popup is built by hand from the
        // captured Intent.
        return Robolectric.buildActivity(TermsConditionPopupActivity.class, intent).setup().get();
    }

    private static String loadedUrl(TermsConditionPopupActivity popup) {
        return shadowOf((WebView) popup.findViewById(R.id.webview_terms_conditions)).getLastLoadedUrl();
    }

    @Test
    public void readMoreOnTermsAndPushPanelsLoadsThePageAndCloseGoesBack() throws Exception {
        SplashScreenActivity splash = SplashScreenActivityTest.launchToTermsPanel();

        TermsConditionPopupActivity terms = readMore(splash, R.id.txt_terms_condition);
        assertEquals("termsconditions", terms.getIntent().getStringExtra("popupmodule"));
        assertEquals("https://www.citysite.example/personvern-og-vilkar-til-bruk-nor/", loadedUrl(terms));
        // The close icon finishes the popup, leaving the launcher underneath for the next step.
        terms.findViewById(R.id.img_popup_close).performClick();
        assertTrue(terms.isFinishing());

        // The push text and its span appear only on the notifications panel, which shows after
        // agreeing.
        splash.findViewById(R.id.linAgree).performClick();
        TermsConditionPopupActivity push = readMore(splash, R.id.txt_push_notifications);
        assertEquals("pushnotifications", push.getIntent().getStringExtra("popupmodule"));
        // Under nb both pages use their Norwegian ("-nor") addresses, which differ from each
        // other.
        assertEquals("https://www.citysite.example/meldingsbetingelser-nor/", loadedUrl(push));
    }
}
