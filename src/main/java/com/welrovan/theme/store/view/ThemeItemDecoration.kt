/*
 * Spaces the two-column theme grid. Outer edges get itemPadding, inner edges and row gaps get half
 * of it, the first row gets no top gap, and the footer gets no offset.
 */
package com.welrovan.theme.store.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ThemeItemDecoration(private val feedView: ThemeFeedView) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition != feedView.themeList.size) { // 非更多View
            val margin = feedView.itemPadding / 2
            // Even positions are the left column because each theme cell spans one column.
            // Example: with itemPadding 16, position 0 gets (16, 0, 8, 8) and position 3 gets (8,
            // 8, 16, 8).
            if (adapterPosition % 2 == 0) {
                val top = if (adapterPosition < feedView.columnCount) 0 else margin
                outRect.set(feedView.itemPadding, top, margin, margin)
            } else {
                val top = if (adapterPosition < feedView.columnCount) 0 else margin
                outRect.set(margin, top, feedView.itemPadding, margin)
            }
        }
    }
}
