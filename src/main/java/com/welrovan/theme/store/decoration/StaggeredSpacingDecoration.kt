/*
 * Sets item insets for a staggered grid: the span-0 column gets 24dp on its left and 2.5dp on its
 * right, any other span gets the mirror of that, so two columns sit 5dp apart, and the bottom
 * inset is 5dp, or 55dp for the last two adapter positions.
 */
package com.welrovan.theme.store.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.welrovan.theme.store.util.BitmapUtils

class StaggeredSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The cast throws if the view was not laid out by a StaggeredGridLayoutManager.
        val manager = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Wider margin on the outer edge of each of the two columns
        if (manager.spanIndex == 0) {
            outRect.left = BitmapUtils.dpToPx(view.context, 24f)
            outRect.right = BitmapUtils.dpToPx(view.context, 2.5f)
        } else {
            outRect.left = BitmapUtils.dpToPx(view.context, 2.5f)
            outRect.right = BitmapUtils.dpToPx(view.context, 24f)
        }
        // Extra bottom space for the last two items
        val adapter = parent.adapter
        val position = parent.getChildAdapterPosition(view)
        // With 10 items the threshold is 8, so positions 8 and 9 get 55dp and the rest 5dp; with
        // no adapter every item gets 5dp.
        outRect.bottom = if (adapter != null && position >= adapter.itemCount - 2
        ) BitmapUtils.dpToPx(view.context, 55f) else BitmapUtils.dpToPx(view.context, 5f)
    }
}
