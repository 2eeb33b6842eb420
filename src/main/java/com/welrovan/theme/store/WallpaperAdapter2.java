/*
 * Grid adapter for wallpaper thumbnails. getView fills each cell from a bitmap cache keyed by
 * wallpaper URI, else from a thumbnail file on disk, else from a background WallpaperLoadTask that
 * loads by URI. A running task sits in the ImageView's tag so a recycled cell can cancel it, while
 * the row view's tag holds its ThemeWallpaper. After release, getCount reports 0.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.model.x.launcher.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class WallpaperAdapter2 extends BaseAdapter {
	private int columnCount;
	private int itemWidth;
	private int itemHeight;
	private Context context;
	private List<ThemeWallpaper> items;
	/**
	 * Bitmaps keyed by wallpaperUri. Only thumbnails decoded from files are added, and nothing
	 * here removes entries.
	 */
	private HashMap<String, Bitmap> bitmapCache;
	protected LayoutInflater inflater;

	/**
	 * Looks up the cache first, then decodes thumbPath and caches the result under the item's URI.
	 */
	private void loadImageFile(ImageView imageview, ThemeWallpaper item, int position) {
		try {
			String path = item.thumbPath;
			String url = items.get(position).wallpaperUri;
			Bitmap bitmap = bitmapCache.get(url);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeFile(path);
				// A thumbnail file that exists but will not decode is deleted. The next getView
				// then finds no file and loads by URI instead.
				if (bitmap == null) {
					try {
						File file = new File(path);
						file.delete();
					} catch (Exception e) {
					}
				} else {
					bitmapCache.put(url, bitmap);
				}
			}
			if (bitmap == null) {
				imageview.setImageResource(R.drawable.ic_wallpaper_default_images);
			} else {
				imageview.setImageBitmap(bitmap);
			}
		} catch (OutOfMemoryError e) {
			// On an OutOfMemoryError, a GC is requested and the placeholder is set as the
			// background, not the image.
			System.gc();
			imageview.setBackgroundResource(R.drawable.ic_wallpaper_default_images);
		}
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.play_wallpaper_item, parent, false);
			// Only newly inflated views get the height. Recycled views keep the height they
			// already have.
			view.getLayoutParams().height = itemHeight;
		}
		int index = position;
		ThemeWallpaper dataBean = items.get(index);
		ImageView imageview = (ImageView) view.findViewById(R.id.wallpaperitem);
		try {
			Bitmap bmp = bitmapCache.get(dataBean.wallpaperUri);
			if (bmp == null) {
				// Cancelling and detaching the old task stops a late result from landing in a cell
				// now bound to another item.
				WallpaperLoadTask currentTask = (WallpaperLoadTask) imageview
						.getTag();
				if (currentTask != null) {
					currentTask.cancel(true);
					currentTask.setTargetView(null);
					imageview
							.setImageResource(R.drawable.ic_wallpaper_default_images);
				}

				// A thumbnail on disk takes priority over the URI. The early return also sets the
				// row tag, as the normal path does.
				if (ImageFileUtils.isFileExist(dataBean.thumbPath)) {
					loadImageFile(imageview, dataBean, position);
					view.setTag(dataBean);
					return view;
				}

				if (dataBean.wallpaperUri != null) {
					imageview
							.setImageResource(R.drawable.ic_wallpaper_default_images);
					// The placeholder shows until the task finishes. Its bitmap is not cached, so
					// a cell shown again starts a new load.
					WallpaperLoadTask task = new WallpaperLoadTask();
					task.setTargetView(imageview);
					task.execute(dataBean.wallpaperUri);
					imageview.setTag(task);
				} else {
					// With neither a thumbnail nor a URI, only the placeholder background remains.
					imageview
							.setBackgroundResource(R.drawable.ic_wallpaper_default_images);
				}
			} else {
				imageview.setImageBitmap(bmp);
			}
		} catch (OutOfMemoryError e) {
			System.gc();
			imageview
					.setBackgroundResource(R.drawable.ic_wallpaper_default_images);
		} catch (Exception e) {
			imageview
					.setBackgroundResource(R.drawable.ic_wallpaper_default_images);
		}
		view.setTag(dataBean);
		return view;
	}

	public WallpaperAdapter2(Context context, List<ThemeWallpaper> items) {
		this.context = context;
		bitmapCache = new HashMap<String, Bitmap>();
		this.items = items;
		columnCount = this.context.getResources().getInteger(R.integer.theme_gire_wallpaper_column);
		// Each cell width subtracts columnCount+1 gaps of 10×spacing. Example: screenWidth 1080,
		// spacing 1 and 3 columns give (1080-40)/3 = 346 wide and 276 high, since 346×0.8 is
		// truncated.
		itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 10 * ScreenConfig.spacing) / columnCount);
		itemHeight = (int) (itemWidth * 0.8f);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The list given to the constructor is held, not copied, so clearing it here also empties the
	 * caller's list. Each item's release runs first.
	 */
	public void release() {
		inflater = null;
		for (ThemeWallpaper item : items) {
			item.release();
		}
		items.clear();
		items = null;
	}

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they are not stable across data changes.
		return position;
	}

	/**
	 * Loads a full wallpaper bitmap by URI in the background. The target ImageView is held through
	 * a WeakReference, so a discarded view can still be collected.
	 */
	public class WallpaperLoadTask extends AsyncTask<String, Void, Object> {
		private WeakReference<ImageView> targetView;

		@Override
		protected Object doInBackground(String... url) {
			Uri uri = Uri.parse(url[0]);
			return WpaperConfigService.loadWallpaperBitmap(context, uri);
		}

		@Override
		protected void onPostExecute(Object bitmap) {
			// If the target was detached or collected, the result is dropped.
			if (targetView != null && targetView.get() != null) {
				targetView.get().setImageBitmap((Bitmap) bitmap);
			}
		}

		/**
		 * Passing null detaches the task, so onPostExecute does nothing.
		 */
		public void setTargetView(ImageView view) {
			if (view == null) {
				targetView = null;
			} else {
				targetView = new WeakReference<ImageView>(view);
			}
		}
	}
}
