package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.model.x.launcher.R;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HideAppsShowActivityTest {

    /**
     * A host activity that starts the picker for a result and reads the stored hidden apps.
     */
    private final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

    /** The settings open the picker as request 1001; the checked apps become the hidden apps. */
    @Test
    public void theCheckedAppsAreSavedAsHiddenAndShownCheckedNextTime() {
        addLauncherApp("com.example.alarm", "Alarm");
        addLauncherApp("com.example.browser", "Browser");
        addLauncherApp("com.example.camera", "Camera");

        HideAppsShowActivity picker = open();
        ListView list = (ListView) picker.findViewById(R.id.hide_apps_list);
        // Rows hold labels; a click by position toggles that row's check, so no row view is
        // needed.
        list.performItemClick(null, position(list, "Alarm"), 0);
        list.performItemClick(null, position(list, "Camera"), 0);
        // Done stores the checked apps and finishes with RESULT_OK.
        picker.findViewById(R.id.hide_apps_done).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<App> hidden = SettingData.getHideApps(settings);
        assertEquals(2, hidden.size());
        // Alarm is stored before Camera.
        assertEquals("com.example.alarm", hidden.get(0).getPackageName());
        assertEquals("com.example.camera", hidden.get(1).getPackageName());

        // A second picker reads the stored list and opens with those rows checked.
        ListView again = (ListView) open().findViewById(R.id.hide_apps_list);
        assertTrue(again.isItemChecked(position(again, "Alarm")));
        assertFalse(again.isItemChecked(position(again, "Browser")));
        assertTrue(again.isItemChecked(position(again, "Camera")));
    }

    /** The row showing the label; the launcher's own entry may be listed too. */
    private static int position(ListView list, String label) {
        for (int i = 0; i < list.getCount(); i++) {
            // Each row's item is its label string.
            if (label.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        // Fails the test with the label that was not found.
        throw new AssertionError(label + " is not listed");
    }

    private HideAppsShowActivity open() {
        // 1001 is the request code; the picker is built from the intent the host actually started
        // for a result.
        HideAppsShowActivity.startActivity(settings, 1001);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(HideAppsShowActivity.class, intent).setup().get();
    }

    private void addLauncherApp(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        // The class is the package plus ".Main", e.g. com.example.alarm.Main.
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        // Registered for MAIN with CATEGORY_LAUNCHER, the query that lists apps.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }
}
