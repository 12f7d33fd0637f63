// Stand-in for the Facebook SDK's CallbackManager: the handle a login callback is registered under.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /**
     * The stand-in hands the login outcome to the registered callback itself, so no activity
     * result ever carries one: this answers false (not handled).
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
