package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "remove" target at the top of the screen that dragged items can be dropped or flung on. */
public class DeleteDropTarget extends TextView implements DropTarget {

    /**
     * This is the only constructor, so the target can only come from layout inflation.
     */
    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
