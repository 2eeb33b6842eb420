/*
 * Picasso callback that, once an image load succeeds, gives the wallpaper item's container the
 * bottom shadow gradient drawable as its background.
 */
package com.welrovan.theme.store.fragment;

import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.model.x.launcher.R;
import com.squareup.picasso.Callback;

public final class ShadowBackgroundCallback extends Callback.EmptyCallback {
    final WallpaperDetailChildFragment fragment;
    final WallpaperItemBinding binding;

    ShadowBackgroundCallback(WallpaperDetailChildFragment fragment, WallpaperItemBinding wallpaperItemBinding) {
        this.fragment = fragment;
        this.binding = wallpaperItemBinding;
    }

    @Override
    public void onSuccess() {
        // Fragment getResources throws when the fragment is no longer attached, so the background
        // is set only while a context exists.
        if (this.fragment.getContext() != null) {
            this.binding.container.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.divider_shadow_gradient_bottom));
        }
    }
}
