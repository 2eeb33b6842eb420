package com.welrovan.theme.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.tortadex.views.RoundImageView;

/**
 * Base for the theme list item: the preview image, its prime badge, and below it the name and the
 * like row.
 */
public abstract class ThemeItemBaseBinding extends ViewDataBinding {
  /** The row under the preview holding the name and the like row (description_container). */
  @NonNull
  public final LinearLayout infoLayout;

  /** The preview image (image_view). */
  @NonNull
  public final RoundImageView previewImage;

  /** The prime badge (prime_icon). */
  @NonNull
  public final ImageView newTag;

  /** The like row (theme_like). */
  @NonNull
  public final LinearLayout likeLayout;

  /** The like icon (theme_like_icon). */
  @NonNull
  public final ImageView likeIcon;

  /** The like count (theme_like_num). */
  @NonNull
  public final TextView likeCount;

  /** The theme name (theme_name). */
  @NonNull
  public final TextView themeName;

  /**
   * The parameters match the field order: info row, preview, badge, like row, like icon, like
   * count, name. A subclass must pass its slots in this order, and each view is stored as given.
   */
  protected ThemeItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout infoLayout, RoundImageView previewImage, ImageView newTag,
      LinearLayout likeLayout, ImageView likeIcon, TextView likeCount, TextView themeName) {
    // _localFieldCount is the number of observed fields the subclass declares.
    super(_bindingComponent, _root, _localFieldCount);
    this.infoLayout = infoLayout;
    this.previewImage = previewImage;
    this.newTag = newTag;
    this.likeLayout = likeLayout;
    this.likeIcon = likeIcon;
    this.likeCount = likeCount;
    this.themeName = themeName;
  }
}
