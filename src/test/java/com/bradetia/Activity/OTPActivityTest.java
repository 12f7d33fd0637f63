/*
 * Drives sign-up from the profile form through the code screen to interests, and separately the
 * cancel button, against TestBackend. setUp signs in a fresh mobile number and resets the static
 * fields fromWhere and is_new_user. Because they are static, they keep their values from earlier
 * tests unless reset. The main test reads the codes the backend sends and tries a wrong code, a
 * resend and then the right code. It finishes by checking the stored first name and the server's
 * is_verified flag.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForAlert;
import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;
import com.bradetia.Utils.IOUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OTPActivityTest {
    private IOUtils ioUtils;
    private String mobile;

    /** A user just signed up by mobile number, stored as PreSignUpActivity stores it. */
    @Before
    public void setUp() throws Exception {
        mobile = TestAccounts.newMobile();
        TestAccounts.signIn(mobile, "secret1");
        ioUtils = new IOUtils(RuntimeEnvironment.getApplication());
        IOUtils.fromWhere = "";
        IOUtils.is_new_user = false;
    }

    @Test
    public void profileFormThenSentCodeOpensInterests() throws Exception {
        SignUpScreenActivity form = Robolectric.buildActivity(SignUpScreenActivity.class).setup().get();
        type(form, R.id.edtFirstname, "Ada");
        type(form, R.id.edtLastname, "Berg");
        Intent intent = clickForStart(form, R.id.btnNext);
        assertEquals(OTPActivity.class.getName(), intent.getComponent().getClassName());

        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class, intent).setup().get();
        // The message must name the number the code went to, which is the mobile signed in by
        // setUp.
        assertTrue(((TextView) activity.findViewById(R.id.txtOTPMsg)).getText().toString()
                .startsWith("We have sent you an SMS with a code to the number-" + mobile));
        String code = TestAccounts.lastCode(mobile);
        // Picks a code that is sure to differ from the one sent: 0000, unless the sent code is
        // 0000, in which case 1111.
        type(activity, R.id.edtOTP, code.equals("0000") ? "1111" : "0000");
        assertEquals("OTP is invalid", clickForAlert(activity, R.id.btnConfirm));

        // Comparing the outbox size before and after the resend shows that a new SMS was really
        // queued, beyond the alert text.
        int sent = TestAccounts.outboxSize();
        assertEquals("OTP Sent", clickForAlert(activity, R.id.btnReSendOTP));
        assertNotEquals(sent, TestAccounts.outboxSize());
        // lastCode now returns the resent code, and that code must be accepted.
        type(activity, R.id.edtOTP, TestAccounts.lastCode(mobile));
        assertEquals(InterestActivity.class.getName(),
                clickForStart(activity, R.id.btnConfirm).getComponent().getClassName());
        assertEquals("Ada", ioUtils.getUser().getFirst_name());
        // Logging in again shows the server itself recorded the number as verified.
        assertTrue(TestAccounts.logIn(mobile, "secret1").getJSONObject("response").getBoolean("is_verified"));
    }

    @Test
    public void cancelReturnsToLogIn() throws Exception {
        // Built with no extras at all. Cancel must still reach login, with NEW_TASK and
        // CLEAR_TASK, which drop the earlier sign-up screens from the task.
        OTPActivity activity = Robolectric.buildActivity(OTPActivity.class).setup().get();
        Intent login = clickForStart(activity, R.id.btnCancel);

        assertEquals(LoginScreenActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(activity.isFinishing());
    }
}
