/*
 * Drives MyInfoActivity, the profile form, against stored users and the test backend. The tests
 * cover how a stored profile fills the fields, which fields lock for a Facebook user, saving with
 * a picked date and gender, the local checks, the server's refusals, and the city lookup from a
 * postal code. Each test stores or signs in a user before open builds the screen, because the
 * fields are filled when the screen is created.
 */
package com.bradetia.Activity;

import static com.bradetia.TestAccounts.clickForStart;
import static com.bradetia.TestAccounts.text;
import static com.bradetia.TestAccounts.type;
import static com.bradetia.TestAccounts.waitForAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.bradetia.TestAccounts;
import com.bradetia.R;
import com.bradetia.TestBackend;
import com.bradetia.Utils.IOUtils;
import com.bradetia.pojo.UserDetailsData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    /**
     * setup runs create, start and resume, so the form shows whatever user and user type were
     * stored before the call.
     */
    private static MyInfoActivity open() {
        return Robolectric.buildActivity(MyInfoActivity.class).setup().get();
    }

    /**
     * Gender '1' checks male, and the birth date string shows as stored; with user type '' the
     * password link shows and the phone field takes focus.
     */
    @Test
    public void showsStoredUserAndLocksFacebookContact() {
        IOUtils ioUtils = TestAccounts.withTenant();
        ioUtils.setUser(new Gson().fromJson("{first_name:'Kari',last_name:'Nordmann',email:'kari@mail.example',telephone:'91234567',"
                + "address:'Storgata 3',postcode:'3256',city:'Fjordby',gender:'1',encrypted_date_of_birth:'1/5/1990'}", UserDetailsData.class));
        ioUtils.setUserType("");
        MyInfoActivity activity = open();

        assertEquals("91234567", text(activity, R.id.edtPhone));
        assertEquals("kari@mail.example", text(activity, R.id.edtEmail));
        assertEquals("Kari Nordmann", text(activity, R.id.edtFirstname) + " " + text(activity, R.id.edtLastname));
        assertEquals("Storgata 3, 3256 Fjordby", text(activity, R.id.edtAddress) + ", " + text(activity, R.id.edtPostal) + " " + text(activity, R.id.edtCity));
        assertEquals("1/5/1990", text(activity, R.id.btnDOB));
        assertTrue(((RadioButton) activity.findViewById(R.id.male)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtChangePassword).getVisibility());
        assertTrue(activity.findViewById(R.id.edtPhone).isFocusable());

        // The type is read when a screen is created, so only the second screen sees 'facebook':
        // its password link hides, and phone and email stop taking focus.
        ioUtils.setUserType("facebook");
        MyInfoActivity facebook = open();
        assertEquals(View.GONE, facebook.findViewById(R.id.txtChangePassword).getVisibility());
        assertFalse(facebook.findViewById(R.id.edtPhone).isFocusable());
        assertFalse(facebook.findViewById(R.id.edtEmail).isFocusable());
    }

    @Test
    public void saveStoresBirthDateAndGenderThenGoesHome() throws Exception {
        String phone = TestAccounts.newMobile();
        TestAccounts.signIn(phone);
        MyInfoActivity activity = open();
        assertEquals(phone, text(activity, R.id.edtPhone));
        // The freshly signed-in account shows female selected, so the male click below is a real
        // change.
        assertTrue(((RadioButton) activity.findViewById(R.id.female)).isChecked());

        type(activity, R.id.edtFirstname, "Ola");
        type(activity, R.id.edtLastname, "Hansen");
        activity.findViewById(R.id.btnDOB).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so updateDate(1990, 0, 5) is 5 January and the button
        // shows '5/1/1990' as day/month/year; idling the main looper runs any work still queued
        // from the dialog button before the text is read.
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/1/1990", text(activity, R.id.btnDOB));
        activity.findViewById(R.id.male).performClick();

        Intent home = clickForStart(activity, R.id.btnSave);
        assertEquals(HomePageActivity_Asker.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // A new IOUtils reads the saved user back from storage; male is saved as gender '1', which
        // gives 'Ola Hansen 5/1/1990 1'.
        UserDetailsData stored = new IOUtils(RuntimeEnvironment.getApplication()).getUser();
        assertEquals("Ola Hansen 5/1/1990 1", stored.getFirst_name() + " " + stored.getLast_name() + " "
                + stored.getEncrypted_date_of_birth() + " " + stored.getGender());
    }

    /**
     * An empty user makes the checks fail one at a time, in the order contact, mobile length,
     * email format, first name and last name, and the form never starts another screen.
     */
    @Test
    public void formChecksStopTheSave() throws Exception {
        IOUtils ioUtils = TestAccounts.withTenant();
        ioUtils.setUser(new UserDetailsData());
        MyInfoActivity activity = open();
        View save = activity.findViewById(R.id.btnSave);

        save.performClick();
        waitForAlert("Please enter email / mobile number");
        // '1234567' has seven digits and gets the mobile alert; clearing the phone afterwards
        // moves the check to the email field.
        type(activity, R.id.edtPhone, "1234567");
        save.performClick();
        waitForAlert("Enter Mobile Number");
        type(activity, R.id.edtPhone, "");
        type(activity, R.id.edtEmail, "kari@mail");
        save.performClick();
        waitForAlert("Please enter valid email");
        type(activity, R.id.edtEmail, "kari@mail.example");
        save.performClick();
        waitForAlert("Please enter first name");
        type(activity, R.id.edtFirstname, "Kari");
        save.performClick();
        waitForAlert("Please enter last name");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * The second signIn becomes the current user, so the first number belongs to another account;
     * the server refuses it, and it also refuses a new phone and a new email changed together.
     */
    @Test
    public void serverRefusesTakenTelephoneAndBothContactsAtOnce() throws Exception {
        String taken = TestAccounts.newMobile();
        TestAccounts.signIn(taken);
        TestAccounts.signIn(TestAccounts.newMobile());
        MyInfoActivity activity = open();
        type(activity, R.id.edtFirstname, "Ola");
        type(activity, R.id.edtLastname, "Hansen");

        type(activity, R.id.edtPhone, taken);
        activity.findViewById(R.id.btnSave).performClick();
        waitForAlert("Telephone number already in use");
        type(activity, R.id.edtPhone, TestAccounts.newMobile());
        type(activity, R.id.edtEmail, TestAccounts.newEmail());
        activity.findViewById(R.id.btnSave).performClick();
        waitForAlert("Can not update email and telephone at a time");
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Clicking the postal field looks up the city: 3290 fills in Stavern, while 9999 only shows
     * and closes a progress dialog and leaves the city as it was.
     */
    @Test
    public void postalCodeFillsCity() throws Exception {
        TestAccounts.signIn(TestAccounts.newMobile());
        MyInfoActivity activity = open();

        type(activity, R.id.edtPostal, "3290");
        activity.findViewById(R.id.edtPostal).performClick();
        TestBackend.waitFor(() -> text(activity, R.id.edtCity).equals("Stavern"));
        type(activity, R.id.edtPostal, "9999");
        activity.findViewById(R.id.edtPostal).performClick();
        // The dialog is captured right after the click, so the wait ends when that lookup
        // finishes.
        final Dialog spinner = ShadowDialog.getLatestDialog();
        TestBackend.waitFor(() -> !spinner.isShowing());
        assertEquals("Stavern", text(activity, R.id.edtCity));
    }

    /**
     * With no date picked, the saved user holds an empty date-of-birth string.
     */
    @Test
    public void saveWithoutBirthDateSendsNoDate() throws Exception {
        TestAccounts.signIn(TestAccounts.newMobile());
        MyInfoActivity activity = open();
        type(activity, R.id.edtFirstname, "Ola");
        type(activity, R.id.edtLastname, "Hansen");
        clickForStart(activity, R.id.btnSave);
        assertEquals("", new IOUtils(RuntimeEnvironment.getApplication()).getUser().getEncrypted_date_of_birth());
    }
}
