package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/** Pages side by side, one screen wide each; a horizontal swipe moves to the next or previous page. */
public class PagedView extends ViewGroup {
    private static final int SNAP_DURATION = 300;
    private static final int FLING_VELOCITY = 500;

    int mCurrentPage;
    int mNextPage = -1;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mDownX;
    private float mLastX;
    private boolean mIsBeingDragged;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getPageCount() {
        return getChildCount();
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public int getPageNearestToCenterOfScreen() {
        int width = getWidth();
        if (width == 0) {
            return mCurrentPage;
        }
        return Math.max(0, Math.min(getChildCount() - 1, (getScrollX() + width / 2) / width));
    }

    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = -1;
        scrollTo(mCurrentPage * getWidth(), 0);
        invalidate();
    }

    public void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = page;
        int delta = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, delta, 0, SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, getPaddingTop(), (i + 1) * width, getPaddingTop() + child.getMeasuredHeight());
        }
        if (changed && mScroller.isFinished()) {
            scrollTo(mCurrentPage * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    int max = Math.max(0, (getChildCount() - 1) * getWidth());
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + mLastX - ev.getX()));
                    scrollTo(x, 0);
                }
                mLastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                int page = getPageNearestToCenterOfScreen();
                if (velocity > FLING_VELOCITY && page >= mCurrentPage) {
                    page = mCurrentPage - 1;
                } else if (velocity < -FLING_VELOCITY && page <= mCurrentPage) {
                    page = mCurrentPage + 1;
                }
                snapToPage(page);
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
