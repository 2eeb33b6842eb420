package com.jallevia.launcher.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Draws the provider's blurred wallpaper as it lies behind its view: the owner reports the view's
 * position on screen through setPositionX/Y, and the screen-sized blur is drawn shifted by it,
 * clipped to the bounds with rounded corners.
 */
public class BlurDrawable extends Drawable implements BlurWallpaperProvider.Listener {

    /** Told when the colour mode of the content over the blur changes. */
    public interface OnColorModeChange {
        void refresh(boolean darkMode);
    }

    public OnColorModeChange onColorModeChange;

    private final BlurWallpaperProvider mProvider;
    private final float mRadius;
    /** The blur mode the owner asked for; every mode draws the same blurred wallpaper. */
    private final int mMode;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path mClipPath = new Path();
    private final RectF mClipRect = new RectF();
    private final Rect mScreenRect = new Rect();
    private Context mContext;
    private int mPositionX;
    private float mPositionY;
    private boolean mDarkMode;

    public BlurDrawable(BlurWallpaperProvider provider, float radius, int mode) {
        mProvider = provider;
        mRadius = radius;
        mMode = mode;
        // Starts from the provider's current value, so content over a light wallpaper is dark
        // before any change is reported.
        mDarkMode = provider != null && provider.isLightWallpaper();
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** Whether the blur under the content is light, so that the content is drawn dark. */
    public boolean isDarkMode() {
        return mDarkMode;
    }

    public void startListening() {
        if (mProvider != null) {
            mProvider.addListener(this);
            // Called at once so that a wallpaper change made while not listening is picked up.
            onWallpaperChanged();
        }
    }

    public void stopListening() {
        if (mProvider != null) {
            mProvider.removeListener(this);
        }
    }

    public void setPositionX(int x) {
        mPositionX = x;
        invalidateSelf();
    }

    public void setPositionY(float y) {
        mPositionY = y;
        invalidateSelf();
    }

    @Override
    public void onWallpaperChanged() {
        // No null check is needed here: only a non-null provider ever registers this listener.
        boolean darkMode = mProvider.isLightWallpaper();
        // The callback fires only on a real change; the redraw below happens every time.
        if (darkMode != mDarkMode) {
            mDarkMode = darkMode;
            if (onColorModeChange != null) {
                onColorModeChange.refresh(darkMode);
            }
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap wallpaper = mProvider != null ? mProvider.getWallpaper() : null;
        if (wallpaper == null) {
            return;
        }
        Rect bounds = getBounds();
        // Falls back to the system metrics when setContext was never called.
        DisplayMetrics dm = mContext != null ? mContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        // A view at x 100 draws the screen-sized blur from -100. The blur's column under the
        // view's left edge is then the one at screen x 100, scaled up from the smaller copy.
        int left = bounds.left - mPositionX;
        int top = bounds.top - Math.round(mPositionY);
        mScreenRect.set(left, top, left + dm.widthPixels, top + dm.heightPixels);
        mClipRect.set(bounds);
        mClipPath.reset();
        mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
        // Restoring to the saved count keeps the rounded clip off the rest of the canvas.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        canvas.drawBitmap(wallpaper, null, mScreenRect, mPaint);
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent: the rounded corners and the alpha leave the area behind partly uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
