package com.jallevia.launcher;

import android.content.Context;
import android.widget.GridLayout;

/** A page of a paged view laid out as a plain grid (widget previews). */
public class PagedViewGridLayout extends GridLayout {

    public PagedViewGridLayout(Context context, int cellCountX, int cellCountY) {
        super(context);
        setColumnCount(cellCountX);
        setRowCount(cellCountY);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }
}
