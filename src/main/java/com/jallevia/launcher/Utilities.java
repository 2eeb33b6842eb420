package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class Utilities {
    public static final boolean ATLEAST_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    // This build is neither the iOS-style nor the OS14-style variant.
    public static final boolean IS_IOS_LAUNCHER = false;
    public static final boolean IS_OS14_LAUNCHER = false;

    private Utilities() {
    }

    /**
     * Draws the drawable into a new square bitmap of the system's app icon size, centred and
     * keeping its aspect ratio.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        int width = size;
        int height = size;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();
        if (sourceWidth > 0 && sourceHeight > 0) {
            float ratio = (float) sourceWidth / sourceHeight;
            if (sourceWidth > sourceHeight) {
                height = (int) (width / ratio);
            } else if (sourceHeight > sourceWidth) {
                width = (int) (height * ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int left = (size - width) / 2;
        int top = (size - height) / 2;
        Rect oldBounds = new Rect(icon.getBounds());
        icon.setBounds(left, top, left + width, top + height);
        icon.draw(canvas);
        icon.setBounds(oldBounds);
        canvas.setBitmap(null);
        return bitmap;
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }
}
