/*
 * Robolectric tests for the launcher screen under the Norwegian "nb" locale, run against the test
 * backend. They check what a first launch stores (tenant, base URL, logo), how the terms panel is
 * labelled, what happens offline, and both answers on the terms and notifications panels. Each
 * test builds the activity with setup(), which drives it to resumed; work that reaches the backend
 * ends later, so tests poll with TestBackend.waitFor before asserting. State is kept in the
 * "MyPref" shared preferences and the label database, which a test may seed before launch.
 * TermsConditionPopupActivityTest reuses launchToTermsPanel.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static com.bradetia.TestAccounts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.DataBaseHandler;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.Labels;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The nb qualifier sets the locale for every test here unless a test overrides it, as
 * labelMissingInTheLanguageShowsTheKey does with "de".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "nb")
public class SplashScreenActivityTest {

    /** Starts the launcher as a phone does and waits until the terms panel is up. */
    static SplashScreenActivity launchToTermsPanel() throws Exception {
        // setup() runs the lifecycle through resume, so the launch work has begun by the time the
        // activity is returned.
        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The sheet is looked up once, before waiting, so the lambda polls one fixed view rather
        // than searching each time.
        final View sheet = activity.findViewById(R.id.design_bottom_sheet);
        TestBackend.waitFor(() -> sheet.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Reads the same private "MyPref" file through the application context, so the test sees what
     * the activity wrote and can seed values before launch.
     */
    private static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void launchStoresTenantAndShowsTermsPanelWithLabels() throws Exception {
        SplashScreenActivity activity = launchToTermsPanel();

        // The test server's base URL must be stored as "base_url" and must prefix the logo path.
        String base = TestBackend.SERVER.baseUrl();
        assertEquals("2", new IOUtils(activity).getTenant().getTenant_id());
        assertEquals(base, myPref().getString("base_url", null));
        assertEquals(base + "images/logo.png", IOUtils.getHomepageLogo());
        assertEquals("https://www.municipality.example/", IOUtils.getHomepageLogoUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.image).getVisibility());
        assertEquals("Bruksvilkår", text(activity, R.id.txt_terms_condition_title));
        // The text ends in "Les mer", the clickable span that the popup test taps.
        assertEquals("Vi har endret vilkårene for bruk. Godta vilkårene for å fortsette Les mer",
                text(activity, R.id.txt_terms_condition));
        assertEquals("Jeg godtar", text(activity, R.id.txtAgree));
        assertEquals("Jeg godtar ikke", text(activity, R.id.txtDontAgree));
    }

    @Test
    public void acceptedTermsRefillLabelsAndOpenHome() throws Exception {
        // Storing "1" under mUpdateTerms marks the terms as already accepted, so launch skips the
        // panel and goes straight to home; the agree test checks that this same value is written.
        myPref().edit().putString(IOUtils.mUpdateTerms, "1").commit();
        final Context app = RuntimeEnvironment.getApplication();
        // A stale row whose key "Stale" maps to "Gammel", used after the refill to show that the
        // old rows are gone.
        new DataBaseHandler(app).addContact(new Labels("nb", "Stale", "Gammel"));

        final SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Home is started asynchronously, so the test waits until the launcher finishes itself.
        TestBackend.waitFor(() -> activity.isFinishing());

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        // The flags must equal NO_ANIMATION exactly; any extra flag would fail this check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, home.getFlags());
        // Labels are refetched after launch, so the test waits until the key "Terms of use"
        // resolves to its Norwegian text.
        TestBackend.waitFor(() -> "Bruksvilkår".equals(IOUtils.setLabels(app, "Terms of use", "nb")));
        // After the refill the stale row no longer yields "Gammel", and a key with no label falls
        // back to the key itself.
        assertEquals("Stale", IOUtils.setLabels(app, "Stale", "nb"));
    }

    @Test
    @Config(qualifiers = "de")
    public void labelMissingInTheLanguageShowsTheKey() throws Exception {
        SplashScreenActivity activity = launchToTermsPanel();

        assertEquals("Terms of use", text(activity, R.id.txt_terms_condition_title));
        assertEquals("I Agree", text(activity, R.id.txtAgree));
    }

    @Test
    public void chosenLanguageLabelsTheTermsPanel() throws Exception {
        new IOUtils(RuntimeEnvironment.getApplication());
        // Choosing English overrides the nb device locale, so the panel shows English labels even
        // though "nb" is configured.
        IOUtils.setShrSelectLanguage("en");
        SplashScreenActivity activity = launchToTermsPanel();

        assertEquals("Terms of use", text(activity, R.id.txt_terms_condition_title));
        assertEquals("I Agree", text(activity, R.id.txtAgree));
    }

    @Test
    public void noNetworkShowsTheAlert() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the launcher checks
        // connectivity.
        shadowOf(manager).setActiveNetworkInfo(null);

        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // The offline alert is expected in English even under nb.
        assertEquals("Please check your internet connection", alert());
        assertFalse(activity.isFinishing());
        // No tenant is stored, because nothing was fetched.
        assertNull(new IOUtils(activity).getTenant());
    }

    @Test
    public void doNotAgreeShowsAlertAndCancelStays() throws Exception {
        SplashScreenActivity activity = launchToTermsPanel();

        activity.findViewById(R.id.linDontAgree).performClick();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Du kan ikke bruke appen uten å godta vilkårene",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Avbryt", alert.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
        alert.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal posted by the button click before isShowing is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());
        // Cancel leaves the terms panel open so the user can still choose.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_popup).getVisibility());
    }

    @Test
    public void agreeThenDeclineNotificationsStoresCountPostsChoiceAndOpensHome() throws Exception {
        // Clearing the log first ensures that the three entries counted below come from this test
        // alone.
        ShadowLog.clear();
        SplashScreenActivity activity = launchToTermsPanel();

        // Agreeing swaps the terms popup for the notifications panel, which carries its own
        // Norwegian labels.
        activity.findViewById(R.id.linAgree).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_popup).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_notification).getVisibility());
        assertEquals("Varslinger", text(activity, R.id.txt_notifications_title));
        assertTrue(text(activity, R.id.txt_push_notifications).startsWith("Jeg vil motta informasjon om tilbud"));

        // Declining notifications still records acceptance of the terms, posts the choice, and
        // opens home.
        activity.findViewById(R.id.linDontAgreeNotification).performClick();

        assertEquals("1", myPref().getString(IOUtils.mUpdateTerms, null));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The app logs the URL, the body it sent and the server's reply.
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("@@@@splash screen").size() == 3);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("@@@@splash screen");
        // The URL carries tenant_id=2, the tenant stored at launch, and the body sends
        // get_notifications as the string "false".
        assertTrue(logs.get(0).msg.endsWith("users/guest_notification?tenant_id=2"));
        assertTrue(logs.get(1).msg.contains("\"get_notifications\":\"false\""));
        assertTrue(logs.get(2).msg.contains("guest_notification_success"));
    }
}
