/*
 * Tests the shop-code screen as it is opened for registering points. open() signs in a test
 * account, activates the card at shop "11", turns the returned JSON into a Card with Gson, and
 * passes it on with action "register". A matching code forwards to RegisterPointsActivity with the
 * same action and card. A code for another shop shows the server's message and starts nothing, and
 * a blank code shows a local alert.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.pojo.Card;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidateShopActivityTest {

    /** The screen as card details open it for registering, with the user's card at Harbour Books. */
    private static ValidateShopActivity open() throws Exception {
        // activate returns the card as JSON, which Gson maps onto Card so that it can travel as a
        // Serializable extra.
        Card card = new Gson().fromJson(TestAccounts.activate(TestAccounts.signIn().getToken(), "11"), Card.class);
        return Robolectric.buildActivity(ValidateShopActivity.class,
                new Intent().putExtra("card", card).putExtra("action", "register")).setup().get();
    }

    @Test
    public void theShopsCodeOpensRegisterPoints() throws Exception {
        final ValidateShopActivity activity = open();
        ((EditText) activity.findViewById(R.id.edtCode)).setText("1111");
        activity.findViewById(R.id.btnConfirm).performClick();
        // Validation goes to the server, so the test waits until the screen finishes itself.
        TestBackend.waitFor(activity::isFinishing);

        Intent register = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterPointsActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("register", register.getStringExtra("action"));
        // The forwarded card must still carry shop 11.
        assertEquals(11, ((Card) register.getSerializableExtra("card")).getShop_id());
    }

    @Test
    public void anotherShopsCodeGivesTheServersMessageAndNoCodeTheAlert() throws Exception {
        ValidateShopActivity activity = open();
        EditText code = activity.findViewById(R.id.edtCode);
        code.setText("2121");
        // The keyboard's Go action submits the code just as the confirm button does.
        code.onEditorAction(EditorInfo.IME_ACTION_GO);
        TestBackend.waitFor(() -> alert().equals("Invalid shop code"));
        // A rejected code must not start any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A code of spaces counts as empty; the alert is asserted at once with no wait, so it is
        // shown before any server reply.
        code.setText("  ");
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Please enter valid code", alert());
    }
}
