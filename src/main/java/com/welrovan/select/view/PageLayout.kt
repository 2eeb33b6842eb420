/*
 * Places children on a grid of equal cells, each child picking its cell through the column and row
 * in PageLayout.LayoutParams. setGridSize stores the grid and requests layout. onMeasure then
 * computes each child's cell position and size with computePosition and measures the child
 * exactly. onLayout reads those stored x and y values, so it relies on a measure pass having run
 * first, and shifts the grid to centre it horizontally.
 */
package com.welrovan.select.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class PageLayout : ViewGroup {

    private var columns: Int = 0
    private var rows: Int = 0
    private var cellWidth: Int = 200
    private var cellHeight: Int = 250

    constructor(context: Context) : super(context)

    /**
     * Columns and rows are taken as given, but a cell size of zero or less keeps the previous
     * value, which starts at 200 by 250.
     */
    fun setGridSize(columns: Int, rows: Int, cellWidth: Int, cellHeight: Int) {
        this.columns = columns
        this.rows = rows
        if (cellWidth > 0) {
            this.cellWidth = cellWidth
        }
        if (cellHeight > 0) {
            this.cellHeight = cellHeight
        }
        requestLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)


    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val leftPadding = paddingLeft + paddingRight

        // The per-gap term is multiplied by 0, so cells sit edge to edge.
        val leftPadding2 = leftPadding + (columns - 1) * 0

        // Example: width 1000, four cells of 200 and padding 10+10 give hSpace (1000-820)/2 = 90;
        // x already includes the left padding, so the grid spans 100 to 900.
        val hSpace = ((measuredWidth - (cellWidth * columns + leftPadding2) + 0) / 2)
        val vSpace = (0) / 2
        val count = childCount
        var i = 0
        while (i < count) {
            val child = getChildAt(i)
            if (child.visibility != View.GONE) {
                val lp = child.layoutParams as LayoutParams

                val childLeft = hSpace + lp.x
                val childTop = vSpace + lp.y

                child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height)
            }
            i++
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)

        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw RuntimeException("" + "SimpleCellLayout cannot have UNSPECIFIED dimensions")
        }

        val leftPadding = paddingLeft
        val rightPadding = paddingRight
        val topPadding = paddingTop
        val bottomPadding = paddingBottom

        val widthPadding = leftPadding + rightPadding
        val heightPadding = topPadding + bottomPadding

        var width = widthSpecSize
        var height = heightSpecSize

        // Only the width mode is checked. Under AT_MOST both sizes come from the grid: four
        // columns by three rows of 200x250 with 20 padding each way give 820 by 770. In any other
        // mode the spec sizes are used.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = widthPadding + cellWidth * columns + (columns - 1) * 0
            height = heightPadding + cellHeight * rows + (rows - 1) * 0
        }

        val count = childCount

        // Gone children are measured and positioned too, though onLayout skips them.
        for (i in 0 until count) {
            val child = getChildAt(i)

            // Every child must carry PageLayout.LayoutParams, or this cast throws.
            val lp = child.layoutParams as LayoutParams

            lp.computePosition(cellWidth, cellHeight, 0, 0, leftPadding, topPadding)

            val childWidthSpec = MeasureSpec.makeMeasureSpec(
                lp.width,
                MeasureSpec.EXACTLY
            )
            val childHeightSpec = MeasureSpec.makeMeasureSpec(
                lp.height,
                MeasureSpec.EXACTLY
            )

            child.measure(childWidthSpec, childHeightSpec)
        }

        setMeasuredDimension(width, height)
    }

    class LayoutParams : MarginLayoutParams {

        private var column: Int = 0
        private var row: Int = 0

        var x: Int = 0
            private set
        var y: Int = 0
            private set

        constructor() : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        constructor(column: Int, row: Int) : super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
            this.column = column
            this.row = row
        }

        /**
         * Column and row stay 0 here, so children built this way all land in the first cell.
         */
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        fun computePosition(
            cellWidth: Int, cellHeight: Int, hSpace: Int, vSpace: Int,
            widthPadding: Int, heightPadding: Int
        ) {
            val column = this.column
            val row = this.row

            // The MATCH_PARENT sizes set by the constructors are replaced here by the cell size
            // less margins: 200 minus margins of 8 and 8 gives 184.
            this.width = cellWidth - this.leftMargin - this.rightMargin

            this.height = cellHeight - this.topMargin - this.bottomMargin

            // Example: padding 10, cellWidth 200, column 2 and leftMargin 8 give x = 10 + 400 + 8
            // = 418.
            x = widthPadding + (cellWidth + hSpace) * column + this.leftMargin
            y = heightPadding + (cellHeight + vSpace) * row + this.topMargin
        }

        override fun toString(): String {
            return StringBuilder().append('(').append(this.column).append(", ").append(this.row).append(')').toString()
        }
    }
}
