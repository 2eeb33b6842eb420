package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.RippleTabLayout;

/**
 * Base for the live wallpaper tab layout: the tab strip with its sort button, and the pager the
 * tabs switch.
 */
public abstract class ThemeTabLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final RippleTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive in the order sort button, tab strip, pager, which is alphabetical by field name
   * and not slot order.
   */
  protected ThemeTabLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView sortButton, RippleTabLayout tabLayout, ViewPager viewPager) {
    // ThemeTabLayoutBindingImpl passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.sortButton = sortButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
