package com.jallevia.launcher;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.slidingmenu.BaseActivity;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The home screen: the workspace pages with the installed apps as icons. Taps start the apps,
 * a long press opens the overview; the model keeps the places in the favorites table.
 */
public class Launcher extends BaseActivity implements LauncherModel.Callbacks, View.OnClickListener {
    /** Delay before an overview button acts, so its press animation shows. */
    static final int SCALE_ANIMATION_DELAYED = 150;
    private static final int STATE_ANIMATION_DURATION = 300;
    private static final int APPWIDGET_HOST_ID = 1024;

    /** The drawer opens with a circular reveal instead of sliding in. */
    static boolean isCircle;

    Workspace mWorkspace;
    AppsCustomizeTabHost mAppsCustomizeTabHost;
    AppsCustomizePagedView mAppsCustomizeContent;
    SearchDropTargetBar mSearchDropTargetBar;
    /** How far the home screen is pulled down (Launcher$77), and whether it is. */
    int moveY;
    boolean isDownLauncherView;
    DragLayer mDragLayer;
    FrameLayout mLauncherView;
    CellLayout mHotseat;
    IconCache mIconCache;
    AnimatorSet mStateAnimation;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    private LauncherModel mModel;
    private AppWidgetHost mAppWidgetHost;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused = true;
    private boolean mAppsShown;
    private final ArrayList<LauncherAppWidgetInfo> mPendingWidgets = new ArrayList<>();

    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                mModel.removePackages(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    public Launcher() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LauncherAppState app = LauncherAppState.getInstance();
        mModel = app.getModel();
        mIconCache = app.getIconCache();
        mBlurWallpaperProvider = BlurWallpaperProvider.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);

        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        mLauncherView = findViewById(R.id.launcher_view);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        mHotseat.setGridSize(LauncherModel.getCellCountX(), 1);
        mAppsCustomizeTabHost = findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = mAppsCustomizeTabHost.getContent();
        mAppsCustomizeContent.setup(this);
        mWorkspace.setup(this);
        mWorkspace.setOnLongClickListener(new Launcher$52(this));
        mDragLayer.setOnLongClickListener(new Launcher$53(this));
        mHotseat.setOnLongClickListener(new Launcher$54(this));

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);

        mModel.initialize(this);
        mModel.startLoader();
        mBlurWallpaperProvider.updateAsync();
        mHandler.post(new Launcher$136(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        mAppWidgetHost.startListening();
        if (SettingData.takeLauncherRestart(this)) {
            // A setting changed that the home screen reads only at its start.
            mHandler.post(new Launcher$140(this));
        }
        for (LauncherAppWidgetInfo item : mPendingWidgets) {
            mHandler.post(new Launcher$114(this, item));
        }
        mPendingWidgets.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mPackageReceiver);
        mAppWidgetHost.stopListening();
        mModel.initialize(null);
    }

    @Override
    public void onBackPressed() {
        if (mAppsShown) {
            hideAppsCustomizeHelper(Workspace.State.NORMAL, true, null);
        } else if (mWorkspace.getState() == Workspace.State.OVERVIEW) {
            showWorkspace(true);
        }
    }

    /** Closes a screen of the launcher that runs under another package than the one it was built as. */
    public static void checkPkg(Context context) {
        if (!"com.model.x.launcher".equals(context.getPackageName()) && context instanceof android.app.Activity) {
            ((android.app.Activity) context).finish();
        }
    }

    public LauncherModel getModel() {
        return mModel;
    }

    public DragLayer getDragLayer() {
        return mDragLayer;
    }

    public DeviceProfile getDeviceProfile() {
        return LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
    }

    public SharedPreferences getSharedPrefs() {
        return getSharedPreferences(getPackageName() + ".prefs", Context.MODE_PRIVATE);
    }

    public int getCurrentWorkspaceScreen() {
        return mWorkspace.getCurrentPage();
    }

    // ---- binding the model ----

    @Override
    public void bindWorkspace(ArrayList<Long> orderedScreenIds, ArrayList<ItemInfo> items) {
        mWorkspace.removeAllWorkspaceScreens();
        mHotseat.removeAllViewsInLayout();
        addAllAppsButton();
        for (long screenId : orderedScreenIds) {
            mWorkspace.insertNewWorkspaceScreen(screenId);
        }
        for (ItemInfo item : items) {
            if (item instanceof ShortcutInfo) {
                View shortcut = createShortcut((ShortcutInfo) item);
                if (item.container == ItemInfo.CONTAINER_HOTSEAT) {
                    mHotseat.addViewToCellLayout(shortcut, -1, (int) item.id,
                            new CellLayout.LayoutParams(item.cellX, 0, 1, 1), true);
                } else {
                    mWorkspace.addInScreen(shortcut, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
                }
            } else if (item instanceof LauncherAppWidgetInfo) {
                if (mPaused) {
                    // bound once the launcher is in front again
                    mPendingWidgets.add((LauncherAppWidgetInfo) item);
                } else {
                    bindAppWidget((LauncherAppWidgetInfo) item);
                }
            }
        }
        mWorkspace.setCurrentPage(0);
        mAppsCustomizeContent.setApps(mModel.mBgAllAppsList.data);
    }

    @Override
    public void bindPackagesRemoved(HashSet<String> packageNames) {
        mWorkspace.removeItemsByPackageName(packageNames);
        mAppsCustomizeContent.setApps(mModel.mBgAllAppsList.data);
    }

    /** The button in the middle of the hotseat that opens the drawer. */
    private void addAllAppsButton() {
        BubbleTextView allApps = new BubbleTextView(this);
        android.graphics.drawable.Drawable icon = getResources().getDrawable(R.drawable.all_apps_button_icon, getTheme());
        int size = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        icon.setBounds(0, 0, size, size);
        allApps.setCompoundDrawables(null, icon, null, null);
        allApps.setText(R.string.all_apps_button_label);
        allApps.setOnClickListener(v -> showAllApps(true));
        mHotseat.addViewToCellLayout(allApps, -1, R.id.all_apps_button,
                new CellLayout.LayoutParams(mHotseat.getCountX() / 2, 0, 1, 1), true);
    }

    View createShortcut(ShortcutInfo info) {
        BubbleTextView view = new BubbleTextView(this);
        view.applyFromShortcutInfo(info, mIconCache);
        view.setOnClickListener(this);
        return view;
    }

    void bindAppWidget(LauncherAppWidgetInfo item) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(item.appWidgetId);
        if (provider == null) {
            return;
        }
        AppWidgetHostView view = mAppWidgetHost.createView(this, item.appWidgetId, provider);
        view.setTag(item);
        mWorkspace.addInScreen(view, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
    }

    // ---- taps and the overview ----

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo) {
            startAppFromLauncher(((ShortcutInfo) tag).getIntent());
        }
    }

    /** Starts an app the user tapped, and records the launch for the favourite and recent lists. */
    void startAppFromLauncher(Intent intent) {
        if (startActivitySafely(intent) && intent.getComponent() != null) {
            DrawerSortByFavoriteManager.getInstance(this).recordLaunch(intent.getComponent());
        }
    }

    boolean startActivitySafely(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    static void performLongClickAction(Launcher launcher) {
        if (launcher.mWorkspace.getState() == Workspace.State.NORMAL) {
            launcher.showOverviewMode(true);
        }
    }

    void showOverviewMode(boolean animated) {
        startStateAnimation(Workspace.State.OVERVIEW, animated);
    }

    void showWorkspace(boolean animated) {
        startStateAnimation(Workspace.State.NORMAL, animated);
    }

    private void startStateAnimation(Workspace.State state, boolean animated) {
        cancelStateAnimation();
        mStateAnimation = (AnimatorSet) mWorkspace.setState(state, mHotseat, animated);
        mStateAnimation.start();
    }

    // ---- the apps drawer ----

    boolean isAllAppsVisible() {
        return mAppsShown;
    }

    void showAllApps(boolean animated) {
        if (!mAppsShown) {
            showAppsCustomizeHelper(animated);
        }
    }

    /** Opens the drawer over the home screen: it fades and rises in while the workspace fades out. */
    private void showAppsCustomizeHelper(boolean animated) {
        cancelStateAnimation();
        mAppsShown = true;
        final View fromView = mWorkspace;
        final AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        if (!animated) {
            toView.setTranslationX(0f);
            toView.setTranslationY(0f);
            toView.setVisibility(View.VISIBLE);
            toView.bringToFront();
            dispatchOnLauncherTransitionStart(fromView, false, false);
            dispatchOnLauncherTransitionStart(toView, false, false);
            dispatchOnLauncherTransitionEnd(fromView, false, false);
            dispatchOnLauncherTransitionEnd(toView, false, false);
            return;
        }
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        progress.addUpdateListener(new Launcher$83(this, fromView, toView));
        ObjectAnimator rise = ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, toView.getHeight() / 4f, 0f);
        stateAnimation.playTogether(progress, rise);
        stateAnimation.setDuration(STATE_ANIMATION_DURATION);
        stateAnimation.addListener(new Launcher$84(this, toView, fromView, animated));
        Runnable startAnimRunnable = new Launcher$85(this, stateAnimation, fromView, animated, toView);
        toView.setVisibility(View.INVISIBLE);
        if (toView.getWidth() > 0) {
            toView.post(startAnimRunnable);
        } else {
            toView.getViewTreeObserver().addOnGlobalLayoutListener(new Launcher$86(this, startAnimRunnable, toView));
        }
    }

    /** Closes the drawer back to the home screen in the given state. */
    private void hideAppsCustomizeHelper(Workspace.State toState, boolean animated, Runnable onComplete) {
        cancelStateAnimation();
        mAppsShown = false;
        final View fromView = mAppsCustomizeTabHost;
        final View toView = mWorkspace;
        if (!animated) {
            fromView.setVisibility(View.GONE);
            dispatchOnLauncherTransitionStart(fromView, false, true);
            dispatchOnLauncherTransitionStart(toView, false, true);
            dispatchOnLauncherTransitionEnd(fromView, false, true);
            dispatchOnLauncherTransitionEnd(toView, false, true);
            if (onComplete != null) {
                onComplete.run();
            }
            _access$5500(this);
            return;
        }
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        progress.addUpdateListener(new Launcher$93(this, fromView, toView));
        ObjectAnimator fall = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_Y, 0f, fromView.getHeight() / 4f);
        stateAnimation.playTogether(progress, fall);
        stateAnimation.setDuration(STATE_ANIMATION_DURATION);
        stateAnimation.addListener(new Launcher$94(this, fromView, animated, toView, onComplete, toState));
        dispatchOnLauncherTransitionStart(fromView, animated, true);
        dispatchOnLauncherTransitionStart(toView, animated, true);
        fromView.post(new Launcher$92(this, stateAnimation));
    }

    private void cancelStateAnimation() {
        if (mStateAnimation != null) {
            mStateAnimation.setDuration(0);
            mStateAnimation.cancel();
            mStateAnimation = null;
        }
    }

    void dispatchOnLauncherTransitionStart(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStart(this, animated, toWorkspace);
        }
    }

    void dispatchOnLauncherTransitionStep(View v, float t) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionStep(this, t);
        } else if (v == mWorkspace) {
            // the home screen fades out as the drawer comes in
            v.setAlpha(1f - t);
        }
    }

    void dispatchOnLauncherTransitionEnd(View v, boolean animated, boolean toWorkspace) {
        if (v instanceof LauncherTransitionable) {
            ((LauncherTransitionable) v).onLauncherTransitionEnd(this, animated, toWorkspace);
        } else if (v == mWorkspace) {
            v.setAlpha(toWorkspace ? 1f : 0f);
        }
    }

    /** After the drawer has gone: the home screen and its hotseat show again. */
    static void _access$5500(Launcher launcher) {
        launcher.mWorkspace.setVisibility(View.VISIBLE);
        launcher.mWorkspace.setAlpha(1f);
        launcher.mHotseat.setVisibility(View.VISIBLE);
        launcher.mAppsCustomizeTabHost.setTranslationY(0f);
    }

    /** Gets the drawer ready to grow in from the given scale. */
    static void access$5700(Launcher launcher, AppsCustomizeTabHost toView, float scale) {
        toView.setScaleX(scale);
        toView.setScaleY(scale);
        toView.setAlpha(0f);
    }

    // ---- for the side page ----

    /** The search page lists the recently used apps first. */
    public void setRecentAppsToSearchPage() {
        SearchActivity.sRecentApps = DrawerSortByFavoriteManager.getInstance(this).getRecentsFavoriteList(8);
    }

    /** The blurred wallpaper under a colour wash, for the side page's background. */
    public Bitmap getLauncherBlur(int color) {
        Bitmap wallpaper = mBlurWallpaperProvider.getWallpaper();
        if (wallpaper == null) {
            return null;
        }
        Bitmap blur = wallpaper.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(blur).drawColor(color);
        return blur;
    }

    /** Same as getLauncherBlur; a live wallpaper has no still image, so the wash is drawn alone. */
    public Bitmap getDragLayerBlur(int color, boolean liveWallpaper) {
        Bitmap blur = getLauncherBlur(color);
        if (blur == null && liveWallpaper) {
            blur = Bitmap.createBitmap(Math.max(1, mDragLayer.getWidth()), Math.max(1, mDragLayer.getHeight()),
                    Bitmap.Config.ARGB_8888);
            blur.eraseColor(color);
        }
        return blur;
    }
}
