// Stand-in for Google Play services location: a settings check's request (the check answers from the device
// alone, so it keeps nothing).
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        /** Kept only: the settings check does not look at the requests. */
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        /** Kept only: the stand-in shows no settings dialog. */
        public void setAlwaysShow(boolean alwaysShow) {
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
