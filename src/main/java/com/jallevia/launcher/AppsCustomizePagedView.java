/*
 * Shows the drawer's apps as pages of grid cells. setup must run first. It reads the page grid for
 * the current orientation and the paging direction, and it can add the A-Z bar to the parent view.
 * setApps then drops the hidden apps, sorts the rest by title with the locale's Collator, and has
 * syncPages rebuild every page and the bar. Badge updates walk the built icons through
 * mapOverItems with an ItemOperator, and the nested operators take part in the same passes as the
 * Workspace ones.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevia.launcher.hideapps.App;
import com.jallevia.launcher.notificationbadge.BadgeDataProvider;
import com.jallevia.launcher.notificationbadge.badge.BadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.FolderBadgeInfo;
import com.jallevia.launcher.notificationbadge.badge.PackageKey;
import com.jallevia.launcher.setting.data.SettingData;
import com.model.x.launcher.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The drawer's pages: every launchable app but the hidden ones, by name, in a cell grid per page.
 * The settings pick the grid, the direction the pages move in, whether they show as cards, and
 * the quick A-Z bar at the side.
 */
public class AppsCustomizePagedView extends PagedView implements View.OnClickListener, PagedViewIcon.PressedCallback {
    private Launcher mLauncher;
    private final ArrayList<AppInfo> mApps = new ArrayList<>();
    /**
     * Columns and rows of one page. They stay 4 by 5 until setup reads them from the device
     * profile.
     */
    private int mCellCountX = 4;
    private int mCellCountY = 5;
    /** A letter for each first letter of the apps' names; a tap moves to the page of the first of them. */
    LinearLayout mQuickAZBar;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call this once, after the view is in its parent. The A-Z bar is added to getParent() with
     * FrameLayout params, and a second call would add a second bar there.
     */
    void setup(Launcher launcher) {
        mLauncher = launcher;
        DeviceProfile grid = launcher.getDeviceProfile();
        mCellCountX = grid.isLandscape ? grid.allAppsLandscapeGridNumCols : grid.allAppsPortraitGridNumCols;
        mCellCountY = grid.isLandscape ? grid.allAppsLandscapeGridNumRows : grid.allAppsPortraitGridNumRows;
        mVertical = SettingData.getIsVerticalOrientation(launcher);
        if (SettingData.getDrawerQuickAZBar(launcher)) {
            mQuickAZBar = new LinearLayout(launcher);
            mQuickAZBar.setOrientation(LinearLayout.VERTICAL);
            ((ViewGroup) getParent()).addView(mQuickAZBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * An app is dropped when a hidden entry has its package and either has no class name, which
     * hides every activity of the package, or has the same class name. The inner loop keeps going
     * after a match, and that only sets the flag again.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        ArrayList<App> hidden = SettingData.getHideApps(getContext());
        mApps.clear();
        for (AppInfo app : apps) {
            boolean isHidden = false;
            for (App hide : hidden) {
                if (hide.getPackageName().equals(app.componentName.getPackageName())
                        && (hide.getClassName() == null || hide.getClassName().equals(app.componentName.getClassName()))) {
                    isHidden = true;
                }
            }
            if (!isHidden) {
                mApps.add(app);
            }
        }
        Collator collator = Collator.getInstance();
        // String.valueOf turns a null title into text, so the comparison never gets null. The
        // Collator orders the titles by the device locale rather than by char codes.
        Collections.sort(mApps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        syncPages();
    }

    private void syncPages() {
        // Rebuilds every page from scratch, so the icons, badges and A-Z bar always follow mApps.
        removeAllViews();
        int perPage = mCellCountX * mCellCountY;
        // This is ceiling division, with at least one page. For example, 23 apps at 4x5 = 20 per
        // page gives (23 + 19) / 20 = 2 pages. An empty list still gets one empty page.
        int pages = Math.max(1, (mApps.size() + perPage - 1) / perPage);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        boolean cards = SettingData.getDrawerShowPagesAsCards(getContext());
        // 8dp in pixels. It is the card inset, half the card's corner radius and padding, and the
        // side padding of each A-Z letter.
        int inset = Utilities.pxFromDp(8, getResources().getDisplayMetrics());
        for (int page = 0; page < pages; page++) {
            AppsCustomizeCellLayout layout = new AppsCustomizeCellLayout(getContext(), this, null);
            layout.setGridSize(mCellCountX, mCellCountY);
            if (cards) {
                GradientDrawable card = new GradientDrawable();
                card.setColor(0x33FFFFFF);
                card.setCornerRadius(2 * inset);
                layout.setBackground(new InsetDrawable(card, inset));
                layout.setPadding(2 * inset, 2 * inset, 2 * inset, 2 * inset);
            }
            // This page's slice of mApps. At 20 per page, page 1 covers indices 20 to 39, or fewer
            // on the last page.
            for (int i = page * perPage; i < Math.min(mApps.size(), (page + 1) * perPage); i++) {
                PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, layout, false);
                icon.applyFromApplicationInfo(mApps.get(i), false, this);
                icon.applyBadgeState(mApps.get(i), false);
                icon.setOnClickListener(this);
                // The app's index within the page, filled row by row. With 4 columns, index 6 goes
                // to column 2 of row 1.
                int index = i - page * perPage;
                // The third argument is the app's index in the whole list, in the place where
                // Workspace passes an item's id.
                layout.addViewToCellLayout(icon, -1, i,
                        new CellLayout.LayoutParams(index % mCellCountX, index / mCellCountX, 1, 1), true);
            }
            addView(layout);
        }
        // Keeps the current page while it still exists and falls back to the last page when the
        // list has shrunk.
        setCurrentPage(Math.min(mCurrentPage, pages - 1));
        if (mQuickAZBar != null) {
            mQuickAZBar.removeAllViews();
            for (int i = 0; i < mApps.size(); i++) {
                String letter = initial(mApps.get(i));
                // A letter is added only where it differs from the previous app's initial, so each
                // run of equal initials in the sorted list gets one entry, which points at the
                // run's first app.
                if (i == 0 || !letter.equals(initial(mApps.get(i - 1)))) {
                    TextView view = new TextView(getContext());
                    view.setText(letter);
                    view.setTextColor(0xFFFFFFFF);
                    view.setPadding(inset, 0, inset, 0);
                    // The page that holds this app. At 20 per page, app 45 is on page 45 / 20 = 2.
                    final int page = i / perPage;
                    view.setOnClickListener(v -> snapToPage(page));
                    mQuickAZBar.addView(view);
                }
            }
        }
    }

    /** The app's name's first letter, or # when it starts otherwise. */
    private static String initial(AppInfo app) {
        // A null or empty title gives '#'. Digits and symbols also give '#', because only letters
        // pass isLetter. For example, "mail" gives "M" and "7zip" gives "#".
        char first = app.title == null || app.title.length() == 0 ? '#' : Character.toUpperCase(app.title.charAt(0));
        return Character.isLetter(first) ? String.valueOf(first) : "#";
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an AppInfo start an app. Any other view is ignored.
        if (v.getTag() instanceof AppInfo) {
            mLauncher.startAppFromLauncher(((AppInfo) v.getTag()).intent);
        }
    }

    @Override
    public void iconPressed(PagedViewIcon icon) {
    }

    /** Walks every app icon of every page; returning true stops the walk. */
    void mapOverItems(boolean recurse, Workspace.ItemOperator op) {
        // Every child must be a CellLayout. Within a page, views whose tag is not an ItemInfo are
        // skipped.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup container = ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                View item = container.getChildAt(j);
                if (item.getTag() instanceof ItemInfo && op.evaluate((ItemInfo) item.getTag(), item)) {
                    return;
                }
            }
        }
    }

    /** The apps' badges changed: each icon shows its app's badge now. */
    void updateIconBadges() {
        // Each icon takes its badge again from its own info. Returning false lets the walk reach
        // every icon.
        mapOverItems(false, (info, view) -> {
            ((PagedViewIcon) view).applyBadgeState(info, true);
            return false;
        });
    }

    /** Pages draw their own backdrop unless the drawer shows the blurred wallpaper behind them. */
    void setPageBackgroundsVisible(boolean visible) {
        // The pages' backgrounds go fully opaque or fully clear, with no value in between.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(visible ? 1f : 0f);
        }
    }

    void updateCurrentPageScroll() {
        // Jumps without animation to the current page's offset, the page index times pageSize().
        // For example, page 2 at 1080 px lands at 2160.
        scrollToPosition(getCurrentPage() * pageSize());
    }

    /** The drawer's side of Workspace.PackageBadgeSetter: the apps of the package get the count as their badge. */
    static class PackageBadgeSetter implements Workspace.ItemOperator {
        final PackageKey packageKey;
        final String packageName;
        final int count;
        final HashSet folderIds;

        PackageBadgeSetter(AppsCustomizePagedView pagedView, PackageKey packageKey, String packageName, int count, HashSet folderIds) {
            this.packageKey = packageKey;
            this.packageName = packageName;
            this.count = count;
            this.folderIds = folderIds;
        }

        @Override
        public boolean evaluate(ItemInfo info, View view) {
            // updateFromItemInfo rewrites the shared packageKey, so the name check reads the key
            // as it was just filled from this item.
            if (info instanceof AppInfo && packageKey.updateFromItemInfo(info) && packageName.equals(packageKey.mPackageName)) {
                // A fresh key is stored because the shared one changes with the next item.
                PackageKey key = new PackageKey(null);
                key.updateFromItemInfo(info);
                BadgeInfo badgeInfo = new BadgeInfo();
                badgeInfo.setNotificationCount(count);
                BadgeDataProvider.getInstance().putBadgeInfo(key, badgeInfo);
                ((PagedViewIcon) view).applyBadgeState(info, true);
                // The app's container is collected so that a later folder pass knows which sums to
                // add up again.
                folderIds.add(info.container);
            }
            return false;
        }
    }

    /** The drawer's side of Workspace.FolderPackageBadgeSetter: the folders that hold an app of the package add up their badges again. */
    static class FolderBadgeRebuilder implements Workspace.ItemOperator {
        final HashSet folderIds;

        /** Takes the arguments of Workspace.FolderPackageBadgeSetter; only the folder ids are needed here. */
        FolderBadgeRebuilder(AppsCustomizePagedView pagedView, HashSet folderIds, PackageKey packageKey, String packageName, int count) {
            this.folderIds = folderIds;
        }

        @Override
        public boolean evaluate(ItemInfo info, View view) {
            // The folder's sum is rebuilt from the provider's current badge for each of its
            // shortcuts.
            if (info instanceof FolderInfo && folderIds.contains(info.id) && view instanceof FolderIcon) {
                FolderBadgeInfo folderBadge = new FolderBadgeInfo();
                for (ShortcutInfo shortcut : ((FolderInfo) info).contents) {
                    folderBadge.addBadgeInfo(BadgeDataProvider.getInstance().getBadgeInfoForItem(shortcut));
                }
                ((FolderIcon) view).setBadgeInfo(folderBadge);
            }
            return false;
        }
    }
}
