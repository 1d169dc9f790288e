// Stand-in for the Facebook login SDK: sign-out (the stand-in keeps no signed-in account to forget).
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        // Each sign-in's token goes only to its callback, so there is nothing to forget.
    }
}
