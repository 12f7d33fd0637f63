/*
 * Turns a message key into an alert dialog. Each known key in the if/else chain maps to a fixed
 * English label, which is passed with the language in device_language to IOUtils.setLabels, and
 * the result is shown through IOUtils.alertMessegeDialog. A non-empty key that matches none of
 * them is looked up as an Android string resource of the same name. Anything else ends in a
 * generic error text. Every non-null key leads to exactly one dialog call.
 */
package com.bradetia.Utils;

import android.content.Context;
import android.text.TextUtils;

public class Messages {
    /**
     * Evaluated once, when the class is first initialized, so a language selected later reaches
     * these labels only if this public static field is reassigned.
     */
    public static String device_language = IOUtils.getShrSelectLanguage();

    /**
     * msg must not be null, because the first equals call would throw NullPointerException before
     * the empty check near the end is reached. Keys are compared case-sensitively and in order;
     * since all keys are distinct, at most one branch matches.
     */
    public void show(Context ct, String msg) {

        if (msg.equals("sign_up_success")) {
            // A known key's English text is not shown as written: it is passed to setLabels
            // together with device_language, and the returned value goes into the dialog.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Successfully signed up", device_language));
        } else if (msg.equals("validate_shop_code_invalid_shop_code")) {
            // Result of a shop code check; the related validate_shop_code_list_fail key is handled
            // near the end of the chain.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid shop code", device_language));
        } else if (msg.equals("trail_not_found")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "No records found", device_language));
        } else if (msg.equals("sign_up_telephone_invalid_length")) {
            // The length failure and the general telephone failure produce the same label, so the
            // dialog does not tell the user which check failed.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "This telephone is invalid", device_language));
        } else if (msg.equals("sign_up_telephone_invalid")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "This telephone is invalid", device_language));
        } else if (msg.equals("sign_up_telephone_already_register")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "This telephone is already registered", device_language));
        } else if (msg.equals("sign_up_email_invalid")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "This email is invalid", device_language));
        } else if (msg.equals("sign_up_email_already_register")) {
            // This label names both email and mobile number, although the key is the email
            // variant; the telephone variant just above has its own text.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "This email / mobile number is already registered", device_language));
        } else if (msg.equals("get_city_success")) {
            // Success keys such as this one, user_interests_list_success and
            // check_user_exists_success still open a dialog with the label Success.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Success", device_language));
        } else if (msg.equals("get_city_record_not_found")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "City not found", device_language));
        } else if (msg.equals("get_city_api_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error whille retrieving city", device_language));
        } else if (msg.equals("sign_in_invalid_credentials")) {
            // Sign-in failures are split into wrong credentials and a blank username or password.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid credentials", device_language));
        } else if (msg.equals("sign_in_incomplete_credentials")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Username or password is blank", device_language));
        } else if (msg.equals("user_detail_otp_send_error")) {
            // Sent when user details were stored but the OTP step failed, so the label reports
            // both outcomes.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "User detail is saved, but error while sending OTP", device_language));
        } else if (msg.equals("send_otp_email_or_telephone_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Email or telephone is blank while sending OTP", device_language));
        } else if (msg.equals("send_otp_via_sms_success")) {
            // OTP delivery keys are split by channel: sms and email each have a success and an
            // error text, while send_otp_error and send_otp_success further down carry no channel.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP sent through sms successfully", device_language));
        } else if (msg.equals("send_otp_via_sms_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while sending OTP through sms", device_language));
        } else if (msg.equals("send_otp_via_email_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP sent through email successfully", device_language));
        } else if (msg.equals("send_otp_via_email_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while sending OTP through email", device_language));
        } else if (msg.equals("resend_otp_api_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while sending OTP", device_language));
        } else if (msg.equals("confirm_otp_invalid")) {
            // confirm_otp_invalid concerns the code itself; confirm_otp_invalid_input, further
            // down, concerns the email or telephone given with it.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP is invalid", device_language));
        } else if (msg.equals("confirm_otp_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP is confirmed successfully", device_language));
        } else if (msg.equals("user_detail_first_name_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Firstname is blank", device_language));
        } else if (msg.equals("user_detail_last_name_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Lastname is blank", device_language));
        } else if (msg.equals("not_authorized")) {
            // Shown for any not_authorized key, whichever request produced it.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Unauthorized access, Please sign in", device_language));
        } else if (msg.equals("user_interests_list_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Success", device_language));
        } else if (msg.equals("update_password_success")) {
            // The update_password keys cover success, mismatched confirmation, blank password and
            // unknown user; update_password_invalid_token is handled further down.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Successfully updated password", device_language));
        } else if (msg.equals("update_password_confirm_password_dont_match")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Password does not match to confirm password", device_language));
        } else if (msg.equals("update_password_blank_password")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Password can't be blank", device_language));
        } else if (msg.equals("update_password_user_not_found")) {
            // update_password_user_not_found and reset_password_user_not_found share this label.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "User does not exists", device_language));
        } else if (msg.equals("confirm_otp_invalid_input")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please provide valid email or telephon", device_language));
        } else if (msg.equals("reset_password_user_not_found")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "User does not exists", device_language));
        } else if (msg.equals("reset_password_invalid_input")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please provide valid email or telephone", device_language));
        } else if (msg.equals("reset_password_otp_send_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while sending OTP to reset password", device_language));
        } else if (msg.equals("login_via_facebook_email_already_register")) {
            // Facebook login keys cover an email that is already registered and a missing email.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Email already registered", device_language));
        } else if (msg.equals("login_via_facebook_email_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Blank email", device_language));
        } else if (msg.equals("send_otp_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP sent error", device_language));
        } else if (msg.equals("send_otp_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "OTP send success", device_language));
        } else if (msg.equals("change_password_invalid_new_password")) {
            // The change_password keys distinguish an invalid new password, an invalid current
            // password, a general error and success.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please enter valid new password", device_language));
        } else if (msg.equals("change_password_invalid_current_password")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please enter valid current password", device_language));
        } else if (msg.equals("change_password_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while updating password", device_language));
        } else if (msg.equals("change_password_provide_current_password")) {
            // change_password_provide_current_password shows the same label as
            // change_password_error, not a prompt for the current password.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error while updating password", device_language));
        } else if (msg.equals("change_password_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Successfully changed password", device_language));
        } else if (msg.equals("update_password_invalid_token")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid token. Please request a new one", device_language));
        } else if (msg.equals("sign_up_invalid_password")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid password", device_language));
        } else if (msg.equals("check_user_exists_email_already_register")) {
            // Sign-in by email is suggested here because the account already exists under that
            // email.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "User is already registered using email. Please sign in via email", device_language));
        } else if (msg.equals("check_user_exists_required_fields_missing")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Required fields are missing", device_language));
        } else if (msg.equals("check_user_exists_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Success", device_language));
        } else if (msg.equals("mark_as_favourite_success")) {
            // Favourite keys cover adding, adding a shop that is already a favourite, and missing
            // shop ids for both adding and removing.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Successfully marked as favourite", device_language));
        } else if (msg.equals("mark_as_favourite_already_marked")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Already marked as favourite", device_language));
        } else if (msg.equals("mark_as_favourite_shop_id_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please select shop to mark as favourite", device_language));
        } else if (msg.equals("remove_favourite_success")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Successfully removed from favourite", device_language));
        } else if (msg.equals("remove_favourite_shop_id_blank")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Please select shop to remove from favourite", device_language));
        } else if (msg.equals("update_profile_email_already_register")) {
            // update_profile keys report conflicts, blank values and invalid formats separately
            // for email and telephone.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Email ID already in use", device_language));
        } else if (msg.equals("update_profile_blank_email")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Email can not be blank", device_language));
        } else if (msg.equals("update_profile_telephone_already_register")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Telephone number already in use", device_language));
        } else if (msg.equals("update_profile_blank_telephone")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Telephone can not be blank", device_language));
        } else if (msg.equals("update_profile_new_telephone_invalid_length")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid telephone number", device_language));
        } else if (msg.equals("update_profile_new_email_invalid")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Invalid email", device_language));
        } else if (msg.equals("update_profile_cant_update_telephone_and_email_at_a_time")) {
            // Sent when one profile update tried to change email and telephone together.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Can not update email and telephone at a time", device_language));
        } else if (msg.equals("update_profile_error")) {
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Error updating profile", device_language));
        } else if (msg.equals("validate_shop_code_list_fail")) {
            // Shown when validating shop codes returns no activated cards.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "No Activated Cards", device_language));
        } else if (msg.equals("redeem_point_fail")) {
            // Last fixed key; any later non-empty key falls through to the resource lookup below.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Not Sufficient Points", device_language));
        } else if (!TextUtils.isEmpty(msg)) {
            // Fall back to a string resource named after the message key
            String packageName = ct.getPackageName();
            // getIdentifier returns 0 when the app package has no string resource with exactly
            // this name, which selects the generic message below; for example, a key foo_bar
            // resolves only if a string resource named foo_bar exists.
            int stringResourceId = ct.getResources().getIdentifier(msg, "string", packageName);

            if (stringResourceId != 0) {
                // Resource text is shown as the Android resource system resolves it for the
                // current configuration, without going through setLabels or device_language.
                IOUtils.alertMessegeDialog(ct, ct.getString(stringResourceId));
            } else {
                // Reached for a non-empty key that matches no branch and no string resource.
                IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Opps! Something went wrong.", device_language));
            }
        } else {
            // Reached only for an empty msg, since null throws earlier and every non-empty key is
            // handled above.
            IOUtils.alertMessegeDialog(ct, IOUtils.setLabels(ct, "Opps! Something went wrong.", device_language));
        }
    }
}
