/*
 * Tests the tomorrow weather screen and provides rows(), which WeatherDayTomorrowTest also uses.
 * rows() waits until the day screen has built its list, checks that the list holds four fixed
 * six-hour intervals followed by the attribution text, and returns it so that tests can read each
 * row's temperature, colour, precipitation and wind.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.WeatherDeatilTodayJsonApiTest.BLUE;
import static com.bradetia.Activity.WeatherDeatilTodayJsonApiTest.header;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTomorrowTest {
    /** The rows of a day screen (a list of interval rows, then the attribution), once loaded. */
    static ViewGroup rows(final Activity activity) throws Exception {
        final ViewGroup header1 = (ViewGroup) activity.findViewById(R.id.header1);
        // The list sits two levels inside header1's first child; five children means four interval
        // rows plus the attribution, so waiting for five means loading is done.
        TestBackend.waitFor(() -> ((ViewGroup) ((ViewGroup) header1.getChildAt(0)).getChildAt(0)).getChildCount() == 5);
        ViewGroup rows = (ViewGroup) ((ViewGroup) header1.getChildAt(0)).getChildAt(0);
        // The fifth child must be the txtdescription view itself, which confirms that the
        // attribution follows the rows.
        assertEquals(activity.findViewById(R.id.txtdescription), rows.getChildAt(4));
        assertEquals("00:00 - 06:00", text(rows.getChildAt(0), R.id.txtTime));
        assertEquals("06:00 - 12:00", text(rows.getChildAt(1), R.id.txtTime));
        assertEquals("12:00 - 18:00", text(rows.getChildAt(2), R.id.txtTime));
        assertEquals("18:00 - 00:00", text(rows.getChildAt(3), R.id.txtTime));
        return rows;
    }

    @Test
    public void tomorrowListsItsIntervals() throws Exception {
        new IOUtils(RuntimeEnvironment.getApplication());
        IOUtils.setShrSelectLanguage("en");
        WeatherTomorrow activity = WeatherDeatilTodayJsonApiTest.open(WeatherTomorrow.class, "Saturday");
        ViewGroup rows = rows(activity);

        assertEquals(header("Saturday", 1), text(activity.getWindow().getDecorView(), R.id.txtheadername));
        assertEquals("-1°C", text(rows.getChildAt(0), R.id.txttemp));
        // -1 is below zero, so the first row's temperature is expected in blue.
        assertEquals(BLUE, ((android.widget.TextView) rows.getChildAt(0).findViewById(R.id.txttemp)).getCurrentTextColor());
        assertEquals("1.1 - 3.2 mm", text(rows.getChildAt(0), R.id.txtpre));
        assertEquals("6 m/s ", text(rows.getChildAt(0), R.id.txtwind));
        assertEquals("Based on data from MET Norway", text(activity.getWindow().getDecorView(), R.id.txtdescription));
    }
}
