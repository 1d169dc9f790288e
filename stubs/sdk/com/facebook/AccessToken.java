// Stand-in for the Facebook SDK: the signed-in account's token, carrying the account's profile for the me-request.
package com.facebook;

import org.json.JSONObject;

public final class AccessToken {
    final JSONObject profile;

    public AccessToken(JSONObject profile) {
        this.profile = profile;
    }
}
