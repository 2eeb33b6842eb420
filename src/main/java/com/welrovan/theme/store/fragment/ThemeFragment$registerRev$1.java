package com.welrovan.theme.store.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Refreshes the theme feed whenever a theme is installed or uninstalled; the fragment registers it
 * for both actions and unregisters it in onDestroy.
 */
public final class ThemeFragment$registerRev$1 extends BroadcastReceiver {
    final ThemeFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme")
                || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            this.fragment.getThemeFeedView().update();
        }
    }

    ThemeFragment$registerRev$1(ThemeFragment fragment) {
        this.fragment = fragment;
    }
}
