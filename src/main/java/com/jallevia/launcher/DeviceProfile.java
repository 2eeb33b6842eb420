package com.jallevia.launcher;

import android.content.Context;
import android.util.DisplayMetrics;

import com.jallevia.launcher.setting.data.SettingData;

/**
 * Sizes of the home screen: the workspace grid (4 columns by 5 rows), the margin at the screen
 * edges and the width available.
 */
public class DeviceProfile {
    // Floats, as the settings screen casts them to int for display.
    public float numRows = 5;
    public float numColumns = 4;
    // The drawer grid in portrait and in landscape, the folder grid and the dock, at the defaults
    // the settings screen starts its pickers from.
    public int allAppsPortraitGridNumRows = 5;
    public int allAppsPortraitGridNumCols = 4;
    public int allAppsLandscapeGridNumRows = 3;
    public int allAppsLandscapeGridNumCols = 6;
    public int folderNumRows = 3;
    public int folderNumColumns = 3;
    public int numHotseatIcons = 5;
    public boolean isLandscape;
    public int edgeMarginPx;
    public int availableWidthPx;

    DeviceProfile(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 8dp: for example 16px at density 2.
        edgeMarginPx = Utilities.pxFromDp(8, dm);
        // Width and orientation are read once, here; the profile does not follow later rotation.
        availableWidthPx = dm.widthPixels;
        isLandscape = context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // the grids the settings picked, read at each start
        numRows = com.jallevia.launcher.setting.data.SettingData.getDesktopGridRow(context);
        numColumns = com.jallevia.launcher.setting.data.SettingData.getDesktopGridColumn(context);
        // The field initializers run first, so each drawer default above serves as the fallback
        // when no grid was set.
        allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(context, allAppsPortraitGridNumRows);
        allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(context, allAppsPortraitGridNumCols);
        allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(context, allAppsLandscapeGridNumRows);
        allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(context, allAppsLandscapeGridNumCols);
    }
}
