/*
 * A Robolectric test that changes a signed-in user's telephone on the info screen and confirms the
 * change with a code. Saving with a new number must open the code screen. There, a resend, a wrong
 * code and then the right code are tried in that order. The right code must open the asker home
 * screen as a new, cleared task and leave the new number in the stored user.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static com.bradetia.TestAccounts.type;
import static com.bradetia.TestAccounts.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.Utils.IOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileOTPActivityTest {

    @Test
    public void changedTelephoneIsConfirmedWithTheCodeThenHome() throws Exception {
        String phone = TestAccounts.newMobile();
        String newPhone = TestAccounts.newMobile();
        TestAccounts.signIn(phone);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        type(info, R.id.edtFirstname, "Ola");
        type(info, R.id.edtLastname, "Hansen");
        type(info, R.id.edtPhone, newPhone);
        Intent toCode = clickForStart(info, R.id.btnSave);
        assertEquals(ProfileOTPActivity.class.getName(), toCode.getComponent().getClassName());

        ProfileOTPActivity activity = Robolectric.buildActivity(ProfileOTPActivity.class, toCode).setup().get();
        assertTrue(text(activity, R.id.txtOTPMsg).startsWith("We have sent you an SMS with a code to the number"));
        // the resend button shows after the 60 s countdown
        activity.findViewById(R.id.btnReSendOTP).performClick();
        waitForAlert("OTP Sent");
        // The code is read only after the resend alert has appeared, so it belongs to the new
        // number.
        String code = TestAccounts.lastCode(newPhone);
        // Types a code that surely differs from the real one: if the real code is "0000" it types
        // "1111", otherwise "0000". The confirm that follows must therefore fail.
        type(activity, R.id.edtOTP, code.equals("0000") ? "1111" : "0000");
        activity.findViewById(R.id.btnConfirm).performClick();
        waitForAlert("OTP is invalid");
        type(activity, R.id.edtOTP, code);

        Intent home = clickForStart(activity, R.id.btnConfirm);
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        // The flags are compared with plain equality, so no other flag may be set on the home
        // intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals(newPhone, new IOUtils(RuntimeEnvironment.getApplication()).getUser().getTelephone());
    }
}
