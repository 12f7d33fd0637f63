/*
 * Checks the day-after-tomorrow screen in English. It opens the screen for "Sunday" with the
 * shared weather helpers, waits for the four interval rows, and checks the header date two days
 * ahead and the temperature and precipitation in the first and last rows.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.WeatherDeatilTodayJsonApiTest.header;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDayTomorrowTest {
    @Test
    public void dayAfterTomorrowListsItsIntervals() throws Exception {
        new IOUtils(RuntimeEnvironment.getApplication());
        IOUtils.setShrSelectLanguage("en");
        WeatherDayTomorrow activity = WeatherDeatilTodayJsonApiTest.open(WeatherDayTomorrow.class, "Sunday");
        ViewGroup rows = WeatherTomorrowTest.rows(activity);

        assertEquals(header("Sunday", 2), text(activity.getWindow().getDecorView(), R.id.txtheadername));
        assertEquals("-5°C", text(rows.getChildAt(0), R.id.txttemp));
        // Row 3 is the 18:00 - 00:00 interval, as rows() asserts.
        assertEquals("-4°C", text(rows.getChildAt(3), R.id.txttemp));
        assertEquals("0 mm", text(rows.getChildAt(3), R.id.txtpre));
    }
}
