// Stand-in for the Facebook SDK's AccessToken: it names the signed-in account and the permissions granted to it.
package com.facebook;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    final JSONObject account;
    final Set<String> permissions;

    /** account: the account's fields (id, name, email, first_name, last_name) as the Graph API names them. */
    public AccessToken(JSONObject account, Collection<String> permissions) {
        this.account = account;
        this.permissions = new HashSet<>(permissions);
    }
}
