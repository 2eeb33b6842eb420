package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.search.view.RippleView;

import java.util.ArrayList;

/**
 * Tab strip of the store screens: one RippleView per tab, of equal width, with a bar under the
 * current tab. A tap runs the tab's listener once its ripple ends; the host then switches its
 * pager and calls setCurrentTab. With a pager set, the bar follows the pages while they scroll.
 */
public class RippleTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final ArrayList<RippleView> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private int currentTab;
    // Tab index under the bar; fractional while a page scroll is under way.
    private float indicatorPosition;

    public RippleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Two dp, rounded. For example, a density of 2.75 gives round(5.5) = 6 px.
        indicatorHeight = Math.round(2 * getResources().getDisplayMetrics().density);
    }

    /** Adds the tab at index; tabs are added in index order. */
    public void addTab(int index, String title, RippleView.OnRippleCompleteListener listener) {
        RippleView tab = new RippleView(getContext(), null);
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        tab.addView(titleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tab.setOnRippleCompleteListener(listener);
        // Each new tab overwrites the colour, so the bar takes the last tab's text colour.
        indicatorPaint.setColor(titleView.getCurrentTextColor());
        // list.add(index) throws if index exceeds the current size, hence adding in index order.
        tabs.add(index, tab);
        addView(tab, index, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        // currentTab starts at 0, so tab 0 is marked picked before any setCurrentTab call.
        markSelected(tab, index == currentTab);
    }

    public void setCurrentTab(int index) {
        currentTab = index;
        // Snaps the bar onto the tab, dropping any fraction left from a scroll.
        indicatorPosition = index;
        for (int i = 0; i < tabs.size(); i++) {
            markSelected(tabs.get(i), i == index);
        }
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
    }

    private static void markSelected(RippleView tab, boolean selected) {
        tab.setSelected(selected);
        tab.setAlpha(selected ? 1f : UNSELECTED_ALPHA);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // For example, position 1 with offset 0.25 gives 1.25, so the bar starts a quarter tab
        // past tab 1.
        indicatorPosition = position + positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabs.isEmpty()) {
            return;
        }
        // Every tab has weight 1 and width 0, so tab 0's width holds for all. Before layout it is
        // 0 and the bar has no width.
        int tabWidth = tabs.get(0).getWidth();
        float left = getPaddingLeft() + indicatorPosition * tabWidth;
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tabWidth, getHeight(), indicatorPaint);
    }
}
