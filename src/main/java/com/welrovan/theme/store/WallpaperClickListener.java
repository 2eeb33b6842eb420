/*
 * Handles taps on wallpaper grid cells by type. Type 1 opens image picking and type 2 starts
 * setting a wallpaper. Any other type opens WallpaperSetActivity, but only for an item whose type
 * is normal, with request code 1.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class WallpaperClickListener implements View.OnClickListener {

    final MineWallpaperView.WallpaperAdapter owner;
    final int type;
    final int position;

    WallpaperClickListener(MineWallpaperView.WallpaperAdapter owner, int type, int position) {
        this.owner = owner;
        this.type = type;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            MineWallpaperView.pickImages(owner.wallpaperView);
        } else if (type == 2) {
            MineWallpaperView.launchSetWallpaper(owner.wallpaperView);
        } else {
            // Positions are offset by two from items, so position 2 reads index 0.
            MineWallpaperView.WallpaperItem2 item = (MineWallpaperView.WallpaperItem2) owner.wallpaperView.items.get(position - 2);
            if (item.type.equals("normal")) {
                Intent intent = new Intent(owner.wallpaperView.getContext(), WallpaperSetActivity.class);
                // Turns a thumbnail path such as /w/thumb/a.png into /w/a.jpg; replace swaps every
                // match, not only the first.
                String path = item.path.replace("thumb/", "").replace(".png", ".jpg");
                intent.setData(Uri.fromFile(new File(path)));
                owner.wallpaperView.activity.startActivityForResult(intent, 1);
            }
        }
    }
}
