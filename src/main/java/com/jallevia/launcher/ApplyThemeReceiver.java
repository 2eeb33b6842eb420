package com.jallevia.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Receives "<pkg>.ACTION_APPLY_THEME", which the theme store sends to this package: the theme
 * becomes the one in the settings, the icons are drawn from it, and the home screen reloads.
 */
public class ApplyThemeReceiver extends BroadcastReceiver {

    private final LauncherModel model;
    private final IconCache iconCache;

    public ApplyThemeReceiver(LauncherModel model, IconCache iconCache) {
        this.model = model;
        this.iconCache = iconCache;
    }

    public static IntentFilter getFilter(Context context) {
        // The action carries this package's name, so broadcasts meant for another package's copy
        // don't match.
        return new IntentFilter(context.getPackageName() + ".ACTION_APPLY_THEME");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("EXTRA_THEME_NAME");
        // Both settings are written before the icon cache and the loader run, so the reload reads
        // the new theme. A missing extra is stored as null.
        SettingData.setThemePackageName(context, intent.getStringExtra("EXTRA_THEME_PKG"));
        SettingData.setThemeAppName(context, name);
        iconCache.setTheme(name);
        // The icons are redrawn only after the theme is set.
        model.startLoader();
    }
}
