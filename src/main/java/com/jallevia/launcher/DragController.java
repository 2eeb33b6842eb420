package com.jallevia.launcher;

import android.view.View;

import java.util.ArrayList;

/**
 * Keeps the drag in progress: its source, the dragged item and the views picked up with it. In
 * the overview several icons can be picked up at once; they then make a folder together.
 */
public class DragController {
    private DragSource mDragSource;
    private final DropTarget.DragObject mDragObject = new DropTarget.DragObject();
    private final ArrayList<View> mDragViews = new ArrayList<>();

    public void startDrag(View v, DragSource source, Object dragInfo) {
        mDragSource = source;
        mDragObject.dragInfo = dragInfo;
        // A view already picked up is not added again, so it cannot count twice toward a folder.
        if (!mDragViews.contains(v)) {
            mDragViews.add(v);
        }
    }

    public boolean isDragging() {
        return mDragSource != null;
    }

    public ArrayList<View> getDragViews() {
        return mDragViews;
    }

    /**
     * Whether the picked-up views can make a folder: at least two of them on the page screen (-1:
     * on any page), counting the one being dragged only when includeDragging.
     */
    public boolean isEnableCreateFolder(int screen, boolean includeDragging) {
        int count = 0;
        for (View v : mDragViews) {
            // Every picked-up view must carry an ItemInfo tag, or this cast throws.
            ItemInfo info = (ItemInfo) v.getTag();
            // The dragged item is found by identity of its ItemInfo with dragInfo.
            boolean dragging = mDragObject.dragInfo == info;
            if ((screen == -1 || info.screenId == screen) && (includeDragging || !dragging)) {
                count++;
            }
        }
        return count >= 2;
    }

    /** Ends the drag on target and tells the source. */
    public void completeDrop(View target, boolean success) {
        DragSource source = mDragSource;
        // The source is cleared before the callback, so isDragging() is false inside
        // onDropCompleted. dragInfo is kept until after the callback so the source can still read
        // it.
        mDragSource = null;
        mDragViews.clear();
        if (source != null) {
            source.onDropCompleted(target, mDragObject, success, false);
        }
        mDragObject.dragInfo = null;
    }
}
