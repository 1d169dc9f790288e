// Stand-in for Google Play services location: what a location request asks for.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 1;

    private int priority;
    private long interval, fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setInterval(long millis) {
        interval = millis;
    }

    public void setFastestInterval(long millis) {
        fastestInterval = millis;
    }
}
