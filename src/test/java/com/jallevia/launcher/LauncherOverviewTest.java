package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.jallevia.launcher.dialog.ChooseAppsLayout;
import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherOverviewTest {
    private static final String[][] APPS = {
            {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
            {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
            {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
    };

    private ShadowPackageManager packageManager;

    @Before
    public void registerApps() {
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            ComponentName cn = new ComponentName(app[0], app[1]);
            packageManager.addActivityIfNotPresent(cn).nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(cn, filter);
        }
    }

    private static Launcher start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        settle(launcher);
        return launcher;
    }

    /** Lets the host run frames (Robolectric draws none itself) and the buttons' delays pass. */
    private static void settle(Launcher launcher) {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnDraw");
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
    }

    private static Map<String, View> items(Launcher launcher) {
        Map<String, View> items = new HashMap<>();
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            items.put(String.valueOf(info.title), view);
            return false;
        });
        return items;
    }

    private static String cell(View view) {
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        return lp.cellX + "," + lp.cellY;
    }

    private static String cellInTable(long id) {
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(id, false),
                null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"));
        }
    }

    private static Launcher enterOverview() {
        Launcher launcher = start();
        launcher.mWorkspace.getChildAt(0).performLongClick();
        settle(launcher);
        return launcher;
    }

    /** A shortcut row of the favorites table on the first page, before the launcher loads. */
    private static void addShortcutRow(Intent intent, String title, int cellX, int cellY) {
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        ContentValues screen = new ContentValues();
        screen.put("_id", 1L);
        screen.put("screenRank", 0);
        provider.insert(LauncherSettings$WorkspaceScreens.CONTENT_URI, screen);
        ContentValues values = new ContentValues();
        values.put("_id", provider.getNextNewItemId());
        values.put("itemType", ItemInfo.ITEM_TYPE_SHORTCUT);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 1L);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", title);
        values.put("intent", intent.toUri(0));
        provider.insert(LauncherSettings$Favorites.CONTENT_URI, values);
    }

    @Test
    public void alignIconsPushesThemToTheBottomRightThenBackToTheTopLeft() {
        Launcher launcher = enterOverview();
        assertEquals(View.VISIBLE, launcher.mOverviewPanel.getVisibility());
        View align = launcher.findViewById(R.id.overview_align_button);

        align.performClick();
        Map<String, View> items = items(launcher);
        java.util.Set<String> cells = new java.util.HashSet<>();
        for (String[] app : APPS) {
            View icon = items.get(app[2]);
            cells.add(cell(icon));
            assertEquals(cell(icon), cellInTable(((ItemInfo) icon.getTag()).id));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("1,4", "2,4", "3,4")), cells);

        align.performClick();
        cells.clear();
        for (String[] app : APPS) {
            View icon = items(launcher).get(app[2]);
            cells.add(cell(icon));
            assertEquals(cell(icon), cellInTable(((ItemInfo) icon.getTag()).id));
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("0,0", "1,0", "2,0")), cells);
    }

    @Test
    public void aTapOnAnAppInTheEditModeDrawerPutsItInTheFirstFreeCell() {
        Launcher launcher = enterOverview();
        launcher.findViewById(R.id.overview_diy_button).performClick();
        settle(launcher);
        assertEquals(View.VISIBLE, launcher.mEditModeTabHost.getVisibility());
        assertEquals(View.GONE, launcher.mOverviewPanel.getVisibility());

        View maps = null;
        for (int i = 0; i < launcher.mEditModePagedView.getChildCount(); i++) {
            ViewGroup icons = ((CellLayout) launcher.mEditModePagedView.getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < icons.getChildCount(); j++) {
                if ("Maps".contentEquals(((AppInfo) icons.getChildAt(j).getTag()).title)) {
                    maps = icons.getChildAt(j);
                }
            }
        }
        assertNotNull(maps);
        maps.performClick();

        int count = 0;
        View added = null;
        for (int i = 0; i < launcher.mWorkspace.getChildCount(); i++) {
            ViewGroup page = ((CellLayout) launcher.mWorkspace.getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < page.getChildCount(); j++) {
                if ("Maps".contentEquals(((ItemInfo) page.getChildAt(j).getTag()).title)) {
                    count++;
                    added = i == 0 && cell(page.getChildAt(j)).equals("3,0") ? page.getChildAt(j) : added;
                }
            }
        }
        assertEquals(2, count);
        assertNotNull(added);
        assertEquals("3,0", cellInTable(((ItemInfo) added.getTag()).id));
    }

    @Test
    public void theSettingsButtonStartsTheLauncherSettings() {
        Launcher launcher = enterOverview();
        launcher.findViewById(R.id.overview_settings_button).performClick();
        settle(launcher);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.jallevia.launcher.LauncherSetting", started.getComponent().getClassName());
    }

    @Test
    public void theAppChooserReplacesTheShortcutWithTheChosenAppAndStartsIt() {
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        packageManager.addIntentFilterForActivity(new ComponentName(APPS[0][0], APPS[0][1]), mailto);
        packageManager.addIntentFilterForActivity(new ComponentName(APPS[2][0], APPS[2][1]), mailto);
        addShortcutRow(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "Email", 3, 4);
        Launcher launcher = start();

        View email = items(launcher).get("Email");
        email.performClick();
        ChooseAppsLayout chooser = null;
        for (int i = 0; i < launcher.mDragLayer.getChildCount(); i++) {
            if (launcher.mDragLayer.getChildAt(i) instanceof ChooseAppsLayout) {
                chooser = (ChooseAppsLayout) launcher.mDragLayer.getChildAt(i);
            }
        }
        assertNotNull(chooser);
        ((CheckBox) chooser.findViewById(R.id.choose_apps_set_default)).setChecked(true);
        GridView grid = chooser.findViewById(R.id.choose_apps_grid);
        assertEquals(2, grid.getAdapter().getCount());
        int notes = "Notes".contentEquals(((AppInfo) grid.getAdapter().getItem(0)).title) ? 0 : 1;
        grid.performItemClick(null, notes, notes);

        ShortcutInfo replaced = (ShortcutInfo) email.getTag();
        assertEquals(new ComponentName(APPS[2][0], APPS[2][1]), replaced.intent.getComponent());
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(replaced.id, false),
                null, null, null, null)) {
            c.moveToFirst();
            assertTrue(c.getString(c.getColumnIndexOrThrow("intent")).contains(APPS[2][1]));
        }
        assertEquals(APPS[2][0], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getPackage());
        assertNull(chooser.getParent());
    }

    @Test
    public void theClassifyAppsActionPutsAppsOfAKindIntoAFolder() {
        packageManager.getInternalMutablePackageInfo(APPS[0][0]).applicationInfo.category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
        packageManager.getInternalMutablePackageInfo(APPS[2][0]).applicationInfo.category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
        packageManager.getInternalMutablePackageInfo(APPS[1][0]).applicationInfo.category = ApplicationInfo.CATEGORY_MAPS;
        addShortcutRow(AppUtil.getIntentURI("com.model.x.launcher", "classify_folder"), "Classify", 3, 4);
        Launcher launcher = start();

        items(launcher).get("Classify").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.md_positive).performClick();

        Map<String, View> items = items(launcher);
        assertNull(items.get("Mail"));
        assertNull(items.get("Notes"));
        assertNotNull(items.get("Maps"));
        FolderIcon folder = (FolderIcon) items.get(
                ApplicationInfo.getCategoryTitle(launcher, ApplicationInfo.CATEGORY_PRODUCTIVITY).toString());
        assertEquals(2, folder.getFolderInfo().contents.size());
        for (ShortcutInfo app : folder.getFolderInfo().contents) {
            try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(app.id, false),
                    null, null, null, null)) {
                c.moveToFirst();
                assertEquals(folder.getFolderInfo().id, c.getLong(c.getColumnIndexOrThrow("container")));
            }
        }
    }

    @Test
    public void aDroppedShortcutMakerAddsItsShortcutInTheTargetCell() {
        Launcher launcher = start();
        PendingAddItemInfo shortcut = new PendingAddItemInfo();
        shortcut.itemType = ItemInfo.ITEM_TYPE_SHORTCUT;
        shortcut.componentName = new ComponentName("com.example.maps", "com.example.maps.DirectionsShortcut");
        launcher.mWorkspace.onDropExternal(new int[]{2, 3}, shortcut, (CellLayout) launcher.mWorkspace.getChildAt(0));

        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, started.getAction());
        assertEquals(shortcut.componentName, started.getComponent());
        Intent result = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Directions home");
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, result);

        View added = items(launcher).get("Directions home");
        assertEquals("2,3", cell(added));
        assertEquals(launcher.mWorkspace.getChildAt(0), added.getParent().getParent());
        assertEquals("2,3", cellInTable(((ItemInfo) added.getTag()).id));
    }
}
