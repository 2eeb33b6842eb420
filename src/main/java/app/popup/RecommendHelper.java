/*
 * Picks up to two recommended apps that are not installed and whose icons are ready, and returns
 * them as SuggestAppInfo entries. Items are loaded only when DaMixggIntentService allows showing
 * recommendations. They are then filtered against the launcher model's all-apps list and shuffled
 * before entries are built. Each icon comes from a per-package PNG in the cache directory; when
 * that file is missing, the icon is downloaded, converted to launcher icon style and saved there
 * for a later call.
 */
package app.popup;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.da.config.service.AppRecommendIntentService;
import com.da.config.service.DaMixggIntentService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.jallevia.launcher.AppInfo;
import com.jallevia.launcher.IconCache;
import com.jallevia.launcher.Launcher;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.LauncherModel;
import com.jallevia.launcher.SuggestAppInfo;
import com.jallevia.launcher.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class RecommendHelper {

    // Picasso holds targets weakly, so pending download targets are kept here until they finish.
    private static final Set<Target> sPendingTargets = Collections.synchronizedSet(new HashSet<Target>());

    /**
     * Returns an empty list when recommendations may not be shown, when loading throws (the
     * exception is swallowed) or when nothing is left after filtering.
     */
    public static final ArrayList<AppInfo> getRecommendedApps(final Launcher launcher) {
        ArrayList<AppInfo> ret = new ArrayList<>();
        ArrayList<AppRecommendIntentService.RecommendItem> recommendItems = new ArrayList<>();

        System.currentTimeMillis();

        boolean inTime = true;
        if (!DaMixggIntentService.canShowRecommend(launcher)) inTime = false;

        if (inTime) {
            try {
                recommendItems = AppRecommendIntentService.loadRecommendItems(launcher);
            } catch (Exception e) {

            }
        }

        if (recommendItems.size() == 0)
            return ret;
        String packs = "";
        LauncherModel model = launcher.getModel();
        // Joins the component names, each followed by ';'; if the model or its app list is null or
        // empty, the string stays empty and nothing is filtered out.
        if (model != null && launcher.getModel().mBgAllAppsList != null
                && Utils.CollectionUtil.isNotEmpty(launcher.getModel().mBgAllAppsList.data)) {
            StringBuilder packBuilder = new StringBuilder();
            for (int i = 0; i < launcher.getModel().mBgAllAppsList.data.size(); i++) {
                packBuilder.append(launcher.getModel().mBgAllAppsList.data.get(i).componentName);
                packBuilder.append(";");
            }
            packs = new String(packBuilder);
        }
        // drop apps that are already installed
        int size = recommendItems.size();
        // Iterates backwards so that removing index i does not shift items still to be checked;
        // the test is a substring match of the package name against the joined string.
        for (int i = size - 1; i >= 0; i--) {
            AppRecommendIntentService.RecommendItem item = recommendItems.get(i);
            if (packs.contains(item.packageName)) {
                recommendItems.remove(i);
            }
        }

        Collections.shuffle(recommendItems);
        // Stops as soon as two entries are collected or the shuffled list runs out, so the chosen
        // apps vary between calls.
        for (int index = 0; ret.size() < 2 && index < recommendItems.size(); index++) {
            AppRecommendIntentService.RecommendItem item = recommendItems.get(index);
            SuggestAppInfo suggestAppInfo = new SuggestAppInfo();
            if (!TextUtils.isEmpty(item.iconUrl)) {
                String packageName = item.packageName;
                File dataFile = null;
                File cacheDir = launcher.getCacheDir();
                if (cacheDir != null) {
                    dataFile = new File(cacheDir + File.separator + "recent_cache" + File.separator + packageName + "_recent_icon.png");
                }
                if (dataFile != null) {
                    // SuggestAppInfo itself serves as the Picasso target; the entry is kept only
                    // if its iconBitmap is already set when the check at the end of this loop body
                    // runs.
                    if (dataFile.exists()) {
                        Picasso.get()
                                .load(dataFile).into(suggestAppInfo);
                    } else {
                        final File icoFile = dataFile;
                        // Downloads into a separate target that never touches this entry, so an
                        // item whose icon is not cached is skipped on this call.
                        Picasso.get()
                                .load(item.iconUrl)
                                .into(new Target() {
                                    {
                                        // Registers the anonymous target in sPendingTargets when
                                        // it is constructed; both the loaded and failed callbacks
                                        // remove it again.
                                        sPendingTargets.add(this);
                                    }

                                    @Override
                                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                        sPendingTargets.remove(this);
                                        IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                                        Bitmap bitmapTemp = null;
                                        // With an icon cache, the download is redrawn through
                                        // Utilities.createIconBitmap; without one, or if that
                                        // throws, the raw bitmap is saved.
                                        if (iconCache != null) {
                                            try {
                                                bitmapTemp = Utilities.createIconBitmap(new BitmapDrawable(bitmap), launcher);
                                            } catch (Exception e) {
                                            }
                                        }
                                        Bitmap bitmap1 = bitmapTemp != null ? bitmapTemp : bitmap;
                                        OutputStream out = null;
                                        try {
                                            File icoFile1 = icoFile;
                                            // Creates the recent_cache directory and file on first
                                            // use; any I/O error is swallowed and leaves the icon
                                            // uncached.
                                            if (!icoFile1.exists()) {
                                                icoFile1.getParentFile().mkdirs();
                                                icoFile1.createNewFile();
                                            }
                                            out = new FileOutputStream(icoFile1);
                                            bitmap1.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.flush();
                                            out.close();
                                        } catch (Exception e) {
                                        } finally {
                                            try {
                                                out.close();
                                            } catch (Exception e) {
                                            }
                                        }


                                    }

                                    @Override
                                    public void onBitmapFailed(Exception arg0, Drawable defaultBitmap) {
                                        sPendingTargets.remove(this);

                                    }

                                    @Override
                                    public void onPrepareLoad(Drawable arg0) {

                                    }
                                });
                    }

                }
            }
            // Entries without an icon are dropped, and only kept entries receive the title, type
            // code and market URL.
            if (suggestAppInfo.iconBitmap != null) {
                suggestAppInfo.title = item.title;
                suggestAppInfo.infoType = 107;
                suggestAppInfo.mMarketUrl = item.marketUrl;
                ret.add(suggestAppInfo);
            }
        }
        return ret;
    }
}
