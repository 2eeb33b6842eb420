/*
 * Previews a wallpaper image and applies it to the home screen, the lock screen or both, then
 * keeps a copy in the wallpaper folder. The image comes either from the intent's data Uri, decoded
 * from a local file path, or from a serialized ThemeWallpaper extra. That extra is decoded from a
 * cached JPEG when one exists and loaded through ProgressImageLoader otherwise. Applying runs from
 * onClick through chooseAndSetWallpaper to a SetWallpaperTask, which crops the shown bitmap in the
 * background and reports back through WallpaperHandler. Prime wallpapers pass through
 * runAfterReward, a reward-ad gate that shares the rewardGranted and pendingSetOnResume flags with
 * onClick and onResume.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdManager;
import com.ads.config.AdUnit;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.welrovan.theme.store.progress.CircleProgressBar;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.util.UriPathUtils;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class WallpaperSetActivity extends Activity implements SlideButton.OnSlideListener, ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TransformSetImageView.OnImageScaleListener {
	/**
	 * Message codes that SetWallpaperTask posts to WallpaperHandler; both hide the "watting" view
	 * before the result toast.
	 */
	private static final int SET_WALLPAPER_FAILED = 1001;
	private static final int SET_WALLPAPER_SUCCESS = 1002;

	private TransformSetImageView largeImageView;
	/**
	 * When true, leaving by the back button or a back press reopens the store's WALLPAPER tab
	 * before finishing.
	 */
	private boolean backToStore;
	private SlideButton slideButton;
	private Uri wallpaperUri;
	private ThemeWallpaper wallpaperData;
	private CircleProgressBar progressBar;
	private String wallpaperPath;
	/**
	 * Bitmap shown in largeImageView; onDestroy recycles it, so nothing may use it after the
	 * activity is destroyed.
	 */
	private Bitmap currentBitmap = null;
	private WallpaperHandler handler;
	private boolean layoutReady;
	private DisplayMetrics displayMetrics;
	private FrameLayout contentLayout;
	private ImageView previewImage;
	private ImageView previewBgImage;
	/**
	 * Read from the intent extra; a prime wallpaper needs a prime user or a granted reward before
	 * it can be set or edited.
	 */
	private boolean isPrimeWallpaper;
	/**
	 * Set once an ad reports a reward, so later set or edit clicks skip the gate for the rest of
	 * this activity's life.
	 */
	private boolean rewardGranted;
	private View bottomContainer;
	private Button setButton;
	/**
	 * Set by the edit button's reward callback; onResume opens the cropper once and then clears
	 * it.
	 */
	private boolean pendingSetOnResume = false;


	/**
	 * Copies the image behind the Uri into WALLPAPER_DIR under its own file name, then writes a
	 * PNG version through savePng. Returns false on a null uri, an unresolved path or a file
	 * already marked as saved, and otherwise true even if the copy failed, because copy errors are
	 * only printed. Example: path /sdcard/Pictures/sun.jpg gives srcFileName "sun" and dstFileName
	 * "/sun.jpg".
	 */
	public static boolean cacheWallpaper(Context context, Uri uri, boolean isSystemWallpaper) {
		if (uri == null) return false;

		Bitmap bmp = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		String srcFilePath = null;
		String srcFileName = null;
		String dstFileName = null;
		int pos;

		// One device brand resolves Uri paths through UriPathUtils; every other brand uses
		// ImageFileUtils.
		if (TextUtils.equals("Xiaomi", Build.BRAND)) {
			srcFilePath = UriPathUtils.getPathFromUri(context, uri);
		} else {
			srcFilePath = ImageFileUtils.getPathFromUri(context, uri);
		}

		if (srcFilePath == null) return false;

		pos = srcFilePath.lastIndexOf("/");
		srcFileName = srcFilePath.substring(pos + 1, srcFilePath.lastIndexOf("."));
		dstFileName = srcFilePath.substring(pos);

		if (isSystemWallpaper) {
			// The duplicate check differs by target, so the same file can still be cached once as
			// a system wallpaper and once as a plain one.
			if (ImageFileUtils.isSystemWallpaperSaved(dstFileName)) return false;
		} else {
			if (ImageFileUtils.isWallpaperSaved(dstFileName)) return false;
		}

		// Decoded before the copy; this bitmap, not the copied file, is what the PNG at the end is
		// made from.
		bmp = ImageFileUtils.decodeBitmap(srcFilePath);

		// The pair holds the stream and any HTTP connection opened for it, so that connection can
		// be disconnected after the stream is read.
		Pair<InputStream, HttpURLConnection> inputStreamPair = ImageFileUtils.openInputStream(context, uri);

		is = inputStreamPair.first;
		conn = inputStreamPair.second;

		try {
			File dstFile = new File(ImageFileUtils.WALLPAPER_DIR + dstFileName);

			// A system wallpaper always overwrites the destination file; other images are copied
			// only when the file is absent.
			if (!dstFile.exists() || isSystemWallpaper) {
				fos = new FileOutputStream(dstFile);
				byte[] buffer = new byte[2048];
				int len = -1;
				// Copies in 2 KB chunks until read returns 0 or -1.
				while ((len = is.read(buffer)) > 0) {
					fos.write(buffer, 0, len);
				}
				fos.flush();
				fos.close();
				// Nulling fos after closing it stops the finally block from closing it a second
				// time.
				fos = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}


		if (conn != null) conn.disconnect();

		ImageFileUtils.savePng(bmp, srcFileName + ".png", isSystemWallpaper);
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// From API 19 the bars go translucent; from API 21 those flags are cleared again in favour
		// of drawn bar backgrounds, so in both cases the layout extends under the system bars.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window win = getWindow();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			win.clearFlags(bits);
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			win.setStatusBarColor(0x00000000);
			win.setNavigationBarColor(0x01000000);
		}

		// This one device model gets back the translucent flags that the API 21 branch cleared.
		if (TextUtils.equals("HUAWEI TAG-AL00", Build.MODEL)) {
			Window win = getWindow();
			int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
			win.addFlags(bits);
		}

		setContentView(R.layout.set_wallpaper_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Opened from the store, the side page or the feed: the wallpaper folder is set either way.
		ImageFileUtils.init(this);
		WallpaperManager.getInstance(this);
		largeImageView = (TransformSetImageView) this.findViewById(R.id.set_wallpaper_largeImageview);
		ImageView backImage = (ImageView) this.findViewById(R.id.back);
		View editImage = this.findViewById(R.id.edit);
		progressBar = (CircleProgressBar) this.findViewById(R.id.progressBar1);
		slideButton = (SlideButton) this.findViewById(R.id.slide_button);
		previewImage = (ImageView) this.findViewById(R.id.preview);
		previewBgImage = (ImageView) this.findViewById(R.id.preview_bg);
		bottomContainer = findViewById(R.id.bottom_container);

		handler = new WallpaperHandler();

		// If both sources are present, the wallpaperData branch replaces currentBitmap only when
		// its cached JPEG exists; otherwise it shows the bitmap the Uri branch decoded.
		wallpaperUri = getIntent().getData();
		Intent intent = getIntent();
		wallpaperData = (ThemeWallpaper) intent.getSerializableExtra("wallpaper_data");
		isPrimeWallpaper = intent.getBooleanExtra("isPrimeWallpaper", false);
		backToStore = getIntent().getBooleanExtra("back_to_store", false);
		displayMetrics = getResources().getDisplayMetrics();

		if (wallpaperUri != null) {
			try {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}

				wallpaperPath = TextUtils.equals("Xiaomi", Build.BRAND) ? UriPathUtils.getPathFromUri(WallpaperSetActivity.this, wallpaperUri) : ImageFileUtils.getPathFromUri(WallpaperSetActivity.this, wallpaperUri);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so inSampleSize can be chosen before
				// any pixel memory is allocated.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(wallpaperPath, opts);
				int width = opts.outWidth;
				int height = opts.outHeight;

				// Downsample to at most twice the screen width and one screen height
				if (width > displayMetrics.widthPixels * 2 || height > displayMetrics.heightPixels) {
					// Integer division rounds down. Example: a 4000x3000 image on a 1080x1920
					// screen gives 4000/2160 = 1 and 3000/1920 = 1, so inSampleSize stays 1 and
					// the full image is decoded.
					int widthSample = width / (displayMetrics.widthPixels * 2);
					int heightSample = height / displayMetrics.heightPixels;
					opts.inSampleSize = Math.max(widthSample, heightSample);
				} else {
					opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;

				currentBitmap = BitmapFactory.decodeFile(wallpaperPath, opts);
				largeImageView.setImageBitmap(currentBitmap);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();

				// If the image cannot be decoded or set, the activity closes rather than showing
				// an empty preview.
				System.gc();
				finish();
			} catch (Exception e) {
				e.printStackTrace();

				finish();
			}
		}

		if (wallpaperData != null){
			File file = new File(ImageFileUtils.WALLPAPER_DIR);
			// mkdir creates only the last directory level, so the parent of WALLPAPER_DIR must
			// already exist.
			if(!file.exists()){ 
				file.mkdir();
			}
			// The name wallpaperName plus ".jpg" matches what saveBitmapToCache writes, so a
			// wallpaper that was set before loads from disk instead of the network.
			File targetFile = new File(file, wallpaperData.wallpaperName+".jpg");
			if (targetFile.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(targetFile.getPath(), opts);
				int width = opts.outWidth;
				int height = opts.outHeight;
				if (width > displayMetrics.widthPixels * 2 || height > displayMetrics.heightPixels) {
					int widthSample = width / (displayMetrics.widthPixels * 2);
					int heightSample = height / displayMetrics.heightPixels;
					opts.inSampleSize = Math.max(widthSample, heightSample);
				} else {
					opts.inSampleSize = 1;
				}
				opts.inJustDecodeBounds = false;
				currentBitmap = BitmapFactory.decodeFile(targetFile.getPath(), opts);
			}

			if (currentBitmap!=null){
				largeImageView.setImageBitmap(currentBitmap);
				progressBar.setVisibility(View.GONE);
			}else {
				// With no cached file, the progress bar shows and the thumbnail, if any, goes in
				// first. The full image then loads into the same view with progress updates.
				if (progressBar.getVisibility() == View.GONE) {
					progressBar.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(wallpaperData.thumbUri)){
					ProgressImageLoader.getPicasso(this).load(wallpaperData.thumbUri).into(largeImageView, null);
				}
				ProgressImageLoader.loadWithProgress(getApplicationContext(), Uri.parse(wallpaperData.wallpaperUri).toString(), largeImageView, progressBar);
			}
		}

		setButton = (Button) this.findViewById(R.id.wallpaperset);
		setButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		editImage.setOnClickListener(this);

		// The preview toggle is hidden when SimpleStoreActivity has no cached bitmap to overlay.
		if (SimpleStoreActivity.getCachedBitmap()==null){
			previewImage.setVisibility(View.GONE);
		}
		previewBgImage.setOnClickListener(this);
		previewImage.setOnClickListener(this);

		largeImageView.setOnImageScaleListener(this);
		slideButton.setOnSlideListener(this);

		// Kept in a field so onDestroy can remove the global layout listener from the same view
		// tree.
		contentLayout = (FrameLayout) findViewById(android.R.id.content);
		contentLayout.post(new Runnable() {

			@Override
			public void run() {
				layoutReady = true;
			}
		});
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// With a null callback this only shows the reward dialog or opens the prime screen for a
		// non-prime user viewing a prime wallpaper; in every other case it does nothing.
		runAfterReward(null);
	}

	private void openCropper() {
		// Request code 1000. On RESULT_OK, onActivityResult reloads the image from
		// temp_wallpaper.png in the cache directory.
		WallpaperCropperActivity.start(this, wallpaperData, wallpaperUri, true, 1000);
	}

	interface WallpaperCallback {
		void onComplete();
	}

	/**
	 * Calls the callback at once unless all three hold: the user is not prime, the wallpaper is
	 * prime, and the Application implements RateAdHelper. Then the callback runs only from
	 * onAdReward, and when no ad unit is available the prime screen is started instead and no
	 * callback runs at all.
	 */
	private void runAfterReward(final WallpaperCallback callback) {
		if (!KKStoreTabHostActivity.loadPrimeUser(getApplicationContext())
				&& isPrimeWallpaper) {
			final Application application = getApplication();
			if(application instanceof RateAdHelper) {
				final AdUnit adUnit = AdManager.getInstance(this)
						.getAd(this, "reward_interstitial", true);
				if (adUnit != null) {
					final RewardPendingDialog dialog = new RewardPendingDialog(this);
					dialog.setTitleAndSummary("Get this wallpaper!", "Watch this video, you get the wallpaper.");
					dialog.setOnActionClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((RateAdHelper)application).showRewardAd(WallpaperSetActivity.this, adUnit, new AdListenerAdapter() {
								@Override
								public void onAdReward(AdUnit unit) {
									rewardGranted = true;
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											if (callback != null) {
												callback.onComplete();
											}
										}
									});
								}

								@Override
								public void onAdShow(AdUnit unit) {
									// The pending dialog closes as soon as the ad appears on
									// screen.
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								}
							});
						}
					});
					dialog.show();
				} else {
					// No reward ad available: offer the prime upgrade instead
					Intent intent = new Intent("com.welrovan.PrimeActivity");
					intent.setPackage(getPackageName());
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Returning here keeps the callback below from running; on this path only
				// onAdReward can call it.
				return;
			}
		}
		if (callback != null) {
			callback.onComplete();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wallpaperset: {
			// runAfterReward also passes prime users straight through, so only non-prime users
			// without a reward actually see the gate.
			if (isPrimeWallpaper && !rewardGranted) {
				runAfterReward(new WallpaperCallback() {
					@Override
					public void onComplete() {
						chooseAndSetWallpaper();
					}
				});
			} else {
				chooseAndSetWallpaper();
			}
		}
			break;
		// The preview overlays the cached store bitmap and hides the bottom controls; preview_bg
		// or back undoes this.
		case R.id.preview:{
			Bitmap bitmap = SimpleStoreActivity.getCachedBitmap();
			previewBgImage.setImageBitmap(bitmap);
			previewBgImage.setVisibility(View.VISIBLE);
			bottomContainer.setVisibility(View.GONE);
		}
			break;
		case R.id.preview_bg:{
			previewBgImage.setVisibility(View.GONE);
			bottomContainer.setVisibility(View.VISIBLE);
		}
			break;
		case R.id.back:{
			// With the overlay open, back only closes it; a second back leaves the activity.
			if (previewBgImage.getVisibility()==View.VISIBLE){
				previewBgImage.setVisibility(View.GONE);
				bottomContainer.setVisibility(View.VISIBLE);
			}else {
				if (backToStore) {
					KKStoreTabHostActivity.startStoreTab(
							getApplicationContext(), "WALLPAPER",
							0, false);
				}
				finish();
			}
		}
		break;
		case R.id.edit: {
			// The cropper opens at once for prime users, free wallpapers or a granted reward.
			// Otherwise the reward callback only sets pendingSetOnResume, and onResume opens the
			// cropper when the activity comes back after the ad.
			if (KKStoreTabHostActivity.loadPrimeUser(getApplicationContext())
					|| !isPrimeWallpaper || rewardGranted) {
				openCropper();
			} else {
				runAfterReward(new WallpaperCallback() {
					@Override
					public void onComplete() {
						pendingSetOnResume = true;
					}
				});
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG named themeName.jpg in WALLPAPER_DIR, the file
	 * onCreate looks for, then decodes it back and saves a PNG with the system-wallpaper flag.
	 * Open and compress errors are printed; the IOException comes from flush or close.
	 */
	public static void saveBitmapToCache(Bitmap bitmap, String themeName) throws IOException {
		File file = new File(ImageFileUtils.WALLPAPER_DIR);
		if(!file.exists()){ 
			file.mkdir();
		}
		File targetFile = new File(file, themeName+".jpg");
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(targetFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {

			e.printStackTrace();
		}catch (Exception e){

			e.printStackTrace();
		} finally{
			out.flush();
			out.close();
		}
		ImageFileUtils.savePng(ImageFileUtils.decodeBitmap(targetFile.getPath()), themeName + ".png", true);
	}

	/**
	 * With lock-screen support, list index 0 maps to home, 1 to lock and any other to both;
	 * without it the target is always home. The thread-pool executor keeps the task from waiting
	 * behind other AsyncTasks on the serial executor.
	 */
	private void chooseAndSetWallpaper() {
		if (BitmapUtils.supportsLockScreenWallpaper()) {
			new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
					.setTitle(R.string.wallpaper_instructions)
					.setItems(R.array.which_wallpaper_options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							int wallpaperTarget = which == 0 ? WallpaperManager.FLAG_SYSTEM :
									(which == 1 ? WallpaperManager.FLAG_LOCK :
									WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM);
							new SetWallpaperTask(WallpaperSetActivity.this, wallpaperTarget)
									.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					})
					.show();
		} else {
			new SetWallpaperTask(this, WallpaperManager.FLAG_SYSTEM)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Created on the UI thread in onCreate, so handleMessage runs on that thread and may touch
	 * views.
	 */
	class WallpaperHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SET_WALLPAPER_FAILED) {
				findViewById(R.id.watting).setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT).show();
			}
			if (msg.what == SET_WALLPAPER_SUCCESS) {
				findViewById(R.id.watting).setVisibility(View.INVISIBLE);
				Toast.makeText(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		}
	}

	class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

		public Context context;
		public int target;
		Bitmap sourceBitmap = null;

		public SetWallpaperTask(Context context, int target) {
			this.context = context;
			this.target = target;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			findViewById(R.id.watting).setVisibility(View.VISIBLE);

			// The analytics event depends on the source: store wallpapers have no Uri, while the
			// user's own images arrive as a Uri.
			if (wallpaperUri == null)
				app.util.AppUtils.logEvent(getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
			else
				app.util.AppUtils.logEvent(getApplicationContext(), "theme_mine_click_set_wallpaper");
			try {
				sourceBitmap = ((BitmapDrawable) largeImageView.getDrawable()).getBitmap();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = false;
			try {
				int wallpaperWidth = displayMetrics.widthPixels * 2;
				int wallpaperHeight = displayMetrics.heightPixels;
				PointF targetWallpaperDimension = new PointF(wallpaperWidth, wallpaperHeight);
				Bitmap wallpaperBitmap = WallpaperUtils.cropWallpaperBitmap(sourceBitmap, targetWallpaperDimension, null);
				WallpaperUtils.saveSuggestWallpaperDimension(WallpaperSetActivity.this);

				if (target == (WallpaperManager.FLAG_LOCK | WallpaperManager.FLAG_SYSTEM)) {
					WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, wallpaperBitmap, targetWallpaperDimension,
							WallpaperManager.FLAG_SYSTEM);
					WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, wallpaperBitmap, targetWallpaperDimension,
							WallpaperManager.FLAG_LOCK);
				} else {
					WallpaperUtils.realSetWallpaper(WallpaperSetActivity.this, wallpaperBitmap, targetWallpaperDimension,
							target);
				}

				// Success is posted before caching, so a caching error cannot undo the success
				// toast.
				if (null != handler) {
					handler.sendEmptyMessage(SET_WALLPAPER_SUCCESS);
				}

				// A Uri source is cached with cacheWallpaper as a non-system wallpaper; a
				// ThemeWallpaper source is cached as its cropped bitmap.
				if (wallpaperUri != null)
					cacheWallpaper(WallpaperSetActivity.this, wallpaperUri, false);
				else
					if (wallpaperData != null)
						saveBitmapToCache(wallpaperBitmap, wallpaperData.wallpaperName);

				success = true;
			} catch (OutOfMemoryError e) {
				System.gc();
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(SET_WALLPAPER_FAILED);
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * The context is cast to Activity for startActivityForResult with request code 1, and
	 * wallpaper is dereferenced for isPrime, so it must be non-null.
	 */
	public static void start(Context context, ThemeWallpaper wallpaper){
		Intent intent = new Intent(context, WallpaperSetActivity.class);
		intent.putExtra("wallpaper_data", wallpaper);
		intent.putExtra("isPrimeWallpaper", wallpaper.isPrime);
		((Activity)context).startActivityForResult(intent, 1);
	}

	@Override
	public void setSlideProgress(float progress) {
		slideButton.setProgress(progress);
	}

	@Override
	public void onImageScaled(int dx, int dy) {
		if (largeImageView != null) {
			largeImageView.setScrollRatio(dx * 1.0f / slideButton.maxOffset);
		}

	}

	@Override
	public void onActivityResult(int request, int result, Intent data) {
		if(result==Activity.RESULT_OK){
			try {
				currentBitmap = BitmapFactory.decodeFile(getCacheDir()+File.separator+ "temp_wallpaper.png");
				if(currentBitmap!=null){
					largeImageView.setImageBitmap(currentBitmap);
					double bw=currentBitmap.getWidth();
					if(bw*1.3 < currentBitmap.getHeight()){
						slideButton.setVisibility(View.GONE);
					}else{
						slideButton.setVisibility(View.VISIBLE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(data==null){
				return;
			}
		}

		super.onActivityResult(request, result, data);
	}

	@Override
	public void onBackPressed() {
		if (backToStore) {
			KKStoreTabHostActivity.startStoreTab(getApplicationContext(), "WALLPAPER", 0, false);
		}

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}

		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
		}

		try {
			File file = new File(getCacheDir() + File.separator + "temp_wallpaper.png");
			if (file.exists())
				file.delete();
		} catch (Exception e) {
		}

		Utils.AppUtils.fixInputMethodLeak(this);
		System.gc();
	}

	@Override
	public void onGlobalLayout() {
	}

	@Override
	protected void onPause() {
		// The analytics pause and resume calls are paired across onPause and onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (pendingSetOnResume) {
			openCropper();
		}
		// Cleared after the check, so the cropper opens only once per reward.
		pendingSetOnResume = false;
		MobclickAgent.onResume(this);
	}
}
