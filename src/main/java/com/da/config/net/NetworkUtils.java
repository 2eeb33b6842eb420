package com.da.config.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ads.config.AdManager;

public class NetworkUtils {
    /** Whether the device has a connected network; false before the ad registry has a context. */
    public static boolean isConnected() {
        // Uses the context that AdManager.getInstance stores, since callers pass none.
        Context context = AdManager.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the info is null, which counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
