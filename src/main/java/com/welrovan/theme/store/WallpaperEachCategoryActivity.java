/*
 * Lists the store wallpapers of one category, whose name arrives as the string extra
 * "wallpaper_data". onCreate loads the wallpaper JSON through ImageFileUtils, parses it, and drops
 * the entries of other categories. It hands the rest to a WallpaperListAdapter, which also
 * supplies the RecyclerView's layout manager and item decoration. onDestroy clears the list and
 * releases the adapter.
 */
package com.welrovan.theme.store;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.databinding.PhotoListBinding;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import Utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperEachCategoryActivity extends AppCompatActivity implements View.OnClickListener {

    private String category;
    private List<ThemeWallpaper> wallpapers;
    PhotoListBinding binding;
    WallpaperListAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ImageFileUtils is initialised before anything else, ahead of the JSON load below.
        ImageFileUtils.init();
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.wallpaper_each_category_activity);
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xfffafafa);
        }
        AppUtils.setStatusBarDarkMode(this);
        category = (String) getIntent().getSerializableExtra("wallpaper_data");
        binding.titleView.setText(category);
        binding.backButton.setOnClickListener(v -> {
            finish();
        });

        // In a fresh instance wallpapers is null, so a new empty list is made. That empty list is
        // what the adapter gets if the JSON is missing or empty.
        if (null != wallpapers) {
            wallpapers.clear();
        } else {
            wallpapers = new ArrayList<>();
        }
        String path = ImageFileUtils.loadWallpaperJson(this);
        if (null != path && path.length() != 0) {
            // Replaces the list with the parsed one, which the loop below then filters in place.
            wallpapers = ImageFileUtils.parseWallpaperList(path);
            for (Iterator<ThemeWallpaper> iter = wallpapers.iterator(); iter.hasNext(); ) {
                ThemeWallpaper wallpaper = iter.next();
                // Matching ignores case and trims only the extra's name, so "Nature " matches
                // "nature" but a stored " nature" does not. The extra must be present whenever the
                // parsed list is non-empty, since its trim is called here.
                if (!wallpaper.wallpaperCategory.equalsIgnoreCase(category.trim())) {
                    iter.remove();
                }
            }
        }
        categoryAdapter = new WallpaperListAdapter(this, wallpapers);
        binding.photoRecycler.setAdapter(categoryAdapter);
        binding.photoRecycler.setLayoutManager(categoryAdapter.getLayoutManager());
        binding.photoRecycler.addItemDecoration(categoryAdapter.getItemDecoration());
        app.util.AppUtils.logEvent(getApplicationContext(), "theme_wallpaper_click_category_para");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the finish_icon id is handled; other clicks do nothing.
            case R.id.finish_icon:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wallpapers.clear();
        categoryAdapter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
