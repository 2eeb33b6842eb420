/*
 * Portrait screen with two swipeable wallpaper pages, latest and categories, kept in step with a
 * tab strip. Swiping reaches selectTab through onPageSelected, and each tab's ripple is wired to a
 * listener built with this activity. Start, stop, destroy and activity-result calls are forwarded
 * to both page views. A receiver for an online-wallpaper broadcast lives from onCreate to
 * onDestroy, and each resume may start an asynchronous catalogue load whose Future is kept.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.databinding.WallpaperListBinding;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class WallpaperTabActivity extends Activity implements ViewPager.OnPageChangeListener {
  public static String open3dKey = "open_wallpaper3d";
  TabView latestView;
  TabView categoryView;

  BroadcastReceiver wallpaperReceiver;
  Future<?> catalogueLoad;
  private WallpaperListBinding binding;
  private int currentPage;
  /**
   * The order of this list sets the pager positions: index 0 is latest and 1 is categories,
   * matching the tab indexes.
   */
  private final ArrayList<View> pageViews = new ArrayList<View>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Image file helpers are initialized before super.onCreate and before either page view is
    // built.
    ImageFileUtils.init();
    super.onCreate(savedInstanceState);
    binding= DataBindingUtil.setContentView(this, R.layout.play_wallpaper_activity);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    latestView = new WallpaperLatestView(this, null);
    categoryView = new WallpaperCategoryView(this,null,0);
    categoryView.onCreate(savedInstanceState);
    Window window = getWindow();
    if (window != null) {
      window.setBackgroundDrawable(null);
    }
    pageViews.add(latestView);
    // Each tab is added right after its page, with the same index, so tab i and page i stay
    // paired.
    binding.tabLayout.addTab(0, getString(R.string.play_wallpaper_tab_latest), new WallpaperTabFirstRippleListener(this));
    pageViews.add(categoryView);
    binding.tabLayout.addTab(1, getString(R.string.play_wallpaper_tab_categories), new WallpaperTabSecondRippleListener(this));
    currentPage = 0;
    binding.viewPager.setAdapter(new ViewListPagerAdapter(pageViews));
    binding.viewPager.setCurrentItem(currentPage);
    binding.tabLayout.setCurrentTab(currentPage);
    binding.viewPager.addOnPageChangeListener(this);
    binding.wallpaperSearchButton.setVisibility(View.GONE);
    // The 3D wallpaper button is shown and wired only under four specific package names; otherwise
    // its visibility is left as the layout sets it.
    boolean isPieLauncherPackage=getPackageName().equals("launcher.pie.launcher");
    boolean isMiLauncherPackage = getPackageName().equals("launcher.mi.launcher");
    boolean isNote10Package = getPackageName().equals("launcher.note10.launcher");
    boolean isD3DLauncherPackage = getPackageName().equals("launcher.d3d.launcher");
    if (isPieLauncherPackage|| isMiLauncherPackage || isNote10Package || isD3DLauncherPackage)
    {
      binding.wallpaper3dButton.setVisibility(View.VISIBLE);
      binding.wallpaper3dButton.setOnClickListener(new WallpaperTabOpenListener(this));
    }
    binding.tabLayout.setViewPager(binding.viewPager);
    wallpaperReceiver = new WallpaperOnlineReceiver(this);
    // Registered here and unregistered in onDestroy, so the receiver lasts for the activity's
    // whole life.
    registerReceiver(wallpaperReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
  }

  protected void selectTab(int index) {
    // The guard ends the loop in which setCurrentItem fires onPageSelected, which calls back into
    // this method with an index that already equals currentPage.
    if (currentPage != index) {
      currentPage = index;
      binding.viewPager.setCurrentItem(currentPage);
      binding.tabLayout.setCurrentTab(currentPage);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to both page views, so each one must check requestCode itself.
    latestView.onActivityResult(requestCode, resultCode, data);
    categoryView.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (categoryView != null) {
      categoryView.onDestroy();
    }
    if (latestView != null) {
      latestView.onDestroy();
    }
    // Any exception from unregistering is ignored, such as the one thrown for a receiver that is
    // not registered.
    try {
      unregisterReceiver(wallpaperReceiver);
    } catch (Exception e) {
    }
  }

  @Override
  public void onPageScrollStateChanged(int arg0) { }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) { }

  @Override
  public void onPageSelected(int arg0) {
    selectTab(arg0);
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
    // The catalogue is fetched when the tab opens, and again when it is opened while none came.
    if (catalogueLoad == null || catalogueLoad.isDone() && ImageFileUtils.loadWallpaperJson(this) == null) {
      catalogueLoad = WpaperConfigService.loadConfig(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (categoryView != null) {
      categoryView.onStart();
    }
    if (latestView != null) {
      latestView.onStart();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (categoryView != null) {
      categoryView.onStop();
    }
    if (latestView != null) {
      latestView.onStop();
    }
  }
}
