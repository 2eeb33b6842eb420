/*
 * Fills a wallpaper grid, showing each thumbnail from an in-memory cache keyed by wallpaperUri,
 * else from the local thumbnail file, else from the remote URI through Picasso, with a placeholder
 * as the last resort. loadImage shares that cache and fills it from decoded files. Tapping a cell
 * may first show a rate dialog through the application object. Otherwise it logs two events and
 * opens WallpaperSetActivity for a result, passing the wallpaper and its prime flag.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public class WallpaperLatestAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    private LruCache<String, Bitmap> bitmapCache;
    private Context context;
    private List<ThemeWallpaper> items;
    private int columnCount;
    private int itemWidth;

    public WallpaperLatestAdapter(Context context, List<ThemeWallpaper> items) {
        this.context = context;
        // LruCache without a sizeOf override counts entries, so it holds at most 12 bitmaps.
        bitmapCache = new LruCache<>(12);
        this.items = items;
        columnCount = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
        // Example: a 1080-pixel screen and 3 columns give (1080 - 6) / 3 = 358 pixels, with
        // integer division dropping any remainder.
        itemWidth = (ScreenConfig.screenWidth - (2 * 3)) / columnCount;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {

            v = inflater.inflate(R.layout.wallpaper_latest_view_item,
                    parent, false);
        }
        final ThemeWallpaper wallpaper = items.get(position);
        ImageView wallpaperPreviewIv = (ImageView) v.findViewById(R.id.wallpaperitem);

        try {
            // Cancels a pending Picasso load on this recycled ImageView so it cannot replace the
            // image chosen below.
            ProgressImageLoader.getPicasso(context).cancelRequest(wallpaperPreviewIv);
            Bitmap bitmap = null;
            // Wallpapers without a URI never enter the cache, so their thumbnails are decoded
            // again on each bind.
            if (wallpaper.wallpaperUri != null) {
                bitmap = bitmapCache.get(wallpaper.wallpaperUri);
            }
            if (bitmap == null) {
                boolean b = false;
                try {
                    // loadImage runs only when the thumbnail file exists. Any exception it throws
                    // leaves b false, so the code falls through to the remote load.
                    if (ImageFileUtils.fileExists(wallpaper.thumbPath)) {
                        b = loadImage(wallpaperPreviewIv, wallpaper, position);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == false) {
                    if (!TextUtils.isEmpty(wallpaper.wallpaperUri)) {
                        RequestCreator creator = ProgressImageLoader.getPicasso(context).load(wallpaper.wallpaperUri);
                        creator.placeholder(new ThemePreviewDrawable(wallpaperPreviewIv));
                        creator.into(wallpaperPreviewIv, null);
                    } else {
                        wallpaperPreviewIv.setBackgroundDrawable(new ThemePreviewDrawable(wallpaperPreviewIv));
                    }
                }
            } else {
                wallpaperPreviewIv.setImageBitmap(bitmap);
            }

        } catch (OutOfMemoryError e) {
            System.gc();
            wallpaperPreviewIv.setBackgroundDrawable(new ThemePreviewDrawable(wallpaperPreviewIv));
        } catch (Exception e) {
            wallpaperPreviewIv.setBackgroundDrawable(new ThemePreviewDrawable(wallpaperPreviewIv));
        }


        v.setTag(wallpaper);
        View primeIcon = v.findViewById(R.id.prime_icon);
        if (primeIcon != null) {
            primeIcon.setVisibility(wallpaper.isPrime ? View.VISIBLE : View.INVISIBLE);
        }
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context applicationContext = context.getApplicationContext();
                // The dialog check applies only when the application object implements
                // RateAdHelper and the context is an Activity; a true return ends the click here.
                if (applicationContext instanceof RateAdHelper && context instanceof Activity) {
                    if (((RateAdHelper) applicationContext).showPrimeRateDialog((Activity) context)) {
                        return;
                    }
                }

                app.util.AppUtils.logEvent(context, "theme_wallpaper_click_detail");
                app.util.AppUtils.logEvent(context, "theme_store_click_wallpaper_item");
                // The result comes back to the hosting Activity with request code 1.
                Intent intent = new Intent(context, WallpaperSetActivity.class);
                intent.putExtra("wallpaper_data", wallpaper);
                intent.putExtra("isPrimeWallpaper", wallpaper.isPrime);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });

        return v;
    }

    // Shows the cached or locally stored bitmap; a file that can't be decoded is deleted
    private boolean loadImage(final ImageView wallpaperPreviewIv, final ThemeWallpaper wallpaper, int position) {
        try {
            String url = wallpaper.thumbPath;
            Bitmap bitmap = null;
            if (items.get(position).wallpaperUri != null) {
                bitmap = bitmapCache.get(items.get(position).wallpaperUri);
            }

            if (bitmap == null) {
                // Decodes the file at full size, with no sampling, so large thumbnails cost more
                // memory than the cell needs.
                bitmap = BitmapFactory.decodeFile(url);
                if (bitmap == null) {
                    // Deleting an undecodable file makes fileExists fail next time, so later binds
                    // go straight to the remote URI.
                    try {
                        new File(url).delete();
                    } catch (Exception e) {

                    }
                } else {
                    if (items.get(position).wallpaperUri != null) {
                        bitmapCache.put(items.get(position).wallpaperUri, bitmap);
                    }

                }
            }

            if (bitmap != null) {
                wallpaperPreviewIv.setImageBitmap(bitmap);
                return true;
            } else {
                wallpaperPreviewIv.setImageDrawable(new ThemePreviewDrawable(wallpaperPreviewIv));
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            wallpaperPreviewIv.setImageDrawable(new ThemePreviewDrawable(wallpaperPreviewIv));
        }
        // False covers both a failed decode and running out of memory; getView then tries the
        // remote URI.
        return false;
    }

}
