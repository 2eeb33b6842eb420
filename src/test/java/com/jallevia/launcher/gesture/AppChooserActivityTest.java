package com.jallevia.launcher.gesture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;

@RunWith(RobolectricTestRunner.class)
public class AppChooserActivityTest {

    private final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

    /** "Open an app" (6) then an app: the getter reads 6 and the summary data holds the app. */
    @Test
    public void anAppChosenForAGestureIsReadBackForThatGesture() {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Inbox";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        mail.nonLocalizedLabel = "Mail";
        // Registers a launcher activity so the chooser's app list can offer a "Mail" row.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), mail);

        AppChooserActivity chooser = open("pref_guesture_two_fingers_up");
        ListView list = (ListView) chooser.findViewById(R.id.gesture_chooser_list);
        // Row 6 is "open an app". It switches the list to apps rather than finishing the chooser.
        list.performItemClick(null, 6, 6);
        // The app row is found by its label, not assumed to be at a fixed position.
        int mailRow = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if ("Mail".equals(list.getItemAtPosition(i))) {
                mailRow = i;
            }
        }
        list.performItemClick(null, mailRow, mailRow);

        assertTrue(chooser.isFinishing());
        assertEquals(6, SettingData.getGuestureTwoFingersUp(settings));
        // The choice is stored as one string. initStringData splits it into package, activity and
        // label.
        assertArrayEquals(new String[]{"com.example.mail", "com.example.mail.Inbox", "Mail"},
                GestureActionUtil.initStringData(SettingData.getNotificationAppsPkg(settings, "pref_guesture_two_fingers_up_string")));
    }

    /** Any other action is stored as it is, for the gesture that opened the chooser only. */
    @Test
    public void anActionIsStoredForItsGestureOnly() {
        AppChooserActivity chooser = open("pref_guesture_pinch_in");
        ((ListView) chooser.findViewById(R.id.gesture_chooser_list)).performItemClick(null, 2, 2);

        assertTrue(chooser.isFinishing());
        assertEquals(2, SettingData.getGuesturePinchIn(settings));
        // The other gesture keeps its default of 0, which shows that only the opening key was
        // written.
        assertEquals(0, SettingData.getGuesturePinchOut(settings));
    }

    private AppChooserActivity open(String key) {
        // This only asks for the chooser to be started for a result. The test takes that intent
        // and builds the activity itself.
        AppChooserActivity.showAppChooserAcivity(settings, key, 0);
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AppChooserActivity.class, intent).setup().get();
    }
}
