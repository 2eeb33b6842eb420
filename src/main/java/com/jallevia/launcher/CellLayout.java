package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * One page of the home screen: a grid of mCountX x mCountY cells. Item views live in its
 * ShortcutAndWidgetContainer (child 0); mOccupied marks the cells they cover.
 */
public class CellLayout extends ViewGroup {
    int mCountX;
    int mCountY;
    boolean[][] mOccupied;
    private final ShortcutAndWidgetContainer mShortcutsAndWidgets;
    private final Paint mBackgroundPaint = new Paint();
    private float mBackgroundAlpha;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mBackgroundPaint.setColor(Color.WHITE);
        mShortcutsAndWidgets = new ShortcutAndWidgetContainer(context);
        addView(mShortcutsAndWidgets);
        // The grid is 4 x 5 until setGridSize is called.
        setGridSize(4, 5);
    }

    public void setGridSize(int x, int y) {
        mCountX = x;
        mCountY = y;
        // A new array drops all marks, so the cells of existing children count as free until they
        // are marked again.
        mOccupied = new boolean[x][y];
        requestLayout();
    }

    public int getCountX() {
        return mCountX;
    }

    public int getCountY() {
        return mCountY;
    }

    public ShortcutAndWidgetContainer getShortcutsAndWidgets() {
        return mShortcutsAndWidgets;
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams params, boolean markCells) {
        // An item that would reach past the grid is refused and not added.
        if (params.cellX < 0 || params.cellX + params.cellHSpan > mCountX
                || params.cellY < 0 || params.cellY + params.cellVSpan > mCountY) {
            return false;
        }
        child.setId(childId);
        mShortcutsAndWidgets.addView(child, index, params);
        if (markCells) {
            // markCells ignores views not yet in the container, so the add must come before the
            // marking.
            markCellsAsOccupiedForView(child);
        }
        return true;
    }

    public View getChildAt(int x, int y) {
        return mShortcutsAndWidgets.getChildAt(x, y);
    }

    public void removeViewInLayout(View view) {
        // The marks are cleared before removal, because markCells ignores views no longer in the
        // container.
        markCellsAsUnoccupiedForView(view);
        mShortcutsAndWidgets.removeViewInLayout(view);
    }

    public void removeAllViewsInLayout() {
        mOccupied = new boolean[mCountX][mCountY];
        mShortcutsAndWidgets.removeAllViews();
    }

    @Override
    public void removeView(View view) {
        if (view.getParent() == mShortcutsAndWidgets) {
            // Same order as removeViewInLayout: unmark first, then remove.
            markCellsAsUnoccupiedForView(view);
            mShortcutsAndWidgets.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    public void markCellsAsOccupiedForView(View view) {
        markCellsAsOccupiedForView(view, mOccupied);
    }

    public void markCellsAsUnoccupiedForView(View view) {
        markCellsAsUnoccupiedForView(view, mOccupied);
    }

    public void markCellsAsOccupiedForView(View view, boolean[][] occupied) {
        markCells(view, occupied, true);
    }

    public void markCellsAsUnoccupiedForView(View view, boolean[][] occupied) {
        markCells(view, occupied, false);
    }

    private void markCells(View view, boolean[][] occupied, boolean value) {
        if (view == null || view.getParent() != mShortcutsAndWidgets) {
            return;
        }
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Spans past the right or bottom edge are cut at the grid, not marked out of bounds.
        for (int x = lp.cellX; x < lp.cellX + lp.cellHSpan && x < mCountX; x++) {
            for (int y = lp.cellY; y < lp.cellY + lp.cellVSpan && y < mCountY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    /** Finds the first free area of spanX x spanY in reading order; cellXY (may be null) gets its cell. */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Rows go top to bottom and each row left to right; the first fit wins.
        for (int y = 0; y + spanY <= mCountY; y++) {
            for (int x = 0; x + spanX <= mCountX; x++) {
                if (isRegionVacant(x, y, spanX, spanY)) {
                    if (cellXY != null) {
                        cellXY[0] = x;
                        cellXY[1] = y;
                    }
                    return true;
                }
            }
        }
        return false;
    }

    public boolean getVacantCell(int[] vacant, int spanX, int spanY) {
        return findCellForSpan(vacant, spanX, spanY);
    }

    /**
     * The caller keeps the region inside the grid; cells outside it throw.
     */
    public boolean isRegionVacant(int x, int y, int spanX, int spanY) {
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (mOccupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    public ArrayList<View> getAllChildInReadingOrder() {
        ArrayList<View> children = new ArrayList<>();
        for (int i = 0; i < mShortcutsAndWidgets.getChildCount(); i++) {
            children.add(mShortcutsAndWidgets.getChildAt(i));
        }
        Collections.sort(children, (a, b) -> {
            LayoutParams la = (LayoutParams) a.getLayoutParams();
            LayoutParams lb = (LayoutParams) b.getLayoutParams();
            // The key is row * columns + column: with 4 columns, cell (1, 2) is 9.
            return (la.cellY * mCountX + la.cellX) - (lb.cellY * mCountX + lb.cellX);
        });
        return children;
    }

    /**
     * Moves the child to the cell, sliding it there in duration ms after delay ms. permanent also
     * gives the item its new cell; adjustOccupied moves its marks in mOccupied.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, int delay,
            boolean permanent, boolean adjustOccupied) {
        if (child.getParent() != mShortcutsAndWidgets) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            // Unmark while lp still holds the old cell, since the marks are taken from lp.
            markCellsAsUnoccupiedForView(child, mOccupied);
        }
        // The old pixel position is read before lp changes.
        int fromX = lp.cellX * mShortcutsAndWidgets.mCellWidth;
        int fromY = lp.cellY * mShortcutsAndWidgets.mCellHeight;
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (permanent && child.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) child.getTag();
            info.cellX = cellX;
            info.cellY = cellY;
        }
        if (adjustOccupied) {
            markCellsAsOccupiedForView(child, mOccupied);
        }
        // The view is laid out at the new cell but shifted back to the old one, then the shift
        // animates to 0. A move from column 1 to column 3 with 200 px cells starts at -400.
        child.setTranslationX(fromX - cellX * mShortcutsAndWidgets.mCellWidth);
        child.setTranslationY(fromY - cellY * mShortcutsAndWidgets.mCellHeight);
        child.animate().translationX(0f).translationY(0f).setStartDelay(delay).setDuration(duration).start();
        mShortcutsAndWidgets.requestLayout();
        return true;
    }

    /** Icons and folders take one cell; widgets keep their spans, cut to the grid. */
    public void calculateSpans(ItemInfo info) {
        if (info instanceof LauncherAppWidgetInfo || info instanceof PendingAddItemInfo) {
            // Widgets keep their spans but are cut to the grid: a 5-wide widget on 4 columns
            // becomes 4 wide.
            info.spanX = Math.min(info.spanX, mCountX);
            info.spanY = Math.min(info.spanY, mCountY);
        } else {
            info.spanX = 1;
            info.spanY = 1;
        }
    }

    public void enableHardwareLayer(boolean hasLayer) {
        mShortcutsAndWidgets.setLayerType(hasLayer ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    public void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    public void setBackgroundAlpha(float alpha) {
        // An unchanged value causes no redraw.
        if (mBackgroundAlpha != alpha) {
            mBackgroundAlpha = alpha;
            invalidate();
        }
    }

    public float getBackgroundAlpha() {
        return mBackgroundAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBackgroundAlpha > 0f) {
            // An alpha of 1 draws white at 64 of 255.
            mBackgroundPaint.setAlpha((int) (mBackgroundAlpha * 0x40));
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBackgroundPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        // Integer division: a content width of 1078 over 4 columns gives 269 px cells, and the 2
        // px left over stay empty. The counts must not be 0.
        mShortcutsAndWidgets.setCellDimensions(contentWidth / mCountX, contentHeight / mCountY);
        mShortcutsAndWidgets.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mShortcutsAndWidgets.layout(getPaddingLeft(), getPaddingTop(),
                r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /** The place of an item view on the grid, in cells. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;

        public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = cellHSpan;
            this.cellVSpan = cellVSpan;
        }
    }
}
