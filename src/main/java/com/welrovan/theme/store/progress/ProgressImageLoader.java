/*
 * Loads images through one lazily built Picasso instance backed by an OkHttp disk cache and a
 * progress-reporting downloader. Loads either fill an ImageView and drive a ProgressBar, or report
 * to a ProgressCallback. Static maps keyed by URL let the shared download listener find the bar or
 * callback for each reading. progressValues remembers the last reading per URL so a repeated
 * request does not restart from 0. Bar changes are posted through mainHandler as ProgressUpdater
 * runs.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.model.x.launcher.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class ProgressImageLoader {

    /**
     * WeakHashMap drops an entry once nothing else strongly references its key string, so lookups
     * by URL can miss.
     */
    static final Map<String, ProgressBar> progressBars = Collections.synchronizedMap(new WeakHashMap<String, ProgressBar>());
    /**
     * Last reading per URL: 0 when first requested, 100 when the download completes, 101 once the
     * bitmap is delivered.
     */
    static final ConcurrentHashMap<String, Integer> progressValues = new ConcurrentHashMap<>();
    static final Map<String, ProgressCallback> callbacks = Collections.synchronizedMap(new WeakHashMap<String, ProgressCallback>());
    // Picasso holds targets weakly; callback targets stay here until they finish.
    static final ConcurrentHashMap<Target, Boolean> pendingTargets = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that initialises this class.
     * ProgressUpdater touches views, so that must be the main thread.
     */
    public static final Handler mainHandler = new Handler();

    public static Picasso picasso;
    private static ProgressDownloader.ProgressListener defaultListener;

    /**
     * Built only on the first call; later contexts are ignored.
     */
    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            Context appContext = context.getApplicationContext();
            ProgressDownloader.ProgressListener progressListener = getDefaultListener();

            File cacheFile = new File(appContext.getApplicationContext().getCacheDir(), "picasso-cache");

            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            // Used only if StatFs rejects the path.
            long cacheSize = 1024 * 1024 * 5;// 5mb
            try {
                StatFs statFs = new StatFs(cacheFile.getAbsolutePath());
                // Total volume size. For example, 16 GiB gives about 328 MiB at 2%, clamped down
                // to 50 MiB, while 100 MiB gives 2 MiB, raised to 5 MiB.
                long availableBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
                // Target 2% of the total space.
                cacheSize = availableBytes / 50;
            } catch (IllegalArgumentException ignored) {
            }

            // Bound inside min/max size for disk cache.
            cacheSize = Math.max(Math.min(cacheSize, 1024 * 1024 * 50), 1024 * 1024 * 5);

            CacheControlInterceptor interceptor = new CacheControlInterceptor();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.cache(new Cache(cacheFile, cacheSize));
            // As a network interceptor its rewritten headers are what the cache stores.
            builder.addNetworkInterceptor(interceptor);

            OkHttpClient client = builder.build();
            // Every download reports through the single default listener.
            ProgressDownloader okHttp3Downloader = new ProgressDownloader(client, progressListener);

            Picasso.Builder _builder = new Picasso.Builder(appContext);
            _builder.downloader(okHttp3Downloader);
            picasso = _builder.build();
        }
        return picasso;
    }

    public static void loadWithProgress(final Context context, String url, final ImageView imageView, final ProgressBar progressBar) {
        if (defaultListener == null) {
            getDefaultListener();
        }
        if (picasso == null) {
            getPicasso(context);
        }
        //防止加载图片发生错乱
        progressBar.setTag(R.id.progressBar1, url);
        //防止进度条回到0
        if (progressValues.get(url) == null) {
            progressValues.put(url, 0);
        } else {
            int value = progressValues.get(url);
            // Resume the bar at the remembered reading; finished values (100, 101) are not shown.
            if (value < 100) {
                progressBar.setProgress(progressValues.get(url));
            }
        }
        progressBars.put(url, progressBar);

        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                //防止图片错乱
                // A request still pending for the view itself (a slow thumbnail) would replace it.
                picasso.cancelRequest(imageView);
                imageView.setImageBitmap(bitmap);
                Object tag_1 = progressBar.getTag(R.id.progressBar1);
                if (url.equals(tag_1)) {
                    // 101 marks delivery, so a late ProgressUpdater carrying this value hides the
                    // bar rather than showing progress.
                    progressValues.put(url, 101);
                    progressBar.setProgress(progressBar.getMax());
                    progressBar.setVisibility(View.GONE);
                }
                progressBars.remove(url);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                progressBars.remove(url);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        // The view tag holds the target strongly for as long as the view lives.
        imageView.setTag(target);
        try {
            picasso.load(url).into(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadWithCallback(Context context, final String url, final ProgressCallback callback) {
        if (defaultListener == null) {
            getDefaultListener();
        }
        if (picasso == null) {
            getPicasso(context);
        }

        if (progressValues.get(url) == null) {
            progressValues.put(url, 0);
        } else {
            int value = progressValues.get(url);
            if (value < 100) {
                // A repeat request starts from the remembered reading, not 0.
                callback.onProgress(progressValues.get(url));
            }
        }
        callbacks.put(url, callback);

        final Target target = new Target() {
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                pendingTargets.remove(this);
                progressBars.remove(url);
                if (callback != null) {
                    callback.onFailed(url);
                }
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                progressValues.put(url, 101);
                if (callback != null) {
                    callback.onImageLoaded(bitmap, url);
                    // Progress 100 is reported only after the image is handed over.
                    callback.onProgress(100);
                }
                pendingTargets.remove(this);
                progressBars.remove(url);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                if (callback != null) {
                    callback.onPrepared();
                }
            }
        };
        pendingTargets.put(target, Boolean.TRUE);
        try {
            picasso.load(url).into(target);
        } catch (Exception e) {
            // Also dropped here, since a synchronous failure means neither callback will run.
            pendingTargets.remove(target);
            e.printStackTrace();
        }
    }

    private static ProgressDownloader.ProgressListener getDefaultListener() {
        if (null == defaultListener) {
            defaultListener = new ProgressDownloader.ProgressListener() {

                @Override
                public void update(String url, long bytesRead, long contentLength, int progress) {
                    // An unknown content length (-1) makes the percentage negative, so such
                    // readings reach neither the callback nor the bar.
                    if (progress > 100 || progress < 0) {
                        return;
                    }

                    // Callbacks run on whichever thread calls update; only bar changes go through
                    // mainHandler.
                    ProgressCallback callback = callbacks.get(url);
                    if (callback != null) {
                        callback.onProgress(progress);
                    }
                    ProgressBar bar = progressBars.get(url);
                    if (null == bar) {
                        return;
                    }
                    int value = progressValues.get(url);
                    // The stored value is captured now and compared on the main thread, so a late
                    // reading cannot roll back a load already at 100 or 101.
                    mainHandler.post(new ProgressUpdater(this, progress, url, bar, value));
                }
            };
        }
        return defaultListener;
    }

    /**
     * 进度条回调改变
     */
    public interface ProgressCallback {

        void onPrepared();

        void onProgress(int progress);

        void onImageLoaded(Bitmap bitmap, String url);

        void onFailed(String url);
    }
}
