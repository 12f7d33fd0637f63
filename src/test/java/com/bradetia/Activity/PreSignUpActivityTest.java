/*
 * Tests the pre-sign-up screen, which is prefilled with the username and password typed on the
 * login screen. It checks the form, then registers either by mobile number or through a faked
 * Facebook account, against TestBackend. A new mobile account is stored in IOUtils with a token
 * and leads to the profile form, while a second sign-up with the same number gets the server's
 * error alert. A Facebook sign-up leads to the profile form for an unknown email, and straight
 * home with a cleared task for one already registered. tearDown removes the faked Facebook user
 * after every test.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForAlert;
import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreSignUpActivityTest {
    private IOUtils ioUtils;

    @Before
    public void setUp() {
        // The IOUtils returned here is used to read the stored user, type and token.
        ioUtils = TestAccounts.withTenant();
    }

    @After
    public void tearDown() {
        TestAccounts.forgetFacebook();
    }

    /** Starts the screen as the login screen's "Sign Up" does, with what was typed there. */
    private PreSignUpActivity start(String username, String password) {
        // "Username" and "password" differ in case and must match the keys the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreSignUpActivity.class)
                .putExtra("Username", username).putExtra("password", password);
        return Robolectric.buildActivity(PreSignUpActivity.class, intent).setup().get();
    }

    @Test
    public void signUpStoresUserAndOpensProfileForm() throws Exception {
        String mobile = TestAccounts.newMobile();
        PreSignUpActivity activity = start(mobile, "secret1");
        // Only the confirm field is typed; username and password come from the intent extras.
        type(activity, R.id.edtConfirmPassword, "secret1");
        ((CheckBox) activity.findViewById(R.id.cbTermsNcondition)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.chk_notification)).setChecked(true);
        Intent form = clickForStart(activity, R.id.btnNext);

        assertEquals(SignUpScreenActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(mobile, ioUtils.getUser().getTelephone());
        // A non-empty token shows the server's sign-up reply was stored.
        assertFalse(TextUtils.isEmpty(ioUtils.getToken()));
        // fromWhere stays empty for a plain sign-up, unlike "facebook" in the Facebook test.
        assertEquals("", IOUtils.fromWhere);
        // With the notification box ticked, a request body containing get_notifications true is
        // logged under this tag after sign-up. The test polls the log until it appears.
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("@@@@@@@@@@@").toString()
                .contains("{\"get_notifications\":\"true\"}"));

        PreSignUpActivity again = start(mobile, "secret1");
        type(again, R.id.edtConfirmPassword, "secret1");
        ((CheckBox) again.findViewById(R.id.cbTermsNcondition)).setChecked(true);
        // The same number a second time is refused by the server, and its message is shown as an
        // alert.
        assertEquals("This telephone is already registered", clickForAlert(again, R.id.btnNext));
    }

    @Test
    public void formChecksComeBeforeTheServer() throws Exception {
        PreSignUpActivity activity = start("", "");
        // Checks run in form order, and each must pass before the next message can appear.
        assertEquals("Please enter email / mobile number", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtUsername, "1234567");
        // "1234567" gets the same message as an empty field, so a value that is not accepted as an
        // email or mobile number counts as missing.
        assertEquals("Please enter email / mobile number", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtUsername, TestAccounts.newEmail());
        assertEquals("Please enter password", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtPassword, "short");
        // "short" has five characters, one under the six-character minimum.
        assertEquals("Please enter minimum 6 character password", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtPassword, "secret1");
        assertEquals("Please enter confirm password", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtConfirmPassword, "secret2");
        assertEquals("Confirm password & password not matched", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtConfirmPassword, "secret1");
        assertEquals("Please accept Terms and Conditions", clickForAlert(activity, R.id.btnNext));
        // The Facebook button is also blocked until the terms are accepted.
        assertEquals("Please accept Terms and Conditions", clickForAlert(activity, R.id.btnFbLogin));
    }

    @Test
    public void facebookSignUpOpensProfileFormForNewAccount() throws Exception {
        String email = TestAccounts.newEmail();
        // Fakes the Facebook login so that it returns this email.
        TestAccounts.facebookUser(email);
        PreSignUpActivity activity = start("", "");
        ((CheckBox) activity.findViewById(R.id.cbTermsNcondition)).setChecked(true);
        Intent form = clickForStart(activity, R.id.btnFbLogin);

        assertEquals(SignUpScreenActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("facebook", IOUtils.fromWhere);
        // A Facebook sign-up stores "facebook" both in the static fromWhere and as the user type.
        assertEquals("facebook", ioUtils.getUserType());
        assertEquals(email, ioUtils.getUser().getEmail());
        assertFalse(TextUtils.isEmpty(ioUtils.getToken()));
    }

    @Test
    public void facebookSignUpLandsKnownAccountOnHome() throws Exception {
        String email = TestAccounts.newEmail();
        JSONObject user = new JSONObject().put("provider_type", "facebook").put("provider_key", "fb-" + email)
                .put("email", email);
        // Registers a Facebook identity with this email on the server first, so the later Facebook
        // sign-up finds an existing account.
        TestAccounts.post("facebook_login", new JSONObject().put("user", user));
        TestAccounts.facebookUser(email);
        PreSignUpActivity activity = start("", "");
        ((CheckBox) activity.findViewById(R.id.cbTermsNcondition)).setChecked(true);
        Intent home = clickForStart(activity, R.id.btnFbLogin);

        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        // A known account goes home with NEW_TASK and CLEAR_TASK, skipping the profile form, and
        // the screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(activity.isFinishing());
    }
}
