/*
 * Raw Comparator that orders wallpaper items by sort key. For keys 5 and 3, comparing the 5 item
 * with the 3 item returns -1, so the 5 item comes first, and equal keys give 0. Arguments that are
 * not WallpaperItem instances throw ClassCastException.
 */
package com.welrovan.theme.store;

import com.tortadex.wallpaper.WallpaperItem;

import java.util.Comparator;

class WallpaperItemComparator implements Comparator {
  final LiveWallpaperActivity activity;

  WallpaperItemComparator(LiveWallpaperActivity activity) {
    this.activity = activity;
  }

  @Override
  public int compare(Object left, Object right) {
    WallpaperItem itemLeft = (WallpaperItem) left;
    WallpaperItem itemRight = (WallpaperItem) right;
    // descending order
    if (itemLeft.getSortKey() > itemRight.getSortKey()) {
      return -1;
    }
    if (itemLeft.getSortKey() < itemRight.getSortKey()) {
      return 1;
    }
    return 0;
  }
}
