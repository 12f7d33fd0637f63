/*
 * Tests the today weather screen and provides helpers that the tomorrow and day-after tests share:
 * header builds the expected title, open starts a screen with the day's name, and color reads a
 * text colour. The screen fetches a forecast and shows up to three blocks for morning, afternoon
 * and evening. The parse helper puts a forecast into the screen's private field by reflection and
 * calls ParseJson, so a test can render its own forecast without the network. Each test starts in
 * English through the @Before method.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;

import com.bradetia.pojo.WeathgerJosonViewer;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherDeatilTodayJsonApiTest {
    /**
     * Expected temperature colours. The assertions expect blue for -2, -1 and 0, and red for 1 and
     * for 3.6, shown as 4.
     */
    static final int BLUE = Color.parseColor("#1fa0e3");
    static final int RED = Color.parseColor("#BC2227");

    /**
     * Runs before each test so every screen starts in English; the blocks test switches to nb
     * afterwards.
     */
    @Before
    public void english() {
        new IOUtils(RuntimeEnvironment.getApplication());
        IOUtils.setShrSelectLanguage("en");
    }

    static String header(String dayname, int daysAhead) {
        // Uses the real clock, so it produces the day name, a comma, then today plus daysAhead as
        // "dd MMMM yyyy" with English month names.
        return dayname + ", " + LocalDate.now().plusDays(daysAhead).format(DateTimeFormatter.ofPattern("dd MMMM yyyy", Locale.ENGLISH));
    }

    /** Home's weather strip starts the day's screen with the day's name. */
    static <T extends Activity> T open(Class<T> screen, String dayname) {
        // The "dayname" extra is what home's weather strip passes; the header repeats it in front
        // of the date.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("dayname", dayname)).setup().get();
    }

    static int color(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getCurrentTextColor();
    }

    private static WeatherDeatilTodayJsonApi today() throws Exception {
        final WeatherDeatilTodayJsonApi activity = open(WeatherDeatilTodayJsonApi.class, "Friday");
        // relmain turns visible once the forecast is loaded and rendered.
        TestBackend.waitFor(() -> activity.findViewById(R.id.relmain).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Hands the screen a forecast as its fetch does: Gson into the field ParseJson reads. */
    private static void parse(WeatherDeatilTodayJsonApi activity, String json) throws Exception {
        // The field is private, so it is set by reflection; renaming it in the activity breaks
        // this helper.
        Field field = WeatherDeatilTodayJsonApi.class.getDeclaredField("weathgerJosonViewer");
        field.setAccessible(true);
        field.set(activity, new Gson().fromJson(json, WeathgerJosonViewer.class));
        activity.ParseJson();
    }

    /** A forecast of one interval, as a live one starts later in the day. */
    private static String interval(String start, String end) {
        // The keys are unquoted and the strings single-quoted, which Gson's lenient parsing
        // accepts. Given today + "T12" and today + "T18", the interval runs from 12:00:00+01:00 to
        // 18:00:00+01:00 today, with temperature 3.6 and precipitation from 0.0 to 1.2.
        return "{longIntervals:[{start:'" + start + ":00:00+01:00',end:'" + end + ":00:00+01:00',"
                + "temperature:{value:3.6},symbol:{n:4,var:'Moon'},precipitation:{value:0.4,min:0.0,max:1.2},wind:{speed:2.5}}]}";
    }

    @Test
    public void todayShowsItsThreeBlocks() throws Exception {
        WeatherDeatilTodayJsonApi activity = today();
        View screen = activity.getWindow().getDecorView();

        assertEquals(header("Friday", 0), text(screen, R.id.txtheadername));
        assertEquals(View.VISIBLE, shown(activity, R.id.relativetoday));
        assertEquals("00:00 - 12:00", text(screen, R.id.txtTime));
        // getCreatedFromResId shows which drawable resource the image was set from.
        assertEquals(R.drawable.morning_01, shadowOf(((ImageView) activity.findViewById(R.id.imgwaether)).getDrawable()).getCreatedFromResId());
        assertEquals("-2°C", text(screen, R.id.txttemp));
        assertEquals(BLUE, color(screen, R.id.txttemp));
        assertEquals("0 mm", text(screen, R.id.txtpre));
        // The trailing space is part of the expected wind text.
        assertEquals("2 m/s ", text(screen, R.id.txtwind));
        assertEquals("12:00 - 18:00", text(screen, R.id.txtTime1));
        assertEquals("1°C", text(screen, R.id.txttemp1));
        assertEquals(RED, color(screen, R.id.txttemp1));
        assertEquals("0 - 0.6 mm", text(screen, R.id.txtpre1));
        assertEquals("18:00 - 00:00", text(screen, R.id.txtTime2));
        assertEquals("0°C", text(screen, R.id.txttemp2));
        assertEquals(BLUE, color(screen, R.id.txttemp2));
        assertEquals("0.6 - 2.3 mm", text(screen, R.id.txtpre2));
        assertEquals("6 m/s ", text(screen, R.id.txtwind2));
    }

    @Test
    public void blocksAlreadyPastAreHiddenAndNorwegianHasADecimalComma() throws Exception {
        // Switching to nb before opening the screen makes numbers use a decimal comma, as in "0,6
        // - 2,3 mm".
        IOUtils.setShrSelectLanguage("nb");
        WeatherDeatilTodayJsonApi activity = today();
        View screen = activity.getWindow().getDecorView();
        assertEquals("0,6 - 2,3 mm", text(screen, R.id.txtpre2));

        LocalDate today = LocalDate.now();
        // With only a 12 to 18 interval, the morning block is hidden and the afternoon block shows
        // 3.6 rounded to "4°C" and the range 0.0 to 1.2 as "0 - 1,2 mm".
        parse(activity, interval(today + "T12", today + "T18"));
        assertEquals(View.GONE, shown(activity, R.id.relativetoday));
        assertEquals(View.VISIBLE, shown(activity, R.id.relativetommorow));
        assertEquals("12:00 - 18:00", text(screen, R.id.txtTime1));
        assertEquals("4°C", text(screen, R.id.txttemp1));
        assertEquals("0 - 1,2 mm", text(screen, R.id.txtpre1));

        // An interval from 19:00 to midnight hides the afternoon block too, and the evening block
        // shows the interval's own times and the red colour for 3.6.
        parse(activity, interval(today + "T19", today.plusDays(1) + "T00"));
        assertEquals(View.GONE, shown(activity, R.id.relativetommorow));
        assertEquals("19:00 - 00:00", text(screen, R.id.txtTime2));
        assertEquals(RED, color(screen, R.id.txttemp2));
    }

    @Test
    public void offlineHidesTheBlocksAndSaysSo() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, the screen must not show any block.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherDeatilTodayJsonApi activity = open(WeatherDeatilTodayJsonApi.class, "Friday");

        assertEquals(View.GONE, shown(activity, R.id.relativetoday));
        assertEquals(View.GONE, shown(activity, R.id.relativetommorow));
        assertEquals(View.GONE, shown(activity, R.id.relativedaytommorow));
        assertEquals("Please check your internet connection", alert());
    }
}
