/*
 * Checks the category list screen with a stored tenant: its third row reads "Books", and tapping
 * it opens the search results screen. The rows and storeTenant helpers are shared with the search
 * results test.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.SearchResultActivityTest.rows;
import static com.bradetia.Activity.SearchResultActivityTest.storeTenant;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bradetia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void categoryRowOpensTheShopsOfTheCategory() throws Exception {
        storeTenant();
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // The helper is asked for the list's 4 rows so they can be read and clicked.
        List<View> rows = rows((ListView) activity.findViewById(R.id.listCategory), 4);
        assertEquals("Books", text(rows.get(2), R.id.txtCategory));

        rows.get(2).performClick();
        Intent shops = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), shops.getComponent().getClassName());
        // The category is passed as its id in a String extra under "Category", not by its name.
        assertEquals("241", shops.getStringExtra("Category"));
        // hide_icon must be the string "yes"; the search results screen gets this flag only from
        // this path.
        assertEquals("yes", shops.getStringExtra("hide_icon"));
    }
}
