/*
 * Robolectric tests for the screen that registers a purchase or redeems points on an activated
 * loyalty card. setUp signs in and activates a card, then decodes the returned JSON into the Card
 * that every screen receives as its "card" extra. The save helper fills krone and øre, presses
 * save and waits until the screen either finishes or shows an alert. The tests then read the card
 * back from the backend to check points, transactions and amounts. They cover an empty amount, a
 * purchase tied to an offer, redeeming within and beyond the balance, and a one-digit øre value.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Card;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RegisterPointsActivityTest {

    /**
     * Token of the account that setUp signs in; the tests need it to read the card back.
     */
    private String token;
    private Card card;

    @Before
    public void setUp() throws Exception {
        token = TestAccounts.signIn().getToken();
        card = new Gson().fromJson(TestAccounts.activate(token, "11"), Card.class);
    }

    /** Fills the amount (and øre) and saves; returns the screen it then opens, or null. */
    private static Intent save(RegisterPointsActivity activity, String krone, String ore) throws Exception {
        ((EditText) activity.findViewById(R.id.edtAmountKrone)).setText(krone);
        ((EditText) activity.findViewById(R.id.edtAmountØre)).setText(ore);
        // Clears the last alert so that an alert left by an earlier save cannot satisfy the wait
        // below.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btnSave).performClick();
        TestBackend.waitFor(() -> activity.isFinishing() || alert().length() > 0);
        // getNextStartedActivity gives null when nothing was started, as happens on a refused
        // redeem.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void registeringAPurchaseForAnOfferAddsAPointPerWholeKrone() throws Exception {
        Intent intent = new Intent().putExtra("card", card).putExtra("action", "register")
                .putExtra("offer", TestAccounts.offer(101));
        RegisterPointsActivity activity = Robolectric.buildActivity(RegisterPointsActivity.class, intent).setup().get();
        activity.findViewById(R.id.btnSave).performClick();
        // Saving with no amount is refused with an alert that can be read right after the click,
        // before any wait.
        assertEquals("Please enter amount", alert());

        ((EditText) activity.findViewById(R.id.edtReceiptNo)).setText("R-1");
        Intent details = save(activity, "125", "50");
        assertEquals(CardDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, details.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        JsonObject stored = TestAccounts.card(token, card.getUser_card_id());
        // 125 kroner 50 øre earns 125 points, because only whole kroner count.
        assertEquals(125, stored.get("points").getAsInt());
        JsonObject transaction = stored.getAsJsonArray("card_transactions").get(0).getAsJsonObject();
        assertEquals("101", transaction.get("offer_id").getAsString());
        assertEquals("R-1", transaction.get("invoice_number").getAsString());

        CardDetailsActivity shown = Robolectric.buildActivity(CardDetailsActivity.class, details).setup().get();
        final TableLayout table = shown.findViewById(R.id.tblCardTransactions);
        TestBackend.waitFor(() -> table.getChildCount() == 1);
        // The row shows the amount with a comma (125,50) beside the 125 points and the shop name.
        assertTrue(CardDetailsActivityTest.row(table, 0).endsWith("| Earned | 125,50 | 125 | Harbour Books"));
    }

    @Test
    public void redeemingTakesPointsOffAndRefusesMoreThanTheBalance() throws Exception {
        Intent register = new Intent().putExtra("card", card).putExtra("action", "register");
        // First registers 125 kroner with empty øre, so the card holds 125 points to redeem from.
        save(Robolectric.buildActivity(RegisterPointsActivity.class, register).setup().get(), "125", "");

        Intent intent = new Intent().putExtra("card", card).putExtra("action", "redeem");
        RegisterPointsActivity activity = Robolectric.buildActivity(RegisterPointsActivity.class, intent).setup().get();
        // Redeeming works in whole points, so the øre field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.edtAmountØre).getVisibility());
        assertNull(save(activity, "200", ""));
        assertEquals("Not Sufficient Points", alert());
        // The refused redeem of 200 leaves the balance at 125.
        assertEquals(125, TestAccounts.card(token, card.getUser_card_id()).get("points").getAsInt());

        Intent details = save(activity, "100", "");
        assertEquals(CardDetailsActivity.class.getName(), details.getComponent().getClassName());
        JsonObject stored = TestAccounts.card(token, card.getUser_card_id());
        // 125 minus the 100 redeemed leaves 25. The redeem is the second transaction, coming after
        // the purchase.
        assertEquals(25, stored.get("points").getAsInt());
        assertEquals("Redeemed", stored.getAsJsonArray("card_transactions").get(1).getAsJsonObject()
                .get("transaction_type").getAsString());
    }

    @Test
    public void oneDigitOreIsHundredths() throws Exception {
        Intent intent = new Intent().putExtra("card", card).putExtra("action", "register");
        RegisterPointsActivity activity = Robolectric.buildActivity(RegisterPointsActivity.class, intent).setup().get();
        save(activity, "125", "5");
        JsonObject transaction = TestAccounts.card(token, card.getUser_card_id()).getAsJsonArray("card_transactions").get(0).getAsJsonObject();
        // "5" øre counts as 05, which gives 125.05 and not 125.5.
        assertEquals(125.05, transaction.get("amount").getAsDouble(), 1e-9);
    }
}
