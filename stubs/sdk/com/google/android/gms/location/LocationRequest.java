// Stand-in for Google Play services location: a location request (the settings check does not look at it).
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 1;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Kept only: the settings check does not look at the request. */
    public void setPriority(int priority) {
    }

    /** Kept only: the settings check does not look at the request. */
    public void setInterval(long millis) {
    }

    /** Kept only: the settings check does not look at the request. */
    public void setFastestInterval(long millis) {
    }
}
