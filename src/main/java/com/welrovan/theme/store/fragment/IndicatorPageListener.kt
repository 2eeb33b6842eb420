/*
 * Page-change callback that keeps the indicator dots in step with the pager: of the first
 * pageCountRef.element children of the fragment's indicator, only the one whose index equals the
 * selected position is marked selected, and a count of zero or less changes nothing.
 */
package com.welrovan.theme.store.fragment

import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import kotlin.jvm.internal.Ref

class IndicatorPageListener(val pageCountRef: Ref.IntRef, val fragment: ThemePreviewConfigFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        if (pageCountRef.element > 0) {
            for (i in 0 until pageCountRef.element) {
                (fragment.binding.indicator.getChildAt(i) as ImageView).isSelected = i == position
            }
        }
    }
}
