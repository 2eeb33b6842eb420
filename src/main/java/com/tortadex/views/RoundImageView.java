package com.tortadex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.welrovan.theme.store.util.RoundRectImageView;
import com.model.x.launcher.R;

/**
 * Preview image with rounded corners; the radius of each corner comes from the layout
 * (riv_top_left_radius and the others), 0 when absent.
 */
public class RoundImageView extends RoundRectImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads only this view's attributes; any not given fall back to 0 below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Arguments go clockwise from the top left, as pixel sizes of the layout's dimensions.
        setCornerRadii(a.getDimensionPixelSize(R.styleable.RoundImageView_riv_top_left_radius, 0),
                a.getDimensionPixelSize(R.styleable.RoundImageView_riv_top_right_radius, 0),
                a.getDimensionPixelSize(R.styleable.RoundImageView_riv_bottom_right_radius, 0),
                a.getDimensionPixelSize(R.styleable.RoundImageView_riv_bottom_left_radius, 0));
        // The TypedArray goes back to the pool and must not be read after this.
        a.recycle();
    }
}
