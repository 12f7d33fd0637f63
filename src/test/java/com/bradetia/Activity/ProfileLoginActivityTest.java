/*
 * Robolectric tests for the screen shown after signing in, checking what it fills in and where it
 * sends the user next. The first test signs in with a fresh email and expects the address to be
 * pre-filled and the username hidden. It then completes the name and postal fields and expects
 * Next to open the code screen, finish this one and leave a code recorded for that email. The
 * second test signs in with a mobile number and checks that opening the screen leaves the stored
 * telephone and token as the sign-in returned them.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.UserDetailsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileLoginActivityTest {

    @Test
    public void unverifiedLoginCompletesProfileThenAsksForCode() throws Exception {
        String email = TestAccounts.newEmail();
        TestAccounts.signIn(email);
        ProfileLoginActivity activity = Robolectric.buildActivity(ProfileLoginActivity.class).setup().get();
        assertEquals(email, text(activity, R.id.edtEmail));
        assertEquals(View.GONE, activity.findViewById(R.id.edtUsername).getVisibility());

        type(activity, R.id.edtFirstname, "Kari");
        type(activity, R.id.edtLastname, "Berg");
        type(activity, R.id.edtPostal, "3290");
        activity.findViewById(R.id.edtPostal).requestFocus();
        // The city appears some time after the postal code is entered, so the test waits on the
        // value instead of asserting it at once.
        TestBackend.waitFor(() -> text(activity, R.id.edtCity).equals("Stavern"));

        assertEquals(OTPActivity.class.getName(), clickForStart(activity, R.id.btnNext).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A code must exist for the email by now.
        assertNotNull(TestAccounts.lastCode(email));
    }

    @Test
    public void mobileUserKeepsStoredDetails() throws Exception {
        String mobile = TestAccounts.newMobile();
        UserDetailsData user = TestAccounts.signIn(mobile);
        Robolectric.buildActivity(ProfileLoginActivity.class).setup().get();
        UserDetailsData stored = new IOUtils(RuntimeEnvironment.getApplication()).getUser();
        assertEquals(mobile, stored.getTelephone());
        assertEquals(user.getToken(), stored.getToken());
    }
}
