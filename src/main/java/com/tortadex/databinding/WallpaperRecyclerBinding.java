/*
 * Abstract data binding for a layout that exposes one WallpaperRecyclerView; the constructor
 * passes the component, root view and observable-field count to ViewDataBinding and keeps the
 * view.
 */
package com.tortadex.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.tortadex.wallpaper.WallpaperRecyclerView;

public abstract class WallpaperRecyclerBinding extends ViewDataBinding {
  public final WallpaperRecyclerView recyclerView;

  protected WallpaperRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WallpaperRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }
}
