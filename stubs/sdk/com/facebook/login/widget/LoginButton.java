// Stand-in for the Facebook login SDK's sign-in button: a click signs in the account named by the JVM system
// properties facebook.account.id, .email, .first_name, .last_name and .gender (read at the click).
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoginButton extends Button {
    private OnClickListener externalListener;
    private FacebookCallback<LoginResult> callback;
    private List<String> permissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The app's own listener runs first, then the sign-in.
        super.setOnClickListener(v -> {
            if (externalListener != null) externalListener.onClick(v);
            signIn();
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        externalListener = listener;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * The callbackManager is ignored here; the SDK instead delivers the result through the
     * manager's onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void signIn() {
        String id = System.getProperty("facebook.account.id");
        if (id == null || id.isEmpty()) {
            if (callback != null) callback.onError(new FacebookException("no account"));
            return;
        }
        String first = System.getProperty("facebook.account.first_name", "");
        String last = System.getProperty("facebook.account.last_name", "");
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("id", id);
        profile.put("name", (first + " " + last).trim());
        profile.put("first_name", first);
        profile.put("last_name", last);
        String email = System.getProperty("facebook.account.email");
        if (email != null && permissions.contains("email")) profile.put("email", email);
        String gender = System.getProperty("facebook.account.gender");
        if (gender != null) profile.put("gender", gender);
        AccessToken token = new AccessToken(new JSONObject(profile));
        if (callback != null) callback.onSuccess(new LoginResult(token));
    }
}
