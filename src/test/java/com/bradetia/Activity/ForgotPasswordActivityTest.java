/*
 * Walks the password-reset flow across its three screens on Robolectric. The username screen hands
 * the address on in its Intent, the code screen checks a one-time code, and the update screen sets
 * the new password and opens Home signed in. The test then checks the stored session, the backend
 * logins with the old and new passwords, and that the reset cannot be replayed. A second test
 * covers what the first screen refuses.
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

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.Utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    private IOUtils ioUtils;
    private ForgotPasswordActivity activity;

    @Before
    public void setUp() {
        // Kept so the test can read the user and token stored on the device once the reset has
        // signed the user in.
        ioUtils = TestAccounts.withTenant();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    @Test
    public void resetCodeAndNewPasswordOpenHomeSignedIn() throws Exception {
        String email = TestAccounts.newEmail();
        TestAccounts.signUp(email, "oldpass1");
        type(activity, R.id.edtUsername, email);
        Intent intent = clickForStart(activity, R.id.btnNext);
        assertEquals(email, intent.getStringExtra("Username"));

        ForgotPasswordOTPActivity codeScreen = Robolectric.buildActivity(ForgotPasswordOTPActivity.class, intent).setup().get();
        String code = TestAccounts.lastCode(email);
        // Types a code that cannot be right: if the real code is 0000 it types 1111, otherwise
        // 0000, so the first confirm must fail.
        type(codeScreen, R.id.edtOTP, code.equals("0000") ? "1111" : "0000");
        assertEquals("OTP is invalid", clickForAlert(codeScreen, R.id.btnConfirm));
        assertEquals("OTP Sent", clickForAlert(codeScreen, R.id.btnReSendOTP));
        // Reads the code again because the resend may have replaced the one fetched before it.
        type(codeScreen, R.id.edtOTP, TestAccounts.lastCode(email));
        intent = clickForStart(codeScreen, R.id.btnConfirm);
        assertEquals(UpdatePasswordActivity.class.getName(), intent.getComponent().getClassName());

        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        type(update, R.id.edtPassword, "newpass1");
        type(update, R.id.edtConfirmPassword, "newpass2");
        assertEquals("Confirm password & password not matched", clickForAlert(update, R.id.btnUpdatePassword));
        type(update, R.id.edtConfirmPassword, "newpass1");
        Intent home = clickForStart(update, R.id.btnUpdatePassword);
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertEquals("ForgotPassword", home.getStringExtra("actclassname"));
        // Home must start as a new task with the back stack cleared, so Back cannot lead to the
        // reset screens.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(email, ioUtils.getUser().getEmail());
        assertFalse(TextUtils.isEmpty(ioUtils.getToken()));
        // After the reset the backend must refuse the old password and accept the new one.
        assertFalse(TestAccounts.logIn(email, "oldpass1").getBoolean("status"));
        assertTrue(TestAccounts.logIn(email, "newpass1").getBoolean("status"));

        // Replays the code screen's Intent once its reset token is spent, so the update is refused
        // even with matching passwords.
        UpdatePasswordActivity again = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        type(again, R.id.edtPassword, "newpass3");
        type(again, R.id.edtConfirmPassword, "newpass3");
        assertEquals("Invalid token. Please request a new one", clickForAlert(again, R.id.btnUpdatePassword));
    }

    @Test
    public void unknownOrMistypedLoginIsRefused() throws Exception {
        type(activity, R.id.edtUsername, TestAccounts.newEmail());
        // An address with no account is refused as unknown, while a malformed address and a short
        // digit string each get their own format message.
        assertEquals("User does not exists", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtUsername, "kari@mail");
        assertEquals("Please enter valid email", clickForAlert(activity, R.id.btnNext));
        type(activity, R.id.edtUsername, "9123");
        assertEquals("Please enter valid mobile number", clickForAlert(activity, R.id.btnNext));
    }
}
