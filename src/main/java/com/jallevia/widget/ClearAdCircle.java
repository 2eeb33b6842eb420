package com.jallevia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The circle of the boost popup: a ring whose arc shows the progress (0 to 1); startAnim sweeps the
 * arc from empty up to the progress.
 */
public class ClearAdCircle extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private float sweep;
    private ValueAnimator animator;

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Shows the full arc at once; startAnim later sweeps up to this value from 0.
        sweep = progress;
        invalidate();
    }

    public void startAnim() {
        if (animator != null) {
            animator.cancel();
        }
        // Ends at the progress of the call; a setProgress during the run is overwritten by the
        // next frame.
        animator = ValueAnimator.ofFloat(0f, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring stays inside the view. Example: 6 dp at density 3
        // is an 18 px stroke, inset 9.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Starts at 12 o'clock and runs clockwise; progress 0.25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * sweep, false, paint);
    }
}
