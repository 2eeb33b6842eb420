package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages filled from data (syncPages makes the pages, syncPageItems fills one) whose items can be
 * picked up with a long press and dragged out. Only the pages around the current one are filled.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener {
    private boolean mIsDragging;
    /**
     * One flag per page, true until that page has been filled since the last syncPages. After
     * invalidatePageData it holds one entry per child, so it is indexed by page.
     */
    private final ArrayList<Boolean> mDirtyPageContent = new ArrayList<>();

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes the empty pages for the data. */
    public abstract void syncPages();

    /** Fills the page with its items. */
    public abstract void syncPageItems(int page, boolean immediate);

    protected void invalidatePageData() {
        invalidatePageData(-1, false);
    }

    /**
     * Rebuilds the pages from the data, goes to currentPage (-1: stays) and fills the pages around
     * it; immediateAndOnly fills that page alone.
     */
    protected void invalidatePageData(int currentPage, boolean immediateAndOnly) {
        // Nothing is rebuilt until mIsDataReady is set.
        if (!mIsDataReady) {
            return;
        }
        syncPages();
        // Refilled only after syncPages, so the flag count matches the new page count and every
        // page is filled again on demand.
        mDirtyPageContent.clear();
        for (int i = 0; i < getChildCount(); i++) {
            mDirtyPageContent.add(true);
        }
        // A page past the end is clamped to the last one: page 7 with 5 pages goes to page 4.
        if (currentPage > -1) {
            setCurrentPage(Math.min(getPageCount() - 1, currentPage));
        }
        loadAssociatedPages(getCurrentPage(), immediateAndOnly);
        requestLayout();
    }

    /** Fills the pages from getAssociatedLowerPageBound to getAssociatedUpperPageBound of page. */
    protected void loadAssociatedPages(int page, boolean immediateAndOnly) {
        int count = getChildCount();
        // An out-of-range page, such as -1 when there are no pages, fills nothing. This also keeps
        // mDirtyPageContent.get in range.
        if (page < 0 || page >= count) {
            return;
        }
        int lower = getAssociatedLowerPageBound(page);
        int upper = getAssociatedUpperPageBound(page);
        for (int i = lower; i <= upper; i++) {
            // With immediateAndOnly, only the page itself is filled, and only it is filled
            // immediately. Its neighbours stay dirty until the next page switch.
            if ((i == page || !immediateAndOnly) && mDirtyPageContent.get(i)) {
                syncPageItems(i, i == page && immediateAndOnly);
                mDirtyPageContent.set(i, false);
            }
        }
    }

    @Override
    void notifyPageSwitched() {
        super.notifyPageSwitched();
        loadAssociatedPages(getCurrentPage(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        // No drag starts outside touch mode or while mNextPage is not -1.
        if (!v.isInTouchMode() || mNextPage != -1) {
            return false;
        }
        return beginDragging(v);
    }

    /** Starts a drag of the item view; false when a drag is already going on. */
    protected boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        // True only for the first long press; another one during the same drag returns false.
        return !wasDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The drag ends on UP or CANCEL. While it lasts, nothing is intercepted, so the pages do
        // not scroll under the dragged item.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mIsDragging = false;
        }
        return !mIsDragging && super.onInterceptTouchEvent(ev);
    }
}
