/*
 * Robolectric tests that start the launcher with a package manager holding three launcher apps,
 * then drive its overview, edit-mode drawer, folders, widgets, tool actions and badges through
 * clicks. They check both the views and the rows of the favorites table. registerApps runs before
 * each test, and start builds the activity and drains the model's worker looper. settle must
 * follow any step that posts work, because Robolectric runs posted and delayed tasks only when
 * told to. Some tests seed the favorites table or the preferences before calling start, because
 * the loader reads them while the launcher starts.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jallevia.launcher.dialog.ChooseAppsLayout;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.util.AppUtil;
import com.example.search.SearchActivity;
import com.welrovan.sidebar.EyeProtectionActivity;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.Manifest;
import android.content.ContentProvider;
import android.database.MatrixCursor;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherOverviewTest {
    /**
     * Package, activity class and label of each app; tests reach Mail, Maps and Notes by the
     * indexes 0, 1 and 2.
     */
    private static final String[][] APPS = {
            {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
            {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
            {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
    };

    /**
     * Kept so that a test can add activities, filters or categories after registerApps and before
     * the launcher starts.
     */
    private ShadowPackageManager packageManager;

    @Before
    public void registerApps() {
        Device.install();
        packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String[] app : APPS) {
            ComponentName cn = new ComponentName(app[0], app[1]);
            // addActivityIfNotPresent returns the activity's info, so its label can be set in
            // place; the MAIN and LAUNCHER filter below is what makes the launcher list the
            // activity as an app.
            packageManager.addActivityIfNotPresent(cn).nonLocalizedLabel = app[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(cn, filter);
        }
    }

    public static Launcher start() {
        // setup() runs the activity through create, start and resume; visible() attaches its
        // window so that views get laid out.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // The loader runs on the model's worker thread, and Robolectric runs that looper only when
        // it is idled here; settle then runs what the loader posted back to the main thread.
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        settle(launcher);
        return launcher;
    }

    /** Lets the host run frames (Robolectric draws none itself) and the buttons' delays pass. */
    public static void settle(Launcher launcher) {
        // Each round runs the pending main-thread tasks, dispatches a draw (the method is hidden,
        // so reflection is used) and moves the clock 400 ms; three rounds, 1200 ms in all, let
        // work posted by one round run in the next.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper();
            ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnDraw");
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        }
    }

    private static Map<String, View> items(Launcher launcher) {
        // Keyed by title, so if two items share a title only the last one visited is kept; tests
        // look items up by their labels.
        Map<String, View> items = new HashMap<>();
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            items.put(String.valueOf(info.title), view);
            return false;
        });
        return items;
    }

    private static String cell(View view) {
        // Gives the view's cell as "x,y", for example "2,3", the same form that cellInTable builds
        // from the stored row, so the two can be compared directly.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
        return lp.cellX + "," + lp.cellY;
    }

    private static String cellInTable(long id) {
        // Reads the cell stored for the item id, so a test checks that a move was saved and not
        // only shown.
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(id, false),
                null, null, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndexOrThrow("cellX")) + "," + c.getInt(c.getColumnIndexOrThrow("cellY"));
        }
    }

    public static Launcher enterOverview() {
        Launcher launcher = start();
        // A long press on the first page enters the overview, as the align test confirms by
        // checking the panel's visibility.
        launcher.mWorkspace.getChildAt(0).performLongClick();
        settle(launcher);
        return launcher;
    }

    /** A shortcut row of the favorites table on the first page, before the launcher loads. */
    private static void addShortcutRow(Intent intent, String title, int cellX, int cellY) {
        // The screen row with id 1 and rank 0 goes in first, so that the shortcut's screen exists
        // when the loader reads the shortcut row.
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        ContentValues screen = new ContentValues();
        screen.put("_id", 1L);
        screen.put("screenRank", 0);
        provider.insert(LauncherSettings$WorkspaceScreens.CONTENT_URI, screen);
        ContentValues values = new ContentValues();
        // getNextNewItemId gives each row a fresh id, so repeated calls in one test do not clash.
        values.put("_id", provider.getNextNewItemId());
        values.put("itemType", ItemInfo.ITEM_TYPE_SHORTCUT);
        values.put("container", ItemInfo.CONTAINER_DESKTOP);
        values.put("screen", 1L);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("title", title);
        // Stored as a URI string; the chooser test reads it back with Intent.parseUri and the same
        // flags.
        values.put("intent", intent.toUri(0));
        provider.insert(LauncherSettings$Favorites.CONTENT_URI, values);
    }

    /** The cells of the icons of the first page, each checked against its row in the table. */
    private static Set<String> iconCells(Launcher launcher) {
        Set<String> cells = new HashSet<>();
        // Each icon is compared with its table row as it is read; returning a set lets callers
        // ignore the order.
        ViewGroup icons = ((CellLayout) launcher.mWorkspace.getChildAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            View icon = icons.getChildAt(i);
            cells.add(cell(icon));
            assertEquals(cell(icon), cellInTable(((ItemInfo) icon.getTag()).id));
        }
        return cells;
    }

    /** The cells from first to first + count - 1 in reading order. */
    private static Set<String> cellsInReadingOrder(int first, int count, int countX) {
        Set<String> cells = new HashSet<>();
        for (int i = first; i < first + count; i++) {
            // Index i lands in column i % countX and row i / countX: with countX 4, first 5 and
            // count 3 this gives "1,1", "2,1" and "3,1".
            cells.add(i % countX + "," + i / countX);
        }
        return cells;
    }

    @Test
    public void alignIconsPushesThemToTheBottomRightThenBackToTheTopLeft() {
        Launcher launcher = enterOverview();
        assertEquals(View.VISIBLE, launcher.mOverviewPanel.getVisibility());
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(0);
        int icons = page.getShortcutsAndWidgets().getChildCount();
        // The icons start in the first cells in reading order.
        assertEquals(cellsInReadingOrder(0, icons, page.mCountX), iconCells(launcher));
        View align = launcher.findViewById(R.id.overview_align_button);

        // The first click packs the icons into the last cells: on a 4 by 5 page with 3 icons, that
        // is indexes 17 to 19, or "1,4", "2,4" and "3,4"; the second click packs them back from
        // "0,0".
        align.performClick();
        int cells = page.mCountX * page.mCountY;
        assertEquals(cellsInReadingOrder(cells - icons, icons, page.mCountX), iconCells(launcher));

        align.performClick();
        assertEquals(cellsInReadingOrder(0, icons, page.mCountX), iconCells(launcher));
    }

    @Test
    public void aTapOnAnAppInTheEditModeDrawerPutsItInTheFirstFreeCell() {
        Launcher launcher = enterOverview();
        // The DIY button swaps the overview panel for the edit-mode drawer, which the next two
        // checks confirm.
        launcher.findViewById(R.id.overview_diy_button).performClick();
        settle(launcher);
        assertEquals(View.VISIBLE, launcher.mEditModeTabHost.getVisibility());
        assertEquals(View.GONE, launcher.mOverviewPanel.getVisibility());

        View maps = null;
        // Every drawer page is searched because the app's page is not fixed; if Maps is not found,
        // maps stays null and the click below throws.
        for (int i = 0; i < launcher.mEditModePagedView.getChildCount(); i++) {
            ViewGroup icons = ((CellLayout) launcher.mEditModePagedView.getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < icons.getChildCount(); j++) {
                if ("Maps".contentEquals(((AppInfo) icons.getChildAt(j).getTag()).title)) {
                    maps = icons.getChildAt(j);
                }
            }
        }
        CellLayout page = (CellLayout) launcher.mWorkspace.getChildAt(0);
        int icons = page.getShortcutsAndWidgets().getChildCount();
        maps.performClick();

        assertEquals(icons + 1, page.getShortcutsAndWidgets().getChildCount());
        // The existing icons fill the first cells in reading order, so the first free index equals
        // their count: 3 icons on a 4-wide page give "3,0".
        String firstFree = icons % page.mCountX + "," + icons / page.mCountX;
        View added = page.getChildAt(icons % page.mCountX, icons / page.mCountX);
        assertEquals("Maps", ((ItemInfo) added.getTag()).title.toString());
        assertEquals(firstFree, cellInTable(((ItemInfo) added.getTag()).id));
    }

    @Test
    public void iconsPickedInTheOverviewMakeAFolderWithCreateFolder() {
        Launcher launcher = enterOverview();
        Map<String, View> items = items(launcher);
        // Taken before the folder is made, because the folder is expected to take Mail's cell.
        String mailCell = cell(items.get("Mail"));
        View createFolder = launcher.findViewById(R.id.overview_create_folder_button);
        items.get("Mail").performLongClick();
        // A long press in the overview picks the icon and shows the create-folder tip.
        assertEquals(View.VISIBLE, launcher.mOverviewCreateFolderTip.getVisibility());
        createFolder.performClick();
        // With only Mail picked, the button makes no folder; Mail stays picked, as the two-app
        // folder made below shows.
        assertNotNull(items(launcher).get("Mail"));

        items.get("Maps").performLongClick();
        createFolder.performClick();

        items = items(launcher);
        assertNull(items.get("Mail"));
        assertNull(items.get("Maps"));
        // Looked up by the default folder name, which is the title a new folder gets here.
        FolderIcon folder = (FolderIcon) items.get(launcher.getString(R.string.folder_name));
        assertEquals(mailCell, cell(folder));
        assertEquals(mailCell, cellInTable(folder.getFolderInfo().id));
        assertEquals(2, folder.getFolderInfo().contents.size());
        for (ShortcutInfo app : folder.getFolderInfo().contents) {
            // Each app's stored container is the folder's id, which shows the move into the folder
            // was saved.
            assertEquals(folder.getFolderInfo().id, containerInTable(app.id));
        }
        // Once the folder is made, the tip is hidden again.
        assertEquals(View.GONE, launcher.mOverviewCreateFolderTip.getVisibility());
    }

    /** Picks the named icons up in the overview and makes a folder of them. */
    private static FolderIcon makeFolder(Launcher launcher, String... titles) {
        // Picks the icons in the order given, and returns null if afterwards no item carries the
        // default folder name.
        Map<String, View> items = items(launcher);
        for (String title : titles) {
            items.get(title).performLongClick();
        }
        launcher.findViewById(R.id.overview_create_folder_button).performClick();
        return (FolderIcon) items(launcher).get(launcher.getString(R.string.folder_name));
    }

    /** The view in the open folder with the label. */
    private static View inOpenFolder(Launcher launcher, String title) {
        // Returns null when no item matches, which tests use to check that an app has left the
        // folder.
        for (View item : launcher.mOpenFolder.getItemsInReadingOrder()) {
            if (title.contentEquals(((ItemInfo) item.getTag()).title)) {
                return item;
            }
        }
        return null;
    }

    /** A tap opens a folder over the home screen; its apps and the tool box's actions start by a tap; back or a tap beside closes it. */
    @Test
    public void aTapOpensAFolderWhoseAppsAndToolsStartAndBackOrATapBesideClosesIt() {
        Launcher launcher = enterOverview();
        FolderIcon folder = makeFolder(launcher, "Mail", "Maps");
        // Back leaves the overview first, so the tap opens the folder over the normal home screen.
        launcher.onBackPressed();
        folder.performClick();
        // The open folder is placed in the drag layer.
        assertEquals(launcher.mDragLayer, launcher.mOpenFolder.getParent());
        inOpenFolder(launcher, "Maps").performClick();
        assertEquals(new ComponentName(APPS[1][0], APPS[1][1]), shadowOf(launcher).getNextStartedActivity().getComponent());
        launcher.onBackPressed();
        assertNull(launcher.mOpenFolder);
        assertEquals(Workspace.State.NORMAL, launcher.mWorkspace.getState());

        // The tool box is reached again through the overview and its DIY button; the drawer entry
        // tagged 261 puts an item titled with tool_box_widget_title on the home screen.
        launcher.showOverviewMode(false);
        launcher.findViewById(R.id.overview_diy_button).performClick();
        settle(launcher);
        tool(launcher, 261).performClick();
        launcher.showWorkspace(false);
        items(launcher).get(launcher.getString(R.string.tool_box_widget_title)).performClick();
        Folder toolBox = launcher.mOpenFolder;
        inOpenFolder(launcher, launcher.getString(R.string.battery)).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(launcher).getNextStartedActivity().getAction());
        // A tap on the folder's own view, outside any entry, detaches the folder from its parent.
        toolBox.performClick();
        assertNull(toolBox.getParent());
    }

    /** An app uninstalled while it sits in a folder leaves the folder; the folder's other apps stay. */
    @Test
    public void anAppUninstalledFromAFolderLeavesIt() {
        Launcher launcher = enterOverview();
        FolderIcon folder = makeFolder(launcher, "Mail", "Maps");
        launcher.onBackPressed();
        // The package is removed from the shadow package manager first, so the model finds it gone
        // when the broadcast arrives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(APPS[0][0]);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + APPS[0][0])));
        // The receiver runs on the main looper, the model's update runs on its worker, and the
        // result comes back to the main looper, so the three steps go in this order.
        ShadowLooper.idleMainLooper();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();

        folder.performClick();
        assertNull(inOpenFolder(launcher, "Mail"));
        assertNotNull(inOpenFolder(launcher, "Maps"));
    }

    private static long containerInTable(long id) {
        // Same query as cellInTable; for an item in a folder, the container column holds the
        // folder's id.
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(id, false),
                null, null, null, null)) {
            c.moveToFirst();
            return c.getLong(c.getColumnIndexOrThrow("container"));
        }
    }

    /** The edit-mode drawer's tool entry with the tag. */
    private static View tool(Launcher launcher, int specialTag) {
        // Only the drawer's first page is searched, and null is returned when no entry has the
        // tag.
        ViewGroup icons = ((CellLayout) launcher.mEditModePagedView.getChildAt(0)).getShortcutsAndWidgets();
        for (int i = 0; i < icons.getChildCount(); i++) {
            if (((AppInfo) icons.getChildAt(i).getTag()).specialTag == specialTag) {
                return icons.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void theSuperAndPrivateFolderToolsMakeFoldersOfTheChosenApps() {
        // Written before the launcher starts, so the launcher reads them from the start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true)
                .putBoolean("pref_common_enable_private_folder", true).commit();
        Launcher launcher = enterOverview();
        launcher.findViewById(R.id.overview_diy_button).performClick();
        settle(launcher);

        tool(launcher, 257).performClick();
        // The tool asks for apps through an activity started for result with request code 36;
        // handing a result to that same intent fakes the chooser's answer, here Mail and Notes as
        // component names.
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(36, request.requestCode);
        ArrayList<ComponentName> chosen = new ArrayList<>();
        chosen.add(new ComponentName(APPS[0][0], APPS[0][1]));
        chosen.add(new ComponentName(APPS[2][0], APPS[2][1]));
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(ChoseAppsActivity.EXTRA_COMPONENT_NAMES, chosen));
        FolderIcon superFolder = (FolderIcon) items(launcher).get(launcher.getString(R.string.editmode_super_folder_title));
        assertEquals(2, superFolder.getFolderInfo().contents.size());

        // The second tool uses request code 69 and takes its apps as a JSON list of App, here only
        // Maps; the folder holds Maps, and the setting stores its package.
        tool(launcher, 258).performClick();
        request = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(69, request.requestCode);
        String json = new Gson().toJson(Collections.singletonList(new App(APPS[1][0], APPS[1][1])));
        shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(ChoseAppsActivity.EXTRA_JSON, json));
        FolderIcon privateFolder = (FolderIcon) items(launcher).get(launcher.getString(R.string.editmode_private_folder_title));
        assertEquals(APPS[1][1], privateFolder.getFolderInfo().contents.get(0).getIntent().getComponent().getClassName());
        assertEquals(APPS[1][0], SettingData.getPrivateFolderApps(launcher).get(0).getPackageName());

        // the model reloads it as the private folder, so the tool makes no second one
        launcher.getModel().startLoader();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        settle(launcher);
        tool(launcher, 258).performClick();
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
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
    public void theOverviewButtonsOpenTipsWallpaperPickerAndSystemSettingsAndTheGuideCloses() throws Exception {
        Launcher launcher = enterOverview();
        View guide = launcher.mLauncherView.findViewById(R.id.gesture_guide_close);
        // Closing the gesture guide removes its view, so a second lookup finds nothing.
        guide.performClick();
        assertNull(launcher.mLauncherView.findViewById(R.id.gesture_guide_close));

        launcher.findViewById(R.id.overview_tips_button).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // The positive button dismisses the tips dialog.
        tips.findViewById(R.id.md_positive).performClick();
        assertFalse(tips.isShowing());

        // the picker asks for the storage permission first; a device grants only what the manifest declares
        launcher.findViewById(R.id.overview_wallpaper_button).performClick();
        settle(launcher);
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(6, request.requestCode);
        assertTrue(java.util.Arrays.asList(launcher.getPackageManager().getPackageInfo(launcher.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(java.util.Arrays.asList(request.requestedPermissions)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // The shadow only records the permission request, so the test grants it and delivers the
        // answer itself; the picker is then started for result with request code 10.
        launcher.onRequestPermissionsResult(6, request.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(10, picker.requestCode);
        assertEquals(WallpaperPickerActivity.class.getName(), picker.intent.getComponent().getClassName());

        // A long press on the settings button opens the system settings instead of the launcher's
        // own settings.
        launcher.findViewById(R.id.overview_settings_button).performLongClick();
        settle(launcher);
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());
    }

    /** Picks the named widget in the overview's widgets list. */
    private static void pickWidget(Launcher launcher, int name) {
        // The widgets button shows a dialog listing widget names; the loop finds the position of
        // the wanted name, and the click there, made with no view, adds the widget or starts its
        // setup screen.
        launcher.findViewById(R.id.overview_widgets_button).performClick();
        settle(launcher);
        android.widget.ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.md_list);
        int position = 0;
        while (!launcher.getString(name).equals(names.getItemAtPosition(position))) {
            position++;
        }
        names.performItemClick(null, position, position);
        settle(launcher);
    }

    /** The photo frame shows the frame picked on its setup screen, stored under the widget's own id. */
    @Test
    public void thePhotoFrameShowsTheFramePickedOnItsSetupScreen() {
        Launcher launcher = enterOverview();
        pickWidget(launcher, R.string.kk_widget_rahmen);
        ShadowActivity.IntentForResult setup = shadowOf(launcher).getNextStartedActivityForResult();
        // The setup screen is built from the exact intent the launcher sent; its second style is
        // chosen, and its result code and intent are handed back to the launcher.
        com.jallevia.widget.rahmen.SelectRahmenActivity screen = Robolectric.buildActivity(
                com.jallevia.widget.rahmen.SelectRahmenActivity.class, setup.intent).setup().get();
        android.widget.ListView styles = screen.findViewById(R.id.kk_widget_style_list);
        styles.performItemClick(styles.getChildAt(1), 1, 1);
        shadowOf(launcher).receiveResult(setup.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        TextView frame = null;
        for (View item : ((CellLayout) launcher.mWorkspace.getChildAt(0)).getAllChildInReadingOrder()) {
            // The frame is found by its widget id 8087 among the first page's children; its text
            // must be the name of the second style.
            if (item.getTag() instanceof LauncherAppWidgetInfo && ((LauncherAppWidgetInfo) item.getTag()).appWidgetId == 8087) {
                frame = (TextView) item;
            }
        }
        assertEquals(launcher.getResources().getStringArray(R.array.kk_rahmen_styles)[1], frame.getText().toString());
    }

    /**
     * The 4x4 weather widget does not fit beside the icons: it goes onto a new page after the
     * current one (on a phone-sized screen, where the widget's text fits its cells).
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aWidgetWithoutRoomOnThePageGoesOntoANewPageAfterIt() {
        // Two more launcher apps join the three, five in all, before the launcher starts.
        for (String name : new String[] {"Books", "Clock"}) {
            ComponentName cn = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
            packageManager.addActivityIfNotPresent(cn).nonLocalizedLabel = name;
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packageManager.addIntentFilterForActivity(cn, filter);
        }
        Launcher launcher = enterOverview();
        int pages = launcher.mWorkspace.getChildCount();
        pickWidget(launcher, R.string.kk_widget_weather_weekly);

        // One page is added and becomes the current page; the widget sits in that page's top-left
        // cell, and its info stores that page's screen id.
        assertEquals(pages + 1, launcher.mWorkspace.getChildCount());
        assertEquals(1, launcher.mWorkspace.getCurrentPage());
        View weather = ((CellLayout) launcher.mWorkspace.getChildAt(1)).getChildAt(0, 0);
        assertEquals(8095, ((LauncherAppWidgetInfo) weather.getTag()).appWidgetId);
        assertEquals(launcher.mWorkspace.getIdForScreen((CellLayout) launcher.mWorkspace.getChildAt(1)),
                ((ItemInfo) weather.getTag()).screenId);
    }

    @Test
    public void theClockWidgetFromTheWidgetsListIsAddedAfterItsStyleIsChosen() {
        Launcher launcher = enterOverview();
        pickWidget(launcher, R.string.kk_widget_clock);
        // Choosing the clock from the list starts its style screen for result before any widget is
        // added.
        ShadowActivity.IntentForResult setup = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(com.jallevia.widget.clock.ClockSettingActivity.class.getName(), setup.intent.getComponent().getClassName());

        com.jallevia.widget.clock.ClockSettingActivity screen = Robolectric.buildActivity(
                com.jallevia.widget.clock.ClockSettingActivity.class, setup.intent).setup().get();
        android.widget.ListView styles = screen.findViewById(R.id.kk_widget_style_list);
        styles.performItemClick(styles.getChildAt(1), 1, 1);
        // The chosen style is stored at once, under key 101, before the result reaches the
        // launcher.
        assertEquals(1, com.jallevia.widget.KKWidgetStyleActivity.getStyle(launcher, 101));
        shadowOf(launcher).receiveResult(setup.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Exactly one widget is added; after the reload, the count must still be one, neither lost
        // nor doubled.
        assertEquals(1, clockWidgets(launcher));
        // the widget is kept: a reload of the home screen shows it again
        launcher.getModel().startLoader();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        settle(launcher);
        assertEquals(1, clockWidgets(launcher));
    }

    private static int clockWidgets(Launcher launcher) {
        // Counts only on the current page, and only widgets with id 8090.
        int widgets = 0;
        ViewGroup page = ((CellLayout) launcher.mWorkspace.getChildAt(launcher.mWorkspace.getCurrentPage())).getShortcutsAndWidgets();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getTag() instanceof LauncherAppWidgetInfo
                    && ((LauncherAppWidgetInfo) page.getChildAt(i).getTag()).appWidgetId == 8090) {
                widgets++;
            }
        }
        return widgets;
    }

    @Test
    public void theAppChooserReplacesTheShortcutWithTheChosenAppAndStartsIt() throws Exception {
        // Mail and Notes both answer SENDTO for mailto, so the shortcut's intent has two apps to
        // choose from.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        packageManager.addIntentFilterForActivity(new ComponentName(APPS[0][0], APPS[0][1]), mailto);
        packageManager.addIntentFilterForActivity(new ComponentName(APPS[2][0], APPS[2][1]), mailto);
        // The "Email" row at "3,4" is in the table before start, so the loader shows it.
        addShortcutRow(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), "Email", 3, 4);
        Launcher launcher = start();

        View email = items(launcher).get("Email");
        email.performClick();
        ChooseAppsLayout chooser = null;
        // The chooser is a view added to the drag layer, not a dialog.
        for (int i = 0; i < launcher.mDragLayer.getChildCount(); i++) {
            if (launcher.mDragLayer.getChildAt(i) instanceof ChooseAppsLayout) {
                chooser = (ChooseAppsLayout) launcher.mDragLayer.getChildAt(i);
            }
        }
        assertNotNull(chooser);
        ((CheckBox) chooser.findViewById(R.id.choose_apps_set_default)).setChecked(true);
        GridView grid = chooser.findViewById(R.id.choose_apps_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid's order is not assumed: whichever of the two positions holds Notes is the one
        // clicked.
        int notes = "Notes".contentEquals(((AppInfo) grid.getAdapter().getItem(0)).title) ? 0 : 1;
        grid.performItemClick(null, notes, notes);

        ShortcutInfo replaced = (ShortcutInfo) email.getTag();
        assertEquals(new ComponentName(APPS[2][0], APPS[2][1]), replaced.intent.getComponent());
        try (Cursor c = LauncherAppState.getLauncherProvider().query(LauncherSettings$Favorites.getContentUri(replaced.id, false),
                null, null, null, null)) {
            c.moveToFirst();
            assertEquals(replaced.intent.getComponent(),
                    Intent.parseUri(c.getString(c.getColumnIndexOrThrow("intent")), 0).getComponent());
        }
        // The app is started through the application context, so the start is read from the
        // application's shadow rather than the activity's.
        assertEquals(APPS[2][0], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        assertNull(chooser.getParent());
    }

    @Test
    public void theClassifyAppsActionPutsAppsOfAKindIntoAFolder() {
        // Categories are set on the stored package info before start: two productivity apps and
        // one maps app.
        packageManager.getInternalMutablePackageInfo(APPS[0][0]).applicationInfo.category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
        packageManager.getInternalMutablePackageInfo(APPS[2][0]).applicationInfo.category = ApplicationInfo.CATEGORY_PRODUCTIVITY;
        packageManager.getInternalMutablePackageInfo(APPS[1][0]).applicationInfo.category = ApplicationInfo.CATEGORY_MAPS;
        addShortcutRow(AppUtil.getIntentURI("com.model.x.launcher", "classify_folder"), "Classify", 3, 4);
        Launcher launcher = start();

        // The tap asks for confirmation in a dialog, and its positive button does the classifying.
        items(launcher).get("Classify").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.md_positive).performClick();

        Map<String, View> items = items(launcher);
        assertNull(items.get("Mail"));
        assertNull(items.get("Notes"));
        assertNotNull(items.get("Maps"));
        // The folder takes the category's title; Maps, the only app of its kind, stays on the
        // page.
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
    public void theToolBoxActionsStartWhatTheirNamesSay() {
        String[][] actions = {
                {"battery", Intent.ACTION_POWER_USAGE_SUMMARY},
                {"apps_manager", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS},
                {"usage_data", Settings.ACTION_DATA_USAGE_SETTINGS},
                {"mirror", MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA},
                {"setting_switch", Settings.ACTION_HOME_SETTINGS},
                {"hide_app", HideAppsShowActivity.class.getName()},
                {"t9_search", SearchActivity.class.getName()},
                {"gestures", LauncherSetting.class.getName()},
                {"desktop_eye_protection", EyeProtectionActivity.class.getName()},
        };
        for (int i = 0; i < actions.length; i++) {
            // Nine rows placed at i % 4, i / 4, so the last, index 8, sits at "0,2"; the feedback
            // row at "3,3" stays clear of them.
            addShortcutRow(AppUtil.getIntentURI("com.model.x.launcher", actions[i][0]), actions[i][0], i % 4, i / 4);
        }
        addShortcutRow(AppUtil.getIntentURI("com.model.x.launcher", "feedback"), "feedback", 3, 3);
        Launcher launcher = start();
        Map<String, View> items = items(launcher);
        for (String[] action : actions) {
            items.get(action[0]).performClick();
            Intent started = shadowOf(launcher).getNextStartedActivity();
            // The first argument names the action in the failure message; explicit intents are
            // compared by class name, and the others by action.
            assertEquals(action[0], action[1], started.getComponent() != null
                    ? started.getComponent().getClassName() : started.getAction());
        }
        // the gestures page of the settings; the front camera
        items.get("gestures").performClick();
        assertEquals("gesture", shadowOf(launcher).getNextStartedActivity().getStringExtra("extra_goto_key"));
        items.get("mirror").performClick();
        // Read with a default of 0, so the check fails when the extra is missing.
        assertEquals(1, shadowOf(launcher).getNextStartedActivity().getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        items.get("feedback").performClick();
        assertEquals(launcher.getString(R.string.feedback_menu_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.md_title)).getText().toString());
        // hidden apps locked by the settings: the pattern first
        SettingData.setCommonChangeUnlockPattern(launcher, "pattern");
        PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        // With a pattern set and hidden apps locked, the tool first starts the unlock screen; only
        // an OK result from that screen starts the hidden apps screen.
        items.get("hide_app").performClick();
        Intent unlock = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        shadowOf(launcher).receiveResult(unlock, Activity.RESULT_OK, null);
        assertEquals(HideAppsShowActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    /** The tool locks the desktop only once an unlock pattern exists; locked, a long press edits nothing. */
    @Test
    public void theLockToolLocksTheDesktopAgainstLongPresses() {
        addShortcutRow(AppUtil.getIntentURI("com.model.x.launcher", "desktop_lock_switch"), "Lock", 0, 0);
        Launcher launcher = start();
        View lock = items(launcher).get("Lock");
        View page = launcher.mWorkspace.getChildAt(0);
        // With no unlock pattern yet, the tool locks nothing and shows a dialog, which is
        // dismissed here.
        lock.performClick();
        assertFalse(SettingData.getDesktopLockDesktop(launcher));
        ShadowDialog.getLatestDialog().dismiss();

        SettingData.setCommonChangeUnlockPattern(launcher, "pattern");
        lock.performClick();
        assertTrue(SettingData.getDesktopLockDesktop(launcher));
        assertEquals(launcher.getString(R.string.desktop_locked), ShadowToast.getTextOfLatestToast());
        // While the desktop is locked, neither a long press on the page nor one on an icon leaves
        // the normal state.
        page.performLongClick();
        lock.performLongClick();
        assertEquals(Workspace.State.NORMAL, launcher.mWorkspace.getState());

        // A second click unlocks, and a long press on the page then reaches the overview; a third
        // click locks again, and a long press on the icon then starts no drag.
        lock.performClick();
        page.performLongClick();
        assertEquals(Workspace.State.OVERVIEW, launcher.mWorkspace.getState());
        lock.performClick();
        lock.performLongClick();
        assertFalse(launcher.mDragController.isDragging());
    }

    @Test
    public void aDroppedShortcutMakerAddsItsShortcutInTheTargetCell() {
        Launcher launcher = start();
        // A pending shortcut item names an activity that answers CREATE_SHORTCUT; dropping it at
        // cell 2,3 of the first page starts that activity for result.
        PendingAddItemInfo shortcut = new PendingAddItemInfo();
        shortcut.itemType = ItemInfo.ITEM_TYPE_SHORTCUT;
        shortcut.componentName = new ComponentName("com.example.maps", "com.example.maps.DirectionsShortcut");
        packageManager.addActivityIfNotPresent(shortcut.componentName);
        packageManager.addIntentFilterForActivity(shortcut.componentName, new IntentFilter(Intent.ACTION_CREATE_SHORTCUT));
        launcher.mWorkspace.onDropExternal(new int[]{2, 3}, shortcut, (CellLayout) launcher.mWorkspace.getChildAt(0));

        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, started.getAction());
        assertEquals(shortcut.componentName, started.getComponent());
        // The result carries the shortcut's intent and name, the way a CREATE_SHORTCUT activity
        // returns them.
        Intent result = new Intent()
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=home")))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Directions home");
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, result);

        View added = items(launcher).get("Directions home");
        assertEquals("2,3", cell(added));
        // The icon's parent is the page's shortcuts-and-widgets container, whose parent is the
        // first page itself.
        assertEquals(launcher.mWorkspace.getChildAt(0), added.getParent().getParent());
        assertEquals("2,3", cellInTable(((ItemInfo) added.getTag()).id));
    }

    /** The call log: two missed calls not seen yet. */
    public static class CallLogProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only two selections match, compared as exact strings: unseen missed calls give two
            // rows, read=0 gives three, and any other query returns an empty cursor.
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            if ((CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?").equals(selection)
                    && String.valueOf(CallLog.Calls.MISSED_TYPE).equals(selectionArgs[0]) && "1".equals(selectionArgs[1])) {
                c.addRow(new Object[]{1});
                c.addRow(new Object[]{2});
            } else if ("read=?".equals(selection) && "0".equals(selectionArgs[0])) {
                // registered for the SMS store too: three unread messages
                c.addRow(new Object[]{1});
                c.addRow(new Object[]{2});
                c.addRow(new Object[]{3});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods store nothing and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Two missed calls, counted (the counter is on, the call log may be read) for the mail app as the phone app. */
    private static void twoMissedCallsForMail() {
        // Registered under the call log's authority, so the launcher's queries there reach
        // CallLogProvider.
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_more_missed_call_count", true).commit();
        // Mail is made the default dialer, so the missed-call count is expected on its icon.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelecomManager.class)).setDefaultDialerPackage(APPS[0][0]);
    }

    @Test
    public void missedCallsShowAsTheBadgeOfThePhoneApp() {
        twoMissedCallsForMail();
        Launcher launcher = start();

        ShortcutInfo mail = (ShortcutInfo) items(launcher).get("Mail").getTag();
        // The badge counts the two rows of the missed-call query; Maps, which is not the dialer,
        // has no badge info.
        assertEquals(2, launcher.getBadgeDataProvider().getBadgeInfoForItem(mail).getNotificationCount());
        assertNull(launcher.getBadgeDataProvider().getBadgeInfoForItem((ShortcutInfo) items(launcher).get("Maps").getTag()));
    }

    /** A folder holding the phone app shows its missed calls from the moment it is made. */
    @Test
    public void aFolderHoldingThePhoneAppShowsTheMissedCalls() {
        twoMissedCallsForMail();
        Launcher launcher = enterOverview();
        FolderIcon folder = makeFolder(launcher, "Mail", "Maps");
        // The folder's badge shows Mail's two missed calls right after makeFolder, with no further
        // settling.
        assertEquals(2, folder.mBadgeInfo.getNotificationCount());
    }

    @Test
    public void missedCallsShowAsTheBadgeOfThePhoneAppInTheDrawer() {
        twoMissedCallsForMail();
        Launcher launcher = start();
        launcher.findViewById(R.id.all_apps_button).performClick();
        settle(launcher);

        Map<String, PagedViewIcon> icons = new HashMap<>();
        // Drawer icons carry their own badge info and are mapped here by title.
        launcher.mAppsCustomizeContent.mapOverItems(false, (info, view) -> {
            icons.put(String.valueOf(info.title), (PagedViewIcon) view);
            return false;
        });
        assertEquals(2, icons.get("Mail").mBadgeInfo.getNotificationCount());
        // Maps has no badge info at all, rather than a zero count.
        assertNull(icons.get("Maps").mBadgeInfo);
    }
}
