package com.bradetia.Utils;

import android.util.Patterns;

/** Checks of what the user typed as an e-mail address or a mobile number. */
public class ValidationUtils {

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A mobile number has 8 digits. */
    public static boolean isValidMobile(String mobile) {
        return mobile != null && mobile.trim().matches("\\d{8}");
    }
}
