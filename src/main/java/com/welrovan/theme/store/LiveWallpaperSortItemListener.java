package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.j_2;

/**
 * position indexes types, so the order of types must match the order the sort adapter shows.
 */
class LiveWallpaperSortItemListener implements AdapterView.OnItemClickListener {
  final int[] types;
  final j_2 dialog;
  final LiveWallpaperActivity activity;

  LiveWallpaperSortItemListener(LiveWallpaperActivity activity, int[] types, j_2 dlg) {
    this.activity = activity;
    this.types = types;
    dialog = dlg;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int selectedSort = types[position];
    // The chosen sort type is stored before the list is re-sorted with it.
    LiveWallpaperActivity.setSortType(activity, selectedSort);
    LiveWallpaperActivity.sortWallpapers(activity, activity.wallpaperItems, selectedSort);
    dialog.dismiss();
  }
}
