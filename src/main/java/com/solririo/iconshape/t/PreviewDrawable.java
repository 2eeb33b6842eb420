package com.solririo.iconshape.t;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.solririo.iconshape.IconShape;

/**
 * An icon made of a background and a foreground drawable, both cut to an IconShape that is
 * stretched over the bounds; without a shape (or with NONE) they are drawn uncut.
 */
public class PreviewDrawable extends Drawable {
    private final Drawable background;
    private final Drawable foreground;
    private final Path path = new Path();
    private IconShape shape;

    public PreviewDrawable(Drawable background, Drawable foreground) {
        this.background = background;
        this.foreground = foreground;
    }

    public void setShape(IconShape shape) {
        this.shape = shape;
        // Bounds may still be empty here; onBoundsChange builds the path again when real bounds
        // arrive.
        updatePath(getBounds());
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        background.setBounds(bounds);
        foreground.setBounds(bounds);
        updatePath(bounds);
    }

    private void updatePath(Rect bounds) {
        path.reset();
        Path outline = shape == null ? null : shape.getPath();
        if (outline != null) {
            Matrix matrix = new Matrix();
            // The outline lives in a 100 x 100 box: bounds of 200 x 150 scale it by 2 and 1.5,
            // then it moves to the bounds' top left.
            matrix.setScale(bounds.width() / 100f, bounds.height() / 100f);
            matrix.postTranslate(bounds.left, bounds.top);
            outline.transform(matrix, path);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Saving and restoring keeps the clip from reaching whatever the canvas draws next.
        int saved = canvas.save();
        // An empty path means no shape, NONE, or an empty outline, and then both layers are drawn
        // uncut.
        if (!path.isEmpty()) {
            canvas.clipPath(path);
        }
        background.draw(canvas);
        foreground.draw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public void setAlpha(int alpha) {
        background.setAlpha(alpha);
        foreground.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        background.setColorFilter(colorFilter);
        foreground.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, since the clip leaves clear pixels outside the shape whatever the
        // layers report.
        return PixelFormat.TRANSLUCENT;
    }
}
