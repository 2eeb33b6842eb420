/*
 * Estimates how far a RecyclerView has scrolled vertically and hands that value to a
 * WallpaperDetailHeadBehavior. As items become the first visible one, onScrolled records each
 * one's height and top offset in a cache that grows to match the item count. It then sums the
 * heights of all items above the current first item and subtracts that item's recorded top.
 * onScrolled casts this to WallpaperDetailHeadBehavior.HeadScrollListener, so a concrete subclass
 * must be one. The View-level scroll callback does nothing.
 */
package com.welrovan.theme.store.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class ScrollDistanceTracker extends RecyclerView.OnScrollListener implements View.OnScrollChangeListener {
    /**
     * Last offset passed to the head behavior, kept after every report.
     */
    private int scrollY;
    // Two slots per item: the height at 2n and the top offset at 2n + 1.
    private int[] itemHeights;


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        Intrinsics.checkNotNull(manager);
        // Two slots per item; with no items the method returns before any offset is reported.
        int childCount = manager.getItemCount() * 2;
        if (childCount <= 0) {
            return;
        }
        int offset = 0;
        if (this.itemHeights == null) {
            this.itemHeights = new int[childCount];
        } else {
            // The cache only grows. Existing measurements are copied into the larger array and new
            // slots start at zero.
            if (this.itemHeights.length < childCount) {
                int[] enlarged = new int[childCount];
                for (int slot = 0; slot < childCount; slot++) {
                    if (slot < this.itemHeights.length) {
                        enlarged[slot] = this.itemHeights[slot];
                    }
                }
                this.itemHeights = enlarged;
            }
        }
        // Child 0 is the topmost attached view and is measured as the first visible item.
        View childAt = recyclerView.getChildAt(0);
        if (childAt != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int firstVisible;
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
                int spanCount = staggeredManager.getSpanCount();
                // With two spans the lower of the two column positions wins. With three or more
                // spans only the first column's position is used.
                if (spanCount > 0) {
                    int[] positions = new int[spanCount];
                    staggeredManager.findFirstVisibleItemPositions(positions);
                    if (spanCount == 1) {
                        firstVisible = positions[0];
                    } else if (spanCount == 2) {
                        firstVisible = Math.min(positions[0], positions[1]);
                    } else {
                        firstVisible = positions[0];
                    }
                } else {
                    firstVisible = 0;
                }
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisible = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else {
                firstVisible = 0;
            }
            // When nothing is visible the position is -1, so slot is -2. The method then returns
            // before reporting any offset.
            int slot = firstVisible * 2;
            // Nothing is recorded when there is no first visible position.
            if (slot < 0) {
                return;
            }
            this.itemHeights[slot] = childAt.getHeight();
            // Measured from the inner padding edge; negative when the item is partly scrolled off,
            // e.g. height 300 at top -120 stores 300 and -120.
            this.itemHeights[slot + 1] = childAt.getTop() - recyclerView.getPaddingTop();
        }
        // The first visible position is worked out again in the same way, for the summing step
        // below.
        int first;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) layoutManager;
            int spanCount = staggeredManager.getSpanCount();
            if (spanCount > 0) {
                int[] positions = new int[spanCount];
                staggeredManager.findFirstVisibleItemPositions(positions);
                if (spanCount == 1) {
                    first = positions[0];
                } else if (spanCount == 2) {
                    first = Math.min(positions[0], positions[1]);
                } else {
                    first = positions[0];
                }
            } else {
                first = 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            first = 0;
        }
        if (this.itemHeights != null && first >= 0) {
            int sum = 0;
            // Adds up the heights of every item above the first visible one, then subtracts that
            // item's recorded top.
            for (int item = 0; item < first; item++) {
                int heightSlot = item * 2;
                if (heightSlot < this.itemHeights.length) {
                    sum += this.itemHeights[heightSlot];
                }
            }
            int topSlot = first * 2 + 1;
            // Example: items 0 and 1 recorded at 300 each and item 2 at top -50 give 600 - (-50) =
            // 650. Items never recorded add 0.
            offset = topSlot < this.itemHeights.length ? sum - this.itemHeights[topSlot] : sum;
        }
        // Throws ClassCastException unless the concrete listener is a HeadScrollListener.
        WallpaperDetailHeadBehavior.applyScrollProgress(((WallpaperDetailHeadBehavior.HeadScrollListener) this).behavior, offset);
        this.scrollY = offset;
    }

    /**
     * View-level scroll changes are ignored; only RecyclerView callbacks drive the offset.
     */
    @Override
    public void onScrollChange(View view, int i, int i2, int i3, int i4) {
    }
}
