// Stand-in for the Facebook SDK: a watcher of the signed-in account; the stand-in never reports a change to it.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);
}
