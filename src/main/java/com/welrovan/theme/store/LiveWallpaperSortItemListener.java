/*
 * Applies the sort picked in the chooser. The row position indexes the same types array the
 * adapter was built from. The choice is saved, the activity's wallpaper list is re-sorted by it,
 * and the dialog closes.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

class LiveWallpaperSortItemListener implements AdapterView.OnItemClickListener {
  final int[] types;
  final AlertDialog dialog;
  final LiveWallpaperActivity activity;

  LiveWallpaperSortItemListener(LiveWallpaperActivity activity, int[] types, AlertDialog dlg) {
    this.activity = activity;
    this.types = types;
    dialog = dlg;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    int selectedSort = types[position];
    LiveWallpaperActivity.saveSortOrder(activity, selectedSort);
    LiveWallpaperActivity.sortWallpapers(activity, activity.wallpaperItems, selectedSort);
    dialog.dismiss();
  }
}
