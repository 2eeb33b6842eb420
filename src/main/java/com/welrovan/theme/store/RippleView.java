package com.welrovan.theme.store;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Layout that answers a click with a ripple spreading from the touch point and tells its listener
 * once the ripple has finished.
 */
public class RippleView extends FrameLayout {

    public interface RippleListener {
        void onRipple(RippleView view);
    }

    private static final int RIPPLE_DURATION = 250;
    private static final int RIPPLE_COLOR = 0x33000000;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rippleX;
    private float rippleY;
    private float rippleRadius;
    private ValueAnimator rippleAnimator;
    private RippleListener rippleListener;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        ripplePaint.setColor(RIPPLE_COLOR);
    }

    public void setRippleListener(RippleListener listener) {
        this.rippleListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            rippleX = event.getX();
            rippleY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        startRipple();
        return handled;
    }

    private void startRipple() {
        // A click during a running ripple is dropped, so the listener fires once per ripple.
        if (rippleAnimator != null && rippleAnimator.isRunning()) {
            return;
        }
        float dx = Math.max(rippleX, getWidth() - rippleX);
        float dy = Math.max(rippleY, getHeight() - rippleY);
        rippleAnimator = ValueAnimator.ofFloat(0, (float) Math.hypot(dx, dy));
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(animation -> {
            rippleRadius = (Float) animation.getAnimatedValue();
            invalidate();
        });
        rippleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                rippleRadius = 0;
                invalidate();
                if (rippleListener != null) {
                    rippleListener.onRipple(RippleView.this);
                }
            }
        });
        rippleAnimator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (rippleRadius > 0) {
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
        }
    }
}
