package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    /**
     * Package, activity class and label of each app. The labels are what the bound items' titles
     * are compared with.
     */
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
            // The label is set as nonLocalizedLabel, so it needs no string resource.
            packageManager.addActivityIfNotPresent(cn).nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(cn, filter);
        }
    }

    @Test
    public void eachAppGetsItsOwnCellAndKeepsItAfterARestart() throws Exception {
        Recorder first = load();
        // placesInTable itself fails if one component has two rows.
        Map<ComponentName, String> places = placesInTable();
        for (String[] app : APPS) {
            ComponentName cn = new ComponentName(app[0], app[1]);
            assertTrue(places.containsKey(cn));
            assertEquals(app[2], boundItem(first, cn).title.toString());
        }
        // As many distinct places as entries means no two apps share a cell.
        assertEquals(places.size(), new HashSet<>(places.values()).size());
        // The items handed to bindWorkspace sit exactly where the table says.
        assertEquals(places, placesOf(first.items));

        // a new process: the application sets up a new provider and model on the same database
        LauncherAppState.setApplicationContext(RuntimeEnvironment.getApplication());
        // A second load must reuse the stored rows. Moving or duplicating them would change the
        // maps compared below.
        Recorder second = load();
        assertEquals(places, placesInTable());
        assertEquals(places, placesOf(second.items));
    }

    @Test
    public void appsGoToANewPageWhenThePagesAreFull() throws Exception {
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // A 2x1 grid holds two of the three apps, so the third one forces a second screen.
        grid.numColumns = 2;
        grid.numRows = 1;
        Recorder callbacks = load();
        assertEquals(2, callbacks.screens.size());
        Map<ComponentName, String> places = placesInTable();
        // Even across pages, no two apps may share container, screen and cell.
        assertEquals(places.size(), new HashSet<>(places.values()).size());
    }

    @Test
    public void removingAPackageDeletesItsItems() throws Exception {
        Recorder callbacks = load();
        // The shadow package manager drops the package before the model is told, so nothing left
        // there still resolves to it.
        packageManager.removePackage("com.example.maps");
        LauncherModel model = LauncherAppState.getInstance().getModel();
        model.removePackages("com.example.maps");
        // The removal runs on the worker thread and reports on the main thread; both are drained
        // before checking.
        idle(model);

        assertEquals(Collections.singleton("com.example.maps"), callbacks.removedPackages);
        Map<ComponentName, String> places = placesInTable();
        assertFalse(places.containsKey(new ComponentName(APPS[1][0], APPS[1][1])));
        assertTrue(places.containsKey(new ComponentName(APPS[0][0], APPS[0][1])));
        // The in-memory workspace list must agree with the table after the deletion.
        assertEquals(places, placesOf(LauncherModel.sBgWorkspaceItems));
        // The all-apps list must also lose every entry of the removed package.
        for (AppInfo app : model.mBgAllAppsList.data) {
            assertFalse(app.componentName.getPackageName().equals("com.example.maps"));
        }
    }

    private static Recorder load() {
        Recorder callbacks = new Recorder();
        LauncherModel model = LauncherAppState.getInstance().getModel();
        model.initialize(callbacks);
        model.startLoader();
        idle(model);
        return callbacks;
    }

    private static void idle(LauncherModel model) {
        // The worker looper is drained before the main one, so anything the worker posts to the
        // main looper runs too.
        shadowOf(model.mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    private static ItemInfo boundItem(Recorder callbacks, ComponentName cn) {
        for (ItemInfo item : callbacks.items) {
            if (cn.equals(item.getIntent().getComponent())) {
                return item;
            }
        }
        // An app the loader never bound fails the test here instead of returning null.
        throw new AssertionError("not bound: " + cn);
    }

    /** Each favorites row's component mapped to its place; a component in two rows fails. */
    private static Map<ComponentName, String> placesInTable() throws Exception {
        Map<ComponentName, String> places = new HashMap<>();
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.CONTENT_URI,
                new String[]{"intent", "container", "screen", "cellX", "cellY"}, null, null, null)) {
            while (c.moveToNext()) {
                ComponentName cn = Intent.parseUri(c.getString(0), 0).getComponent();
                // Container, screen, cellX and cellY joined by slashes. For example, container 5,
                // screen 1, cell (2,3) gives "5/1/2/3".
                String place = c.getLong(1) + "/" + c.getLong(2) + "/" + c.getInt(3) + "/" + c.getInt(4);
                // put returns the earlier value for the key, so anything but null means a second
                // row for the component.
                assertEquals(null, places.put(cn, place));
            }
        }
        return places;
    }

    private static Map<ComponentName, String> placesOf(Iterable<ItemInfo> items) {
        Map<ComponentName, String> places = new HashMap<>();
        for (ItemInfo item : items) {
            // Unlike placesInTable, a repeated component silently overwrites its earlier place
            // here.
            places.put(item.getIntent().getComponent(),
                    item.container + "/" + item.screenId + "/" + item.cellX + "/" + item.cellY);
        }
        return places;
    }

    /**
     * Keeps only the arguments of the latest call of each callback. Each field stays null until
     * its callback runs.
     */
    private static class Recorder implements LauncherModel.Callbacks {
        ArrayList<Long> screens;
        ArrayList<ItemInfo> items;
        HashSet<String> removedPackages;

        @Override
        public void bindWorkspace(ArrayList<Long> orderedScreenIds, ArrayList<ItemInfo> items) {
            this.screens = orderedScreenIds;
            this.items = items;
        }

        @Override
        public void bindPackagesRemoved(HashSet<String> packageNames) {
            this.removedPackages = packageNames;
        }
    }
}
