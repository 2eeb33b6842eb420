/*
 * Reloads a theme category screen whenever the installed or uninstalled theme broadcast arrives.
 * The refreshCategory call is wrapped with the activity's refreshing flag set to true and then
 * back to false.
 */
package com.welrovan.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class ThemeCategoryChangeReceiver extends BroadcastReceiver {
    final ThemeEachCategoryActivity activity;

    ThemeCategoryChangeReceiver(ThemeEachCategoryActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        intent.getDataString();
        String action = intent.getAction();
        if(TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
            // The flag drops back to false only if refreshCategory returns normally.
            this.activity.refreshing = true;
            activity.refreshCategory();
            this.activity.refreshing = false;
        }

    }
}
