package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.widget.ShortcutStyleWidgetView;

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
        mapOverItems(true, new Workspace$29(this, packageKey, updatedBadges, folderIds));
        mapOverItems(false, new Workspace$30(this, folderIds));
    }

    /** Removes the icons of the given packages from every page. */
    void removeItemsByPackageName(HashSet<String> packageNames) {
        HashSet<ComponentName> components = new HashSet<>();
        ArrayList<ItemInfo> infos = new ArrayList<>();
        mapOverItems(false, (info, view) -> {
            infos.add(info);
            return false;
        });
        LauncherModel.filterItemInfos(infos, new Workspace$23(this, packageNames, components));
        ArrayList<View> doomed = new ArrayList<>();
        mapOverItems(false, (info, view) -> {
            ComponentName component = info.getIntent() != null ? info.getIntent().getComponent() : null;
            if (component != null && components.contains(component)) {
                doomed.add(view);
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
     * An item picked outside the pages is dropped on the cell of layout: Workspace$19 finishes the
     * drop as the item's type wants.
     */
    void onDropExternal(int[] cell, PendingAddItemInfo pendingInfo, CellLayout layout) {
        mTargetCell[0] = cell[0];
        mTargetCell[1] = cell[1];
        mDropToLayout = layout;
        new Workspace$19(this, pendingInfo, pendingInfo, ItemInfo.CONTAINER_DESKTOP, getIdForScreen(layout)).run();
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
            alpha.addUpdateListener(new Workspace$11(this, cl, cl.getBackgroundAlpha(), backgroundAlpha));
            animators.add(alpha);
        }
        if (hotseat != null && oldState != state) {
            ObjectAnimator hotseatAlpha = ObjectAnimator.ofFloat(hotseat, View.ALPHA, overview ? 0f : 1f);
            hotseatAlpha.addListener(new Workspace$16(this, overview, hotseat));
            animators.add(hotseatAlpha);
        }
        anim.playTogether(animators);
        anim.setDuration(animated ? STATE_ANIMATION_DURATION : 0);
        return anim;
    }
}
