package com.jallevia.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An app the ad config recommends that is not installed: its icon is loaded into it (it is the
 * Picasso target) and it carries the address of its market page.
 */
public class SuggestAppInfo extends AppInfo implements Target {
    public int infoType;
    public String mMarketUrl;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The new bitmap replaces iconBitmap. Views already showing the old one are not refreshed
        // here.
        iconBitmap = bitmap;
    }

    /**
     * On failure iconBitmap keeps its value. Picasso holds targets weakly, so the caller must keep
     * this object referenced while loading.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
