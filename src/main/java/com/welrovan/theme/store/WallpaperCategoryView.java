package com.welrovan.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.model.x.launcher.R;
import com.welrovan.theme.databinding.RecyclerBaseBinding;

/**
 * The "Categories" page of the wallpaper tab: the grid of the fixed wallpaper categories. A
 * category opens WallpaperEachCategoryActivity.
 */
public class WallpaperCategoryView extends TabView {
    private final RecyclerBaseBinding binding;

    public WallpaperCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view; the binding holds its recycler view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.wallpaper_category_view, this, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The adapter supplies its own layout manager and decoration, so the grid's spans and
        // spacing are set in one place.
        WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(getContext());
        binding.recyclerView.setLayoutManager(adapter.getLayoutManager());
        binding.recyclerView.addItemDecoration(adapter.getItemDecoration());
        binding.recyclerView.setAdapter(adapter);
    }
}
