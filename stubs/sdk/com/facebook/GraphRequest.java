// Stand-in for the Facebook SDK: the "me" request, answered from the signed-in account's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers the fields asked in "fields" on the main looper. */
    public void executeAsync() {
        // Unlike the SDK, nothing goes over the network: the reply is built from the token's
        // profile and posted to the main looper.
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer(), new GraphResponse()));
    }

    private JSONObject answer() {
        String fields = parameters.getString("fields");
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                if (token.profile.has(field.trim())) object.put(field.trim(), token.profile.get(field.trim()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
