/*
 * Vertical LinearLayout that takes its background from styled attributes, keeps the latest window
 * insets while it fits system windows, and after each layout pass marks itself lifted when any
 * child is scrollable. Children get its own LayoutParams, which read per-child scroll flags and an
 * optional interpolator from XML. checkLayoutParams turns away other types, so the
 * generateLayoutParams methods convert them and the casts in onLayout hold. A change in the lifted
 * state triggers refreshDrawableState.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.model.x.launcher.R;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeAppBarLayout extends LinearLayout {
    private final int flagNone = -1;
    private final int flagScroll = 4;
    private final int flagExitUntilCollapsed = 2;
    private final int flagEnterAlways = 1;
    private final int flagSnap = 8;
    /**
     * Insets from the last dispatch while fitsSystemWindows is set; null when it is not.
     */
    private WindowInsetsCompat lastWindowInsets;
    /**
     * Result of the last onLayout scan, compared there so that the drawable state is refreshed
     * only on a change.
     */
    private boolean isLifted;

    public ThemeAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        drawableState = new int[2];
        setOrientation(LinearLayout.VERTICAL);
        // The BOUNDS outline, available from API 21, makes the outline match the view's rectangle,
        // so elevation shadows follow it.
        if (Build.VERSION.SDK_INT >= 21) {
            setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }

        // R.style.ColorAppBarLayout is the default style, so attributes missing from the XML can
        // still come from it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                com.welrovan.theme.R.styleable.ThemeAppBarLayout, 0, R.style.ColorAppBarLayout);
        // Index 0 holds a background resource; when present, the background is always replaced,
        // and it is set to null if the id is -1 or loading throws.
        if (typedArray.hasValue(0)) {
            Drawable background = null;
            try {
                int resourceId = typedArray.getResourceId(0, -1);
                if (resourceId != -1) {
                    background = AppCompatResources.getDrawable(context, resourceId);
                }
            } catch (Exception e) {
                // Leaves the background cleared when the resource can't be loaded
            }
            ViewCompat.setBackground(this, background);
        }

        if (typedArray.hasValue(2)) {
            typedArray.getBoolean(2, false);
            this.requestLayout();
        }

        // The TypedArray is recycled once every index has been read and must not be used
        // afterwards.
        typedArray.recycle();
        ThemeAppBarLayout layout = this;
        // The listener replaces the view's own inset handling on every dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(this, (view, insets) -> applyWindowInsets(layout, view, insets));
    }

    /**
     * Stores the insets only while fitsSystemWindows is set, clears the field otherwise, and
     * returns the insets unchanged to the caller.
     */
    private static final WindowInsetsCompat applyWindowInsets(ThemeAppBarLayout appBarLayout, View v,
                                                              WindowInsetsCompat insets) {
        WindowInsetsCompat newInsets = ViewCompat.getFitsSystemWindows(appBarLayout) ? insets : null;
        // Intrinsics.areEqual compares with equals and accepts null on either side, so a switch
        // between null and non-null insets is handled.
        if (!Intrinsics.areEqual(appBarLayout.lastWindowInsets, newInsets)) {
            appBarLayout.lastWindowInsets = newInsets;
        }
        return insets;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // LinearLayout positions the children first; the scans below only read their params.
        super.onLayout(changed, left, top, right, bottom);
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            LayoutParams lp = (LayoutParams) getChildAt(index).getLayoutParams();
            if (lp.getScrollInterpolator() != null) {
                break;
            }
        }

        // The layout counts as lifted when any child is scrollable
        boolean liftable = false;
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            LayoutParams lp = (LayoutParams) getChildAt(index).getLayoutParams();
            if (lp.isScrollable()) {
                liftable = true;
                break;
            }
        }
        // Only a real change refreshes the drawable state, so a stable layout does not rebuild it
        // on every pass.
        if (isLifted != liftable) {
            isLifted = liftable;
            refreshDrawableState();
        }
    }

    private int[] drawableState;

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.getHeight();
    }

    /**
     * Per-child params carrying a scroll-flag bitmask and an optional interpolator; only the XML
     * constructor fills them.
     */
    public static final class LayoutParams extends LinearLayout.LayoutParams {

        private int scrollFlags;
        private Interpolator scrollInterpolator;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(attrs,
                    com.welrovan.theme.R.styleable.ThemeAppBarLayout_Layout);
            // Index 1 is the flag bitmask, defaulting to 0 when absent, which never counts as
            // scrollable.
            this.scrollFlags = a.getInt(1, 0);
            // Index 0 is an interpolator resource, loaded only when the attribute is set;
            // otherwise the field stays null.
            if (a.hasValue(0)) {
                int resId = a.getResourceId(0, 0);
                this.scrollInterpolator = AnimationUtils.loadInterpolator(context, resId);
            }

            a.recycle();
        }

        /**
         * Params built in code keep flags at 0 and have no interpolator, so such children are
         * never scrollable.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(LinearLayout.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public final Interpolator getScrollInterpolator() {
            return this.scrollInterpolator;
        }


        /**
         * Requires bit 1 to be set and at least one of bits 2 and 8 (mask 10). For example, flags
         * 3 or 9 are scrollable, while 1, 2 and 8 are not.
         */
        public final boolean isScrollable() {

            return (((ThemeAppBarLayout.LayoutParams)this).scrollFlags & 1) == 1 && (((ThemeAppBarLayout.LayoutParams)this).scrollFlags & 10) != 0;
        }

    }

    protected int[] onCreateDrawableState(int extraSpace) {
        if (this.drawableState == null) {
            this.drawableState = new int[2];
        }
        return null;
    }

    /**
     * Default child params: MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
     */
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return (LinearLayout.LayoutParams)(new ThemeAppBarLayout.LayoutParams(-1, -2));
    }

    /**
     * Params for children inflated from XML, parsed with this layout's context.
     */
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        Context context = this.getContext();
        return (LinearLayout.LayoutParams)(new ThemeAppBarLayout.LayoutParams(context, attrs));
    }

    protected ThemeAppBarLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Converts foreign params and keeps as much as it can: on API 19 and later, a
        // LinearLayout.LayoutParams copy keeps weight and gravity; otherwise margins are kept, or
        // else only width and height. Scroll flags start at 0 in every case.
        return (ThemeAppBarLayout.LayoutParams)(Build.VERSION.SDK_INT >= 19 && p instanceof LinearLayout.LayoutParams ? new ThemeAppBarLayout.LayoutParams((LinearLayout.LayoutParams)p) : (p instanceof MarginLayoutParams ? new ThemeAppBarLayout.LayoutParams((MarginLayoutParams)p) : new ThemeAppBarLayout.LayoutParams(p)));
    }

    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // ViewGroup calls this when a child is added, and false makes it convert the params
        // through generateLayoutParams.
        return p instanceof ThemeAppBarLayout.LayoutParams;
    }

}
