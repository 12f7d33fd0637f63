/*
 * Two Robolectric tests for the push services. The first delivers two pushes through
 * TestAccounts.push, which starts MyFirebaseMessagingService with the message data as extras. It
 * then checks the stored rows, the unread count, the "new_notification" broadcast and where each
 * posted notification leads when tapped. The second starts the instance-id service and waits until
 * the tenant and the current token are stored.
 */
package com.bradetia;

import static com.bradetia.TestAccounts.push;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bradetia.Activity.NotificationDetails;
import com.bradetia.Activity.OfferDetailsActivity;
import com.bradetia.Utils.DatabaseUtils;
import com.bradetia.Utils.IOUtils;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushIsStoredBroadcastAndShownOpeningOfferOrDetails() {
        Application app = RuntimeEnvironment.getApplication();
        // An offer id makes this an offer push, and its image is sent as offer_url.
        push("7", "3", "Half price", "Today only", TestBackend.SERVER.baseUrl() + "images/offer3.png");
        // With no offer id, the image goes out as image_url and the push becomes a plain
        // notification.
        push("8", null, "Market day", "On the square", TestBackend.SERVER.baseUrl() + "images/n8.png");

        DatabaseUtils.Notification offer = new DatabaseUtils(app).getNotification(7);
        assertEquals("Half price", offer.getTitle());
        assertEquals(3, offer.getOffer_id());
        // Both pushes are stored as new rows, so both count as unread.
        assertEquals(2, new DatabaseUtils(app).getUnreadNotificationCount());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "new_notification".equals(i.getAction())));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each notification is posted under its push's noti_id. Robolectric keeps the Intent
        // wrapped in the tap's PendingIntent, so the test can inspect it.
        Intent offerTap = shadowOf(shadowOf(manager).getNotification(7).contentIntent).getSavedIntent();
        assertEquals(OfferDetailsActivity.class.getName(), offerTap.getComponent().getClassName());
        assertEquals(3, offerTap.getIntExtra("offer_id", 0));
        assertEquals(7, offerTap.getIntExtra("notification_id", 0));
        assertTrue(offerTap.getBooleanExtra("is_notification", false));
        // A push without an offer opens the details screen, which reads the id under
        // "notificationid" and not "notification_id".
        Intent plainTap = shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent();
        assertEquals(NotificationDetails.class.getName(), plainTap.getComponent().getClassName());
        assertEquals(8, plainTap.getIntExtra("notificationid", 0));
    }

    @Test
    public void newTokenIsStoredAndTenantFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // The tenant arrives from the backend on Volley's threads, so the test polls instead of
        // asserting right after startCommand.
        TestBackend.waitFor(() -> new IOUtils(app).getTenant() != null);
        assertEquals("2", new IOUtils(app).getTenant().getTenant_id());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new IOUtils(app).getFCMId());
    }
}
