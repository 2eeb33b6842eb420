/*
 * Draws a circular progress ring by installing a CircularProgressDrawable styled from
 * ThemeCircleProgressBar attributes, with colors and stroke width falling back to theme resources.
 * The constructor attaches the ring as either the indeterminate or the determinate drawable, then
 * applies colors and stroke. A TextView passed to setLabel mirrors each progress value as a
 * percentage, and its parent is hidden once progress reaches max.
 */
package com.welrovan.theme.store.progress

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.welrovan.theme.R.styleable
import com.model.x.launcher.R

/**
 * 圆环的进度条
 */
class CircleProgressBar : ProgressBar {
    private var primaryColor = 0
    private var primaryDarkColor = 0
    private var strokeWidth = 0f
    private var maxProgress = 0
    private var label: TextView? = null

    private val circleDrawable: ProgressStyle

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val ta = context.obtainStyledAttributes(attrs, styleable.ThemeCircleProgressBar, defStyleAttr, 0)

        ta.getInteger(0, 0)
        val res = context.resources

        // Index 2 holds the background color. The default comes from theme_color_primary, using
        // the theme-aware getColor overload on API 23 and later.
        primaryColor = ta.getColor(
            2, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) res.getColor(
                R.color.theme_color_primary,
                null
            )
            else res.getColor(R.color.theme_color_primary)
        )
        primaryDarkColor = ta.getColor(
            1, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) res.getColor(
                R.color.theme_color_primary_dark,
                null
            )
            else res.getColor(R.color.theme_color_primary_dark)
        )
        strokeWidth =
            ta.getDimension(5, context.resources.getDimension(R.dimen.ts_color_circle_loading_strokewidth))
        // Index 0 gives the max used in determinate mode, or 100 when the attribute is absent.
        maxProgress = ta.getInt(0, 100)
        circleDrawable = CircularProgressDrawable(context, isIndeterminate)
        // isIndeterminate has already been read from the attributes by the ProgressBar
        // constructor, so it decides which drawable slot gets the ring. Only the determinate path
        // sets max and resets progress to 0.
        if (isIndeterminate) {
            setIndeterminateDrawable(circleDrawable as Drawable)
        } else {
            progressDrawable = circleDrawable as Drawable
            max = maxProgress
            progress = 0
        }

        circleDrawable.setBackgroundColor(primaryColor)
        circleDrawable.setArcColor(primaryDarkColor)
        circleDrawable.setStrokeWidth(strokeWidth)
        ta.recycle()
    }

    fun setLabel(label: TextView?) {
        this.label = label
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        label?.text = "$progress%"
        // Hides the label's parent rather than the label itself, and only when progress equals max
        // exactly, e.g. 100 of 100. With no label set, nothing is hidden.
        if (progress == max) {
            (label?.parent as? View)?.visibility = GONE
        }
    }
}
