package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The search bar at the top of the home screen; it gives way while the drawer is open. */
public class SearchDropTargetBar extends FrameLayout {

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSearchBar(boolean animated) {
        setVisibility(VISIBLE);
    }

    public void hideSearchBar(boolean animated) {
        setVisibility(GONE);
    }
}
