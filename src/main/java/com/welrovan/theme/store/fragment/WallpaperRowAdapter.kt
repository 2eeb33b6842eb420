/*
 * Outer adapter that splits the fragment's shapeBeans into pages. Each page is an inflated
 * RecyclerView with a vertical grid of fragment.columnCount columns, backed by a new
 * IconShapeAdapter that is given that page's index.
 */
package com.welrovan.theme.store.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.model.x.launcher.R

class WallpaperRowAdapter(val fragment: ThemePreviewConfigFragment) : RecyclerView.Adapter<ThemePreviewConfigFragment.RecyclerHolder>() {

    override fun onBindViewHolder(holder: ThemePreviewConfigFragment.RecyclerHolder, position: Int) {
        // A new inner adapter and layout manager are built on every bind, so nothing carries over
        // from the page the holder showed before.
        val shapeAdapter = fragment.IconShapeAdapter()
        shapeAdapter.pageIndex = position
        holder.view.adapter = shapeAdapter
        holder.view.layoutManager = GridLayoutManager(fragment.activity, fragment.columnCount, GridLayoutManager.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemePreviewConfigFragment.RecyclerHolder {
        val recyclerView = LayoutInflater.from(fragment.activity).inflate(R.layout.simple_recycleview, parent, false) as RecyclerView
        val holder = ThemePreviewConfigFragment.RecyclerHolder(recyclerView)
        return holder
    }

    override fun getItemCount(): Int {
        // Ceiling division by the items per page (spanCount × columnCount): with 10 beans and 2 ×
        // 4 = 8 per page, 10 / 8 = 1 plus 1 for the remainder of 2 gives 2 pages; zero beans give
        // 0.
        return fragment.shapeBeans.size / (fragment.spanCount * fragment.columnCount) + if (fragment.shapeBeans.size % (fragment.spanCount * fragment.columnCount) > 0) 1 else 0
    }
}
