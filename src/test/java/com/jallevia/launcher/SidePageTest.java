package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.example.search.SearchActivity;
import com.jallevia.launcher.blur.LauncherRootBlurView;
import com.jallevia.slidingmenu.SidebarFragment;
import com.jallevia.slidingmenu.custom.CalendarWidget;
import com.jallevia.slidingmenu.custom.DefaultLauncherBanner;
import com.jallevia.slidingmenu.custom.OsColor4x2Widget;
import com.jallevia.slidingmenu.custom.SidebarClockWidget;
import com.jallevia.slidingmenu.custom.SidebarEditActivity;
import com.jallevia.slidingmenu.custom.SidebarEditWidget;
import com.jallevia.slidingmenu.custom.SuggestThemeWidget;
import com.jallevia.slidingmenu.custom.SuggestWidget;
import com.jallevia.slidingmenu.custom.WallpaperSuggestionWidget;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.model.x.launcher.Device;
import com.model.x.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.WallpaperSetActivity;
import com.welrovan.theme.store.WallpaperSetActivityTest;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ImageFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import storeserver.StoreServer;

/** The side page of the Launcher (the sliding menu's SidebarFragment) and its cards. */
@RunWith(RobolectricTestRunner.class)
public class SidePageTest {
    /**
     * Two apps are enough here. The recent-apps test starts both and checks their order.
     */
    private static final String[][] APPS = {
            {"com.example.mail", "com.example.mail.MailActivity", "Mail"},
            {"com.example.maps", "com.example.maps.MapsActivity", "Maps"},
    };

    /**
     * Each test gets a new empty directory, deleted afterwards. The store test serves its files
     * from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private StoreServer server;

    @Before
    public void setUp() {
        Device.install();
        for (String[] a : APPS) {
            ComponentName cn = new ComponentName(a[0], a[1]);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn).nonLocalizedLabel = a[2];
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        }
    }

    @After
    public void tearDown() {
        // Only the store test starts a server. The others leave it null.
        if (server != null) {
            server.stop();
        }
    }

    /** A Launcher with the side bar switched on and the side page's cards stored as cards ("a;b;"). */
    public static Launcher startLauncher(String cards) {
        Context context = RuntimeEnvironment.getApplication();
        // Both settings are committed before the activity is built, so the Launcher sees them when
        // it creates the side bar. Card names are each followed by ";".
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_desktop_enable_side_bar", true).commit();
        context.getSharedPreferences("sidebar_pref_name", Context.MODE_PRIVATE).edit()
                .putString("sidebar_list_cfg", cards).commit();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        shadowOf(launcher.getModel().mWorkerThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return launcher;
    }

    /** Slides the side page open as a swipe does and returns it. */
    public static SidebarLayoutCustom openSidePage(Launcher launcher) {
        launcher.getSlidingMenu().showMenu();
        // 500 ms of looper clock lets the slide animation finish before isMenuShowing is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(launcher.getSlidingMenu().isMenuShowing());
        // The side page is the root view of the fragment in R.id.menu_frame.
        SidebarFragment fragment = (SidebarFragment) launcher.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        return (SidebarLayoutCustom) fragment.getView();
    }

    private static List<Class<?>> cards(SidebarLayoutCustom page) {
        ViewGroup list = page.findViewById(R.id.list_widget);
        List<Class<?>> classes = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Classes are listed in display order, so the tests check both which cards appear and
            // their order.
            classes.add(list.getChildAt(i).getClass());
        }
        return classes;
    }

    /** Runs the main looper, its clock moving on, until done holds; 20 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Real time bounds the loop at 20 s. The sleep lets background loading run, and each round
        // moves the looper clock 100 ms. About 2000 rounds move it by up to 200 s.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Binds the adapter's row at position into a new holder and taps it. */
    private static void tapRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is bound without being attached to the list, so a row can be tapped without
        // any layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theSidePageOpensOverABlurWithTheSearchBarAndTheStoredCards() {
        Launcher launcher = startLauncher("text_clock;calendar;clock;recent;");
        SidebarLayoutCustom page = openSidePage(launcher);

        // In this order the cards are text_clock, calendar, clock and recent. SidebarEditWidget
        // and a plain View always follow them.
        assertEquals(Arrays.asList(SidebarClockWidget.class, CalendarWidget.class, OsColor4x2Widget.class,
                SuggestWidget.class, SidebarEditWidget.class, View.class), cards(page));
        boolean blurred = false;
        ViewGroup dragLayer = launcher.getDragLayer();
        for (int i = 0; i < dragLayer.getChildCount(); i++) {
            // The blur is a visible child of the drag layer while the side page is open.
            blurred |= dragLayer.getChildAt(i) instanceof LauncherRootBlurView
                    && dragLayer.getChildAt(i).getVisibility() == View.VISIBLE;
        }
        assertTrue(blurred);

        // the search screen itself (finding and starting an app) is SearchActivityTest's
        page.findViewById(R.id.search_bar).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRecentAppsCardListsTheAppsLastStartedFromTheHomeScreen() throws Exception {
        Launcher launcher = startLauncher("recent;");
        for (String name : new String[] {"Mail", "Maps"}) {
            launcher.mWorkspace.mapOverItems(false, (info, view) -> {
                if (view instanceof BubbleTextView && name.contentEquals(((BubbleTextView) view).getText())) {
                    view.performClick();
                }
                return false;
            });
            // The 5 ms gap gives the two starts different times. Maps, started last, is listed
            // first.
            Thread.sleep(5);
        }
        // This drops the two starts made by the clicks, so the next start read is the card's.
        shadowOf(launcher).clearNextStartedActivities();
        SidebarLayoutCustom page = openSidePage(launcher);
        RecyclerView grid = page.findViewById(R.id.suggestion_one);
        // The card fills asynchronously, so the test waits for a first row.
        waitFor(() -> grid.getAdapter().getItemCount() > 0);

        RecyclerView.ViewHolder first = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(first, 0);
        assertEquals("Maps", text(first.itemView, R.id.shortcut_title));
        // Row 1 is Mail, the earlier of the two starts.
        tapRow(grid, 1);
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.MailActivity"),
                shadowOf(launcher).getNextStartedActivity().getComponent());
        // after the recent apps come the launcher's own shortcuts: its settings first
        tapRow(grid, 2);
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals("launcher_setting", settings.getStringExtra("launcher_action_key"));
        // the launcher takes its own action and opens its settings
        assertEquals(Launcher.class.getName(), launcher.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
        launcher.onNewIntent(settings);
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theClockAndCalendarCardsShowTheTimeAndDate() {
        Launcher launcher = startLauncher("text_clock;calendar;clock;");
        SidebarLayoutCustom page = openSidePage(launcher);
        Date now = new Date();

        View clock = page.findViewById(R.id.sidebar_clock_time);
        // 24-hour time, for example 14:05.
        assertEquals(DateFormat.format("HH:mm", now).toString(), ((TextView) clock).getText().toString());
        // The pattern has two spaces between the day and the weekday, matching the card's text.
        assertEquals(new java.text.SimpleDateFormat("MMM d  EEE").format(now),
                text(page, R.id.sidebar_clock_day_week));

        assertEquals(new java.text.SimpleDateFormat("MMMM yyyy").format(now), text(page, R.id.calendar_month));
        GridLayout days = page.findViewById(R.id.calendar_grid);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        boolean marked = false;
        for (int i = 7; i < days.getChildCount(); i++) {
            TextView day = (TextView) days.getChildAt(i);
            // Today's cell is the one given a background. Any one such cell in the grid passes.
            marked |= today.equals(day.getText().toString()) && day.getBackground() != null;
        }
        assertTrue(marked);

        Calendar c = Calendar.getInstance();
        // The minute hand turns 6° per minute and 0.1° per second. At 30 min 20 s that is 182°,
        // with one minute (6°) of slack.
        assertEquals(c.get(Calendar.MINUTE) * 6 + c.get(Calendar.SECOND) * 0.1f,
                page.findViewById(R.id.clock_minute).getRotation(), 6f);
        // The hour hand turns 30° per hour (HOUR is 0–11) and 0.5° per minute. At 3:30 that is
        // 105°.
        assertEquals(c.get(Calendar.HOUR) * 30 + c.get(Calendar.MINUTE) * 0.5f,
                page.findViewById(R.id.clock_hour).getRotation(), 1f);
    }

    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        // An 8×16 image is enough for a file the store can list and decode.
        Bitmap bitmap = Bitmap.createBitmap(8, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * In a new process (no theme catalogue, the store never opened): the theme strip fetches the
     * catalogue and lists it once it arrives; the wallpaper strip's set screen sets a wallpaper.
     */
    @Test
    public void theThemeAndWallpaperStripsListTheStoresCatalogueAndOpenTheirScreens() throws Exception {
        File dir = folder.getRoot();
        // Themes go under themes/<name>/preview1.png and wallpapers under wallpapers/<name>.png.
        // Two themes and one wallpaper give the counts of 2 and 1 waited for below.
        png(new File(dir, "themes/Ocean/preview1.png"));
        png(new File(dir, "themes/Forest/preview1.png"));
        png(new File(dir, "wallpapers/Dune.png"));
        server = StoreServer.start(dir, 0);
        // The Launcher reaches the store through this URL, which is read back from the running
        // server.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("store_server_url", server.getBaseUrl()).commit();
        // The static context and paths are cleared so nothing from an earlier test carries over,
        // as in a new process.
        ReflectionHelpers.setStaticField(ThemeConfigService.class, "appContext", null);
        KKStoreTabHostActivity.storagePath = FileUtils.themeDir = ImageFileUtils.wallpaperDir = ImageFileUtils.WALLPAPER_DIR = null;
        // the wallpaper catalogue as the launcher downloaded it before
        WpaperConfigService.loadConfig(app).get();

        // Picasso takes its context from its provider; a previous test's Picasso has lost its threads
        Robolectric.setupContentProvider((Class) Class.forName("com.squareup.picasso.PicassoProvider"));
        // Clearing the singleton makes the next use build a new Picasso on this test's context.
        ReflectionHelpers.setStaticField(com.squareup.picasso.Picasso.class, "singleton", null);
        Launcher launcher = startLauncher("theme;wallpaper;");
        SidebarLayoutCustom page = openSidePage(launcher);
        RecyclerView themes = page.findViewById(R.id.suggest_theme_content).findViewById(R.id.sidebar_suggest_list);
        RecyclerView wallpapers = page.findViewById(R.id.suggest_wallpaper_content).findViewById(R.id.sidebar_suggest_list);
        // Both strips are waited on together, since they load independently.
        waitFor(() -> themes.getAdapter().getItemCount() == 2 && wallpapers.getAdapter().getItemCount() == 1);

        tapRow(themes, 0);
        Intent detail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ThemeDetailActivity.class.getName(), detail.getComponent().getClassName());
        tapRow(wallpapers, 0);
        Intent set = shadowOf(launcher).getNextStartedActivity();
        assertTrue(set.getBooleanExtra("back_to_store", false));
        WallpaperSetActivity setter = Robolectric.buildActivity(WallpaperSetActivity.class, set).setup().get();
        // The set screen loads its image asynchronously, so set() waits until it is shown.
        waitFor(() -> ((ImageView) setter.findViewById(R.id.set_wallpaper_largeImageview)).getDrawable() != null);
        WallpaperSetActivityTest.set(setter, 0, "Dune");
        assertTrue(cards(page).containsAll(Arrays.asList(SuggestThemeWidget.class, WallpaperSuggestionWidget.class)));
        // the store uninstalls a theme: the strip reloads the catalogue
        png(new File(dir, "themes/Sky/preview1.png"));
        // A third theme is added and the catalogue reloaded before the broadcast, so the strip
        // goes from 2 to 3.
        ThemeConfigService.loadConfig(app).get();
        app.sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme"));
        waitFor(() -> themes.getAdapter().getItemCount() == 3);
    }

    @Test
    public void theEditorAddsRemovesAndReordersCardsAndTheSidePageFollows() throws Exception {
        Launcher launcher = startLauncher("text_clock;calendar;recent;");
        SidebarLayoutCustom page = openSidePage(launcher);
        page.findViewById(R.id.sidebar_edit).performClick();
        // One second of clock lets the click's delayed start of the editor run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SidebarEditActivity.class.getName(), intent.getComponent().getClassName());
        SidebarEditActivity editor = Robolectric.buildActivity(SidebarEditActivity.class, intent).setup().get();

        // After removing recent and adding clock, the selected rows are text_clock, calendar and
        // clock. Dragging row 1 onto row 0 gives calendar, text_clock and clock.
        RecyclerView selected = editor.findViewById(R.id.selected_recyclerview);
        RecyclerView unselected = editor.findViewById(R.id.unselected_recyclerview);
        // remove "recent" (row 2), add "clock", then drag "calendar" (row 1) above "text_clock"
        row(editor, selected, 2).findViewById(R.id.controls_operation).performClick();
        // Where clock sits among the unselected cards is read from the editor rather than assumed.
        List<String> more = ReflectionHelpers.getField(editor, "unselectedItems");
        row(editor, unselected, more.indexOf("clock")).findViewById(R.id.controls_operation).performClick();
        ItemTouchHelper.Callback drag = null;
        // ItemTouchHelper adds itself to the list as an item decoration, so its callback is found
        // there.
        for (int i = 0; i < selected.getItemDecorationCount(); i++) {
            if (selected.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                drag = ReflectionHelpers.getField(selected.getItemDecorationAt(i), "mCallback");
            }
        }
        // The layout runs again so holders exist for positions 0 and 1 after the changes.
        row(editor, selected, 0);
        assertTrue(drag.onMove(selected, selected.findViewHolderForAdapterPosition(1),
                selected.findViewHolderForAdapterPosition(0)));
        editor.findViewById(R.id.select_used_done).performClick();
        assertTrue(editor.isFinishing());

        // The side page picks up the saved list when the window's visibility changes. No resume is
        // run.
        launcher.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.GONE);
        assertEquals(Arrays.asList(CalendarWidget.class, SidebarClockWidget.class, OsColor4x2Widget.class,
                SidebarEditWidget.class, View.class), cards(page));
    }

    /** Lays the activity out at a phone's size and returns the list's row at position. */
    private static View row(android.app.Activity activity, RecyclerView list, int position) {
        View root = activity.getWindow().getDecorView();
        // An exact 1080×1920 measure makes the list lay out, so holders exist for the visible
        // rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theDefaultLauncherBannerShowsUntilTheAppIsTheHomeAppAndOpensTheChooser() {
        ResolveInfo resolver = new ResolveInfo();
        resolver.activityInfo = new ActivityInfo();
        resolver.activityInfo.packageName = "android";
        resolver.activityInfo.name = "com.android.internal.app.ResolverActivity";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // While HOME resolves to the system's chooser, the app is not the home app and the banner
        // shows.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, resolver);

        Launcher launcher = startLauncher("text_clock;calendar;recent;");
        SidebarLayoutCustom page = openSidePage(launcher);
        // With these three cards the banner is the third child, after the clock and calendar.
        assertEquals(DefaultLauncherBanner.class, cards(page).get(2));
        View banner = ((ViewGroup) page.findViewById(R.id.list_widget)).getChildAt(2);
        assertEquals(View.VISIBLE, banner.getVisibility());

        banner.findViewById(R.id.go_to_set).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(chooser);

        // back from the chooser with this app as the home app
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(home, "android");
        // Taking away the chooser's entry makes this app the home app, and a visibility change
        // makes the banner check again.
        launcher.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void theExitBroadcastClosesTheLauncher() {
        Launcher launcher = startLauncher("text_clock;");
        assertFalse(launcher.isFinishing());
        // The Launcher starts finishing only after the looper delivers this broadcast.
        launcher.sendBroadcast(new Intent("com.model.x.launcher.broadcast.action_exit_launcher"));
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
    }
}
