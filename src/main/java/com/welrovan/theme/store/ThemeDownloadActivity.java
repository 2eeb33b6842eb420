package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.ads.config.AdManager;
import com.ads.config.AdUnit;
import com.model.x.launcher.R;
import com.squareup.picasso.Target;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.adapter.ImagePagerAdapter;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.WallpaperUtils;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.tortadex.preview.ThemePreviewDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import Utils.AppUtils;

/**
 * The download screen of one store theme: its previews, like count and a DownLoadButton that
 * fetches the theme's zip with progress, then applies the unpacked theme. A prime theme is
 * downloaded only by a prime user or after a watched reward ad.
 */
public class ThemeDownloadActivity extends Activity implements DownLoadButton.OnDownloadClickListener {

    ThemeInfo themeBean;
    int likeCount;
    boolean liked;
    TextView likeCountView;
    ImageView likeIcon;
    /**
     * Unlocks a prime theme for this screen; isLocked reads it.
     */
    boolean rewarded;

    View backgroundView;
    /**
     * One placeholder per preview, in themePreviews order. The load callbacks refer to them by
     * index.
     */
    List<Drawable> previewDrawables = new ArrayList<>();
    boolean imageLoaded;

    private DownLoadButton downloadButton;
    private ThemeDownloadReceiver primeReceiver;
    // Picasso keeps its targets weakly.
    private final List<Target> previewTargets = new ArrayList<>();

    public static void start(Context context, ThemeInfo info) {
        Intent intent = new Intent(context, ThemeDownloadActivity.class);
        intent.putExtra("theme_data", info);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeBean = (ThemeInfo) getIntent().getSerializableExtra("theme_data");
        if (themeBean == null) {
            finish();
            return;
        }
        if (FileUtils.themeDir == null) {
            KKStoreTabHostActivity.initStoragePaths(this);
        }
        setContentView(R.layout.theme_download_activity);
        backgroundView = findViewById(R.id.theme_download_bg);
        ((TextView) findViewById(R.id.theme_download_name)).setText(themeBean.name);

        ViewPager pager = findViewById(R.id.theme_download_pager);
        // The drawables must exist before the adapter is built and before any load starts, since a
        // callback may arrive for index i.
        for (int i = 0; i < themeBean.themePreviews.size(); i++) {
            previewDrawables.add(new ThemePreviewDrawable(this));
        }
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(this, previewDrawables);
        pager.setAdapter(pagerAdapter);
        for (int i = 0; i < themeBean.themePreviews.size(); i++) {
            Target target = new ThemeBackgroundLoadCallback(this, i, pagerAdapter);
            previewTargets.add(target);
            ProgressImageLoader.getPicasso(this).load(themeBean.themePreviews.get(i)).into(target);
        }

        likeCountView = findViewById(R.id.theme_download_like_num);
        likeIcon = findViewById(R.id.theme_download_like_icon);
        likeCount = ThemeUtils.getLikeNum(this, themeBean.name, themeBean.themeLike);
        liked = ThemeUtils.isLiked(this, themeBean.name);
        likeCountView.setText(String.valueOf(likeCount));
        likeIcon.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        findViewById(R.id.theme_download_like).setOnClickListener(new ThemeDownloadLikeListener(this));

        downloadButton = findViewById(R.id.theme_download_button);
        // A null zipSize is shown as 0.
        downloadButton.setFileSize(themeBean.zipSize == null ? 0 : themeBean.zipSize);
        // The initial state comes from disk: complete if the theme's folder exists, otherwise
        // normal.
        downloadButton.setState(isDownloaded(themeBean) ? DownLoadButton.STATE_COMPLETE : DownLoadButton.STATE_NORMAL);
        downloadButton.setOnDownloadClickListener(this);

        // Listens for this package's PRIME_THEME_UNLOCK_ACTION local broadcast while the screen
        // lives. onDestroy unregisters it.
        primeReceiver = new ThemeDownloadReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(primeReceiver,
                new IntentFilter(getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early without a theme.
        if (primeReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(primeReceiver);
        }
    }

    /** A prime theme is locked unless the user is prime or has watched the reward ad here. */
    boolean isLocked() {
        // For example, a prime theme with a non-prime user and no reward is locked. The same theme
        // is unlocked once either of the last two holds.
        return themeBean.isPrime && !KKStoreTabHostActivity.loadPrimeUser(this) && !rewarded;
    }

    /**
     * Only NORMAL and COMPLETE act. Taps in any other state, such as DOWNLOADING, are ignored, so
     * a second task is never started from here.
     */
    public void onDownloadClick(View view, int state) {
        if (state == DownLoadButton.STATE_NORMAL) {
            if (isLocked()) {
                offerUnlock();
                return;
            }
            downloadButton.setState(DownLoadButton.STATE_DOWNLOADING);
            downloadButton.setProgress(0);
            // The button shows 0% before the task starts. The task runs on the thread pool rather
            // than AsyncTask's serial executor.
            new ThemeZipDownloadTask(this, themeBean, new ThemeZipDownloadTask.Listener() {
                @Override
                public void onDownloadProgress(int percent) {
                    downloadButton.setProgress(percent);
                }

                @Override
                public void onDownloadFinished(boolean success) {
                    // On failure the button returns to NORMAL, so the user can tap to retry.
                    downloadButton.setState(success ? DownLoadButton.STATE_COMPLETE : DownLoadButton.STATE_NORMAL);
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (state == DownLoadButton.STATE_COMPLETE) {
            applyDownloadedTheme(this, themeBean);
            finish();
        }
    }

    /**
     * The reward-ad offer when an ad is ready, otherwise the prime upgrade screen; the theme stays
     * locked until one of them unlocks it.
     */
    private void offerUnlock() {
        AdUnit adUnit = AdManager.getInstance(this).getAd(this, "reward_interstitial", true);
        // The reward dialog needs both an application that implements RateAdHelper and a ready ad
        // unit. Failing either, the prime screen is opened.
        if (getApplication() instanceof RateAdHelper && adUnit != null) {
            RewardPendingDialog dialog = new RewardPendingDialog(this);
            dialog.setTitleAndSummary("Get this theme!", "Watch this video, you get the theme.");
            dialog.setOnActionClickListener(new ThemeDownloadRewardClickListener(this, getApplication(), adUnit, dialog));
            dialog.show();
        } else {
            Intent intent = new Intent("com.welrovan.PrimeActivity");
            // The implicit action is limited to this package. If no activity handles it, the
            // exception is logged and nothing else happens.
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The theme's folder is in the themes folder. */
    static boolean isDownloaded(ThemeInfo theme) {
        // The name is appended straight to themeDir, so themeDir must end with a separator. For
        // example, "/t/themes/" + "Neon" gives "/t/themes/Neon". A null themeDir counts as not
        // downloaded.
        return FileUtils.themeDir != null && new File(FileUtils.themeDir + theme.name).exists();
    }

    /**
     * Asks the launcher to apply the downloaded theme and sets its wallpaper,
     * "<themes folder>/<name>/wallpaper.jpg", when it has one.
     */
    static void applyDownloadedTheme(final Context context, ThemeInfo theme) {
        // The action carries the package-name prefix and goes only to this package. The theme name
        // is sent both as file name and as theme name.
        Intent intent = new Intent(context.getPackageName() + ".ACTION_APPLY_THEME");
        intent.putExtra("EXTRA_THEME_FILE_NAME", theme.name);
        intent.putExtra("EXTRA_THEME_PKG", theme.packageName);
        intent.putExtra("EXTRA_THEME_NAME", theme.name);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        final String wallpaperPath = FileUtils.themeDir + theme.name + "/wallpaper.jpg";
        if (FileUtils.fileExists(wallpaperPath)) {
            // The wallpaper is decoded and set off the main thread. The thread holds context until
            // it ends, which may be after the caller has finished.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = AppUtils.decodeFileSafe(wallpaperPath);
                    // If decoding fails, the wallpaper is left alone; the apply broadcast has
                    // already gone out.
                    if (bitmap == null) return;
                    PointF size = WallpaperUtils.getWallpaperSuggest(context.getResources(),
                            (WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
                    WallpaperUtils.realSetWallpaper(context, WallpaperUtils.cropWallpaperBitmap(bitmap, size, null), size);
                    WallpaperUtils.saveSuggestWallpaperDimension(context);
                }
            }).start();
        }
    }
}
