// Stand-in for Google Play services location: the settings check answers from the device's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class LocationServices {
    public static final Object API = "LocationServices.API";
    public static final Settings SettingsApi = new Settings();

    private LocationServices() {
    }

    public static final class Settings {
        /** SUCCESS when both the GPS and the network providers are on, else RESOLUTION_REQUIRED. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                                                                           LocationSettingsRequest request) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            boolean on = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return new PendingResult<>(new LocationSettingsResult(new Status(
                    on ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.RESOLUTION_REQUIRED)));
        }
    }
}
