package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots under a paged view, one per page; the current page's dot is solid. */
public class PageIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mPageCount;
    private int mActivePage;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFFFFFFFF);
    }

    /** The look of the indicator; only the plain dots (0) exist. */
    public void setmIndicatorType(int type) {
        invalidate();
    }

    void setPages(int pageCount, int activePage) {
        mPageCount = pageCount;
        mActivePage = activePage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (mPageCount - 1)) / 2f;
        for (int i = 0; i < mPageCount; i++) {
            mPaint.setAlpha(i == mActivePage ? 0xFF : 0x66);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, mPaint);
        }
    }
}
