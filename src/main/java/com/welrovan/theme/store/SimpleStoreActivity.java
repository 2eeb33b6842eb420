/*
 * Hosts a four-tab store screen (theme, wallpaper, live wallpaper, mine) whose tab bar is a radio
 * group driving one fragment container. onCreate first sets up shared storage paths held in static
 * fields of other classes, then styles the tab icons. It then either adds the starting fragment
 * or, after recreation, finds the fragments again by their tags. Later tab changes go through
 * switchFragment, which hides the outgoing fragment, adds or shows the incoming one, and records
 * it in currentFragment. A static bitmap and item cache, exposed through static accessors, is
 * cleared in onDestroy along with image-loader state.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.welrovan.theme.databinding.MainTabBinding;
import com.welrovan.theme.store.x2.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.fragment.BaseFragment;
import com.welrovan.theme.store.fragment.LiveWallpaperFragment;
import com.welrovan.theme.store.fragment.ThemeFragment;
import com.welrovan.theme.store.fragment.ThemeTabFragment;
import com.welrovan.theme.store.fragment.WallpaperFragment;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.util.UriPathUtils;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public final class SimpleStoreActivity extends AppCompatActivity {

    /**
     * Binding for simple_store_layout; gives typed access to the radio group and the four tab
     * buttons.
     */
    private MainTabBinding binding; // theme/wallpaper/liveWallpaper/mine

    /**
     * Each tab fragment is created on first use and then reused; the tag used when adding it is
     * what lets onCreate find it again after recreation.
     */
    private ThemeFragment themeFragment;
    private WallpaperFragment wallpaperFragment;
    private LiveWallpaperFragment liveWallpaperFragment;
    private ThemeTabFragment mineFragment;
    /**
     * Fragment last switched to by switchFragment; stays null until the first tab change, so the
     * listener falls back to findShownFragment.
     */
    private Fragment currentFragment;


    /**
     * Static, so the bitmap outlives this activity instance and other classes can reach it through
     * the accessors; onDestroy resets it to null.
     */
    private static Bitmap cachedBitmap;
    private static ArrayList<ThemeItem> cachedItems;

    public static Bitmap getCachedBitmap(){
        return cachedBitmap;
    }
    /**
     * Returns the raw list, which is null once onDestroy has run.
     */
    public static ArrayList getCachedItems(){
        return cachedItems;
    }
    public static void setCachedBitmap(Bitmap b){
        cachedBitmap=b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar colour can only be set from Lollipop on, and translucency is cleared
            // first so the solid colour actually applies.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0xfffafafa);
        }

        Utils.AppUtils.setStatusBarDarkMode(this);

        // 没有设置存储目录时初始化
        if(TextUtils.isEmpty(KKStoreTabHostActivity.storagePath)){
            // Prefers the app-specific external files directory and falls back to the shared
            // external storage root only when that is unavailable.
            File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                KKStoreTabHostActivity.storagePath = externalFilesDir.getPath();
                // For example, a storage path of /a gives a theme dir of /a/.ThemePlay/ and a
                // wallpaper dir of /a/.ThemePlay/wallpaper/.
                FileUtils.themeDir = KKStoreTabHostActivity.storagePath + "/.ThemePlay/";
                ImageFileUtils.wallpaperDir = FileUtils.themeDir + "wallpaper/";
            } else {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory != null) {
                    KKStoreTabHostActivity.storagePath = externalStorageDirectory.getPath();
                    FileUtils.themeDir = KKStoreTabHostActivity.storagePath + "/.ThemePlay/";
                    ImageFileUtils.wallpaperDir = FileUtils.themeDir + "/wallpaper/";
                }
            }
        }
        // Runs whether or not a path was found; if neither directory was available, storagePath
        // stays empty and the toast below asks the user to check storage.
        ImageFileUtils.init();
        if (TextUtils.isEmpty(KKStoreTabHostActivity.storagePath)) {
            UriPathUtils.makeToast(this, R.string.sd_card_check_msg, Toast.LENGTH_LONG).show();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.simple_store_layout);

        Bundle extras = getIntent().getExtras();
        // Falls back to "THEME" both when no extras were passed and when EXTRA_TAB is absent; any
        // value other than the four known tags adds no fragment.
        String currentTab = extras == null ? "THEME" : extras.getString("EXTRA_TAB", "THEME");

        Resources res = getResources(); // 加载四个Tab图标
        // Icons are drawn as 30dp squares with no gap between icon and label, e.g. 90 px squares
        // at density 3.
        int tHeight = BitmapUtils.dpToPx(this, 30);
        int padding = BitmapUtils.dpToPx(this, 0);

        Drawable theme = ResourcesCompat.getDrawable(res, R.drawable.theme_theme_tab_selector_new, null);
        // ResourcesCompat may return null, in which case that tab keeps its default look.
        if (theme != null) {

            int bitmapWidth = theme.getMinimumWidth();
            int bitmapHeight = theme.getMinimumHeight();
            int width = tHeight * bitmapHeight / bitmapWidth;

            AppCompatRadioButton tab = binding.themeTab;
            this.styleTab(tab, theme, padding, tHeight);
        }

        Drawable wallpaper = ResourcesCompat.getDrawable(res, R.drawable.theme_wallpaper_tab_selector_new, null);
        if (wallpaper != null) {

            int bitmapWidth = wallpaper.getMinimumWidth();
            int bitmapHeight = wallpaper.getMinimumHeight();
            int width = tHeight * bitmapHeight / bitmapWidth;

            AppCompatRadioButton tab = binding.wallpaperTab;
            this.styleTab(tab, wallpaper, padding, tHeight);
        }

        Drawable liveWallpaper = ResourcesCompat.getDrawable(res, R.drawable.theme_live_tab_selector, null);
        if (liveWallpaper != null) {
            AppCompatRadioButton tab = binding.liveWallpaperTab;
            this.styleTab(tab, liveWallpaper, padding, tHeight);
        }

        Drawable mine = ResourcesCompat.getDrawable(res, R.drawable.theme_mine_tab_selector_new, null);
        if (mine != null) {
            AppCompatRadioButton tab = binding.mineTab;
            this.styleTab(tab, mine, padding, tHeight);
        }

        // Only a fresh start adds a fragment; after recreation the fragment manager restores the
        // added fragments itself, so adding again would stack duplicates in the container.
        if (savedInstanceState == null) {
            switch (currentTab) {
                case "THEME": {
                    if (themeFragment == null) {
                        themeFragment = new ThemeFragment();
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment, themeFragment, "THEME");
                    transaction.commit();
                    break;
                }
                case "WALLPAPER": {
                    if (wallpaperFragment == null) {
                        wallpaperFragment = new WallpaperFragment();
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment, wallpaperFragment, "WALLPAPER");
                    transaction.commit();
                    break;
                }
                case "LIVE_WALLPAPER": {
                    if (liveWallpaperFragment == null) {
                        liveWallpaperFragment = new LiveWallpaperFragment();
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment, liveWallpaperFragment, "LIVE_WALLPAPER");
                    transaction.commit();
                    break;
                }
                case "MINE": {
                    if (mineFragment == null) {
                        mineFragment = new ThemeTabFragment();
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fragment, mineFragment, "MINE");
                    transaction.commit();
                    break;
                }
                default:
            }

        } else {
            // Looks the restored fragments up by the tags used when adding them, so the fields
            // point at the restored instances instead of new ones; a tab that was never opened
            // stays null.
            themeFragment = (ThemeFragment) getSupportFragmentManager().findFragmentByTag("THEME");
            wallpaperFragment = (WallpaperFragment) getSupportFragmentManager().findFragmentByTag("WALLPAPER");
            liveWallpaperFragment= (LiveWallpaperFragment) getSupportFragmentManager().findFragmentByTag("LIVE_WALLPAPER");
            mineFragment= (ThemeTabFragment) getSupportFragmentManager().findFragmentByTag("MINE");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(themeFragment!=null) {
                transaction.show(themeFragment);
            }
            if(wallpaperFragment!=null) {
                transaction.hide(wallpaperFragment);
            }
            if(liveWallpaperFragment!=null) {
                transaction.hide(liveWallpaperFragment);
            }
            if(mineFragment!=null) {
                transaction.hide(mineFragment);
            }
        }

        // Each checked tab id maps to one fragment field and tag; an id outside the four leaves to
        // null and nothing changes.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // currentFragment is null until the first switch, so the fragment shown in the
            // container is used as the one to hide.
            Fragment from = currentFragment == null ? findShownFragment() : currentFragment;
            BaseFragment to = null;
            String tag = "";
            if (checkedId == R.id.theme_tab) {
                if (themeFragment == null) {
                    themeFragment = new ThemeFragment();
                }
                to = themeFragment;
                tag = "THEME";
            } else if (checkedId == R.id.wallpaper_tab) {
                if (wallpaperFragment == null) {
                    wallpaperFragment = new WallpaperFragment();
                }
                to = wallpaperFragment;
                tag = "WALLPAPER";
            } else if (checkedId == R.id.live_wallpaper_tab) {
                if (liveWallpaperFragment == null) {
                    liveWallpaperFragment = new LiveWallpaperFragment();
                }
                to = liveWallpaperFragment;
                tag = "LIVE_WALLPAPER";
            } else if (checkedId == R.id.mine_tab) {
                if (mineFragment == null) {
                    mineFragment = new ThemeTabFragment();
                }
                to = mineFragment;
                tag = "MINE";
            }

            if (to != null) {
                switchFragment(from, to, tag);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static cached-file list; trimToSize also releases its backing array.
        ImageFileUtils.cachedFiles.clear();
        ImageFileUtils.cachedFiles.trimToSize();
        Glide.get(this).clearMemory();
        // The shared Picasso instance is shut down and nulled, so the next user has to create a
        // new one.
        Picasso picasso = ProgressImageLoader.picasso;
        if (picasso != null) {
            picasso.shutdown();
            ProgressImageLoader.picasso = null;
        }
        cachedBitmap=null;
        // The items are cleared before the reference is dropped, so any other holder of the same
        // list also sees it empty.
        if (cachedItems!=null) {
            cachedItems.clear();
        }
        cachedItems=null;
    }

    /**
     * Replaces the radio circle with an empty StateListDrawable and puts the selector on top as a
     * height-by-height square; setBounds is needed because setCompoundDrawables uses the
     * drawable's bounds as given.
     */
    private void styleTab(RadioButton tab, Drawable selector, int padding, int height) {
        selector.setBounds(0, 0, height, height);
        tab.setButtonDrawable(new StateListDrawable());
        tab.setCompoundDrawablePadding(padding);
        tab.setCompoundDrawables(null, selector, null, null);
    }
    /**
     * Returns the first fragment in the container that is not hidden, or, if none qualifies,
     * whatever findFragmentById returns for the container.
     */
    private Fragment findShownFragment() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != null && f.getId() == R.id.fragment && !f.isHidden()) {
                return f;
            }
        }
        return getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Worked case: on THEME, choosing wallpaper for the first time hides the theme fragment and
     * adds the wallpaper one tagged WALLPAPER in one commit. Choosing theme again finds it already
     * added, so it only hides wallpaper and shows theme, and each fragment keeps its state.
     */
    private void switchFragment(Fragment from, Fragment to, String tag) {
        // Reselecting the fragment already in front does nothing.
        if (from != null && from.equals(to)) return;
        if (from != null) {
            if (!to.isAdded()) { // 先判断是否被add过
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(from);
                transaction.add(R.id.fragment, to, tag);
                transaction.commit();
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(from);
                transaction.show(to);
                transaction.commit();
            }
        } else {
            // With nothing to hide, e.g. when onCreate added no fragment for an unknown tab, the
            // target is just added or shown.
            FragmentTransaction transaction = null;
            if (!to.isAdded()) {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fragment, to, tag);
            } else {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(to);
            }
            transaction.commit();
        }
        currentFragment = to;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Glide requests are paused while the screen is not in the foreground and resumed in
        // onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // For request code 123, a grant with network refreshes the configs and keeps the screen
        // open. A grant while offline, or a denial, shows a toast and finishes the activity. Any
        // other code only shows a toast.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The refresh broadcast is sent as soon as permission is granted, before the
                    // network check.
                    sendBroadcast(new Intent(getPackageName() + ".refreshwallpaper1"));
                    if (BitmapUtils.isOnline(getApplicationContext())) {
                        WpaperConfigService.loadWallpaperConfig(SimpleStoreActivity.this);
                        ThemeConfigService.loadThemeConfig(SimpleStoreActivity.this);
                        sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme"));
                        // Returns so that the finish below is skipped.
                        return;
                    } else {
                        UriPathUtils
                                .makeToast(getApplicationContext(), R.string.network_error,
                                        Toast.LENGTH_LONG).show();
                    }

                } else {// Permission Denied
                    Toast.makeText(this, "Please allow permission for theme!",
                            Toast.LENGTH_LONG).show();
                }
                finish();
                break;

            default:
                Toast.makeText(getApplicationContext(), "It's a pity!",
                        Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Glide.with(this).resumeRequests();
    }

}
