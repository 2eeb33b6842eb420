package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The search bar at the top of the home screen; it gives way while the drawer is open. Its look is
 * the settings' search bar style: rounded, rectangle or transparent.
 */
public class SearchDropTargetBar extends FrameLayout {

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * animated is ignored in both methods; visibility changes at once.
     */
    public void showSearchBar(boolean animated) {
        setVisibility(VISIBLE);
    }

    public void hideSearchBar(boolean animated) {
        setVisibility(GONE);
    }

    /** The style's index in R.array.persistent_app_search_bar. */
    void setSearchStyle(int style) {
        GradientDrawable background = new GradientDrawable();
        // Style 2 is transparent; any other style gets a translucent white fill.
        background.setColor(style == 2 ? Color.TRANSPARENT : 0x44FFFFFF);
        // Style 0 is rounded, with a radius of half the height: 48 px tall gives 24 px. Layout
        // params must already be set.
        background.setCornerRadius(style == 0 ? getLayoutParams().height / 2f : 0f);
        setBackground(background);
    }
}
