/*
 * Handles a long press on a wallpaper entry. In mode 0 it asks for confirmation, deletes the
 * wallpaper's .jpg, .png and .jpeg files and its cached .png, then rereads the wallpaper paths,
 * rebuilds the view's items and refreshes the adapter. It returns true in every mode, so the long
 * press is always consumed.
 */
package com.welrovan.theme.store;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welrovan.theme.store.util.ImageFileUtils;
import com.model.x.launcher.R;

class WallpaperLongClickListener implements View.OnLongClickListener {

  final MineWallpaperView.WallpaperAdapter owner;
  final int mode;
  final int position;

  WallpaperLongClickListener(MineWallpaperView.WallpaperAdapter owner, int mode, int position) {
    this.owner = owner;
    this.mode = mode;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    if (mode == 0) {
      // Adapter positions run two ahead of items, so position 2 maps to items[0]. The entry must
      // be a WallpaperItem2, or the cast throws.
      final MineWallpaperView.WallpaperItem2 item =
              (MineWallpaperView.WallpaperItem2) owner.wallpaperView.items.get(position - 2);
      new AlertDialog.Builder(
              owner.wallpaperView.activity, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
              .setMessage(R.string.theme_lib_message_delete_wallpaper)
              .setPositiveButton(
                      R.string.theme_lib_delete,
                      (dialog, which) -> {
                        String wallpaperName = item.title;
                        ImageFileUtils.deleteFile(wallpaperName + ".jpg");
                        ImageFileUtils.deleteFile(wallpaperName + ".png");
                        ImageFileUtils.deleteFile(wallpaperName + ".jpeg");
                        ImageFileUtils.deleteCacheFile(wallpaperName + ".png");
                        // Paths must be reread before the items are rebuilt from them, and both
                        // must happen before notifyDataSetChanged so the grid drops the deleted
                        // entry.
                        owner.wallpaperView.wallpaperPaths = ImageFileUtils.getWallpaperPaths();
                        owner.wallpaperView.items = owner.wallpaperView.buildItems(owner.wallpaperView.wallpaperPaths);
                        owner.wallpaperView.adapter.notifyDataSetChanged();
                      })
              .setNegativeButton(R.string.theme_lib_cancel, null)
              .show();
    }
    return true;
  }
}
