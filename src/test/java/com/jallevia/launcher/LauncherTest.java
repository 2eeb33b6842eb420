package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.jallevia.launcher.setting.data.SettingData;

import com.model.x.launcher.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.util.HashMap;
import java.util.Map;

/**
 * The apps in APPS are registered again by registerApps before every test, so each test starts
 * from the same three apps.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Each row is package, activity class and label. Tests find home-screen icons by the label, so
     * the labels must stay distinct.
     */
    private static final String[][] APPS = {
            {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
            {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
            {"com.example.notes", "com.example.notes.NotesActivity", "Notes"},
    };

    @Before
    public void registerApps() {
        Device.install();
        for (String[] app : APPS) {
            addApp(app);
        }
    }

    /** An installed app: package, activity, label. */
    private static void addApp(String[] app) {
        ComponentName cn = new ComponentName(app[0], app[1]);
        // The label is set as nonLocalizedLabel so the icon text is exactly app[2]. icons() keys
        // its map by that text.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(cn).nonLocalizedLabel = app[2];
        // A launcher lists activities that match MAIN with category LAUNCHER. Without this filter
        // the activity exists but gets no icon.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    private static Launcher start() {
        // setup() runs create, start and resume, and visible() attaches the window, so clicks on
        // views reach their listeners.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        Launcher launcher = controller.get();
        // The model loads on its worker thread and posts results to the main thread. Idling the
        // worker first and then the main looper binds the icons before the test looks.
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    private static Map<String, BubbleTextView> icons(Launcher launcher) {
        Map<String, BubbleTextView> icons = new HashMap<>();
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            if (view instanceof BubbleTextView) {
                // The map is keyed by the shown text. Two icons with one label would keep only the
                // last one found.
                icons.put(((BubbleTextView) view).getText().toString(), (BubbleTextView) view);
            }
            return false;
        });
        return icons;
    }

    @Test
    public void homeScreenShowsTheAppsAndATapStartsOne() {
        Launcher launcher = start();
        Map<String, BubbleTextView> icons = icons(launcher);
        for (String[] app : APPS) {
            // The label is the assertion message, so a failure names the missing app.
            assertNotNull(app[2], icons.get(app[2]));
        }

        icons.get("Maps").performClick();
        // getNextStartedActivity returns the oldest recorded start. Nothing else is started after
        // start(), so this is the Maps tap.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.MapsActivity"), started.getComponent());
    }

    /** The package broadcast the system sends, and the model's work on it. */
    private static void packageChanged(Launcher launcher, String action, String packageName) {
        // "package:<name>" is the data form of the system's package broadcasts.
        launcher.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        // The main looper delivers the broadcast and the receiver hands work to the worker. The
        // main looper runs again afterwards so the model's result is bound.
        ShadowLooper.idleMainLooper();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anUninstalledAppLeavesTheHomeScreen() {
        Launcher launcher = start();
        // The package leaves the package manager before the broadcast, so the model's reload
        // cannot find it again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.mail");
        packageChanged(launcher, Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");

        assertNull(icons(launcher).get("Mail"));
        assertNotNull(icons(launcher).get("Notes"));
    }

    @Test
    public void anAppInstalledWhileTheLauncherRunsAppears() {
        Launcher launcher = start();
        // Clock is registered after start, so only the ADDED broadcast can bring its icon to the
        // home screen.
        addApp(new String[] {"com.example.clock", "com.example.clock.ClockActivity", "Clock"});
        packageChanged(launcher, Intent.ACTION_PACKAGE_ADDED, "com.example.clock");

        assertNotNull(icons(launcher).get("Clock"));
        // Notes is checked as well, so handling the update must not drop the icons already shown.
        assertNotNull(icons(launcher).get("Notes"));
    }

    /** Lets the host run frames: the window draws (Robolectric draws none itself) and time passes. */
    private static void settle(Launcher launcher) {
        // Five rounds, each moving the clock by 400 ms, give the drawer animations 2000 ms in all.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            // dispatchOnDraw is hidden from the public API, so it is called by reflection.
            ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnDraw");
            ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void theDrawerOpensWithTheAppsAndBackClosesIt() {
        Launcher launcher = start();
        launcher.findViewById(com.model.x.launcher.R.id.all_apps_button).performClick();
        settle(launcher);

        assertTrue(launcher.isAllAppsVisible());
        assertEquals(View.VISIBLE, launcher.mAppsCustomizeTabHost.getVisibility());
        // An alpha of 1 shows the opening animation has ended, not merely started.
        assertEquals(1f, launcher.mAppsCustomizeTabHost.getAlpha(), 0.01f);
        Map<String, View> apps = new HashMap<>();
        launcher.mAppsCustomizeContent.mapOverItems(false, (info, view) -> {
            apps.put(info.title.toString(), view);
            return false;
        });
        // containsAll rather than equality, so other apps the drawer lists do not break the test.
        assertTrue(apps.keySet().containsAll(java.util.Arrays.asList("Mail", "Maps", "Notes")));
        assertEquals(View.GONE, launcher.mSearchDropTargetBar.getVisibility());

        launcher.onBackPressed();
        settle(launcher);
        assertFalse(launcher.isAllAppsVisible());
        assertEquals(View.GONE, launcher.mAppsCustomizeTabHost.getVisibility());
        assertEquals(1f, launcher.mWorkspace.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, launcher.mSearchDropTargetBar.getVisibility());
    }

    @Test
    public void aTapInTheDrawerStartsTheApp() {
        Launcher launcher = start();
        launcher.showAllApps(false);
        launcher.mAppsCustomizeContent.mapOverItems(false, (info, view) -> {
            // info.title is a CharSequence, so contentEquals compares the text whatever its class.
            if ("Notes".contentEquals(info.title)) {
                view.performClick();
            }
            return false;
        });
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NotesActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void eachDrawerAnimationEndsWithTheDrawerShownAndBackEndsOnTheHomeScreen() {
        for (String transition : new String[] {"Circle", "Zoom", "1", "9"}) {
            // The value is committed before start(), so the new Launcher already has it when it
            // builds the drawer.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("pref_drawer_transition_animation", transition).commit();
            Launcher launcher = start();
            View drawer = launcher.mAppsCustomizeTabHost;
            launcher.showAllApps(true);
            settle(launcher);
            assertEquals(transition, View.VISIBLE, drawer.getVisibility());
            // The product catches transitions that end by fading and those that end by scaling. An
            // alpha of 1 with scales of 1 × 1 gives 1.
            assertEquals(transition, 1f, drawer.getAlpha() * drawer.getScaleX() * drawer.getScaleY(), 0.01f);
            assertEquals(transition, 0f, drawer.getTranslationY(), 0.01f);
            // While the drawer is shown, the workspace is fully faded out.
            assertEquals(transition, 0f, launcher.mWorkspace.getAlpha(), 0.01f);
            // the circle's backdrop stays to show the blurred wallpaper (the default drawer style)
            assertEquals(transition, "Circle".equals(transition) ? View.VISIBLE : View.INVISIBLE,
                    drawer.findViewById(com.model.x.launcher.R.id.fake_page).getVisibility());

            launcher.onBackPressed();
            settle(launcher);
            assertEquals(transition, View.GONE, drawer.getVisibility());
            assertEquals(transition, 1f, launcher.mWorkspace.getAlpha(), 0.01f);
        }
    }

    @Test
    public void aLongPressOnTheSearchBarAsksAndRemoveHidesItForGood() {
        Launcher launcher = start();
        View bar = launcher.mSearchDropTargetBar;
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The workspace's top margin leaves room for the search bar. It must be above 0 here and
        // becomes 0 once the bar is removed.
        int barTop = ((android.widget.FrameLayout.LayoutParams) launcher.mWorkspace.getLayoutParams()).topMargin;
        assertTrue(barTop > 0);
        bar.performClick();
        assertEquals(com.example.search.SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        bar.performLongClick();
        // The negative button declines, so both the bar and the stored setting stay.
        ShadowDialog.getLatestDialog().findViewById(com.model.x.launcher.R.id.md_negative).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(SettingData.getShowSearchBar(launcher));

        bar.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.model.x.launcher.R.id.md_positive).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, ((android.widget.FrameLayout.LayoutParams) launcher.mWorkspace.getLayoutParams()).topMargin);
        assertFalse(SettingData.getShowSearchBar(launcher));

        // the next start keeps it away
        assertEquals(View.GONE, start().mSearchDropTargetBar.getVisibility());
    }

    @Test
    public void aLongPressOnTheHomeScreenOpensTheOverview() {
        Launcher launcher = start();
        launcher.mWorkspace.getChildAt(0).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Workspace.State.OVERVIEW, launcher.mWorkspace.getState());

        launcher.onBackPressed();
        // This is asserted without idling a looper, so leaving the overview must take effect
        // within onBackPressed.
        assertEquals(Workspace.State.NORMAL, launcher.mWorkspace.getState());
    }

    @Test
    public void aWidgetBoundWhilePausedIsAddedOnResume() {
        // The controller is kept here rather than using start(), because the test must pause and
        // resume this Launcher.
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        Launcher launcher = controller.get();
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        AppWidgetManager widgets = AppWidgetManager.getInstance(launcher);
        shadowOf(widgets).addInstalledProvider(provider);
        // Id 42 is bound in the widget manager before an item with that id is written to the
        // database.
        shadowOf(widgets).bindAppWidgetId(42, provider.provider);
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(42);
        // Column 0 of the bottom row of the first screen. With 5 rows this is row 4.
        Launcher.addItemToDatabase(item, ItemInfo.CONTAINER_DESKTOP, LauncherModel.sBgWorkspaceScreens.get(0),
                0, LauncherModel.getCellCountY() - 1);

        controller.pause();
        // The loader runs while the Launcher is paused. The null check below shows the widget is
        // held back until resume.
        launcher.getModel().startLoader();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        assertNull(widgetView(launcher));

        controller.resume();
        ShadowLooper.idleMainLooper();
        View view = widgetView(launcher);
        assertNotNull(view);
        // The view's tag ties it back to the bound id 42.
        assertEquals(42, ((LauncherAppWidgetInfo) view.getTag()).appWidgetId);
    }

    private static View widgetView(Launcher launcher) {
        View[] found = new View[1];
        launcher.mWorkspace.mapOverItems(false, (info, view) -> {
            if (view instanceof AppWidgetHostView) {
                found[0] = view;
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void anOldUsersFirstRunRecordsTheVersionAndInstallTime() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // These values are set before start() so the first run reads them as an existing install.
        info.versionCode = 7;
        info.firstInstallTime = 1000L;
        info.lastUpdateTime = 2000L;

        start();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(7, prefs.getInt("key_primary_version", -1));
        // Only a positive value is required, not either of the times set above.
        assertTrue(prefs.getLong("key_current_version_install_time", 0L) > 0L);
    }

    @Test
    public void aRequestedRestartFlushesAndKillsTheProcessOnResume() {
        // The restart flag is set before start(), so the first resume finds it.
        SettingData.notifyLauncherRestart(RuntimeEnvironment.getApplication());
        start();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The flag is cleared by the time the process is killed.
        assertFalse(SettingData.takeLauncherRestart(RuntimeEnvironment.getApplication()));
    }
}
