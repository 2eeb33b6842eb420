/*
 * Records the user as prime through KKStoreTabHostActivity.savePrimeUser when the prime-theme
 * unlock broadcast arrives. Any other action is ignored.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeDownloadReceiver extends BroadcastReceiver {
    final ThemeDownloadActivity activity;

    ThemeDownloadReceiver(ThemeDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is prefixed with this app's package name, so only the app-scoped form
        // matches.
        if(TextUtils.equals(intent.getAction(), activity.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION")) {
            KKStoreTabHostActivity.savePrimeUser(context);
        }

    }
}
