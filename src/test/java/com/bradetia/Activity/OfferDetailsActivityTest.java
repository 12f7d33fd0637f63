/*
 * Checks the offer details screen in the two ways it is opened. With a full Offer object, it shows
 * that offer's texts, and claiming passes the same offer on to the card list. From a push, it gets
 * only ids and dates, reads its texts from a notification stored in the local database beforehand,
 * hides the claim button, marks the notification read, and on back goes home and finishes.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.pojo.Offer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfferDetailsActivityTest {

    @Before
    public void setUp() {
        TestAccounts.withTenant();
    }

    /**
     * Trimmed so the assertions ignore leading or trailing spaces and newlines in the bound text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsTheOfferAndClaimOpensTheCardsThatTakeIt() throws Exception {
        // TestAccounts.offer(101) supplies an Offer, which travels to the activity serialized
        // under "offer".
        Intent intent = new Intent().putExtra("offer", TestAccounts.offer(101));
        OfferDetailsActivity activity = Robolectric.buildActivity(OfferDetailsActivity.class, intent).setup().get();

        assertEquals("Maps half price", text(activity, R.id.txtOfferTitle));
        assertEquals("All hiking maps\n50% off", text(activity, R.id.txtOfferShortText));
        // A date range is shown as day, full month name and year, with the two ends joined by " -
        // ".
        assertEquals("01 December 2026 - 31 January 2027", text(activity, R.id.txtOfferDate));
        assertEquals("Harbour Books", text(activity, R.id.txtShopName));
        assertEquals("All hiking maps at half price.", text(activity, R.id.txtOfferDescription));

        activity.findViewById(R.id.btnClaimOffer).performClick();
        Intent cards = shadowOf(activity).getNextStartedActivity();
        assertEquals(CardsListActivity.class.getName(), cards.getComponent().getClassName());
        // The claimed offer travels on unchanged and is identified by offer_id 101.
        assertEquals(101, ((Offer) cards.getSerializableExtra("offer")).getOffer_id());
    }

    @Test
    public void pushedOfferShowsItsStoredNotificationAndBackGoesHome() {
        DatabaseUtils databaseUtils = new DatabaseUtils(RuntimeEnvironment.getApplication());
        // Notification is an inner class, so it is created through a DatabaseUtils instance.
        DatabaseUtils.Notification notification = databaseUtils.new Notification();
        notification.setId(7);
        notification.setTitle("Winter cocoa");
        notification.setMessage("Hot cocoa with a cinnamon bun");
        notification.setTill_date("2027-02-28");
        notification.setOffer_id(103);
        // Stored before the activity starts, so notification_id 7 resolves to these texts.
        databaseUtils.insertNotification(notification);

        // These extras are all the pushed screen gets; the texts must come from the stored row
        // with id 7.
        Intent push = new Intent().putExtra("offer_end_date", "2027-02-28").putExtra("offer_url", "")
                .putExtra("notification_id", 7).putExtra("offer_id", 103).putExtra("is_notification", true);
        OfferDetailsActivity activity = Robolectric.buildActivity(OfferDetailsActivity.class, push).setup().get();

        assertEquals("Winter cocoa", text(activity, R.id.txtOfferTitle));
        assertEquals("Hot cocoa with a cinnamon bun", text(activity, R.id.txtOfferDescription));
        // With only an end date, the range line reads "Valid till" followed by 2027-02-28 rendered
        // as 28 February 2027.
        assertEquals("Valid till 28 February 2027", text(activity, R.id.txtOfferDate));
        assertEquals(View.GONE, activity.findViewById(R.id.btnClaimOffer).getVisibility());
        // Opening from the push marks notification 7 read.
        assertEquals(1, databaseUtils.getNotification(7).is_read());

        activity.onBackPressed();
        assertEquals(HomePageActivity_Asker.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
