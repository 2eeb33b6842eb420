package com.welrovan.theme.store.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Loading label of the theme detail screen; it is inflated from the layout and used as a plain
 * TextView.
 */
public class ColorLoadingTextView extends TextView {

    public ColorLoadingTextView(Context context, AttributeSet attrs) {
        // This two-argument constructor is the one layout inflation calls.
        super(context, attrs);
    }
}
