/*
 * Tests the offer grid. It loads the tenant's three offers from TestBackend into two columns,
 * opens an offer, and shows a list handed in through the "offers" extra. It also covers the search
 * box: a keyword search, clearing through the search icon, a no-result toast, and an alert for an
 * empty keyword. The adapter only appears after the server replies, so each test waits for it
 * before reading rows.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Offer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfferListActivityTest {

    @Before
    public void setUp() {
        TestAccounts.withTenant();
    }

    /**
     * Measures and lays out the RecyclerView at a fixed 1080x1920 so it creates child views. The
     * row argument is a child index, which equals the adapter position here because at most three
     * items are shown and none is scrolled away.
     */
    static String title(RecyclerView list, int row) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(row).findViewById(R.id.txtOfferTitle)).getText().toString();
    }

    @Test
    public void listsOffersInTwoColumnsAndOpensOne() throws Exception {
        OfferListActivity activity = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleCards);
        // The adapter is set only after the offers reply arrives, so waitFor polls until it
        // exists.
        TestBackend.waitFor(() -> list.getAdapter() != null);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals("Maps half price", title(list, 0));
        // Clicking row 0 sends its Offer, id 101, as the serialized "offer" extra.
        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, ((Offer) details.getSerializableExtra("offer")).getOffer_id());

        // A shop's details hand their offers: they are shown as they are.
        ArrayList<Offer> offers = new ArrayList<>();
        // Reuses the Offer that arrived in the details intent to build the handed-in list.
        offers.add((Offer) details.getSerializableExtra("offer"));
        activity = Robolectric.buildActivity(OfferListActivity.class,
                new Intent().putExtra("offers", offers)).setup().get();
        RecyclerView handed = activity.findViewById(R.id.recycleCards);
        // Exactly the one handed-in offer is shown, not the tenant's three.
        assertEquals(1, handed.getAdapter().getItemCount());
        assertEquals("Maps half price", title(handed, 0));
    }

    @Test
    public void searchesClearsAndRefusesAnEmptyKeyword() throws Exception {
        OfferListActivity activity = Robolectric.buildActivity(OfferListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recycleCards);
        TestBackend.waitFor(() -> list.getAdapter() != null);
        EditText search = activity.findViewById(R.id.edtSearch);

        search.setText("cocoa");
        // IME_ACTION_SEARCH is the keyboard's search key. The filtered list arrives with the
        // server reply, so the test waits for the count to change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Winter cocoa", title(list, 0));

        // The search icon empties the field and restores all three offers at once, with no wait
        // needed.
        activity.findViewById(R.id.imgSearch).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, list.getAdapter().getItemCount());

        search.setText("snowmobile");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // A keyword with no matches leaves an empty grid and shows a toast.
        assertEquals("Result not found", ShadowToast.getTextOfLatestToast());

        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword triggers an alert instead of a search.
        assertEquals("Please enter keyword for search", alert());
    }
}
