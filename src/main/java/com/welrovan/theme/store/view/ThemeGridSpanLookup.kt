/*
 * Gives the trailing "more" position both grid columns and every theme cell one column.
 */
package com.welrovan.theme.store.view

import androidx.recyclerview.widget.GridLayoutManager

class ThemeGridSpanLookup(private val feedView: ThemeFeedView) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (position == feedView.themeList.size) 2 else 1
    }
}
