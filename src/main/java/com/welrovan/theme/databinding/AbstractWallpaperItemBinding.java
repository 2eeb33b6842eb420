/*
 * Holds final references to the views of a wallpaper list item: name and size text, a like icon
 * and count, and a nested RecyclerView. WallpaperItemBindingImpl finds them in the inflated tree.
 * The constructor takes them in alphabetical field order, so it passes its slots as 4, 3, 5, 2, 1.
 */
package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractWallpaperItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeNum;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView wallpaperName;

  @NonNull
  public final TextView wallpaperSize;

  protected AbstractWallpaperItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView likeIcon, TextView likeNum, RecyclerView recyclerView, TextView wallpaperName,
      TextView wallpaperSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.likeIcon = likeIcon;
    this.likeNum = likeNum;
    this.recyclerView = recyclerView;
    this.wallpaperName = wallpaperName;
    this.wallpaperSize = wallpaperSize;
  }
}
