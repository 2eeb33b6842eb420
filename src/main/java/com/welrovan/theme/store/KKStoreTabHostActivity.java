/*
 * Hosts the theme store as a four-tab TabActivity: THEME, WALLPAPER, LIVE_WALLPAPER and MINE, each
 * backed by its own child activity. Static helpers resolve the shared storage directories and
 * build launch intents whose extras pick the starting tab. onCreate schedules LoadTabsTask, whose
 * onPostExecute adds the tabs, wires the bottom RadioGroup and checks the requested button.
 * onCreate also registers a storage-permission receiver and a local prime-unlock receiver that
 * persists a prime flag. onDestroy tears down image caches and receivers, then uses reflection to
 * clear activity and window references kept by the LocalActivityManager records.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.progress.ProgressImageLoader;
import com.welrovan.theme.store.util.BitmapUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.util.UriPathUtils;
import com.tortadex.effects.PrimeState;
import com.model.x.launcher.R;
import com.umeng.analytics.MobclickAgent;

import app.data.prefs.PrefStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class KKStoreTabHostActivity extends TabActivity
{
    public static String storagePath;
    /**
     * Prefers the app-specific external files directory and falls back to the external storage
     * root. When both are null it returns without touching storagePath or the derived directories,
     * so onCreate's second emptiness check then shows the storage warning toast.
     */
    public static void initStoragePaths(Context context)
    {
        String externalFilesDirPath;
        File externalFilesDir = context.getExternalFilesDir(null);

        if (externalFilesDir != null)
        {
            externalFilesDirPath = externalFilesDir.getPath();
            storagePath = externalFilesDirPath;

            FileUtils.themeDir = externalFilesDirPath + "/.ThemePlay/";
            ImageFileUtils.wallpaperDir = FileUtils.themeDir + "wallpaper/";
            return;
        }

        File storage = Environment.getExternalStorageDirectory();
        if (storage == null)
        {
            return;
        }
        externalFilesDirPath = storage.getPath();
        storagePath = externalFilesDirPath;

        FileUtils.themeDir = externalFilesDirPath + "/.ThemePlay/";
        ImageFileUtils.wallpaperDir = FileUtils.themeDir + "/wallpaper/";
    }

    /**
     * childTab is stored only when positive, so 0 or a negative value leaves the extra absent and
     * LoadTabsTask reads its default of 0. The first start has no NEW_TASK flag; only if that call
     * throws is it retried with the flag, and an exception from the retry propagates to the
     * caller.
     */
    public static void startStoreTab(Context context, String tab, int childTab, boolean showDialog) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.putExtra(KKStoreTabHostActivity.SHOW_DIALOG_KEY, showDialog);
        if (tab != null) {
            intent.putExtra(KKStoreTabHostActivity.EXTRA_TAB_STRING, tab);
        }
        if (childTab > 0) {
            intent.putExtra(KKStoreTabHostActivity.EXTRA_TAB_CHILD_STRING, childTab);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Always sets FLAG_ACTIVITY_NEW_TASK, so the intent can be started from any context.
     * tab is stored even when null.
     */
    public static Intent newIntent(Context context, String tab) {
        Intent intent = new Intent(context, KKStoreTabHostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TAB_STRING, tab);
        return intent;
    }

    Toolbar toolbar;

    private BroadcastReceiver storageReceiver;

    private BroadcastReceiver primeUnlockReceiver;

    TabHost tabHost;

    private LoadTabsTask loadTask;

    private String tabString;
    private RadioGroup radioGroup;

    /**
     * doInBackground does no work, so all tab construction happens in onPostExecute on the main
     * thread once the task has been scheduled by onCreate.
     */
    class LoadTabsTask extends AsyncTask<Integer, Integer, Boolean> {
        final KKStoreTabHostActivity activity = KKStoreTabHostActivity.this;

        public LoadTabsTask() {
        }

        protected Boolean doInBackground(Integer... params) {
            return false;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            tabHost = getTabHost();
            // Hides the TabWidget divider strip; the visible tab switching is done through the
            // RadioGroup wired below.
            tabHost.getTabWidget().setStripEnabled(false);

            // The THEME tab's child activity depends on the package name: any package name
            // containing "model" gets NewThemeTabActivity, every other package gets
            // ThemeTabActivity.
            if (getPackageName().contains("model")) {
                tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(KKStoreTabHostActivity.this, NewThemeTabActivity.class)));
            } else {
                tabHost.addTab(tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(KKStoreTabHostActivity.this, ThemeTabActivity.class)));
            }

            tabHost.addTab(tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(new Intent(KKStoreTabHostActivity.this, WallpaperTabActivity.class)));

            tabHost.addTab(tabHost.newTabSpec("LIVE_WALLPAPER").setIndicator("LIVE_WALLPAPER").setContent(new Intent(KKStoreTabHostActivity.this, LiveWallpaperActivity.class)));

            // Only a child-tab value of exactly 3 is forwarded to the MINE tab as
            // EXTRA_CURRENT_THEME; any other value, including the default 0, adds nothing to the
            // MINE intent.
            int currentTab = getIntent().getIntExtra(EXTRA_TAB_CHILD_STRING, 0);
            Intent mineIntent = new Intent(KKStoreTabHostActivity.this, MineTabActivity.class);
            if (currentTab == 3)
                mineIntent.putExtra(EXTRA_CURRENT_THEME, 3);
            // Tabs are added in the order THEME, WALLPAPER, LIVE_WALLPAPER, MINE; the RadioGroup
            // listener is attached afterwards, so the check() calls at the end of this method fire
            // it with every tab already present.
            tabHost.addTab(tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(mineIntent));

            radioGroup = (RadioGroup) findViewById(R.id.radio_group);
            radioGroup.setOnCheckedChangeListener(new TabCheckChangeListener(this));

            TabActivity activity = KKStoreTabHostActivity.this;
            Resources resources = activity.getResources();
            // Each tab icon is scaled to 30dp wide, with its height kept proportional using
            // integer math. For example, at a density of 2 the width is 60px, and a drawable whose
            // minimum size is 48x40 gets a height of 60*40/48 = 50px.
            int drawableWidth = BitmapUtils.dpToPx(activity, 30f);
            int distance = BitmapUtils.dpToPx(activity, 0f);

            Drawable drawableTop = resources.getDrawable(R.drawable.theme_theme_tab_selector_new);
            drawableTop.setBounds(0, 0, drawableWidth, drawableWidth * drawableTop.getMinimumHeight() / drawableTop.getMinimumWidth());
            RadioButton rb = (RadioButton) activity.findViewById(R.id.theme_tab);
            rb.setCompoundDrawablePadding(distance);
            rb.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = resources.getDrawable(R.drawable.theme_wallpaper_tab_selector_new);
            drawableTop.setBounds(0, 0, drawableWidth, drawableWidth * drawableTop.getMinimumHeight() / drawableTop.getMinimumWidth());
            rb = (RadioButton) activity.findViewById(R.id.wallpaper_tab);
            rb.setCompoundDrawablePadding(distance);
            rb.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = resources.getDrawable(R.drawable.theme_live_tab_selector);
            drawableTop.setBounds(0, 0, drawableWidth, drawableWidth * drawableTop.getMinimumHeight() / drawableTop.getMinimumWidth());
            rb = (RadioButton) activity.findViewById(R.id.live_wallpaper_tab);
            rb.setCompoundDrawablePadding(distance);
            rb.setCompoundDrawables(null, drawableTop, null, null);

            drawableTop = resources.getDrawable(R.drawable.theme_mine_tab_selector_new);
            drawableTop.setBounds(0, 0, drawableWidth, drawableWidth * drawableTop.getMinimumHeight() / drawableTop.getMinimumWidth());
            rb = (RadioButton) activity.findViewById(R.id.mine_tab);
            rb.setCompoundDrawablePadding(distance);
            rb.setCompoundDrawables(null, drawableTop, null, null);

            // Selects the start tab from EXTRA_TAB_STRING. "WALLPAPER" checks the wallpaper button
            // and sets its title. "THEME" or a missing extra falls through to the theme button and
            // theme title. "LIVE_WALLPAPER" checks the live tab, and any other string, e.g.
            // "MINE", checks the mine tab. The last two cases return without setting a toolbar
            // title.
            tabString = getIntent() != null ? getIntent().getStringExtra(EXTRA_TAB_STRING) : null;
            if (tabString != null)
            {
                if (TextUtils.equals(tabString, "WALLPAPER")) {
                    radioGroup.check(R.id.wallpaper_tab);
                    toolbar.setTitle(R.string.play_wallpaper_tab_title);
                    return;
                }

                if (!TextUtils.equals(tabString, "THEME")) {
                    if (TextUtils.equals(tabString, "LIVE_WALLPAPER")) {
                        radioGroup.check(R.id.live_wallpaper_tab);
                    } else {
                        radioGroup.check(R.id.mine_tab);
                    }
                    return;
                }
            }
            radioGroup.check(R.id.theme_tab);
            toolbar.setTitle(R.string.play_theme_tab_title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ScreenConfig.apply runs before super.onCreate, so whatever it changes on the activity is
        // in place before the base class and the layout are set up.
        ScreenConfig.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_main_activity);

        // The storage paths are static and shared across instances, so they are resolved only when
        // no earlier call has set them.
        if (TextUtils.isEmpty(storagePath)) {
            initStoragePaths(this);
        }
        if (TextUtils.isEmpty(storagePath)) {
            UriPathUtils.makeToast(this, R.string.sd_card_check_msg, Toast.LENGTH_LONG).show();
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Status bar colouring needs API 21; older versions skip straight to the shared window
        // setup below.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.theme_store_bg));
        }

        Window window = getWindow();
        // Removes the window background, so only the inflated layout paints the screen.
        if (window != null)
            window.setBackgroundDrawable(null);
        Utils.AppUtils.setStatusBarDarkMode(this);
        if (getIntent() != null)
            getIntent().getBooleanExtra(SHOW_DIALOG_KEY, false);

        // The task is kept in a field so onDestroy can cancel it if the activity is destroyed
        // before it completes.
        loadTask = new LoadTabsTask();
        loadTask.execute();

        // The storage-request receiver exists only when this flag is set; when a broadcast with
        // this action arrives it asks for storage permission with request code 123, which
        // onRequestPermissionsResult handles. A failed registration is ignored.
        if (BitmapUtils.storageRequestEnabled) {
            storageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Utils.AppUtils.requestStoragePermission(KKStoreTabHostActivity.this, 123);
                }
            };
            try {
                registerReceiver(storageReceiver, new IntentFilter("com.welrovan.theme.REQUEST_STORAGE_INTENT"));
            } catch (Exception e) {
            }
        }

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // The unlock action is namespaced by the package name and registered with
        // LocalBroadcastManager, so only broadcasts sent in this process, such as
        // sendPrimeUnlockBroadcast, reach it.
        primeUnlockReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION", action)) {
                    savePrimeUser(context);
                }
            }
        };
        try {
            broadcastManager.registerReceiver(primeUnlockReceiver, new IntentFilter(this.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION"));
        } catch (Exception e2) {
        }
        app.util.AppUtils.logEvent(this.getApplicationContext(), "theme_enter_theme_store");
    }

    @Override
    protected void onDestroy() {
        // Counts how many times the store has been closed. The stored value defaults to 1, so the
        // first destroy with nothing stored writes 2, the next writes 3, and so on.
        int backTime = (PreferenceManager.getDefaultSharedPreferences(this)).getInt("pref_theme_store_back_time", 1);
        PrefStore prefStore = PrefStore.getInstance(this);
        prefStore.putInt(PrefStore.getPrefName(this), "pref_theme_store_back_time", (backTime + 1));

        AsyncTask asyncTask = loadTask;
        if (asyncTask != null) {
            asyncTask.cancel(true);
            loadTask = null;
        }
        // The image cache and the Picasso instance are static, so they are emptied and shut down
        // here; the Picasso field is nulled so a later store visit can create a fresh instance.
        ImageFileUtils.imageCache.clear();
        ImageFileUtils.imageCache.trimToSize();
        if (ProgressImageLoader.picasso != null) {
            ProgressImageLoader.picasso.shutdown();
            ProgressImageLoader.picasso = null;
        }

        Glide.get(this).clearMemory();

        // Unregister failures are ignored, so a receiver that was never registered does not break
        // the rest of the teardown.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(primeUnlockReceiver);
        } catch (Exception e) {
        }
        if (BitmapUtils.storageReceiverEnabled) {
            try {
                unregisterReceiver(storageReceiver);
            } catch (Exception e) {
            }
        }

        LocalActivityManager activityMgr = getLocalActivityManager();

        // Copy the child activity records before they are released by super.onDestroy()
        ArrayList<Object> list = null;
        if (activityMgr != null) {
            Class<?> c = activityMgr.getClass();
            try {
                Field f = c.getDeclaredField("mActivityArray");
                if (f != null) {
                    f.setAccessible(true);
                    List<Object> o = (List<Object>) f.get(activityMgr);
                    list = new ArrayList<Object>(o);
                }
            } catch (Exception e) {
            }
        }
        super.onDestroy();
        Utils.AppUtils.fixInputMethodLeak(this);
        // Clear activity and window references held by the local activity records
        activityMgr = getLocalActivityManager();
        if (activityMgr != null) {
            Class<?> c = activityMgr.getClass();
            try {
                Field f = c.getDeclaredField("mResumed");
                if (f != null) {
                    f.setAccessible(true);
                    Class<?> r = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                    Object o = f.get(activityMgr);
                    Field act = r.getDeclaredField("activity");
                    if (act != null) {
                        act.setAccessible(true);
                        act.set(o, null);
                    }
                    Field win = r.getDeclaredField("window");
                    if (win != null) {
                        win.setAccessible(true);
                        win.set(o, null);
                    }

                    f.set(activityMgr, null);
                }

                if (list != null && list.size() > 0) {
                    for (Object item : list) {
                        Class<?> r = Class.forName("android.app.LocalActivityManager$LocalActivityRecord");
                        Field act = r.getDeclaredField("activity");
                        if (act != null) {
                            act.setAccessible(true);
                            act.set(item, null);
                        }

                        Field win = r.getDeclaredField("window");
                        if (win != null) {
                            win.setAccessible(true);
                            win.set(item, null);
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 is the storage request made by storageReceiver. If the first result is granted,
        // a wallpaper refresh is broadcast and, when online, both config services start. When
        // offline the store shows a network error and closes. An empty or denied result shows a
        // toast and closes the store, while any other request code only shows a toast.
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendBroadcast(new Intent(getPackageName() + ".refreshwallpaper1"));
                    final Context mContext = getApplicationContext();
                    boolean isNetworkAvailable = BitmapUtils.isNetworkAvailable(mContext);
                    if (isNetworkAvailable) {
                        WpaperConfigService.start(this);
                        ThemeConfigService.start(this);
                        sendBroadcast(new Intent("com.welrovan.themeaction_uninstalled_theme"));
                    } else {
                        UriPathUtils.makeToast(mContext, R.string.network_error, Toast.LENGTH_LONG).show();
                        finish();
                    }
                } else {
                    Toast.makeText(
                            KKStoreTabHostActivity.this,
                            "Please allow permission for theme!",
                            Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
            default:
                Toast.makeText(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Application app = getApplication();
        // The rating check runs only when the Application implements RateAdHelper; other
        // applications skip it.
        if (app instanceof RateAdHelper){
            ((RateAdHelper)app).checkHasRate(KKStoreTabHostActivity.this);
        }
        // Resumes the Glide requests paused in onPause.
        Glide.with(this).resumeRequests();
    }

    public static final String EXTRA_TAB_STRING = "EXTRA_TAB_STRING";

    private static final String EXTRA_TAB_CHILD_STRING = "EXTRA_TAB_CHILD_STRING";

    private static final String SHOW_DIALOG_KEY = "show_dialog_key";
    public static final String EXTRA_CURRENT_THEME = "EXTRA_CURRENT_THEME";

    /**
     * The prime flag lives in the same preference file that LiveWallpaperActivity uses for its
     * sort order, under its own key.
     */
    private static final String STORE_PREF_FILE = "store_pref_file";
    private static final String PRIME_USER = "prime_user";
    /**
     * Sets the in-memory flag before persisting it, so PrimeState reflects the unlock at once.
     * commit() writes synchronously on the calling thread.
     */
    public static void savePrimeUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(STORE_PREF_FILE,
                Context.MODE_PRIVATE);
        PrimeState.primeUser = true;
        pref.edit().putBoolean(PRIME_USER, true).commit();
    }

    /**
     * Reads the persisted flag, defaulting to false, and also copies it into PrimeState.primeUser,
     * so calling this refreshes the static state as a side effect.
     */
    public static boolean loadPrimeUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences(STORE_PREF_FILE,
                Context.MODE_PRIVATE);
        return PrimeState.primeUser = pref.getBoolean(PRIME_USER, false);
    }

    /**
     * The action string matches the filter registered in onCreate; because it goes through
     * LocalBroadcastManager, an open store receives it and calls savePrimeUser.
     */
    public static void sendPrimeUnlockBroadcast(Context context){
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".PRIME_THEME_UNLOCK_ACTION");
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }



}
