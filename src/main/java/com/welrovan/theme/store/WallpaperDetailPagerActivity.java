package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.model.x.launcher.R;
import com.tortadex.views.DownloadProgressButton;
import com.welrovan.theme.databinding.AbstractDetailBinding;
import com.welrovan.theme.store.adapter.PreviewBottomBarAdapter;
import com.welrovan.theme.store.adapter.WallpaperPagerAdapter;
import com.welrovan.theme.store.adapter.WallpaperPreviewAdapter;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.view.PreviewItemDecoration;
import com.welrovan.theme.store.view.WallpaperDetailPositionBehavior;
import com.welrovan.theme.store.view.WallpaperDetailScrollBehavior;
import com.welrovan.theme.store.view.WallpaperPreviewItemView;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Swipes between the catalogue's wallpapers, one detail page each, starting at the one opened; the
 * strip of previews above follows the page, and a preview tapped turns to its page. The bottom
 * bar's download button opens the shown wallpaper's set screen.
 */
public class WallpaperDetailPagerActivity extends AppCompatActivity {
    private AbstractDetailBinding binding;
    private final ArrayList<ThemeWallpaper> wallpapers = new ArrayList<>();

    /**
     * The key "wallpaper_data" is read back in onCreate and also keys each page's arguments.
     */
    public static void start(Context context, ThemeWallpaper wallpaper) {
        Intent intent = new Intent(context, WallpaperDetailPagerActivity.class);
        intent.putExtra("wallpaper_data", wallpaper);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public AbstractDetailBinding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageFileUtils is initialised before the catalogue is read through it.
        ImageFileUtils.init(this);
        binding = DataBindingUtil.setContentView(this, R.layout.layout_wallpaper_new_detail_activity);
        ThemeWallpaper opened = (ThemeWallpaper) getIntent().getSerializableExtra("wallpaper_data");
        String json = ImageFileUtils.loadWallpaperJson(this);
        if (json != null) {
            wallpapers.addAll(ImageFileUtils.parseWallpaperList(json));
        }
        int current = -1;
        // Wallpapers are matched by wallpaperName. With no opened wallpaper the loop does not run,
        // current stays -1 and the first page shows.
        for (int i = 0; i < wallpapers.size() && opened != null; i++) {
            if (wallpapers.get(i).wallpaperName.equals(opened.wallpaperName)) {
                current = i;
                break;
            }
        }
        // A wallpaper missing from the catalogue, or with no catalogue cached, is put first so it
        // still gets a page.
        if (current < 0 && opened != null) {
            wallpapers.add(0, opened);
            current = 0;
        }

        // Pages are built in the wallpapers' order, so a page index is also the preview index and
        // the bottom bar index; every list here must keep that order.
        ArrayList<Bundle> pages = new ArrayList<>();
        for (ThemeWallpaper wallpaper : wallpapers) {
            Bundle args = new Bundle();
            args.putSerializable("wallpaper_data", wallpaper);
            pages.add(args);
        }
        WallpaperPreviewAdapter previewAdapter = new WallpaperPreviewAdapter(this, wallpapers);
        previewAdapter.setListener(new WallpaperPreviewAdapter.OnPreviewClickListener() {
            @Override
            public void onPreviewClick(int position, WallpaperPreviewItemView previewView) {
                // The page-change callback then moves the strip and the bottom bar.
                binding.wpDetailBottomView.setCurrentItem(position);
            }
        });
        binding.headerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.headerRecyclerView.setAdapter(previewAdapter);
        // The strip ends in the adapter's footer, so the last preview needs no wide margin.
        binding.headerRecyclerView.addItemDecoration(new PreviewItemDecoration(false));
        // The strip slides up while a page's list scrolls, the pager keeps below it.
        ((WallpaperDetailScrollBehavior) ((CoordinatorLayout.LayoutParams) binding.headerRecyclerView.getLayoutParams())
                .getBehavior()).viewPagerRef = new WeakReference<>(binding.wpDetailBottomView);
        ((CoordinatorLayout.LayoutParams) binding.wpDetailBottomView.getLayoutParams())
                .setBehavior(new WallpaperDetailPositionBehavior());
        binding.wpDetailBottomView.setAdapter(new WallpaperPagerAdapter(this, pages));
        PreviewBottomBarAdapter bottomBarAdapter = new PreviewBottomBarAdapter(wallpapers, this);
        bottomBarAdapter.setListener(new PreviewBottomBarAdapter.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(int position, DownloadProgressButton progressButton) {
                // The position is the bottom bar's, which is the wallpaper's index in the list.
                WallpaperSetActivity.start(WallpaperDetailPagerActivity.this, wallpapers.get(position));
            }
        });
        binding.bottomViewPager.setAdapter(bottomBarAdapter);
        // The bottom bar cannot be swiped; it only follows the pager.
        binding.bottomViewPager.setUserInputEnabled(false);
        binding.wpDetailBottomView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                binding.headerRecyclerView.smoothScrollToPosition(position);
                // The bottom bar's button is the shown wallpaper's.
                binding.bottomViewPager.setCurrentItem(position, false);
            }
        });
        // Page 0 is where the pager starts anyway. The callback is already registered, so this
        // jump also moves the bottom bar.
        if (current > 0) {
            binding.wpDetailBottomView.setCurrentItem(current, false);
            binding.headerRecyclerView.scrollToPosition(current);
        }
    }
}
