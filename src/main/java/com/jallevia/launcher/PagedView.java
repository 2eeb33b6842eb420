package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages side by side, one screen wide each; a horizontal swipe moves to the next or previous page.
 * With mVertical the pages are one above another and a vertical swipe moves them.
 */
public class PagedView extends ViewGroup implements ViewGroup.OnHierarchyChangeListener {
    private static final int SNAP_DURATION = 300;
    private static final int FLING_VELOCITY = 500;
    private static final float OVERSCROLL_ACCELERATE_FACTOR = 2f;

    int mCurrentPage;
    int mNextPage = -1;
    /** The item grid of each page, for views whose pages are filled from data. */
    int mCellCountX;
    int mCellCountY;
    /** Set once the data the pages are built from has come. */
    boolean mIsDataReady;
    boolean mIsPageMoving;
    boolean mFadeInAdjacentScreens = true;
    boolean mCenterPagesVertically = true;
    boolean mForceDrawAllChildrenNextFrame;
    boolean mVertical;
    int[] mTempVisiblePagesRange = new int[2];
    /** The dots under the pages, a sibling with id page_indicator; null when there is none. */
    PageIndicator mPageIndicator;
    private boolean mAllowPagedViewAnimations = true;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    /** Touch positions along the pages' direction. */
    private float mDownX;
    private float mLastX;
    private boolean mIsBeingDragged;
    private float mOverScrollPull;

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    protected void init() {
        setOnHierarchyChangeListener(this);
    }

    public int getPageCount() {
        return getChildCount();
    }

    /** The page at the given place from the left; indexToPage says which child it is. */
    public View getPageAt(int index) {
        return getChildAt(indexToPage(index));
    }

    /** The child index of the page at the given place; the same order by default. */
    protected int indexToPage(int index) {
        return index;
    }

    /** Same as the hidden View.isLayoutRtl. */
    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** The first and last page that show some part on screen, or -1, -1 when there are none. */
    protected void getVisiblePages(int[] range) {
        int count = getChildCount();
        int width = pageSize();
        if (count == 0 || width == 0) {
            range[0] = range[1] = count == 0 ? -1 : mCurrentPage;
            return;
        }
        range[0] = Math.max(0, Math.min(count - 1, scroll() / width));
        range[1] = Math.max(0, Math.min(count - 1, (scroll() + width - 1) / width));
    }

    protected boolean shouldDrawChild(View child) {
        return child.getVisibility() == VISIBLE && child.getAlpha() > 0f;
    }

    /** Pages kept loaded around the given page: by default only that page. */
    protected int getAssociatedLowerPageBound(int page) {
        return page;
    }

    protected int getAssociatedUpperPageBound(int page) {
        return page;
    }

    protected String getCurrentPageDescription() {
        return String.format("%d / %d", getNextPage() + 1, getChildCount());
    }

    /** Called as the pages scroll, with the x of the screen's centre. */
    protected void screenScrolled(int screenCenter) {
    }

    protected void onPageBeginMoving() {
    }

    protected void onPageEndMoving() {
    }

    /** The first or last page is pulled past its edge by amount (a fraction of a page). */
    protected void overScroll(float amount) {
    }

    /** Moves the pages by the pull past the edge, stronger than the finger. */
    protected void acceleratedOverScroll(float amount) {
        setTranslationX(-amount * getWidth() / OVERSCROLL_ACCELERATE_FACTOR);
    }

    /** Turns the fade-in of added pages off while the pages are being rebuilt. */
    protected void disablePagedViewAnimations() {
        mAllowPagedViewAnimations = false;
    }

    protected void enablePagedViewAnimations() {
        mAllowPagedViewAnimations = true;
    }

    /** Hooks the page indicator beside this view (id page_indicator) and shows the pages on it. */
    protected void setPageIndicator(boolean isAllApps) {
        if (mPageIndicator == null && getParent() instanceof View) {
            mPageIndicator = ((View) getParent()).findViewById(com.model.x.launcher.R.id.page_indicator);
        }
        updatePageIndicator();
    }

    private void updatePageIndicator() {
        if (mPageIndicator != null) {
            mPageIndicator.setPages(getChildCount(), getNextPage());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setPageIndicator(false);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        onChildViewAdded(child, true);
    }

    /** A page was added: the indicator gets its dot, fading in unless animate is off or the pages are being rebuilt. */
    public void onChildViewAdded(View child, boolean animate) {
        updatePageIndicator();
        if (mPageIndicator != null && animate && mAllowPagedViewAnimations) {
            mPageIndicator.setAlpha(0f);
            mPageIndicator.animate().alpha(1f).start();
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        updatePageIndicator();
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getNextPage() {
        return mNextPage != -1 ? mNextPage : mCurrentPage;
    }

    public int getPageNearestToCenterOfScreen() {
        int width = pageSize();
        if (width == 0) {
            return mCurrentPage;
        }
        return Math.max(0, Math.min(getChildCount() - 1, (scroll() + width / 2) / width));
    }

    /** A page's length along the pages' direction, the scroll along it, and a scroll to a place on it. */
    int pageSize() {
        return mVertical ? getHeight() : getWidth();
    }

    private int scroll() {
        return mVertical ? getScrollY() : getScrollX();
    }

    void scrollToPosition(int position) {
        scrollTo(mVertical ? 0 : position, mVertical ? position : 0);
    }

    private float position(MotionEvent ev) {
        return mVertical ? ev.getY() : ev.getX();
    }

    public void setCurrentPage(int page) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
        mCurrentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = -1;
        scrollToPosition(mCurrentPage * pageSize());
        notifyPageSwitched();
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION, false);
    }

    /** Scrolls to the page in duration ms; immediate takes the first step of the scroll at once. */
    protected void snapToPage(int page, int duration, boolean immediate) {
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        mNextPage = page;
        if (!mIsPageMoving) {
            mIsPageMoving = true;
            onPageBeginMoving();
        }
        int delta = page * pageSize() - scroll();
        mScroller.startScroll(scroll(), 0, delta, 0, duration);
        if (immediate) {
            computeScroll();
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollToPosition(mScroller.getCurrX());
            postInvalidateOnAnimation();
        } else if (mNextPage != -1) {
            mCurrentPage = mNextPage;
            mNextPage = -1;
            notifyPageSwitched();
        }
    }

    /** The pages have come to rest on mCurrentPage. */
    void notifyPageSwitched() {
        updatePageIndicator();
        if (mIsPageMoving) {
            mIsPageMoving = false;
            onPageEndMoving();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        screenScrolled(l + getWidth() / 2);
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
            View child = getPageAt(i);
            int top = getPaddingTop();
            if (mCenterPagesVertically) {
                top += (b - t - getPaddingTop() - getPaddingBottom() - child.getMeasuredHeight()) / 2;
            }
            if (mVertical) {
                child.layout(0, i * (b - t) + top, width, i * (b - t) + top + child.getMeasuredHeight());
            } else {
                child.layout(i * width, top, (i + 1) * width, top + child.getMeasuredHeight());
            }
        }
        if (changed && mScroller.isFinished()) {
            scrollToPosition(mCurrentPage * pageSize());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = position(ev);
                mIsBeingDragged = !mScroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(position(ev) - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastX = position(ev);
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
                mDownX = mLastX = position(ev);
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(position(ev) - mDownX) > mTouchSlop) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    if (!mIsPageMoving) {
                        mIsPageMoving = true;
                        onPageBeginMoving();
                    }
                    int max = Math.max(0, (getChildCount() - 1) * pageSize());
                    float wanted = scroll() + mLastX - position(ev);
                    int x = (int) Math.max(0, Math.min(max, wanted));
                    scrollToPosition(x);
                    if (wanted != x && pageSize() > 0) {
                        mOverScrollPull += wanted - x;
                        overScroll(mOverScrollPull / pageSize());
                    }
                }
                mLastX = position(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (mOverScrollPull != 0f) {
                    mOverScrollPull = 0f;
                    setTranslationX(0f);
                }
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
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
