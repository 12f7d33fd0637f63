/*
 * Runs the card details screen against the test backend after giving a fresh card one earned and
 * one redeemed transaction, then checks the header, the transaction table and the two buttons. The
 * card id travels from activation into the points requests and the screen's intent extra. The
 * Redeem and Register buttons are then checked to open the shop validation screen with the
 * matching action.
 */
package com.bradetia.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Card;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardDetailsActivityTest {

    /** The texts of one transaction: date, type, amount, points, then the shop name under them. */
    static String row(TableLayout table, int index) {
        // Each transaction is a wrapper view: child 0 is the row of cells and child 1 is the shop
        // name text, so any other layout makes these casts throw.
        ViewGroup wrapper = (ViewGroup) table.getChildAt(index);
        ViewGroup row = (ViewGroup) wrapper.getChildAt(0);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            // Cells are joined with " | " and the shop name is appended last, giving strings like
            // the ones asserted below.
            text.append(((TextView) row.getChildAt(i)).getText()).append(" | ");
        }
        return text.append(((TextView) wrapper.getChildAt(1)).getText()).toString();
    }

    /**
     * Posts one points request for the card to the user_cards endpoint named by action; the shop
     * id and invoice date are fixed, so both rows share them.
     */
    private static void points(String token, int cardId, String action, String amount) throws Exception {
        JsonObject card = new JsonObject();
        card.addProperty("user_card_id", cardId);
        card.addProperty("shop_id", 11);
        card.addProperty("invoice_date", "2026-12-1");
        // The amount is sent as a JSON number, not as the string passed in.
        card.addProperty("amount", Double.parseDouble(amount));
        JsonObject body = new JsonObject();
        body.add("user_card", card);
        TestAccounts.api("POST", "user_cards/" + action + "?tenant_id=2", body, token);
    }

    @Test
    public void showsTheCardAndItsTransactionsAndOpensRedeemAndRegister() throws Exception {
        String token = TestAccounts.signIn().getToken();
        int id = TestAccounts.activate(token, "11").get("user_card_id").getAsInt();
        // Registering must come before redeeming, because the asserted table order and the running
        // total depend on it.
        points(token, id, "register_points", "12.5");
        points(token, id, "redeem_points", "5");

        // The card id goes in as a String extra, not an int.
        CardDetailsActivity activity = Robolectric.buildActivity(CardDetailsActivity.class,
                new Intent().putExtra("user_card_id", String.valueOf(id))).setup().get();
        final TableLayout table = activity.findViewById(R.id.tblCardTransactions);
        // The table is read only after it has its two rows, since it fills in after setup returns.
        TestBackend.waitFor(() -> table.getChildCount() == 2);

        assertEquals("Harbour Books", ((TextView) activity.findViewById(R.id.txtCardShopName)).getText().toString());
        // 12.5 registered shows as 12 points and 5 are redeemed, so 12 - 5 gives the asserted 7.
        assertEquals("7 Points", ((TextView) activity.findViewById(R.id.txtCardPoints)).getText().toString());
        assertEquals("01 December 2026 | Earned | 12,50 | 12 | Harbour Books", row(table, 0));
        // A redeem row carries 0,00 as its amount and the points as a negative number; amounts use
        // a comma as the decimal separator.
        assertEquals("01 December 2026 | Redeemed | 0,00 | -5 | Harbour Books", row(table, 1));

        activity.findViewById(R.id.btnRedeemPoints).performClick();
        Intent redeem = shadowOf(activity).getNextStartedActivity();
        assertEquals(ValidateShopActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("redeem", redeem.getStringExtra("action"));
        // The redeem intent carries the whole Card, whose user_card_id must match the one that was
        // activated.
        assertEquals(id, ((Card) redeem.getSerializableExtra("card")).getUser_card_id());
        activity.findViewById(R.id.btnRegisterPoints).performClick();
        assertEquals("register", shadowOf(activity).getNextStartedActivity().getStringExtra("action"));
    }
}
