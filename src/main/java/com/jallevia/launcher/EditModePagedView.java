/*
 * Shows the launcher's edit-mode picker as a horizontally paged grid of icons: a fixed set of tool
 * entries built in the constructor, followed by the app list passed to setApps. setApps recomputes
 * the page counts and requests layout. The first onMeasure that sees a non-empty app list fixes
 * the grid size, content area and start page, then calls invalidatePageData. syncPages creates one
 * cell layout per page and syncPageItems fills each one, with data page 0 stored as the last
 * child. Tapping an icon either adds the app to the workspace page nearest the screen centre or
 * runs a folder or toolbox flow chosen by the entry's specialTag. Page movement toggles drawing
 * caches or hardware layers and reports the settled page to the scrubber callback.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.welrovan.select.view.BaseRecyclerViewScrubber;
import com.model.x.launcher.R;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.AppUtil;

import app.data.prefs.PrefStore;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the drag source for icons it hands to the workspace, as the click, key and pressed-state
 * listener for its own icons, and as a scrubber target whose page changes go out through
 * pageChangeCallback.
 */
public class EditModePagedView extends PagedViewWithDraggableItems implements DragSource,
        View.OnClickListener, PagedViewIcon.PressedCallback, View.OnKeyListener,
        BaseRecyclerViewScrubber.ScrubberTarget {
    /**
     * Chooses which list the pages show; the constructor sets TOOL_AND_APPS, and only APP and
     * TOOL_AND_APPS have page counts, page content and descriptions here.
     */
    ContentType mContentType;
    /**
     * Set by setup; every click, drag and drop path dereferences it, so setup must run before the
     * user can interact with the pages.
     */
    Launcher mLauncher;
    private final LayoutInflater mLayoutInflater;
    protected IconCache mIconCache;
    /**
     * Fixed tool entries built in the constructor; in TOOL_AND_APPS mode they come before the
     * apps, so they fill the first cells of data page 0.
     */
    ArrayList<AppInfo> mTools;
    /**
     * Never null after construction; setApps replaces its contents in place, and onMeasure waits
     * for it to be non-empty before doing its one-time setup.
     */
    ArrayList<AppInfo> mApps;
    /**
     * Receives the current page each time page movement ends; it may stay null, which
     * onPageEndMoving checks.
     */
    BaseRecyclerViewScrubber.PageChangeCallback pageChangeCallback;
    /**
     * Last icon reported through iconPressed, kept so its pressed look can be reset when another
     * icon is pressed.
     */
    private PagedViewIcon mPressedIcon;

    /**
     * Page counts from updatePageCounts; syncPages builds exactly this many cell layouts for the
     * current mode.
     */
    private int mNumToolsAndAppsPages;

    private int mNumAppsPages;

    /**
     * Measured size minus padding, filled on the first data-ready onMeasure and used by setupPage
     * as the AT_MOST bound for each new page.
     */
    private int mContentWidth;
    private int mContentHeight;

    // Item index used to restore the page position on the next measure
    private int mSaveInstanceStateItemIndex = -1;

    /**
     * Only APP and TOOL_AND_APPS are handled by the paging code: syncPages and
     * getCurrentPageDescription throw for the others, syncPageItems leaves their pages empty, and
     * WALLPAPER only changes the grid to 3 by 2 in onMeasure.
     */
    public enum ContentType {
        TOOL, WIDGET, APP, WALLPAPER, TOOL_AND_APPS
    }

    /**
     * Builds the item lists and tool entries up front, so tools are ready before setApps supplies
     * any apps.
     */
    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContentType = ContentType.TOOL_AND_APPS;
        new Rect();
        new HashMap<>();
        mLayoutInflater = LayoutInflater.from(context);
        // Shared icon cache from LauncherAppState, used later to build ShortcutInfo icons when
        // filling folders.
        mIconCache = LauncherAppState.getInstance().getIconCache();
        new Canvas();
        mTools = new ArrayList<>();
        mApps = new ArrayList<>();
        // The five tool entries are only built outside the IS_IOS_LAUNCHER configuration;
        // otherwise mTools stays empty and TOOL_AND_APPS pages hold only apps.
        if (!Utilities.IS_IOS_LAUNCHER) {
            AppInfo appInfo1 = new AppInfo();
            appInfo1.title = getResources().getString(R.string.pref_folder_title);
            // Tool icons are decoded from drawable resources once, here, rather than on each page
            // sync.
            appInfo1.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                    .edit_mode_folder_preview);
            // specialTag selects the branch onClick runs for this entry; each value set in this
            // constructor (256, 261, 259, 257, 258) must match a branch there.
            appInfo1.specialTag = 256;
            mTools.add(appInfo1);

            AppInfo appInfo2 = new AppInfo();
            appInfo2.title = getResources().getString(R.string.tool_box_widget_title);
            appInfo2.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                    .edit_mode_tool_box_preview);
            appInfo2.specialTag = 261;
            mTools.add(appInfo2);

            AppInfo appInfo3 = new AppInfo();
            appInfo3.title = getResources().getString(R.string.editmode_mostuse_folder_title);
            appInfo3.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                    .edit_mode_most_use_folder_preview);
            appInfo3.specialTag = 259;
            mTools.add(appInfo3);

            AppInfo appInfo4 = new AppInfo();
            appInfo4.title = getResources().getString(R.string.editmode_super_folder_title);
            appInfo4.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                    .edit_mode_super_folder_preview);
            appInfo4.specialTag = 257;
            mTools.add(appInfo4);

            AppInfo appInfo5 = new AppInfo();
            appInfo5.title = getResources().getString(R.string.editmode_private_folder_title);
            appInfo5.iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                    .edit_mode_private_folder_preview);
            appInfo5.specialTag = 258;
            mTools.add(appInfo5);
        }

        // Pages next to the current one are not faded in while scrolling.
        mFadeInAdjacentScreens = false;
        mContentType = ContentType.TOOL_AND_APPS;

        // On API 16 and later, a view left at AUTO importance is made important for accessibility
        // so its pages are announced; an explicit value set elsewhere is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (getImportantForAccessibility() == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
                setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }
    }

    @Override
    protected void init() {
        // Runs the base initialisation first, then makes pages align to the top instead of being
        // centred vertically.
        super.init();
        mCenterPagesVertically = false;
    }

    /**
     * Left empty, because supportsFlingToDelete returns false for this source.
     */
    @Override
    public void onFlingToDeleteCompleted() {
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Sizes a fresh page before it is added: the grid takes the current cell counts, and the page
     * is measured against the content area so its cells get their dimensions.
     */
    private void setupPage(AppsCustomizeCellLayout layout) {
        layout.setGridSize(mCellCountX, mCellCountY);

        // hides the views so that they don't get measured;
        int childCount = layout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            final View view = layout.getChildAt(j);
            view.setVisibility(GONE);
        }

        // Start a 'fake' layout, which measures the size of each cell.
        int widthSpec = MeasureSpec.makeMeasureSpec(mContentWidth, MeasureSpec.AT_MOST);
        int heightSpec = MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.AT_MOST);
        // The minimum width keeps the page at least as wide as the content area even when it has
        // few cells.
        layout.setMinimumWidth(mContentWidth);
        layout.measure(widthSpec, heightSpec);

        // unhide the views after measurement;
        childCount = layout.getChildCount();
        for (int j = 0; j < childCount; j++) {
            final View view = layout.getChildAt(j);
            // Children must be made visible again, or they would stay GONE and not be drawn once
            // the page is in use.
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Turns on child drawing caches for pages fromPage to toPage inclusive, accepting the bounds
     * in either order and clamping them to existing children; for example, (-1, 1) with 3 children
     * covers pages 0 and 1.
     */
    void enableChildrenCache(int fromPage, int toPage) {
        if (fromPage > toPage) {
            int temp = fromPage;
            fromPage = toPage;
            toPage = temp;
        }

        final int screenCount = getChildCount();

        fromPage = Math.max(fromPage, 0);
        toPage = Math.min(toPage, screenCount - 1);

        for (int i = fromPage; i <= toPage; i++) {
            final View layout = getChildAt(i);
            // Only CellLayout and PagedViewGridLayout pages have their caches toggled; other
            // children are skipped.
            if (layout instanceof CellLayout) {
                final CellLayout cl = (CellLayout) layout;
                cl.setChildrenDrawnWithCacheEnabled(true);
                cl.setChildrenDrawingCacheEnabled(true);
            } else if (layout instanceof PagedViewGridLayout) {
                final PagedViewGridLayout pvgl = (PagedViewGridLayout) layout;
                pvgl.setChildrenDrawnWithCacheEnabled(true);
                pvgl.setChildrenDrawingCacheEnabled(true);
            }
        }
    }

    /**
     * Keeps hardware layers on the visible pages plus one neighbour, so at least two pages are
     * layered while scrolling when there are two or more; every other page loses its layer.
     */
    private void enableHwLayersOnVisiblePages() {
        // Before API 16 this method leaves layers untouched; onMeasure instead puts every page on
        // a hardware layer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return;
        }

        final int screenCount = getChildCount();
        getVisiblePages(mTempVisiblePagesRange);
        int leftScreen = mTempVisiblePagesRange[0];
        int rightScreen = mTempVisiblePagesRange[1];
        // Page that keeps its layer even when it is not drawn
        int forceDrawScreen;
        // With one visible page, a neighbour is added and forced; e.g. with 4 pages and only page
        // 3 visible, there is no right neighbour, so the range becomes 2 to 3 and page 2 is
        // forced. With a single page, nothing is added and -1 means no forced page.
        if (leftScreen == rightScreen) {
            // make sure we're caching at least two pages always
            if (rightScreen < screenCount - 1) {
                rightScreen++;
                forceDrawScreen = rightScreen;
            } else if (leftScreen > 0) {
                leftScreen--;
                forceDrawScreen = leftScreen;
            } else {
                forceDrawScreen = -1;
            }
        } else {
            // With two or more visible pages, the page after the leftmost is forced even if
            // shouldDrawChild rejects it.
            forceDrawScreen = leftScreen + 1;
        }

        // Disable all hardware layers
        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);
            // The two loops use complementary conditions, so each page ends up with a layer
            // exactly when it is in range and either forced or drawable.
            if (leftScreen > i || i > rightScreen || (i != forceDrawScreen && !shouldDrawChild(layout))) {
                layout.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }

        // Enable hardware layers on the visible pages
        for (int i = 0; i < screenCount; i++) {
            final View layout = getPageAt(i);
            if (leftScreen <= i && i <= rightScreen && (i == forceDrawScreen || shouldDrawChild
                    (layout))) {
                // Checking the current type avoids re-setting a layer the page already has.
                if (layout.getLayerType() != View.LAYER_TYPE_HARDWARE) {
                    layout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    /**
     * Overridden empty, so scrolling applies no per-page effects from this class.
     */
    @Override
    protected void screenScrolled(int screenCenter) {
    }

    private void updateChildrenLayersEnabled(boolean force) {
        // Forcing, or an active page movement, puts layers on the visible pages; otherwise layers
        // are reset according to the platform level.
        boolean enableChildrenLayers = force || mIsPageMoving;

        if (enableChildrenLayers) {
            enableHwLayersOnVisiblePages();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                final View view = getChildAt(i);
                if (view instanceof CellLayout) {
                    final CellLayout cl = (CellLayout) view;
                    // At rest on API 16 and later, hardware layers are dropped; on older levels
                    // they stay on, matching the all-pages layering set up in onMeasure.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        cl.enableHardwareLayer(false);
                    } else {
                        cl.enableHardwareLayer(true);
                    }
                } else if (view instanceof PagedViewGridLayout) {
                    final PagedViewGridLayout pvgl = (PagedViewGridLayout) view;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        pvgl.setLayerType(View.LAYER_TYPE_NONE, null);
                    } else {
                        pvgl.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }
    }

    @Override
    protected void onPageBeginMoving() {
        // Without hardware acceleration, layers are forced onto the visible pages; with it,
        // drawing caches are enabled on the pages the move can reach.
        if (!isHardwareAccelerated()) {
            updateChildrenLayersEnabled(true);
        } else {
            // mNextPage is -1 when there is no snap target, so the caches then cover one page on
            // each side of the current page.
            if (mNextPage != -1) {
                // we're snapping to a particular screen
                enableChildrenCache(mCurrentPage, mNextPage);
            } else {
                // this is when user is actively dragging a particular screen, they might
                // swipe it either left or right (but we won't advance by more than one screen)
                enableChildrenCache(mCurrentPage - 1, mCurrentPage + 1);
            }
        }
    }

    @Override
    protected void onPageEndMoving() {
        if (isHardwareAccelerated()) {
            // Goes through updateChildrenLayersEnabled(false), which still layers the visible
            // pages if mIsPageMoving remains set.
            updateChildrenLayersEnabled(false);
        } else {
            // disable the children drawing caches
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View view = getChildAt(i);
                if (view instanceof CellLayout) {
                    final CellLayout cl = (CellLayout) view;
                    cl.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        cl.setChildrenDrawingCacheEnabled(false);
                    }
                } else if (view instanceof PagedViewGridLayout) {
                    final PagedViewGridLayout pvgl = (PagedViewGridLayout) view;
                    pvgl.setChildrenDrawnWithCacheEnabled(false);
                    if (!isHardwareAccelerated()) {
                        pvgl.setChildrenDrawingCacheEnabled(false);
                    }
                }
            }
        }

        // Asks for every page to be drawn on the next frame after the move settles.
        mForceDrawAllChildrenNextFrame = true;

        // Reset the saved item index once the page has changed
        mSaveInstanceStateItemIndex = -1;
        // Reports the settled page once per movement end.
        if (pageChangeCallback != null)
            pageChangeCallback.onPageChanged(mCurrentPage);
    }

    @Override
    protected int getAssociatedLowerPageBound(int page) {
        final int count = getChildCount();
        // Window of up to five pages around page, shifted to stay inside the child range; with 10
        // pages, page 0 gives 0 and page 9 gives 5.
        int windowSize = Math.min(count, 5);
        int windowMinIndex = Math.max(Math.min(page - 2, count - windowSize), 0);
        return windowMinIndex;
    }

    @Override
    protected int getAssociatedUpperPageBound(int page) {
        final int count = getChildCount();
        int windowSize = Math.min(count, 5);
        // Upper end of the same window; with 10 pages, page 0 gives 4 and page 9 gives 9, and with
        // 3 pages any page gives 2.
        int windowMaxIndex = Math.min(Math.max(page + 2, windowSize - 1), count - 1);
        return windowMaxIndex;
    }

    @Override
    protected String getCurrentPageDescription() {
        // Uses the snap target when there is one, else the current page; e.g. target index 1 of 3
        // pages formats 2 and 3 into the scroll-format string.
        int page = (mNextPage != -1) ? mNextPage : mCurrentPage;
        int stringId = 0;
        int count = 0;

        if (mContentType == ContentType.APP) {
            stringId = R.string.apps_customize_apps_scroll_format;
            count = mNumAppsPages;
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            stringId = R.string.apps_customize_apps_scroll_format;
            count = mNumToolsAndAppsPages;
        } else {
            // Other content types have no page count here, so they fail with an exception rather
            // than returning a wrong description.
            throw new RuntimeException("Invalid ContentType");
        }

        return String.format(getContext().getString(stringId), page + 1, count);
    }

    /**
     * Recomputes the page counts from the item lists.
     */
    private void updatePageCounts() {
        // Ceiling of items over cells per page; e.g. 5 tools and 30 apps on a 4 by 4 grid give 2
        // app pages (30/16) and 3 combined pages (35/16), and an empty list gives 0. The float
        // cast keeps the fraction so a partial page rounds up, and the result relies on
        // mCellCountX and mCellCountY already holding the grid size.
        mNumAppsPages = (int) Math.ceil((float) mApps
                .size() / (mCellCountX * mCellCountY));
        mNumToolsAndAppsPages = (int) Math.ceil((float) (mTools.size() + mApps
                .size()) / (mCellCountX * mCellCountY));
    }

    @Override
    public void setOnChangeListener(BaseRecyclerViewScrubber.PageChangeCallback pageChangeCallback) {
        this.pageChangeCallback = pageChangeCallback;
    }

    public void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
    }

    @Override
    public void snapToPageImmediately(int page) {
        snapToPage(page, 750, true);
    }

    @Override
    protected boolean beginDragging(View v) {
        // A workspace drag starts only after the base class accepts the gesture; views that are
        // not icons still return true but start nothing.
        if (!super.beginDragging(v)) return false;

        if (v instanceof PagedViewIcon) {
            // Now initiate drag
            mLauncher.mWorkspace.onDragStartedWithItem(v);
            // This view is passed as the drag source, so onDropCompleted is called back when the
            // drop ends.
            mLauncher.mWorkspace.beginDragShared(v, this);
        }

        return true;
    }

    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean
            isFlingToDelete) {
        // Only failed drops are handled; a successful drop returns immediately.
        if (success)
            return;

        // Spring-loaded mode is left unless a fling-to-delete ended on the workspace or on a
        // DeleteDropTarget.
        if (!isFlingToDelete || (target != mLauncher.mWorkspace && !(target instanceof
                DeleteDropTarget))) {
            mLauncher.exitSpringLoadedDragMode();
        }
        // Screen orientation is unlocked for every failed drop, whether or not it was a fling.
        mLauncher.unlockScreenOrientation(false, false);

        if (!isFlingToDelete) {
            // Show an error if the drop target had no room for the item
            boolean droppedOnWorkspaceWithoutAvailableScreen = false;
            if (target instanceof Workspace) {
                // The result of getCurrentWorkspaceScreen is used as a child index of the target
                // workspace to find the page that is checked for room.
                final int screenCount = mLauncher.getCurrentWorkspaceScreen();
                final CellLayout currentScreen = (CellLayout) ((Workspace) target)
                        .getChildAt(screenCount);
                final ItemInfo item = (ItemInfo) d.dragInfo;
                // If no page is found at that index, no out-of-space message is shown.
                if (currentScreen != null) {
                    // Spans are computed for the dragged item first, so findCellForSpan searches
                    // for a block of the item's spanX by spanY.
                    currentScreen.calculateSpans(item);
                    droppedOnWorkspaceWithoutAvailableScreen = !currentScreen
                            .findCellForSpan(null, item.spanX, item.spanY);
                }
            }

            if (droppedOnWorkspaceWithoutAvailableScreen) {
                mLauncher.showOutOfSpaceMessage(false);
            }

            // Drag view cleanup happens now instead of waiting for an animation.
            d.deferDragViewCleanupPostAnimation = false;
        }
    }

    /**** PagedViewIcon.PressedCallback implementation ****/
    @Override
    public void iconPressed(PagedViewIcon icon) {
        // Clear the pressed state if necessary
        if (mPressedIcon != null) {
            mPressedIcon.resetDrawableState();
        }
        // Remembering the icon lets the next press clear this one, so only one icon shows as
        // pressed at a time.
        mPressedIcon = icon;
    }

    /**** View.OnClickListener implementation ****/
    @Override
    public void onClick(View v) {
        // Only PagedViewIcon clicks are handled, and their tag must be an AppInfo. itemType 1
        // marks the tool entries, which dispatch on specialTag; any other item is added to the
        // workspace as an app.
        if (v instanceof PagedViewIcon) {
            Launcher launcher = mLauncher;
            AppInfo item = (AppInfo) v.getTag();
            if (item.itemType == 1) {
                // Tag 256 opens the app chooser with no preselection, excluding hidden apps, with
                // request code 35.
                if (item.specialTag == 256) {
                    ArrayList<App> hideApps = SettingData.getHideApps
                            (mLauncher);
                    String excludePackages = "";
                    StringBuilder listApps = new StringBuilder();
                    // Hidden package names are joined with a trailing separator, e.g. two apps
                    // give "pkg.one;pkg.two;", and no hidden apps give an empty string.
                    for (int i = 0; i < hideApps.size(); i++) {
                        listApps.append(hideApps.get(i).getPackageName());
                        listApps.append(";");
                    }
                    excludePackages = listApps.toString();

                    ChoseAppsActivity.startActivityForComponentNameResult
                            (mLauncher, new ArrayList<ComponentName>
                                    (), excludePackages, mLauncher.getString
                                    (R.string
                                            .select_drawer_folder_apps_title), 35);
                    // Logged only after the chooser is launched; the return keeps control away
                    // from the out-of-space message at the end.
                    AppUtils.logEventWithType(mLauncher, "EditModePageView", "Apps_Folder");
                    return;
                } else if (item.specialTag == 257) {
                    boolean passCheck = true;
                    SharedPreferences appPreferences = PreferenceManager
                            .getDefaultSharedPreferences(mLauncher);
                    // The flag read here is the one the dialog's button later sets through
                    // PrefStore, so it decides whether the intro appears again.
                    final boolean hasShowedIntro = appPreferences.getBoolean
                            ("KEY_EVER_INTRO_SUPER_FOLDER", false);
                    if (!hasShowedIntro) {
                        passCheck = false;
                        final MaterialDialog passwordDialog =
                                new MaterialDialog(mLauncher);
                        passwordDialog.setTitle(R.string
                                .editmode_super_folder_title);
                        passwordDialog.setMessage(R.string.super_folder_intro_text);
                        passwordDialog.setNegativeButton(R.string.got_it,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PrefStore.getInstance
                                                (mLauncher).putBoolean(PrefStore.getPrefName(mLauncher),
                                                "KEY_EVER_INTRO_SUPER_FOLDER",
                                                true);
                                        passwordDialog.dismiss();
                                    }
                                });
                        passwordDialog.show();
                        // Outside taps do not close the dialog, and setCancel(false) is applied as
                        // well.
                        passwordDialog.setCanceledOnTouchOutside(false);
                        passwordDialog.setCancel(false);
                    }
                    if (passCheck) {

                        // Uses the same exclusion string as tag 256, but request code 36.
                        LauncherSetting.GAOnPrimeFeatureEnable("EditModePagedView", "AddSuperFolder", mLauncher);
                        ArrayList<App> hideApps = SettingData.getHideApps
                                (mLauncher);
                        String excludePackages = "";
                        StringBuilder listApps = new StringBuilder();
                        for (int i = 0; i < hideApps.size(); i++) {
                            listApps.append(hideApps.get(i).getPackageName());
                            listApps.append(";");
                        }
                        excludePackages = listApps.toString();
                        ChoseAppsActivity.startActivityForComponentNameResult
                                (mLauncher, new ArrayList<ComponentName>
                                        (), excludePackages, mLauncher.getString
                                        (R.string
                                                .select_drawer_folder_apps_title), 36);
                    }
                    // Logged on both the intro path and the chooser path.
                    AppUtils.logEventWithType(mLauncher, "EditModePageView", "Apps_Superfolder");
                    return;
                } else if (item.specialTag == 258) {
                    // Tag 258 needs the private-folder setting enabled and allows only one loaded
                    // folder with itemType -4; when both checks pass, it opens the JSON app
                    // chooser with request code 69.
                    if (SettingData.getCommonEnablePrivateFolder(mLauncher)) {
                        boolean hasPrivateFolder = false;
                        for (FolderInfo titleOject : LauncherModel
                                .sBgFolders.values()) {
                            if (titleOject.itemType == -4) {
                                hasPrivateFolder = true;
                                break;
                            }
                        }
                        if (hasPrivateFolder) {
                            final MaterialDialog ishaveDialog = new
                                    MaterialDialog(mLauncher);
                            ishaveDialog.setTitle(R.string.notice);
                            ishaveDialog.setMessage(R.string
                                    .private_folder_ishave_dialog_msg);
                            ishaveDialog.setPositiveButton(R.string.got_it, null);
                            ishaveDialog.show();
                        } else {
                            ChoseAppsActivity.startActivityForJsonResult
                                    (mLauncher, SettingData.getPrivateFolderAppsJson
                                            (mLauncher), launcher.getString(R.string
                                            .pref_common_select_application_title),
                                            69);
                        }
                    } else {
                        final MaterialDialog enableDialog = new
                                MaterialDialog(mLauncher);
                        enableDialog.setTitle(R.string.notice);
                        enableDialog.setMessage(R.string
                                .private_folder_enable_dialog_msg);
                        enableDialog.setPositiveButton(R.string.ok, null);
                        enableDialog.show();
                    }
                    // Logged on all three outcomes: disabled, already present, or chooser opened.
                    AppUtils.logEventWithType(mLauncher, "EditModePageView",
                            "Apps_PrivateFolder");
                    return;
                } else if (item.specialTag == 259) {
                    // Tag 259 creates at most one folder flagged isMostusefolder; if one is
                    // already loaded, a notice is shown and nothing is added.
                    boolean alreadyhave = false;
                    for (FolderInfo titleOject : LauncherModel
                            .sBgFolders.values()) {
                        if (titleOject.isMostusefolder) {
                            alreadyhave = true;
                            break;
                        }
                    }
                    if (alreadyhave) {
                        final MaterialDialog alreadyhaveDialog =
                                new MaterialDialog(mLauncher);
                        alreadyhaveDialog.setTitle(R.string.notice);
                        alreadyhaveDialog.setMessage(R.string
                                .mostuse_folder_ishave_dialog_msg);
                        alreadyhaveDialog.setPositiveButton(R.string.got_it, null);
                        alreadyhaveDialog.show();
                        return;
                    } else {
                        // The favourite list holds flattened component strings, which are parsed
                        // back with unflattenFromString below.
                        List<String> classNames = (List<String>)
                                DrawerSortByFavoriteManager.getInstance(mLauncher).getSortFavoriteList();
                        Workspace workspace = mLauncher.mWorkspace;
                        // Targets the page nearest the screen centre, falling back to the next
                        // page when that lookup returns -1.
                        int pageIndex = workspace.getPageNearestToCenterOfScreen();
                        if (pageIndex == -1) {
                            pageIndex = workspace.getNextPage();
                        }
                        CellLayout currentPage = (CellLayout) workspace.getChildAt
                                (pageIndex);
                        long screenId = workspace.getIdForScreen
                                (currentPage);
                        // A negative screen id returns silently, with no folder and no message.
                        if (screenId < 0) {
                            return;
                        }
                        FolderIcon folderIcon = null;
                        int cellX = 0, cellY = 0;
                        boolean addFolder = false;
                        int[] pos = new int[2];
                        // Looks for a free 1 by 1 cell; if there is none, addFolder stays false
                        // and control falls through to the out-of-space message at the end of
                        // onClick.
                        if (currentPage.getVacantCell(pos, 1, 1)) {
                            cellX = pos[0];
                            cellY = pos[1];
                            addFolder = true;
                            folderIcon = mLauncher.addMostUseFolder
                                    (currentPage, -100, screenId, cellX, cellY);
                        }
                        if (addFolder) {
                            ArrayList<App> hideAndPApps = SettingData
                                    .getHideAndPFolderApps(mLauncher);
                            // Walks the favourites from last to first, so the last entry is added
                            // first; empty strings are skipped.
                            for (int i = classNames.size() - 1; i >= 0; i--) {
                                String packagename = classNames.get(i);
                                if (!packagename.isEmpty()) {
                                    ComponentName componentName = ComponentName
                                            .unflattenFromString(packagename);
                                    ShortcutInfo info = new ShortcutInfo
                                            (componentName, mIconCache);
                                    boolean isMatch = true;
                                    // Every hide/private entry is compared without stopping early,
                                    // and any single match keeps the app out of the folder.
                                    for (App majorInfo : hideAndPApps) {
                                        if (majorInfo.equal(info)) {
                                            isMatch = false;
                                        }
                                    }
                                    if (isMatch)
                                        folderIcon.addItem(info);
                                }
                            }
                            // Nothing from the favorite list: fall back to the hotseat apps
                            if (folderIcon.getFolderInfo().contents.size() == 0) {

                                for (int i = 0; i < LauncherModel
                                        .sBgWorkspaceItems.size(); i++) {
                                    ItemInfo info = LauncherModel
                                            .sBgWorkspaceItems.get(i);
                                    // Only ShortcutInfo items in container -101 that have a
                                    // component intent and are not matched by
                                    // isAllAppsShortcutRank are copied, each as a new
                                    // ShortcutInfo.
                                    if (info instanceof ShortcutInfo && info.container == -101L
                                            && !mLauncher
                                            .isAllAppsShortcutRank((ShortcutInfo) info) && info
                                            .getIntent() != null && info.getIntent()
                                            .getComponent() != null) {
                                        folderIcon.addItem(new ShortcutInfo(info.getIntent
                                                ()
                                                .getComponent(), mIconCache));
                                    }
                                }
                            }

                            return;
                        }
                    }
                } else {
                    // Tag 261 builds thirteen shortcut entries and hands the list to
                    // addToolboxFolder.
                    if (item.specialTag == 261) {
                        Resources resources = mLauncher.getResources();
                        ArrayList<ShortcutInfo> itemlist = new ArrayList<ShortcutInfo>();

                        // Each entry follows the same pattern: an icon bitmap from a drawable, a
                        // title string, and an intent from AppUtil.getIntentURI with this package
                        // and a key string. The key is what tells the actions apart, and list
                        // order is the order passed on.
                        ShortcutInfo battery = new ShortcutInfo();
                        battery.setIcon(Utilities.createIconBitmap(resources
                                .getDrawable(R.drawable.ic_battery_icon), mLauncher));
                        battery.title = resources.getString(R.string.battery);
                        battery.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "battery");
                        itemlist.add(battery);

                        ShortcutInfo hideApps = new ShortcutInfo();
                        hideApps.setIcon(Utilities.createIconBitmap(resources
                                .getDrawable(R.drawable.ic_hide_app), mLauncher));
                        hideApps.title = resources.getString(R.string.menu_hide_app);
                        hideApps.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "hide_app");
                        itemlist.add(hideApps);

                        ShortcutInfo uninstallMultiple = new ShortcutInfo();
                        uninstallMultiple.setIcon(Utilities.createIconBitmap(
                                resources.getDrawable(R.drawable.ic_tool_box_app_manage),
                                mLauncher));
                        uninstallMultiple.title = resources.getString(R.string
                                .menu_appsmanager);
                        uninstallMultiple.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "apps_manager");
                        itemlist.add(uninstallMultiple);

                        ShortcutInfo dataUsage = new ShortcutInfo();
                        dataUsage.setIcon(Utilities.createIconBitmap(resources.getDrawable(R
                                .drawable.ic_tool_box_data_usage), mLauncher));
                        dataUsage.title = resources.getString(R.string.switch_apnswitch);
                        dataUsage.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "usage_data");
                        itemlist.add(dataUsage);

                        ShortcutInfo t9Search = new ShortcutInfo();
                        t9Search.setIcon(Utilities.createIconBitmap(resources.getDrawable(R
                                .drawable.tnine_search), mLauncher));
                        t9Search.title = resources.getString(R.string.t9_search);
                        t9Search.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "t9_search");
                        itemlist.add(t9Search);

                        ShortcutInfo editMode = new ShortcutInfo();
                        editMode.setIcon(Utilities.createIconBitmap(resources.getDrawable
                                (R.drawable.ic_edit_mode), mLauncher));
                        editMode.title = resources.getString(R.string.shortcut_edit_mode);
                        editMode.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "launcher_edit_mode");
                        itemlist.add(editMode);

                        ShortcutInfo gestrueAndButton = new ShortcutInfo();
                        gestrueAndButton.setIcon(Utilities.createIconBitmap(
                                resources.getDrawable(R.drawable.ic_gestures),
                                mLauncher));
                        gestrueAndButton.title = resources.getString(R.string
                                .setting_guesture_and_buttons);
                        gestrueAndButton.intent = AppUtil.getIntentURI(mLauncher
                                .getPackageName(), "gestures");
                        itemlist.add(gestrueAndButton);

                        ShortcutInfo switchTool = new ShortcutInfo();
                        switchTool.setIcon(Utilities.createIconBitmap(
                                resources.getDrawable(R.drawable.ic_switch),
                                mLauncher));
                        switchTool.title = resources.getString(R.string.launcher_switch);
                        switchTool.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "setting_switch");
                        itemlist.add(switchTool);

                        ShortcutInfo desktopLock = new ShortcutInfo();
                        desktopLock.setIcon(Utilities.createIconBitmap(resources.getDrawable(R
                                .drawable.desktop_unlock), mLauncher));
                        desktopLock.title = resources.getString(R.string.setting_desktop_lock);
                        desktopLock.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "desktop_lock_switch");
                        itemlist.add(desktopLock);

                        ShortcutInfo feedback = new ShortcutInfo();
                        feedback.setIcon(Utilities.createIconBitmap(resources.getDrawable(R
                                .drawable.ic_feedback), mLauncher));
                        feedback.title = resources.getString(R.string.feedback);
                        feedback.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "feedback");
                        itemlist.add(feedback);

                        ShortcutInfo eyeProtection = new ShortcutInfo();
                        eyeProtection.setIcon(Utilities.createIconBitmap(resources
                                .getDrawable(R.drawable.ic_eye_protection), mLauncher));
                        eyeProtection.title = resources.getString(R.string.eye_protection_mode);
                        eyeProtection.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "desktop_eye_protection");
                        itemlist.add(eyeProtection);

                        ShortcutInfo classify = new ShortcutInfo();
                        classify.setIcon(Utilities.createIconBitmap(resources.getDrawable(R
                                .drawable.ic_auto_folder), mLauncher));
                        classify.title = resources.getString(R.string.classify_app);
                        classify.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "classify_folder");
                        itemlist.add(classify);

                        ShortcutInfo mirror = new ShortcutInfo();
                        mirror.setIcon(Utilities.createIconBitmap(resources
                                .getDrawable(R.drawable.ic_mirror), mLauncher));
                        mirror.title = resources.getString(R.string.mirror);
                        mirror.intent = AppUtil.getIntentURI(mLauncher.getPackageName(),
                                "mirror");
                        itemlist.add(mirror);

                        mLauncher.addToolboxFolder(itemlist);
                    }
                    // Any other tool tag ends here with no action and no message.
                    return;
                }
            } else {
                // Non-tool items: the app's intent is added at the first free cell of the page
                // nearest the screen centre, using the same page fallback as tag 259.
                Intent intent = item.intent;
                Workspace workspace = mLauncher.mWorkspace;
                int pageIndex = workspace.getPageNearestToCenterOfScreen();
                if (pageIndex == -1) {
                    pageIndex = workspace.getNextPage();
                }
                CellLayout currentPage = (CellLayout) workspace.getChildAt
                        (pageIndex);
                long screenId = workspace.getIdForScreen
                        (currentPage);
                // No valid screen id means nothing is added and no message is shown.
                if (screenId < 0) {
                    return;
                }
                int cellX = 0, cellY = 0;
                int[] pos = new int[2];
                if (currentPage.getVacantCell(pos, 1, 1)) {
                    cellX = pos[0];
                    cellY = pos[1];
                    // The app is placed in container -100 at the found cell, the same container
                    // the tag 259 folder uses.
                    mLauncher.completeAddApplication(intent,
                            -100, screenId, cellX, cellY);
                    return;
                }
            }
            // Reached only when no 1 by 1 cell was free, from either the app path or the tag 259
            // path.
            mLauncher.showOutOfSpaceMessage(false);
        }
    }

    /**** View.OnKeyListener implementation ****/
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key navigation between icons is handled entirely by FocusHelper; its return value tells
        // the framework whether the key was consumed.
        return FocusHelper.handleAppsCustomizeKeyEvent(v, keyCode, event);
    }

    @Override
    protected void overScroll(float amount) {
        // Overscroll uses the base class's accelerated effect.
        acceleratedOverScroll(amount);
    }

    private void syncAppsPageItems(int page, ArrayList<AppInfo>
            itemList) {
        // Rebuilds one page from itemList: existing icons are removed, then one icon is inflated
        // for each item in that page's slice.
        final boolean isRtl = isLayoutRtl();
        final int numCells = mCellCountX * mCellCountY;
        // The slice for page p runs from p times numCells up to the list end; e.g. on a 4 by 3
        // grid, page 2 with 30 items covers indices 24 to 29.
        int startIndex = page * numCells;
        int endIndex = Math.min(startIndex + numCells, itemList.size());
        if (page > 0) {
            endIndex = Math.min(startIndex + numCells, itemList.size());
        }
        AppsCustomizeCellLayout layout =
                (AppsCustomizeCellLayout) getChildAt(getChildCount() - (page) - 1);
        layout.removeAllViewsOnPage();

        Resources res = mLauncher.getResources();
        for (int i = startIndex; i < endIndex; ++i) {
            AppInfo item = null;
            try {
                item = itemList.get(i);
            } catch (Exception ignore) {

            }
            if (item != null) {
                PagedViewIcon icon = (PagedViewIcon) mLayoutInflater.inflate(
                        R.layout.apps_customize_application, layout, false);
                // This view is passed to applyFromApplicationInfo and set as the click and key
                // listener, so taps and keys on the icon reach onClick and onKey.
                icon.applyFromApplicationInfo(item, false, this);
                icon.setOnClickListener(this);
                icon.setOnKeyListener(this);
                icon.setTextColor(res.getColor(android.R.color.white));
                int index = i - startIndex;
                // Cells fill row by row; e.g. index 5 with 4 columns lands at x 1, y 1, and at x 2
                // in a right-to-left layout.
                int x = index % mCellCountX;
                int y = index / mCellCountX;

                if (isRtl) {
                    x = mCellCountX - x - 1;
                }

                layout.addViewToCellLayout(icon, -1, i,
                        new CellLayout.LayoutParams(x, y, 1, 1), false);
            }
        }
        // Layers are refreshed after the page content changes.
        enableHwLayersOnVisiblePages();
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // In TOOL_AND_APPS mode, a new combined list with tools first is built on every call, so
        // page 0 starts with the tools; modes other than APP and TOOL_AND_APPS leave the page as
        // it is.
        ArrayList<AppInfo> imageList = null;
        if (mContentType == ContentType.APP) {
            imageList = mApps;
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            imageList = new ArrayList<>();
            imageList.addAll(mTools);
            imageList.addAll(mApps);
        } else {
            return;
        }
        syncAppsPageItems(page, imageList);
    }

    /**
     * Shows a notice dialog with a single got-it button; it is static, so any Context can show it
     * without an instance of this view.
     */
    public static void showPFolderUnRemoveNotifyDialog(Context mContext) {
        final MaterialDialog isnotremoveDialog =
                new MaterialDialog(mContext);
        isnotremoveDialog.setTitle(R.string.notice);
        isnotremoveDialog.setMessage(R.string.private_folder_unremove_dialog_msg);
        isnotremoveDialog.setPositiveButton(R.string.got_it, null);
        isnotremoveDialog.show();
    }

    @Override
    protected int indexToPage(int
                                      index) {
        // Mirror mapping between child index and page number, consistent with syncAppsPageItems;
        // with 4 children, index 0 maps to page 3.
        return getChildCount() - index - 1;
    }

    public void setApps(ArrayList<AppInfo> list) {
        // A null list is ignored, leaving the current apps in place.
        if (list == null)
            return;

        // The list's elements are copied into mApps, so later changes to the caller's list are not
        // seen here.
        if (mApps != null) {
            mApps.clear();
            mApps.addAll(list);
        } else {
            mApps = new ArrayList<AppInfo>(list);
        }
        updatePageCounts();

        // Before the first data-ready measure, a relayout is enough, because onMeasure then
        // computes the grid and loads pages; after that, invalidatePageData is called to refresh
        // the pages with the new counts.
        if (!mIsDataReady) {
            requestLayout();
        } else {
            invalidatePageData();
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(child, false);
    }

    @Override
    protected void setPageIndicator(boolean isAllApps) {
        super.setPageIndicator(isAllApps);
        if (mPageIndicator != null) {
            mPageIndicator.setmIndicatorType(0);
        }
    }

    @Override
    public void syncPages() {
        // Paged animations are off while children are removed and added, and are turned back on at
        // the end.
        disablePagedViewAnimations();
        // Every page is discarded and one empty AppsCustomizeCellLayout is created per counted
        // page; items are filled later through syncPageItems.
        removeAllViews();

        getContext();
        if (mContentType == ContentType.APP) {
            for (int j = 0; j < mNumAppsPages; ++j) {
                AppsCustomizeCellLayout layout = new
                        AppsCustomizeCellLayout(mLauncher, this, null);
                setupPage(layout);
                // -1 for both sizes is MATCH_PARENT in Android layout params.
                addView(layout, new PagedView.LayoutParams(-1, -1));
            }
        } else if (mContentType == ContentType.TOOL_AND_APPS) {
            for (int j = 0; j < mNumToolsAndAppsPages; ++j) {
                AppsCustomizeCellLayout layout = new
                        AppsCustomizeCellLayout(mLauncher, this, null);
                setupPage(layout);
                addView(layout, new PagedView.LayoutParams(-1, -1));
            }
        } else {
            throw new RuntimeException("Invalid ContentType");
        }
        enablePagedViewAnimations();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Setup happens once, on the first measure after mApps becomes non-empty; until then only
        // the base measurement runs.
        if (!mIsDataReady) {
            if (!mApps.isEmpty()) {
                // Mark our data as ready
                mIsDataReady = true;
                // Setting the measured size first lets getMeasuredWidth and getMeasuredHeight
                // below return this pass's size.
                setMeasuredDimension(widthSize, heightSize);

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Screens with a height-to-width ratio below 1.78 get 3 rows; e.g. 1920 by 1080 is
                // about 1.777 and gets 3, while 2340 by 1080 keeps the current static row count.
                // The change is made on a static field of EditModeTabHost, not on this view.
                if (metrics.heightPixels / (float) metrics.widthPixels < 1.78f) {
                    EditModeTabHost.APPS_ROW_NUMS = 3;
                }
                // Four columns for app pages; WALLPAPER switches to 3 by 2.
                mCellCountX = 4;
                mCellCountY = EditModeTabHost.APPS_ROW_NUMS;
                if (mContentType == ContentType.WALLPAPER) {
                    mCellCountX = 3;
                    mCellCountY = 2;
                }
                // Counts are recomputed here because setApps may have run before the grid size was
                // known.
                updatePageCounts();

                // Content area without the padding
                mContentWidth = getMeasuredWidth() - getPaddingLeft()
                        - getPaddingRight();
                mContentHeight = getMeasuredHeight() - getPaddingTop()
                        - getPaddingBottom();

                int contentPage;

                // A saved index outside the app list maps to page 0; otherwise, e.g., index 37 on
                // a 4 by 3 grid gives page 3.
                if (mSaveInstanceStateItemIndex < 0 || mSaveInstanceStateItemIndex >= mApps.size()) {
                    contentPage = 0;
                } else {
                    contentPage = mSaveInstanceStateItemIndex / (mCellCountX * mCellCountY);
                }
                // Return to the saved page
                // Ensure that the apps customize content is loaded if necessary
                invalidatePageData(Math.max(0, contentPage), false);

                // Use hardware layers for all pages on older platforms
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES
                        .JELLY_BEAN) {
                    // Before API 16, every page is put on a hardware layer, because
                    // enableHwLayersOnVisiblePages does nothing there.
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; ++i) {
                        getPageAt(i).setLayerType(LAYER_TYPE_HARDWARE, null);
                    }
                }
            }
        }

        // The base measurement runs on every pass, including the setup pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Padding is the device edge margin at the sides and twice that at top and bottom; e.g. a
        // margin of 16 gives 16, 32, 16, 32, which onMeasure subtracts to get the content area.
        int edgeMarginPx = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().edgeMarginPx;
        setPadding(edgeMarginPx, 2 * edgeMarginPx, edgeMarginPx, 2 * edgeMarginPx);
    }
}
