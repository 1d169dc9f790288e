/*
 * Checks connectivity through the system ConnectivityManager, reached from the given Context.
 */
package com.dormetix.UtilsClass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetChecking {

    /**
     * True when the active network is connected.
     */
    public boolean checkConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // No active network gives false, as does one still connecting.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
