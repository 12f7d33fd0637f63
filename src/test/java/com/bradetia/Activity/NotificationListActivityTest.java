/*
 * Exercises the notification list and the notification details screen against TestBackend. Before
 * each test, pushes() stores two notifications: one pointing at offer 3 and a plain one with id
 * 901 carrying HTML text. The tests drive the list by a further push, a simulated swipe and item
 * clicks. They check both the rows shown and the rows read back through DatabaseUtils, which
 * shares the application's database with the activities.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

    private Application app;

    @Before
    public void pushes() {
        app = RuntimeEnvironment.getApplication();
        TestAccounts.withTenant();
        // The notification pushed with offer 3 becomes the row that opens offer details in
        // tapOpensOfferOrDetailsAndMarksRead.
        TestAccounts.push("5", "3", "Half price", "Today only", TestBackend.SERVER.baseUrl() + "images/o.png");
        TestAccounts.push("901", null, "Hello", "<p>Hi</p>", TestBackend.SERVER.baseUrl() + "images/n.png");
    }

    /**
     * Searches the view tree depth first and returns the first TextView whose text equals the
     * given string, or null if none does. contentEquals compares against the CharSequence, so
     * styled text still matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsRowsAndReloadsOnPush() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lvNotification);
        // Both notifications from setUp are listed. Row 0 holds the later push, 901 "Hello".
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Hello", text(list.getAdapter().getView(0, null, list), R.id.txtTitle));

        // A push that arrives while the list is open must refresh it without restarting the
        // activity.
        TestAccounts.push("950", null, "Concert", "Tonight", "");
        // Idling the main looper runs the reload posted by the push before the count is read, so
        // the count goes from 2 to 3.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = activity.findViewById(R.id.lvNotification);
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void swipeDeleteRemovesRowAndMarksItDeleted() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lvNotification);
        // A ListView creates no child rows until it is measured and laid out. The fixed 720x1200
        // size gives row 0 a real height to aim the touch at.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        float y = list.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down, move and up all share the vertical centre of row 0 and move right from x 20 to
        // 400. This gesture reveals the row's Delete button.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 400, y, 0));
        // The Delete view is found by its label inside row 0's view tree.
        View delete = findText(list.getChildAt(0), "Delete");
        assertNotNull(delete);
        delete.performClick();

        assertEquals(1, list.getAdapter().getCount());
        // Deleting hides the row, but getNotification(901) still returns it with is_deleted set to
        // 1, so the row is flagged rather than erased.
        assertEquals(1, new DatabaseUtils(app).getNotification(901).is_deleted());
    }

    @Test
    public void tapOpensOfferOrDetailsAndMarksRead() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class, new Intent()).setup().get();
        ListView list = activity.findViewById(R.id.lvNotification);
        // Position 1 is the notification tied to offer 3, so the offer screen opens with offer_id
        // 3. The view argument is null because the test only needs the position.
        list.performItemClick(null, 1, 0);
        Intent offer = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfferDetailsActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(3, offer.getIntExtra("offer_id", 0));
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(901, details.getIntExtra("notification_id", 0));
        // After both taps nothing is unread, so each tap marks its notification read.
        assertEquals(0, new DatabaseUtils(app).getUnreadNotificationCount());
    }

    @Test
    public void backFromAPushGoesHome() {
        NotificationListActivity activity = Robolectric.buildActivity(NotificationListActivity.class,
                new Intent().putExtra("is_notification", true)).setup().get();
        activity.onBackPressed();
        assertEquals(HomePageActivity_Asker.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsShowStoredThenServerTextsAndMarkRead() throws Exception {
        NotificationDetails activity = Robolectric.buildActivity(NotificationDetails.class,
                new Intent().putExtra("notification_id", 901)).setup().get();
        TextView title = activity.findViewById(R.id.txtTitle);
        // The notification is marked read as soon as details open, before any server reply.
        assertEquals(1, new DatabaseUtils(app).getNotification(901).is_read());
        // The title first shows the stored "Hello" and is later replaced by the server's text for
        // 901. waitFor polls until the background fetch has been bound.
        TestBackend.waitFor(() -> "Welcome".contentEquals(title.getText()));

        // A notification the server doesn't know keeps the stored texts and image.
        TestAccounts.push("960", null, "Stored", "Kept", TestBackend.SERVER.baseUrl() + "images/n960.png");
        NotificationDetails stored = Robolectric.buildActivity(NotificationDetails.class,
                new Intent().putExtra("notification_id", 960)).setup().get();
        assertEquals("Stored", ((TextView) stored.findViewById(R.id.txtTitle)).getText().toString());
        // A drawable is present, so the stored image URL was loaded.
        assertNotNull(((ImageView) stored.findViewById(R.id.imgImage)).getDrawable());
    }
}
