/*
 * Exposes the views of a detail screen as public final fields: an app bar, a title bar, a divider,
 * a content frame, a header recycler view, two ViewPager2 pagers, a mask view, a blank-page view
 * and a loading text view. DetailBindingImpl finds these views in the inflated tree and passes
 * them to the constructor. Screen code then reaches each view through its field rather than
 * looking it up by id.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.welrovan.theme.store.progress.ColorLoadingTextView;
import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.DetailTitleBar;
import com.welrovan.theme.store.view.MaskView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;

public abstract class AbstractDetailBinding extends ViewDataBinding {
  @NonNull
  public final ThemeAppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ViewPager2 bottomViewPager;

  @NonNull
  public final MaskView bottomViewMask;

  @NonNull
  public final View detailMainBlankPage;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final CustomRecyclerView headerRecyclerView;

  @NonNull
  public final ColorLoadingTextView progressView;

  @NonNull
  public final DetailTitleBar titleBar;

  @NonNull
  public final ViewPager2 wpDetailBottomView;

  /**
   * Parameter order decides which view lands in which field. DetailBindingImpl casts and passes
   * its array slots in exactly this order, so a change here needs a matching change there.
   */
  protected AbstractDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeAppBarLayout appBarLayout, FrameLayout contentContainer, ViewPager2 bottomViewPager,
      MaskView bottomViewMask, View detailMainBlankPage, View dividerLine,
      CustomRecyclerView headerRecyclerView, ColorLoadingTextView progressView,
      DetailTitleBar titleBar, ViewPager2 wpDetailBottomView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.contentContainer = contentContainer;
    this.bottomViewPager = bottomViewPager;
    this.bottomViewMask = bottomViewMask;
    this.detailMainBlankPage = detailMainBlankPage;
    this.dividerLine = dividerLine;
    this.headerRecyclerView = headerRecyclerView;
    this.progressView = progressView;
    this.titleBar = titleBar;
    this.wpDetailBottomView = wpDetailBottomView;
  }
}
