/*
 * Acts as a Picasso Target that shows a loaded bitmap in the given holder's secondImage view;
 * loading and failure leave that view unchanged.
 */
package com.welrovan.theme.store;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class WallpaperBitmapCallback implements Target {

    /**
     * Picasso holds a Target only weakly, so the caller must keep this object reachable until the
     * load ends.
     */
    final MineWallpaperView.WallpaperViewHolder holder;

    WallpaperBitmapCallback(MineWallpaperView.WallpaperAdapter adapter, MineWallpaperView.WallpaperViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        holder.binding.secondImage.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable drawable) {
        String path = "onBitmapFailed: " + e;
    }
}
