package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;

/** A page of the drawer: a cell grid of app icons. */
public class AppsCustomizeCellLayout extends CellLayout {

    /**
     * owner is not kept.
     */
    public AppsCustomizeCellLayout(Context context, PagedView owner, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllViewsOnPage() {
        // This empties the page and frees every cell in one step.
        removeAllViewsInLayout();
    }
}
