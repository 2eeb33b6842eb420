package com.jallevia.launcher.setting.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class SettingDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** LauncherSetting$91 writes the desktop columns raw through PrefStore; SettingData reads them. */
    @Test
    public void desktopColumnsWrittenThroughPrefStoreAreReadBackWithADefaultWhenUnset() {
        // With nothing stored, the columns read 4.
        assertEquals(4, SettingData.getDesktopGridColumn(context));

        // The key string must match the one SettingData reads exactly, or the read falls back to
        // 4.
        PrefStore.getInstance(context).putInt(PrefStore.getPrefName(context),
                "pref_desktop_grid_cloumn_size", 5);

        assertEquals(5, SettingData.getDesktopGridColumn(context));
    }

    /** Restore-default in LauncherSetting clears PrefStore's default file, which must be SettingData's. */
    @Test
    public void clearingThePrefStoreDefaultFileResetsTheSettings() {
        SettingData.setDesktopGridRow(context, 7);
        SettingData.switchLauncherModel(context, "launcher_model_ios");

        // Clears PrefStore's default file by name. SettingData must read from that same file for
        // the values to reset.
        PrefStore.getInstance(context).clear(PrefStore.getPrefName(context));

        // Both settings read their defaults again: 5 rows and the normal model.
        assertEquals(5, SettingData.getDesktopGridRow(context));
        assertEquals("launcher_model_normal", SettingData.getLauncherModel(context));
    }
}
