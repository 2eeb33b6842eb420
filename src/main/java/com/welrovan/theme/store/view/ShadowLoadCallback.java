/*
 * Picasso callback that, once an image load succeeds and the feed view still has a context, sets a
 * gradient drawable as the background of the bound item's container. A failed load keeps the empty
 * behaviour of Callback.EmptyCallback.
 */
package com.welrovan.theme.store.view;

import com.welrovan.theme.databinding.WallpaperItemBinding;
import com.model.x.launcher.R;
import com.squareup.picasso.Callback;

public final class ShadowLoadCallback extends Callback.EmptyCallback {
    final WallpaperFeedView feedView;
    final WallpaperItemBinding binding;

    ShadowLoadCallback(WallpaperFeedView view, WallpaperItemBinding binding) {
        this.feedView = view;
        this.binding = binding;
    }

    @Override
    public void onSuccess() {
        if (this.feedView.getContext() == null) {
            return;
        }
        this.binding.container.setBackgroundDrawable(this.feedView.getResources().getDrawable(R.drawable.divider_shadow_gradient_bottom));
    }
}
