// Stand-in for the Facebook SDK's LoginManager (sign-in service, not rebuilt): it signs in the account that system properties name.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The account a login signs in is read, at each login, from the system properties
 * {@code facebook.id} (required: without it the login is cancelled), {@code facebook.email},
 * {@code facebook.first_name}, {@code facebook.last_name} and {@code facebook.name} (by default
 * the first and last names). A login answers on the main thread, to the callback registered last:
 * onSuccess, then the account becomes the current Profile; or onCancel.
 */
public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }

    public void logInWithReadPermissions(Activity activity, final Collection<String> permissions) {
        final String id = System.getProperty("facebook.id", "");
        final String firstName = System.getProperty("facebook.first_name", "");
        final String lastName = System.getProperty("facebook.last_name", "");
        final String name = System.getProperty("facebook.name", (firstName + " " + lastName).trim());
        final String email = System.getProperty("facebook.email", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (id.isEmpty()) {
                    callback.onCancel();
                    return;
                }
                JSONObject account = new JSONObject();
                try {
                    account.put("id", id).put("name", name).put("first_name", firstName).put("last_name", lastName);
                    if (!email.isEmpty()) {
                        account.put("email", email);
                    }
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                    return;
                }
                callback.onSuccess(new LoginResult(new AccessToken(account, permissions)));
                Profile.setCurrentProfile(new Profile(id, firstName, lastName));
            }
        });
    }
}
