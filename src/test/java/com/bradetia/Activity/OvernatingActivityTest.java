/*
 * Tests OvernatingActivity using static helpers from SearchResultActivityTest to prepare the
 * tenant, start the activity with extras, read row names and rows, choose a sort option and set
 * the device position. One test covers search and clear, sorting, the location screen and opening
 * details. The other sets a position first and checks distances and the sort by them.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.SearchResultActivityTest.devicePosition;
import static com.bradetia.Activity.SearchResultActivityTest.intent;
import static com.bradetia.Activity.SearchResultActivityTest.names;
import static com.bradetia.Activity.SearchResultActivityTest.notNow;
import static com.bradetia.Activity.SearchResultActivityTest.rows;
import static com.bradetia.Activity.SearchResultActivityTest.sortBy;
import static com.bradetia.Activity.SearchResultActivityTest.start;
import static com.bradetia.Activity.SearchResultActivityTest.storeTenant;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OvernatingActivityTest {

    @Before
    public void setUp() {
        storeTenant();
    }

    private static OvernatingActivity open() {
        // Both tests open the screen with the same "overnating" and "activityname" extras, given
        // as key-value pairs.
        return start(OvernatingActivity.class, intent(OvernatingActivity.class,
                "overnating", "232", "activityname", "SearchResultActivity"));
    }

    @Test
    public void placesToStaySearchClearSortMapAndDetails() throws Exception {
        OvernatingActivity activity = open();
        notNow();
        ListView list = activity.findViewById(R.id.listResult);
        assertEquals(Arrays.asList("Harbour Books", "Nordic Knit Store"), names(list, 2));

        EditText edtSearch = activity.findViewById(R.id.edtSearch);
        edtSearch.setText("wool");
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "wool" narrows the list to the knit store. The search icon then clears the search and
        // both places return.
        assertEquals(Arrays.asList("Nordic Knit Store"), names(list, 1));
        activity.findViewById(R.id.imgSearch).performClick();
        assertEquals(Arrays.asList("Harbour Books", "Nordic Knit Store"), names(list, 2));

        sortBy(activity, 1);
        // Sort option 1 reverses the default order of these two places.
        assertEquals(Arrays.asList("Nordic Knit Store", "Harbour Books"), names(list, 2));

        activity.findViewById(R.id.linLocation).performClick();
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the location screen stores both listed places through IOUtils.
        assertEquals(2, new IOUtils(activity).getUserPlaces().size());

        shadowOf(list).performItemClick(1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultDetails.class.getName(), details.getComponent().getClassName());
        // The clicked list position, 1, reaches details as "pos".
        assertEquals(1, details.getIntExtra("pos", -1));
    }

    @Test
    public void withThePositionTheListHasDistancesAndSortsByThem() throws Exception {
        // Set before the activity opens, so distances are available when the list loads.
        devicePosition(59.0528, 10.0301);
        OvernatingActivity activity = open();
        ListView list = activity.findViewById(R.id.listResult);
        rows(list, 2);
        // Sort option 3 orders by distance, nearest first.
        sortBy(activity, 3);
        assertEquals(Arrays.asList("Nordic Knit Store", "Harbour Books"), names(list, 2));
        // The knit store is at 0.0, so it lies at the set position. Harbour Books follows at 0.26,
        // printed without a unit.
        assertEquals("0.0", text(rows(list, 2).get(0), R.id.txtDistance));
        assertEquals("0.26", text(rows(list, 2).get(1), R.id.txtDistance));
    }
}
