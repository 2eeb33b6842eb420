/*
 * Launcher widget host view that wraps one WeatherView, picks its color mode from the launcher
 * settings and refreshes its colors whenever the wallpaper changes.
 */
package com.jallevia.widget.weather;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weather.widget.view.WeatherView;
import com.jallevia.launcher.LauncherKKWidgetHostView;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * 天气
 */
public class WeatherWidgetView extends LauncherKKWidgetHostView {

    private WeatherView weatherView;

    public WeatherWidgetView(Context context) {
        super(context, null);

        boolean isAuto = SettingData.getColorModeAuto(context);
        boolean isWeatherIcon = false;
        // The weather icon counts as enabled only if its setting is on and either the device runs
        // below Android O or read access to external storage is granted.
        if (SettingData.getWeatherIcon(context)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    || context.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { // 没有权限时不显示天气插件的小图标
                isWeatherIcon = true;
            }
        }
        boolean isNightMode = SettingData.getNightModeEnable(context);

        weatherView = new WeatherView(context);
        // Automatic coloring is applied only together with the weather icon, so turning either
        // setting off disables it.
        weatherView.setColorMode(isAuto && isWeatherIcon, isNightMode); // 让自动匹配颜色和天气图标绑定

        addView(weatherView);
    }

    @Override
    protected void onWallpaperChange() {
        if (weatherView != null) {
            weatherView.updateColors();
        }
    }

}
