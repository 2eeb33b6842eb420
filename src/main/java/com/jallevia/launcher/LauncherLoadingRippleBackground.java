package com.jallevia.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Shown while the home screen first loads: rings that widen and fade from the centre, again and again. */
public class LauncherLoadingRippleBackground extends View {
    private static final int RIPPLE_COUNT = 3;
    private static final long WAVE_DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mWave;
    private float mProgress;

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before showWaveAnimation(), which uses mWave without a null check.
     */
    public void init() {
        mPaint.setStyle(Paint.Style.STROKE);
        // 2 dp, e.g. 6 px at density 3.
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(0xFFFFFFFF);
        mWave = ValueAnimator.ofFloat(0f, 1f);
        mWave.setDuration(WAVE_DURATION);
        // It repeats until the cancel in onDetachedFromWindow.
        mWave.setRepeatCount(ValueAnimator.INFINITE);
        mWave.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void showWaveAnimation() {
        setVisibility(VISIBLE);
        mWave.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mWave != null) {
            // Cancelling stops the endless repeat from invalidating a view that is no longer
            // shown.
            mWave.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The largest ring fits within the shorter side.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // The rings are a third of a cycle apart: at progress 0.5, t is 0.5, 0.833 and 0.167.
            // A ring at t 0.5 is drawn at half radius with alpha 127.
            float t = (mProgress + i / (float) RIPPLE_COUNT) % 1f;
            mPaint.setAlpha((int) (0xFF * (1f - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * t, mPaint);
        }
    }
}
