/*
 * Picasso target for one preview image on a theme download screen. The image at position 0 also
 * becomes a blurred backdrop: a TaskExecutor worker shrinks it to 1/16 size and blurs it, and the
 * UI thread then sets it as the background view. Each loaded image is stored in previewDrawables
 * and shown on its pager page, and the imageLoaded flag is set.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.welrovan.theme.store.adapter.ImagePagerAdapter;
import com.tortadex.request.TaskExecutor;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

class ThemeBackgroundLoadCallback implements Target {
    final ThemeDownloadActivity activity;
    final int position;
    final ImagePagerAdapter holder;

    ThemeBackgroundLoadCallback(ThemeDownloadActivity activity, int position, ImagePagerAdapter holder) {
        this.activity = activity;
        this.position = position;
        this.holder = holder;
    }

    /**
     * A failed load leaves the page and imageLoaded untouched.
     */
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
        if(position == 0) {
            TaskExecutor.execute(new Runnable() {
                public void run() {
                    // Example: a 1080x1920 image gives a 67x120 bitmap, since 67.5 is truncated.
                    // The 0.0625 canvas scale, which is 1/16, fits the whole image onto it.
                    Bitmap newBitmap = Bitmap.createBitmap((int)((float)bitmap.getWidth() / 16.0F), (int)((float)bitmap.getHeight() / 16.0F), Bitmap.Config.ARGB_8888);
                    Canvas newCanvas = new Canvas(newBitmap);
                    newCanvas.scale(0.0625F, 0.0625F);
                    Paint paint = new Paint();
                    // Flag 2 is Paint.FILTER_BITMAP_FLAG, which smooths the downscale before
                    // blurring.
                    paint.setFlags(2);
                    newCanvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                    final Bitmap blurBitmap = AppUtils.fastBlur(newBitmap, 2, true);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            // setBackground exists from API 16. Older versions use
                            // setBackgroundDrawable.
                            if(Build.VERSION.SDK_INT >= 16) {
                                activity.backgroundView.setBackground(new BitmapDrawable(blurBitmap));
                            } else {
                                activity.backgroundView.setBackgroundDrawable(new BitmapDrawable(blurBitmap));
                            }

                        }
                    });
                }
            });
        }

        // A position past the end of the drawable list is ignored, and a page with no view yet
        // only gets its drawable stored.
        if(position < activity.previewDrawables.size()) {
            activity.previewDrawables.set(position, new BitmapDrawable(bitmap));
            ImageView target = (ImageView)holder.pageViews.get(position);
            if(target != null) {
                target.setImageBitmap(bitmap);
            }

        }

        activity.imageLoaded = true;
    }

    public void onPrepareLoad(Drawable drawable) {
    }
}
