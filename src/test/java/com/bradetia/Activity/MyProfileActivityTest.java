/*
 * Checks where each row of the profile screen leads once a user type is stored, and that without
 * one the screen sends the user to login and closes itself. Every click is checked at once against
 * the next started intent, because Robolectric hands those intents back in the order the clicks
 * produced them.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {

    @Test
    public void rowsOpenCardsInfoInterestsAndFavourites() {
        // Stores a user type before the activity is built. The other test skips this call and
        // lands on login instead, so it has to run before setup().
        new IOUtils(RuntimeEnvironment.getApplication()).setUserType("");
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

        activity.findViewById(R.id.linLoyaltyCard).performClick();
        // getNextStartedActivity removes the oldest unread intent. Checking right after each click
        // keeps each screen paired with the row that started it.
        assertEquals(CardsListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.linMyProfile).performClick();
        assertEquals(MyInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.linInterest).performClick();
        Intent interests = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterestActivity.class.getName(), interests.getComponent().getClassName());
        // The interests screen gets skip_hide set to true when opened from here.
        assertTrue(interests.getBooleanExtra("skip_hide", false));
        activity.findViewById(R.id.linMyFavourite).performClick();
        Intent favourites = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("Favourite", favourites.getStringExtra("Favourite"));
    }

    @Test
    public void withoutUserOpensLogin() {
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();

        // Here no user type was stored, so setup() alone must start login.
        assertEquals(LoginScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
