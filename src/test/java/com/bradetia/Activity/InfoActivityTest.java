/*
 * Checks the info screen shown after the terms: it pages through the tenant's info images and then
 * hands over to Home. Both tests start from the state the splash test's launch leaves, and each
 * way out (the last page timing out, the close icon, or an empty image list) must start Home and
 * finish the info screen.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.pojo.TenantData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Home must be the next started screen and the info screen must be finishing, so Back cannot
     * return to it.
     */
    private static void assertOpensHome(Activity activity) {
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tenantInfoImagesInThePagerThenHomeAfterTheLastPage() throws Exception {
        SplashScreenActivityTest.launchToTermsPanel();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();

        ViewPager pager = activity.findViewById(R.id.viewPagerInfo);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.indicator)).getChildCount());
        pager.setCurrentItem(1);
        // Moves the main looper seven seconds on from the last page; by then the screen must have
        // moved to Home without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertOpensHome(activity);
    }

    @Test
    public void closeIconOrEmptyListOpensHome() throws Exception {
        SplashScreenActivityTest.launchToTermsPanel();
        InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
        activity.findViewById(R.id.imgClose).performClick();
        assertOpensHome(activity);

        // With an empty info_images list the screen goes to Home during create alone, before it is
        // started or shown.
        TestAccounts.withTenant(new Gson().fromJson("{\"info_images\":[]}", TenantData.class));
        assertOpensHome(Robolectric.buildActivity(InfoActivity.class).create().get());
    }
}
