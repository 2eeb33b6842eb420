package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.views.DownloadProgressButton;
import com.welrovan.theme.store.view.CustomRecyclerView;
import com.welrovan.theme.store.view.DetailTitleBar;
import com.welrovan.theme.store.view.MaskView;
import com.welrovan.theme.store.view.ThemeAppBarLayout;

/**
 * Base for the theme detail layout: the app bar with the title bar and preview header, the
 * theme's name, size and likes, the download button and the recommended list.
 */
public abstract class ThemeDetailBaseBinding extends ViewDataBinding {
  @NonNull
  public final ThemeAppBarLayout abl;

  @NonNull
  public final RecyclerView containerView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaskView detailBottomViewMask;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final CustomRecyclerView headerRecyclerView;

  @NonNull
  public final ImageView likeIv;

  @NonNull
  public final TextView likeTv;

  @NonNull
  public final DownloadProgressButton progress;

  @NonNull
  public final TextView recommend;

  @NonNull
  public final ImageView recommendIv;

  @NonNull
  public final ConstraintLayout themeItemDetail;

  @NonNull
  public final TextView themeName;

  @NonNull
  public final TextView themeSize;

  @NonNull
  public final DetailTitleBar titleBar;

  /**
   * The fifteen views arrive in the alphabetical order of their field names. A subclass must cast
   * each slot to the matching parameter type and pass the views in this order, or the cast fails
   * or a field holds the wrong view.
   */
  protected ThemeDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemeAppBarLayout abl, RecyclerView containerView, LinearLayout contentLayout,
      MaskView detailBottomViewMask, View dividerLine, CustomRecyclerView headerRecyclerView,
      ImageView likeIv, TextView likeTv, DownloadProgressButton progress, TextView recommend,
      ImageView recommendIv, ConstraintLayout themeItemDetail, TextView themeName,
      TextView themeSize, DetailTitleBar titleBar) {
    // _localFieldCount is the number of observed fields the subclass declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.abl = abl;
    this.containerView = containerView;
    this.contentLayout = contentLayout;
    this.detailBottomViewMask = detailBottomViewMask;
    this.dividerLine = dividerLine;
    this.headerRecyclerView = headerRecyclerView;
    this.likeIv = likeIv;
    this.likeTv = likeTv;
    this.progress = progress;
    this.recommend = recommend;
    this.recommendIv = recommendIv;
    this.themeItemDetail = themeItemDetail;
    this.themeName = themeName;
    this.themeSize = themeSize;
    this.titleBar = titleBar;
  }
}
