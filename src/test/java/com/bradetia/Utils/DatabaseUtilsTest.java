/*
 * A Robolectric test of DatabaseUtils' notification table. Inserting a second row with an existing
 * id replaces the first one. Marking a row read lowers the unread count, and marking one deleted
 * drops it from both the count and the list. The test ends by checking that the operations left no
 * handle open on the app's database.
 */
package com.bradetia.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilsTest {

    /**
     * Notification is an inner class of DatabaseUtils, so it is created through a DatabaseUtils
     * instance.
     */
    private static DatabaseUtils.Notification row(DatabaseUtils db, int id, String title) {
        DatabaseUtils.Notification notification = db.new Notification();
        notification.setId(id);
        notification.setTitle(title);
        return notification;
    }

    @Test
    public void readUnreadAndDeletedRules() {
        Application app = RuntimeEnvironment.getApplication();
        DatabaseUtils db = new DatabaseUtils(app);
        db.insertNotification(row(db, 1, "old"));
        db.insertNotification(row(db, 2, "new"));
        // The second insert with id 1 replaces the "old" row, so only two rows remain and both are
        // unread.
        db.insertNotification(row(db, 1, "replaced"));
        assertEquals(2, db.getUnreadNotificationCount());
        ArrayList<DatabaseUtils.Notification> all = db.getAllNotification();
        // The list puts id 2 ahead of the replaced row with id 1.
        assertEquals(2, all.get(0).getId());
        assertEquals("replaced", all.get(1).getTitle());

        db.setNotticationAsRead(all.get(0));
        assertEquals(1, db.getUnreadNotificationCount());
        assertEquals(1, db.getNotification(2).is_read());

        // Deleting the row that is still unread takes the unread count to 0 and removes the row
        // from the list.
        db.setNotticationAsDeleted(all.get(1));
        assertEquals(0, db.getUnreadNotificationCount());
        assertEquals(1, db.getAllNotification().size());

        db.setNotticationAllDeleted();
        assertEquals(0, db.getAllNotification().size());

        // each operation closes the handle that it opened
        ArrayList<SQLiteDatabase> open = ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases");
        for (SQLiteDatabase handle : open) {
            assertNotEquals(app.getDatabasePath("afjord").getPath(), handle.getPath());
        }
    }
}
