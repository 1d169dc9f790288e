// Stand-in for the Facebook SDK: told when the signed-in account changes, while it tracks.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    static final List<AccessTokenTracker> tracking = new ArrayList<>();

    public AccessTokenTracker() {
        startTracking();
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!tracking.contains(this)) tracking.add(this);
    }

    public void stopTracking() {
        tracking.remove(this);
    }
}
