/*
 * Drives the home screen as a launch reaches it: Splash stores the tenant and builds Home's
 * Intent, then each test waits for the async tiles, events, offers and weather before tapping. The
 * tests cover the version check and stale-token restart, the category tiles, the event and offer
 * carousels, the weather strip, search, the unread badge, the drawer for guests and signed-in
 * users, and the language picker. Started screens are read from the application's queue in order,
 * one Intent for each tap.
 */
package com.bradetia.Activity;

import static com.bradetia.Activity.WeatherDeatilTodayJsonApiTest.BLUE;
import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Offer;
import com.bradetia.pojo.Places;
import com.bradetia.pojo.UserDetailsData;
import com.bradetia.pojo.WeathgerJosonViewer;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivity_AskerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Launcher with the terms already accepted: Splash stores the tenant and builds Home's Intent. */
    private Intent fromSplash() throws Exception {
        // With the flag at 1, Splash goes straight to Home rather than to the terms panel.
        app.getSharedPreferences("MyPref", 0).edit().putString(IOUtils.mUpdateTerms, "1").commit();
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // A one-slot array lets the lambda store the Intent, since it can only capture effectively
        // final locals.
        final Intent[] home = new Intent[1];
        TestBackend.waitFor(() -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(HomePageActivity_Asker.class.getName(), home[0].getComponent().getClassName());
        return home[0];
    }

    /** Home started with its Intent, once the tiles, events, offers and weather have come. */
    private HomePageActivity_Asker home(Intent intent) throws Exception {
        final HomePageActivity_Asker home = Robolectric.buildActivity(HomePageActivity_Asker.class, intent).setup().get();
        final RecyclerView tiles = home.findViewById(R.id.recyclerViewCategory);
        final RecyclerView events = home.findViewById(R.id.pagerEvent);
        final ViewPager offers = home.findViewById(R.id.pagerOffer);
        final TextView today = home.findViewById(R.id.txtdaytemp1);
        // Home is only returned once all four parts have loaded, so tests never tap a view whose
        // adapter or text is missing.
        TestBackend.waitFor(() -> tiles.getAdapter() != null && events.getAdapter() != null
                && offers.getAdapter() != null && today.length() > 0);
        return home;
    }

    private static Intent started(String screen) {
        // Takes the next Intent from the application's queue, so each call consumes one started
        // screen. The package prefix is stripped so callers compare simple class names.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen, intent);
        assertEquals(screen, intent.getComponent().getClassName().replace("com.bradetia.Activity.", ""));
        return intent;
    }

    @Test
    public void versionCheckAsksOlderBuildsToUpdateAndRestartsOnStaleToken() throws Exception {
        Intent intent = fromSplash();
        // The installed version code drives the check: 0 must get the blocking dialog, 1 the
        // optional one and 2 none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        home(intent);
        TestBackend.waitFor(() -> updateDialog() != null);
        AlertDialog blocking = updateDialog();
        // The blocking dialog cannot be cancelled and hides its negative button, so the only way
        // on is to update.
        assertTrue(shadowOf(blocking).getMessage().toString().endsWith("requires update. Click to update latest version."));
        assertFalse(shadowOf(blocking).isCancelable());
        assertFalse(blocking.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() == View.VISIBLE);
        blocking.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper so the store Intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.bradetia", store.getDataString());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        // Clears the recorded dialogs so the next lookup cannot return the one from the run
        // before.
        ShadowAlertDialog.reset();
        home(intent);
        TestBackend.waitFor(() -> updateDialog() != null);
        AlertDialog optional = updateDialog();
        assertTrue(shadowOf(optional).getMessage().toString().endsWith("requires update. Update to latest version?"));
        assertEquals("Cancel", optional.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        ShadowAlertDialog.reset();
        home(intent);
        assertNull(updateDialog());

        // An expired token must make Home finish, start itself again with a cleared task and empty
        // the stored token.
        new IOUtils(app).setToken("expired-token");
        final HomePageActivity_Asker stale = Robolectric.buildActivity(HomePageActivity_Asker.class, intent).setup().get();
        TestBackend.waitFor(stale::isFinishing);
        Intent restart = started("HomePageActivity_Asker");
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("", new IOUtils(app).getToken());
    }

    /** The latest alert unless it is a progress dialog. */
    private static AlertDialog updateDialog() {
        // Loading spinners are alert dialogs too and may be the latest one, so they are filtered
        // out.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void categoryTilesOpenTheirScreens() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        RecyclerView tiles = home.findViewById(R.id.recyclerViewCategory);
        // Six tiles, checked in order against the screens they open; the fourth and sixth both
        // open the website screen, each with its own URL.
        assertEquals(6, tiles.getAdapter().getItemCount());
        String[] screens = {"OvernatingActivity", "SearchResultActivity", "WebsiteActivity", "CategoryActivity",
                "EventSearchListActivity", "WebsiteActivity"};
        Intent[] intents = new Intent[6];
        for (int i = 0; i < 6; i++) {
            // Each click is followed at once by started(), so the queue never holds two Intents
            // and each Intent lines up with its tile.
            tiles.findViewHolderForAdapterPosition(i).itemView.performClick();
            intents[i] = started(screens[i]);
        }
        assertEquals("Shopping", text(tiles.findViewHolderForAdapterPosition(0).itemView, R.id.txtshopping));
        assertEquals("232", intents[0].getStringExtra("overnating"));
        assertEquals("2", intents[1].getStringExtra("category"));
        assertEquals("https://www.municipality.example/", intents[2].getStringExtra("websiteurl"));
        assertEquals("https://www.citycentre.example/", intents[5].getStringExtra("websiteurl"));
    }

    @Test
    public void eventCarouselOpensTheTappedEventOrTheList() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        RecyclerView events = home.findViewById(R.id.pagerEvent);
        // ten events in the data: nine of them and "View All" in tenth place, before the first
        View viewAll = events.getChildAt(0);
        View card = events.getChildAt(1);
        assertEquals("View All", text(viewAll, R.id.tv_see_all));
        assertEquals(View.VISIBLE, viewAll.findViewById(R.id.tv_see_all).getVisibility());
        // The first real event card shows its name and hands the whole event to the details screen
        // as a JSON string under event.
        assertEquals("Christmas Market", text(card, R.id.txtEventname));
        card.performClick();
        Intent details = started("EventDetailsActivity");
        assertEquals("Christmas Market", new JSONObject(details.getStringExtra("event")).getString("event_name"));
        viewAll.performClick();
        started("EventSearchListActivity");
    }

    @Test
    public void offersPagerShowsTwoAPageAndOpensOfferOrList() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        ViewPager pager = home.findViewById(R.id.pagerOffer);
        // Two pages with one indicator dot each; each page holds two cards.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.indicatorOffers)).getChildCount());
        View first = pager.getChildAt(0);
        first.findViewById(R.id.card_view).performClick();
        // The offer is passed as a serializable object, and its title must match the card that was
        // tapped.
        Offer offer = (Offer) started("OfferDetailsActivity").getSerializableExtra("offer");
        assertEquals(text(first, R.id.txttitle1), offer.getTitle());
        View last = pager.getChildAt(1);
        // The second card slot of the last page is the View All card, which opens the offer list
        // rather than an offer.
        assertEquals("View All", text(last, R.id.txttitle2));
        last.findViewById(R.id.card_view1).performClick();
        started("OfferListActivity");
    }

    @Test
    public void weatherStripShowsThreeDaysAndOpensEachDay() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        // the data's first interval of each day: -2.4, -0.8 and -5.2 degrees
        assertEquals("-2", text(home.getWindow().getDecorView(), R.id.txtdaytemp1));
        // The values are rounded to the nearest whole degree, not cut: -0.8 shows as -1, -2.4 as
        // -2 and -5.2 as -5.
        assertEquals("-1", text(home.getWindow().getDecorView(), R.id.txtweatherday2));
        assertEquals("-5", text(home.getWindow().getDecorView(), R.id.txtweatherday3));
        // Checked against the same BLUE constant the weather detail test defines.
        assertEquals(BLUE, ((TextView) home.findViewById(R.id.txtdaytemp1)).getCurrentTextColor());
        assertEquals(R.drawable.night_01, shadowOf(((ImageView) home.findViewById(R.id.imgday1)).getDrawable()).getCreatedFromResId());
        int[] days = {R.id.linsunday, R.id.linmonday, R.id.lintues};
        int[] names = {R.id.txtday1, R.id.txtday2, R.id.txtday3};
        String[] screens = {"WeatherDeatilTodayJsonApi", "WeatherTomorrow", "WeatherDayTomorrow"};
        for (int i = 0; i < 3; i++) {
            home.findViewById(days[i]).performClick();
            // Each day block must hand its screen the same day name the strip shows.
            assertEquals(text(home.getWindow().getDecorView(), names[i]), started(screens[i]).getStringExtra("dayname"));
        }
    }

    /** A forecast whose first interval ends today shows today's own first interval, and a new forecast replaces the strip. */
    @Test
    public void weatherStripTakesTodaysIntervalAndFollowsANewForecast() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        // Dates are built from today so the forecast lines up with the device date whenever the
        // test runs.
        LocalDate today = LocalDate.now();
        parse(home, "{update:'" + today + "T06:00:00+01:00',longIntervals:["
                + interval(today.minusDays(1), "18", today, "00", 9.0, 3)
                + "," + interval(today, "00", today, "06", 3.6, 1)
                + "," + interval(today.plusDays(1), "00", today.plusDays(1), "06", 2.0, 1) + "]}");
        // The interval from yesterday 18:00 to today 00:00 (9.0) is skipped, so today shows the
        // 00:00 to 06:00 interval: 3.6 rounds to 4, and tomorrow's 2.0 shows as 2.
        assertEquals("4", text(home.getWindow().getDecorView(), R.id.txtdaytemp1));
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.txtweatherday2));
        parse(home, "{update:'" + today + "T12:00:00+01:00',longIntervals:["
                + interval(today, "12", today, "18", -7.0, 1)
                + "," + interval(today.plusDays(1), "00", today.plusDays(1), "06", 11.0, 1) + "]}");
        // A second forecast replaces both values rather than adding to them: -7 today and 11
        // tomorrow.
        assertEquals("-7", text(home.getWindow().getDecorView(), R.id.txtdaytemp1));
        assertEquals("11", text(home.getWindow().getDecorView(), R.id.txtweatherday2));
    }

    private static String interval(LocalDate startDay, String startHour, LocalDate endDay, String endHour, double degrees, int symbol) {
        // Builds one interval as JSON with unquoted keys and single quotes, which Gson's lenient
        // reading accepts.
        return "{start:'" + startDay + "T" + startHour + ":00:00+01:00',end:'" + endDay + "T" + endHour
                + ":00:00+01:00',temperature:{value:" + degrees + "},symbol:{n:" + symbol + ",var:'Sun'}}";
    }

    /** Hands Home a forecast as its fetch does: Gson into the field ParseJson reads. */
    private static void parse(HomePageActivity_Asker home, String json) throws Exception {
        // The field is private, so it is opened by reflection and set just as the fetch would set
        // it before ParseJson runs.
        Field field = HomePageActivity_Asker.class.getDeclaredField("weathgerJosonViewer");
        field.setAccessible(true);
        field.set(home, new Gson().fromJson(json, WeathgerJosonViewer.class));
        home.ParseJson();
    }

    @Test
    public void keywordSearchOpensResultsAndMapSearchSendsTheKeyword() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        EditText search = home.findViewById(R.id.edtSearch);
        home.findViewById(R.id.imgSearch).performClick();
        // Tapping search with an empty field only shows an alert and starts nothing.
        assertEquals("Please enter keyword for search", alert());
        search.setText("Books");
        // The keyboard's search action must behave like the search icon and name the screen it
        // came from.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = started("SearchResultActivity");
        assertEquals("Books", results.getStringExtra("Search"));
        assertEquals("SearchResultActivity", results.getStringExtra("activityname"));
        home.findViewById(R.id.imgSearch).performClick();
        assertEquals("Books", started("SearchResultActivity").getStringExtra("Search"));

        home.findViewById(R.id.imgLocation).performClick();
        // The location icon clears the search field, then opens the map only once its place lookup
        // returns, hence the wait for the Intent.
        assertEquals("", search.getText().toString());
        final Intent[] map = new Intent[1];
        TestBackend.waitFor(() -> (map[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(LocationActivity.class.getName(), map[0].getComponent().getClassName());
        assertEquals("HomePageActivity_Asker", map[0].getStringExtra("activityname"));
        @SuppressWarnings("unchecked")
        ArrayList<Places> places = (ArrayList<Places>) map[0].getSerializableExtra("placesArrayList");
        // The map receives the places found for Books as a serializable list; one shop matches
        // here.
        assertEquals(1, places.size());
        assertEquals("Harbour Books", places.get(0).getShop_name());
    }

    @Test
    public void badgeCountsUnreadNotificationsWhenAPushArrives() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        final TextView badge = home.findViewById(R.id.txtBadge);
        assertEquals("0", badge.getText().toString());
        // A push for this tenant must raise the unread count on the badge from 0 to 1 without any
        // tap.
        TestAccounts.push("4711", null, "Market", "Stalls on the square", null);
        TestBackend.waitFor(() -> badge.getText().toString().equals("1"));
    }

    @Test
    public void headerBlocksOpenTheirScreens() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        home.findViewById(R.id.lyNotification).performClick();
        started("NotificationListActivity");
        home.findViewById(R.id.linAggrement).performClick();
        started("EventSearchListActivity");
        home.findViewById(R.id.linHotel).performClick();
        // The hotel block opens search results for category 2, the same category the second tile
        // sends.
        assertEquals("2", started("SearchResultActivity").getStringExtra("category"));
        home.findViewById(R.id.linShopping).performClick();
        started("CategoryActivity");
    }

    @Test
    public void drawerOfAGuestOpensEachScreenOrLogin() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // With no user stored the header reads Guest User; login is shown while logout and change
        // password are hidden.
        assertEquals("Guest User", text(((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0), R.id.txtName));
        assertTrue(menu.findItem(R.id.nav_login).isVisible());
        assertFalse(menu.findItem(R.id.nav_logout).isVisible());
        assertFalse(menu.findItem(R.id.nav_change_password).isVisible());
        int[] items = {R.id.nav_arrangement, R.id.nav_parking, R.id.nav_Shops, R.id.nav_restaurants, R.id.nav_offers,
                R.id.nav_terms_of_use, R.id.browse, R.id.groups, R.id.nearBy, R.id.nav_loyalty_cards,
                R.id.nav_myFavourite, R.id.nav_myProfile, R.id.nav_change_password, R.id.nav_login};
        String[] screens = {"EventSearchListActivity", "LocationActivity", "CategoryActivity", "SearchResultActivity",
                "OfferListActivity", "TermsConditionActivity", "EZHikeCategoryActivity", "EZHikeCategoryActivity",
                "EZHikeNearByActivity", "LoginScreenActivity", "LoginScreenActivity", "LoginScreenActivity",
                "LoginScreenActivity", "LoginScreenActivity"};
        // Each drawer item is fired by id, even hidden ones; for a guest every account item leads
        // to the login screen.
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            Intent next = started(screens[i]);
            if (items[i] == R.id.browse || items[i] == R.id.groups) {
                // Browse and groups open the same screen and are told apart only by actName.
                assertEquals(items[i] == R.id.browse ? "browse" : "groups", next.getStringExtra("actName"));
            }
        }

    }

    @Test
    public void drawerOfAUserOpensAccountScreensAndLogsOut() throws Exception {
        Intent intent = fromSplash();
        String email = TestAccounts.newEmail();
        // A fresh account gives a real token; the user itself is written straight into local
        // storage.
        String token = TestAccounts.signUp(email, "secret1");
        IOUtils ioUtils = new IOUtils(app);
        ioUtils.setUser(new Gson().fromJson("{first_name:'Ola',last_name:'Nordmann',email:'" + email + "'}", UserDetailsData.class));
        ioUtils.setToken(token);
        // A Facebook user gets logout but no change password; Home is built again after the type
        // is cleared so the drawer reads it anew.
        ioUtils.setUserType("facebook");
        Menu facebook = ((NavigationView) home(intent).findViewById(R.id.nav_view)).getMenu();
        assertFalse(facebook.findItem(R.id.nav_change_password).isVisible());
        assertTrue(facebook.findItem(R.id.nav_logout).isVisible());
        ioUtils.setUserType("");
        final HomePageActivity_Asker home = home(intent);
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertEquals("Ola Nordmann", text(nav.getHeaderView(0), R.id.txtName));
        assertEquals(email, text(nav.getHeaderView(0), R.id.txtUserName));
        Menu menu = nav.getMenu();
        assertFalse(menu.findItem(R.id.nav_login).isVisible());
        assertTrue(menu.findItem(R.id.nav_change_password).isVisible());
        int[] items = {R.id.nav_loyalty_cards, R.id.nav_myFavourite, R.id.nav_myProfile, R.id.nav_change_password};
        String[] screens = {"CardsListActivity", "SearchResultActivity", "MyProfileActivity", "ChangePasswordActivity"};
        for (int i = 0; i < items.length; i++) {
            menu.performIdentifierAction(items[i], 0);
            started(screens[i]);
        }

        assertTrue(menu.findItem(R.id.nav_logout).isVisible());
        menu.performIdentifierAction(R.id.nav_logout, 0);
        // Logout finishes Home, opens login as a new cleared task and removes the stored user.
        TestBackend.waitFor(home::isFinishing);
        Intent login = started("LoginScreenActivity");
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(new IOUtils(app).getUser());
    }

    @Test
    public void languageIsStoredOnlyOncePicked() throws Exception {
        HomePageActivity_Asker home = home(fromSplash());
        // Kept to prove that closing the picker with nothing chosen leaves the stored language as
        // it was.
        String before = IOUtils.getShrSelectLanguage();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_select_language, 0);
        final Dialog[] dialog = new Dialog[1];
        // Also waits for the list, since the latest dialog may be a spinner rather than the
        // picker.
        TestBackend.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null
                && dialog[0].findViewById(R.id.list_view) != null);
        ListView list = dialog[0].findViewById(R.id.list_view);
        assertEquals(2, list.getCount());
        assertEquals("Norsk bokmål", text(list.getAdapter().getView(1, null, list), R.id.listview_item_title));

        dialog[0].findViewById(R.id.linOk).performClick();
        assertEquals("Please Select Language", ShadowToast.getTextOfLatestToast());
        assertEquals(before, IOUtils.getShrSelectLanguage());

        // Picking the second entry and confirming stores nb and restarts Home, finishing the
        // current screen.
        list.performItemClick(null, 1, 1);
        dialog[0].findViewById(R.id.linOk).performClick();
        assertEquals("nb", IOUtils.getShrSelectLanguage());
        started("HomePageActivity_Asker");
        assertTrue(home.isFinishing());
    }
}
