package com.jallevia.launcher.setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.hideapps.App;

import java.util.ArrayList;

/**
 * The launcher settings, read and written in the default SharedPreferences. A key that a settings
 * screen widget persists itself (a check box, switch or list) is the widget's key, so this class
 * and the widget see one value; list widgets store strings, so list indexes are kept as strings.
 * The grid column keys keep the "cloumn" spelling under which LauncherSetting writes them through
 * PrefStore into the same default file.
 */
public class SettingData {

    // Launcher style and theme
    private static final String KEY_LAUNCHER_MODEL = "pref_launcher_model";
    private static final String KEY_NIGHT_MODE_ENABLE = "pref_night_mode_enable";
    private static final String KEY_THEME_PACKAGE_NAME = "pref_theme_package_name";
    private static final String KEY_THEME_APP_NAME = "pref_theme_app_name";
    /**
     * Not in RESTORABLE_KEYS, so a pending restart survives a restore.
     */
    private static final String KEY_LAUNCHER_NEED_RESTART = "pref_launcher_need_restart";

    // Desktop
    private static final String KEY_DESKTOP_GRID_ROW = "pref_desktop_grid_row_size";
    /**
     * This is the stored name, misspelling included. Renaming the string loses the values already
     * saved under it.
     */
    private static final String KEY_DESKTOP_GRID_COLUMN = "pref_desktop_grid_cloumn_size";
    private static final String KEY_DESKTOP_HORIZONTAL_MARGIN = "pref_desktop_horizontal_margin";
    private static final String KEY_DESKTOP_VERTICAL_MARGIN = "pref_desktop_vertical_margin";
    private static final String KEY_DESKTOP_ICON_SCALE = "pref_desktop_icon_scale";
    private static final String KEY_DESKTOP_TEXT_SIZE = "pref_desktop_text_size";
    private static final String KEY_DESKTOP_HIDE_NOTIFICATION_BAR = "pref_desktop_hide_notification_bar";
    private static final String KEY_DESKTOP_STATUS_DARK_ICON = "pref_desktop_status_dark_icon";
    /** Not the screen's "_clone" check box: that one is reset from this value when locked. */
    private static final String KEY_DESKTOP_TRANSPARENT_STATUS_BAR = "pref_desktop_transparent_status_bar";
    private static final String KEY_DESKTOP_UNLOCK_DESKTOP = "pref_desktop_unlock_desktop";
    private static final String KEY_DESKTOP_LOCK_DESKTOP = "pref_desktop_lock_desktop";
    private static final String KEY_DESKTOP_SEARCH_PAGE = "pref_desktop_search_page";
    private static final String KEY_DESKTOP_STYLE_WALLPAPER = "pref_desktop_style_wallpaper";
    private static final String KEY_DESKTOP_KK_COLOR_WALLPAPER = "pref_desktop_kk_color_wallpaper";
    private static final String KEY_SEARCH_STYLE = "pref_search_style";
    private static final String KEY_SHOW_SEARCH_BAR = "pref_persistent_search_bar";

    // Drawer
    private static final String KEY_DRAWER_GRID_ROW = "pref_drawer_grid_row_size";
    private static final String KEY_DRAWER_GRID_COLUMN = "pref_drawer_grid_cloumn_size";
    private static final String KEY_DRAWER_LANDSCAPE_GRID_ROW = "pref_drawer_landscape_grid_row_size";
    private static final String KEY_DRAWER_LANDSCAPE_GRID_COLUMN = "pref_drawer_landscape_grid_cloumn_size";
    /** Appended to a drawer grid key to name the device's default for that key. */
    private static final String SUFFIX_DEFAULT_SIZE = "pref_default_size";
    private static final String KEY_DRAWER_ITEM_SCALE_SIZE = "pref_drawer_item_scale_size";
    private static final String KEY_DRAWER_ITEM_SCALE_SIZE_LAND = "pref_drawer_item_scale_size_land";
    private static final String KEY_DRAWER_ICON_SCALE = "pref_drawer_icon_scale";
    private static final String KEY_DRAWER_TEXT_SIZE = "pref_drawer_text_size";
    private static final String KEY_DRAWER_SLIDE_ORIENTATION = "pref_drawer_slide_orientation";
    private static final String KEY_DRAWER_BG_COLOR_STYLE = "pref_drawer_bg_color_style";
    private static final String KEY_DRAWER_FOLDER_CHANGE = "pref_drawer_folder_change";
    /**
     * Neither the folders nor their change flag are in RESTORABLE_KEYS, so a restore keeps the
     * drawer folders.
     */
    private static final String KEY_DRAWER_FOLDERS_JSON = "pref_drawer_folders_json";
    private static final String KEY_DRAWER_ENABLE_NOTIFICATION_TOOLBAR = "pref_drawer_enable_notification_toolbar";

    // Dock
    private static final String KEY_DOCK_ICON_SIZE = "pref_dock_icon_size";
    private static final String KEY_DOCK_SHOW_LABEL = "pref_dock_show_label";
    private static final String KEY_DOCK_WIDTH_MARGIN = "pref_dock_width_margin";
    /** Index of the dock background picked in WallpaperChooserActivity; 0 is none. */
    private static final String KEY_DOCK_BG = "pref_dock_bg";

    // Folder
    private static final String KEY_MAX_FOLDER_GRID_ROW = "pref_max_folder_grid_row_size";
    private static final String KEY_MAX_FOLDER_GRID_COLUMN = "pref_max_folder_grid_column_size";
    private static final String KEY_FOLDER_ICON_SCALE = "pref_folder_icon_scale";
    private static final String KEY_FOLDER_TEXT_SIZE = "pref_folder_text_size";
    private static final String KEY_FOLDER_PREVIEW_STYLE = "pref_key_folder_preview_style";
    private static final String KEY_FOLDER_PREVIEW_BACKGROUND = "pref_folder_preview_background";

    // Gestures: the action is a list index kept as a string under the gesture's preference key
    private static final String KEY_GUESTURE_SWIPE_DOWN = "pref_guesture_swipe_down";
    private static final String KEY_GUESTURE_SWIPE_UP = "pref_guesture_swipe_up";
    private static final String KEY_GUESTURE_PINCH_IN = "pref_guesture_pinch_in";
    private static final String KEY_GUESTURE_PINCH_OUT = "pref_guesture_pinch_out";
    private static final String KEY_GUESTURE_DESKTOP_DOUBLE_TAP = "pref_guesture_desktop_double_tap";
    private static final String KEY_GUESTURE_TWO_FINGERS_UP = "pref_guesture_two_fingers_up";
    private static final String KEY_GUESTURE_TWO_FINGERS_DOWN = "pref_guesture_two_fingers_down";
    private static final String KEY_GUESTURE_TWO_FINGERS_ROTATE_CCW = "pref_guesture_two_fingers_rotate_ccw";
    private static final String KEY_GUESTURE_TWO_FINGERS_ROTATE_CW = "pref_guesture_two_fingers_rotate_cw";
    /** Appended to a gesture key to name the shortcut intent chosen for that gesture. */
    private static final String SUFFIX_SHORTCUT_INTENT = "_intent";

    // Control center and notifications
    private static final String KEY_LAUNCHER_CONTROL_CENTER = "pref_launcher_control_center";
    private static final String KEY_ENABLE_CONTROL_CENTER = "pref_enable_control_center";
    private static final String KEY_ENABLE_TOUCH_TO_OPEN = "pref_enable_touch_to_open";
    private static final String KEY_ENABLE_VIBRATION = "pref_enable_vibration";
    private static final String KEY_ENABLE_NOTIFICATION_CENTER = "pref_enable_notification_center";
    private static final String KEY_ENABLE_NOTIFICATION_TOOLBAR = "pref_enable_notification_toolbar";
    /** The control-center guide flag lives in its own file, where LauncherSetting clears it. */
    private static final String CONTROL_GUIDE_PREF_NAME = "ControlSettingFirstGuide";
    /**
     * Read only from the CONTROL_GUIDE_PREF_NAME file, never from the default file.
     */
    private static final String KEY_IS_FIRST_TO_CONTROL_SETTING = "IsFirstToControlSetting";

    // Security and privacy
    private static final String KEY_COMMON_CHANGE_UNLOCK_PATTERN = "pref_common_change_unlock_pattern";
    private static final String KEY_COMMON_LOCK_HIDDEN_APP = "pref_common_lock_hidden_app";
    private static final String KEY_COMMON_ENABLE_PRIVATE_FOLDER = "pref_common_enable_private_folder";
    /**
     * Hidden apps and private-folder apps are kept as JSON text that parseApps reads.
     */
    private static final String KEY_HIDE_APPS_JSON = "pref_hide_apps_json";
    private static final String KEY_PRIVATE_FOLDER_APPS_JSON = "pref_private_folder_apps_json";

    // Sidebar and widgets
    private static final String KEY_SIDEBAR_STYLE = "pref_sidebar_style";
    private static final String KEY_SIDEBAR_BACKGROUND_COLOR = "pref_sidebar_background_color";
    private static final String KEY_IS_SHOW_SIDEBAR_GUIDE = "is_show_sidebar_guide";
    private static final String KEY_COLOR_MODE_AUTO = "pref_color_mode_auto";
    private static final String KEY_WEATHER_ICON = "pref_weather_icon";

    private static final String DEFAULT_LAUNCHER_MODEL = "launcher_model_normal";
    /**
     * The package of the launcher's own resources (its R), so the built-in theme is the default.
     */
    private static final String DEFAULT_THEME_PACKAGE_NAME = "com.model.x.launcher";
    /**
     * Grid sizes are counts of cells. The desktop and the drawer both default to 5 rows of 4
     * columns.
     */
    private static final int DEFAULT_DESKTOP_GRID_ROW = 5;
    private static final int DEFAULT_DESKTOP_GRID_COLUMN = 4;
    private static final int DEFAULT_DRAWER_GRID_ROW = 5;
    private static final int DEFAULT_DRAWER_GRID_COLUMN = 4;
    /**
     * A folder shows at most 3 x 3 cells by default.
     */
    private static final int DEFAULT_MAX_FOLDER_GRID_ROW = 3;
    private static final int DEFAULT_MAX_FOLDER_GRID_COLUMN = 3;
    /**
     * The default of every icon scale and text size here. 1.0 leaves them at their normal size.
     */
    private static final float DEFAULT_SCALE = 1.0f;
    /** List index defaults, as the list widgets store them. */
    private static final String DEFAULT_INDEX = "0";
    /** Drawer slide orientation "0" is horizontal; "1" scrolls vertically. */
    private static final String VERTICAL_ORIENTATION = "1";
    /**
     * These defaults are stored and compared as English text, not as list indexes.
     */
    private static final String DEFAULT_DRAWER_BG_COLOR_STYLE = "Blur wallpaper";
    private static final String DEFAULT_SIDEBAR_STYLE = "not full screen";
    /**
     * Black with alpha 0x80 of 0xFF, about half transparent.
     */
    private static final int DEFAULT_SIDEBAR_BACKGROUND_COLOR = 0x80000000;

    /**
     * The settings that restorePrefValue puts back to their defaults. Hidden apps, the private
     * folder, the unlock pattern and one-time guide flags are user data, not settings, and stay.
     */
    private static final String[] RESTORABLE_KEYS = {
            KEY_LAUNCHER_MODEL, KEY_NIGHT_MODE_ENABLE, KEY_THEME_PACKAGE_NAME, KEY_THEME_APP_NAME,
            KEY_DESKTOP_GRID_ROW, KEY_DESKTOP_GRID_COLUMN, KEY_DESKTOP_HORIZONTAL_MARGIN,
            KEY_DESKTOP_VERTICAL_MARGIN, KEY_DESKTOP_ICON_SCALE, KEY_DESKTOP_TEXT_SIZE,
            KEY_DESKTOP_HIDE_NOTIFICATION_BAR, KEY_DESKTOP_STATUS_DARK_ICON,
            KEY_DESKTOP_TRANSPARENT_STATUS_BAR, KEY_DESKTOP_UNLOCK_DESKTOP, KEY_DESKTOP_SEARCH_PAGE,
            KEY_DESKTOP_STYLE_WALLPAPER, KEY_DESKTOP_KK_COLOR_WALLPAPER, KEY_SEARCH_STYLE,
            KEY_SHOW_SEARCH_BAR,
            KEY_DRAWER_GRID_ROW, KEY_DRAWER_GRID_COLUMN, KEY_DRAWER_LANDSCAPE_GRID_ROW,
            KEY_DRAWER_LANDSCAPE_GRID_COLUMN, KEY_DRAWER_ITEM_SCALE_SIZE,
            KEY_DRAWER_ITEM_SCALE_SIZE_LAND, KEY_DRAWER_ICON_SCALE, KEY_DRAWER_TEXT_SIZE,
            KEY_DRAWER_SLIDE_ORIENTATION, KEY_DRAWER_BG_COLOR_STYLE,
            KEY_DRAWER_ENABLE_NOTIFICATION_TOOLBAR,
            KEY_DOCK_ICON_SIZE, KEY_DOCK_SHOW_LABEL, KEY_DOCK_WIDTH_MARGIN, KEY_DOCK_BG,
            KEY_MAX_FOLDER_GRID_ROW, KEY_MAX_FOLDER_GRID_COLUMN, KEY_FOLDER_ICON_SCALE,
            KEY_FOLDER_TEXT_SIZE, KEY_FOLDER_PREVIEW_STYLE, KEY_FOLDER_PREVIEW_BACKGROUND,
            KEY_GUESTURE_SWIPE_DOWN, KEY_GUESTURE_SWIPE_UP, KEY_GUESTURE_PINCH_IN,
            KEY_GUESTURE_PINCH_OUT, KEY_GUESTURE_DESKTOP_DOUBLE_TAP, KEY_GUESTURE_TWO_FINGERS_UP,
            KEY_GUESTURE_TWO_FINGERS_DOWN, KEY_GUESTURE_TWO_FINGERS_ROTATE_CCW,
            KEY_GUESTURE_TWO_FINGERS_ROTATE_CW,
            KEY_LAUNCHER_CONTROL_CENTER, KEY_ENABLE_CONTROL_CENTER, KEY_ENABLE_TOUCH_TO_OPEN,
            KEY_ENABLE_VIBRATION, KEY_ENABLE_NOTIFICATION_CENTER, KEY_ENABLE_NOTIFICATION_TOOLBAR,
            KEY_SIDEBAR_STYLE, KEY_SIDEBAR_BACKGROUND_COLOR, KEY_COLOR_MODE_AUTO, KEY_WEATHER_ICON,
    };

    /**
     * Every read and write goes through the default file, which the settings widgets persist to.
     * The platform caches the instance, so this is a lookup, not a disk read.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory value at once and writes the file later, so a read right
        // after already sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** A list index, stored as a string by the list widget that owns the key. */
    private static int getIndex(Context context, String key) {
        return getIndex(context, key, DEFAULT_INDEX);
    }

    private static int getIndex(Context context, String key, String defaultIndex) {
        // A stored value that is not a number makes parseInt throw NumberFormatException. A value
        // stored as an int instead of a string makes getString throw ClassCastException.
        return Integer.parseInt(prefs(context).getString(key, defaultIndex));
    }

    // ---- Launcher style, theme, night mode ----

    /** One of "launcher_model_normal", "launcher_model_ios" or "launcher_model_s10". */
    public static String getLauncherModel(Context context) {
        return prefs(context).getString(KEY_LAUNCHER_MODEL, DEFAULT_LAUNCHER_MODEL);
    }

    public static void switchLauncherModel(Context context, String model) {
        // Any string is stored. Nothing here checks that it is one of the three models.
        putString(context, KEY_LAUNCHER_MODEL, model);
    }

    public static boolean getNightModeEnable(Context context) {
        return prefs(context).getBoolean(KEY_NIGHT_MODE_ENABLE, false);
    }

    public static String getThemePackageName(Context context) {
        return prefs(context).getString(KEY_THEME_PACKAGE_NAME, DEFAULT_THEME_PACKAGE_NAME);
    }

    public static void setThemePackageName(Context context, String packageName) {
        putString(context, KEY_THEME_PACKAGE_NAME, packageName);
    }

    public static String getThemeAppName(Context context) {
        return prefs(context).getString(KEY_THEME_APP_NAME, "");
    }

    public static void setThemeAppName(Context context, String appName) {
        putString(context, KEY_THEME_APP_NAME, appName);
    }

    /** Marks that the launcher must restart to apply a changed setting. */
    public static void notifyLauncherRestart(Context context) {
        putBoolean(context, KEY_LAUNCHER_NEED_RESTART, true);
    }

    /** True once after notifyLauncherRestart: the launcher asks this when it comes to the front. */
    public static boolean takeLauncherRestart(Context context) {
        // Reading and removing together make this return true once per notifyLauncherRestart.
        boolean restart = prefs(context).getBoolean(KEY_LAUNCHER_NEED_RESTART, false);
        if (restart) {
            // commit writes the removal before returning, so the removal is on disk even if the
            // process ends right after.
            prefs(context).edit().remove(KEY_LAUNCHER_NEED_RESTART).commit();
        }
        return restart;
    }

    /** Puts every setting in RESTORABLE_KEYS back to its default by removing the stored value. */
    public static void restorePrefValue(Context context) {
        // One editor and one apply for all keys, so the in-memory values never show half a
        // restore.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : RESTORABLE_KEYS) {
            // Removing rather than writing defaults lets each getter's own default apply again,
            // e.g. 5 desktop rows.
            editor.remove(key);
        }
        editor.apply();
    }

    /** Reads a float resource, e.g. a dimen declared with format="float". */
    public static float getFloatValue(Context context, int resId) {
        TypedValue value = new TypedValue();
        // true resolves a reference to its final value. getFloat is only meaningful when that
        // value is a float.
        context.getResources().getValue(resId, value, true);
        return value.getFloat();
    }

    // ---- Desktop ----

    public static int getDesktopGridRow(Context context) {
        return prefs(context).getInt(KEY_DESKTOP_GRID_ROW, DEFAULT_DESKTOP_GRID_ROW);
    }

    public static void setDesktopGridRow(Context context, int rows) {
        putInt(context, KEY_DESKTOP_GRID_ROW, rows);
    }

    public static int getDesktopGridColumn(Context context) {
        return prefs(context).getInt(KEY_DESKTOP_GRID_COLUMN, DEFAULT_DESKTOP_GRID_COLUMN);
    }

    public static void setDesktopGridColumn(Context context, int columns) {
        putInt(context, KEY_DESKTOP_GRID_COLUMN, columns);
    }

    /** An index into R.array.pref_desktop_margin_entries. */
    public static int getDesktopHorizontalMargin(Context context) {
        // An index kept as text, "0" by default.
        return getIndex(context, KEY_DESKTOP_HORIZONTAL_MARGIN);
    }

    /** An index into R.array.pref_desktop_margin_entries. */
    public static int getDesktopVerticalMargin(Context context) {
        return getIndex(context, KEY_DESKTOP_VERTICAL_MARGIN);
    }

    public static float getDesktopIconScale(Context context) {
        return prefs(context).getFloat(KEY_DESKTOP_ICON_SCALE, DEFAULT_SCALE);
    }

    public static void setDesktopIconScale(Context context, float scale) {
        putFloat(context, KEY_DESKTOP_ICON_SCALE, scale);
    }

    public static float getDesktopTextSize(Context context) {
        return prefs(context).getFloat(KEY_DESKTOP_TEXT_SIZE, DEFAULT_SCALE);
    }

    public static void setDesktopTextSize(Context context, float size) {
        putFloat(context, KEY_DESKTOP_TEXT_SIZE, size);
    }

    public static boolean getDesktopHideNotificationBar(Context context) {
        return prefs(context).getBoolean(KEY_DESKTOP_HIDE_NOTIFICATION_BAR, false);
    }

    public static void setDesktopStatusDarkIcon(Context context, boolean dark) {
        putBoolean(context, KEY_DESKTOP_STATUS_DARK_ICON, dark);
    }

    public static boolean getDesktopTransparentStatusBar(Context context) {
        // Transparent by default.
        return prefs(context).getBoolean(KEY_DESKTOP_TRANSPARENT_STATUS_BAR, true);
    }

    public static void setDesktopTransparentStatusBar(Context context, boolean transparent) {
        putBoolean(context, KEY_DESKTOP_TRANSPARENT_STATUS_BAR, transparent);
    }

    public static void setDesktopUnLockDesktop(Context context, boolean unlock) {
        putBoolean(context, KEY_DESKTOP_UNLOCK_DESKTOP, unlock);
    }

    /** The settings' "Lock desktop": icons and widgets cannot be moved or removed. */
    public static boolean getDesktopLockDesktop(Context context) {
        return prefs(context).getBoolean(KEY_DESKTOP_LOCK_DESKTOP, false);
    }

    public static void setDesktopLockDesktop(Context context, boolean locked) {
        putBoolean(context, KEY_DESKTOP_LOCK_DESKTOP, locked);
    }

    /** "enhanced_search_page", "native_search_page" or "google_search_page". */
    public static void setDesktopSearchPage(Context context, String page) {
        putString(context, KEY_DESKTOP_SEARCH_PAGE, page);
    }

    public static String getDesktopSearchPage(Context context) {
        return prefs(context).getString(KEY_DESKTOP_SEARCH_PAGE, "enhanced_search_page");
    }

    /** The settings' "add new apps to desktop": a newly installed app also gets a home-screen icon. */
    public static boolean getAddNewAppsToDesktop(Context context) {
        // Keys written as literals, like this one, are not in RESTORABLE_KEYS, so a restore leaves
        // them.
        return prefs(context).getBoolean("pref_add_new_apps_icon_to_desktop", true);
    }

    /** Icon labels may take two lines. */
    public static boolean getLabelTwoLines(Context context) {
        return prefs(context).getBoolean("pref_drawer_display_label_as_two_lines", false);
    }

    /** The labels' font: "default", a font file's path or "package/fonts/file" (UserFonts). */
    public static String getThemeSelectFont(Context context) {
        return prefs(context).getString("pref_theme_select_font", "default");
    }

    /** 0 opens the built-in wallpaper picker, 1 the system chooser. */
    public static int getDesktopStyleWallpaper(Context context) {
        // Stored as an int, unlike the list indexes. A string under this key would make getInt
        // throw ClassCastException.
        return prefs(context).getInt(KEY_DESKTOP_STYLE_WALLPAPER, 0);
    }

    /** An ARGB colour; 0 (transparent) when no colour is set. */
    public static int getDesktopKKColorWallpaper(Context context) {
        return prefs(context).getInt(KEY_DESKTOP_KK_COLOR_WALLPAPER, 0);
    }

    /** An index into R.array.persistent_app_search_bar, kept as the list widget keeps it. */
    public static void setSearchStyle(Context context, int style) {
        // Stored as text so that getIndex and the list widget can read it.
        putString(context, KEY_SEARCH_STYLE, String.valueOf(style));
    }

    public static int getSearchStyle(Context context) {
        return getIndex(context, KEY_SEARCH_STYLE);
    }

    public static void setShowSearchBar(Context context, boolean show) {
        putBoolean(context, KEY_SHOW_SEARCH_BAR, show);
    }

    public static boolean getShowSearchBar(Context context) {
        return prefs(context).getBoolean(KEY_SHOW_SEARCH_BAR, true);
    }

    // ---- Drawer ----

    public static void setDrawerGridRow(Context context, int rows) {
        putInt(context, KEY_DRAWER_GRID_ROW, rows);
    }

    public static void setDrawerGridColumn(Context context, int columns) {
        putInt(context, KEY_DRAWER_GRID_COLUMN, columns);
    }

    public static void setDrawerLandscapeGridRow(Context context, int rows) {
        putInt(context, KEY_DRAWER_LANDSCAPE_GRID_ROW, rows);
    }

    public static void setDrawerLandscapeGridColumn(Context context, int columns) {
        putInt(context, KEY_DRAWER_LANDSCAPE_GRID_COLUMN, columns);
    }

    public static int getDrawerGridRow(Context context, int defaultRows) {
        // The caller supplies the default, e.g. from getDrawerDefaultSize.
        return prefs(context).getInt(KEY_DRAWER_GRID_ROW, defaultRows);
    }

    public static int getDrawerGridColumn(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_GRID_COLUMN, defaultColumns);
    }

    public static int getDrawerLandscapeGridRow(Context context, int defaultRows) {
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_GRID_ROW, defaultRows);
    }

    public static int getDrawerLandscapeGridColumn(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_GRID_COLUMN, defaultColumns);
    }

    public static boolean getDrawerQuickAZBar(Context context) {
        return prefs(context).getBoolean("pref_drawer_enable_quick_A_Z_bar", true);
    }

    public static boolean getDrawerShowPagesAsCards(Context context) {
        return prefs(context).getBoolean("pref_drawer_show_pages_as_cards", false);
    }

    /**
     * The device's default for a drawer grid key, named as that key with "pref_default_size"
     * appended, e.g. "pref_drawer_grid_row_sizepref_default_size". Unset, it is the drawer's
     * default rows or columns.
     */
    public static int getDrawerDefaultSize(Context context, String key) {
        // Only the portrait row key gets the row default. Any other key, landscape ones included,
        // gets the column default of 4.
        int defValue = key.equals(KEY_DRAWER_GRID_ROW + SUFFIX_DEFAULT_SIZE)
                ? DEFAULT_DRAWER_GRID_ROW : DEFAULT_DRAWER_GRID_COLUMN;
        return prefs(context).getInt(key, defValue);
    }

    public static void setDrawerItemScaleSize(Context context, float scale) {
        putFloat(context, KEY_DRAWER_ITEM_SCALE_SIZE, scale);
    }

    public static void setDrawerItemScaleSizeLand(Context context, float scale) {
        putFloat(context, KEY_DRAWER_ITEM_SCALE_SIZE_LAND, scale);
    }

    public static float getDrawerIconScale(Context context) {
        return prefs(context).getFloat(KEY_DRAWER_ICON_SCALE, DEFAULT_SCALE);
    }

    public static void setDrawerIconScale(Context context, float scale) {
        putFloat(context, KEY_DRAWER_ICON_SCALE, scale);
    }

    public static float getDrawerTextSize(Context context) {
        return prefs(context).getFloat(KEY_DRAWER_TEXT_SIZE, DEFAULT_SCALE);
    }

    public static void setDrawerTextSize(Context context, float size) {
        putFloat(context, KEY_DRAWER_TEXT_SIZE, size);
    }

    public static boolean getIsVerticalOrientation(Context context) {
        // Anything but "1", the default "0" included, means horizontal.
        return VERTICAL_ORIENTATION.equals(
                prefs(context).getString(KEY_DRAWER_SLIDE_ORIENTATION, DEFAULT_INDEX));
    }

    /** Compared by callers with "Blur wallpaper". */
    public static String getDrawerBgColorStyle(Context context) {
        return prefs(context).getString(KEY_DRAWER_BG_COLOR_STYLE, DEFAULT_DRAWER_BG_COLOR_STYLE);
    }

    /** How the drawer opens: "Circle", "Zoom", "1" (slides up) or "9" (at once). */
    public static String getDrawerTransitionAnimation(Context context) {
        return prefs(context).getString("pref_drawer_transition_animation", "Zoom");
    }

    /** Marks that the drawer folders changed. */
    public static void setDrawerFolderChange(Context context) {
        // Only ever set to true here.
        putBoolean(context, KEY_DRAWER_FOLDER_CHANGE, true);
    }

    /** The drawer's folders, as the JSON list DrawerFolderEditActivity keeps; empty when none. */
    public static String getDrawerFoldersJson(Context context) {
        return prefs(context).getString(KEY_DRAWER_FOLDERS_JSON, "");
    }

    public static void setDrawerFoldersJson(Context context, String foldersJson) {
        putString(context, KEY_DRAWER_FOLDERS_JSON, foldersJson);
    }

    public static void setDrawerEnableNotificationToolbar(Context context, boolean enable) {
        putBoolean(context, KEY_DRAWER_ENABLE_NOTIFICATION_TOOLBAR, enable);
    }

    // ---- Dock ----

    /** The dock's cells, as the list widget keeps them (a string). */
    public static int getDockIcons(Context context, int defaultCount) {
        // The default is turned into text for getString and parsed back, e.g. 5 becomes "5".
        return getIndex(context, "pref_dock_icons", String.valueOf(defaultCount));
    }

    public static float getDockIconSize(Context context) {
        return prefs(context).getFloat(KEY_DOCK_ICON_SIZE, DEFAULT_SCALE);
    }

    public static void setDockIconSize(Context context, float size) {
        putFloat(context, KEY_DOCK_ICON_SIZE, size);
    }

    public static boolean getShowDockAppLabel(Context context) {
        return prefs(context).getBoolean(KEY_DOCK_SHOW_LABEL, false);
    }

    public static void setShowDockAppLabel(Context context, boolean show) {
        putBoolean(context, KEY_DOCK_SHOW_LABEL, show);
    }

    public static void setDockWidthMargin(Context context, String margin) {
        putString(context, KEY_DOCK_WIDTH_MARGIN, margin);
    }

    public static int getDockBg(Context context) {
        return prefs(context).getInt(KEY_DOCK_BG, 0);
    }

    public static void setDockBg(Context context, int index) {
        putInt(context, KEY_DOCK_BG, index);
    }

    // ---- Folder ----

    public static int getMaxFolderGridRow(Context context) {
        return prefs(context).getInt(KEY_MAX_FOLDER_GRID_ROW, DEFAULT_MAX_FOLDER_GRID_ROW);
    }

    public static void setMaxFolderGridRow(Context context, int rows) {
        putInt(context, KEY_MAX_FOLDER_GRID_ROW, rows);
    }

    public static int getMaxFolderGridColumn(Context context) {
        return prefs(context).getInt(KEY_MAX_FOLDER_GRID_COLUMN, DEFAULT_MAX_FOLDER_GRID_COLUMN);
    }

    public static float getFolderIconScale(Context context) {
        return prefs(context).getFloat(KEY_FOLDER_ICON_SCALE, DEFAULT_SCALE);
    }

    public static void setFolderIconScale(Context context, float scale) {
        putFloat(context, KEY_FOLDER_ICON_SCALE, scale);
    }

    public static float getFolderTextSize(Context context) {
        return prefs(context).getFloat(KEY_FOLDER_TEXT_SIZE, DEFAULT_SCALE);
    }

    public static void setFolderTextSize(Context context, float size) {
        putFloat(context, KEY_FOLDER_TEXT_SIZE, size);
    }

    /** The preview style list value; 6 has no preview background. */
    public static int getFolderPreviewStyle(Context context) {
        // Read as an index, "0" by default.
        return getIndex(context, KEY_FOLDER_PREVIEW_STYLE);
    }

    public static void setFolderPreviewBackground(Context context, String background) {
        putString(context, KEY_FOLDER_PREVIEW_BACKGROUND, background);
    }

    // ---- Gestures ----

    /** Stores a gesture's action, an index into R.array.pref_guesture_action_entries. */
    public static void setGuestureAction(Context context, String key, String action) {
        // The action is stored as given, and getIndex later parses it, so it must be a whole
        // number in text.
        putString(context, key, action);
    }

    public static int getGuestureSwipeDown(Context context) {
        // Swipe down, swipe up and pinch in have their own defaults. The other gestures default to
        // "0".
        return getIndex(context, KEY_GUESTURE_SWIPE_DOWN, "3");
    }

    public static int getGuestureSwipeUp(Context context) {
        return getIndex(context, KEY_GUESTURE_SWIPE_UP, "2");
    }

    public static int getGuesturePinchIn(Context context) {
        return getIndex(context, KEY_GUESTURE_PINCH_IN, "4");
    }

    public static int getGuesturePinchOut(Context context) {
        return getIndex(context, KEY_GUESTURE_PINCH_OUT);
    }

    public static int getGuestureDesktopDoubleTap(Context context) {
        return getIndex(context, KEY_GUESTURE_DESKTOP_DOUBLE_TAP);
    }

    public static int getGuestureTwoFingersUp(Context context) {
        return getIndex(context, KEY_GUESTURE_TWO_FINGERS_UP);
    }

    public static int getGuestureTwoFingersDown(Context context) {
        return getIndex(context, KEY_GUESTURE_TWO_FINGERS_DOWN);
    }

    public static int getGuestureTwoFingersRotateCCW(Context context) {
        return getIndex(context, KEY_GUESTURE_TWO_FINGERS_ROTATE_CCW);
    }

    public static int getGuestureTwoFingersRotateCW(Context context) {
        return getIndex(context, KEY_GUESTURE_TWO_FINGERS_ROTATE_CW);
    }

    /** The app data of an "open app" gesture, stored under the gesture key plus "_string". */
    public static String getNotificationAppsPkg(Context context, String key) {
        // The key is used as given, so callers pass it with "_string" already on the end.
        return prefs(context).getString(key, "");
    }

    public static void setNotificationAppsPkg(Context context, String key, String appData) {
        putString(context, key, appData);
    }

    public static void setShortcutIntent(Context context, String key, String intentUri) {
        // The key gets the suffix added, e.g. "pref_guesture_swipe_up" is stored as
        // "pref_guesture_swipe_up_intent".
        putString(context, key + SUFFIX_SHORTCUT_INTENT, intentUri);
    }

    /** The intent URI of a "shortcut" gesture, given the gesture's key. */
    public static String getShortcutIntent(Context context, String key) {
        return prefs(context).getString(key + SUFFIX_SHORTCUT_INTENT, "");
    }

    // ---- Badges ----

    /** The counter page's missed-call switch: the phone app shows the missed calls. */
    public static boolean getMissedCallCount(Context context) {
        return prefs(context).getBoolean("pref_more_missed_call_count", false);
    }

    /** The counter page's SMS switch: the messages app shows the unread messages. */
    public static boolean getUnreadSmsCount(Context context) {
        return prefs(context).getBoolean("pref_more_unread_sms_count", false);
    }

    /** The app picked in DefaultBadgeAppsActivity for the job ("phone", "sms", "email"), else the given one. */
    public static String getDefaultBadgeApp(Context context, String job, String defaultPackage) {
        // This prefix must match KEY_PREFIX in DefaultBadgeAppsActivity, which writes the value.
        return prefs(context).getString("pref_default_badge_app_" + job, defaultPackage);
    }

    // ---- Control center and notifications ----

    public static void setLauncherControlCenterEnable(Context context, boolean enable) {
        putBoolean(context, KEY_LAUNCHER_CONTROL_CENTER, enable);
    }

    public static boolean getLauncherControlCenterEnable(Context context) {
        return prefs(context).getBoolean(KEY_LAUNCHER_CONTROL_CENTER, true);
    }

    public static boolean getControlCenterEnable(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE_CONTROL_CENTER, true);
    }

    public static void setControlCenterEnable(Context context, boolean enable) {
        putBoolean(context, KEY_ENABLE_CONTROL_CENTER, enable);
    }

    public static void setControlCenterEnableTouchToOpen(Context context, boolean enable) {
        putBoolean(context, KEY_ENABLE_TOUCH_TO_OPEN, enable);
    }

    public static boolean getControlCenterEnableTouchToOpen(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE_TOUCH_TO_OPEN, true);
    }

    public static void setControlCenterEnableVibration(Context context, boolean enable) {
        putBoolean(context, KEY_ENABLE_VIBRATION, enable);
    }

    public static boolean getControlCenterEnableVibration(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE_VIBRATION, true);
    }

    /** True until LauncherSetting shows the control-center guide once. */
    public static boolean getIsFirstToControlSetting(Context context) {
        // A separate file, so restorePrefValue never resets this flag.
        return context.getSharedPreferences(CONTROL_GUIDE_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_FIRST_TO_CONTROL_SETTING, true);
    }

    public static void setLauncherEnableNotificationCenter(Context context, boolean enable) {
        putBoolean(context, KEY_ENABLE_NOTIFICATION_CENTER, enable);
    }

    public static boolean getLauncherEnableNotificationCenter(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE_NOTIFICATION_CENTER, false);
    }

    public static boolean getCommonEnableNotificationToolbar(Context context) {
        return prefs(context).getBoolean(KEY_ENABLE_NOTIFICATION_TOOLBAR, false);
    }

    public static void setCommonEnableNotificationToolbar(Context context, boolean enable) {
        putBoolean(context, KEY_ENABLE_NOTIFICATION_TOOLBAR, enable);
    }

    // ---- Security and privacy ----

    /** The saved unlock pattern; empty when none is set. */
    public static String getCommonChangeUnlockPattern(Context context) {
        return prefs(context).getString(KEY_COMMON_CHANGE_UNLOCK_PATTERN, "");
    }

    /** Stores the unlock pattern, as the hash ChooseLockPattern makes of it. */
    public static void setCommonChangeUnlockPattern(Context context, String patternHash) {
        putString(context, KEY_COMMON_CHANGE_UNLOCK_PATTERN, patternHash);
    }

    public static boolean getCommonLockHiddenApp(Context context) {
        return prefs(context).getBoolean(KEY_COMMON_LOCK_HIDDEN_APP, false);
    }

    public static boolean getCommonEnablePrivateFolder(Context context) {
        return prefs(context).getBoolean(KEY_COMMON_ENABLE_PRIVATE_FOLDER, false);
    }

    public static String getHideAppsJson(Context context) {
        return prefs(context).getString(KEY_HIDE_APPS_JSON, "");
    }

    /**
     * Stores the hidden apps as the JSON list the app chooser returns. The flag's meaning is not
     * known from the tree (its one caller passes false), so it does not change what is stored.
     */
    public static void setHideAppsJson(Context context, String appsJson, boolean flag) {
        putString(context, KEY_HIDE_APPS_JSON, appsJson);
    }

    public static String getPrivateFolderAppsJson(Context context) {
        return prefs(context).getString(KEY_PRIVATE_FOLDER_APPS_JSON, "");
    }

    public static void setPrivateFolderAppsJson(Context context, String appsJson) {
        putString(context, KEY_PRIVATE_FOLDER_APPS_JSON, appsJson);
    }

    public static ArrayList<App> getPrivateFolderApps(Context context) {
        return parseApps(getPrivateFolderAppsJson(context));
    }

    public static ArrayList<App> getHideApps(Context context) {
        return parseApps(getHideAppsJson(context));
    }

    /** The hidden apps followed by the private folder's apps. */
    public static ArrayList<App> getHideAndPFolderApps(Context context) {
        // getHideApps builds a new list, so adding to it leaves the stored JSON as it was.
        ArrayList<App> apps = getHideApps(context);
        apps.addAll(parseApps(getPrivateFolderAppsJson(context)));
        return apps;
    }

    /** A Gson list of App; empty when nothing is stored. */
    private static ArrayList<App> parseApps(String json) {
        // Gson gives null for empty text, hence the check below. Malformed JSON throws
        // JsonSyntaxException.
        ArrayList<App> apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() {
        }.getType());
        // A new list on every call. Changing it does not change the stored JSON.
        return apps == null ? new ArrayList<App>() : apps;
    }

    // ---- Sidebar and widgets ----

    /** Compared by callers with "not full screen". */
    public static String getSidebarStyle(Context context) {
        return prefs(context).getString(KEY_SIDEBAR_STYLE, DEFAULT_SIDEBAR_STYLE);
    }

    public static int getSideBarBackgroundColor(Context context) {
        // Stored as an int ARGB colour.
        return prefs(context).getInt(KEY_SIDEBAR_BACKGROUND_COLOR, DEFAULT_SIDEBAR_BACKGROUND_COLOR);
    }

    /** True until the sidebar guide is shown; BaseActivity then clears it through PrefStore. */
    public static boolean getIsShowSiderbarGuide(Context context) {
        // Not in RESTORABLE_KEYS, so a restore does not bring the guide back.
        return prefs(context).getBoolean(KEY_IS_SHOW_SIDEBAR_GUIDE, true);
    }

    public static boolean getColorModeAuto(Context context) {
        return prefs(context).getBoolean(KEY_COLOR_MODE_AUTO, true);
    }

    public static boolean getWeatherIcon(Context context) {
        return prefs(context).getBoolean(KEY_WEATHER_ICON, true);
    }
}
