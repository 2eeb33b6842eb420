package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.MediaStore;
import android.provider.Settings;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.example.search.SearchActivity;
import com.jallevia.launcher.blur.BlurWallpaperProvider;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.dialog.ChooseAppsLayout;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.guide.HomePageGestureGuide;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.locker.UnlockPatternActivity;
import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.PendingAddWidgetInfo;
import com.jallevia.slidingmenu.BaseActivity;
import com.jallevia.widget.KKWidgetStyleActivity;
import com.jallevia.widget.weather.HourlyWeatherWidget;
import com.jallevia.widget.weather.WeeklyWeatherWidget;
import com.jallevia.widget.ShortcutStyleWidgetView;
import com.jallevia.notificationtoolbar.NotificationCenterView;
import com.liblauncher.launcherguide.HomeReset;
import com.welrovan.sidebar.EyeProtectionActivity;
import com.welrovan.controlcenter.ControlCenterReceiver;
import com.welrovan.controlcenter.ControlCenterService;
import com.model.x.launcher.R;
import com.reveal.widget.RevealBackgroundView;

import app.popup.AdPopupView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The home screen: the workspace pages with the installed apps as icons. Taps start the apps,
 * a long press opens the overview; the model keeps the places in the favorites table.
 */
public class Launcher extends BaseActivity implements LauncherModel.Callbacks, View.OnClickListener,
        GestureActionUtil.KKActionHost, BadgeDataProvider.Callbacks {
    /** Delay before an overview button acts, so its press animation shows. */
    static final int SCALE_ANIMATION_DELAYED = 150;
    private static final int STATE_ANIMATION_DURATION = 300;
    /** The scale the drawer zooms in from, and back to as it closes. */
    private static final float DRAWER_ZOOM_SCALE = 0.7f;
    private static final int APPWIDGET_HOST_ID = 1024;
    private static final int REQUEST_CREATE_SHORTCUT = 1;
    private static final int REQUEST_CREATE_APPWIDGET = 5;
    private static final int REQUEST_PERMISSION_STORAGE = 6;
    private static final int REQUEST_PICK_SHORTCUT = 7;
    private static final int REQUEST_PICK_APPWIDGET = 9;
    private static final int REQUEST_PICK_WALLPAPER = 10;
    private static final int REQUEST_BIND_APPWIDGET = 11;
    private static final int REQUEST_CREATE_FOLDER = 35;
    private static final int REQUEST_CREATE_SUPER_FOLDER = 36;
    private static final int REQUEST_CREATE_PRIVATE_FOLDER = 69;
    private static final int REQUEST_HIDE_APPS = 1001;
    private static final int REQUEST_UNLOCK_HIDE_APPS = 1101;
    /** The item type of the private folder (EditModePagedView looks for it among the folders). */
    private static final int ITEM_TYPE_PRIVATE_FOLDER = -4;
    private static final String KEY_GESTURE_GUIDE_SHOWN = "key_home_page_gesture_guide_shown";
    /** The launcher's own widgets in the widgets list: id, spanX, spanY, name. */
    private static final int[][] KK_WIDGETS = {
            {-1000, 1, 1, R.string.kk_widget_system_widgets},
            {-1001, 1, 1, R.string.kk_widget_system_shortcuts},
            {-1002, 1, 1, R.string.kk_widget_launcher_shortcuts},
            {8090, 2, 2, R.string.kk_widget_clock},
            {8087, 2, 2, R.string.kk_widget_rahmen},
            {8091, 4, 2, R.string.kk_widget_freestyle},
            {8089, 1, 1, R.string.kk_widget_switch},
            {8092, 1, 1, R.string.kk_widget_boost},
            {8094, 4, 2, R.string.kk_widget_weather_hourly},
            {8095, 4, 4, R.string.kk_widget_weather_weekly},
    };
    /** The clock widget's setup screen keeps its style under this id (Workspace.PendingItemAdder). */
    private static final int KK_CLOCK_STYLE_ID = 101;

    /** The drawer opens with a circular reveal instead of sliding in. */
    static boolean isCircle;

    Workspace mWorkspace;
    AppsCustomizeTabHost mAppsCustomizeTabHost;
    AppsCustomizePagedView mAppsCustomizeContent;
    SearchDropTargetBar mSearchDropTargetBar;
    /** How far the home screen slides down under the notification center (Launcher$77), and whether it is down. */
    int moveY;
    boolean isDownLauncherView;
    DragLayer mDragLayer;
    FrameLayout mLauncherView;
    CellLayout mHotseat;
    IconCache mIconCache;
    AnimatorSet mStateAnimation;
    public BlurWallpaperProvider mBlurWallpaperProvider;
    final DragController mDragController = new DragController();
    /** The overview's buttons, and its two tips: one while nothing is picked up, one while icons are. */
    View mOverviewPanel;
    View mOverviewDragPageTip;
    View mOverviewCreateFolderTip;
    /** Whether the next tap on align icons moves them to the top-left (else to the bottom-right). */
    final boolean[] leftUp = new boolean[1];
    EditModeTabHost mEditModeTabHost;
    EditModePagedView mEditModePagedView;
    /** The overview shows the edit-mode drawer instead of its buttons. */
    private boolean mEditMode;
    private LauncherLoadingRippleBackground mLoadingBackground;
    /** Where the shortcut or widget of a pending activity result goes. */
    private long mPendingAddContainer;
    private long mPendingAddScreenId;
    private final int[] mPendingAddCell = new int[2];
    private int[] mPendingAddSpan;
    private int mPendingAddWidgetId = -1;
    /** Missed calls and unread messages: their counts go on the phone's and the messages app's icons. */
    private final ContentObserver mMissedObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            updateMissedCounts();
        }
    };
    private LauncherModel mModel;
    private AppWidgetHost mAppWidgetHost;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mPaused = true;
    private BroadcastReceiver mControlCenterReceiver;
    private BroadcastReceiver mApplyThemeReceiver;
    NotificationCenterView mNotificationCenter;
    /** The folder open over the home screen, or null. */
    Folder mOpenFolder;
    /** The boost popup while it shows; AdPopupView clears it on dismiss. */
    public AdPopupView mPopupBoostView;
    private boolean mAppsShown;
    private final ArrayList<LauncherAppWidgetInfo> mPendingWidgets = new ArrayList<>();

    /** An installed app: the model reloads and places it (LauncherModel.startLoader); a removed one leaves. */
    private final BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getData() != null && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    mModel.startLoader();
                } else {
                    mModel.removePackages(intent.getData().getSchemeSpecificPart());
                }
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

        // the status bar as the settings say: hidden, or see-through over the home screen (else the
        // theme's colour, above it)
        if (SettingData.getDesktopHideNotificationBar(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (SettingData.getDesktopTransparentStatusBar(this)) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.launcher);
        mDragLayer = findViewById(R.id.drag_layer);
        // null while the notification centre is off in the settings
        mNotificationCenter = NotificationCenterView.attach(mDragLayer);
        mLauncherView = findViewById(R.id.launcher_view);
        mWorkspace = findViewById(R.id.workspace);
        mHotseat = findViewById(R.id.hotseat);
        // the dock's cells and background as the settings picked them
        mHotseat.setGridSize(SettingData.getDockIcons(this, getDeviceProfile().numHotseatIcons), 1);
        if (SettingData.getDockBg(this) > 0) {
            mHotseat.setBackgroundResource(WallpaperChooserActivity.DOCK_BGS[SettingData.getDockBg(this)]);
        }
        mAppsCustomizeTabHost = findViewById(R.id.apps_customize_pane);
        mAppsCustomizeContent = mAppsCustomizeTabHost.getContent();
        mAppsCustomizeContent.setup(this);
        mWorkspace.setup(this);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.overview_panel, mLauncherView);
        inflater.inflate(R.layout.edit_mode_tab_host, mLauncherView);
        setupOverviewPanel();
        mEditModeTabHost = findViewById(R.id.edit_mode_tab_host);
        mEditModeTabHost.setup(this, mDragController);
        mEditModePagedView = mEditModeTabHost.getContent();
        mSearchDropTargetBar = findViewById(R.id.search_drop_target_bar);
        mSearchDropTargetBar.setSearchStyle(SettingData.getSearchStyle(this));
        mSearchDropTargetBar.setOnClickListener(v -> startSearchPage());
        mSearchDropTargetBar.setOnLongClickListener(v -> {
            showRemoveSearchBarDialog();
            return true;
        });
        mLoadingBackground = new LauncherLoadingRippleBackground(this, null);
        mDragLayer.addView(mLoadingBackground);
        mHandler.post(new Launcher$41(this, mLoadingBackground));
        mWorkspace.setOnLongClickListener(new Launcher$52(this));
        mDragLayer.setOnLongClickListener(new Launcher$53(this));
        mHotseat.setOnLongClickListener(new Launcher$54(this));

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(mPackageReceiver, filter);
        mControlCenterReceiver = new ControlCenterReceiver(this);
        registerReceiver(mControlCenterReceiver, ControlCenterReceiver.getFilter(this));
        if (SettingData.getLauncherControlCenterEnable(this)) {
            // the control center's handle over every app; the service stops itself when it is off
            startService(new Intent(this, ControlCenterService.class));
        }
        registerReceiver(mApplyThemeReceiver = new ApplyThemeReceiver(mModel, mIconCache), ApplyThemeReceiver.getFilter(this));

        BadgeDataProvider.getInstance().setCallbacks(this);
        if (MissedCallManager.hasCallLogPermission(this)) {
            getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mMissedObserver);
        }
        if (IMissedMsgObserver.hasJBPermission(this)) {
            getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, mMissedObserver);
        }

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
        resetSearcherBarAndResetWorkspace();
        updateMissedCounts();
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
        unregisterReceiver(mControlCenterReceiver);
        unregisterReceiver(mApplyThemeReceiver);
        mAppWidgetHost.stopListening();
        BadgeDataProvider.getInstance().setCallbacks(null);
        getContentResolver().unregisterContentObserver(mMissedObserver);
        mModel.initialize(null);
    }

    @Override
    public void onBackPressed() {
        if (mNotificationCenter != null && mNotificationCenter.isOpen()) {
            closeNotificationCenter();
        } else if (mOpenFolder != null) {
            closeFolder();
        } else if (mAppsShown) {
            hideAppsCustomizeHelper(Workspace.State.NORMAL, true, null);
        } else if (mEditMode) {
            mEditMode = false;
            showOverviewMode(true);
        } else if (mWorkspace.getState() != Workspace.State.NORMAL) {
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
            } else if (item instanceof FolderInfo) {
                FolderIcon folder = new FolderIcon(this, (FolderInfo) item, mIconCache);
                mWorkspace.addInScreen(folder, item.screenId, item.cellX, item.cellY, 1, 1);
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
        if (mLoadingBackground != null) {
            mDragLayer.removeView(mLoadingBackground);
            mLoadingBackground = null;
        }
        updateMissedCounts();
        showHomePageGestureGuide();
    }

    /** The first time the home screen shows, a card tells its gestures until it is closed. */
    private void showHomePageGestureGuide() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getBoolean(KEY_GESTURE_GUIDE_SHOWN, false)) {
            return;
        }
        prefs.edit().putBoolean(KEY_GESTURE_GUIDE_SHOWN, true).apply();
        HomePageGestureGuide guide = (HomePageGestureGuide) getLayoutInflater()
                .inflate(R.layout.home_page_gesture_guide, mLauncherView, false);
        guide.setOnCloseListener(new Launcher$55(this, guide, null));
        mLauncherView.addView(guide);
    }

    @Override
    public void bindPackagesRemoved(HashSet<String> packageNames) {
        mWorkspace.removeItemsByPackageName(packageNames);
        mAppsCustomizeContent.setApps(mModel.mBgAllAppsList.data);
    }

    /** The button in the middle of the hotseat that opens the drawer. */
    private void addAllAppsButton() {
        BubbleTextView allApps = new BubbleTextView(this);
        BubbleTextView.applyIcon(allApps, getResources().getDrawable(R.drawable.all_apps_button_icon, getTheme()),
                getString(R.string.all_apps_button_label), ItemInfo.CONTAINER_HOTSEAT);
        allApps.setOnClickListener(v -> showAllApps(true));
        mHotseat.addViewToCellLayout(allApps, -1, R.id.all_apps_button,
                new CellLayout.LayoutParams(mHotseat.getCountX() / 2, 0, 1, 1), true);
    }

    View createShortcut(ShortcutInfo info) {
        BubbleTextView view = new BubbleTextView(this);
        view.applyFromShortcutInfo(info, mIconCache);
        view.applyBadgeState(info, false);
        view.setOnClickListener(this);
        return view;
    }

    void bindAppWidget(LauncherAppWidgetInfo item) {
        if (item.itemType == 5) {
            View view = createKKWidgetView(item);
            view.setTag(item);
            mWorkspace.addInScreen(view, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
            return;
        }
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
            Intent intent = ((ShortcutInfo) tag).getIntent();
            if (AppUtil.ACTION_LAUNCHER_ACTION.equals(intent.getAction()) && runLauncherAction(intent)) {
                return;
            }
            if (intent.getComponent() != null || !showAppChooser(v, intent)) {
                startAppFromLauncher(intent);
            }
        } else if (v instanceof FolderIcon) {
            openFolder((FolderIcon) v);
        }
    }

    /** Runs the launcher's own action of a shortcut; false for an action the home screen does not run itself. */
    private boolean runLauncherAction(Intent intent) {
        switch (String.valueOf(intent.getStringExtra(AppUtil.EXTRA_KEY))) {
            case "classify_folder":
                showClassifyFolderDialog();
                break;
            case "launcher_edit_mode":
                overviewModeWithAddEdit();
                break;
            case "launcher_setting":
                startSettings();
                break;
            case "theme":
                KKStoreTabHostActivity.startStoreTab(this, null, 0, false);
                break;
            case "battery":
                startActivitySafely(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case "hide_app":
                // behind the unlock pattern when the settings lock hidden apps, as LauncherSetting does
                if (SettingData.getCommonLockHiddenApp(this) && !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this))) {
                    UnlockPatternActivity.startUnlockActivity(this, REQUEST_UNLOCK_HIDE_APPS, null, null);
                } else {
                    HideAppsShowActivity.startActivity(this, REQUEST_HIDE_APPS);
                }
                break;
            case "apps_manager":
                startActivitySafely(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                break;
            case "usage_data":
                startActivitySafely(new Intent(Settings.ACTION_DATA_USAGE_SETTINGS));
                break;
            case "t9_search":
                // the search screen has a single mode: no argument asks for T9
                setRecentAppsToSearchPage();
                SearchActivity.startSearch(this, false, false);
                break;
            case "gestures":
                LauncherSetting.startLauncherSetting(this, "gesture");
                break;
            case "setting_switch":
                HomeReset.reset(this);
                break;
            case "desktop_lock_switch":
                // locking needs an unlock pattern to exist, as the settings' check box asks
                boolean lock = !SettingData.getDesktopLockDesktop(this);
                if ("Allow".equals(ChooseLockPattern.doPrefAuthentication(this, ChooseLockPattern.LOCK_DESKTOP_ACTION, lock))) {
                    SettingData.setDesktopLockDesktop(this, lock);
                    Toast.makeText(this, lock ? R.string.desktop_locked : R.string.desktop_unlocked, Toast.LENGTH_SHORT).show();
                } else {
                    LauncherSetting.showNoticesPrefDialog(this, R.string.pref_desktop_preferences_security, 102);
                }
                break;
            case "feedback":
                FeedbackManager.showMenu(this);
                break;
            case "desktop_eye_protection":
                // the control center's eye-protection screen
                startActivitySafely(new Intent(this, EyeProtectionActivity.class));
                break;
            case "mirror":
                startActivitySafely(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                        .putExtra("android.intent.extras.CAMERA_FACING", 1));
                break;
            default:
                return false;
        }
        return true;
    }

    /** The launcher's own actions, started from the side page's shortcuts or the notification toolbar. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppUtil.ACTION_LAUNCHER_ACTION.equals(intent.getAction())) {
            runLauncherAction(intent);
        }
    }

    /**
     * A shortcut that names no app (e.g. "the mail app") and that several installed apps can open:
     * the app chooser is laid over the home screen (Launcher$27 takes the tap). False when fewer
     * than two apps can.
     */
    private boolean showAppChooser(View anchor, Intent intent) {
        HashSet<String> packages = new HashSet<>();
        for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        ArrayList<AppInfo> subList = new ArrayList<>();
        for (AppInfo app : mModel.mBgAllAppsList.data) {
            if (packages.remove(app.componentName.getPackageName())) {
                subList.add(app);
            }
        }
        if (subList.size() < 2) {
            return false;
        }
        ChooseAppsLayout chooser = (ChooseAppsLayout) getLayoutInflater().inflate(R.layout.choose_apps_layout, mDragLayer, false);
        chooser.setApps(subList, new Launcher$27(this, subList, chooser, anchor));
        mDragLayer.addView(chooser);
        return true;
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
        if (launcher.mWorkspace.getState() == Workspace.State.NORMAL && !launcher.isDesktopLocked()) {
            launcher.showOverviewMode(true);
        }
    }

    /** The settings' "Lock desktop": the home screen keeps its icons and widgets where they are, and says so. */
    boolean isDesktopLocked() {
        boolean locked = SettingData.getDesktopLockDesktop(this);
        if (locked) {
            Toast.makeText(this, R.string.desktop_locked, Toast.LENGTH_SHORT).show();
        }
        return locked;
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
        if (state == Workspace.State.NORMAL) {
            mEditMode = false;
        }
        mOverviewPanel.setVisibility(state == Workspace.State.OVERVIEW && !mEditMode ? View.VISIBLE : View.GONE);
        mEditModeTabHost.setVisibility(state != Workspace.State.NORMAL && mEditMode ? View.VISIBLE : View.GONE);
        updateOverviewTips();
    }

    public BadgeDataProvider getBadgeDataProvider() {
        return BadgeDataProvider.getInstance();
    }

    @Override
    public void updateIconBadges(Set<PackageKey> updatedBadges) {
        mWorkspace.updateIconBadges(updatedBadges);
        mAppsCustomizeContent.updateIconBadges();
    }

    /** The apps whose icons carry the missed calls' and the unread messages' counts, else null. */
    private String mMissedCallsApp, mUnreadSmsApp;

    /**
     * Counts the missed calls and the unread messages when the settings' counters are on, and puts
     * them on the icons of the apps picked for them, else of the default apps (Launcher$66); a
     * counter turned off, or moved to another app, takes its count away from the app that had it.
     */
    private void updateMissedCounts() {
        boolean calls = SettingData.getMissedCallCount(this) && MissedCallManager.hasCallLogPermission(this);
        String dialer = !calls ? null : SettingData.getDefaultBadgeApp(this, "phone",
                ((TelecomManager) getSystemService(TELECOM_SERVICE)).getDefaultDialerPackage());
        mMissedCallsApp = showCount(mMissedCallsApp, dialer, dialer == null ? 0 : count(CallLog.Calls.CONTENT_URI,
                CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE), "1"}));
        boolean sms = SettingData.getUnreadSmsCount(this) && IMissedMsgObserver.hasJBPermission(this);
        String messages = !sms ? null : SettingData.getDefaultBadgeApp(this, "sms", Telephony.Sms.getDefaultSmsPackage(this));
        mUnreadSmsApp = showCount(mUnreadSmsApp, messages, messages == null ? 0
                : count(Telephony.Sms.Inbox.CONTENT_URI, Telephony.Sms.READ + "=?", new String[]{"0"}));
    }

    /** Puts the count on the app's icons, and 0 on those of the app that showed it before; returns the app. */
    private String showCount(String shown, String app, int count) {
        if (shown != null && !shown.equals(app)) {
            mHandler.post(new Launcher$66(this, shown + ";", 0));
        }
        if (app != null) {
            mHandler.post(new Launcher$66(this, app + ";", count));
        }
        return app;
    }

    private int count(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor c = getContentResolver().query(uri, new String[]{"_id"}, selection, selectionArgs, null)) {
            return c != null ? c.getCount() : 0;
        } catch (SecurityException e) {
            return 0;
        }
    }

    /** The overview's buttons (Launcher$42-$49). */
    private void setupOverviewPanel() {
        mOverviewPanel = findViewById(R.id.overview_panel);
        mOverviewDragPageTip = findViewById(R.id.overview_drag_page_tip);
        mOverviewCreateFolderTip = findViewById(R.id.overview_create_folder_tip);
        findViewById(R.id.overview_align_button).setOnClickListener(new Launcher$42(this));
        findViewById(R.id.overview_tips_button).setOnClickListener(new Launcher$43(this));
        findViewById(R.id.overview_create_folder_button).setOnClickListener(new Launcher$44(this));
        findViewById(R.id.overview_widgets_button).setOnClickListener(new Launcher$45(this));
        findViewById(R.id.overview_wallpaper_button).setOnClickListener(new Launcher$46(this));
        View settings = findViewById(R.id.overview_settings_button);
        settings.setOnClickListener(new Launcher$47(this));
        settings.setOnLongClickListener(new Launcher$48(this));
        findViewById(R.id.overview_diy_button).setOnClickListener(new Launcher$49(this));
    }

    /** While icons are picked up the overview tells how to make a folder of them, else how to move pages. */
    void updateOverviewTips() {
        boolean picking = mDragController.isDragging();
        mOverviewDragPageTip.setVisibility(picking ? View.GONE : View.VISIBLE);
        mOverviewCreateFolderTip.setVisibility(picking ? View.VISIBLE : View.GONE);
    }

    /** DIY desktop: the overview with the edit-mode drawer of tools and apps (but the hidden ones). */
    void overviewModeWithAddEdit() {
        mEditMode = true;
        mWorkspace.post(new Workspace.EditModeAppsLoader(mWorkspace, mModel.mBgAllAppsList.data, mEditModePagedView));
        showOverviewMode(true);
    }

    /** An item is dragged from the edit-mode drawer: the pages stay small to take it. */
    void enterSpringLoadedDragMode() {
        if (mWorkspace.getState() != Workspace.State.SPRING_LOADED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
            startStateAnimation(Workspace.State.SPRING_LOADED, true);
        }
    }

    void exitSpringLoadedDragMode() {
        if (mWorkspace.getState() == Workspace.State.SPRING_LOADED) {
            startStateAnimation(Workspace.State.OVERVIEW, true);
        }
    }

    /**
     * Lets the screen turn again after a drag, at once or after a moment. The second flag's meaning
     * is not known from the tree (its one caller passes false); it changes nothing.
     */
    void unlockScreenOrientation(boolean immediate, boolean flag) {
        if (immediate) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            mHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED), 500);
        }
    }

    void showOutOfSpaceMessage(boolean isHotseatLayout) {
        Toast.makeText(this, isHotseatLayout ? R.string.hotseat_out_of_space : R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /**
     * The "show notifications" gesture: the launcher's notification center when the settings have
     * it on, with the home screen sliding a quarter of its height down under it, else the system's
     * notification shade.
     */
    void openNotificationCenter() {
        if (mNotificationCenter != null) {
            mNotificationCenter.open();
            moveY = mLauncherView.getHeight() / 4;
            mLauncherView.animate().translationY(moveY).setDuration(STATE_ANIMATION_DURATION).withEndAction(() -> {
                // the margins hold it down in place of the animation
                mLauncherView.setTranslationY(0f);
                new Launcher$77(this).run();
            });
            return;
        }
        try {
            Object statusBar = getSystemService("statusbar");
            statusBar.getClass().getMethod("expandNotificationsPanel").invoke(statusBar);
        } catch (ReflectiveOperationException e) {
        }
    }

    /** The notification center closes and the home screen goes back up. */
    private void closeNotificationCenter() {
        mNotificationCenter.close();
        mLauncherView.animate().cancel();
        mLauncherView.setTranslationY(0f);
        isDownLauncherView = false;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mLauncherView.getLayoutParams();
        params.topMargin = 0;
        params.bottomMargin = 0;
        mLauncherView.setLayoutParams(params);
    }

    /** The launcher's settings screen, started by its class name. */
    void startSettings() {
        startActivitySafely(new Intent().setClassName(this, "com.jallevia.launcher.LauncherSetting"));
    }

    // ---- adding items ----

    /** Gives the item its place, and a new id unless it has one, and adds its row to the favorites table. */
    static void addItemToDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        item.container = container;
        item.screenId = screenId;
        item.cellX = cellX;
        item.cellY = cellY;
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        if (item.id == ItemInfo.NO_ID) {
            item.id = provider.getNextNewItemId();
        }
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        values.put("_id", item.id);
        provider.insert(LauncherSettings$Favorites.CONTENT_URI, values);
        if (container == ItemInfo.CONTAINER_DESKTOP || container == ItemInfo.CONTAINER_HOTSEAT) {
            LauncherModel.sBgWorkspaceItems.add(item);
        }
    }

    /** The current page and its first free cell for spanX x spanY in cell; null when it has none. */
    private CellLayout findRoomOnCurrentPage(int[] cell, int spanX, int spanY) {
        CellLayout page = (CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage());
        return page != null && page.findCellForSpan(cell, spanX, spanY) ? page : null;
    }

    private void addShortcut(ShortcutInfo info, long container, long screenId, int cellX, int cellY) {
        addItemToDatabase(info, container, screenId, cellX, cellY);
        mWorkspace.addInScreen(createShortcut(info), screenId, cellX, cellY, 1, 1);
    }

    /** An app from the edit-mode drawer goes to the cell. */
    void completeAddApplication(Intent intent, long container, long screenId, int cellX, int cellY) {
        addShortcut(new ShortcutInfo(intent.getComponent(), mIconCache), container, screenId, cellX, cellY);
    }

    /** A new empty folder in the cell. */
    FolderIcon addFolder(long container, long screenId, int cellX, int cellY, CharSequence title) {
        FolderInfo info = new FolderInfo();
        info.title = title;
        addItemToDatabase(info, container, screenId, cellX, cellY);
        LauncherModel.sBgFolders.put(info.id, info);
        FolderIcon folder = new FolderIcon(this, info, mIconCache);
        mWorkspace.addInScreen(folder, screenId, cellX, cellY, 1, 1);
        return folder;
    }

    /** Makes a folder of the item views, in the cell of the first; their shortcuts move into it. */
    FolderIcon addFolderOf(ArrayList<View> views, CharSequence title) {
        ItemInfo first = (ItemInfo) views.get(0).getTag();
        for (View v : views) {
            ((CellLayout) v.getParent().getParent()).removeView(v);
        }
        FolderIcon folder = addFolder(first.container, first.screenId, first.cellX, first.cellY, title);
        for (View v : views) {
            ItemInfo info = (ItemInfo) v.getTag();
            LauncherModel.sBgWorkspaceItems.remove(info);
            if (info instanceof ShortcutInfo) {
                folder.addItem((ShortcutInfo) info);
            }
        }
        new Workspace.FolderBadgeRebuilder(mWorkspace, new HashSet<>(Collections.singleton(folder.getFolderInfo().id)))
                .evaluate(folder.getFolderInfo(), folder);
        return folder;
    }

    /** The most-used folder of the edit-mode drawer, in the cell; EditModePagedView fills it. */
    FolderIcon addMostUseFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        FolderIcon folder = addFolder(container, screenId, cellX, cellY, getString(R.string.editmode_mostuse_folder_title));
        folder.getFolderInfo().isMostusefolder = true;
        return folder;
    }

    /** The tool box of the edit-mode drawer: a folder of the launcher's own actions on the current page. */
    void addToolboxFolder(ArrayList<ShortcutInfo> items) {
        int[] cell = new int[2];
        CellLayout page = findRoomOnCurrentPage(cell, 1, 1);
        if (page == null) {
            showOutOfSpaceMessage(false);
            return;
        }
        FolderIcon folder = addFolder(ItemInfo.CONTAINER_DESKTOP, mWorkspace.getIdForScreen(page), cell[0], cell[1],
                getString(R.string.tool_box_widget_title));
        for (ShortcutInfo item : items) {
            folder.addItem(item);
        }
    }

    /** Whether the hotseat item sits where the all-apps button is. */
    boolean isAllAppsShortcutRank(ShortcutInfo info) {
        return info.cellX == mHotseat.getCountX() / 2;
    }

    /** Puts the apps of the home screen into folders by their kind (games, social...), two apps or more a kind. */
    void addClassifyFolder() {
        final LinkedHashMap<Integer, ArrayList<View>> byCategory = new LinkedHashMap<>();
        final PackageManager pm = getPackageManager();
        mWorkspace.mapOverItems(false, (info, view) -> {
            Intent intent = info.getIntent();
            if (info instanceof ShortcutInfo && info.container == ItemInfo.CONTAINER_DESKTOP
                    && intent != null && intent.getComponent() != null) {
                try {
                    int category = pm.getApplicationInfo(intent.getComponent().getPackageName(), 0).category;
                    if (category != ApplicationInfo.CATEGORY_UNDEFINED) {
                        if (!byCategory.containsKey(category)) {
                            byCategory.put(category, new ArrayList<View>());
                        }
                        byCategory.get(category).add(view);
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
            return false;
        });
        for (int category : byCategory.keySet()) {
            if (byCategory.get(category).size() >= 2) {
                addFolderOf(byCategory.get(category), ApplicationInfo.getCategoryTitle(this, category));
            }
        }
    }

    /** Opens the folder over the home screen, its cells as large as the current page's. */
    void openFolder(FolderIcon icon) {
        closeFolder();
        mOpenFolder = icon.getFolder();
        ShortcutAndWidgetContainer cells = ((CellLayout) mWorkspace.getChildAt(mWorkspace.getCurrentPage())).getShortcutsAndWidgets();
        mOpenFolder.setCellSize(cells.mCellWidth, cells.mCellHeight);
        mDragLayer.addView(mOpenFolder);
    }

    /** Closes the open folder, if one is open. */
    void closeFolder() {
        if (mOpenFolder != null) {
            mDragLayer.removeView(mOpenFolder);
            mOpenFolder = null;
        }
    }

    /** The launcher action "classify apps": asks first (Launcher$30 cancels, Launcher$31 classifies). */
    void showClassifyFolderDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.classify_app);
        dialog.setMessage(R.string.classify_folder_message);
        dialog.setNegativeButton(R.string.cancel, new Launcher$30(this, dialog));
        dialog.setPositiveButton(R.string.ok, new Launcher$31(this, dialog));
        dialog.show();
    }

    /**
     * The search page the settings picked: the launcher's own (enhanced), the system's search
     * (native) or the Google app's.
     */
    void startSearchPage() {
        String page = SettingData.getDesktopSearchPage(this);
        if ("enhanced_search_page".equals(page)) {
            setRecentAppsToSearchPage();
            SearchActivity.startSearch(this, false, false);
        } else {
            startActivitySafely(new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH)
                    .setPackage("google_search_page".equals(page) ? "com.google.android.googlequicksearchbox" : null));
        }
    }

    /** A long press on the search bar asks whether to remove it (Launcher$56 removes, Launcher$57 cancels). */
    void showRemoveSearchBarDialog() {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.remove_search_bar_title);
        dialog.setMessage(R.string.remove_search_bar_message);
        dialog.setPositiveButton(R.string.remove, new Launcher$56(this, dialog));
        dialog.setNegativeButton(R.string.cancel, new Launcher$57(this, dialog));
        dialog.show();
    }

    /** The search bar shows as the settings say, and the pages take the room it leaves. */
    void resetSearcherBarAndResetWorkspace() {
        boolean show = SettingData.getShowSearchBar(this);
        if (show) {
            mSearchDropTargetBar.showSearchBar(false);
        } else {
            mSearchDropTargetBar.hideSearchBar(false);
        }
        ((FrameLayout.LayoutParams) mWorkspace.getLayoutParams()).topMargin =
                show ? getResources().getDimensionPixelSize(R.dimen.search_bar_height) : 0;
        mWorkspace.requestLayout();
    }

    // ---- the widgets list ----

    /**
     * The widgets button: the launcher's own widgets and the installed app widgets in a list; the
     * picked one goes to the first room on the current page (Workspace.PendingItemAdder finishes it). The list
     * is made anew each time, so it always opens at its top.
     */
    void showWidgetsView(boolean animated, boolean resetPageToZero) {
        final ArrayList<PendingAddWidgetInfo> widgets = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int[] kk : KK_WIDGETS) {
            LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(kk[0]);
            info.spanX = kk[1];
            info.spanY = kk[2];
            widgets.add(new PendingAddWidgetInfo(info, 5));
            names.add(getString(kk[3]));
        }
        for (AppWidgetProviderInfo provider : AppWidgetManager.getInstance(this).getInstalledProviders()) {
            LauncherAppWidgetInfo info = new LauncherAppWidgetInfo(-1);
            int[] span = spanForProvider(provider);
            info.spanX = span[0];
            info.spanY = span[1];
            PendingAddWidgetInfo pending = new PendingAddWidgetInfo(info, ItemInfo.ITEM_TYPE_APPWIDGET);
            pending.componentName = provider.provider;
            widgets.add(pending);
            names.add(provider.loadLabel(getPackageManager()));
        }
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.widgets);
        dialog.setItems(names.toArray(new String[0]), (parent, view, position, id) -> addWidgetToCurrentPage(widgets.get(position)));
        dialog.show();
    }

    private void addWidgetToCurrentPage(PendingAddWidgetInfo info) {
        int[] cell = new int[2];
        CellLayout page = findRoomOnCurrentPage(cell, info.spanX, info.spanY);
        if (page == null) {
            page = findRoomOnCurrentPage(cell, info.minSpanX, info.minSpanY);
        }
        if (page == null) {
            // no room here: a new page after this one
            page = mWorkspace.insertNewWorkspaceScreenAfterCurrent();
            mWorkspace.setCurrentPage(mWorkspace.indexOfChild(page));
            cell[0] = cell[1] = 0;
        }
        mWorkspace.onDropExternal(cell, info, page);
    }

    /** The cells a widget needs: n cells hold 70n - 30 dp. */
    private int[] spanForProvider(AppWidgetProviderInfo provider) {
        float density = getResources().getDisplayMetrics().density;
        int spanX = (int) Math.ceil((provider.minWidth / density + 30) / 70f);
        int spanY = (int) Math.ceil((provider.minHeight / density + 30) / 70f);
        return new int[]{Math.max(1, Math.min(spanX, LauncherModel.getCellCountX())),
                Math.max(1, Math.min(spanY, LauncherModel.getCellCountY()))};
    }

    /** The boost widget's tap: the boost popup, its circle filled to the share of memory in use. */
    void showBoostPopup() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memory);
        float used = memory.totalMem > 0 ? 1f - (float) memory.availMem / memory.totalMem : 0f;
        mPopupBoostView = new AdPopupView(this, false, false, used, null);
        mDragLayer.addView(mPopupBoostView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The view of one of the launcher's own widgets. */
    View createKKWidgetView(LauncherAppWidgetInfo item) {
        int iconSize = getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        switch (item.appWidgetId) {
            case 8089:
                return new ShortcutStyleWidgetView(this, getDrawable(R.drawable.ic_switch), getString(R.string.kk_widget_switch), iconSize);
            case 8092: {
                View boost = new ShortcutStyleWidgetView(this, getDrawable(R.drawable.ic_battery_icon), getString(R.string.kk_widget_boost), iconSize);
                boost.setOnClickListener(v -> showBoostPopup());
                return boost;
            }
            case 8094:
                return new HourlyWeatherWidget(this);
            case 8095:
                return new WeeklyWeatherWidget(this);
            case 8090: {
                TextClock clock = new TextClock(this);
                String[] formats = {"HH:mm", "hh:mm a", "HH:mm\nEEE, MMM d"};
                clock.setFormat24Hour(formats[KKWidgetStyleActivity.getStyle(this, KK_CLOCK_STYLE_ID)]);
                clock.setFormat12Hour(formats[KKWidgetStyleActivity.getStyle(this, KK_CLOCK_STYLE_ID)]);
                clock.setGravity(Gravity.CENTER);
                clock.setTextColor(0xFFFFFFFF);
                clock.setTextSize(32);
                return clock;
            }
            default: {
                // the photo frame or the free-style widget: the style picked on its setup screen
                TextView view = new TextView(this);
                view.setGravity(Gravity.CENTER);
                view.setTextColor(0xFFFFFFFF);
                view.setBackgroundColor(0x44FFFFFF);
                view.setText(getResources().getStringArray(item.appWidgetId == 8087 ? R.array.kk_rahmen_styles
                        : R.array.kk_freestyle_styles)[KKWidgetStyleActivity.getStyle(this, (int) item.id)]);
                return view;
            }
        }
    }

    /** A shortcut's activity makes the shortcut; it is added where it was dropped (REQUEST_CREATE_SHORTCUT). */
    void processShortcutFromDrop(ComponentName componentName, long container, long screenId, int[] cell, int[] loc) {
        setPendingAdd(container, screenId, cell, null);
        Intent createShortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT).setComponent(componentName);
        Utilities.startActivityForResultSafely(this, createShortcutIntent, REQUEST_CREATE_SHORTCUT);
    }

    /** An app widget dropped on the cell: bound (after asking the user when needed), configured, added. */
    void addAppWidgetFromDrop(PendingAddWidgetInfo info, long container, long screenId, int[] cell, int[] span, int[] loc) {
        setPendingAdd(container, screenId, cell, span);
        mPendingAddWidgetId = mAppWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(mPendingAddWidgetId, info.componentName)) {
            configureOrAddAppWidget(mPendingAddWidgetId);
        } else {
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAddWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            Utilities.startActivityForResultSafely(this, bind, REQUEST_BIND_APPWIDGET);
        }
    }

    /** The system's list of app widgets; the picked one goes to the first room on the current page. */
    void pickWidgetInLowSdk() {
        mPendingAddWidgetId = mAppWidgetHost.allocateAppWidgetId();
        Intent pick = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAddWidgetId);
        Utilities.startActivityForResultSafely(this, pick, REQUEST_PICK_APPWIDGET);
    }

    /** The system's list of shortcut makers; the picked one makes a shortcut on the current page. */
    void pickActionInLowSdk() {
        Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY)
                .putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT))
                .putExtra(Intent.EXTRA_TITLE, getString(R.string.shortcuts));
        Utilities.startActivityForResultSafely(this, pick, REQUEST_PICK_SHORTCUT);
    }

    /** A launcher action picked in GestureActionUtil.showKKAction becomes a shortcut on the current page. */
    @Override
    public void addKKActionShortcut(Intent intent, String title, int container) {
        int[] cell = new int[2];
        CellLayout page = findRoomOnCurrentPage(cell, 1, 1);
        if (page == null) {
            showOutOfSpaceMessage(false);
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = title;
        addShortcut(info, container, mWorkspace.getIdForScreen(page), cell[0], cell[1]);
    }

    private void setPendingAdd(long container, long screenId, int[] cell, int[] span) {
        mPendingAddContainer = container;
        mPendingAddScreenId = screenId;
        mPendingAddCell[0] = cell[0];
        mPendingAddCell[1] = cell[1];
        mPendingAddSpan = span;
    }

    /** Sets the pending place to the first room on the current page; false when there is none. */
    private boolean setPendingAddOnCurrentPage(int spanX, int spanY) {
        int[] cell = new int[2];
        CellLayout page = findRoomOnCurrentPage(cell, spanX, spanY);
        if (page == null) {
            showOutOfSpaceMessage(false);
            return false;
        }
        setPendingAdd(ItemInfo.CONTAINER_DESKTOP, mWorkspace.getIdForScreen(page), cell, new int[]{spanX, spanY});
        return true;
    }

    private void configureOrAddAppWidget(int appWidgetId) {
        AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        if (provider != null && provider.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(provider.configure)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            Utilities.startActivityForResultSafely(this, configure, REQUEST_CREATE_APPWIDGET);
        } else {
            completeAddAppWidget(appWidgetId);
        }
    }

    private void completeAddAppWidget(int appWidgetId) {
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        if (mPendingAddSpan != null) {
            item.spanX = mPendingAddSpan[0];
            item.spanY = mPendingAddSpan[1];
        }
        addItemToDatabase(item, mPendingAddContainer, mPendingAddScreenId, mPendingAddCell[0], mPendingAddCell[1]);
        bindAppWidget(item);
        mPendingAddWidgetId = -1;
    }

    /** The shortcut an activity made (name, intent, icon) goes to the pending place. */
    private void completeAddShortcut(Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap icon = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource iconResource = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (icon == null && iconResource != null) {
            try {
                Resources res = getPackageManager().getResourcesForApplication(iconResource.packageName);
                int id = res.getIdentifier(iconResource.resourceName, null, null);
                icon = Utilities.createIconBitmap(res.getDrawable(id, null), this);
            } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ignored) {
            }
        }
        if (icon != null) {
            info.setIcon(icon);
        }
        addShortcut(info, mPendingAddContainer, mPendingAddScreenId, mPendingAddCell[0], mPendingAddCell[1]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == KKWidgetStyleActivity.REQUEST_ADD_WIDGET) {
            // the launcher widget that waited for its setup screen
            PendingAddKKWidgetInfo pending = mWorkspace.mPendingAddKKWidgetInfo;
            mWorkspace.mPendingAddKKWidgetInfo = null;
            if (resultCode == RESULT_OK && pending != null) {
                mWorkspace.addKKWidget(pending.info, pending, mWorkspace.mTargetCell);
            }
            return;
        }
        if (requestCode == REQUEST_PICK_APPWIDGET || requestCode == REQUEST_BIND_APPWIDGET
                || requestCode == REQUEST_CREATE_APPWIDGET) {
            int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mPendingAddWidgetId)
                    : mPendingAddWidgetId;
            if (resultCode != RESULT_OK) {
                mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                mPendingAddWidgetId = -1;
            } else if (requestCode == REQUEST_CREATE_APPWIDGET) {
                completeAddAppWidget(appWidgetId);
            } else if (requestCode == REQUEST_BIND_APPWIDGET) {
                configureOrAddAppWidget(appWidgetId);
            } else {
                AppWidgetProviderInfo provider = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
                int[] span = provider != null ? spanForProvider(provider) : new int[]{1, 1};
                if (setPendingAddOnCurrentPage(span[0], span[1])) {
                    configureOrAddAppWidget(appWidgetId);
                } else {
                    mAppWidgetHost.deleteAppWidgetId(appWidgetId);
                }
            }
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UNLOCK_HIDE_APPS) {
            HideAppsShowActivity.startActivity(this, REQUEST_HIDE_APPS);
        } else if (requestCode == REQUEST_CREATE_SHORTCUT && data != null) {
            completeAddShortcut(data);
        } else if (requestCode == REQUEST_PICK_SHORTCUT && data != null && data.getComponent() != null) {
            if (setPendingAddOnCurrentPage(1, 1)) {
                processShortcutFromDrop(data.getComponent(), mPendingAddContainer, mPendingAddScreenId, mPendingAddCell, null);
            }
        } else if ((requestCode == REQUEST_CREATE_FOLDER || requestCode == REQUEST_CREATE_SUPER_FOLDER
                || requestCode == REQUEST_CREATE_PRIVATE_FOLDER) && data != null) {
            // the apps chosen for a new folder, super folder or private folder of the edit-mode drawer
            List<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_COMPONENT_NAMES);
            int title = requestCode == REQUEST_CREATE_SUPER_FOLDER ? R.string.editmode_super_folder_title : R.string.folder_name;
            if (requestCode == REQUEST_CREATE_PRIVATE_FOLDER) {
                // the private folder's apps are kept in the settings, as JSON
                String json = data.getStringExtra(ChoseAppsActivity.EXTRA_JSON);
                SettingData.setPrivateFolderAppsJson(this, json);
                apps = new ArrayList<>();
                for (App app : SettingData.getPrivateFolderApps(this)) {
                    apps.add(new ComponentName(app.getPackageName(), app.getClassName()));
                }
                title = R.string.editmode_private_folder_title;
            }
            int[] cell = new int[2];
            CellLayout page = findRoomOnCurrentPage(cell, 1, 1);
            if (page == null) {
                showOutOfSpaceMessage(false);
            } else if (apps != null && !apps.isEmpty()) {
                FolderIcon folder = addFolder(ItemInfo.CONTAINER_DESKTOP, mWorkspace.getIdForScreen(page), cell[0], cell[1],
                        getString(title));
                if (requestCode == REQUEST_CREATE_PRIVATE_FOLDER) {
                    folder.getFolderInfo().itemType = ITEM_TYPE_PRIVATE_FOLDER;
                    LauncherModel.updateItemInDatabase(this, folder.getFolderInfo());
                }
                for (ComponentName app : apps) {
                    folder.addItem(new ShortcutInfo(app, mIconCache));
                }
            }
        } else if (requestCode == REQUEST_PICK_WALLPAPER) {
            mBlurWallpaperProvider.updateAsync();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // the wallpaper button again, now that the picker may read the pictures
                new Launcher$46$1(new Launcher$46(this)).run();
            } else {
                new AlertDialog.Builder(this).setMessage(R.string.storage_permission_needed)
                        .setPositiveButton(android.R.string.ok, new Launcher$34(this)).show();
            }
        }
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

    /**
     * Opens the drawer over the home screen the way the drawer setting says: in a circle growing from
     * the bottom, zooming in, rising in ("1"), or at once ("9"); the home screen fades out meanwhile.
     */
    private void showAppsCustomizeHelper(boolean animated) {
        cancelStateAnimation();
        mAppsShown = true;
        final View fromView = mWorkspace;
        final AppsCustomizeTabHost toView = mAppsCustomizeTabHost;
        String transition = SettingData.getDrawerTransitionAnimation(this);
        isCircle = "Circle".equals(transition);
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        if (!animated || "9".equals(transition)) {
            toView.setTranslationX(0f);
            toView.setTranslationY(0f);
            // a zoom out on closing leaves the drawer small
            toView.setScaleX(1f);
            toView.setScaleY(1f);
            toView.setVisibility(View.VISIBLE);
            toView.bringToFront();
            // at once: the empty state animation, started after the next draw, ends the transition
            stateAnimation.addListener(new Launcher$78(this, fromView, toView));
            dispatchOnLauncherTransitionStart(fromView, false, false);
            dispatchOnLauncherTransitionStart(toView, false, false);
            toView.post(new Launcher$82(this, stateAnimation));
            return;
        }
        if (isCircle) {
            RevealBackgroundView revealView = toView.findViewById(R.id.fake_page);
            View page = mAppsCustomizeContent.getPageAt(mAppsCustomizeContent.getCurrentPage());
            revealView.setVisibility(View.VISIBLE);
            revealView.setAlpha(1f);
            toView.setAlpha(1f);
            toView.setTranslationX(0f);
            toView.setTranslationY(0f);
            stateAnimation.play(circularReveal(toView, true));
            stateAnimation.setDuration(STATE_ANIMATION_DURATION);
            stateAnimation.addListener(new Launcher$81(this, fromView, toView, null, revealView, page,
                    mAppsCustomizeContent, mAppsCustomizeContent));
            toView.bringToFront();
            toView.setVisibility(View.VISIBLE);
            toView.post(new Launcher$79(this, stateAnimation, fromView, toView));
            return;
        }
        boolean zoom = "Zoom".equals(transition);
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        Runnable startAnimRunnable;
        if (zoom) {
            progress.addUpdateListener(new Launcher$87(this, fromView, toView));
            stateAnimation.playTogether(progress, scaleAnim(toView, DRAWER_ZOOM_SCALE, 1f));
            stateAnimation.addListener(new Launcher$88(this, toView, fromView, animated));
            startAnimRunnable = new Launcher$89(this, stateAnimation, toView, DRAWER_ZOOM_SCALE, fromView, animated);
        } else {
            progress.addUpdateListener(new Launcher$83(this, fromView, toView));
            ObjectAnimator rise = ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, toView.getHeight() / 4f, 0f);
            stateAnimation.playTogether(progress, rise);
            stateAnimation.addListener(new Launcher$84(this, toView, fromView, animated));
            startAnimRunnable = new Launcher$85(this, stateAnimation, fromView, animated, toView);
        }
        stateAnimation.setDuration(STATE_ANIMATION_DURATION);
        toView.setVisibility(View.INVISIBLE);
        if (toView.getWidth() > 0) {
            toView.post(startAnimRunnable);
        } else if (zoom) {
            toView.getViewTreeObserver().addOnGlobalLayoutListener(new Launcher$90(this, startAnimRunnable, toView));
        } else {
            toView.getViewTreeObserver().addOnGlobalLayoutListener(new Launcher$86(this, startAnimRunnable, toView));
        }
    }

    /** The drawer's circle, centred at the bottom middle of the screen, growing to cover it or shrinking away. */
    private Animator circularReveal(View drawer, boolean grow) {
        int width = mDragLayer.getWidth();
        int height = mDragLayer.getHeight();
        float radius = (float) Math.hypot(width / 2f, height);
        return ViewAnimationUtils.createCircularReveal(drawer, width / 2, height, grow ? 0f : radius, grow ? radius : 0f);
    }

    private static ObjectAnimator scaleAnim(View drawer, float from, float to) {
        return ObjectAnimator.ofPropertyValuesHolder(drawer, PropertyValuesHolder.ofFloat(View.SCALE_X, from, to),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, from, to));
    }

    /** Closes the drawer back to the home screen in the given state. */
    private void hideAppsCustomizeHelper(Workspace.State toState, boolean animated, Runnable onComplete) {
        cancelStateAnimation();
        mAppsShown = false;
        final View fromView = mAppsCustomizeTabHost;
        final View toView = mWorkspace;
        String transition = SettingData.getDrawerTransitionAnimation(this);
        AnimatorSet stateAnimation = new AnimatorSet();
        mStateAnimation = stateAnimation;
        if (!animated || "9".equals(transition)) {
            // at once: the empty state animation, started after the next draw, hides the drawer
            // and shows the home screen as it ends
            stateAnimation.addListener(new Launcher$80(this, fromView, toView, onComplete));
            dispatchOnLauncherTransitionStart(fromView, false, true);
            dispatchOnLauncherTransitionStart(toView, false, true);
            fromView.post(new Launcher$82(this, stateAnimation));
            return;
        }
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        if (isCircle || "Zoom".equals(transition)) {
            // the drawer shrinks back into its circle, or zooms out, as it fades
            progress.addUpdateListener(new Launcher$95(this, fromView, toView));
            stateAnimation.playTogether(progress, isCircle ? circularReveal(fromView, false)
                    : scaleAnim(fromView, 1f, DRAWER_ZOOM_SCALE));
            stateAnimation.addListener(new Launcher$91(this, (RevealBackgroundView) fromView.findViewById(R.id.fake_page),
                    fromView, toView, onComplete, mAppsCustomizeContent.getPageAt(mAppsCustomizeContent.getCurrentPage()),
                    mAppsCustomizeContent, mAppsCustomizeContent, toState));
        } else {
            progress.addUpdateListener(new Launcher$93(this, fromView, toView));
            ObjectAnimator fall = ObjectAnimator.ofFloat(fromView, View.TRANSLATION_Y, 0f, fromView.getHeight() / 4f);
            stateAnimation.playTogether(progress, fall);
            stateAnimation.addListener(new Launcher$94(this, fromView, animated, toView, onComplete, toState));
        }
        stateAnimation.setDuration(STATE_ANIMATION_DURATION);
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
        launcher.resetSearcherBarAndResetWorkspace();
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
