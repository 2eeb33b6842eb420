package com.jallevia.launcher;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * A folder opened over the home screen (Launcher.openFolder): its apps at the folder's icon scale
 * and text size, in pages of the settings' folder grid, the settings' columns wide and as many of
 * its rows high as the apps fill. A tap on an app starts it (Launcher.onClick); a tap beside the
 * grid closes the folder.
 */
public class Folder extends FrameLayout {
    private final Launcher mLauncher;
    private final FolderInfo mInfo;
    /** The grid's pages, CellLayouts of the folder's item views. */
    final PagedView mContent;

    Folder(Launcher launcher, FolderInfo info) {
        super(launcher);
        mLauncher = launcher;
        mInfo = info;
        setBackgroundColor(0x66000000);
        setOnClickListener(v -> launcher.closeFolder());
        mContent = new PagedView(launcher);
        mContent.setBackgroundColor(0xCC30506E);
        // Zero-sized until setCellSize gives it the grid's size in cells.
        addView(mContent, new LayoutParams(0, 0, Gravity.CENTER));
        bind();
    }

    /** The grid: the settings' columns, and their rows as far as the apps fill them. */
    private int[] gridSize() {
        int countX = SettingData.getMaxFolderGridColumn(getContext());
        // Rounds up: 10 apps in 4 columns fill 3 rows.
        int rows = (mInfo.contents.size() + countX - 1) / countX;
        // At least one row even when the folder is empty, and never more than the settings'
        // maximum; the apps beyond that go on further pages.
        return new int[]{countX, Math.max(1, Math.min(rows, SettingData.getMaxFolderGridRow(getContext())))};
    }

    /** Puts the folder's apps on the pages again (after one was added). */
    void bind() {
        int[] grid = gridSize();
        int perPage = grid[0] * grid[1];
        // The pages are rebuilt from the start, so every app sits at its place in the contents
        // list.
        mContent.removeAllViews();
        for (int i = 0; i < mInfo.contents.size(); i++) {
            // A new page begins every perPage apps: in a 4 by 3 grid, the app at index 12 opens
            // the second page.
            if (i % perPage == 0) {
                CellLayout page = new CellLayout(getContext());
                page.setGridSize(grid[0], grid[1]);
                mContent.addView(page);
            }
            // The cell comes from the index within the page: with 4 columns, index 14 is the
            // second page's third app, column 2, row 0.
            ShortcutInfo item = mInfo.contents.get(i);
            ((CellLayout) mContent.getChildAt(i / perPage)).addViewToCellLayout(mLauncher.createShortcut(item), -1,
                    (int) item.id, new CellLayout.LayoutParams(i % perPage % grid[0], i % perPage / grid[0], 1, 1), true);
        }
    }

    /** Cells as large as the home screen's. */
    void setCellSize(int width, int height) {
        int[] grid = gridSize();
        // The grid is as many cells wide and high as gridSize says, so it must follow the same
        // settings as bind.
        mContent.getLayoutParams().width = grid[0] * width;
        mContent.getLayoutParams().height = grid[1] * height;
        mContent.requestLayout();
    }

    /** The item views of every page, page by page. */
    ArrayList<View> getItemsInReadingOrder() {
        ArrayList<View> items = new ArrayList<>();
        for (int i = 0; i < mContent.getChildCount(); i++) {
            items.addAll(((CellLayout) mContent.getChildAt(i)).getAllChildInReadingOrder());
        }
        return items;
    }
}
