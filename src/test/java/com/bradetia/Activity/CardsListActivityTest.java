/*
 * Checks the cards list screen for a signed-in user in three cases: the plain list, the list
 * narrowed by an offer extra, and the cases with no cards or no user. loaded() lays out the
 * RecyclerView by hand so that its item views exist. Each test reads the first started intent to
 * see where a click or a failed check leads.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardsListActivityTest {

    private static RecyclerView loaded(CardsListActivity activity) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycleCards);
        // The adapter is set only once loading is done, so its presence marks the data as ready.
        TestBackend.waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates its child views only during layout, so without this explicit
        // measure and layout at 1080 by 1920 getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String shopName(RecyclerView list, int row) {
        // Row indexes refer to laid-out children, which match adapter positions only while every
        // card fits on screen, as the two cards here do.
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtCardShopName)).getText().toString();
    }

    @Test
    public void listsTheUsersCardsAndOpensOne() throws Exception {
        String token = TestAccounts.signIn().getToken();
        TestAccounts.activate(token, "11");
        TestAccounts.activate(token, "21");
        CardsListActivity activity = Robolectric.buildActivity(CardsListActivity.class).setup().get();
        RecyclerView list = loaded(activity);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbour Books", shopName(list, 0));
        // A card that has just been activated, with no points posted, shows "0 Points".
        assertEquals("0 Points", ((TextView) list.getChildAt(0).findViewById(R.id.txtCardPoints)).getText().toString());
        assertEquals("Fjord Café", shopName(list, 1));
        list.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The clicked card is passed whole; its shop_id 21 shows that the second row holds the
        // card activated second.
        assertEquals(21, ((Card) details.getSerializableExtra("card")).getShop_id());
    }

    @Test
    public void withAnOfferKeepsTheCardsThatTakeItAndGoesToTheShopCode() throws Exception {
        // Activation order is reversed here, yet the one card left is the one for shop 11, so the
        // result comes from the offer and not from position.
        String token = TestAccounts.signIn().getToken();
        TestAccounts.activate(token, "21");
        TestAccounts.activate(token, "11");
        Offer offer = TestAccounts.offer(101);
        CardsListActivity activity = Robolectric.buildActivity(CardsListActivity.class,
                new Intent().putExtra("offer", offer)).setup().get();
        RecyclerView list = loaded(activity);

        // Two cards are activated but only one remains once offer 101 is applied.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Harbour Books", shopName(list, 0));
        list.getChildAt(0).performClick();
        Intent validate = shadowOf(activity).getNextStartedActivity();
        assertEquals(ValidateShopActivity.class.getName(), validate.getComponent().getClassName());
        // With an offer, a click goes straight to shop validation with action "register" and the
        // offer, not to the card details screen.
        assertEquals("register", validate.getStringExtra("action"));
        assertEquals(101, ((Offer) validate.getSerializableExtra("offer")).getOffer_id());
    }

    @Test
    public void noCardsGiveTheToastAndNoUserTheLogin() throws Exception {
        // The account is signed in but has no activated cards, so the screen ends with the toast
        // instead of a list.
        TestAccounts.signIn();
        Robolectric.buildActivity(CardsListActivity.class).setup();
        TestBackend.waitFor(() -> "No Activated Cards".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing the user type makes the screen treat the session as missing.
        TestAccounts.withTenant().setUserType(null);
        // Only create() runs here, which is enough for the redirect to the login screen and for
        // finish to be called.
        CardsListActivity activity = Robolectric.buildActivity(CardsListActivity.class).create().get();
        assertEquals(LoginScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
