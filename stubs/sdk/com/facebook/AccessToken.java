// Stand-in for the Facebook SDK: the signed-in account's token, carrying the account's profile for the me-request.
package com.facebook;

import org.json.JSONObject;

import java.util.ArrayList;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : new ArrayList<>(AccessTokenTracker.tracking)) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    @Override
    public String toString() {
        return "AccessToken{" + token + "}";
    }
}
