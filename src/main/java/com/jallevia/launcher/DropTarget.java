package com.jallevia.launcher;

/** A view that dragged items can be dropped on (the workspace, the delete target). */
public interface DropTarget {

    /** What is being dragged. */
    class DragObject {
        /** The ItemInfo of the dragged item. */
        public Object dragInfo;
        /** Whether the drag view stays up for a drop animation after the drop. */
        public boolean deferDragViewCleanupPostAnimation = true;
    }
}
