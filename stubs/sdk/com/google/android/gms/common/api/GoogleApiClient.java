// Stand-in for Google Play services: the client the location settings check runs through (holds the context).
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        // Nothing to connect to: the stand-in answers from the device's own LocationManager.
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
