package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.welrovan.theme.store.RippleTabLayout;

/**
 * Base for the theme tab layout: the tab strip with its sort and search buttons, and the pager
 * the tabs switch.
 */
public abstract class ThemeSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final RippleTabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Views arrive in the order search button, sort button, tab strip, pager, which is alphabetical
   * by field name and not slot order.
   */
  protected ThemeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView searchButton, ImageView sortButton, RippleTabLayout tabLayout, ViewPager viewPager) {
    // ThemeSearchBindingImpl2 passes 0 here because it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.searchButton = searchButton;
    this.sortButton = sortButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
