// Stand-in for the Facebook SDK: set-up entry point (nothing to set up without the service).
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void fullyInitialize() {
        // The stand-in keeps its state in memory and needs no app id or network.
    }
}
