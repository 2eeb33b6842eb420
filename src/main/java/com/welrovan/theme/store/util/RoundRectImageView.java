package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a rectangle with its own radius at each corner.
 */
public class RoundRectImageView extends ImageView {
    /**
     * Eight values, an x and a y radius for each corner, in the order Path.addRoundRect reads
     * them: top left, top right, bottom right, bottom left.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Radii in px, clockwise from the top left corner. They take effect on the next updateClip.
     */
    public void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        radii[0] = radii[1] = topLeft;
        radii[2] = radii[3] = topRight;
        radii[4] = radii[5] = bottomRight;
        radii[6] = radii[7] = bottomLeft;
    }

    /**
     * Rebuilds the clip from the current size and radii. Also runs on every size change, so a
     * call made before layout is redone once the view has its size.
     */
    public void updateClip() {
        clipPath.reset();
        // Before layout the size is 0 by 0, so the path is rebuilt here from onSizeChanged once
        // the real size is known.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClip();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // Restoring to the saved count drops the clip before anything else draws on this canvas.
        canvas.restoreToCount(save);
    }
}
