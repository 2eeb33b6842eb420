package com.welrovan.theme.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.store.x2.ThemeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import storeserver.StoreServer;

/** The store's THEME tab against the stand-in store server. */
@RunWith(RobolectricTestRunner.class)
public class NewThemeTabActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private StoreServer server;
    private ActivityController<NewThemeTabActivity> tab;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The store's Picasso is a process singleton; a previous test's one has lost its threads.
        ProgressImageLoader.picasso = null;
        // The tags decide the filter test: only Ocean carries both Blue and Cool, and only Ocean
        // carries Cool. Blue Sky's 12 likes become 13 in the like test.
        StoreTestServer.makeTheme(folder.getRoot(), "Blue Sky", 12, "[\"Blue\",\"Simple\"]", 60);
        StoreTestServer.makeTheme(folder.getRoot(), "Night", 3, "[\"Black\",\"Simple\"]", 40);
        StoreTestServer.makeTheme(folder.getRoot(), "Ocean", 7, "[\"Blue\",\"Cool\"]", 40);
    }

    @After
    public void tearDown() {
        // Null when a test failed before opening the tab.
        if (tab != null) {
            tab.pause().stop().destroy();
        }
        // The down-server test keeps its stopped server in a local, so only a running one is
        // stopped here.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void likingAThemeCountsAVoteOnTheServerAndShowsTheNewCount() throws Exception {
        server = StoreTestServer.start(folder.getRoot(), app);
        NewThemeTabActivity activity = open();
        GridView grid = activity.findViewById(R.id.new_theme_grid);
        // The catalogue loads off the main thread, so wait for all three themes before laying out.
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 3);
        // Without a layout the grid has no child cells and getChildAt(0) is null.
        StoreTestServer.layOut(activity);

        grid.getChildAt(0).findViewById(R.id.theme_like).performClick();

        // Checked straight after the click, without waiting: the cell must show the new count
        // before the server answers.
        assertEquals("13", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_like_num)).getText().toString());
        // The vote reaches the server on a background thread.
        StoreTestServer.waitFor(() -> StoreTestServer.serverLikes(server, "Blue Sky") == 13);
        // The next catalogue carries the vote, and the grid agrees with it.
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        // Lay out again only once the adapter holds the reloaded item, so the cell is bound from
        // it.
        StoreTestServer.waitFor(() -> ((ThemeInfo) grid.getAdapter().getItem(0)).themeLike == 13);
        StoreTestServer.layOut(activity);
        assertEquals("13", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_like_num)).getText().toString());
    }

    @Test
    public void withTheServerDownTheTabShowsItsEmptyStateAndRetries() throws Exception {
        // Started and stopped at once, so store_server_url names a port nothing listens on.
        StoreServer down = StoreTestServer.start(folder.getRoot(), app);
        down.stop();
        NewThemeTabActivity activity = open();
        GridView grid = activity.findViewById(R.id.new_theme_grid);
        View empty = activity.findViewById(R.id.new_theme_empty);
        ThemeConfigService.loadConfig(app).get(10, TimeUnit.SECONDS);
        // Runs the main looper once, so the failed load's posted updates land before the checks.
        StoreTestServer.waitFor(() -> true);

        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        // The server is back: tapping the empty view fetches the catalogue again.
        server = StoreTestServer.start(folder.getRoot(), app);
        empty.performClick();
        // the list and the views' states are updated in separate main-thread messages
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 3 && grid.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void theFilterPopupKeepsTheThemesCarryingEveryPickedTag() throws Exception {
        server = StoreTestServer.start(folder.getRoot(), app);
        NewThemeTabActivity activity = open();
        GridView grid = activity.findViewById(R.id.new_theme_grid);
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 3);

        activity.findViewById(R.id.new_theme_filter_button).performClick();
        // Each tap of the filter button makes a new popup, so it is fetched again below.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        pick(popup, R.id.new_theme_filter_color, "Blue");
        pick(popup, R.id.new_theme_filter_type, "Cool");
        popup.getContentView().findViewById(R.id.new_theme_filter_apply).performClick();

        // Blue and Cool together leave only Ocean.
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("Ocean", ((ThemeInfo) grid.getAdapter().getItem(0)).name);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_theme_selected_tags).getVisibility());
        assertFalse(popup.isShowing());

        // Picking the shown colour again clears it: the type alone is left.
        activity.findViewById(R.id.new_theme_filter_button).performClick();
        popup = shadowOf(app).getLatestPopupWindow();
        // The popup keeps the earlier picks, and tapping Blue again unpicks it. Cool alone still
        // matches only Ocean, so the count stays 1.
        pick(popup, R.id.new_theme_filter_color, "Blue");
        popup.getContentView().findViewById(R.id.new_theme_filter_apply).performClick();
        StoreTestServer.waitFor(() -> activity.selectedTags.size() == 1);
        assertEquals("Cool", activity.selectedTags.get(0));
        StoreTestServer.waitFor(() -> grid.getAdapter().getCount() == 1);
    }

    private NewThemeTabActivity open() {
        tab = Robolectric.buildActivity(NewThemeTabActivity.class).setup();
        return tab.get();
    }

    private static void pick(PopupWindow popup, int groupId, String tag) {
        FlowLayout group = popup.getContentView().findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView chip = (TextView) group.getChildAt(i);
            if (chip.getText().toString().equals(tag)) {
                chip.performClick();
                return;
            }
        }
        // A tag missing from the group fails with its name instead of leaving the filter
        // unchanged.
        throw new AssertionError("no tag " + tag);
    }
}
