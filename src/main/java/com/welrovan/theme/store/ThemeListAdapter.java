/*
 * Fills list rows for ThemeInfo items with a preview picture, the theme name, a new or hot badge
 * and an applied marker. getView picks the picture from a chain of fallbacks: a drawable found by
 * loadPreview, then a local image file, then a remote image loaded through Picasso, then the
 * installed package's icon on a colored background, and last a ThemePreviewDrawable placeholder.
 * loadPreview and loadPreviewFile share previewCache, keyed by package name. iconCache and
 * colorCache keep each package's icon and background color. After release, items is null, so
 * getCount returns 0 and getView can no longer run.
 */
package com.welrovan.theme.store;

import Utils.AppUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.tortadex.preview.ThemePreviewDrawable;
import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ThemeListAdapter extends BaseAdapter {

  /**
   * Drawable names tried in this order in the theme package when no theme_preview1 string resource
   * leads to a drawable.
   */
  public static final String[] previewNames = new String[] { "theme_preview1", "theme_preview",
         "preview", "preview1", "themepreview" };
  /**
   * ARGB colors stored as signed ints, used behind app icons and chosen by row index.
   */
  private final Integer[] bgColors = new Integer[] {-9122305, -1379187, -80821, -1399809};

  private Context context;
  private PackageManager packageManager;
  protected LayoutInflater inflater;
  /**
   * Each value is a one-slot array, so an entry can exist while its bitmap is still null; both
   * loadPreview and loadPreviewFile fill the same slot.
   */
  protected HashMap<String, Bitmap[]> previewCache;
  private HashMap<String, Bitmap> iconCache;
  /**
   * Fixes a package's background color the first time its icon is shown, so it keeps that color
   * when its row position changes.
   */
  public HashMap<String, Integer> colorCache;
  private List<ThemeInfo> items;
  /**
   * Selects the row layout at inflation time and the Picasso priority: false gives theme_list_item
   * and HIGH priority.
   */
  private boolean online = false;

  public ThemeListAdapter(Context context, List<ThemeInfo> items) {
    this.context = context;
    packageManager = context.getPackageManager();
    if (ThemeTabActivity.loadResources) {
      this.context.getResources();
    }
    this.previewCache = new HashMap<>();
    this.iconCache = new HashMap<>();
    this.colorCache = new HashMap<>();
    this.items = items;
    this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  /**
   * Returns the cached preview or finds a drawable id and decodes it within 360x640. Returns null
   * without caching anything when items is null or no package context is available.
   */
  protected Bitmap loadPreview(String packageName) {

    Context packageContext = this.context;

    // If an entry already exists with an empty slot, for instance one made by loadPreviewFile,
    // packageContext stays this adapter's own context, and the lookups below search the app's own
    // resources.
    Bitmap[] bitmaps = previewCache.get(packageName);
    if (bitmaps == null) {
      if (items == null) {
        return null;
      }
      try {
        // CONTEXT_IGNORE_SECURITY lets the app read another installed package's resources; if the
        // package is not installed, the search falls back to the app's own context.
        packageContext =
               this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
      } catch (PackageManager.NameNotFoundException ex) {
        packageContext = this.context;
      }
      if (packageContext == null) {
        return null;
      }
      // The entry is stored before decoding, so a decode that yields null leaves an empty slot and
      // the next call tries again.
      bitmaps = new Bitmap[1];
      previewCache.put(packageName, bitmaps);
    }

    if (bitmaps[0] == null) {
      int id = 0;
      Resources res = packageContext.getResources();

      // Exact package names are checked before suffixes, and the order matters:
      // "com.oro.launcher.o.square" also ends in ".square" but gets theme_preview_android_square
      // because its exact check comes first. These built-in previews are looked up under this
      // app's package name.
      if (packageName.equals("com.oro.launcher.Native")) {
        id = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o")) {
        id =
               res.getIdentifier("theme_preview_android_o", "drawable", this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.round")) {
        id = res.getIdentifier("theme_preview_android_o_round", "drawable",
               this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.teardrop")) {
        id = res.getIdentifier("theme_preview_android_o_teardrop", "drawable",
               this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.square")) {
        id = res.getIdentifier("theme_preview_android_square", "drawable",
               this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.ios")) {
        id = res.getIdentifier("theme_preview_android_ios", "drawable",
               this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.s8")) {
        id = res.getIdentifier("theme_preview_android_s8", "drawable",
                this.context.getPackageName());
      } else if (packageName.equals("com.oro.launcher.o.s8_no_unity")) {
        id = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable",
                this.context.getPackageName());
      } else if (packageName.equals("native")) {
        id = res.getIdentifier("theme_preview_native", "drawable",
               this.context.getPackageName());
      } else if (packageName.endsWith(".androidL")) {
        id = res.getIdentifier("theme_preview_android_n", "drawable",
               this.context.getPackageName());
      } else if (packageName.endsWith(".androidO")) {
        id = res.getIdentifier("theme_preview_up", "drawable",
               this.context.getPackageName());
      } else if (packageName.endsWith(".androidP")) {
         id = res.getIdentifier("theme_preview_p", "drawable",
                 this.context.getPackageName());
      } else if (packageName.endsWith(".androidO_native")) {
        id = res.getIdentifier("theme_preview_circle", "drawable",
                this.context.getPackageName());
      } else if (packageName.endsWith(".androidO_round")) {
        id = res.getIdentifier("theme_preview_up_round_icon", "drawable",
                this.context.getPackageName());
      } else if (packageName.endsWith(".teardrop")) {
        id = res.getIdentifier("theme_preview_teardrop", "drawable",
                this.context.getPackageName());
      } else if (packageName.endsWith(".square")) {
        id = res.getIdentifier("theme_preview_square", "drawable",
                this.context.getPackageName());
      } else if (packageName.endsWith(".colortheme")) {
        id = res.getIdentifier("theme_preview_color", "drawable",
                this.context.getPackageName());
      } else if (packageName.endsWith(".s8")) {
        id = res.getIdentifier("theme_preview_s8", "drawable",
               this.context.getPackageName());
      } else if (packageName.endsWith(".unity")) {
        id = res.getIdentifier("theme_preview_s8_unity", "drawable",
               this.context.getPackageName());
      } else if (packageName.endsWith(".ios")) {
        id = res.getIdentifier("theme_preview_ios", "drawable",
               this.context.getPackageName());
      } else {
        // Look up the preview drawable inside the theme package itself
        int stringId = res.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
        // A theme can name its preview through a string resource; a value of "shot_a" leads to the
        // drawable shot_a. getIdentifier returns 0 when nothing matches.
        if (stringId > 0) {
          String themePreviewName = res.getString(stringId);
          id = res.getIdentifier(themePreviewName, "drawable", packageContext.getPackageName());
        } else {
          id = 0;
        }
        // Falls back to the fixed names in order; if none exists, id ends at 0.
        if (id == 0) {
          for (String previewName : previewNames) {
            id = res.getIdentifier(previewName, "drawable",
                   packageContext.getPackageName());
            if (id > 0) {
              break;
            }
          }
        }
      }

      // Decodes at a reduced sample size for 360x640 bounds, the same bounds loadPreviewFile uses.
      bitmaps[0] = AppUtils.decodeSampledResource(res, id, 360, 640);
    }
    return bitmaps[0];
  }

  @Override
  public int getCount() {
    // Returns 0 after release, because release sets items to null.
    if (items != null) {
      return items.size();
    }
    return 0;
  }

  @Override
  public Object getItem(int index) {
    return items.get(index);
  }

  @Override
  public long getItemId(int index) {
    // The id is the row position, so ids are not stable when the list changes.
    return index;
  }

  @Override
  public View getView(final int index, View itemView, ViewGroup arg2) {
    // A recycled row keeps the layout it was inflated with; a change to online affects only newly
    // inflated rows.
    if (itemView == null) {
      if (online) {
        itemView = inflater.inflate(R.layout.theme_list_themeonline_item, arg2, false);
      } else {
        itemView = inflater.inflate(R.layout.theme_list_item, arg2, false);
      }
    }

    final ThemeInfo item = items.get(index);
    final TextView textView = itemView.findViewById(R.id.theme_name);
    final ImageView imageView = itemView.findViewById(R.id.image_view);
    ImageView applyIcon = itemView.findViewById(R.id.apply_icon);

    try {
      // Fallback order for the picture: resource preview, local file, remote URL, app icon,
      // placeholder.
      final Bitmap bitmap = loadPreview(item.packageName);

      // Cancels any pending Picasso load on this recycled ImageView, so an earlier row's download
      // cannot overwrite this row's picture.
      ProgressImageLoader.getPicasso(this.context).cancelRequest(imageView);
      if (bitmap != null) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
      } else {
        // The local file is used only when it exists and the item does not ask to skip it.
        if (FileUtils.fileExists(item.imgFilePath) && !item.ignoreLocalPreview) {
          setPreviewImage(imageView, item,  index);
        } else {
          if (item.imgUrl != null) {
            // The placeholder shows until the download finishes; online lists load at LOW
            // priority.
            ProgressImageLoader.getPicasso(this.context).load(item.imgUrl).placeholder(
                    new ThemePreviewDrawable(this.context)).priority(online
                               ? Picasso.Priority.LOW : Picasso.Priority.HIGH
                   ).into(imageView, null);
          } else {
              Bitmap iconBitmap = iconCache.get(item.packageName);
              // The package manager is queried only when no icon is cached for this package.
              if (iconBitmap == null & packageManager != null) {
                try {
                  ApplicationInfo appInfo = packageManager.getPackageInfo(item.packageName, 0).applicationInfo;
                  if (appInfo != null) {
                    Drawable drawable = appInfo.loadIcon(packageManager);
                    if (drawable != null) {
                      // On API 26 and later, adaptive icons give their foreground layer. Any
                      // drawable that is not a BitmapDrawable throws at the cast, the empty catch
                      // swallows it, iconBitmap stays null, and the placeholder is shown.
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                             drawable instanceof AdaptiveIconDrawable) {
                        drawable = ((AdaptiveIconDrawable) drawable).getForeground();
                      }
                      iconBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }
                  }
                } catch (Exception ex) {
                }
              }
              if (iconBitmap != null) {
                Integer color = colorCache.get(item.packageName);
                if (color == null) {
                  // Example: row index 4 gives 4 % 3 = 1, so the color is -1379187, which is then
                  // kept for that package.
                  color = bgColors[index % 3];
                  colorCache.put(item.packageName, color);
                }
                // The background is replaced and then recolored through GradientDrawable.setColor,
                // so rect_color_bg must inflate to a GradientDrawable or the cast throws into the
                // catch below.
                imageView.setBackgroundDrawable(this.context.getResources().getDrawable(
                         R.drawable.rect_color_bg));
                ((GradientDrawable) imageView.getBackground()).setColor(color);
                imageView.setImageBitmap(iconBitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                iconCache.put(item.packageName, iconBitmap);
              } else {
                imageView.setImageDrawable(new ThemePreviewDrawable(this.context));
              }
          }
        }
      }
    } catch (java.lang.OutOfMemoryError error) {
      // On running out of memory, asks for a garbage collection and shows the placeholder, so one
      // large image does not break the whole row.
      System.gc();
      imageView.setImageDrawable(new ThemePreviewDrawable(this.context));
    } catch (Exception e) {
      imageView.setImageDrawable(new ThemePreviewDrawable(this.context));
    }

    textView.setText(item.name);

    // A badge value of 1 shows the new icon, 2 shows the hot icon, and any other value hides both.
    int badge = item.newHotType;

    View newIcon = itemView.findViewById(R.id.new_icon);
    View hotIcon = itemView.findViewById(R.id.hot_icon);
    if (badge == 1) {
      newIcon.setVisibility(View.VISIBLE);
      hotIcon.setVisibility(View.GONE);
    } else {
      newIcon.setVisibility(View.GONE);
      if (badge == 2) {
        hotIcon.setVisibility(View.VISIBLE);
      } else {
        hotIcon.setVisibility(View.GONE);
      }
    }
    // The tag holds the package name, so code that has the row view can tell which theme it shows.
    itemView.setTag(item.packageName);
    if (item.isApply) {
      applyIcon.setVisibility(View.VISIBLE);
      applyIcon.setImageResource(R.drawable.theme_apply_icon);
    } else {
      applyIcon.setVisibility(View.GONE);
    }
    return itemView;
  }

  /**
   * If the file cannot be decoded, shows the placeholder and deletes the file, so later rows skip
   * the local-file step and go on to the URL or icon.
   */
  private void setPreviewImage(ImageView imageView, ThemeInfo item, int index) {
    try {
      final Bitmap bitmap = loadPreviewFile(index, item.imgFilePath);
      if (bitmap == null) {
        imageView.setImageDrawable(new ThemePreviewDrawable(this.context));
        FileUtils.deleteFile(item.imgFilePath);
      } else {
        imageView.setImageDrawable(new BitmapDrawable(bitmap));
      }
    } catch (java.lang.OutOfMemoryError error) {
      System.gc();
      imageView.setImageDrawable(new ThemePreviewDrawable(this.context));
    }
  }

  /**
   * Uses the row index only to find the package key; the decoded file lands in the shared
   * previewCache slot, so later calls to loadPreview return it directly.
   */
  private Bitmap loadPreviewFile(int index, String previewPath) {
    ThemeInfo item = items.get(index);

    Bitmap[] bitmaps = previewCache.get(item.packageName);
    if (bitmaps == null) {
      bitmaps = new Bitmap[1];
      previewCache.put(item.packageName, bitmaps);
    }

    if (bitmaps[0] == null) {
      // A file that fails to decode is deleted here as well, so the next fileExists check is
      // false.
      bitmaps[0] = AppUtils.decodeSampledFile(previewPath, 360, 640);
      if (bitmaps[0] == null) {
        try {
          File file = new File(previewPath);
          file.delete();
        } catch (Exception ex) {
        }
      }
    }
    return bitmaps[0];
  }

  /**
   * Releases each item before clearing the list; the caches are not cleared. After this call,
   * getItem and getView throw on the null list.
   */
  public void release() {
    this.context = null;
    this.inflater = null;
    for (ThemeInfo item : items) {
      item.release();
    }
    this.items.clear();
    this.items = null;
  }

}
