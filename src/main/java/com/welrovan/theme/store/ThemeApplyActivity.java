package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.model.x.launcher.R;
import com.tortadex.preview.ThemePreviewDrawable;
import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;

import java.io.File;

/**
 * One theme of the "mine" list (extras theme_data, position, theme_icon_bg_color): its preview,
 * like count, apply and, for a downloaded theme, uninstall. Apply broadcasts
 * "<package>.ACTION_APPLY_THEME" once the theme is no longer being unpacked and sets the theme's
 * wallpaper when it has one.
 */
public class ThemeApplyActivity extends Activity {
    private static final String DOWNLOADED_PREFIX = "com.welrovan.theme.";

    ThemeInfo themeInfo;
    boolean waitingForInstall;
    boolean delayPassed = true;
    int likeCount;
    boolean liked;
    TextView likeCountView;
    ImageView likeButton;

    private int position;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeInfo = ThemeDetailActivity.readTheme(this);
        if (themeInfo == null) {
            // Without theme data nothing is set up, not even the content view.
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        // The catalogue entry of a downloaded theme; its likes count by theme name.
        for (ThemeInfo online : ThemeConfigService.getThemeInfoList()) {
            // No break, so if the catalogue lists a package twice, the last entry wins.
            if (TextUtils.equals(online.packageName, themeInfo.packageName)) {
                themeInfo.onlineInfo = online;
            }
        }
        setContentView(R.layout.theme_apply_activity);

        ImageView preview = findViewById(R.id.theme_apply_preview);
        if (getIntent().hasExtra("theme_icon_bg_color")) {
            // The 0 default is never used, because hasExtra is checked first.
            preview.setBackgroundColor(getIntent().getIntExtra("theme_icon_bg_color", 0));
        }
        // Order of choice: the local preview file, then the URL with a placeholder, then the
        // placeholder alone.
        if (FileUtils.fileExists(themeInfo.imgFilePath)) {
            ProgressImageLoader.getPicasso(this).load(new File(themeInfo.imgFilePath)).into(preview);
        } else if (themeInfo.imgUrl != null) {
            ProgressImageLoader.getPicasso(this).load(themeInfo.imgUrl).placeholder(new ThemePreviewDrawable(this)).into(preview);
        } else {
            preview.setImageDrawable(new ThemePreviewDrawable(this));
        }
        ((TextView) findViewById(R.id.theme_apply_name)).setText(themeInfo.name);

        likeCountView = findViewById(R.id.theme_apply_like_num);
        likeButton = findViewById(R.id.theme_apply_like_icon);
        // The key is the name for catalogue themes and the package otherwise. The count and liked
        // state share the key.
        String likeKey = themeInfo.onlineInfo != null ? themeInfo.name : themeInfo.packageName;
        likeCount = ThemeUtils.getLikeNum(this, likeKey,
                themeInfo.onlineInfo != null ? themeInfo.themeLike : themeInfo.thirdPartyLikeNum);
        liked = ThemeUtils.isLiked(this, likeKey);
        likeCountView.setText(String.valueOf(likeCount));
        likeButton.setImageResource(liked ? R.drawable.ic_love_selected : R.drawable.ic_love);
        likeButton.setOnClickListener(new FavoriteClickListener(this));

        findViewById(R.id.theme_apply_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyTheme();
            }
        });
        View uninstall = findViewById(R.id.theme_apply_uninstall);
        if (isDownloadedTheme()) {
            uninstall.setVisibility(View.VISIBLE);
            uninstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uninstallTheme();
                }
            });
        }
    }

    private boolean isDownloadedTheme() {
        // Downloaded means the package has the prefix and the theme has a folder. Only then is
        // uninstall offered.
        return themeInfo.packageName != null && themeInfo.packageName.startsWith(DOWNLOADED_PREFIX)
                && themeInfo.dirPath != null;
    }

    /** A downloaded theme whose zip is there but whose folder is not unpacked yet. */
    boolean isThemeInstalling(String packageName) {
        if (packageName == null || !packageName.startsWith(DOWNLOADED_PREFIX) || themeInfo.dirPath == null) {
            return false;
        }
        // dirPath is joined directly, so it must end in a separator. For example, package
        // "com.welrovan.theme.ocean" with dirPath "/x/" checks that "/x/ocean.zip" exists and
        // "/x/ocean" does not.
        String name = packageName.substring(DOWNLOADED_PREFIX.length());
        return new File(themeInfo.dirPath + name + ".zip").exists()
                && !new File(themeInfo.dirPath + name).exists();
    }

    /** Taps are taken again once EnableFlagRunnable has run. */
    private void applyTheme() {
        if (!delayPassed) {
            return;
        }
        // Repeat taps within one second are ignored until EnableFlagRunnable sets the flag back.
        delayPassed = false;
        View decor = getWindow().getDecorView();
        decor.postDelayed(new EnableFlagRunnable(this), 1000);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.applying_theme));
        progressDialog.show();
        if (themeInfo.dirPath != null) {
            // The folder is found by theme name here, while isThemeInstalling uses the package
            // suffix.
            String wallpaperPath = themeInfo.dirPath + themeInfo.name + "/wallpaper.jpg";
            if (FileUtils.fileExists(wallpaperPath)) {
                // The wallpaper is set on its own thread. The apply below does not wait for it.
                new Thread(new SetWallpaperRunnable(this, wallpaperPath)).start();
            }
        }
        // Posted, so it runs after this click returns and the dialog has been shown.
        decor.post(new ApplyThemeRunnable(this, position));
    }

    void finishApplying() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(this, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        finish();
    }

    /** Deletes the theme's folder and zip and tells the "mine" tabs. */
    private void uninstallTheme() {
        // The folder and zip are found by theme name, as in applyTheme.
        FileUtils.deleteDirectory(themeInfo.dirPath + themeInfo.name);
        FileUtils.deleteFile(themeInfo.dirPath + themeInfo.name + ".zip");
        Intent intent = new Intent("com.welrovan.themeaction_uninstalled_theme");
        // Limited to this app. The MINE and THEME tabs listen for this action.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }
}
