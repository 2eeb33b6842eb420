/*
 * Drives the launcher's settings end to end under Robolectric. Each test opens LauncherSetting as
 * a user would, from the overview's settings button, then taps rows and answers the
 * MaterialDialogs they raise. It checks what was stored through SettingData or the default shared
 * preferences, or what a freshly started launcher shows. The private helpers work as a small
 * toolkit: open starts the settings; page and tap walk the preference lists by key; confirm,
 * pickItem, seek, pickGrid and choose answer dialogs; started pops the next started intent so
 * checks see intents in order. Apps, resolvers and font packages are registered on the shadow
 * package manager before the screens that query them open.
 */
package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.setting.sub.CustomSwitchPreference;
import com.jallevia.launcher.util.FileUtil;
import com.jallevia.launcher.util.HelpActivity;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jallevia.launcher.gesture.AppChooserActivity;
import com.jallevia.launcher.notificationbadge.DefaultBadgeAppsActivity;
import com.jallevia.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;
import com.jallevia.launcher.setting.pref.DisplayPreActivity;
import com.jallevia.launcher.setting.pref.LibrarySettingActivity;
import com.welrovan.sidebar.SiderBarConfigActivity;

import android.app.Instrumentation;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.widget.CompoundButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jallevia.launcher.setting.dock.DockBgSettingActivity;
import com.solririo.iconshape.AdaptiveIconActivity;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The settings' jobs, each from LauncherSetting opened from the launcher's overview. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSettingJobsTest {

    /**
     * The Robolectric application. addApp, install and installFontPackage register packages on its
     * shadow package manager, so everything they add must be in place before a screen that queries
     * the package manager is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Kept from open so tests can pause and resume the settings activity, which makes it re-read
     * stored state such as the purchase flag or a gesture summary.
     */
    private ActivityController<LauncherSetting> controller;

    /** The launcher the settings were opened from. */
    private Launcher launcher;

    /**
     * The settings as a user opens them: the overview's settings button, on a device that checks
     * the manifest, with the named apps installed (see addApp).
     */
    private LauncherSetting open(String... apps) {
        // Runs before any app is registered and before the launcher is started, so the launcher
        // built by enterOverview already sees the device setup.
        Device.install();
        for (String name : apps) {
            // Registered before the launcher starts, so these apps are part of its first load and
            // can be found on the home screen with icon.
            addApp(name);
        }
        launcher = LauncherOverviewTest.enterOverview();
        // The click only asks the launcher to start an activity. Under Robolectric nothing is
        // launched; the intent is queued on the launcher's shadow, and the next line builds the
        // settings from it.
        launcher.findViewById(R.id.overview_settings_button).performClick();
        LauncherOverviewTest.settle(launcher);
        // Building from the launcher's own intent keeps any extras it carries. setup runs create,
        // start, postCreate, resume and visible, so the preference tree exists when this returns.
        controller = Robolectric.buildActivity(LauncherSetting.class, shadowOf(launcher).getNextStartedActivity()).setup();
        LauncherSetting settings = controller.get();
        // Lets work posted during resume run, such as the prime offer, before the queue of started
        // activities is read.
        ShadowLooper.idleMainLooper();
        // the first opening of the day offers prime
        assertEquals(PrimeActivityShow.class.getName(), started(settings));
        return settings;
    }

    /**
     * Pops the next intent the activity started and reduces it to one string: the target class
     * name when it names a component, otherwise its action, or null when nothing was started. Each
     * call consumes one intent, so two calls in a row check two launches.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** Taps the row with the key in the screen's list, as its list view does. */
    private static Preference tap(PreferenceScreen screen, String key) {
        // The root adapter is the flattened list the screen's ListView shows, so category headers
        // take positions too. The index i found here is the adapter position a real click would
        // report, not the preference's order within its group.
        ListAdapter rows = screen.getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Preference && key.equals(((Preference) rows.getItem(i)).getKey())) {
                // onItemClick is the same entry point the list view uses. A nested
                // PreferenceScreen opens its own dialog here and a CheckBoxPreference toggles, so
                // the helper behaves as a real row tap.
                screen.onItemClick(null, null, i, i);
                // Idling runs anything the click posted, such as a dialog being shown or a setting
                // written in a handler, before the caller asserts.
                ShadowLooper.idleMainLooper();
                return (Preference) rows.getItem(i);
            }
        }
        // A key that isn't in the list fails the test at once, instead of a later null pointer, so
        // a renamed or removed entry shows up by name.
        throw new AssertionError(key + " is not listed");
    }

    private static PreferenceScreen page(LauncherSetting settings, String key) {
        // Taps a key on the settings home. A PreferenceScreen entry shows its children in a
        // dialog, and the assertion proves that dialog opened, so later taps on the returned page
        // reach a visible list.
        PreferenceScreen page = (PreferenceScreen) tap(settings.getPreferenceScreen(), key);
        assertTrue(key, page.getDialog() != null && page.getDialog().isShowing());
        return page;
    }

    private static MaterialDialog dialog() {
        // Whatever dialog was shown last, cast to MaterialDialog. A different dialog type fails
        // with ClassCastException, so callers must have just triggered a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        // Clicks the positive button of the latest dialog, then idles so its callback has saved or
        // started what it should before the next check.
        dialog().findViewById(R.id.md_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks the row at a position in the dialog's md_list as a user would; both position and id
     * are given the same value.
     */
    private static void pickItem(int position) {
        ((ListView) dialog().findViewById(R.id.md_list)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Matches on each adapter item's toString and picks the first equal one. A label that is
     * offered twice always resolves to its first position.
     */
    private static void pickItem(String label) {
        ListAdapter items = ((ListView) dialog().findViewById(R.id.md_list)).getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItem(i).toString())) {
                pickItem(i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /**
     * All the size dialogs these tests use are read through the seek bar with id
     * drawerIconSizeseekBar. Progress is set before confirm, so the value is in place when the
     * positive button saves it.
     */
    private static void seek(int progress) {
        ((SeekBar) dialog().findViewById(R.id.drawerIconSizeseekBar)).setProgress(progress);
        confirm();
    }

    /** A switch whose row does not toggle: its box is tapped. */
    private static void tapBox(LauncherSetting settings, Preference row) {
        // The row's view is built first, with a throwaway FrameLayout as parent, so the box exists
        // in a view before it is clicked; clicking it then toggles the switch that a row tap
        // leaves alone.
        row.getView(null, new FrameLayout(settings));
        ((CustomSwitchPreference) row).getCheckBox().performClick();
    }

    /** Sets rows and columns in the entry's grid dialog. */
    private static void pickGrid(PreferenceScreen page, String key, int rows, int columns) {
        // Opens the grid dialog for the entry; picker1 takes rows and picker2 columns. For
        // example, rows 6 and columns 5 yield the summary "6 x 5".
        tap(page, key);
        ((NumberPicker) dialog().findViewById(R.id.picker1)).setValue(rows);
        ((NumberPicker) dialog().findViewById(R.id.picker2)).setValue(columns);
        confirm();
    }

    /** Picks the value in the list entry, as its dialog does. */
    private static void choose(PreferenceScreen page, String key, String value) {
        // Goes straight to the preference instead of opening its list dialog: the change listener
        // is asked first, and the value is set only when there is no listener or it accepts. A
        // refused value therefore leaves the stored one as it was.
        ListPreference list = (ListPreference) page.findPreference(key);
        Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
        if (listener == null || listener.onPreferenceChange(list, value)) {
            list.setValue(value);
        }
    }

    /** An app the launcher lists: com.example.<name in lower case>/com.example.Main, labelled name. */
    private ComponentName addApp(String name) {
        // The package is the lowered name and the class is always com.example.Main. For example,
        // "Maps" gives com.example.maps/com.example.Main, which is the package the reset check
        // stores in the hidden-apps list.
        ComponentName cn = new ComponentName("com.example." + name.toLowerCase(), "com.example.Main");
        // The non-localized label is the exact name passed in, so lookups by title (icon, titles,
        // drawerBadges) use the capitalised form.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = name;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN and LAUNCHER filter is what makes the activity show up when the launcher
        // queries for launchable apps. Without it the app exists but isn't listed.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** The home screen's icon with the label. */
    private static TextView icon(Launcher launcher, String label) {
        // A one-element array, because the lambda below can't assign a local variable. It stays
        // null when no home-screen item has the label, which the new-apps check relies on.
        TextView[] found = new TextView[1];
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            // contentEquals compares the title's characters whatever CharSequence type it is. If
            // several items share the label, the last one visited wins.
            if (label.contentEquals(info.title)) {
                found[0] = (TextView) view;
            }
            return false;
        });
        return found[0];
    }

    private float sp(float size) {
        // Turns a size in sp into pixels with the application's display metrics, the unit
        // getTextSize reports. For example, 12 * 1.4 gives 16.8 sp in pixels.
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, size, app.getResources().getDisplayMetrics());
    }

    private int iconSize(float scale) {
        // The launcher's base icon size in pixels times the scale, rounded. At scale 1.2 with a 48
        // px base this is 57.6, rounded to 58.
        return Math.round(app.getResources().getDimensionPixelSize(R.dimen.app_icon_size) * scale);
    }

    /**
     * Registers a fake activity that answers the action, and the category when one is given. The
     * activity name is the package plus ".Main", and the label is what pickers show, so a theme or
     * icon pack installed this way is listed by that label.
     */
    private void install(String action, String category, String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.nonLocalizedLabel = label;
        Intent intent = new Intent(action);
        // A null category leaves the intent with action only, which is how the theme and icon-pack
        // lookups are registered here.
        if (category != null) {
            intent.addCategory(category);
        }
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** A package carrying a font in its assets/fonts folder, as font apps do. */
    private void installFontPackage(String packageName, String font) throws IOException {
        // Written under the app's files directory as <package>.apk. The installed package below
        // points at this file as its source, so a scan that opens the package's APK finds the font
        // entry.
        File apk = new File(app.getFilesDir(), packageName + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entry is empty; only its name under assets/fonts/ is written, and the
            // select-font check looks for that name.
            zip.putNextEntry(new ZipEntry("assets/fonts/" + font));
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // Both source paths point at the same file, so whichever one a reader uses leads to the
        // zip.
        info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // ---- the settings home and its pages ----

    @Test
    public void theHomeListsItsEntriesAndOpensEverySubPage() {
        LauncherSetting settings = open();
        // Every top-level entry is opened in turn. A page that comes up empty fails with its key
        // as the message.
        for (String key : new String[] {"common", "desktop", "dock", "drawer", "folder", "theme", "pref_control_center",
                "pref_notification_center", "counter", "gesture", "more", "about"}) {
            PreferenceScreen page = page(settings, key);
            assertTrue(key, page.getPreferenceCount() > 0);
            // Dismissed before the next tap, so only one page dialog is showing and page's
            // isShowing check applies to the new one.
            page.getDialog().dismiss();
        }
    }

    /** The desktop's grid, icon scale, text size and margins show on the home screen the launcher comes back to. */
    @Test
    public void desktopGridIconTextSizesAndMarginsShowOnTheHomeScreen() {
        LauncherSetting settings = open("Maps");
        PreferenceScreen desktop = page(settings, "desktop");
        tap(desktop, "pref_desktop_icon_scale");
        // The test expects progress 120 on the desktop icon scale to read back as 1.2.
        seek(120);
        assertEquals(1.2f, SettingData.getDesktopIconScale(settings), 0.001f);
        tap(desktop, "pref_desktop_text_size");
        // The text size dialog maps the same progress differently: 100 is expected to read back as
        // 1.4.
        seek(100);
        assertEquals(1.4f, SettingData.getDesktopTextSize(settings), 0.001f);

        pickGrid(desktop, "pref_desktop_grid_size", 6, 5);
        assertEquals(6, SettingData.getDesktopGridRow(settings));
        assertEquals(5, SettingData.getDesktopGridColumn(settings));
        assertEquals("6 x 5", desktop.findPreference("pref_desktop_grid_size").getSummary());
        // A new DeviceProfile reads the stored grid the way the launcher would after a restart, so
        // the 6 rows and 5 columns must already be persisted.
        DeviceProfile afterRestart = new DeviceProfile(app);
        assertEquals(6, (int) afterRestart.numRows);
        assertEquals(5, (int) afterRestart.numColumns);
        choose(desktop, "pref_desktop_horizontal_margin", "2");
        choose(desktop, "pref_desktop_vertical_margin", "1");

        // A fresh launcher applies the stored desktop settings. The first workspace page is a
        // CellLayout whose countX is columns and countY is rows, so 5 and 6 match the 6 x 5 pick.
        Launcher home = LauncherOverviewTest.start();
        CellLayout page = (CellLayout) home.mWorkspace.getChildAt(0);
        assertEquals(5, page.getCountX());
        assertEquals(6, page.getCountY());
        // One margin step is 8 dp in pixels. Horizontal "2" is expected as 2 steps of left padding
        // and vertical "1" as one step of top padding; at density 2 that is 32 px left and 16 px
        // top.
        int step = Utilities.pxFromDp(8, app.getResources().getDisplayMetrics());
        assertEquals(2 * step, page.getPaddingLeft());
        assertEquals(step, page.getPaddingTop());
        TextView maps = icon(home, "Maps");
        // Index 1 of getCompoundDrawables is the top drawable, where the icon sits above its
        // label. Its width must equal the base icon size scaled by 1.2.
        assertEquals(iconSize(1.2f), maps.getCompoundDrawables()[1].getBounds().width());
        assertEquals(sp(12 * 1.4f), maps.getTextSize(), 0.5f);
    }

    /** With "add new apps" off an app installed since shows in the drawer only; labels take two lines. */
    @Test
    public void newAppsStayOffTheDesktopWhenTheSwitchIsOffAndLabelsTakeTwoLines() {
        LauncherSetting settings = open("Maps");
        // One tap turns "add new apps" off; the page dialog is left open, and the theme page is
        // then opened over it.
        tap(page(settings, "desktop"), "pref_add_new_apps_icon_to_desktop");
        tap(page(settings, "theme"), "pref_drawer_display_label_as_two_lines");
        // Notes is registered after the settings changed, so the launcher started next finds it as
        // a newly installed app rather than one it already had.
        addApp("Notes");
        Launcher home = LauncherOverviewTest.start();
        assertEquals(2, icon(home, "Maps").getMaxLines());
        assertNull(icon(home, "Notes"));
        // The drawer is walked by titles; Notes must be there even though no home-screen icon
        // exists for it.
        assertTrue(titles(home.mAppsCustomizeContent, new ArrayList<String>()).contains("Notes"));
    }

    /** The status bar: see-through by default, hidden when the settings hide it, and opaque once a paid user turns that off. */
    @Test
    public void theStatusBarIsHiddenOrOpaqueAsTheSettingsSay() {
        LauncherSetting settings = open();
        // Marks the user as paid. Pausing and resuming the settings makes them read the flag
        // again, so the status-bar switch below is no longer locked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_purchased", true).commit();
        controller.pause().resume();
        assertEquals(android.graphics.Color.TRANSPARENT, LauncherOverviewTest.start().getWindow().getStatusBarColor());
        PreferenceScreen desktop = page(settings, "desktop");
        // With the purchase in place this tap turns see-through off. A new launcher must then show
        // a coloured status bar and not yet be full screen.
        tap(desktop, "pref_desktop_transparent_status_bar_clone");
        Launcher home = LauncherOverviewTest.start();
        assertTrue(home.getWindow().getStatusBarColor() != android.graphics.Color.TRANSPARENT);
        assertEquals(0, home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tap(desktop, "pref_desktop_hide_notification_bar");
        // Hiding the status bar asks first; only the confirmation sets the full-screen flag seen
        // by the next launcher.
        confirm();
        home = LauncherOverviewTest.start();
        assertTrue((home.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    /** The drawer and folder scales and the folder columns go under the raw keys SettingData reads. */
    @Test
    public void dockDrawerAndFolderPagesWriteWhatSettingDataReads() {
        LauncherSetting settings = open();
        PreferenceScreen drawer = page(settings, "drawer");
        tap(drawer, "pref_drawer_icon_scale");
        seek(40);
        assertEquals(0.8f, SettingData.getDrawerIconScale(settings), 0.001f);
        drawer.getDialog().dismiss();

        PreferenceScreen folder = page(settings, "folder");
        tap(folder, "pref_folder_icon_scale");
        seek(160);
        assertEquals(1.4f, SettingData.getFolderIconScale(settings), 0.001f);
        pickGrid(folder, "pref_max_folder_grid_size", 4, 5);
        assertEquals(4, SettingData.getMaxFolderGridRow(settings));
        assertEquals(5, SettingData.getMaxFolderGridColumn(settings));
        folder.getDialog().dismiss();

        PreferenceScreen dock = page(settings, "dock");
        assertFalse(SettingData.getShowDockAppLabel(settings));
        tap(dock, "pref_dock_show_label");
        assertTrue(SettingData.getShowDockAppLabel(settings));
    }

    /** An opened folder has the grid (more apps go on its next page) and the text size picked on the folder page. */
    @Test
    public void anOpenFolderHasTheGridAndTextSizePickedOnTheFolderPage() {
        LauncherSetting settings = open("Mail", "Maps", "Notes");
        PreferenceScreen folder = page(settings, "folder");
        pickGrid(folder, "pref_max_folder_grid_size", 2, 1);
        tap(folder, "pref_folder_text_size");
        seek(100);

        Launcher home = LauncherOverviewTest.enterOverview();
        for (String name : new String[] {"Mail", "Maps", "Notes"}) {
            icon(home, name).performLongClick();
        }
        home.findViewById(R.id.overview_create_folder_button).performClick();
        home.onBackPressed();
        icon(home, home.getString(R.string.folder_name)).performClick();
        assertEquals(2, home.mOpenFolder.mContent.getChildCount());
        CellLayout first = (CellLayout) home.mOpenFolder.mContent.getChildAt(0);
        assertEquals(1, first.getCountX());
        assertEquals(2, first.getCountY());
        assertEquals(sp(12 * 1.4f), ((TextView) first.getChildAt(0, 0)).getTextSize(), 0.5f);
    }

    /**
     * Covers switches whose stored value is read back through SettingData right after the tap,
     * including two that confirm first or start a service.
     */
    @Test
    public void searchBarStatusBarToolbarAndNotificationCenterSwitchesAreStored() {
        LauncherSetting settings = open();
        PreferenceScreen desktop = page(settings, "desktop");
        // One tap turns the persistent search bar off.
        tap(desktop, "pref_persistent_search_bar");
        assertFalse(SettingData.getShowSearchBar(settings));
        // hiding the status bar asks first; the swipe down then shows the notifications
        tap(desktop, "pref_desktop_hide_notification_bar");
        assertFalse(SettingData.getDesktopHideNotificationBar(settings));
        confirm();
        assertTrue(SettingData.getDesktopHideNotificationBar(settings));
        // The confirmation also sets the swipe-down gesture to 1, as the existing comment above
        // describes.
        assertEquals(1, SettingData.getGuestureSwipeDown(settings));
        desktop.getDialog().dismiss();

        PreferenceScreen more = page(settings, "more");
        // The overlay permission is granted before the toolbar switch is tapped.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        boolean toolbar = SettingData.getCommonEnableNotificationToolbar(settings);
        // Clears services started so far, so the next started service read below is the one this
        // tap starts.
        shadowOf(settings).clearStartedServices(); // the launcher's control-center service
        tap(more, "pref_enable_notification_toolbar");
        assertEquals(!toolbar, SettingData.getCommonEnableNotificationToolbar(settings));
        Intent service = shadowOf(settings).getNextStartedService();
        // The operation extra depends on the direction of the toggle: 101 when the toolbar was on
        // before the tap, 100 when it was off.
        assertEquals(toolbar ? 101 : 100, service.getIntExtra("extra_tools_notify_operation", 0));
        more.getDialog().dismiss();

        PreferenceScreen center = page(settings, "pref_notification_center");
        boolean enabled = SettingData.getLauncherEnableNotificationCenter(settings);
        // The notification center row does not toggle on a row tap, so its box is clicked through
        // tapBox.
        tapBox(settings, center.findPreference("pref_enable_notification_center"));
        assertEquals(!enabled, SettingData.getLauncherEnableNotificationCenter(settings));
    }

    /** The icon theme picker lists theme apps and applies the pick; fonts the scan finds in the folder and in installed packages can be selected, and the picked one writes the labels. */
    @Test
    public void themePickerListsThemesAndAScannedFontWritesTheLabels() throws Exception {
        // Registered before the settings open, so the icon theme picker lists exactly this one
        // theme, labelled Neon.
        install("com.gau.go.launcherex.theme", null, "com.example.theme", "Neon");
        LauncherSetting settings = open("Maps");
        PreferenceScreen theme = page(settings, "theme");
        tap(theme, "pref_icon_theme");
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The picker is a platform AlertDialog, not a MaterialDialog, so its list is read through
        // getListView.
        assertEquals(1, picker.getListView().getCount());
        picker.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());
        // applied as an icon pack is: the theme settings and the launcher told
        assertEquals("com.example.theme", SettingData.getThemePackageName(settings));
        assertEquals("Neon", theme.findPreference("pref_icon_theme").getSummary());
        // The last broadcast sent is expected to be the apply-theme one carrying the picked
        // package.
        Intent applied = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.model.x.launcher.ACTION_APPLY_THEME", applied.getAction());
        assertEquals("com.example.theme", applied.getStringExtra("EXTRA_THEME_PKG"));

        // One font is placed in the base folder and another sits inside an installed package, so
        // the scan must find fonts from both places.
        File font = new File(FileUtil.getBasePath(), "Round.ttf");
        font.getParentFile().mkdirs();
        font.createNewFile();
        installFontPackage("com.example.fonts", "Serif.ttf");
        tap(theme, "pref_theme_scan_font");
        // the installed packages are scanned on a worker; the progress dialog closes at the end
        MaterialDialog scan = dialog();
        // Waits at most 100 rounds of 50 ms, about five seconds, for the worker to finish. Each
        // round idles the main looper so a dismiss posted back to it can run.
        for (int i = 0; i < 100 && scan.isShowing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(scan.isShowing());
        // Tapping the select-font row returns its ListPreference, whose entries are the font names
        // the scan found.
        ListPreference select = (ListPreference) tap(theme, "pref_theme_select_font");
        List<CharSequence> fonts = Arrays.asList(select.getEntries());
        assertTrue(fonts.contains("Round.ttf"));
        assertTrue(fonts.contains("Serif.ttf"));
        // List values are font paths, not names, so the folder font is chosen by its full path.
        choose(theme, "pref_theme_select_font", font.getPath());
        assertEquals(font.getPath(), PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_theme_select_font", null));
        android.graphics.Typeface label = icon(LauncherOverviewTest.start(), "Maps").getTypeface();
        // The font family name is expected to be the picked file's name, Round.ttf.
        assertEquals("Round.ttf", shadowOf(label).getFontDescription().getFamilyName());
    }

    /** Backup makes a named backup, restore lists it and brings it back; reset keeps the pattern and hidden apps; restart; exit closes the launcher too. */
    @Test
    public void backupRestoreResetRestartAndExit() {
        LauncherSetting settings = open();
        // Six rows are stored before the backup, so the backup holds 6.
        SettingData.setDesktopGridRow(settings, 6);
        PreferenceScreen more = page(settings, "more");
        tap(more, "pref_more_backup");
        ((EditText) dialog().findViewById(R.id.backupTitleId)).setText("mine");
        confirm();
        assertTrue(new File(FileUtil.getBaseBackupPath(), "mine").isDirectory());

        // Changed to 8 after the backup. The restore must bring back 6, proving the value came
        // from the backup and not from what was current.
        SettingData.setDesktopGridRow(settings, 8);
        tap(more, "pref_more_restore");
        // The restore list shows backups by name; the only one present is expected at position 0.
        assertEquals("mine", ((ListView) dialog().findViewById(R.id.md_list)).getItemAtPosition(0));
        pickItem(0);
        confirm();
        assertEquals(6, SettingData.getDesktopGridRow(settings));

        // A pattern and a hidden-apps list are stored so the reset can be checked to leave them
        // alone while other settings return to defaults.
        SettingData.setCommonChangeUnlockPattern(settings, "pattern");
        SettingData.setHideAppsJson(settings, "[\"com.example.maps\"]", false);
        tap(more, "restore_default");
        confirm();
        // After the reset the row count is expected at 5, not the 6 from the restore.
        assertEquals(5, SettingData.getDesktopGridRow(settings));
        assertEquals("pattern", SettingData.getCommonChangeUnlockPattern(settings));
        assertEquals("[\"com.example.maps\"]", SettingData.getHideAppsJson(settings));

        tap(more, "pref_more_restart_kk_launcher");
        confirm();
        AlarmManager alarms = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
        // The restart confirmation is expected to schedule an alarm with the AlarmManager.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        tap(more, "pref_more_exit_launcher");
        // Exit finishes the settings, and the launcher from open is expected to be finishing as
        // well.
        assertTrue(settings.isFinishing());
        // the launcher hears the exit
        assertTrue(launcher.isFinishing());
    }

    /**
     * Checks the about page: the version title, then each entry's confirm or launch, reading the
     * started intents in order.
     */
    @Test
    public void aboutShowsTheVersionAndOpensRateShareHelpAndFeedback() {
        LauncherSetting settings = open();
        PreferenceScreen about = page(settings, "about");
        // The title is the pref_version_title string formatted with the version the test expects.
        assertEquals(settings.getString(R.string.pref_version_title, "7.9"), about.findPreference("pref_version").getTitle());
        tap(about, "pref_rate");
        confirm();
        // Rating asks first; only the confirmation starts a VIEW intent.
        assertEquals(Intent.ACTION_VIEW, started(settings));
        tap(about, "pref_share");
        assertEquals(Intent.ACTION_CHOOSER, started(settings));
        tap(about, "pref_help");
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help opens HelpActivity with the switch_webview_select extra set to 201. The activity is
        // then built from that intent so it is proven to start with it.
        assertEquals(201, help.getIntExtra("switch_webview_select", 0));
        Robolectric.buildActivity(HelpActivity.class, help).setup();
        tap(about, "pref_user_guide");
        assertEquals(HelpActivity.class.getName(), started(settings));
        tap(about, "pref_feedback");
        // Feedback offers a list; picking its first item starts a chooser whose inner intent is
        // ACTION_SEND.
        pickItem(0);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The default-home switch opens the system's home-app choice; the style switch loads the other tree. */
    @Test
    public void defaultHomeSwitchAndLauncherStyleSwitch() {
        LauncherSetting settings = open();
        PreferenceScreen common = page(settings, "common");
        tap(common, "pref_set_default_launcher");
        // The default-home switch starts the platform's home-app settings by action.
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, started(settings));
        common.getDialog().dismiss();

        PreferenceScreen style = page(settings, "pref_home_screen_style");
        ListPreference model = (ListPreference) style.findPreference("pref_launcher_model");
        // The listener accepts the iOS model and stores it before the tree is swapped.
        assertTrue(model.getOnPreferenceChangeListener().onPreferenceChange(model, "launcher_model_ios"));
        assertEquals("launcher_model_ios", SettingData.getLauncherModel(settings));
        // the prime-features page heads only the iOS-style tree
        assertNull(settings.findPreference("prime_features"));
        // A second LauncherSetting built without an intent loads the tree for the model now
        // stored, where prime_features is expected.
        assertNotNull(Robolectric.buildActivity(LauncherSetting.class).setup().get().findPreference("prime_features"));
    }

    // ---- the screens the settings open ----

    private static List<String> titles(View view, List<String> into) {
        // Depth-first walk that collects the title of every view tagged with an AppInfo. The
        // caller's list is filled and returned, so a new list is passed on each call.
        if (view.getTag() instanceof AppInfo) {
            into.add(String.valueOf(((AppInfo) view.getTag()).title));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /**
     * Hides an app through the pattern-locked picker and checks that a newly started launcher
     * leaves it out of both the drawer and the edit-mode drawer.
     */
    @Test
    public void appsHiddenBehindThePatternLeaveTheDrawerAndTheEditModeDrawer() {
        addApp("Maps");
        addApp("Notes");
        // a pattern saved as the chooser saves it (LockPatternTest draws it), hidden apps locked
        SettingData.setCommonChangeUnlockPattern(app, "pattern");
        // Locking hidden apps is switched on, so the hide-apps entry goes through the unlock
        // screen first.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_common_lock_hidden_app", true).commit();
        LauncherSetting settings = open();
        tap(page(settings, "common"), "pref_hide_apps");
        Intent unlock = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        // Answers the unlock with RESULT_OK; only then is the hide-apps picker started, and its
        // intent is the next one on the queue.
        shadowOf(settings).receiveResult(unlock, Activity.RESULT_OK, null);
        HideAppsShowActivity picker = Robolectric.buildActivity(HideAppsShowActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.hide_apps_list);
        for (int i = 0; i < list.getCount(); i++) {
            if ("Maps".equals(list.getItemAtPosition(i))) {
                // Clicks every row labelled Maps, so the app is ticked in the list before Done.
                list.performItemClick(null, i, 0);
            }
        }
        picker.findViewById(R.id.hide_apps_done).performClick();

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // The model loads apps on its worker thread. That looper is idled before the main one so
        // the results it posts to the main thread are there to run.
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        List<String> drawer = titles(launcher.mAppsCustomizeContent, new ArrayList<String>());
        assertTrue(drawer.contains("Notes"));
        assertFalse(drawer.contains("Maps"));
        // Edit mode has its own paged view of apps, which is checked separately from the drawer.
        launcher.overviewModeWithAddEdit();
        ShadowLooper.idleMainLooper();
        List<String> editMode = titles(launcher.mEditModePagedView, new ArrayList<String>());
        assertTrue(editMode.contains("Notes"));
        assertFalse(editMode.contains("Maps"));
    }

    /** Without a pattern, locking the desktop (or showing notifications) is refused and offers to set one; with one, security opens after the unlock. */
    @Test
    public void lockDesktopAndSecurityGoThroughThePattern() {
        LauncherSetting settings = open();
        PreferenceScreen desktop = page(settings, "desktop");
        for (String key : new String[] {"pref_desktop_show_notification", "pref_desktop_lock_desktop"}) {
            // refused without a pattern: the box stays off
            assertFalse(key, ((CheckBoxPreference) tap(desktop, key)).isChecked());
        }
        assertFalse(SettingData.getDesktopLockDesktop(settings));
        // Confirms the latest dialog, the one from the lock-desktop tap, which then starts the
        // pattern chooser.
        confirm();
        assertEquals(ChooseLockPattern.class.getName(), started(settings));
        desktop.getDialog().dismiss();

        // With a pattern stored, the security entry now asks for the unlock first.
        SettingData.setCommonChangeUnlockPattern(settings, "pattern");
        tap(page(settings, "common"), "pref_common_security_and_privacy");
        Intent unlock = shadowOf(settings).getNextStartedActivity();
        assertEquals(UnlockPatternActivity.class.getName(), unlock.getComponent().getClassName());
        // A cancelled unlock starts nothing. The same unlock intent is then answered with
        // RESULT_OK, which opens the security page.
        shadowOf(settings).receiveResult(unlock, Activity.RESULT_CANCELED, null);
        assertNull(started(settings));
        shadowOf(settings).receiveResult(unlock, Activity.RESULT_OK, null);
        assertEquals(CommonSecurityAndPrivacyPrefActivity.class.getName(), started(settings));
    }

    /**
     * Picks the third action in the gesture chooser and checks the swipe-down entry's summary.
     */
    @Test
    public void aGestureActionPickedInTheChooserIsTheEntrysSummary() {
        LauncherSetting settings = open();
        PreferenceScreen gesture = page(settings, "gesture");
        tap(gesture, "pref_guesture_swipe_down");
        AppChooserActivity chooser = Robolectric.buildActivity(AppChooserActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((ListView) chooser.findViewById(R.id.gesture_chooser_list)).performItemClick(null, 2, 2);
        // Pausing and resuming the settings makes the summary refresh with the action stored by
        // the chooser.
        controller.pause().resume();
        assertEquals(settings.getResources().getStringArray(R.array.pref_guesture_action_entries)[2],
                gesture.findPreference("pref_guesture_swipe_down").getSummary());
    }

    /**
     * Sets the search bar style first from its list entry, then from the edit screen, then picks
     * the search page and checks the bar on the home screen.
     */
    @Test
    public void searchBarStyleFromItsListAndFromTheEditScreen() {
        LauncherSetting settings = open();
        PreferenceScreen desktop = page(settings, "desktop");
        ListPreference style = (ListPreference) desktop.findPreference("pref_search_style");
        // The listener accepts "2", which is stored as style 2 and shown with the array's entry 2
        // as the summary.
        assertTrue(style.getOnPreferenceChangeListener().onPreferenceChange(style, "2"));
        assertEquals(2, SettingData.getSearchStyle(settings));
        assertEquals(settings.getResources().getStringArray(R.array.persistent_app_search_bar)[2], style.getSummary());

        tap(desktop, "pref_search_bar_style");
        SearchBarEditActivity edit = Robolectric.buildActivity(SearchBarEditActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((ListView) edit.findViewById(R.id.search_bar_style_list)).performItemClick(null, 1, 1);
        assertEquals(1, SettingData.getSearchStyle(settings));
        assertTrue(edit.isFinishing());

        // the rectangle on the home screen; a tap opens the search page picked for it
        ComponentName google = new ComponentName("com.google.android.googlequicksearchbox", "com.google.Search");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(google);
        IntentFilter search = new IntentFilter(android.app.SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        search.addCategory(Intent.CATEGORY_DEFAULT);
        // An activity answering global search with the default category is registered, so the
        // search page list has a target to start.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(google, search);
        tap(desktop, "pref_desktop_search_page");
        SearchStyleActivity page = Robolectric.buildActivity(SearchStyleActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((ListView) page.findViewById(R.id.search_style_list)).performItemClick(null, 2, 2);
        assertTrue(page.isFinishing());
        Launcher home = LauncherOverviewTest.start();
        android.graphics.drawable.GradientDrawable bar = (android.graphics.drawable.GradientDrawable) home.mSearchDropTargetBar.getBackground();
        // The bar is expected as a GradientDrawable with no corner rounding and the asserted fill
        // colour.
        assertEquals(0f, bar.getCornerRadius(), 0f);
        assertEquals(0x44FFFFFF, bar.getColor().getDefaultColor());
        home.mSearchDropTargetBar.performClick();
        // Tapping the bar starts the registered global-search package.
        assertEquals(google.getPackageName(), shadowOf(home).getNextStartedActivity().getPackage());
    }

    /**
     * Icon packs: the empty message when none is installed, then a pack registered under its
     * action is applied.
     */
    @Test
    public void iconPacksSaySoWhenNoneIsInstalledAndApplyAPickedOne() {
        LauncherSetting settings = open();
        PreferenceScreen theme = page(settings, "theme");
        tap(theme, "pref_icon_packs");
        assertEquals(settings.getString(R.string.icon_pack_list_empty),
                ((TextView) dialog().findViewById(R.id.md_message)).getText().toString());
        dialog().dismiss();

        // The pack is registered while the settings are open; the next tap on the entry queries
        // again and finds it.
        install("org.adw.launcher.THEMES", null, "com.example.pack", "Flat");
        tap(theme, "pref_icon_packs");
        pickItem(0);
        assertEquals("com.example.pack", SettingData.getThemePackageName(settings));
    }

    /**
     * Dock settings are set on the page and then checked on a freshly started launcher.
     */
    @Test
    public void theDockShowsTheIconCountSizeLabelsAndBackgroundPickedOnTheDockPage() {
        LauncherSetting settings = open();
        PreferenceScreen dock = page(settings, "dock");
        // Three dock icons are expected to show as a hotseat three cells wide.
        choose(dock, "pref_dock_icons", "3");
        tap(dock, "pref_dock_icon_size");
        seek(120);
        tap(dock, "pref_dock_show_label");
        tap(dock, "pref_dock_bg");
        DockBgSettingActivity dockPage = Robolectric.buildActivity(DockBgSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        dockPage.findViewById(R.id.dock_bg_choose).performClick();
        WallpaperChooserActivity chooser = Robolectric.buildActivity(WallpaperChooserActivity.class,
                shadowOf(dockPage).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) chooser.findViewById(R.id.wallpaper_chooser_grid);
        // Position 2 in the wallpaper grid is stored as dock background 2.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, SettingData.getDockBg(settings));

        Launcher home = LauncherOverviewTest.start();
        assertEquals(3, home.mHotseat.getCountX());
        assertNotNull(home.mHotseat.getBackground());
        TextView apps = home.findViewById(R.id.all_apps_button);
        // The all-apps button uses the dock icon size, so progress 120 must give 1.2 times the
        // base icon size.
        assertEquals(iconSize(1.2f), apps.getCompoundDrawables()[1].getBounds().width());
        assertEquals(home.getString(R.string.all_apps_button_label), apps.getText().toString());
    }

    /** The drawer's grid, icon and text sizes, vertical pages, cards and the quick A-Z bar. */
    @Test
    public void theDrawerShowsTheGridSizesDirectionCardsAndQuickBarPickedOnTheDrawerPage() {
        // Five apps with a 2 by 2 grid mean at least two drawer pages, four apps to a page.
        LauncherSetting settings = open("Books", "Clock", "Mail", "Maps", "Notes");
        PreferenceScreen drawer = page(settings, "drawer");
        pickGrid(drawer, "pref_drawer_grid_size", 2, 2);
        tap(drawer, "pref_drawer_icon_scale");
        // Progress 40 on the drawer icon scale is expected to read back as 0.8.
        seek(40);
        tap(drawer, "pref_drawer_text_size");
        seek(100);
        // Slide orientation "1" is expected to stack pages vertically: the second page starts one
        // view height below the first, at left 0.
        choose(drawer, "pref_drawer_slide_orientation", "1");
        tap(drawer, "pref_drawer_show_pages_as_cards");

        Launcher home = LauncherOverviewTest.start();
        home.showAllApps(false);
        LauncherOverviewTest.settle(home);
        AppsCustomizePagedView pages = home.mAppsCustomizeContent;
        CellLayout first = (CellLayout) pages.getChildAt(0);
        assertEquals(2, first.getCountX());
        assertEquals(2, first.getCountY());
        // Show pages as cards is expected to give each page a background.
        assertNotNull(first.getBackground());
        assertEquals(pages.getHeight(), pages.getChildAt(1).getTop() - first.getTop());
        assertEquals(0, pages.getChildAt(1).getLeft());
        // Titles are taken in view order across pages, so an app's index divided by four is its
        // page.
        List<String> apps = titles(pages, new ArrayList<String>());
        PagedViewIcon icon = (PagedViewIcon) first.getShortcutsAndWidgets().getChildAt(0);
        assertEquals(iconSize(0.8f), icon.getCompoundDrawables()[1].getBounds().width());
        assertEquals(sp(12 * 1.4f), icon.getTextSize(), 0.5f);
        for (int i = 0; i < pages.mQuickAZBar.getChildCount(); i++) {
            if ("N".contentEquals(((TextView) pages.mQuickAZBar.getChildAt(i)).getText())) {
                pages.mQuickAZBar.getChildAt(i).performClick();
            }
        }
        // The N entry of the quick bar is expected to move to the page holding Notes. For example,
        // Notes at index 5 gives page 5 / 4 = 1.
        assertEquals(apps.indexOf("Notes") / 4, pages.getNextPage());
    }

    @Test
    public void theThemePageOpensTheStore() {
        LauncherSetting settings = open();
        tap(page(settings, "theme"), "pref_theme_store");
        assertEquals(KKStoreTabHostActivity.class.getName(), started(settings));
    }

    /** The counters ticked or unticked in the settings show or go when the user is back on the home screen and in the drawer. */
    @Test
    public void countersTickedInTheSettingsShowOnTheHomeScreenAndInTheDrawerWhenBackAndGoWhenUnticked() {
        // Contacts is made the default dialer and Mail the default SMS app, the apps the counters
        // badge.
        shadowOf(app.getSystemService(android.telecom.TelecomManager.class)).setDefaultDialerPackage("com.example.contacts");
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.mail");
        // One provider class serves both the call log and the sms authority, and read permissions
        // are granted so the counts can be queried.
        Robolectric.setupContentProvider(LauncherOverviewTest.CallLogProvider.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(LauncherOverviewTest.CallLogProvider.class, "sms");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_SMS);
        LauncherSetting settings = open("Contacts", "Mail");
        PreferenceScreen counter = page(settings, "counter");
        tap(counter, "pref_more_missed_call_count");
        tap(counter, "pref_more_unread_sms_count");
        // The counters are read when the launcher is back in front. The test expects 2 missed
        // calls on Contacts and 3 unread messages on Mail.
        backToLauncher();
        assertEquals(2, badge(launcher, "Contacts"));
        assertEquals(3, badge(launcher, "Mail"));
        java.util.Map<String, Integer> drawer = drawerBadges();
        assertEquals(2, (int) drawer.get("Contacts"));
        assertEquals(3, (int) drawer.get("Mail"));

        // Unticking only the missed-call counter leaves the message count on Mail.
        tap(counter, "pref_more_missed_call_count");
        backToLauncher();
        assertEquals(0, badge(launcher, "Contacts"));
        assertEquals(3, badge(launcher, "Mail"));
    }

    /** The user leaves the settings: the launcher comes back to the front. */
    private void backToLauncher() {
        // Pausing then resuming the launcher mirrors the user returning to it from the settings,
        // and settling lets the resume work finish.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(launcher);
        instrumentation.callActivityOnResume(launcher);
        LauncherOverviewTest.settle(launcher);
    }

    /** The drawer opened from the home screen: each app's badge count, by label; back closes it. */
    private java.util.Map<String, Integer> drawerBadges() {
        // The drawer is opened through the all-apps button, as a user would open it.
        launcher.findViewById(R.id.all_apps_button).performClick();
        LauncherOverviewTest.settle(launcher);
        java.util.Map<String, Integer> drawer = new java.util.HashMap<>();
        launcher.mAppsCustomizeContent.mapOverItems(false, (info, view) -> {
            PagedViewIcon icon = (PagedViewIcon) view;
            // An icon with no badge counts as 0. If two apps share a title, the one visited last
            // wins.
            drawer.put(String.valueOf(info.title), icon.mBadgeInfo == null ? 0 : icon.mBadgeInfo.getNotificationCount());
            return false;
        });
        // Back closes the drawer, so later checks see the home screen again.
        launcher.onBackPressed();
        return drawer;
    }

    private static int badge(Launcher launcher, String label) {
        com.jallevia.launcher.notificationbadge.badge.BadgeInfo badge =
                launcher.getBadgeDataProvider().getBadgeInfoForItem((ItemInfo) icon(launcher, label).getTag());
        return badge == null ? 0 : badge.getNotificationCount();
    }

    /** The launcher keeps the icons it drew: it restarts when it comes back, and draws them anew in the shape. */
    @Test
    public void anIconShapePickedFromTheThemePageRestartsTheLauncherWhenItComesBack() {
        LauncherSetting settings = open();
        tap(page(settings, "theme"), "pref_icon_shape");
        AdaptiveIconActivity shapes = Robolectric.buildActivity(AdaptiveIconActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((CompoundButton) shapes.findViewById(R.id.icon_theme_masking)).setChecked(true);
        shapes.findViewById(R.id.shape_circle).performClick();
        // Picking a shape does not end the process right away.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The process is expected to be killed only when the launcher is paused and resumed, as
        // when the user comes back to it.
        instrumentation.callActivityOnPause(launcher);
        instrumentation.callActivityOnResume(launcher);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** An unpaid user: prime entries open the prime page instead of their action, and buying is only offered. */
    @Test
    public void primeEntriesStayLockedForAnUnpaidUser() {
        LauncherSetting settings = open();
        tap(page(settings, "gesture"), "pref_guesture_pinch_in");
        // The pinch-in gesture opens the prime page instead of its action, and nothing else is
        // started after it.
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), started(settings));
        assertNull(started(settings));
        PreferenceScreen desktop = page(settings, "desktop");
        // on by default; a tap to turn it off is refused and opens the prime page
        CheckBoxPreference transparent = (CheckBoxPreference) tap(desktop, "pref_desktop_transparent_status_bar_clone");
        assertTrue(transparent.isChecked());
        assertTrue(SettingData.getDesktopTransparentStatusBar(settings));
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), started(settings));
        desktop.getDialog().dismiss();

        tap(settings.getPreferenceScreen(), "pref_prime");
        PrimeFeaturesPrefActivity prime = Robolectric.buildActivity(PrimeFeaturesPrefActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // the first feature listed
        prime.getPreferenceScreen().onItemClick(null, null, 1, 1);
        assertEquals(PrimeActivityShow.PURCHASE_ACTIVITY, started(prime));
        // Only the purchase screen is started; the feature stays locked.
        assertFalse(com.jallevia.launcher.util.AppUtil.isFeatureUnlock(settings));
    }

    /**
     * Opens the library, display and sidebar pages from the settings home and checks that each
     * saves or starts as expected.
     */
    @Test
    public void libraryDisplayAndSidebarPagesOpenAndSave() {
        LauncherSetting settings = open();
        tap(settings.getPreferenceScreen(), "app_library");
        LibrarySettingActivity library = Robolectric.buildActivity(LibrarySettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(library.getPreferenceScreen(), "pref_add_new_apps_icon_to_desktop");
        // On the library page a single tap turns "add new apps" off, as read back through
        // SettingData.
        assertFalse(SettingData.getAddNewAppsToDesktop(app));

        tap(settings.getPreferenceScreen(), "night_mode");
        DisplayPreActivity display = Robolectric.buildActivity(DisplayPreActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(display.getPreferenceScreen(), "pref_night_mode_enable");
        // One tap on the display page turns night mode on.
        assertTrue(SettingData.getNightModeEnable(settings));

        tap(settings.getPreferenceScreen(), "sidebar");
        // The sidebar entry starts SiderBarConfigActivity directly.
        assertEquals(SiderBarConfigActivity.class.getName(), started(settings));
    }

    /**
     * The counts go to the apps picked on the badge apps page, nothing while the counters are off,
     * and a count moves off the app it leaves.
     */
    @Test
    public void missedCallsBadgeThePickedPhoneAppWhileTheCounterIsOn() {
        shadowOf(app.getSystemService(android.telecom.TelecomManager.class)).setDefaultDialerPackage("com.example.contacts");
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.mail");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        IntentFilter smsto = new IntentFilter(Intent.ACTION_SENDTO);
        smsto.addDataScheme("smsto");
        // Both names in a pair get the filter of the pair's first app: Contacts and Maps answer
        // DIAL, Mail and Messages answer SENDTO with smsto. Each pair's apps are therefore
        // candidates for the same badge job.
        for (String[] job : new String[][]{{"Contacts", "Maps"}, {"Mail", "Messages"}}) {
            for (String name : job) {
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(addApp(name), job[0].equals("Contacts") ? dial : smsto);
            }
        }
        Robolectric.setupContentProvider(LauncherOverviewTest.CallLogProvider.class, android.provider.CallLog.AUTHORITY);
        Robolectric.setupContentProvider(LauncherOverviewTest.CallLogProvider.class, "sms");
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_CALL_LOG, android.Manifest.permission.READ_SMS);
        LauncherSetting settings = open();
        // With the counters not yet ticked, Contacts shows no count.
        assertEquals(0, badge(launcher, "Contacts"));
        PreferenceScreen counter = page(settings, "counter");
        tap(counter, "pref_more_missed_call_count");
        tap(counter, "pref_more_unread_sms_count");
        backToLauncher();
        // After both counters are ticked and the launcher comes back, the missed calls badge the
        // default dialer, Contacts.
        assertEquals(2, badge(launcher, "Contacts"));

        tap(counter, "pref_default_badge_apps");
        DefaultBadgeAppsActivity badges = Robolectric.buildActivity(DefaultBadgeAppsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(badges.getPreferenceScreen(), "pref_default_badge_app_phone");
        // Picks by label from the phone candidates, then from the SMS ones; the counts must then
        // follow the picks.
        pickItem("Maps");
        tap(badges.getPreferenceScreen(), "pref_default_badge_app_sms");
        pickItem("Messages");
        backToLauncher();
        java.util.Map<String, Integer> drawer = drawerBadges();
        // Each count moves to the picked app and off the default one, and the home screen and
        // drawer must agree: Maps 2, Contacts 0, Messages 3, Mail 0.
        for (String[] count : new String[][]{{"Maps", "2"}, {"Contacts", "0"}, {"Messages", "3"}, {"Mail", "0"}}) {
            assertEquals(count[0], Integer.parseInt(count[1]), badge(launcher, count[0]));
            assertEquals(count[0], Integer.parseInt(count[1]), (int) drawer.get(count[0]));
        }
    }
}
