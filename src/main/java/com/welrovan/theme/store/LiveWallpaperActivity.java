/*
 * Shows the live wallpaper tab as a ViewPager with two pages: a list of the latest wallpapers and
 * a category view, each kept in step with a custom tab layout. Loading waits for storage
 * permission and then goes through WallpaperLoader, whose callbacks refill the shared item and
 * category lists. The same item list is published to SearchActivity and cleared again in
 * onDestroy. The chosen sort order (0, 1 or 2) is saved in "store_pref_file" under
 * "live_wallpaper_sort" and applied to a copy of the list before it reaches the recycler.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.databinding.ThemeTabLayoutBinding;
import com.tortadex.category.CategoryItem;
import com.tortadex.category.CategoryRecycleView;
import com.example.search.SearchActivity;
import com.tortadex.wallpaper.ViewPagerAdapter;
import com.tortadex.wallpaper.WallpaperItem;
import com.tortadex.wallpaper.WallpaperLoader;
import com.tortadex.wallpaper.WallpaperRecyclerView;
import com.model.x.launcher.R;

import app.data.prefs.PrefStore;

import java.util.ArrayList;
import java.util.Collections;

public class LiveWallpaperActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPagerAdapter pagerAdapter;

    private View wallpaperView;
    private CategoryRecycleView categoryView;

    private ThemeTabLayoutBinding binding;
    private WallpaperRecyclerView wallpaperRecycler;

    /**
     * Holds the items in the order the loader delivered them; this same list is handed to
     * SearchActivity and the category view, while sorting only ever works on a copy.
     */
    ArrayList<WallpaperItem> wallpaperItems = new ArrayList<>();

    private ArrayList<CategoryItem> categories = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.live_wallpaper_tab_activity);

        // Pages are added in the order wallpaper list, category view, so page index 0 and 1 match
        // the tab indices added below.
        pagerAdapter = new ViewPagerAdapter();
        wallpaperView = LayoutInflater.from(this).inflate(R.layout.live_wallpaper_view, null);
        wallpaperRecycler = wallpaperView.findViewById(R.id.wallpaper_recycle_view);
        wallpaperRecycler.setHeaderEnabled(false);
        wallpaperRecycler.setFooterEnabled(false);
        wallpaperRecycler.setFooterEnabled(false);

        categoryView = (CategoryRecycleView) LayoutInflater.from(this).inflate(R.layout.live_wallpaper_category_view, null);
        pagerAdapter.addView(wallpaperView);
        pagerAdapter.addView(categoryView);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.tabLayout.addTab(0, getString(R.string.wallpaper_tab_latest), new LiveWallpaperFirstRippleListener(this));
        binding.tabLayout.addTab(1, getString(R.string.theme_categories_tab_name), new LiveWallpaperSecondRippleListener(this));
        binding.tabLayout.setViewPager(binding.viewPager);
        binding.tabLayout.setCurrentTab(0);

        // Registered so that swiping the pager also moves the tab highlight through
        // onPageSelected.
        binding.viewPager.addOnPageChangeListener(this);

        binding.sortButton.setOnClickListener(new LiveWallpaperSortClickListener(this));

        // When storage permission is missing, nothing loads here; loading is deferred to
        // onRequestPermissionsResult once the request with code 1 is granted.
        if (!com.tortadex.effects.ImageUtils.hasStoragePermission(this)) {
            com.tortadex.effects.ImageUtils.requestStoragePermission(this, 1);
        } else {
            loadWallpapers();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageSelected(int i) {
        binding.tabLayout.setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Accepts request code 1 from onCreate and also 100001. Loading starts only if the first
        // result is granted.
        if ((requestCode == 1 || requestCode == 100001) && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadWallpapers();
        }
    }

    /**
     * Each callback clears both lists before refilling them, so a later delivery replaces an
     * earlier one instead of appending to it. After refilling, it publishes the items for search
     * and applies the saved sort order to the recycler. It then passes the unsorted items and the
     * categories to the category view.
     */
    private void loadWallpapers() {
        WallpaperLoader loader = new WallpaperLoader(getApplicationContext());
        loader.setCallback(new WallpaperLoader.Callback() {
            @Override
            public void onCacheLoaded(ArrayList<WallpaperItem> wallpaperItems, ArrayList<CategoryItem> categories) {
                LiveWallpaperActivity.this.wallpaperItems.clear();
                LiveWallpaperActivity.this.categories.clear();
                LiveWallpaperActivity.this.wallpaperItems.addAll(wallpaperItems);
                SearchActivity.setSearchData(LiveWallpaperActivity.this.wallpaperItems);
                LiveWallpaperActivity.this.categories.addAll(categories);
                sortWallpapers(LiveWallpaperActivity.this, LiveWallpaperActivity.this.wallpaperItems, LiveWallpaperActivity.getSortOrder(LiveWallpaperActivity.this));
                LiveWallpaperActivity.this.categoryView.setData(LiveWallpaperActivity.this.wallpaperItems, LiveWallpaperActivity.this.categories);
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onNetworkLoaded(ArrayList<WallpaperItem> wallpaperItems, ArrayList<CategoryItem> categories) {
                LiveWallpaperActivity.this.wallpaperItems.clear();
                LiveWallpaperActivity.this.categories.clear();
                LiveWallpaperActivity.this.wallpaperItems.addAll(wallpaperItems);
                SearchActivity.setSearchData(LiveWallpaperActivity.this.wallpaperItems);
                LiveWallpaperActivity.this.categories.addAll(categories);
                sortWallpapers(LiveWallpaperActivity.this, LiveWallpaperActivity.this.wallpaperItems, LiveWallpaperActivity.getSortOrder(LiveWallpaperActivity.this));
                LiveWallpaperActivity.this.categoryView.setData(LiveWallpaperActivity.this.wallpaperItems, LiveWallpaperActivity.this.categories);
            }
        });
        loader.execute();
    }

    /**
     * Moves both the pager and the tab highlight, for callers that switch pages without a swipe.
     */
    protected void selectPage(int pageIndex) {
        binding.viewPager.setCurrentItem(pageIndex);
        binding.tabLayout.setCurrentTab(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the search data published in loadWallpapers so it does not outlive this tab.
        SearchActivity.clearSearchData();
    }

    /**
     * Positions in the sort string array map to sort values through sorts, and the saved order is
     * passed in as the selected entry. The width and height of -1 are MATCH_PARENT. The click
     * listener is attached after show() so it can be given the created dialog.
     */
    static void showSortDialog(LiveWallpaperActivity liveWallpaperActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(liveWallpaperActivity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle(R.string.theme_sort);
        int[] sorts = new int[]{0, 1, 2};
        String[] sortStrings = liveWallpaperActivity.getResources().getStringArray(R.array.live_wallpaper_sort_array);
        int selected = getSortOrder(liveWallpaperActivity);
        LiveWallpaperSortAdapter adapter = new LiveWallpaperSortAdapter(liveWallpaperActivity, sorts, selected, sortStrings);
        ListView listView = new ListView(liveWallpaperActivity);
        listView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        AlertDialog dialog = builder.setView(listView).show();
        listView.setOnItemClickListener(new LiveWallpaperSortItemListener(liveWallpaperActivity, sorts, dialog));
    }

    /**
     * Works on a copy so the shared wallpaperItems keep the load order. For example, 2 sorts with
     * WallpaperItemComparator and 1 shuffles, giving a new random order on each load. 0 or any
     * other value keeps the loaded order.
     */
    static void sortWallpapers(LiveWallpaperActivity liveWallpaperActivity, ArrayList<WallpaperItem> wallpaperItems, int selected) {
        ArrayList<WallpaperItem> wallpapers = new ArrayList<>(wallpaperItems);
        if (selected == 2) {
            Collections.sort(wallpapers, new WallpaperItemComparator(liveWallpaperActivity));
        } else if (selected == 1) {
            Collections.shuffle(wallpapers);
        }
        liveWallpaperActivity.wallpaperRecycler.setWallpaperItems(wallpapers);
    }

    public static void saveSortOrder(Context context, int order) {
        PrefStore prefStore = PrefStore.getInstance(context);
        prefStore.putInt("store_pref_file", "live_wallpaper_sort", order);
        prefStore.commit();
    }

    /**
     * Reads the file name and key that saveSortOrder writes; with nothing saved the order is 0,
     * which keeps the loaded order.
     */
    public static int getSortOrder(Context context) {
        return context.getSharedPreferences("store_pref_file", Context.MODE_PRIVATE).getInt("live_wallpaper_sort", 0);
    }
}
