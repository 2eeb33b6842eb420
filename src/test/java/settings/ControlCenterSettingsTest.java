package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlCenterSettingsTest {

    private static ResolveInfo player(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Player";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        // A non-localized label lets the list show a name without resources.
        info.nonLocalizedLabel = packageName;
        return info;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void thePlayerPickerStoresTheChosenPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        Intent audio = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*");
        // Registered for this exact intent; the activity's query has to match it or the list is
        // empty.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, player("com.example.one"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(audio, player("com.example.two"));

        AllSupportAudioAppActivity activity = Robolectric.buildActivity(AllSupportAudioAppActivity.class,
                new Intent().putExtra("isOpenByCenter", true)).setup().get();
        ListView list = findList(activity.getWindow().getDecorView());
        assertEquals(2, list.getCount());
        // Position 1 is the second player, com.example.two; no view is needed for the click.
        list.performItemClick(null, 1, 1);

        assertEquals("com.example.two", PreferenceManager.getDefaultSharedPreferences(app)
                .getString("control_center_music_player", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theButtonsScreenSavesARemovedButton() {
        Application app = RuntimeEnvironment.getApplication();
        ControlCenterButtonSetting activity = Robolectric.buildActivity(ControlCenterButtonSetting.class).setup().get();
        ViewGroup selected = activity.findViewById(R.id.control_center_selected);
        // Four buttons are selected by default.
        assertEquals(4, selected.getChildCount());

        selected.getChildAt(0).findViewById(R.id.controls_operation).performClick();
        // Removing the first button keeps the others in order, each name followed by ';'.
        assertEquals("data_roaming;silent_mode;eye_protection;", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(ControlCenterButtonSetting.KEY_BUTTONS, null));
        assertEquals(3, selected.getChildCount());
        ViewGroup more = activity.findViewById(R.id.control_center_more);
        // The removed button moves to the "more" list.
        assertEquals(1, more.getChildCount());

        more.getChildAt(0).findViewById(R.id.controls_operation).performClick();
        // Adding it back appends it at the end, not at its old place.
        assertEquals("data_roaming;silent_mode;eye_protection;airplane;", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(ControlCenterButtonSetting.KEY_BUTTONS, null));
    }
}
