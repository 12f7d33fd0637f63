package com.bradetia.Activity;

import static com.bradetia.TestAccounts.text;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileLoginActivityTest {

    @Before
    public void backend() {
        TestBackend.SERVER.port();
    }

    @Test
    public void unverifiedLoginCompletesProfileThenAsksForCode() throws Exception {
        String email = "p" + TestAccounts.newMobile() + "@mail.example";
        TestAccounts.signIn(email);
        ProfileLoginActivity activity = Robolectric.buildActivity(ProfileLoginActivity.class).setup().get();
        assertEquals(email, text(activity, R.id.edtEmail));
        assertEquals(View.GONE, activity.findViewById(R.id.edtUsername).getVisibility());

        type(activity, R.id.edtFirstname, "Kari");
        type(activity, R.id.edtLastname, "Berg");
        type(activity, R.id.edtPostal, "3290");
        activity.findViewById(R.id.edtPostal).requestFocus();
        TestBackend.waitFor(() -> text(activity, R.id.edtCity).equals("Stavern"));
        activity.findViewById(R.id.btnNext).performClick();

        TestBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(OTPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotNull(TestAccounts.lastCode(email));
    }
}
