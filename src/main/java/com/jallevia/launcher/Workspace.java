package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The home screen's pages. Each page is a CellLayout holding the items the model bound to that
 * screen id; a long press anywhere on it opens the overview.
 */
public class Workspace extends PagedView {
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
    int[] mTargetCell = new int[2];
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
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(LauncherModel.getCellCountX(), LauncherModel.getCellCountY());
        page.setOnLongClickListener(new Launcher$51(mLauncher));
        mWorkspaceScreens.put(screenId, page);
        mScreenOrder.add(screenId);
        addView(page);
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
        child.setOnLongClickListener(new Launcher$52(mLauncher));
    }

    /** Walks every item view of every page (and, with recurse, the items of folders). */
    void mapOverItems(boolean recurse, ItemOperator op) {
        for (int i = 0; i < getChildCount(); i++) {
            CellLayout layout = (CellLayout) getChildAt(i);
            ViewGroup container = layout.getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                View item = container.getChildAt(j);
                if (item.getTag() instanceof ItemInfo && op.evaluate((ItemInfo) item.getTag(), item)) {
                    return;
                }
            }
        }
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

    /**
     * Changes between the normal home screen and the overview: the pages shrink and show their
     * background, the hotseat hides.
     */
    Animator setState(State state, View hotseat, boolean animated) {
        State oldState = mState;
        mState = state;
        boolean overview = state == State.OVERVIEW;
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
