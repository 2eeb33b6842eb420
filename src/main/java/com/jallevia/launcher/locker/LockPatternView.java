package com.jallevia.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots. Dragging a finger over the dots links them in the order touched; lifting
 * the finger reports that order, as cell numbers 0 to 8 read row by row. Each cell is a third of
 * the square that fits the view, centred in it.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    /**
     * The cells in the order touched. A cell appears at most once, so the list never holds more
     * than 9.
     */
    private final List<Integer> mPattern = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mListener;
    private float mTouchX;
    private float mTouchY;
    private boolean mDrawing;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDotPaint.setColor(Color.GRAY);
        mLinePaint.setColor(Color.WHITE);
        // Eight density-independent pixels: on a screen of density 2 the line is 16 px wide.
        mLinePaint.setStrokeWidth(8f * getResources().getDisplayMetrics().density);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void clearPattern() {
        mPattern.clear();
        mDrawing = false;
        invalidate();
    }

    private float cellSize() {
        // The grid is the square that fits the smaller side, so a 300 x 600 view gives cells of
        // 100.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // The first term centres the grid along the longer side. In a 300 x 600 view, cell 4
        // (middle row, middle column) has x = 0 + 1.5 * 100 = 150.
        return (getWidth() - cellSize() * 3) / 2 + (cell % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        // In the same 300 x 600 view the grid starts (600 - 300) / 2 = 150 down, so cell 4 has y =
        // 150 + 1.5 * 100 = 300.
        return (getHeight() - cellSize() * 3) / 2 + (cell / 3 + 0.5f) * cellSize();
    }

    /** The cell whose dot area (a third of the cell around its centre) holds the point, or -1. */
    private int cellAt(float x, float y) {
        // Each dot area has a radius of a third of a cell, and neighbouring centres are a whole
        // cell apart. The areas never touch, so at most one cell matches a point, and points
        // between dots match none.
        float radius = cellSize() / 3;
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - centerX(cell);
            float dy = y - centerY(cell);
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new pattern and drops any pattern still shown.
                mPattern.clear();
                mDrawing = true;
                // fall through: the first touch may already be on a dot
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                mTouchY = event.getY();
                int cell = cellAt(mTouchX, mTouchY);
                // Passing over a dot already linked adds nothing.
                if (cell >= 0 && !mPattern.contains(cell)) {
                    mPattern.add(cell);
                }
                invalidate();
                // Returning true for the down event keeps the move and up events of the same
                // gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                mDrawing = false;
                invalidate();
                // A touch that met no dot reports nothing.
                if (!mPattern.isEmpty() && mListener != null) {
                    // The listener gets a copy, so clearing the view leaves the listener's list
                    // intact. UnlockPatternActivity clears the view at once.
                    mListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        // Other actions, such as a second finger, are left to View.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn first so the dots are painted over their ends.
        for (int i = 1; i < mPattern.size(); i++) {
            canvas.drawLine(centerX(mPattern.get(i - 1)), centerY(mPattern.get(i - 1)),
                    centerX(mPattern.get(i)), centerY(mPattern.get(i)), mLinePaint);
        }
        // The line to the finger is drawn only while the finger is down.
        if (mDrawing && !mPattern.isEmpty()) {
            int last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), mTouchX, mTouchY, mLinePaint);
        }
        // A dot's radius is a tenth of a cell, and 1.6 times that once linked. With cells of 100
        // that is 10 and 16.
        float radius = cellSize() / 10;
        for (int cell = 0; cell < 9; cell++) {
            canvas.drawCircle(centerX(cell), centerY(cell),
                    mPattern.contains(cell) ? radius * 1.6f : radius, mDotPaint);
        }
    }
}
