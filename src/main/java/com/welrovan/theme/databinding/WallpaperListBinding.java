package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.RippleTabLayout;

/**
 * Base for the wallpaper tab layout: the tab strip, the pager it switches, and the 3D wallpaper
 * and search buttons.
 */
public abstract class WallpaperListBinding extends ViewDataBinding {
  @NonNull
  public final RippleTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView wallpaper3dButton;

  @NonNull
  public final ImageView wallpaperSearchButton;

  /**
   * Views arrive in the order tab strip, pager, 3D wallpaper button, search button, which is
   * alphabetical by field name and not slot order.
   */
  protected WallpaperListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RippleTabLayout tabLayout, ViewPager viewPager, ImageView wallpaper3dButton,
      ImageView wallpaperSearchButton) {
    // WallpaperListBindingImpl passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.wallpaper3dButton = wallpaper3dButton;
    this.wallpaperSearchButton = wallpaperSearchButton;
  }
}
