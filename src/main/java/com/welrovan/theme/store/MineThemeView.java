/*
 * Shows the user's themes in a grid: built-in themes first, then downloaded themes read from the
 * config JSON that still have a folder on disk, newest first. loadThemes rebuilds the shared
 * themes list and positionByPackage, and it marks the entry whose package equals currentTheme as
 * applied, so setThemeName should run before a load. onCreate finds the grid and registers a
 * broadcast receiver, onStart loads and binds the adapter once, and refresh reloads in place.
 * applyOrUninstall first moves the applied theme away from the package being removed, then
 * uninstalls an installed package or deletes a downloaded theme's folder and zip.
 */
package com.welrovan.theme.store;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.Toast;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.model.x.launcher.R;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab page listing the locally available themes; the constructor must run before onCreate, because
 * it sets context and inflates the layout that holds the grid.
 */
public class MineThemeView extends TabView {
    private GridView gridView;
    /**
     * Built-in entries, recreated on every load; only the pair picked by the device check in
     * loadThemes is filled on a given load.
     */
    private ThemeInfo androidOTheme;
    private ThemeInfo androidORoundTheme;
    private ThemeInfo s8UnityTheme;
    private ThemeInfo s8Theme;
    private ThemeInfo nativeTheme;
    /**
     * The adapter gets the same list object that loadThemes clears and refills, which is why
     * refresh only has to notify it.
     */
    MineThemeAdapter adapter;
    List<ThemeInfo> themes;
    /**
     * Maps a package name to its index in themes; rebuilt together with the list.
     */
    HashMap<String, Integer> positionByPackage;
    /**
     * Package name of the applied theme; applyOrUninstall updates it when it switches themes.
     */
    String currentTheme;
    /**
     * Created only when applyOrUninstall starts an apply; onThemeApplied shows its toast only when
     * this is set.
     */
    private ProgressDialog progressDialog;

    private BroadcastReceiver uninstallReceiver;
    /**
     * True until the first onStart has loaded and bound the grid; onDestroy sets it false again.
     */
    private boolean needsLoad = true;
    /**
     * When true, loadWallpaperFromPackage finds the drawable but does not set it.
     */
    boolean skipWallpaper = false;
    Context context;

    /**
     * Finds the grid and registers one receiver for the uninstall action and this app's apply
     * action; onDestroy unregisters it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        gridView = (GridView) findViewById(R.id.grid_view);
        positionByPackage = new HashMap<>();
        uninstallReceiver = new MineThemeReceiver(this);
        // A failing registration is only logged; the view still works without the broadcasts.
        try {
            context.registerReceiver(uninstallReceiver, new IntentFilter("uninstall_theme"));
            context.registerReceiver(uninstallReceiver, new IntentFilter(context.getPackageName()+".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Only the first start builds the list and adapter; later starts reuse them until refresh
        // is called.
        if (needsLoad) {
            loadThemes();

            // Releases the previous adapter, if any, before a new one takes the rebuilt list.
            if(this.adapter!=null) adapter.release();

            adapter = new MineThemeAdapter(context, themes);
            gridView.setAdapter(adapter);
            needsLoad = false;
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void refresh() {
        // Rebuilds the data in place; without an adapter (before onStart) the reload only prepares
        // the list.
        loadThemes();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setThemeName(String currentTheme) {
        this.currentTheme = currentTheme;
        // A null name falls back to this app's own package name, so isCurrentTheme still compares
        // against a non-null value.
        if (currentTheme == null) {
            this.currentTheme = context.getPackageName();
        }
    }

    /**
     * Synchronized so two reloads cannot interleave their clear and add steps on the shared list
     * and map.
     */
    private synchronized void loadThemes() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList<>();
        }
        if (positionByPackage == null) positionByPackage = new HashMap<>();
        else positionByPackage.clear();

        // Any failure to read the config leaves it null, so only the built-in themes are listed.
        String config = null;
        try {
            config = ThemeConfigService.getConfigJson();
        } catch (Exception e) {
        }
        JSONObject configJson = null;
        JSONObject thirdPartyThemes = null;
        if (config != null) {
            try {
                configJson = new JSONObject(config);
                // optJSONObject returns null when the key is absent, and the guards below then
                // leave thirdPartyLikeNum untouched.
                thirdPartyThemes = configJson.optJSONObject("third_party_themes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Exactly one pair is added, the two O themes or the two S8 themes, followed by the native
        // theme; so three built-ins always come first and the native theme sits at index 2.
        boolean s8_loaded = BitmapUtils.useS8Themes(context) || TextUtils.equals("launcher.launcher.note", context.getPackageName());
        if (!s8_loaded) {
            androidOTheme = new ThemeInfo();
            androidOTheme.name = context.getString(R.string.android_o_theme);
            androidOTheme.packageName= "com.oro.launcher.o";
            androidOTheme.isApply = isCurrentTheme(androidOTheme.packageName);
            androidOTheme.isLocalTheme = true;
            // position is the index the entry gets once added: the first built-in gets 0, the
            // second gets 1.
            androidOTheme.position = themes.size();
            positionByPackage.put(androidOTheme.packageName, themes.size());
            if (thirdPartyThemes != null) androidOTheme.thirdPartyLikeNum = thirdPartyThemes.optInt(androidOTheme.packageName);
            themes.add(androidOTheme);

            androidORoundTheme = new ThemeInfo();
            androidORoundTheme.name = context.getString(R.string.android_o_round_theme);
            androidORoundTheme.packageName= "com.oro.launcher.o.round";
            androidORoundTheme.isApply = isCurrentTheme(androidORoundTheme.packageName);
            androidORoundTheme.isLocalTheme = true;
            androidORoundTheme.position = themes.size();
            positionByPackage.put(androidORoundTheme.packageName, themes.size());
            if (thirdPartyThemes != null) androidORoundTheme.thirdPartyLikeNum = thirdPartyThemes.optInt(androidORoundTheme.packageName);
            themes.add(androidORoundTheme);
        } else {
            s8UnityTheme = new ThemeInfo();
            s8UnityTheme.name = context.getString(R.string.android_o_s8_unity_theme);
            s8UnityTheme.packageName= "com.oro.launcher.o.s8";
            s8UnityTheme.isApply = isCurrentTheme(s8UnityTheme.packageName);
            s8UnityTheme.isLocalTheme = true;
            s8UnityTheme.position = themes.size();
            positionByPackage.put(s8UnityTheme.packageName, themes.size());
            if (thirdPartyThemes != null) s8UnityTheme.thirdPartyLikeNum = thirdPartyThemes.optInt(s8UnityTheme.packageName);
            themes.add(s8UnityTheme);

            s8Theme = new ThemeInfo();
            s8Theme.name = context.getString(R.string.android_o_s8_theme);
            s8Theme.packageName= "com.oro.launcher.o.s8_no_unity";
            s8Theme.isApply = isCurrentTheme(s8Theme.packageName);
            s8Theme.isLocalTheme = true;
            s8Theme.position = themes.size();
            positionByPackage.put(s8Theme.packageName, themes.size());
            if (thirdPartyThemes != null) s8Theme.thirdPartyLikeNum = thirdPartyThemes.optInt(s8Theme.packageName);
            themes.add(s8Theme);
        }

        nativeTheme = new ThemeInfo();
        nativeTheme.name = context.getString(R.string.native_theme);
        nativeTheme.packageName= "com.oro.launcher.Native";
        nativeTheme.isApply = isCurrentTheme(nativeTheme.packageName);
        nativeTheme.isLocalTheme = true;
        nativeTheme.position = themes.size();
        positionByPackage.put(nativeTheme.packageName, themes.size());
        if (thirdPartyThemes != null) nativeTheme.thirdPartyLikeNum = thirdPartyThemes.optInt(nativeTheme.packageName);
        themes.add(nativeTheme);

        // Downloaded themes need a parsed config; they are gathered in a separate list so they can
        // be sorted before being appended.
        if(configJson!=null){
            ArrayList<ThemeInfo> array = new ArrayList<>();
            try {
                JSONArray arrays = configJson.optJSONArray("themes");
                // If "themes" is absent, arrays is null and the loop throws; the catch below then
                // adds no downloaded theme at all, because appending happens only after the loop
                // and sort.
                for (int i=0; i<arrays.length(); i++) {
                    JSONObject joThemeInfo = arrays.optJSONObject(i);
                    ThemeInfo themeInfo = new ThemeInfo();
                    themeInfo.name = joThemeInfo.optString("theme_name");
                    // dirPath is the shared theme directory; a theme's folder is dirPath plus its
                    // name.
                    themeInfo.dirPath = FileUtils.themeDir;
                    themeInfo.themeId = joThemeInfo.optInt("theme_id");
                    themeInfo.themeLike = joThemeInfo.optInt("theme_like");
                    // Previews are cleared before filling, so imgUrl is the first preview
                    // after encoding, or left unset when the array is empty.
                    themeInfo.themePreviews.clear();

                    JSONArray preview_arr = joThemeInfo.optJSONArray("theme_preview");

                    for (int j=0; preview_arr != null && j<preview_arr.length(); j++) {
                        String preview = ThemeUtils.encodeUrl(preview_arr.optString(j));
                        themeInfo.themePreviews.add(preview);
                    }

                    if (themeInfo.themePreviews != null && !themeInfo.themePreviews.isEmpty())
                        themeInfo.imgUrl = themeInfo.themePreviews.get(0);

                    themeInfo.categoryNames.clear();
                    JSONArray category_arr = joThemeInfo.optJSONArray("category_name");
                    for (int j=0; category_arr != null && j<category_arr.length(); j++) {
                        themeInfo.categoryNames.add(category_arr.optString(j));
                    }

                    if (themeInfo.categoryNames != null && !themeInfo.categoryNames.isEmpty())
                        themeInfo.categoryName = themeInfo.categoryNames.get(0);

                    themeInfo.imgZipUrl = ThemeUtils.encodeUrl(joThemeInfo.optString("zip_url"));
                    themeInfo.isLocalTheme = true;
                    // The package name is built from the display name, e.g. "Deep Sea" gives
                    // "com.welrovan.theme.Deep Sea", and it is the key used in positionByPackage
                    // and for isApply.
                    themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                    themeInfo.isApply = isCurrentTheme(themeInfo.packageName);

                    // strip the "com.welrovan.theme." prefix to get the folder name
                    String path = themeInfo.packageName.substring(19);
                    File file = new File(themeInfo.dirPath + path);
                    // Config entries whose folder is missing are dropped, so the grid lists only
                    // themes present on disk.
                    if (file.exists()) {
                        themeInfo.fileLastModified = file.lastModified();
                        array.add(themeInfo);
                    }
                }

                // Newest first. The comparator returns -1 when lhs has the larger
                // fileLastModified, so a theme touched at 2000 sorts ahead of one at 1000. Equal
                // times keep their order, because Collections.sort is stable.
                Collections.sort(array, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        long obj1lastModified = ((ThemeInfo)lhs).fileLastModified;
                        long obj2lastModified = ((ThemeInfo)rhs).fileLastModified;
                        return obj1lastModified > obj2lastModified ? -1 : (obj1lastModified == obj2lastModified ? 0 : 1);
                    }
                });
                // Downloaded themes follow the three built-ins, so the newest gets index 3, the
                // next 4, and so on.
                for (int i=0; i<array.size(); i++) {
                    positionByPackage.put(array.get(i).packageName, themes.size());
                    themes.add(array.get(i));
                }
                array.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Inflates the page layout into this view and keeps the context that every other method uses.
     */
    public MineThemeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.mine_theme_view, this, true);
    }

    /**
     * TextUtils.equals treats two nulls as equal and a single null as unequal.
     */
    private boolean isCurrentTheme(String packageName) {
        return TextUtils.equals(packageName, currentTheme);
    }

    public MineThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Assumes onStart has created the adapter and the list.
     */
    @Override
    public void onDestroy() {
        // Cleared so a later onStart does not reload after teardown.
        needsLoad = false;
        adapter.release();
        themes.clear();
        positionByPackage.clear();

        try {
            // Unregistering a receiver that was never registered throws; it is caught and logged.
            context.unregisterReceiver(uninstallReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends an apply: the dialog is dismissed and the toast shown only when a dialog exists, then
     * the grid is redrawn so the isApply flags show.
     */
    final void onThemeApplied() {
        if (progressDialog!=null) {
            progressDialog.dismiss();
            Toast.makeText(context, "Theme applied, go back to desktop to use", Toast.LENGTH_SHORT).show();
        }
        if (adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs for a theme being removed: packageName is the theme's package, position its index in
     * themes, and themeName its folder name.
     */
    static void applyOrUninstall(final MineThemeView mineThemeView, String packageName, int position, String themeName) {
        // When the removed theme is the applied one and the list has at least two entries, the
        // entry at index 1 (the second built-in) is applied first.
        if (TextUtils.equals(mineThemeView.currentTheme, packageName) && mineThemeView.themes.size() - 1 >= 1) {
            final ThemeInfo themeInfo = mineThemeView.themes.get(1);
            if (!themeInfo.isApply) {
                AppUtils.logEvent(mineThemeView.getContext(), "theme_mine_click_apply_theme");
                mineThemeView.progressDialog = new ProgressDialog(mineThemeView.context);
                mineThemeView.progressDialog.setMessage(mineThemeView.context.getString(R.string.applying_theme));
                mineThemeView.progressDialog.show();
                if (themeInfo.isLocalTheme) {
                    int intValue;
                    // The old entry's index is looked up by package; when currentTheme is not in
                    // the map, index 1 is used.
                    if (mineThemeView.positionByPackage.get(mineThemeView.currentTheme) == null) {
                        intValue = 1;
                    } else {
                        intValue = mineThemeView.positionByPackage.get(mineThemeView.currentTheme).intValue();
                    }
                    // The flags and currentTheme are switched before the broadcast so the redraw
                    // in onThemeApplied shows the new state.
                    mineThemeView.themes.get(intValue).isApply = false;
                    mineThemeView.currentTheme = themeInfo.packageName;
                    themeInfo.isApply = true;

                    String themeFileName = themeInfo.name;
                    // setPackage limits delivery to this app; the receiver registered in onCreate
                    // listens for this action too.
                    Intent intent = new Intent(mineThemeView.context.getPackageName() + ".ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_FILE_NAME", themeFileName);
                    intent.putExtra("EXTRA_THEME_PKG", themeInfo.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", themeInfo.name);
                    intent.setPackage(mineThemeView.context.getPackageName());
                    mineThemeView.context.sendBroadcast(intent);

                    // The theme's folder keeps its name: "Deep Sea" looks for
                    // themeDir + "Deep Sea/wallpaper.jpg".
                    String wallpaperPath = FileUtils.themeDir + themeInfo.name + "/wallpaper.jpg";
                    // With a wallpaper file the task runs on the thread pool; without one the
                    // apply is completed at once.
                    if (FileUtils.fileExists(wallpaperPath)) {
                        new MineThemeViewWallpaperTask(mineThemeView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{wallpaperPath});
                    } else {
                        mineThemeView.onThemeApplied();
                    }
                } else {
                    // A non-local theme is applied by a runnable posted 100 ms later, again for
                    // index 1.
                    mineThemeView.postDelayed(new MineThemeApplyRunnable(mineThemeView, 1), 100);
                }
            }
        }
        // An installed theme package is uninstalled; otherwise the theme is treated as files on
        // disk.
        if (BitmapUtils.isPackageInstalled(mineThemeView.context, packageName)) {
            BitmapUtils.uninstallPackage(mineThemeView.context, packageName);
        } else {
            String themePackage = mineThemeView.themes.get(position).packageName;
            // Built-in package names are never deleted from disk.
            if (!(TextUtils.equals("com.oro.launcher.Native", themePackage) || TextUtils.equals("com.oro.launcher.o", themePackage) || TextUtils.equals("com.oro.launcher.o.round", themePackage) || TextUtils.equals("com.oro.launcher.o.teardrop", themePackage) || TextUtils.equals("com.oro.launcher.o.s8", themePackage) || TextUtils.equals("com.oro.launcher.o.s8_no_unity", themePackage) || TextUtils.equals("com.oro.launcher.o.ios", themePackage) || TextUtils.equals("com.oro.launcher.o.square", themePackage) || TextUtils.equals("com.oro.launcher.color_theme", themePackage))) {
                // Only names longer than the 19-character "com.welrovan.theme." prefix can point
                // at a downloaded theme folder.
                if (themePackage.length() > 19) {//downloaded theme
                    String themeDirPath = mineThemeView.themes.get(position).dirPath + themeName;
                    File themeDir = new File(themeDirPath);
                    // The zip is named as the folder: "Deep Sea" pairs folder "Deep Sea" with zip
                    // "Deep Sea.zip".
                    String zipPath = mineThemeView.themes.get(position).dirPath + themeName + ".zip";
                    File zipFile = new File(zipPath);
                    // The folder and the zip are deleted only if the folder exists; a zip on its
                    // own stays.
                    if (themeDir.exists()) {
                        //delete selected theme
                        FileUtils.deleteDirectory(themeDir.getPath());
                        FileUtils.deleteFile(zipFile.getPath());

                        // Reloading drops the deleted theme, since loadThemes lists only themes
                        // whose folder exists.
                        mineThemeView.refresh();

                        // This broadcast sets no package, unlike the apply broadcast above.
                        Intent intent = new Intent();
                        intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                        mineThemeView.context.sendBroadcast(intent);
                    }
                }
            }
        }
        // Logged on every call, even when nothing was removed.
        AppUtils.logEventWithType(mineThemeView.context, "ThemeStore", "uninstall");
    }

    /**
     * Reads the string resource "theme_wallpaper" in the theme package, takes its value as a
     * drawable name and sets that drawable as the wallpaper; it returns true only when the
     * wallpaper was set.
     */
    protected boolean loadWallpaperFromPackage(String packageName) {
        try {
            // Throws when the package is not installed; the catch then leads to false.
            Context themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeRes = themeContext.getResources();
            int resId = themeRes.getIdentifier("theme_wallpaper", "string", packageName);
            // getIdentifier returns 0 when the resource does not exist, so both lookups are
            // checked with > 0.
            if (resId > 0) {
                String resName = themeRes.getString(resId);
                int bgId = themeRes.getIdentifier(resName, "drawable", packageName);
                if (bgId > 0 && !skipWallpaper) {
                    BitmapUtils.setWallpaperFromResource(context, themeRes, bgId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
