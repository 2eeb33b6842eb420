package com.jallevia.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * Holds an above view (the activity's content) over a behind view (the menu). The above view
 * slides to the right to show the behind view on the left.
 */
public class SlidingMenu extends RelativeLayout {

    /** Dragging starts only within the margin threshold from the left edge. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Dragging starts anywhere. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** No dragging. */
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Duration in ms of every open and close animation.
     */
    private static final int ANIMATION_DURATION = 250;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    public interface OnSlideListener {
        /** @param offset how far the above view has moved to the right, in px (0 = closed) */
        void onSlide(float offset);
    }

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private int mBehindOffset;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mTouchModeBehind = TOUCHMODE_MARGIN;
    private int mTouchMarginThreshold;
    private float mFadeDegree;
    private boolean mSlidingEnabled = true;
    private boolean mMenuShowing;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;
    private OnSlideListener mSlideListener;

    private final int mTouchSlop;
    private final float mMinFlingVelocity;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mTracking;
    private boolean mDragging;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public SlidingMenu(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // Four times the system minimum, so only a clear flick decides by direction; slower
        // releases go by position.
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        mBehind = new FrameLayout(context);
        // Stays invisible while the above view is at 0, so nothing is drawn under the closed
        // content.
        mBehind.setVisibility(View.INVISIBLE);
        addView(mBehind, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        // Added second, so the above view draws over the behind view.
        addView(mAbove, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        mAbove.addView(view, params);
    }

    public void setMenu(View view) {
        mBehind.removeAllViews();
        mBehind.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The part of the above view that stays on screen when the menu is open. A non-zero resId is a
     * dimension resource and wins over offsetPx.
     */
    public void setBehindOffset(int resId, int offsetPx) {
        mBehindOffset = resId != 0 ? getResources().getDimensionPixelSize(resId) : offsetPx;
        LayoutParams params = (LayoutParams) mBehind.getLayoutParams();
        // The right margin keeps the behind view as wide as the open gap. Example: width 1080,
        // offset 200 gives a behind width of 880, and the above view slides to 880.
        params.rightMargin = mBehindOffset;
        mBehind.setLayoutParams(params);
        // An open menu jumps to the new width, with no animation and no listener calls.
        if (mMenuShowing) {
            setOffset(getBehindWidth());
        }
    }

    public int getBehindWidth() {
        // Clamped at 0; before layout the width is 0, so showMenu then animates to 0 and the menu
        // stays closed.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        mTouchModeBehind = mode;
    }

    /** Width of the left edge strip where a drag may start in TOUCHMODE_MARGIN. */
    public void setTouchMarginThreshold(int px) {
        mTouchMarginThreshold = px;
    }

    /** How fast the menu fades in while opening; 0 keeps it fully opaque. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mSlideListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        animateTo(getBehindWidth());
    }

    public void showContent() {
        animateTo(0);
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void setOffset(float offset) {
        mAbove.setTranslationX(offset);
        mBehind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        int behindWidth = getBehindWidth();
        // Guards the division. Alpha is 1 - fade * (1 - offset / width): with fade 0.5 it is 0.5
        // when closed, 0.75 half open and 1 fully open; fades above 1 clamp at 0.
        if (behindWidth > 0) {
            mBehind.setAlpha(Math.max(0f, 1f - mFadeDegree * (1f - offset / behindWidth)));
        }
        if (mSlideListener != null) {
            mSlideListener.onSlide(offset);
        }
    }

    private void animateTo(final int target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current translation, so an interrupted slide continues from where it
        // stands.
        mAnimator = ValueAnimator.ofFloat(mAbove.getTranslationX(), target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still gets onAnimationEnd; this flag keeps it from settling, so
            // only a finished animation changes the state.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    // Any target above 0 counts as open. mMenuShowing changes only here, after the
                    // slide ends.
                    settle(target > 0);
                }
            }
        });
        mAnimator.start();
    }

    private void settle(boolean open) {
        // Listeners fire only on a real change, so showMenu on an open menu calls none.
        boolean changed = open != mMenuShowing;
        mMenuShowing = open;
        if (!changed) {
            return;
        }
        if (open && mOpenedListener != null) {
            mOpenedListener.onOpened();
        } else if (!open && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    /** Whether a touch going down at x may start a drag. */
    private boolean canStartDrag(float x) {
        if (!mSlidingEnabled) {
            return false;
        }
        if (mMenuShowing) {
            // With the menu open, a drag may start on the slid-away content (x at or right of its
            // left edge), and on the menu only in fullscreen behind mode.
            return x >= mAbove.getTranslationX() || mTouchModeBehind == TOUCHMODE_FULLSCREEN;
        }
        switch (mTouchModeAbove) {
        case TOUCHMODE_FULLSCREEN:
            return true;
        case TOUCHMODE_MARGIN:
            // With the default threshold of 0, only a touch at x <= 0 qualifies.
            return x <= mTouchMarginThreshold;
        default:
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Each gesture starts afresh: a drag is never carried over from a previous one.
            mDragging = false;
            mTracking = canStartDrag(ev.getX());
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownOffset = mAbove.getTranslationX();
            if (mVelocityTracker != null) {
                mVelocityTracker.clear();
            }
            // While the menu is open, the content it slid away from takes no touches.
            return mTracking && mMenuShowing && ev.getX() >= mDownOffset;
        case MotionEvent.ACTION_MOVE:
            if (mTracking) {
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly horizontal move past the slop is taken, so vertical scrolls stay
                // with the children.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag(ev);
                    return true;
                }
            }
            return false;
        default:
            // Up and cancel end tracking here too, in case onTouchEvent never sees them.
            mTracking = false;
            return false;
        }
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        // The start point is reset at drag start so the content does not jump by the slop already
        // moved.
        mDownX = ev.getX();
        mDownOffset = mAbove.getTranslationX();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Keeps an enclosing scroller from taking the rest of the gesture.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing the down of a gesture that may not drag leaves it to the views behind.
        if (!mTracking) {
            return false;
        }
        if (mVelocityTracker == null) {
            // Obtained once and reused; it is cleared on each down.
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                // Reached when no child took the down; here only horizontal distance counts.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
            }
            if (mDragging) {
                float offset = mDownOffset + ev.getX() - mDownX;
                // Kept within 0 and the behind width.
                setOffset(Math.max(0, Math.min(getBehindWidth(), offset)));
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // Velocity in px per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                boolean open;
                // A fast fling goes by direction; otherwise the menu opens past half way. Example:
                // behind width 880, released at 500, it opens.
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    open = velocity > 0;
                } else {
                    open = mAbove.getTranslationX() > getBehindWidth() / 2f;
                }
                if (open) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (mMenuShowing) {
                // a tap on the content closes the menu
                showContent();
            }
            mTracking = false;
            mDragging = false;
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                // A cancelled drag returns to the state it started from.
                animateTo(mMenuShowing ? getBehindWidth() : 0);
            }
            mTracking = false;
            mDragging = false;
            break;
        }
        // Once tracking, every event of the gesture is consumed.
        return true;
    }
}
