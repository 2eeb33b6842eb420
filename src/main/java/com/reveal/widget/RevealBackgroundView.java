package com.reveal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The drawer's backdrop, shown behind the apps while the drawer opens with a circular reveal. */
public class RevealBackgroundView extends View {

    /**
     * The two-argument constructor is the one used when this view is inflated from a layout.
     */
    public RevealBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
