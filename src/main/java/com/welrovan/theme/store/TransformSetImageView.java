package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The wallpaper preview of WallpaperSetActivity: the image fills the view's height and, when wider
 * than the view, shows the part at the scroll ratio (0 the left edge, 1 the right edge, starting in
 * the middle). A horizontal drag pans it and reports the new ratio; a new image fades in.
 */
public class TransformSetImageView extends ImageView {

    public interface OnImageScaleListener {
        /** The slide control moved its thumb by dx of its width dy. */
        void onImageScaled(int dx, int dy);

        /** The image was panned to this scroll ratio. */
        void setSlideProgress(float progress);
    }

    /** The running fade-in, cleared by TransformImageAnimListener when it ends. */
    Animator animator;
    private OnImageScaleListener listener;
    private float scrollRatio = 0.5f;
    private float lastTouchX;

    public TransformSetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnImageScaleListener(OnImageScaleListener listener) {
        this.listener = listener;
    }

    public void setScrollRatio(float ratio) {
        // Out-of-range ratios are clamped, so callers may pass any value.
        scrollRatio = Math.max(0f, Math.min(1f, ratio));
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
        // A fade starts only while none runs; a drawable set during a fade just replaces the image
        // and keeps that fade.
        if (drawable != null && animator == null) {
            animator = ObjectAnimator.ofInt(this, "imageAlpha", 0, 255);
            animator.addListener(new TransformImageAnimListener(this));
            animator.start();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // The scale depends on the view's size, so a new frame needs a new matrix.
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                // Taking the down event is what delivers the following move events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Range is how far the scaled image overhangs the view; when it is zero or less
                // there is nothing to pan and nothing is reported.
                float range = scaledWidth() - getWidth();
                if (range > 0) {
                    // Dragging right lowers the ratio toward the left edge; a drag as long as the
                    // range moves it by 1.
                    setScrollRatio(scrollRatio - (event.getX() - lastTouchX) / range);
                    if (listener != null) {
                        listener.setSlideProgress(scrollRatio);
                    }
                }
                lastTouchX = event.getX();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The larger fit makes the image cover the view in both directions. A 1080x1920 view and a
     * 2160x1920 image give 1, a scaled width of 2160 and a range of 1080. Zero means no drawable
     * or no intrinsic size.
     */
    private float scale() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return 0f;
        }
        return Math.max(getHeight() / (float) drawable.getIntrinsicHeight(),
                getWidth() / (float) drawable.getIntrinsicWidth());
    }

    private float scaledWidth() {
        Drawable drawable = getDrawable();
        return drawable == null ? 0f : drawable.getIntrinsicWidth() * scale();
    }

    private void updateMatrix() {
        float scale = scale();
        if (scale <= 0f) {
            return;
        }
        Drawable drawable = getDrawable();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // At ratio 0.5 in that example this is -540, showing the middle.
        float dx = -(scaledWidth() - getWidth()) * scrollRatio;
        // The image is centred vertically when the width fit is the larger one.
        float dy = (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
