/*
 * Holds five views of a sidebar suggestions section: a header LinearLayout with its text and an
 * AppCompatImageView, a second LinearLayout, and a RecyclerView list. A subclass supplies them
 * once through the constructor, and final fields keep them fixed, so callers can set up the list
 * and header without lookups.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SidebarSuggestionsThemeWallpaperBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout expandableLayout;

    @NonNull
    public final AppCompatTextView headerText;

    @NonNull
    public final LinearLayout headerWidgetLayout;

    @NonNull
    public final AppCompatImageView moreIcon;

    @NonNull
    public final RecyclerView sidebarSuggestList;

    protected SidebarSuggestionsThemeWallpaperBinding(Object obj, View view, int i, LinearLayout expandableLayout, AppCompatTextView headerText, LinearLayout headerWidgetLayout, AppCompatImageView moreIcon, RecyclerView sidebarSuggestList) {
        super(obj, view, i);
        this.expandableLayout = expandableLayout;
        this.headerText = headerText;
        this.headerWidgetLayout = headerWidgetLayout;
        this.moreIcon = moreIcon;
        this.sidebarSuggestList = sidebarSuggestList;
    }
}
