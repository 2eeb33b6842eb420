package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base for the wallpaper feed card: the wallpaper image, its prime badge, and the like row with
 * its icon and count.
 */
public abstract class WallpaperItemBinding extends ViewDataBinding {
  /** The like icon (like_icon). */
  @NonNull
  public final ImageView imageButton;

  /** The like count (like_num). */
  @NonNull
  public final TextView titleView;

  /** The prime badge (prime_icon). */
  @NonNull
  public final ImageView firstImage;

  /** The wallpaper image (wallpaper_item). */
  @NonNull
  public final ImageView secondImage;

  /** The like row (wallpaper_like). */
  @NonNull
  public final LinearLayout container;

  /**
   * The parameters match the field order: like icon, like count, badge, wallpaper image, like row.
   * A subclass must pass its views in this order, because the field names do not say which view
   * each one holds.
   */
  protected WallpaperItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButton, TextView titleView, ImageView firstImage, ImageView secondImage,
      LinearLayout container) {
    // _localFieldCount is the number of observed fields the subclass declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButton = imageButton;
    this.titleView = titleView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.container = container;
  }
}
