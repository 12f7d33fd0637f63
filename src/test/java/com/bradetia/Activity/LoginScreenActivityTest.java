/*
 * Drives LoginScreenActivity against the test backend and covers password login for verified and
 * unverified accounts, the form's local checks, the sign-up and forgot-password links, Facebook
 * login for new and known accounts, and the messaging terms dialog. Accounts are created through
 * TestAccounts before a button is clicked. clickForStart returns the intent a click starts, and
 * clickForAlert returns the alert text a click shows.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForAlert;
import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenActivityTest {
    /**
     * Reads what the activity stored after login: the user, the user type and the token.
     */
    private IOUtils ioUtils;
    private LoginScreenActivity activity;

    /**
     * Each test gets a stored tenant and a freshly set-up login screen.
     */
    @Before
    public void setUp() {
        ioUtils = TestAccounts.withTenant();
        activity = Robolectric.buildActivity(LoginScreenActivity.class).setup().get();
    }

    /**
     * Clears the faked Facebook account, so one test's Facebook user does not carry into the next.
     */
    @After
    public void tearDown() {
        TestAccounts.forgetFacebook();
    }

    /**
     * signUpVerified creates a verified account named Kari; with the notification box checked, the
     * login should also send the opt-in.
     */
    @Test
    public void verifiedUserLandsOnHomeWithNotificationOptIn() throws Exception {
        String mobile = TestAccounts.newMobile();
        TestAccounts.signUpVerified(mobile, "secret1", "Kari");
        type(activity, R.id.edtUsername, mobile);
        type(activity, R.id.edtPassword, "secret1");
        ((CheckBox) activity.findViewById(R.id.chk_notification)).setChecked(true);
        Intent home = clickForStart(activity, R.id.btnLogin);

        // Home starts with NEW_TASK and CLEAR_TASK, so the login screen is not left on the back
        // stack; a password login stores an empty user type.
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("Kari", ioUtils.getUser().getFirst_name());
        assertEquals("", ioUtils.getUserType());
        assertFalse(TextUtils.isEmpty(ioUtils.getToken()));
        // the opt-in's reply handler logs what was sent
        TestBackend.waitFor(() -> ShadowLog.getLogsForTag("@@@@@@@@@@@").toString()
                .contains("{\"get_notifications\":\"true\"}"));
    }

    /**
     * The account is created with signUp but not verified; a wrong password gets an alert, and the
     * right one leads to ProfileLoginActivity instead of home.
     */
    @Test
    public void unverifiedUserGoesToProfileFormAndWrongPasswordIsRefused() throws Exception {
        String email = TestAccounts.newEmail();
        TestAccounts.signUp(email, "secret2");
        type(activity, R.id.edtUsername, email);
        type(activity, R.id.edtPassword, "secret3");
        assertEquals("Invalid credentials", clickForAlert(activity, R.id.btnLogin));

        type(activity, R.id.edtPassword, "secret2");
        assertEquals(ProfileLoginActivity.class.getName(),
                clickForStart(activity, R.id.btnLogin).getComponent().getClassName());
        assertEquals(email, ioUtils.getUser().getEmail());
    }

    /**
     * Each click stops at the first failing check, so the alerts follow the order of checks: empty
     * input, then 'kari@mail' failing the email check, seven digits failing the mobile check, a
     * missing password, and five characters being too short.
     */
    @Test
    public void formChecksComeBeforeTheServer() throws Exception {
        assertEquals("Please enter email / mobile number", clickForAlert(activity, R.id.btnLogin));
        type(activity, R.id.edtUsername, "kari@mail");
        assertEquals("Please enter valid email", clickForAlert(activity, R.id.btnLogin));
        type(activity, R.id.edtUsername, "9123456");
        assertEquals("Please enter valid mobile number", clickForAlert(activity, R.id.btnLogin));
        type(activity, R.id.edtUsername, "91234567");
        assertEquals("Please enter password", clickForAlert(activity, R.id.btnLogin));
        type(activity, R.id.edtPassword, "short");
        assertEquals("Please enter minimum 6 character password", clickForAlert(activity, R.id.btnLogin));

        // Sign-up is not gated by these checks: it forwards the typed '91234567' and the rejected
        // 'short' as the 'Username' and 'password' extras.
        Intent signUp = clickForStart(activity, R.id.btnSignUp);
        assertEquals(PreSignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("91234567", signUp.getStringExtra("Username"));
        assertEquals("short", signUp.getStringExtra("password"));
        assertEquals(ForgotPasswordActivity.class.getName(),
                clickForStart(activity, R.id.txtForgotPassword).getComponent().getClassName());
    }

    /**
     * facebookUser fakes a Facebook login for an email with no account; this leads to
     * SignUpScreenActivity and sets the static is_new_user and fromWhere fields.
     */
    @Test
    public void facebookNewAccountOpensProfileForm() throws Exception {
        String email = TestAccounts.newEmail();
        TestAccounts.facebookUser(email);
        Intent form = clickForStart(activity, R.id.btnFbLogin);

        assertEquals(SignUpScreenActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(IOUtils.is_new_user);
        assertEquals("facebook", IOUtils.fromWhere);
        assertEquals(email, ioUtils.getUser().getEmail());
    }

    /**
     * The account is first created through the backend's facebook_login call with an 'fb-'
     * provider key, so the later button login finds it, lands on home and stores the type
     * 'facebook'.
     */
    @Test
    public void facebookKnownAccountLandsOnHome() throws Exception {
        String email = TestAccounts.newEmail();
        JSONObject user = new JSONObject().put("provider_type", "facebook").put("provider_key", "fb-" + email)
                .put("email", email).put("first_name", "Ola");
        TestAccounts.post("facebook_login", new JSONObject().put("user", user));
        TestAccounts.facebookUser(email);
        Intent home = clickForStart(activity, R.id.btnFbLogin);

        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("facebook", ioUtils.getUserType());
        assertEquals("Ola", ioUtils.getUser().getFirst_name());
    }

    @Test
    public void readMoreShowsMessagingTerms() {
        TextView terms = activity.findViewById(R.id.txtTermsAndCondition);
        Spanned text = (Spanned) terms.getText();
        // The first ClickableSpan in the terms text opens an AlertDialog whose WebView loads the
        // messaging terms page; the cancel image then dismisses it.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView page = dialog.findViewById(R.id.webview_terms_conditions);
        assertEquals("https://www.townportal.example/messaging-terms-eng/", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.imgcancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
