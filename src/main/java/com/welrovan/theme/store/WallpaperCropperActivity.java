/*
 * Lets the user crop an image to a screen-shaped frame and then either set it as wallpaper or save
 * it for the caller. start packs either a ThemeWallpaper or a content Uri into the intent.
 * onCreate decodes a Uri image directly on the main thread, or downloads a ThemeWallpaper image
 * through LoadBitmapTask, and shows the result in cropImageView. The set button runs
 * SetWallpaperTask, which takes the crop on the UI thread, scales it to the display height in the
 * background, and writes it to the wallpaper manager or to a cache PNG. ScreenConfig's static
 * screen size drives both the crop ratio and the wallpaper dimensions.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.util.UriPathUtils;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class WallpaperCropperActivity extends Activity {
    private CropImageView cropImageView;
    private WallpaperManager wallpaperManager;
    private String imagePath;
    private Uri dataUri;
    /**
     * Holds only the image decoded from dataUri. onDestroy recycles it, and the fresh button
     * downloads again when it is null.
     */
    private Bitmap bitmap = null;
    private ThemeWallpaper wallpaperData;
    /**
     * When true, the set button saves the crop to the cache directory and returns RESULT_OK
     * instead of changing any wallpaper.
     */
    private boolean onlyCrop = false;//只是裁剪

    private RadioGroup cropperTypeGroup;

    /**
     * A non-null wallpaperData wins: the Uri is attached only when wallpaperData is null, so
     * onCreate sees at most one source. The result comes back to the caller under REQUEST_CODE.
     */
    public static void start(Activity context, ThemeWallpaper wallpaperData, Uri data, boolean onlyCrop, int REQUEST_CODE) {
        Intent intent = new Intent(context, WallpaperCropperActivity.class);
        if (wallpaperData != null) {
            intent.putExtra("wallpaper_data", wallpaperData);
        } else if (null != data) {
            intent.setData(data);
        }
        intent.putExtra("only_crop", onlyCrop);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Resizes so the height equals the display height while the width keeps the source ratio.
     * Example: a 1000x960 crop on a 1920-pixel-high display gives a factor of 960/1920 = 0.5, so
     * the output is 2000x1920. Both sizes are truncated to int, and a null source returns null.
     */
    public Bitmap scaleBitmap(Bitmap src) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        float screen_h = 1.0f * h / getResources().getDisplayMetrics().heightPixels;

        return Bitmap.createScaledBitmap(src, (int) (w / screen_h), (int) (h / screen_h), false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_cropper_activity);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ScreenConfig.apply(this);
        // ScreenConfig.apply may leave the size at zero, and then the default display's metrics
        // fill it in. Only positive readings are stored, so a zero can remain and is checked again
        // further down.
        if (ScreenConfig.screenWidth == 0 || ScreenConfig.screenHeight == 0) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            WindowManager wm = (WindowManager) getWindowManager();
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                int displayWidth = metrics.widthPixels;
                if (displayWidth > 0) {
                    ScreenConfig.screenWidth = displayWidth;
                }
                int displayHeight = metrics.heightPixels;
                if (displayHeight > 0) {
                    ScreenConfig.screenHeight = displayHeight;
                }
            }
        }
        // From API 21 the status bar is drawn opaque black instead of translucent.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        wallpaperManager = WallpaperManager.getInstance(this);
        cropImageView = (CropImageView) findViewById(R.id.CropImageView);
        ImageView backupView = (ImageView) findViewById(R.id.back);
        ImageView freshView = (ImageView) findViewById(R.id.fresh);
        TextView tvSetWallpagerBack = (TextView) findViewById(R.id.tv_set_wallpager_back);
        // Both sources are read here. If an intent carries both, the Uri image is shown first and
        // is then replaced when the download finishes.
        dataUri = getIntent().getData();
        wallpaperData = (ThemeWallpaper) getIntent().getSerializableExtra("wallpaper_data");
        onlyCrop = getIntent().getBooleanExtra("only_crop", false);
        if (dataUri != null) {
            try {
                // Path resolution depends on Build.BRAND: the Xiaomi branch uses UriPathUtils, and
                // every other brand uses ImageFileUtils.
                if (TextUtils.equals("Xiaomi", Build.BRAND))
                    imagePath = UriPathUtils.getPath(this, dataUri);
                else
                    imagePath = ImageFileUtils.getPathFromUri(this, dataUri);
                // Below this ScreenConfig.totalMemory threshold, the file is first read for its
                // bounds only and then decoded with a sample size, so the bitmap stays near screen
                // size.
                if (ScreenConfig.totalMemory < 1000000) {
                    // 获取bitmap的宽和高
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    int w = options.outWidth;
                    int h = options.outHeight;
                    if (w <= ScreenConfig.screenWidth && h <= ScreenConfig.screenHeight) {
                        options.inSampleSize = 1;
                    } else {
                        // Integer division picks the larger shrink factor. Example: a 4000x3000
                        // image on a 1080x1920 screen gives max(4000/1080, 3000/1920) = max(3, 1)
                        // = 3. A zero screen size makes this division throw, and the catch below
                        // turns that into finish().
                        options.inSampleSize = Math.max(w / ScreenConfig.screenWidth, h / ScreenConfig.screenHeight);
                    }
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeFile(imagePath, options);
                } else {
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
            if (bitmap == null) {
                Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
            }

            cropImageView.setImageBitmap(bitmap);
        }
        String message = "onCreate: " + ProgressImageLoader.mainHandler;
        if (wallpaperData != null) {
            // A remote wallpaper is fetched off the main thread; its wallpaperUri string is parsed
            // into the Uri the task loads.
            new LoadBitmapTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(wallpaperData.wallpaperUri));
        }

        cropImageView.setFixedAspectRatio(true);
        // With no usable screen size, the error and both values are reported to analytics and the
        // activity is finished.
        if (ScreenConfig.screenWidth == 0 || ScreenConfig.screenHeight == 0) {
            MobclickAgent.reportError(this, "WallpaperCropper_width_height == 0 " + ScreenConfig.screenWidth + " " + ScreenConfig.screenHeight);
            finish();
            Toast.makeText(getApplicationContext(), R.string.error_can_t_load_photo, Toast.LENGTH_SHORT).show();
        }
        // The initial ratio is two screens wide by one high, matching the scroll option; the radio
        // listener switches it later.
        cropImageView.setAspectRatio(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
        cropImageView.setGuidelines(0);

        cropperTypeGroup = (RadioGroup) findViewById(R.id.croppertype);
        cropperTypeGroup.setOnCheckedChangeListener(checkedChangeListener);

        Button wallpaperSet = (Button) findViewById(R.id.wallpaperset);
        // In crop-only mode the button reads as a confirm action.
        if (onlyCrop) {
            wallpaperSet.setText(R.string.confirm);
        }
        wallpaperSet.setOnClickListener(setClickListener);
        backupView.setOnClickListener(finishClickListener);
        tvSetWallpagerBack.setOnClickListener(finishClickListener);
        freshView.setOnClickListener(freshClickListener);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        System.gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    //点击墙纸类型
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // If the size is still zero, ScreenConfig.apply is retried once, and with no usable
            // size the ratio is left unchanged. Example: on a 1080x1920 screen, static gives
            // 1080:1920 and scroll gives 2160:1920.
            boolean canSetWallpaper = ScreenConfig.screenWidth > 0 && ScreenConfig.screenHeight > 0;
            if (!canSetWallpaper) {
                ScreenConfig.apply(WallpaperCropperActivity.this);
                canSetWallpaper = ScreenConfig.screenWidth > 0 && ScreenConfig.screenHeight > 0;
            }
            if (canSetWallpaper) {
                if (checkedId == R.id.static_type) {
                    cropImageView.setAspectRatio(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                } else if (checkedId == R.id.scroll_type) {
                    cropImageView.setAspectRatio(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                }
            }
        }
    };


    private View.OnClickListener setClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Crop-only mode skips the target dialog. The FLAG_SYSTEM passed here has no effect,
            // since doInBackground then saves a file instead.
            if (onlyCrop) {
                new SetWallpaperTask(WallpaperCropperActivity.this, WallpaperManager.FLAG_SYSTEM)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The dialog appears only when BitmapUtils reports lock screen support; otherwise
                // the home screen is the only target.
                if (BitmapUtils.supportsLockScreenWallpaper()) {
                    new AlertDialog.Builder(WallpaperCropperActivity.this
                            , AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setTitle(R.string.wallpaper_instructions)
                            .setItems(R.array.which_wallpaper_options,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            int wallpaperTarget = WallpaperManager.FLAG_SYSTEM;
                                            // Item 0 maps to FLAG_SYSTEM, item 1 to FLAG_LOCK, and
                                            // any other index to both flags combined.
                                            // SetWallpaperTask compares against that combined
                                            // value exactly.
                                            switch (which) {
                                                case 0:
                                                    wallpaperTarget = WallpaperManager.FLAG_SYSTEM;
                                                    break;
                                                case 1:
                                                    wallpaperTarget = WallpaperManager.FLAG_LOCK;
                                                    break;
                                                default:
                                                    wallpaperTarget = WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK;
                                                    break;
                                            }
                                            new SetWallpaperTask(WallpaperCropperActivity.this, wallpaperTarget)
                                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }).show();
                } else {
                    new SetWallpaperTask(WallpaperCropperActivity.this, WallpaperManager.FLAG_SYSTEM)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    };

    private View.OnClickListener finishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener freshClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restores the locally decoded bitmap; a remote wallpaper is loaded again.
            if (bitmap == null && wallpaperData != null) {
                new LoadBitmapTask(WallpaperCropperActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Uri.parse(wallpaperData.wallpaperUri));
            } else {
                cropImageView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * Downloads one image through the shared Picasso instance and puts it in the crop view,
     * showing the progress bar while it runs.
     */
    class LoadBitmapTask extends AsyncTask<Uri, Void, Bitmap> {
        public Context context;

        public LoadBitmapTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setProgressVisible(WallpaperCropperActivity.this, true);
        }

        @Override
        protected Bitmap doInBackground(Uri... voids) {
            try {
                // get blocks, which is allowed here because doInBackground runs on the thread
                // pool. Only the first Uri is used.
                return ProgressImageLoader.picasso.load(voids[0]).get();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                finish();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Other failures are reported to analytics with the Uri and the root cause's
                // message. Every failure path ends by returning null.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                MobclickAgent.reportError(context, voids[0].toString() + cause.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (null != bitmap) {

                cropImageView.setImageBitmap(bitmap);
            } else {
                finish();
                Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
            }
            setProgressVisible(WallpaperCropperActivity.this, false);

        }


    }

    /**
     * Sets or saves the current crop, with the work split by thread. The crop and the checked
     * radio id are read in onPreExecute on the UI thread, the heavy work runs in doInBackground,
     * and onPostExecute updates the UI.
     */
    class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {
        public Context context;
        public int wallpaperTarget;
        ProgressBar progressBar;
        Bitmap croppedBitmap = null;
        /**
         * Stays -1 if reading the crop fails. Then neither crop-type branch in doInBackground
         * matches and no dimensions are suggested.
         */
        int cropType = -1;

        public SetWallpaperTask(Context context, int wallpaperTarget) {
            this.context = context;
            this.wallpaperTarget = wallpaperTarget;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.VISIBLE);
            // The logged event name tells a local Uri image apart from a store wallpaper.
            if (dataUri == null) {
                app.util.AppUtils.logEvent(getApplicationContext(), "theme_wallpaper_click_set_wallpaper");
            } else {
                app.util.AppUtils.logEvent(getApplicationContext(), "theme_mine_click_set_wallpaper");
            }
            try {
                // Taken here, before the background step, because it reads the view. An exception
                // leaves croppedBitmap null.
                croppedBitmap = cropImageView.getCroppedImage();
                cropType = cropperTypeGroup.getCheckedRadioButtonId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                croppedBitmap = scaleBitmap(croppedBitmap);
                if (onlyCrop) {
                    // Any previous temp_wallpaper.png is deleted first, so the file at this fixed
                    // path holds only the latest crop. RESULT_OK is set only after saveBitmap
                    // returns; if an exception escapes first, the result code keeps its default.
                    String filePath = context.getCacheDir() + File.separator + "temp_wallpaper.png";
                    File tempFile = new File(filePath);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    ThemeUtils.saveBitmap(filePath, croppedBitmap, Bitmap.CompressFormat.PNG, 100);
                    setResult(Activity.RESULT_OK);
                } else {
                    PointF size = null;
                    // The suggested dimensions follow the chosen type: one or two screen widths by
                    // the screen height. size is passed on to WallpaperUtils and stays null if
                    // neither id matched.
                    if (cropType == R.id.static_type) {
                        size = new PointF(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                        wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth, ScreenConfig.screenHeight);
                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    } else if (cropType == R.id.scroll_type) {
                        size = new PointF(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                        wallpaperManager.suggestDesiredDimensions(ScreenConfig.screenWidth * 2, ScreenConfig.screenHeight);
                        WallpaperUtils.saveSuggestWallpaperDimension(getApplicationContext());
                    }
                    // All comparisons are exact. The both-targets value goes through the plain
                    // setBitmap and then a separate lock-screen set. FLAG_SYSTEM alone uses the
                    // flagged API from API 24 on. Any other target, such as FLAG_LOCK, goes only
                    // through WallpaperUtils.
                    if (wallpaperTarget == (WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK)) {
                        wallpaperManager.setBitmap(croppedBitmap);
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, croppedBitmap, size, WallpaperManager.FLAG_LOCK);
                    } else if (wallpaperTarget == WallpaperManager.FLAG_SYSTEM) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            wallpaperManager.setBitmap(croppedBitmap, null, true, WallpaperManager.FLAG_SYSTEM);
                        } else {
                            wallpaperManager.setBitmap(croppedBitmap);
                        }
                    } else {
                        WallpaperUtils.realSetWallpaper(WallpaperCropperActivity.this, croppedBitmap, size, wallpaperTarget);
                    }
                }
                // After success, the source is cached: a Uri image through
                // WallpaperSetActivity.cacheWallpaper, and a store wallpaper by saving the crop
                // under its name.
                if (null != dataUri) {
                    WallpaperSetActivity.cacheWallpaper(WallpaperCropperActivity.this, dataUri, false);
                } else if (null != wallpaperData) {
                    WallpaperSetActivity.saveBitmapToCache(croppedBitmap, wallpaperData.wallpaperName);
                }
                return true;
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.INVISIBLE);
            // In crop-only mode the activity finishes whatever the result, so the caller learns of
            // success only through the result code.
            if (!onlyCrop) {
                if (result) {
                    Toast.makeText(getApplicationContext(), R.string.set_wallpaper_success, Toast.LENGTH_LONG)
                            .show();

                } else {
                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
                    progressBar.setVisibility(View.INVISIBLE);
                    Toast.makeText(getApplicationContext(), R.string.error_set_wallpaper_fail, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Looks up the shared progress bar. Hiding here uses GONE, while SetWallpaperTask hides it
     * with INVISIBLE.
     */
    static void setProgressVisible(WallpaperCropperActivity activity, boolean visible) {
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBar1);
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
