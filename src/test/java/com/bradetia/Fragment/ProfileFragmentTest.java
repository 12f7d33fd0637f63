/*
 * Robolectric tests that drive the sign-up screen through two paths against the backend
 * replacement. In the first, a mobile sign-up completes the profile and moves to the code screen.
 * In the second, a new Facebook user must accept the terms before moving to interest selection.
 * The TestAccounts helpers create the account and the stored data the screen reads when it opens.
 * TestBackend.waitFor idles the main looper until Volley's replies have reached the screen. The
 * static IOUtils flags that the Facebook test sets are shared process-wide, so they are reset
 * after every test.
 */
package com.bradetia.Fragment;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static com.bradetia.TestAccounts.type;
import static com.bradetia.TestAccounts.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradetia.Activity.InterestActivity;
import com.bradetia.Activity.OTPActivity;
import com.bradetia.Activity.SignUpScreenActivity;
import com.bradetia.Activity.TermsConditionPopupActivity;
import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.UserDetailsData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * The Facebook test sets both static fields, and they outlive a single test. Resetting them
     * after every test keeps a later test from opening the sign-up screen in the Facebook mode.
     */
    @After
    public void forgetFacebookSignUp() {
        IOUtils.is_new_user = false;
        IOUtils.fromWhere = "";
    }

    /**
     * setup() runs the activity through create, start and resume. Idling the main looper then runs
     * whatever the screen posted while starting, so the prefilled fields are in place before any
     * assertion reads them.
     */
    private static SignUpScreenActivity open() {
        SignUpScreenActivity activity = Robolectric.buildActivity(SignUpScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void signUpCompletesProfileThenAsksForCode() throws Exception {
        String phone = TestAccounts.newMobile();
        TestAccounts.signIn(phone);
        SignUpScreenActivity activity = open();
        // signIn stored a user whose login is the phone number, so the screen prefills the
        // username with it and hides the e-mail field.
        assertEquals(phone, text(activity, R.id.edtUsername));
        assertEquals(View.GONE, activity.findViewById(R.id.edtEmail).getVisibility());

        // With the form still empty, the first-name check fails first and shows its alert instead
        // of sending anything.
        activity.findViewById(R.id.btnNext).performClick();
        waitForAlert("Please enter first name");
        type(activity, R.id.edtFirstname, "Ola");
        type(activity, R.id.edtLastname, "Hansen");
        type(activity, R.id.edtPostal, "3256");
        activity.findViewById(R.id.edtPostal).requestFocus();
        // The city is filled from the postal code after a delay, so the test polls until the field
        // reads "Fjordby" rather than checking at once.
        TestBackend.waitFor(() -> text(activity, R.id.edtCity).equals("Fjordby"));
        activity.findViewById(R.id.male).performClick();

        // clickForStart waits until some activity has been started after the click and returns its
        // Intent.
        Intent next = clickForStart(activity, R.id.btnNext);
        assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("telephone"));
        assertTrue(activity.isFinishing());
        // lastCode throws when the outbox has no message for this number, so this line proves the
        // code SMS was sent.
        assertNotNull(TestAccounts.lastCode(phone));
        UserDetailsData stored = new IOUtils(RuntimeEnvironment.getApplication()).getUser();
        // Clicking the male option is stored as gender 1. The joined string therefore reads "Ola
        // Fjordby 1".
        assertEquals("Ola Fjordby 1", stored.getFirst_name() + " " + stored.getCity() + " " + stored.getGender());
    }

    @Test
    public void newFacebookUserAcceptsTermsSignsInThenChoosesInterests() throws Exception {
        // The counter behind newMobile makes the Facebook id and the e-mail distinct on every run.
        String key = "fb" + TestAccounts.newMobile();
        UserDetailsData partial = new UserDetailsData();
        partial.setEmail(key + "@mail.example");
        partial.setFacebookID(key);
        partial.setFirst_name("Per");
        partial.setLast_name("Berg");
        // The partial user is stored under tenant "2", and the screen prefills its e-mail from it
        // (checked below).
        TestAccounts.withTenant().setUser(partial);
        // Together these two flags make the screen show the terms row.
        IOUtils.is_new_user = true;
        IOUtils.fromWhere = "facebook";
        SignUpScreenActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linTermsNcondition).getVisibility());
        assertEquals(key + "@mail.example", text(activity, R.id.edtEmail));

        activity.findViewById(R.id.txtTermsAndCondition).performClick();
        // getNextStartedActivity consumes the popup's Intent. The later clickForStart therefore
        // sees only the Intent that Next produces.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(TermsConditionPopupActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("termsconditions", terms.getStringExtra("popupmodule"));
        // Pressing Next before the checkbox is ticked is refused with an alert.
        activity.findViewById(R.id.btnNext).performClick();
        waitForAlert("Please accept Terms and Conditions");
        activity.findViewById(R.id.cbTermsNcondition).performClick();

        // Once the terms are ticked, Next stores the user with type "facebook" and opens interest
        // selection instead of the code screen.
        assertEquals(InterestActivity.class.getName(), clickForStart(activity, R.id.btnNext).getComponent().getClassName());
        IOUtils ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        assertEquals("facebook", ioUtils.getUserType());
        assertEquals("Per Berg", ioUtils.getUser().getFirst_name() + " " + ioUtils.getUser().getLast_name());
    }
}
