package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.GestureActionUtil;
import com.jallevia.launcher.widget.PendingAddWidgetInfo;
import com.jallevia.widget.ShortcutStyleWidgetView;
import com.jallevia.widget.clock.ClockSettingActivity;
import com.jallevia.widget.freestyle.FreeStyleSelectStyleActivity;
import com.jallevia.widget.rahmen.SelectRahmenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The home screen's pages. Each page is a CellLayout holding the items the model bound to that
 * screen id; a long press anywhere on it opens the overview.
 */
public class Workspace extends PagedView implements DragSource {
    private static final int STATE_ANIMATION_DURATION = 300;
    private static final float OVERVIEW_SCALE = 0.7f;

    /** Set by the gesture settings: whether the home screen acts on swipe gestures. */
    public static boolean mSwipeGestureOn = true;

    public enum State { NORMAL, SPRING_LOADED, SMALL, OVERVIEW }

    /** Visits an item and its view; returning true stops the walk. */
    public interface ItemOperator {
        boolean evaluate(ItemInfo info, View view);
    }

    Launcher mLauncher;
    /** The cell an item is being dropped on, and its page. */
    int[] mTargetCell = new int[2];
    private CellLayout mDropToLayout;
    /** A launcher widget that waits for its setup screen before it is added. */
    PendingAddKKWidgetInfo mPendingAddKKWidgetInfo;
    private State mState = State.NORMAL;
    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<>();

    public Workspace(Context context) {
        this(context, null);
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    public State getState() {
        return mState;
    }

    void removeAllWorkspaceScreens() {
        removeAllViews();
        mWorkspaceScreens.clear();
        mScreenOrder.clear();
    }

    CellLayout insertNewWorkspaceScreen(long screenId) {
        return insertNewWorkspaceScreen(screenId, getChildCount());
    }

    /** A new empty page after the current one, saved in the screens table with the pages' new order. */
    CellLayout insertNewWorkspaceScreenAfterCurrent() {
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        ContentValues values = new ContentValues();
        values.put("screenRank", mCurrentPage + 1);
        long screenId = ContentUris.parseId(provider.insert(LauncherSettings$WorkspaceScreens.CONTENT_URI, values));
        CellLayout page = insertNewWorkspaceScreen(screenId, mCurrentPage + 1);
        for (int rank = 0; rank < mScreenOrder.size(); rank++) {
            values.put("screenRank", rank);
            provider.update(ContentUris.withAppendedId(LauncherSettings$WorkspaceScreens.CONTENT_URI, mScreenOrder.get(rank)),
                    values, null, null);
        }
        return page;
    }

    private CellLayout insertNewWorkspaceScreen(long screenId, int index) {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
        // the settings' margins at the page's sides and at its top and bottom: none, small,
        // medium or large, 8dp a step
        int step = Utilities.pxFromDp(8, getResources().getDisplayMetrics());
        int marginX = SettingData.getDesktopHorizontalMargin(getContext()) * step;
        int marginY = SettingData.getDesktopVerticalMargin(getContext()) * step;
        page.setPadding(marginX, marginY, marginX, marginY);
        page.setOnLongClickListener(new Launcher$51(mLauncher));
        mWorkspaceScreens.put(screenId, page);
        mScreenOrder.add(index, screenId);
        addView(page, index);
        return page;
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getIdForScreen(CellLayout layout) {
        for (Long id : mScreenOrder) {
            if (mWorkspaceScreens.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    /** Puts an item view into the cell of the given screen, making the screen if it is not there yet. */
    void addInScreen(View child, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout = getScreenWithId(screenId);
        if (layout == null) {
            layout = insertNewWorkspaceScreen(screenId);
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        ItemInfo info = (ItemInfo) child.getTag();
        int childId = info != null ? (int) info.id : View.NO_ID;
        layout.addViewToCellLayout(child, -1, childId, lp, true);
        Launcher$52 longClick = new Launcher$52(mLauncher);
        child.setOnLongClickListener(v -> {
            // in the overview a long press picks the icon up; the picked icons can make a folder
            if (mState == State.OVERVIEW) {
                if (!mLauncher.isDesktopLocked()) {
                    beginDragShared(v, this);
                }
                return true;
            }
            return longClick.onLongClick(v);
        });
    }

    /** Walks every item view of every page; with recurse, a folder's item views in place of the folder. */
    void mapOverItems(boolean recurse, ItemOperator op) {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            ViewGroup container = layout.getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                View item = container.getChildAt(j);
                if (recurse && item instanceof FolderIcon) {
                    for (View child : ((FolderIcon) item).getFolder().getItemsInReadingOrder()) {
                        if (op.evaluate((ItemInfo) child.getTag(), child)) {
                            return;
                        }
                    }
                } else if (item.getTag() instanceof ItemInfo && op.evaluate((ItemInfo) item.getTag(), item)) {
                    return;
                }
            }
        }
    }

    private HomeGestureDetector mGestureDetector;

    /** On the plain home screen every touch also goes to the gestures the settings map to actions. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector == null) {
            mGestureDetector = new HomeGestureDetector(mLauncher);
        }
        if (mState == State.NORMAL) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The badges of these apps changed: their icons show the new ones, and the folders holding them the new sums. */
    void updateIconBadges(Set<PackageKey> updatedBadges) {
        PackageKey packageKey = new PackageKey(null);
        HashSet<Long> folderIds = new HashSet<>();
        mapOverItems(true, new BadgeRefresher(this, packageKey, updatedBadges, folderIds));
        mapOverItems(false, new FolderBadgeRebuilder(this, folderIds));
    }

    /** Removes the icons of the given packages from every page and folder. */
    void removeItemsByPackageName(HashSet<String> packageNames) {
        HashSet<ComponentName> components = new HashSet<>();
        ArrayList<ItemInfo> infos = new ArrayList<>();
        mapOverItems(false, (info, view) -> {
            infos.add(info);
            return false;
        });
        LauncherModel.filterItemInfos(infos, new PackageComponentFilter(this, packageNames, components));
        ArrayList<View> doomed = new ArrayList<>();
        mapOverItems(false, (info, view) -> {
            ComponentName component = info.getIntent() != null ? info.getIntent().getComponent() : null;
            if (component != null && components.contains(component)) {
                doomed.add(view);
            } else if (view instanceof FolderIcon) {
                // The model has taken the package's apps out of the folder: its pages and preview show the rest.
                ((FolderIcon) view).updatePreview();
                ((FolderIcon) view).getFolder().bind();
            }
            return false;
        });
        for (View view : doomed) {
            ((CellLayout) view.getParent().getParent()).removeView(view);
        }
    }

    /** Writes the cells of every item of the layout that asks for it to the favorites table. */
    void updateItemLocationsInDatabase(CellLayout layout) {
        long screenId = getIdForScreen(layout);
        ViewGroup container = layout.getShortcutsAndWidgets();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            if (info != null && info.requiresDbUpdate) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                info.requiresDbUpdate = false;
                info.screenId = screenId;
                info.cellX = lp.cellX;
                info.cellY = lp.cellY;
                LauncherModel.updateItemInDatabase(getContext(), info);
            }
        }
    }

    /** A drag of an item from the edit-mode drawer starts: the pages get ready to take it. */
    void onDragStartedWithItem(View v) {
        mLauncher.enterSpringLoadedDragMode();
    }

    /** Starts dragging the item view; the drag controller keeps it with any other picked-up views. */
    void beginDragShared(View child, DragSource source) {
        mLauncher.mDragController.startDrag(child, source, child.getTag());
        mLauncher.updateOverviewTips();
    }

    @Override
    public boolean supportsFlingToDelete() {
        return false;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /** Icons picked up on the pages stay where they are until they make a folder. */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success, boolean isFlingToDelete) {
    }

    /**
     * Moves the icons of the current page to the top-left: in reading order each goes to the
     * first free cell before it.
     */
    void tidyByShakeLeftUp() {
        CellLayout layout = (CellLayout) getChildAt(mCurrentPage);
        if (layout == null) {
            return;
        }
        int[] target = new int[2];
        for (View child : layout.getAllChildInReadingOrder()) {
            if (child instanceof BubbleTextView || child instanceof FolderIcon || child instanceof ShortcutStyleWidgetView) {
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                layout.markCellsAsUnoccupiedForView(child);
                layout.findCellForSpan(target, 1, 1);
                layout.markCellsAsOccupiedForView(child);
                if (target[1] * layout.mCountX + target[0] < lp.cellY * layout.mCountX + lp.cellX) {
                    layout.animateChildToPosition(child, target[0], target[1], 150, 0, true, true);
                    ((ItemInfo) child.getTag()).requiresDbUpdate = true;
                }
            }
        }
        updateItemLocationsInDatabase(layout);
    }

    /** Makes a folder of the picked-up views, in the cell of the first of them. */
    void createFolderWithDragviews() {
        mLauncher.addFolderOf(new ArrayList<>(mLauncher.mDragController.getDragViews()),
                getContext().getString(com.model.x.launcher.R.string.folder_name));
        mLauncher.mDragController.completeDrop(this, true);
        mLauncher.updateOverviewTips();
    }

    /**
     * An item picked outside the pages is dropped on the cell of layout: PendingItemAdder finishes the
     * drop as the item's type wants.
     */
    void onDropExternal(int[] cell, PendingAddItemInfo pendingInfo, CellLayout layout) {
        mTargetCell[0] = cell[0];
        mTargetCell[1] = cell[1];
        mDropToLayout = layout;
        new PendingItemAdder(this, pendingInfo, pendingInfo, ItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout)).run();
    }

    /**
     * Whether the drop page has room for spanX x spanY (or at least minSpanX x minSpanY): at the
     * target cell, or else where mTargetCell is moved to. Shows the out-of-space message when not.
     */
    boolean checkSpanAvailable(int spanX, int spanY, int minSpanX, int minSpanY) {
        CellLayout layout = mDropToLayout != null ? mDropToLayout : (CellLayout) getChildAt(mCurrentPage);
        if (layout != null) {
            if (mTargetCell[0] >= 0 && mTargetCell[1] >= 0 && mTargetCell[0] + spanX <= layout.mCountX
                    && mTargetCell[1] + spanY <= layout.mCountY
                    && layout.isRegionVacant(mTargetCell[0], mTargetCell[1], spanX, spanY)) {
                return true;
            }
            if (layout.findCellForSpan(mTargetCell, spanX, spanY) || layout.findCellForSpan(mTargetCell, minSpanX, minSpanY)) {
                return true;
            }
        }
        mLauncher.showOutOfSpaceMessage(false);
        return false;
    }

    /**
     * Puts one of the launcher's own widgets on the drop page at cell (or the nearest room for its
     * spans) and saves it; false, with the out-of-space message, when the page is full.
     */
    boolean addKKWidget(LauncherAppWidgetInfo info, PendingAddKKWidgetInfo pending, int[] cell) {
        mTargetCell[0] = cell[0];
        mTargetCell[1] = cell[1];
        if (!checkSpanAvailable(pending.spanX, pending.spanY, pending.minSpanX, pending.minSpanY)) {
            return false;
        }
        CellLayout layout = mDropToLayout != null ? mDropToLayout : (CellLayout) getChildAt(mCurrentPage);
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(info.appWidgetId);
        // the id its setup screen stored its style under, if it had one
        item.id = pending.id;
        item.itemType = pending.itemType;
        boolean fullSpanFits = layout.isRegionVacant(mTargetCell[0], mTargetCell[1], pending.spanX, pending.spanY);
        item.spanX = fullSpanFits ? pending.spanX : pending.minSpanX;
        item.spanY = fullSpanFits ? pending.spanY : pending.minSpanY;
        Launcher.addItemToDatabase(item, ItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout), mTargetCell[0], mTargetCell[1]);
        View view = mLauncher.createKKWidgetView(item);
        view.setTag(item);
        addInScreen(view, item.screenId, item.cellX, item.cellY, item.spanX, item.spanY);
        return true;
    }

    /**
     * Changes between the normal home screen and the overview: the pages shrink and show their
     * background, the hotseat hides.
     */
    Animator setState(State state, View hotseat, boolean animated) {
        State oldState = mState;
        mState = state;
        // a drag from the edit-mode drawer keeps the pages small, as in the overview
        boolean overview = state == State.OVERVIEW || state == State.SPRING_LOADED;
        float scale = overview ? OVERVIEW_SCALE : 1f;
        float backgroundAlpha = overview ? 1f : 0f;
        AnimatorSet anim = new AnimatorSet();
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(this, View.SCALE_X, scale));
        animators.add(ObjectAnimator.ofFloat(this, View.SCALE_Y, scale));
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout cl = (CellLayout) getChildAt(i);
            ValueAnimator alpha = ValueAnimator.ofFloat(0f, 1f);
            alpha.addUpdateListener(new BackgroundAlphaUpdater(this, cl, cl.getBackgroundAlpha(), backgroundAlpha));
            animators.add(alpha);
        }
        if (hotseat != null && oldState != state) {
            ObjectAnimator hotseatAlpha = ObjectAnimator.ofFloat(hotseat, View.ALPHA, overview ? 0f : 1f);
            hotseatAlpha.addListener(new HotseatVisibilityListener(this, overview, hotseat));
            animators.add(hotseatAlpha);
        }
        anim.playTogether(animators);
        anim.setDuration(animated ? STATE_ANIMATION_DURATION : 0);
        return anim;
    }

    static class BackgroundAlphaUpdater extends LauncherAnimatorUpdateListener {
        final Workspace workspace;
        final float currentAlpha;
        final CellLayout cl;
        final float newBackgroundAlpha;

        BackgroundAlphaUpdater(Workspace workspace, CellLayout cl, float currentAlpha, float newBackgroundAlpha) {
            this.workspace = workspace;
            this.cl = cl;
            this.currentAlpha = currentAlpha;
            this.newBackgroundAlpha = newBackgroundAlpha;
        }

        @Override
        public void onAnimationUpdate(float bgFraction, float cellBgFraction) {
            // Blends the starting alpha and the target alpha, weighted by the two fractions. For
            // example, 1.0*0.25 + 0.5*0.75 = 0.625.
            this.cl.setBackgroundAlpha((this.currentAlpha * bgFraction) + (this.newBackgroundAlpha * cellBgFraction));
        }
    }

    static class HotseatVisibilityListener extends AnimatorListenerAdapter {
        final Workspace workspace;
        final View hotseat;
        final boolean stateIsOverview;

        HotseatVisibilityListener(Workspace workspace, boolean stateIsOverview, View hotseat) {
            this.workspace = workspace;
            this.stateIsOverview = stateIsOverview;
            this.hotseat = hotseat;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // The hotseat is shown for the whole animation.
            this.hotseat.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The hotseat is hidden only when the animation ends in overview. Otherwise it stays
            // visible.
            if (this.stateIsOverview) {
                this.hotseat.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Finishes a drop by adding the pending item to container on screenId at the workspace's
     * mTargetCell.
     */
    static class PendingItemAdder implements Runnable {
        final Workspace workspace;
        final long container;
        final PendingAddItemInfo pendingInfo;
        final ItemInfo item;
        final long screenId;

        @Override
        public void run() {
            // Type 1 goes to shortcut handling, 4 to an app widget and 5 to the built-in widget flows.
            // Any other type throws.
            switch (this.pendingInfo.itemType) {
                case 1:
                    workspace.mLauncher.processShortcutFromDrop(this.pendingInfo.componentName, this.container, this.screenId, workspace.mTargetCell, null);
                    return;
                case 4:
                    // The span is taken from item, not from the pending info.
                    int[] size = new int[]{this.item.spanX, this.item.spanY};
                    workspace.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) this.pendingInfo, this.container, this.screenId, workspace.mTargetCell, size, null);
                    return;
                case 5:
                    // A fresh pending info gets its spans and minimum spans from item. Later steps
                    // either keep it on the workspace or pass it straight to addKKWidget.
                    PendingAddKKWidgetInfo kp = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) this.pendingInfo).widgetInfo, null, null);
                    kp.itemType = 5;
                    kp.spanX = this.item.spanX;
                    kp.spanY = this.item.spanY;
                    kp.minSpanX = this.item.minSpanX;
                    kp.minSpanY = this.item.minSpanY;
                    try {
                        String event = null;
                        LauncherAppWidgetInfo info = ((PendingAddWidgetInfo) this.pendingInfo).widgetInfo;
                        // Built-in widgets use reserved ids and each has its own setup flow.
                        if (info.appWidgetId == -1000) {
                            workspace.mLauncher.pickWidgetInLowSdk();
                            event = "Widget_SystemWidget";
                        } else if (info.appWidgetId == -1001) {
                            workspace.mLauncher.pickActionInLowSdk();
                            event = "Widget_SystemAction";
                        } else if (info.appWidgetId == -1002) {
                            GestureActionUtil.showKKAction(workspace.mLauncher, workspace.mLauncher.mWorkspace, -100);
                            event = "Widget_KKShortcut";
                        } else if (info.appWidgetId == 8087) {
                            // Stored before the span check, and not cleared when the check fails.
                            workspace.mPendingAddKKWidgetInfo = kp;
                            if (workspace.checkSpanAvailable(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY)) {
                                // The widget's id, taken now: the frame is stored under it, and
                                // addKKWidget saves the widget with it.
                                kp.id = LauncherAppState.getLauncherProvider().getNextNewItemId();
                                SelectRahmenActivity.start(workspace.mLauncher, (int) kp.id, true, true);
                                return;
                            }
                            return;
                        } else if (info.appWidgetId == 8089) {
                            // If addKKWidget reports failure, the method returns without logging.
                            if (!workspace.addKKWidget(info, kp, workspace.mTargetCell)) {
                                return;
                            }
                            event = "Widget_KKSwitchWidget";
                        } else if (info.appWidgetId == 8091) {
                            workspace.mPendingAddKKWidgetInfo = kp;
                            if (workspace.checkSpanAvailable(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY)) {
                                kp.id = LauncherAppState.getLauncherProvider().getNextNewItemId();
                                FreeStyleSelectStyleActivity.start(workspace.mLauncher, (int) kp.id, true, true);
                                return;
                            }
                            return;
                        } else if (info.appWidgetId == 8090) {
                            workspace.mPendingAddKKWidgetInfo = kp;
                            if (workspace.checkSpanAvailable(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY)) {
                                // This flow passes the fixed value 101 instead of a new item id.
                                ClockSettingActivity.start(workspace.mLauncher, 101, true, true);
                                return;
                            }
                            return;
                        } else if (info.appWidgetId == 8092) {
                            if (!workspace.addKKWidget(info, kp, workspace.mTargetCell)) {
                                return;
                            }
                            // The broadcast is sent only after addKKWidget succeeds.
                            workspace.mLauncher.sendBroadcast(new Intent("com.model.x.launcher.ACTION_KK_BOOST_CLEAR_UPDATA"));
                            event = "Widget_KKBoost";
                        } else if (info.appWidgetId == 8081) {
                            workspace.mPendingAddKKWidgetInfo = kp;
                            if (workspace.checkSpanAvailable(this.item.spanX, this.item.spanY, this.item.minSpanX, this.item.minSpanY)) {
                                Intent searchIntent = new Intent("action_create_search_widget_view");
                                // The new item id is sent as the "appWidgetId" extra, together with a
                                // flag marking the request as a drop.
                                searchIntent.putExtra("appWidgetId", (int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                                searchIntent.putExtra("is_drop_widget", true);
                                workspace.mLauncher.sendBroadcast(searchIntent);
                                return;
                            }
                            return;
                        } else {
                            // Any other id is added directly, and no event is logged.
                            workspace.addKKWidget(info, kp, workspace.mTargetCell);
                            return;
                        }
                        // Only the branches that set event reach this line. Every other branch has
                        // already returned.
                        AppUtils.logEventWithType(workspace.mLauncher, "EditModePageView", event);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                default:
                    // Unsupported item types fail loudly rather than being ignored.
                    throw new IllegalStateException("Unknown item type: " + this.pendingInfo.itemType);
            }
        }

        PendingItemAdder(Workspace workspace, PendingAddItemInfo pendingInfo, ItemInfo item, long container, long screenId) {
            this.workspace = workspace;
            this.pendingInfo = pendingInfo;
            this.item = item;
            this.container = container;
            this.screenId = screenId;
        }
    }

    static class PackageComponentFilter implements LauncherModel.ItemInfoFilter {
        final Workspace workspace;
        final HashSet cns;
        final HashSet packageNames;

        PackageComponentFilter(Workspace workspace, HashSet packageNames, HashSet cns) {
            this.workspace = workspace;
            this.packageNames = packageNames;
            this.cns = cns;
        }

        @Override
        public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
            // Rejects components outside packageNames. Each accepted component is collected into
            // cns. cn must not be null.
            if (!this.packageNames.contains(cn.getPackageName())) {
                return false;
            }
            this.cns.add(cn);
            return true;
        }
    }

    /**
     * Fills the edit-mode drawer with the installed apps but the hidden ones (the hidden-apps list,
     * read through Gson).
     */
    static class EditModeAppsLoader implements Runnable {
        final Workspace workspace;
        final ArrayList<AppInfo> apps;
        final EditModePagedView drawer;

        EditModeAppsLoader(Workspace workspace, ArrayList<AppInfo> apps, EditModePagedView drawer) {
            this.workspace = workspace;
            this.apps = apps;
            this.drawer = drawer;
        }

        @Override
        public void run() {
            ArrayList<App> hidden = new Gson().fromJson(SettingData.getHideAppsJson(workspace.getContext()),
                    new HiddenAppsType(this).getType());
            ArrayList<AppInfo> shown = new ArrayList<>();
            for (AppInfo app : apps) {
                boolean isHidden = false;
                if (hidden != null) {
                    for (App hide : hidden) {
                        if (hide.getPackageName().equals(app.componentName.getPackageName())
                                && (hide.getClassName() == null || hide.getClassName().equals(app.componentName.getClassName()))) {
                            isHidden = true;
                        }
                    }
                }
                if (!isHidden) {
                    shown.add(app);
                }
            }
            drawer.setApps(shown);
        }
    }

    /**
     * A Gson type token for ArrayList<App>, so the element type survives erasure.
     */
    static class HiddenAppsType extends TypeToken<ArrayList<App>> {
        HiddenAppsType(EditModeAppsLoader outer) {
        }
    }

    static class PackageBadgeSetter implements Workspace.ItemOperator {
        final Workspace workspace;
        final int count;
        final HashSet folderIds;
        final PackageKey packageKey;
        final String packageName;

        PackageBadgeSetter(Workspace workspace, PackageKey packageKey, String packageName, int count, HashSet folderIds) {
            this.workspace = workspace;
            this.packageKey = packageKey;
            this.packageName = packageName;
            this.count = count;
            this.folderIds = folderIds;
        }

        @Override
        public boolean evaluate(ItemInfo info, View originalView) {
            // updateFromItemInfo fills the shared key as a side effect, so the package comparison must
            // come after it.
            if ((info instanceof ShortcutInfo) && (originalView instanceof BubbleTextView) && this.packageKey.updateFromItemInfo(info) && this.packageName.equals(this.packageKey.mPackageName)) {
                // A new key is stored because packageKey is reused for every item.
                PackageKey nPackageKey = new PackageKey(null);
                nPackageKey.updateFromItemInfo(info);
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setNotificationCount(this.count);
                workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(nPackageKey, badgeInfo);
                ((BubbleTextView) originalView).applyBadgeState(info, true);
                // Records the parent container so folder icons holding this shortcut can be refreshed
                // afterwards.
                this.folderIds.add(Long.valueOf(info.container));
            }
            // Always returns false. All the work happens through side effects.
            return false;
        }
    }

    static class FolderPackageBadgeSetter implements Workspace.ItemOperator {
        final Workspace workspace;
        final int count;
        final HashSet folderIds;
        final PackageKey packageKey;
        final String packageName;

        FolderPackageBadgeSetter(Workspace workspace, HashSet folderIds, PackageKey packageKey, String packageName, int count) {
            this.workspace = workspace;
            this.folderIds = folderIds;
            this.packageKey = packageKey;
            this.packageName = packageName;
            this.count = count;
        }

        @Override
        public boolean evaluate(ItemInfo info, View v) {
            // Only folders whose id is in folderIds are rebuilt.
            if ((info instanceof FolderInfo) && this.folderIds.contains(Long.valueOf(info.id)) && (v instanceof FolderIcon)) {
                FolderBadgeInfo nFolderBadgeInfo = new FolderBadgeInfo();
                for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                    // Only contents from the matching package get the new count.
                    if (this.packageKey.updateFromItemInfo(shortcutInfo) && this.packageName.equals(this.packageKey.mPackageName)) {
                        // A separate key is stored because packageKey is overwritten for each
                        // shortcut.
                        PackageKey nPackageKey = new PackageKey(null);
                        nPackageKey.updateFromItemInfo(shortcutInfo);
                        BadgeInfo badgeInfo = new BadgeInfo();
                        badgeInfo.setNotificationCount(this.count);
                        workspace.mLauncher.getBadgeDataProvider().putBadgeInfo(nPackageKey, badgeInfo);
                    }
                    // Every item's badge is added, matching or not, so badges from other packages stay
                    // part of the folder badge.
                    nFolderBadgeInfo.addBadgeInfo(workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
                }
                ((FolderIcon) v).setBadgeInfo(nFolderBadgeInfo);
            }
            // Always returns false. The updates happen through side effects.
            return false;
        }
    }

    static class BadgeRefresher implements Workspace.ItemOperator {
        final Workspace workspace;
        final PackageKey packageKey;
        final Set updateBadges;
        final HashSet folderIds;

        BadgeRefresher(Workspace workspace, PackageKey packageKey, Set updateBadges, HashSet folderIds) {
            this.workspace = workspace;
            this.packageKey = packageKey;
            this.updateBadges = updateBadges;
            this.folderIds = folderIds;
        }

        @Override
        public boolean evaluate(ItemInfo info, View originalView) {
            // updateFromItemInfo rewrites the shared key before the lookup. The set is checked against
            // the key's current value.
            if ((info instanceof ShortcutInfo) && (originalView instanceof BubbleTextView) && this.packageKey.updateFromItemInfo(info) && this.updateBadges.contains(this.packageKey)) {
                ((BubbleTextView) originalView).applyBadgeState(info, true);
                // Records the parent container so folder icons holding the shortcut can be refreshed
                // afterwards.
                this.folderIds.add(Long.valueOf(info.container));
            }
            return false;
        }
    }

    static class FolderBadgeRebuilder implements Workspace.ItemOperator {
        final Workspace workspace;
        final HashSet folderIds;

        FolderBadgeRebuilder(Workspace workspace, HashSet folderIds) {
            this.workspace = workspace;
            this.folderIds = folderIds;
        }

        @Override
        public boolean evaluate(ItemInfo info, View v) {
            // Rebuilds badges for folders in folderIds from the provider's current per-item
            // badges. No counts are changed here.
            if ((info instanceof FolderInfo) && this.folderIds.contains(Long.valueOf(info.id)) && (v instanceof FolderIcon)) {
                FolderBadgeInfo nFolderBadgeInfo = new FolderBadgeInfo();
                for (ShortcutInfo shortcutInfo : ((FolderInfo) info).contents) {
                    nFolderBadgeInfo.addBadgeInfo(workspace.mLauncher.getBadgeDataProvider().getBadgeInfoForItem(shortcutInfo));
                }
                ((FolderIcon) v).setBadgeInfo(nFolderBadgeInfo);
            }
            // Always returns false. The result comes only from side effects.
            return false;
        }
    }
}
