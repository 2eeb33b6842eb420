/*
 * Draws a circular progress ring in one of two modes fixed at construction. In determinate mode
 * the drawable level sets the sweep of an arc over a track circle. In indeterminate mode a
 * repeating ValueAnimator reshapes and spins the arc. Arc geometry lives in RingState as fractions
 * of a turn and becomes degrees only when drawn. Each animator tick calls applyTransformation,
 * which interpolates from the snapshot taken at the start of the cycle, and RepeatRestartListener
 * takes a new snapshot at each repeat.
 */
package com.welrovan.theme.store.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class CircularProgressDrawable extends Drawable implements Animatable, ProgressStyle {

    private static final LinearInterpolator interpolator = new LinearInterpolator();
    private static final FastOutSlowInInterpolator arcInterpolator = new FastOutSlowInInterpolator();
    /**
     * Set by start() when an arc is still visible. While true, the next cycle collapses that arc
     * instead of running the normal grow-and-shrink; RepeatRestartListener clears it at the
     * following repeat.
     */
    boolean restartPending;
    private final boolean indeterminate;
    /**
     * Canvas rotation in degrees used by draw() in indeterminate mode: 216 degrees per completed
     * cycle plus the current fraction.
     */
    private float currentRotation;
    /**
     * Sweep in degrees for determinate mode, set from the level.
     */
    private float levelRotation;
    /**
     * Created only for indeterminate drawables, so each use checks for null.
     */
    private Animator animator;
    // Number of completed animation cycles, added to the arc rotation.
    float rotationOffset;

    /**
     * Mutable arc geometry and paints shared with the repeat listener. Trims and rotation are
     * fractions of a turn; the previous fields hold the snapshot from storePrevious that
     * applyTransformation interpolates from.
     */
    static final class RingState {
        private final RectF arcBounds = new RectF();
        private final Paint arcPaint = new Paint();
        private final Paint circlePaint = new Paint();
        private final Paint backgroundPaint = new Paint();
        private int alpha = 0xFF;
        private float previousStartTrim;
        private float previousEndTrim;
        private float previousRotation;
        private float startTrim;

        public final float getStartTrim() {
            return startTrim;
        }

        public final void setStartTrim(float f) {
            startTrim = f;
        }

        public final float getPreviousRotation() {
            return previousRotation;
        }

        public final void setRotation(float f) {
            rotation = f;
        }

        private float endTrim;

        public final float getEndTrim() {
            return endTrim;
        }

        private float rotation;

        public final void setEndTrim(float f) {
            endTrim = f;
        }

        private int arcColor;
        private float strokeWidth;

        /**
         * The width also sets the radius in both draw methods, so changing it moves the ring
         * inward as well as thickening it.
         */
        public final void setStrokeWidth(float f) {
            strokeWidth = f;
            arcPaint.setStrokeWidth(f);
            circlePaint.setStrokeWidth(f);
        }

        public final void setArcColor(int color) {
            arcColor = color;
        }

        {
            // Defaults: a square-capped, antialiased stroke for the arc, a transparent fill behind
            // it, a red arc and a 3 px width.
            arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            arcPaint.setAntiAlias(true);
            arcPaint.setStyle(Paint.Style.STROKE);

            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setAntiAlias(true);

            backgroundPaint.setColor(Color.TRANSPARENT);
            arcColor = Color.RED;
            strokeWidth = 3f;
        }

        final void drawRing(Canvas canvas, Rect bounds) {
            // Half the shorter side less half the stroke keeps the stroke inside the bounds:
            // 100×80 bounds with a 3 px stroke give 40 − 1.5 = 38.5.
            float arcRadius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2f;
            arcBounds.set(bounds.centerX() - arcRadius,
                    bounds.centerY() - arcRadius,
                    bounds.centerX() + arcRadius,
                    bounds.centerY() + arcRadius);
            // Turns become degrees: start 0.1, end 0.6 and rotation 0.2 give 108° and 288°, a 180°
            // sweep.
            float startAngle = (startTrim + rotation) * 360;
            float endAngle = (endTrim + rotation) * 360;
            float sweepAngle = endAngle - startAngle;

            arcPaint.setColor(arcColor);
            arcPaint.setAlpha(alpha);

            // The fill is inset by half a stroke so it sits inside the line. The inset is then
            // undone so the arc uses the full radius.
            float inset = strokeWidth / 2f;
            arcBounds.inset(inset, inset);
            canvas.drawCircle(arcBounds.centerX(),
                    arcBounds.centerY(),
                    arcBounds.width() / 2f,
                    backgroundPaint);
            arcBounds.inset(-inset, -inset);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
        }

        final void drawStaticRing(Canvas canvas, Rect bounds, float sweep) {
            float arcRadius = Math.min(bounds.width(), bounds.height()) / 2f - strokeWidth / 2f;
            arcBounds.set(bounds.centerX() - arcRadius,
                    bounds.centerY() - arcRadius,
                    bounds.centerX() + arcRadius,
                    bounds.centerY() + arcRadius);
            // Track circle in the colour from setBackgroundColor, with the arc drawn over it from
            // angle 0; draw() turns the canvas by −90° so 0 is at the top.
            canvas.drawCircle(arcBounds.centerX(),
                    arcBounds.centerY(),
                    arcRadius,
                    circlePaint);
            arcPaint.setColor(arcColor);
            arcPaint.setAlpha(alpha);
            canvas.drawArc(arcBounds, 0, sweep, false, arcPaint);
        }

        public final int getAlpha2() {
            return alpha;
        }

        public final void setAlpha2(int alpha) {
            this.alpha = alpha;
        }

        public final void setBackgroundColor(int color) {
            circlePaint.setColor(color);
        }

        public final void setColorFilter2(ColorFilter colorFilter) {
            arcPaint.setColorFilter(colorFilter);
        }

        public final void storePrevious() {
            previousStartTrim = startTrim;
            previousEndTrim = endTrim;
            previousRotation = rotation;
        }

        public final float getPreviousStartTrim() {
            return previousStartTrim;
        }

        public final float getPreviousEndTrim() {
            return previousEndTrim;
        }

        /**
         * Leaves start equal to end, which sends the next start() down its full-cycle branch.
         */
        public final void reset() {
            startTrim = 0f;
            endTrim = 0f;
            rotation = 0f;
            previousStartTrim = 0f;
            previousEndTrim = 0f;
            previousRotation = 0f;
        }
    }

    private final RingState ringState = new RingState();

    public CircularProgressDrawable(Context context, boolean indeterminate) {
        super();
        this.indeterminate = indeterminate;
        if (indeterminate) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
            valueAnimator
                    .addUpdateListener(
                            animation -> {
                                Object animatedValue = animation.getAnimatedValue();
                                if (animatedValue != null) {
                                    // Ticks pass isLastFrame false, so a tick landing exactly on 1
                                    // is ignored and RepeatRestartListener applies that frame
                                    // instead.
                                    applyTransformation((Float) animatedValue, ringState, false);
                                    invalidateSelf();
                                }
                            });
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.setRepeatMode(ValueAnimator.RESTART);
            valueAnimator.setInterpolator(interpolator);
            valueAnimator.addListener(new RepeatRestartListener(this, ringState));
            animator = valueAnimator;
        }
    }

    final void applyTransformation(float fraction, RingState ringState, boolean isLastFrame) {
        if (restartPending) {
            // Collapse phase: the start trim slides to 0.01 short of the fixed end while rotation
            // eases toward floor(previousRotation / 0.8) + 1. With previous start 0.1, end 0.6 and
            // rotation 0.3, the start moves 0.1 → 0.59 and the rotation 0.3 → 1.
            float rotationOffset = (float) (Math.floor(ringState.getPreviousRotation() / MAX_PROGRESS_ARC) + 1f);
            float prevTrimDiff = ringState.getPreviousEndTrim() - MIN_PROGRESS_ARC - ringState.getPreviousStartTrim();
            float startTrim = ringState.getPreviousStartTrim() + prevTrimDiff * fraction;
            ringState.setStartTrim(startTrim);
            ringState.setEndTrim(ringState.getPreviousEndTrim());
            ringState.setRotation(ringState.getPreviousRotation() + (rotationOffset - ringState.getPreviousRotation()) * fraction);
        } else {
            if (fraction != 1f || isLastFrame) {
                float startingRotation = ringState.getPreviousRotation();
                float endTrim;
                float startTrim;
                // In the first half the end trim grows from 0.01 to 0.8 ahead of the stored start,
                // eased. In the second half the end stays at start + 0.79 and the start catches
                // up. At fraction 1 the start is the stored start + 0.78, leaving a 0.01 arc to
                // begin the next cycle.
                if (fraction < 0.5f) {
                    startTrim = ringState.getPreviousStartTrim();
                    endTrim =
                            startTrim + arcInterpolator.getInterpolation(fraction / 0.5f) *
                                    (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC) + MIN_PROGRESS_ARC;
                } else {
                    endTrim = ringState.getPreviousStartTrim() + (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC);
                    startTrim = endTrim - ((1f - arcInterpolator.getInterpolation((fraction - 0.5f) / 0.5f)) *
                            (MAX_PROGRESS_ARC - MIN_PROGRESS_ARC) + MIN_PROGRESS_ARC);
                }

                // The arc gains 0.21 turns per cycle while the canvas turns 216° per cycle; five
                // cycles turn it 1080°, exactly three turns.
                float rotation = startingRotation + .20999998f * fraction;
                float groupRotation = (fraction + rotationOffset) * 216f;

                ringState.setStartTrim(startTrim);
                ringState.setEndTrim(endTrim);
                ringState.setRotation(rotation);
                currentRotation = groupRotation;
            }
        }
    }

    static final int ANIMATION_DURATION = 1332;
    private static final float MAX_PROGRESS_ARC = 0.8f;
    private static final float MIN_PROGRESS_ARC = 0.01f;

    /**
     * Clearing the geometry means a later start() runs full cycles with no collapse phase.
     */
    public void stop() {
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
        currentRotation = 0f;
        ringState.reset();
        invalidateSelf();
    }

    @Override
    public void setBackgroundColor(int color) {
        ringState.setBackgroundColor(color);
        invalidateSelf();
    }

    @Override
    public void setStrokeWidth(float strokeWidth) {
        ringState.setStrokeWidth(strokeWidth);
        invalidateSelf();
    }

    @Override
    public void setArcColor(int color) {
        ringState.setArcColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.save();
        if (indeterminate) {
            canvas.rotate(currentRotation, bounds.exactCenterX(), bounds.exactCenterY());
            ringState.drawRing(canvas, bounds);
        } else {
            canvas.rotate(-90f, bounds.exactCenterX(), bounds.exactCenterY());
            ringState.drawStaticRing(canvas, bounds, levelRotation);
        }
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return ringState.getAlpha2();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        Animator animator = this.animator;
        if (animator != null) {
            return animator.isRunning();
        }
        return false;
    }

    @Override
    public boolean onLevelChange(int level) {
        if (indeterminate) {
            return super.onLevelChange(level);
        }
        // Levels 0–10000 map to 0–360°, so level 2500 gives a 90° sweep.
        levelRotation = level * 360f / 10000f;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int i) {
        ringState.setAlpha2(i);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        ringState.setColorFilter2(colorFilter);
        invalidateSelf();
    }

    /**
     * Cancelling first lets the duration change. A visible arc gets a 666 ms first cycle (half of
     * 1332) that collapses it; otherwise the ring is cleared and full 1332 ms cycles run.
     */
    public void start() {
        Animator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
        ringState.storePrevious();
        if (ringState.getEndTrim() != ringState.getStartTrim()) {
            restartPending = true;
            Animator animator2 = this.animator;
            if (animator2 != null) {
                animator2.setDuration((long) (ANIMATION_DURATION / 2f));
            }
            Animator animator3 = this.animator;
            if (animator3 != null) {
                animator3.start();
            }
        } else {
            ringState.reset();
            Animator animator4 = this.animator;
            if (animator4 != null) {
                animator4.setDuration((long) ANIMATION_DURATION);
            }
            Animator animator5 = this.animator;
            if (animator5 != null) {
                animator5.start();
            }
        }
    }
}
