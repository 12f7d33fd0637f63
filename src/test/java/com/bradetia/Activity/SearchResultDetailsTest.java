/*
 * Robolectric tests for the shop details screen. They reuse SearchResultActivityTest's helpers and
 * start from its storeTenant state. details opens the screen for one shop fetched from the backend
 * and waits until the header is filled. The tests check the shown fields and gallery, the
 * favourite and loyalty card buttons for a guest and for a signed-in user, the offer button, the
 * contact and share links, and the result handed back to the list on back press. Favourite changes
 * are followed through the list: the details screen is opened from a row, and its result is
 * delivered to the list with receiveResult before the row is clicked again.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.SearchResultActivityTest.intent;
import static com.bradetia.Activity.SearchResultActivityTest.notNow;
import static com.bradetia.Activity.SearchResultActivityTest.place;
import static com.bradetia.Activity.SearchResultActivityTest.rows;
import static com.bradetia.Activity.SearchResultActivityTest.storeTenant;
import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Card;
import com.bradetia.pojo.Places;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchResultDetailsTest {

    @Before
    public void setUp() {
        storeTenant();
    }

    /**
     * Builds the intent the way the list does, with the shop as "shop" and position 0, and returns
     * the controller. The filled header name is what tells the test that the shop has been bound.
     */
    private static ActivityController<SearchResultDetails> details(String shopId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultDetails.class);
        intent.putExtra("shop", place(shopId));
        intent.putExtra("pos", 0);
        final ActivityController<SearchResultDetails> controller = Robolectric.buildActivity(SearchResultDetails.class, intent).setup();
        TestBackend.waitFor(() -> text(controller.get(), R.id.txtheadername).length() > 0);
        return controller;
    }

    @Test
    public void detailsOfAPlaceAndTheImageOpensTheGallery() throws Exception {
        SearchResultDetails activity = details("11").get();
        Places place = place("11");
        assertEquals("Harbour Books", text(activity, R.id.txtheadername));
        assertEquals("Books and maps by the harbour", text(activity, R.id.txtTitle));
        assertEquals("Storgata 1 3256 Fjordby", text(activity, R.id.txtloc));
        // Compares with the backend's is_closed, so the check holds at any time of day.
        assertEquals(place.is_closed() ? "Closed now" : "Open now", text(activity, R.id.txtclose));
        assertEquals("A bookshop with local maps, guides and a reading corner.", text(activity, R.id.txtdescription));
        // The shop's categories are joined with a newline.
        assertEquals("Shopping\nBooks", text(activity, R.id.txtCategory));
        // The bookshop has no brand block; the knit shop shows its brand further down.
        assertEquals(View.GONE, activity.findViewById(R.id.relativebrand).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativebAwards).getVisibility());
        assertEquals("Activate Card", ((Button) activity.findViewById(R.id.btnFav)).getText().toString());

        activity.findViewById(R.id.relativetime).performClick();
        // Clicking the hours row fills a list with seven entries.
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.names_list_view)).getAdapter().getItemCount());

        RecyclerView images = activity.findViewById(R.id.pagerEvent);
        // Images load into the RecyclerView later, so the test waits for a child before clicking
        // the first one.
        TestBackend.waitFor(() -> images.getChildCount() > 0);
        images.getChildAt(0).findViewById(R.id.imgEvent).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryImageViewActivity.class.getName(), gallery.getComponent().getClassName());
        // The bookshop has one image, and that image is passed to the gallery.
        assertEquals(1, gallery.getParcelableArrayListExtra("img_list").size());

        SearchResultDetails knit = details("12").get();
        assertEquals("Nordic Knit", text(knit, R.id.txtBrand));
    }

    @Test
    public void favouriteNeedsAUserThenTogglesAndUpdatesTheList() throws Exception {
        SearchResultDetails activity = details("21").get();
        activity.findViewById(R.id.linKart).performClick();
        // With no signed-in user, the favourite button sends the user to the login screen.
        assertEquals(LoginScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.signIn();
        // After signing in, the details screen is reached through the list, so a result given on
        // back press has a list to go to.
        SearchResultActivity list = SearchResultActivityTest.start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "category", "2", "activityname", "SearchResultActivity"));
        notNow();
        ListView listView = list.findViewById(R.id.listResult);
        rows(listView, 1);
        shadowOf(listView).performItemClick(0);
        final ActivityController<SearchResultDetails> controller = Robolectric.buildActivity(SearchResultDetails.class,
                shadowOf(list).getNextStartedActivity()).setup();
        activity = controller.get();
        final SearchResultDetails screen = activity;
        TestBackend.waitFor(() -> text(screen, R.id.txtheadername).length() > 0);

        activity.findViewById(R.id.linKart).performClick();
        TestBackend.waitFor(() -> "Successfully marked as favourite".equals(ShadowToast.getTextOfLatestToast()));
        // The icon's drawable switches to the favourite resource.
        assertEquals(R.mipmap.favourite, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.imgmap)).getDrawable()).getCreatedFromResId());

        // the list takes the place that the broadcast handed over
        activity.onBackPressed();
        // receiveResult delivers the details screen's result code and intent to the list, in place
        // of the framework's result delivery.
        shadowOf(list).receiveResult(new Intent(list, SearchResultDetails.class), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        list.onPostResume();
        shadowOf(listView).performItemClick(0);
        Intent reopen = shadowOf(list).getNextStartedActivity();
        // The place handed to the reopened details screen now carries is_favourite.
        assertTrue(((Places) reopen.getSerializableExtra("shop")).is_favourite());

        final SearchResultDetails again = Robolectric.buildActivity(SearchResultDetails.class, reopen).setup().get();
        TestBackend.waitFor(() -> text(again, R.id.txtheadername).length() > 0);
        again.findViewById(R.id.linKart).performClick();
        TestBackend.waitFor(() -> "Successfully removed from favourite".equals(ShadowToast.getTextOfLatestToast()));
        // A second click removes the favourite, and the icon returns to the unfavourite resource.
        assertEquals(R.mipmap.unfavourite, shadowOf(((android.widget.ImageView) again.findViewById(R.id.imgmap)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loyaltyCardNeedsAUserActivatesThenOpensTheActiveCard() throws Exception {
        SearchResultDetails guest = details("11").get();
        guest.findViewById(R.id.btnFav).performClick();
        // A guest pressing the card button is also sent to login.
        assertEquals(LoginScreenActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        TestAccounts.signIn();
        final SearchResultDetails activity = details("11").get();
        activity.findViewById(R.id.btnFav).performClick();
        // Activation changes the button text to "View Card" and opens the card screen.
        TestBackend.waitFor(() -> "View Card".equals(((Button) activity.findViewById(R.id.btnFav)).getText().toString()));
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardDetailsActivity.class.getName(), card.getComponent().getClassName());
        // The card id is turned into a string with + "" so it can be compared with the string
        // extra below.
        String cardId = ((Card) card.getSerializableExtra("card")).getUser_card_id() + "";

        SearchResultDetails again = details("11").get();
        again.findViewById(R.id.btnFav).performClick();
        // With the card already active, a fresh details screen opens the card by its id.
        assertEquals(cardId, shadowOf(again).getNextStartedActivity().getStringExtra("user_card_id"));
    }

    @Test
    public void offersOfTheShop() throws Exception {
        final SearchResultDetails books = details("11").get();
        Intent list = clickForStart(books, R.id.btnOfferList);
        assertEquals(OfferListActivity.class.getName(), list.getComponent().getClassName());
        // The bookshop's button opens the offer list with its two offers, while the café's opens
        // the offer details screen directly.
        assertEquals(2, ((ArrayList<?>) list.getSerializableExtra("offers")).size());

        final SearchResultDetails cafe = details("21").get();
        assertEquals(OfferDetailsActivity.class.getName(), clickForStart(cafe, R.id.btnOfferList).getComponent().getClassName());
    }

    @Test
    public void contactAndShare() throws Exception {
        SearchResultDetails knit = details("12").get();
        knit.findViewById(R.id.linCall).performClick();
        assertEquals("tel:33100012", shadowOf(knit).getNextStartedActivity().getDataString());
        // The arrow is clicked before the mobile row, which then dials 99100012, not the 33100012
        // that linCall dials.
        knit.findViewById(R.id.imgarrow).performClick();
        knit.findViewById(R.id.spdescmobcall).performClick();
        assertEquals("tel:99100012", shadowOf(knit).getNextStartedActivity().getDataString());
        knit.findViewById(R.id.imgFb).performClick();
        assertEquals("http://nordicknit", shadowOf(knit).getNextStartedActivity().getDataString());
        knit.findViewById(R.id.imgDirection).performClick();
        assertEquals("http://maps.google.com/maps?q=59.0528,10.0301", shadowOf(knit).getNextStartedActivity().getDataString());

        SearchResultDetails books = details("11").get();
        books.findViewById(R.id.linemail).performClick();
        // As in the list, the email goes through a chooser and the address is the mailto part of
        // the wrapped intent.
        assertEquals("post@harbourbooks.example", ((Intent) shadowOf(books).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        books.findViewById(R.id.linWeb).performClick();
        assertEquals("http://www.harbourbooks.example", shadowOf(books).getNextStartedActivity().getDataString());
        books.findViewById(R.id.imgshare).performClick();
        // Sharing opens the Facebook sharer with a link to the shop as its u parameter.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://www.harbourbooks.example/",
                shadowOf(books).getNextStartedActivity().getDataString());

        SearchResultDetails cafe = details("21").get();
        cafe.findViewById(R.id.imgTwitter).performClick();
        // The café's Twitter button opens its link.
        assertEquals("http://fjordcafe", shadowOf(cafe).getNextStartedActivity().getDataString());
    }

    @Test
    public void backHandsThePlaceWithItsImagesToTheList() throws Exception {
        SearchResultActivity list = SearchResultActivityTest.start(SearchResultActivity.class, intent(SearchResultActivity.class,
                "Category", "241", "activityname", "SearchResultActivity"));
        notNow();
        ListView listView = list.findViewById(R.id.listResult);
        rows(listView, 1);
        shadowOf(listView).performItemClick(0);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Opened with the list row's own intent, so the result below answers that request.
        final SearchResultDetails activity = Robolectric.buildActivity(SearchResultDetails.class, open).setup().get();
        TestBackend.waitFor(() -> text(activity, R.id.txtheadername).length() > 0);
        activity.onBackPressed();
        // Back press sets RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        shadowOf(list).receiveResult(open, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        shadowOf(listView).performItemClick(0);
        Places place = (Places) shadowOf(list).getNextStartedActivity().getSerializableExtra("shop");
        // After the result reaches the list, the place for row 0 carries the one image the details
        // screen loaded.
        assertEquals(1, place.getImageDetailsArrayList().size());
    }
}
