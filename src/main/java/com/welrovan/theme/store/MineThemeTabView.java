/*
 * Shows the themes available on the device in a grid and lets the user preview, apply or remove
 * them. loadThemes builds the themes list from the theme config JSON and keeps only online themes
 * whose folder exists on disk. It then adds two built-in entries and fills pkgPositions with each
 * package's index, and refresh wraps that list in a ThemeListAdapter. Tapping an online theme
 * opens its preview, while any other entry opens a choice dialog whose listener is given the
 * entry's position, name and package. applyingPkg holds the current theme and decides which entry
 * is flagged isApply, so it should be set through setThemeName before the list is loaded.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.welrovan.theme.ThemeUtils;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.LauncherApplication;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;

import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own grid item listener, so onItemClick is where every tap on a theme starts.
 */
public class MineThemeTabView extends TabView implements AdapterView.OnItemClickListener {
    /**
     * One receiver instance is registered for both actions in onCreate and unregistered once in
     * onDestroy.
     */
    private BroadcastReceiver applyThemeReceiver;
    private GridView gridView;
    private ProgressDialog progressDialog;
    /**
     * Starts true so the first refresh builds the list and adapter; refresh clears it, and later
     * reloads go through update or uninstallTheme instead.
     */
    private boolean needsReload = true;
    /**
     * Set while the package-theme task waits for its second run, which makes applyPackageWallpaper
     * skip setting the wallpaper again.
     */
    private boolean waitingForWallpaper = false;
    Context context;
    /**
     * After loadThemes the order is: default entry at index 0, native entry at index 1, then
     * online themes with the newest folder first.
     */
    List<ThemeInfo> themes;
    private ArrayList<ApplicationInfo> installedApps;
    private ThemeListAdapter themeAdapter;
    /**
     * Maps each package name to its index in themes after the reversal in loadThemes; a package
     * missing from the map is treated as index 1, the native entry.
     */
    private HashMap<String, Integer> pkgPositions;
    /**
     * Package of the theme currently applied; it may be stored with or without the online prefix,
     * which isCurrentTheme accepts.
     */
    String applyingPkg;

    /**
     * Dismisses the progress dialog if one was shown and redraws the grid from the current list
     * without reloading it; the package-theme task calls this when it finishes.
     */
    static void hideProgressAndRefresh(MineThemeTabView mineThemeTabView) {
        if (mineThemeTabView.progressDialog != null) {
            mineThemeTabView.progressDialog.dismiss();
        }

        mineThemeTabView.refreshList();
    }

    /**
     * Removes a theme either by uninstalling its app or by deleting its downloaded files; the
     * event is logged in both cases.
     */
    static void uninstallTheme(MineThemeTabView mineThemeTabView, String pkg, int position, String themeName) {
        // When the removed theme is the current one, index 1 is applied first, which after
        // loadThemes is the native entry, so the applied flag moves off the entry being removed.
        if (TextUtils.equals(mineThemeTabView.applyingPkg, pkg)) {
            mineThemeTabView.applyTheme(1);
        }

        // A theme shipped as an app goes to the system uninstaller; otherwise the package name is
        // re-read from the list entry at position, overwriting the argument.
        if (BitmapUtils.isAppInstalled(mineThemeTabView.context, pkg)) {
            AppUtil.uninstalledApp(mineThemeTabView.context, pkg);
        } else {
            pkg = mineThemeTabView.themes.get(position).packageName;
            // Built-in entries have no files, so they are never deleted here.
            if (!TextUtils.equals("native", pkg) &&
                    !TextUtils.equals("com.model.x.launcher.androidL", pkg) &&
                    !TextUtils.equals("com.model.x.launcher.s8", pkg) &&
                    !TextUtils.equals("com.model.x.launcher.s8.unity", pkg) &&
                    !TextUtils.equals("com.model.x.launcher.colortheme", pkg) &&
                    pkg.length() > 22) {
                // substring(19) drops the 19-character "com.welrovan.theme." prefix that
                // loadThemes puts on online themes, leaving the theme name used as folder and zip
                // name; the length check above guarantees a non-empty remainder.
                String themeFileName = pkg.substring(19);
                // Both paths use the entry's dirPath, which loadThemes sets either to the theme
                // folder or, before Android Q, to the SD card path where the folder was found.
                File themeFolder = new File(mineThemeTabView.themes.get(position).dirPath + themeFileName);
                File themeZipFile = new File(mineThemeTabView.themes.get(position).dirPath + themeFileName + ".zip");
                // If neither folder nor zip exists, nothing is deleted, reloaded or broadcast;
                // only the event below is logged.
                if (themeFolder.exists() || themeZipFile.exists()) {
                    FileUtils.deleteDir(themeFolder.getPath());
                    FileUtils.deleteFile(themeZipFile.getPath());
                    // loadThemes refills the existing themes list in place instead of replacing
                    // it, and refreshList then redraws the grid without the removed theme.
                    mineThemeTabView.loadThemes();
                    mineThemeTabView.refreshList();
                    Intent intent = new Intent();
                    intent.setAction("com.welrovan.themeaction_uninstalled_theme");
                    mineThemeTabView.context.sendBroadcast(intent);
                }
            }
        }
        AppUtils.logEventWithType(mineThemeTabView.context, "ThemeStore", "uninstall");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.gridView = this.findViewById(R.id.grid_view);
        this.gridView.setOnItemClickListener(this);
        this.pkgPositions = new HashMap<>();
        this.applyThemeReceiver = new MineThemeTabReceiver(this);

        // The same receiver handles both the uninstall request and the apply-theme action; a
        // registration failure is only printed, and onDestroy catches the matching unregister
        // failure.
        try {
            this.context.registerReceiver(this.applyThemeReceiver, new IntentFilter("uninstall_theme"));
            this.context.registerReceiver(this.applyThemeReceiver, new IntentFilter(this.getContext().getPackageName() + ".ACTION_APPLY_THEME"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void refresh() {
        // Rebuilds only while needsReload is true; the old adapter is released before a new one
        // replaces it.
        if (this.needsReload) {
            this.loadThemes();
            if (this.themeAdapter != null) {
                this.themeAdapter.release();
            }

            this.themeAdapter = new ThemeListAdapter(this.context, this.themes);
            this.gridView.setAdapter(this.themeAdapter);
            this.gridView.setOnItemClickListener(this);
            this.needsReload = false;
        }

        Activity activity = (Activity) this.context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at or beyond the list size do nothing but are still logged below.
        if (position < this.themes.size()) {
            ThemeInfo info = this.themes.get(position);
            // Online themes go straight to the preview screen; only package and built-in entries
            // get the action dialog.
            if (info.online) {
                ThemePreviewActivity.Companion.start(context, info);
            } else {
                CustomAlertDialog dialog = new CustomAlertDialog(this.context);
                String pkg = this.themes.get(position).packageName;
                String themeName = this.themes.get(position).name;
                ListView listView = new ListView(this.context);
                ArrayList<String> choices = new ArrayList<>();
                choices.add(this.context.getString(R.string.theme_apply));
                choices.add(this.context.getString(R.string.theme_share));
                choices.add(this.context.getString(R.string.theme_rate));
                // Built-in packages, including this app's own package, cannot be uninstalled, so
                // they never get the uninstall choice.
                boolean isNative = TextUtils.equals(this.context.getPackageName(), pkg) ||
                        TextUtils.equals("native", pkg) ||
                        TextUtils.equals("com.model.x.launcher", pkg) ||
                        TextUtils.equals("com.model.x.launcher.androidL", pkg) ||
                        TextUtils.equals("com.model.x.launcher.s8", pkg) ||
                        TextUtils.equals("com.model.x.launcher.s8.unity", pkg) ||
                        TextUtils.equals("com.model.x.launcher.ios", pkg) ||
                        TextUtils.equals("com.model.x.launcher.colortheme", pkg);
                // Uninstall is appended last, so apply, share and rate keep indexes 0, 1 and 2
                // whether or not it is present.
                if (!isNative) {
                    choices.add(this.context.getString(R.string.theme_uninstall));
                }

                ThemeChoiceAdapter adapter = new ThemeChoiceAdapter(this.context, choices);
                listView.setAdapter(adapter);
                dialog.setCustomContent(listView);
                listView.getLayoutParams().width = (int) this.getResources().getDimension(R.dimen.theme_install_choose_list_wigth);
                listView.setOnItemClickListener(new MineThemeTabMenuListener(this, position, themeName, pkg, dialog));
                dialog.show();
            }
        }

        AppUtils.logEventWithType(this.context, "ThemeStore", "installedTab_clickPosition: " + position);
    }

    /**
     * Does nothing when the entry is already applied. Online themes are applied at once by
     * broadcasting the theme file name, while package themes are applied by a task posted to this
     * view that first sets the package's wallpaper.
     */
    public void applyTheme(final int position) {
        final ThemeInfo info = this.themes.get(position);
        if (!info.isApply) {
            // Kept in a field so hideProgressAndRefresh or the no-wallpaper branch can dismiss it
            // later.
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(this.context.getString(R.string.applying_theme));
            this.progressDialog.show();
            if (info.online) {
                // Clears the flag on the previous theme: if applyingPkg is "native", pkgPositions
                // gives 1, and if applyingPkg is missing from the map, 1 is used as well.
                int lastPosition = this.pkgPositions.get(this.applyingPkg) == null ? 1 : this.pkgPositions.get(this.applyingPkg);
                this.themes.get(lastPosition).isApply = false;
                this.applyingPkg = info.packageName;
                info.isApply = true;
                // Online package names always start with the 19-character "com.welrovan.theme."
                // prefix, so this yields the theme file name, for example
                // "com.welrovan.theme.Ocean" gives "Ocean".
                String themeFileName = info.packageName.substring(19);
                Intent intent = new Intent("com.model.x.launcher.ACTION_APPLY_THEME");
                intent.putExtra("EXTRA_THEME_FILE_NAME", themeFileName);
                intent.putExtra("EXTRA_THEME_PKG", info.packageName);
                intent.putExtra("EXTRA_THEME_NAME", info.name);
                this.context.sendBroadcast(intent);
                // The wallpaper is in the theme's folder, named as the theme: "Blue Sky" is looked
                // up in ".../Blue Sky/wallpaper.jpg".
                String wallpaperPath = FileUtils.themeDir + info.name + "/wallpaper.jpg";
                // When the wallpaper file exists, MineThemeWallpaperTask handles it on the thread
                // pool; otherwise the dialog is dismissed and the grid redrawn right away.
                if (FileUtils.isFileExists(wallpaperPath)) {
                    MineThemeWallpaperTask task = new MineThemeWallpaperTask(this);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath);
                } else {
                    if (this.progressDialog != null) {
                        this.progressDialog.dismiss();
                    }

                    this.refreshList();
                }

                AppUtils.logEventWithType(this.context, "ui_theme_apply_para", info.name);
            } else {
                // Runs on this view's handler. On its first run it finds a wallpaper in the theme
                // package, sets it, flags waitingForWallpaper and reposts itself for 500 ms later.
                // The second run then gets false from applyPackageWallpaper and switches the
                // theme, while a package without a wallpaper resource switches on the first run.
                Runnable task = new Runnable() {
                    public void run() {
                        ThemeInfo applyingInfo = MineThemeTabView.this.themes.get(position);
                        if (MineThemeTabView.this.applyPackageWallpaper(applyingInfo.packageName)) {
                            MineThemeTabView.this.waitingForWallpaper = true;
                            MineThemeTabView.this.postDelayed(this, 500L);
                        } else {
                            MineThemeTabView.this.waitingForWallpaper = false;

                            try {
                                // With no current package the switch is skipped and only logged,
                                // but the progress dialog is still dismissed below.
                                if (MineThemeTabView.this.applyingPkg == null) {
                                    AppUtils.logEventWithType(MineThemeTabView.this.context, "ThemeStore", "applyTheme_mApplyThemePkg_is_null");
                                }

                                if (MineThemeTabView.this.applyingPkg != null) {
                                    Intent intentx;
                                    // The apply broadcast is sent only when the package changes;
                                    // otherwise only the saved state and flags are updated.
                                    if (!MineThemeTabView.this.applyingPkg.equals(applyingInfo.packageName)) {
                                        intentx = new Intent("com.model.x.launcher.ACTION_APPLY_THEME");
                                        intentx.putExtra("EXTRA_THEME_PKG", applyingInfo.packageName);
                                        intentx.putExtra("EXTRA_THEME_NAME", applyingInfo.name);
                                        MineThemeTabView.this.context.sendBroadcast(intentx);
                                    }

                                    // Same fallback to index 1 as in the online branch.
                                    int themeLastPosition = MineThemeTabView.this.pkgPositions.get(MineThemeTabView.this.applyingPkg) == null ? 1 : MineThemeTabView.this.pkgPositions.get(MineThemeTabView.this.applyingPkg);
                                    MineThemeTabView.this.themes.get(themeLastPosition).isApply = false;
                                    MineThemeTabView.this.applyingPkg = applyingInfo.packageName;
                                    // Both the package name and the theme name are saved through
                                    // ThemeUtils.
                                    ThemeUtils.setThemePackageName(MineThemeTabView.this.context, applyingInfo.packageName);
                                    ThemeUtils.saveThemeFileName(MineThemeTabView.this.context, applyingInfo.name);
                                    applyingInfo.isApply = true;
                                    MineThemeTabView.this.themeAdapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                AppUtils.logEventWithType(MineThemeTabView.this.context, "ThemeStore", "applyTheme_run_ex");
                            }

                            HashMap<String, String> value = new HashMap<>();
                            value.put("type1", applyingInfo.packageName);
                            value.put("type2", applyingInfo.name);
                            MobclickAgent.onEvent(MineThemeTabView.this.context, "ui_icon_pack_apply_para", value);
                            MineThemeTabView.hideProgressAndRefresh(MineThemeTabView.this);
                        }
                    }
                };
                // The first run is delayed 100 ms, after the progress dialog has been shown.
                this.postDelayed(task, 100L);
            }

        }
    }

    public MineThemeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the grid layout into this view and keeps the context for dialogs, broadcasts and
     * resources; refresh and onPause cast it to Activity, so another kind of context would make
     * those casts throw.
     */
    public MineThemeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.theme_list_view, this, true);
    }

    private boolean isCurrentTheme(String pkg) {
        // The current package can be stored with or without the "com.welrovan.theme." prefix, so
        // both forms count as applied.
        return TextUtils.equals(pkg, this.applyingPkg) || TextUtils.equals(pkg, "com.welrovan.theme." + this.applyingPkg);
    }

    /**
     * Rebuilds themes, pkgPositions and installedApps in place. For example, online themes A
     * (folder modified at 100) and B (at 200) sort to [A, B]. The native and default entries are
     * appended, giving [A, B, native, default], and the reversal yields [default, native, B, A] at
     * positions 0 to 3.
     */
    private void loadThemes() {
        List<ThemeInfo> displayThemes;
        if (this.themes != null) {
            this.themes.clear();
        } else {
            this.themes = new ArrayList<>();
        }

        if (this.installedApps != null) {
            this.installedApps.clear();
        } else {
            this.installedApps = new ArrayList<ApplicationInfo>();
        }

        if (this.pkgPositions == null) {
            this.pkgPositions = new HashMap<>();
        } else {
            this.pkgPositions.clear();
        }

        // If the config cannot be read, themeJson stays null and the list holds only the two
        // built-in entries.
        String themeJson = null;
        try {
            themeJson = ThemeConfigService.getThemeConfig();
        } catch (Exception e) {
        }

        if (themeJson != null) {
            displayThemes = new ArrayList<>();
            try {
                // Any exception in this loop ends parsing; themes already collected are kept and
                // still sorted below.
                JSONObject json = new JSONObject(themeJson);
                JSONArray themes = json.getJSONArray("themes");
                for (int i = 0; i < themes.length(); i++) {
                    JSONObject theme = themes.getJSONObject(i);
                    ThemeInfo themeInfo = new ThemeInfo();


                    themeInfo.name = theme.optString("theme_name");
                    themeInfo.dirPath = FileUtils.themeDir;


                    themeInfo.themeId = theme.optInt("theme_id");
                    themeInfo.themeLike = theme.optInt("theme_like");
                    themeInfo.themePreviews.clear();
                    // A missing theme_preview or category_name array throws from getJSONArray, and
                    // an empty one throws at get(0); both end the loop as above.
                    JSONArray previews = theme.getJSONArray("theme_preview");
                    for (int j = 0; j < previews.length(); j++) {
                        String preview = previews.getString(j);
                        preview = ThemeUtils.encodeUrl(preview);
                        themeInfo.themePreviews.add(preview);
                    }
                    if (themeInfo.themePreviews != null) {
                        themeInfo.imgUrl = themeInfo.themePreviews.get(0);
                    }
                    themeInfo.categoryNames.clear();
                    JSONArray lcategories = theme.getJSONArray("category_name");
                    for (int j = 0; j < lcategories.length(); j++) {
                        String preview = lcategories.getString(j);
                        themeInfo.categoryNames.add(preview);
                    }
                    if (themeInfo.categoryNames != null) {
                        themeInfo.categoryName = themeInfo.categoryNames.get(0);
                    }
                    themeInfo.imgZipUrl = theme.optString("zip_url");
                    themeInfo.online = true;

                    // Online package names are built from the theme name, so substring(19) below
                    // returns that name: "Blue Sky" becomes "com.welrovan.theme.Blue Sky", and the
                    // folder looked for is "Blue Sky" under dirPath.
                    themeInfo.packageName = "com.welrovan.theme." + themeInfo.name;
                    themeInfo.isApply = isCurrentTheme(themeInfo.packageName);

                    themeInfo.isLike = ThemeUtils.isLiked(this.context, themeInfo.name);


                    String subDirName = themeInfo.packageName.substring(19);
                    File theThemeFolder = new File(themeInfo.dirPath + subDirName);
                    // Only themes with a downloaded folder are listed, and the folder's
                    // modification time decides their order.
                    if (theThemeFolder.exists()) {
                        themeInfo.fileLastModified = theThemeFolder.lastModified();
                        displayThemes.add(themeInfo);
                    } else if (!Utilities.ATLEAST_Q) {
                        try {
                            // before Android Q, fall back to the theme folder on the SD card
                            themeInfo.dirPath = FileUtil.getSDCardThemePath();
                            theThemeFolder = new File(themeInfo.dirPath + subDirName);
                            if (theThemeFolder.exists()) {
                                themeInfo.fileLastModified = theThemeFolder.lastModified();
                                displayThemes.add(themeInfo);
                            }
                        } catch (Exception e) {
                        }


                    }
                }
            } catch (Exception e) {
            }
            try {

                // Sorts oldest folder first; the reversal at the end of the method turns this into
                // newest first.
                Collections.sort(displayThemes, new Comparator() {
                    public int compare(Object lhs, Object rhs) {
                        long a = ((ThemeInfo) lhs).fileLastModified;
                        long b = ((ThemeInfo) rhs).fileLastModified;
                        return a > b ? 1 : (a == b ? 0 : -1);
                    }
                });
                for (int i = 0; i < displayThemes.size(); ++i) {
                    // Positions are recorded before the reverse below and are recomputed after it
                    // so they match indices in the reversed list.
                    this.pkgPositions.put(displayThemes.get(i).packageName, this.themes.size());

                    ThemeInfo themeInfo = displayThemes.get(i);
                    this.themes.add(themeInfo);
                }
                displayThemes.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From here displayThemes is the themes list itself, so the built-in entries are appended
        // after the online ones.
        displayThemes = this.themes;
        ThemeInfo themeInfo = new ThemeInfo();
        themeInfo.name = this.context.getString(R.string.native_theme);
        themeInfo.packageName = "native";
        themeInfo.isApply = isCurrentTheme(themeInfo.packageName);
        // position is the index before the reversal below and is not updated by it, while
        // pkgPositions is.
        themeInfo.position = this.themes.size();
        displayThemes.add(themeInfo);
        this.pkgPositions.put(themeInfo.packageName, themeInfo.position);
        themeInfo = new ThemeInfo();
        themeInfo.name = this.context.getString(R.string.android_default_theme);
        // The default entry's package depends on the launcher model setting; unknown models get
        // the same package as the normal model.
        switch (SettingData.getLauncherModel(context)) {
            case "launcher_model_s10":
                themeInfo.packageName = "com.model.x.launcher.s8.unity";
                break;
            case "launcher_model_normal":
                themeInfo.packageName = "com.model.x.launcher.androidL";
                break;
            case "launcher_model_ios":
                themeInfo.packageName = "com.model.x.launcher.ios";
                break;
            default:
                themeInfo.packageName = "com.model.x.launcher.androidL";
        }
        themeInfo.isApply = isCurrentTheme(themeInfo.packageName);
        themeInfo.position = this.themes.size();
        displayThemes.add(themeInfo);
        this.pkgPositions.put(themeInfo.packageName, themeInfo.position);
        // The reversal puts the default entry first and the native entry at index 1, the index
        // applyTheme and uninstallTheme use as their fallback.
        Collections.reverse(this.themes);
        for (int i = 0; i < this.themes.size(); i++) {
            this.pkgPositions.put(this.themes.get(i).packageName, i);
        }
    }

    /**
     * Only redraws the grid; callers that changed files or settings call loadThemes first.
     */
    final void refreshList() {
        if (this.themeAdapter != null) {
            this.themeAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        // Cleared so a later refresh does not rebuild from the emptied collections.
        this.needsReload = false;
        this.themeAdapter.release();
        this.themes.clear();
        this.pkgPositions.clear();
        this.installedApps.clear();

        try {
            // Unregistering is wrapped in a try because onCreate may have failed to register,
            // which makes unregister throw.
            this.context.unregisterReceiver(this.applyThemeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        Activity activity = (Activity) this.context;
    }

    @Override
    public void setThemeName(String pkg) {
        this.applyingPkg = pkg;
        if (pkg == null) {
            this.applyingPkg = this.context.getPackageName();
        }

    }

    @Override
    public void update() {
        this.loadThemes();
        this.refreshList();
    }

    /**
     * Returns true only when it actually set a wallpaper. The theme package's string resource
     * "theme_wallpaper" names a drawable in the same package, and both lookups must succeed. A
     * package that is not installed throws from createPackageContext, which is caught, so the
     * result is false.
     */
    protected boolean applyPackageWallpaper(String pkg) {
        try {
            Context themeContext = this.context.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY);
            Resources themeResources = themeContext.getResources();
            int resId = themeResources.getIdentifier("theme_wallpaper", "string", pkg);
            if (resId > 0) {
                resId = themeResources.getIdentifier(themeResources.getString(resId), "drawable", pkg);
                // waitingForWallpaper blocks a second wallpaper change when the apply task runs
                // again.
                if (resId > 0 && !this.waitingForWallpaper) {
                    AppUtil.setWallpaperByResId(LauncherApplication.getContext(), themeResources, resId);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
