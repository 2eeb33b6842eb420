package com.jallevia.launcher;

import android.view.View;

/** A view that items can be dragged from; it hears how the drag ended. */
public interface DragSource {
    /**
     * Whether items from this source may be flung to the delete target.
     */
    boolean supportsFlingToDelete();

    void onFlingToDeleteCompleted();

    /**
     * The drag has ended on target: success tells whether the item was placed, isFlingToDelete
     * whether it was flung to the delete target.
     */
    void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isFlingToDelete);
}
