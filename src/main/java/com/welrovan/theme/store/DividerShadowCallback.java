/*
 * Picasso callback that, once an image load succeeds, sets a bottom divider-shadow drawable from
 * the activity's resources as the wallpaper item container's background. A failed load falls
 * through to the empty default, so the background stays unchanged.
 */
package com.welrovan.theme.store;

import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.model.x.launcher.R;
import com.squareup.picasso.Callback;

public final class DividerShadowCallback extends Callback.EmptyCallback {
  final ThemeSearchMainActivity.WallpaperAdapter adapter;
  final WallpaperItemBinding binding;
  final ThemeSearchMainActivity activity;

  DividerShadowCallback(ThemeSearchMainActivity.WallpaperAdapter adapter, WallpaperItemBinding binding, ThemeSearchMainActivity activity) {
    super();
    this.adapter = adapter;
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void onSuccess() {
    adapter.getActivity();
    binding.container.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.divider_shadow_gradient_bottom));
  }
}
