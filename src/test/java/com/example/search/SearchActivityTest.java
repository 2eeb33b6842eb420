package com.example.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static void install(String pkg, String cls, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = cls;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        // The label is what the row shows and what typed text is matched against.
        info.nonLocalizedLabel = label;
        // Registered for MAIN with CATEGORY_LAUNCHER, the query that lists apps; each call adds
        // one more entry.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void typedNameFiltersInstalledAppsAndTapStartsTheApp() {
        install("org.sample.mail", "org.sample.mail.Inbox", "Mail");
        install("org.sample.maps", "org.sample.maps.MapView", "Maps");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView results = activity.findViewById(R.id.search_results);
        // the two apps and the launcher itself
        assertEquals(3, results.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.search_input)).setText("MAP");

        // Only Maps is left: matching ignores case, since "MAP" finds "Maps", and neither Mail nor
        // the launcher's own entry contains it.
        assertEquals(1, results.getAdapter().getCount());
        // The row is built through the adapter, so the list needs no layout.
        TextView row = results.getAdapter().getView(0, null, results).findViewById(R.id.search_app_title);
        assertEquals("Maps", row.getText().toString());
        // The tap starts the row's own component, by package and class name.
        results.performItemClick(row, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("org.sample.maps", "org.sample.maps.MapView"), started.getComponent());
    }
}
