/*
 * Plain view whose background, set once in the constructor, is a top-to-bottom gradient from fully
 * transparent white to a partly opaque white.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public final class MaskView extends View {

    public MaskView(Context context, AttributeSet attrs) {
        // Layout inflation calls this two-argument constructor.
        this(context, attrs, 0);
    }

    public MaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x00ffffff, 0xa0ffffff}));
    }
}
