package com.jallevia.launcher.setting.dock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.model.x.launcher.R;
import com.jallevia.launcher.WallpaperChooserActivity;
import com.jallevia.launcher.setting.data.SettingData;

@RunWith(RobolectricTestRunner.class)
public class DockBgSettingActivityTest {

    /** A background picked in the chooser is what SettingData gives back, and the page shows it. */
    @Test
    public void theChosenDockBackgroundIsReadBackThroughSettingData() {
        // A plain activity acts as the settings screen, so the Intent that opens the dock page has
        // a real context to start from.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<DockBgSettingActivity> pageController = Robolectric.buildActivity(DockBgSettingActivity.class,
                new Intent(settings, DockBgSettingActivity.class)).setup();
        DockBgSettingActivity page = pageController.get();
        // With nothing chosen yet, the stored dock background reads 0.
        assertEquals(0, SettingData.getDockBg(page));

        page.findViewById(R.id.dock_bg_choose).performClick();
        Intent chooserIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(WallpaperChooserActivity.class.getName(), chooserIntent.getComponent().getClassName());
        WallpaperChooserActivity chooser = Robolectric.buildActivity(WallpaperChooserActivity.class, chooserIntent).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.wallpaper_chooser_grid);
        // Position 3 is the fourth tile. The same index must come back from SettingData and must
        // pick the label out of dock_bg_names.
        grid.performItemClick(grid.getChildAt(3), 3, 3);

        assertEquals(3, SettingData.getDockBg(page));
        assertTrue(chooser.isFinishing());
        // The label is read only after a pause and resume, so a page that refreshes on resume
        // shows the new choice.
        pageController.pause().resume();
        assertEquals(page.getResources().getStringArray(R.array.dock_bg_names)[3],
                ((TextView) page.findViewById(R.id.dock_bg_current)).getText().toString());
    }
}
