/*
 * Follows a signed-in user from My Info to Change Password and walks through each validation
 * message in the order the screen checks them. The last step logs in on the backend with both
 * passwords to show that the change took effect there. The account is new each run, so the old
 * password is always known.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForAlert;
import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bradetia.R;
import com.bradetia.TestAccounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Test
    public void signedInUserChangesPasswordFromMyInfo() throws Exception {
        String email = TestAccounts.newEmail();
        TestAccounts.signIn(email, "oldpass1");
        MyInfoActivity myInfo = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The Change Password screen is built from the very intent My Info started, so whatever
        // extras it carries reach the screen.
        Intent intent = clickForStart(myInfo, R.id.txtChangePassword);
        assertEquals(ChangePasswordActivity.class.getName(), intent.getComponent().getClassName());

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // With every field empty, the first check reached is the missing current password.
        assertEquals("Please enter current password", clickForAlert(activity, R.id.btnChangePassword));
        type(activity, R.id.edtCurrentPassword, "wrongpass");
        type(activity, R.id.edtPassword, "newpass1");
        // A current and a new password are given but the confirmation is not, so the confirmation
        // check follows the current password check.
        assertEquals("Please enter confirm password", clickForAlert(activity, R.id.btnChangePassword));
        type(activity, R.id.edtConfirmPassword, "newpass1");
        // Every field is filled and new matches confirm, so only the wrong current password is
        // left to fail; the backend check runs last.
        assertEquals("Please enter valid current password", clickForAlert(activity, R.id.btnChangePassword));
        type(activity, R.id.edtCurrentPassword, "oldpass1");
        assertEquals("Successfully changed password", clickForAlert(activity, R.id.btnChangePassword));
        // On success the new password field is cleared.
        assertEquals("", ((TextView) activity.findViewById(R.id.edtPassword)).getText().toString());
        // The old password must now fail and the new one succeed on the backend.
        assertFalse(TestAccounts.logIn(email, "oldpass1").getBoolean("status"));
        assertTrue(TestAccounts.logIn(email, "newpass1").getBoolean("status"));
    }
}
