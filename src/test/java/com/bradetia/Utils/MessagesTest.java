/*
 * Checks how Messages.show turns a server code into the text of an alert. A known code shows its
 * label, and a code named like a string resource shows that string. Any other code, the empty one
 * included, shows the generic error.
 */
package com.bradetia.Utils;

import static com.bradetia.TestAccounts.alert;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * alert() reads the newest dialog, so each call returns the message that this show produced.
     */
    private static String shown(Activity activity, String code) {
        new Messages().show(activity, code);
        return alert();
    }

    @Test
    public void serverCodeBecomesItsLabelElseAStringOfThatNameElseTheFallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("Invalid credentials", shown(activity, "sign_in_invalid_credentials"));
        assertEquals("This email / mobile number is already registered", shown(activity, "sign_up_email_already_register"));
        assertEquals("Could not log in with Facebook", shown(activity, "facebok_not_login"));
        // Both an unknown code and an empty one fall back to the generic error text.
        assertEquals("Opps! Something went wrong.", shown(activity, "no_such_code"));
        assertEquals("Opps! Something went wrong.", shown(activity, ""));
    }
}
