package com.welrovan.theme.store.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    private static View chip(FlowLayout layout, int width, int height) {
        View chip = new View(RuntimeEnvironment.getApplication());
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
        // The right margin of 10 makes each 40-wide chip take 50.
        lp.rightMargin = 10;
        layout.addView(chip, lp);
        return chip;
    }

    private static void measureAndLayout(FlowLayout layout, int width) {
        layout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
    }

    @Test
    public void childThatNoLongerFitsStartsASecondRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        View first = chip(layout, 40, 20);
        View second = chip(layout, 40, 30);
        View third = chip(layout, 40, 20);

        // 50 + 50 fit in 120; a third 50 would need 150.
        measureAndLayout(layout, 120);

        assertEquals(0, first.getLeft());
        assertEquals(50, second.getLeft());
        assertEquals(0, second.getTop());
        assertEquals(0, third.getLeft());
        // The second row starts below the tallest chip of the first row (30), not below the first
        // chip (20).
        assertEquals(30, third.getTop());
        // 30 for the first row plus 20 for the second.
        assertEquals(50, layout.getMeasuredHeight());
    }

    @Test
    public void childWiderThanTheRowStaysAloneOnItsRow() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        // 200 exceeds the row width of 120, yet it still takes a row alone rather than pushing an
        // empty row ahead of it.
        View wide = chip(layout, 200, 20);
        View next = chip(layout, 40, 20);

        measureAndLayout(layout, 120);

        assertEquals(0, wide.getTop());
        assertEquals(0, next.getLeft());
        assertEquals(20, next.getTop());
        // 20 for the wide row plus 20 for the next.
        assertEquals(40, layout.getMeasuredHeight());
    }
}
