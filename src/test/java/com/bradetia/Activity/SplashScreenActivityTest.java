package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nb")
public class SplashScreenActivityTest {

    @Test
    public void launcherShowsTermsPanelWithTenantLabels() throws Exception {
        TestBackend.SERVER.port();
        final SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final View sheet = activity.findViewById(R.id.design_bottom_sheet);
        TestBackend.waitFor(() -> sheet.getVisibility() == View.VISIBLE);

        assertEquals("Bruksvilkår", ((TextView) activity.findViewById(R.id.txt_terms_condition_title)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.txt_terms_condition)).getText().toString()
                .startsWith("Vi har endret vilkårene for bruk"));
    }
}
