package com.welrovan.theme.store;

import android.view.View;

/**
 * The sort button opens the sort dialog.
 */
class LiveWallpaperSortClickListener implements View.OnClickListener {
  final LiveWallpaperActivity activity;

  LiveWallpaperSortClickListener(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // The dialog is built by the activity's static helper, on the activity this listener was made
    // with.
    LiveWallpaperActivity.showSortDialog(activity);
  }
}
