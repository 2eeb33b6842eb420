package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.model.x.launcher.R;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.util.ImageFileUtils;

import java.util.ArrayList;

/**
 * The store's MINE tab (layout mine_tab_activity): my themes, my wallpapers, installed themes and
 * icon packs, one TabView page each. The extra EXTRA_CURRENT_THEME names the page to open.
 */
public class MineTabActivity extends Activity {

    final ArrayList<View> tabs = new ArrayList<>();
    TabView firstTab;
    TabView secondTab;
    TabView thirdTab;
    TabView fourthTab;
    /** The wallpaper page, told when the saved wallpaper data changes. */
    TabView wallpaperAdapter;
    boolean refreshing;
    String selectedPackage;

    private RippleTabLayout tabLayout;
    private ViewPager viewPager;
    private MineThemeBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tab_activity);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // May be null. MineIconPackView then treats its own icons as applied.
        selectedPackage = ThemeUtils.getThemePackageName(this);
        ImageFileUtils.init();

        LayoutInflater inflater = LayoutInflater.from(this);
        firstTab = (TabView) inflater.inflate(R.layout.mine_theme_container, viewPager, false);
        secondTab = (TabView) inflater.inflate(R.layout.mine_wallpaper_container, viewPager, false);
        thirdTab = (TabView) inflater.inflate(R.layout.mine_theme_tab_container, viewPager, false);
        fourthTab = new MineIconPackView(this);
        // The same object as secondTab, not a separate page.
        wallpaperAdapter = secondTab;
        tabs.add(firstTab);
        tabs.add(secondTab);
        tabs.add(thirdTab);
        tabs.add(fourthTab);
        // setThemeName comes before onCreate because pages use the applied package while they
        // first load.
        for (View tab : tabs) {
            ((TabView) tab).setThemeName(selectedPackage);
            ((TabView) tab).onCreate(savedInstanceState);
        }

        tabLayout.addTab(0, getString(R.string.mine_tab_themes), new MineTabFirstRippleListener(this));
        tabLayout.addTab(1, getString(R.string.mine_tab_wallpapers), new MineTabSecondRippleListener(this));
        tabLayout.addTab(2, getString(R.string.mine_tab_installed), new MineTabThirdRippleListener(this));
        tabLayout.addTab(3, getString(R.string.mine_tab_icon_packs), new MineTabFourthRippleListener(this));
        tabLayout.setViewPager(viewPager);
        viewPager.setAdapter(new ViewListPagerAdapter(tabs));
        // Falls back to page 0 when the extra is absent. This runs after the adapter is set, so
        // the pager has pages to move to.
        showTab(getIntent().getIntExtra(KKStoreTabHostActivity.EXTRA_CURRENT_THEME, 0));

        // Downloads announce themselves in-app (ZipExtractorTask), uninstalls and applies globally.
        receiver = new MineThemeBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welrovan.themeaction_installed_theme");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        filter.addAction("action_download_and_apply_theme");
        filter.addAction("action_mine_data_change");
        filter.addAction("action_favorite_data_change");
        // The same receiver is registered both in-app and globally. Each registration must be
        // undone with its own manager, as onDestroy does.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        registerReceiver(receiver, filter);
    }

    void showTab(int index) {
        viewPager.setCurrentItem(index);
        tabLayout.setCurrentTab(index);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (View tab : tabs) {
            ((TabView) tab).onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pages get refresh on every resume, not their onResume hook, so changes made in other
        // screens show on return.
        for (View tab : tabs) {
            ((TabView) tab).refresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (View tab : tabs) {
            ((TabView) tab).onStop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (View tab : tabs) {
            ((TabView) tab).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        unregisterReceiver(receiver);
        for (View tab : tabs) {
            ((TabView) tab).onDestroy();
        }
    }
}
