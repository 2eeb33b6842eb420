package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.setting.data.SettingData;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * The home screen's data: the items of the favorites table, the pages of the workspaceScreens
 * table and the launchable apps. Loads and removals run on the model's worker thread; the
 * callbacks are called on the main thread.
 */
public class LauncherModel {

    /**
     * Picks items by component; parent is the folder holding info, or null.
     */
    public interface ItemInfoFilter {
        boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn);
    }

    /**
     * Implemented by the Launcher.
     */
    public interface Callbacks {
        /**
         * After each load: the workspace pages in order and every item on the desktop or the
         * hotseat (folders hold their shortcuts). A load replaces what an earlier one bound.
         */
        void bindWorkspace(ArrayList<Long> orderedScreenIds, ArrayList<ItemInfo> items);

        /**
         * The items of these packages have left the model and the favorites table.
         */
        void bindPackagesRemoved(HashSet<String> packageNames);
    }

    // Items whose container is the desktop or the hotseat.
    static final ArrayList<ItemInfo> sBgWorkspaceItems = new ArrayList<>();
    /**
     * Keyed by folder id. A folder's shortcuts may be read before the folder's own row, so entries
     * are made on first sight by either.
     */
    static final HashMap<Long, FolderInfo> sBgFolders = new HashMap<>();
    static final ArrayList<Long> sBgWorkspaceScreens = new ArrayList<>();

    public final AllAppsList mBgAllAppsList = new AllAppsList();

    private final Context mContext;
    private final IconCache mIconCache;
    /**
     * One worker per model, so loads and removals run one at a time, in the order they were
     * posted.
     */
    final HandlerThread mWorkerThread = new HandlerThread("launcher-loader");
    private final Handler mWorker;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A weak reference, so the model, which lives as long as the process, does not keep the
     * Launcher alive.
     */
    private WeakReference<Callbacks> mCallbacks;

    LauncherModel(Context context, IconCache iconCache) {
        mContext = context;
        mIconCache = iconCache;
        mWorkerThread.start();
        mWorker = new Handler(mWorkerThread.getLooper());
    }

    public void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
    }

    private Callbacks getCallbacks() {
        return mCallbacks != null ? mCallbacks.get() : null;
    }

    static int getCellCountX() {
        return (int) LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().numColumns;
    }

    static int getCellCountY() {
        return (int) LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().numRows;
    }

    /**
     * Loads the workspace and the apps on the worker thread, places the apps that have no item
     * yet (see loadWorkspace), then binds the workspace. Calling it again (e.g. after an install)
     * reloads.
     */
    public void startLoader() {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                loadWorkspace();
                // These are copies taken on the worker, so the main thread binds a snapshot that a
                // later load cannot clear under it.
                final ArrayList<Long> screens = new ArrayList<>(sBgWorkspaceScreens);
                final ArrayList<ItemInfo> items = new ArrayList<>(sBgWorkspaceItems);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the callbacks were never set or have been collected, the bind is
                        // dropped.
                        Callbacks callbacks = getCallbacks();
                        if (callbacks != null) {
                            callbacks.bindWorkspace(screens, items);
                        }
                    }
                });
            }
        });
    }

    private void loadWorkspace() {
        LauncherProvider provider = LauncherAppState.getLauncherProvider();
        LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(mContext);
        UserHandleCompat user = UserHandleCompat.myUserHandle();
        int countX = getCellCountX();
        int countY = getCellCountY();
        // Each load rebuilds all four lists from the tables.
        sBgWorkspaceItems.clear();
        sBgFolders.clear();
        sBgWorkspaceScreens.clear();
        mBgAllAppsList.data.clear();

        // Sorting by screenRank gives the page order.
        Cursor sc = provider.query(LauncherSettings$WorkspaceScreens.CONTENT_URI, null, null, null, "screenRank");
        try {
            int idIndex = sc.getColumnIndexOrThrow("_id");
            while (sc.moveToNext()) {
                sBgWorkspaceScreens.add(sc.getLong(idIndex));
            }
        } finally {
            sc.close();
        }

        // Maps a screen id to a [x][y] grid of taken desktop cells; it is used to place new apps.
        HashMap<Long, boolean[][]> occupied = new HashMap<>();
        // Components that already have an application item.
        HashSet<ComponentName> placed = new HashSet<>();
        // Stale rows are deleted after the cursor is closed, not while it is being read.
        ArrayList<Long> itemsToRemove = new ArrayList<>();
        Cursor c = provider.query(LauncherSettings$Favorites.CONTENT_URI, null, null, null, null);
        try {
            int idIndex = c.getColumnIndexOrThrow("_id");
            int titleIndex = c.getColumnIndexOrThrow("title");
            int intentIndex = c.getColumnIndexOrThrow("intent");
            int containerIndex = c.getColumnIndexOrThrow("container");
            int screenIndex = c.getColumnIndexOrThrow("screen");
            int cellXIndex = c.getColumnIndexOrThrow("cellX");
            int cellYIndex = c.getColumnIndexOrThrow("cellY");
            int spanXIndex = c.getColumnIndexOrThrow("spanX");
            int spanYIndex = c.getColumnIndexOrThrow("spanY");
            int itemTypeIndex = c.getColumnIndexOrThrow("itemType");
            int appWidgetIdIndex = c.getColumnIndexOrThrow("appWidgetId");
            while (c.moveToNext()) {
                long id = c.getLong(idIndex);
                int itemType = c.getInt(itemTypeIndex);
                ItemInfo item;
                if (itemType == ItemInfo.ITEM_TYPE_APPLICATION || itemType == ItemInfo.ITEM_TYPE_SHORTCUT) {
                    Intent intent;
                    try {
                        intent = Intent.parseUri(c.getString(intentIndex), 0);
                    } catch (URISyntaxException e) {
                        // A row whose intent cannot be parsed is skipped but stays in the table.
                        continue;
                    }
                    ShortcutInfo info = new ShortcutInfo();
                    info.itemType = itemType;
                    info.intent = intent;
                    if (itemType == ItemInfo.ITEM_TYPE_APPLICATION) {
                        // An app removed while the launcher was not running leaves the table here.
                        LauncherActivityInfoCompat activity = launcherApps.resolveActivity(intent, user);
                        // Only application items are checked for a resolving activity; shortcuts
                        // are kept as they are.
                        if (activity == null) {
                            itemsToRemove.add(id);
                            continue;
                        }
                        mIconCache.getTitleAndIcon(info, intent.getComponent(), activity, user);
                        // Only application items count here, so a shortcut to the same component
                        // does not stop the app from being placed.
                        placed.add(intent.getComponent());
                    } else {
                        info.title = c.getString(titleIndex);
                    }
                    item = info;
                } else if (itemType == ItemInfo.ITEM_TYPE_FOLDER || itemType == -4) {
                    // -4: the private folder
                    FolderInfo folder = findOrMakeFolder(id);
                    folder.itemType = itemType;
                    folder.title = c.getString(titleIndex);
                    item = folder;
                } else if (itemType == ItemInfo.ITEM_TYPE_APPWIDGET || itemType == 5) {
                    // 5: one of the launcher's own widgets
                    item = new LauncherAppWidgetInfo(c.getInt(appWidgetIdIndex));
                    item.itemType = itemType;
                } else {
                    // Rows of any other item type are skipped.
                    continue;
                }
                item.id = id;
                item.container = c.getLong(containerIndex);
                item.screenId = c.getLong(screenIndex);
                item.cellX = c.getInt(cellXIndex);
                item.cellY = c.getInt(cellYIndex);
                item.spanX = c.getInt(spanXIndex);
                item.spanY = c.getInt(spanYIndex);
                if (item.container == ItemInfo.CONTAINER_DESKTOP || item.container == ItemInfo.CONTAINER_HOTSEAT) {
                    sBgWorkspaceItems.add(item);
                    if (item.container == ItemInfo.CONTAINER_DESKTOP) {
                        // Only desktop cells are marked; the hotseat does not take cells from new
                        // apps.
                        markCellsOccupied(occupied, item, countX, countY);
                    }
                } else if (item instanceof ShortcutInfo) {
                    // Items in any other container are kept only if they are shortcuts, which go
                    // into their folder. A container id with no folder row still gets a
                    // FolderInfo.
                    findOrMakeFolder(item.container).contents.add((ShortcutInfo) item);
                }
            }
        } finally {
            c.close();
        }
        for (long id : itemsToRemove) {
            provider.delete(LauncherSettings$Favorites.getContentUri(id, false), null, null);
        }

        // The first load puts every app on the home screen; later loads place the apps that came
        // since only while the settings add new apps to the desktop (the drawer lists them all).
        boolean placeNewApps = sBgWorkspaceScreens.isEmpty() || SettingData.getAddNewAppsToDesktop(mContext);
        for (LauncherActivityInfoCompat activity : launcherApps.getActivityList(null, user)) {
            AppInfo app = new AppInfo(activity, user, mIconCache);
            // Every app goes into the all-apps list, whether or not it gets an item.
            mBgAllAppsList.data.add(app);
            // add() is false for an app that already has an item
            if (placed.add(app.componentName) && placeNewApps) {
                ShortcutInfo info = new ShortcutInfo(app);
                info.container = ItemInfo.CONTAINER_DESKTOP;
                // Placing the app before writing it means the row saves its cell, and the next app
                // in this load cannot get the same one.
                placeInFirstFreeCell(info, occupied, countX, countY);
                info.id = provider.getNextNewItemId();
                ContentValues values = new ContentValues();
                info.onAddToDatabase(values);
                values.put("_id", info.id);
                // The load binds these items itself, so the insert uses the URI without
                // notification.
                provider.insert(LauncherSettings$Favorites.CONTENT_URI_NO_NOTIFICATION, values);
                sBgWorkspaceItems.add(info);
            }
        }
    }

    private static FolderInfo findOrMakeFolder(long id) {
        FolderInfo folder = sBgFolders.get(id);
        if (folder == null) {
            folder = new FolderInfo();
            sBgFolders.put(id, folder);
        }
        return folder;
    }

    private static void markCellsOccupied(HashMap<Long, boolean[][]> occupied, ItemInfo item, int countX, int countY) {
        boolean[][] cells = occupied.get(item.screenId);
        if (cells == null) {
            // Indexed [x][y], so the grid is countX by countY.
            cells = new boolean[countX][countY];
            occupied.put(item.screenId, cells);
        }
        // The span is clipped to the grid. With cellX 3, spanX 2 and countX 4, only column 3 is
        // marked, and a negative start counts from 0.
        for (int x = Math.max(item.cellX, 0); x < Math.min(item.cellX + item.spanX, countX); x++) {
            for (int y = Math.max(item.cellY, 0); y < Math.min(item.cellY + item.spanY, countY); y++) {
                cells[x][y] = true;
            }
        }
    }

    /**
     * Puts the item in the first free cell, row by row, of the first page that has one; when
     * every page is full it goes to a new last page.
     */
    private void placeInFirstFreeCell(ItemInfo item, HashMap<Long, boolean[][]> occupied, int countX, int countY) {
        for (long screenId : sBgWorkspaceScreens) {
            boolean[][] cells = occupied.get(screenId);
            // Rows are the outer loop, so a row fills left to right before the next one. With 4
            // columns and a full first row, the next free cell is (0,1).
            for (int y = 0; y < countY; y++) {
                for (int x = 0; x < countX; x++) {
                    // Null means the page has no desktop item yet, so (0,0) is free.
                    if (cells == null || !cells[x][y]) {
                        item.screenId = screenId;
                        item.cellX = x;
                        item.cellY = y;
                        markCellsOccupied(occupied, item, countX, countY);
                        return;
                    }
                }
            }
        }
        ContentValues values = new ContentValues();
        // Using the current page count as the rank puts the new page last; with 3 pages, its rank
        // is 3.
        values.put("screenRank", sBgWorkspaceScreens.size());
        // The new page's id comes from the URI that insert returns.
        long screenId = ContentUris.parseId(LauncherAppState.getLauncherProvider()
                .insert(LauncherSettings$WorkspaceScreens.CONTENT_URI, values));
        sBgWorkspaceScreens.add(screenId);
        item.screenId = screenId;
        item.cellX = 0;
        item.cellY = 0;
        markCellsOccupied(occupied, item, countX, countY);
    }

    /**
     * For the launcher's package receiver: deletes the items of these packages from the table
     * and the lists, drops their apps and icons, then tells the callbacks.
     */
    public void removePackages(final String... packageNames) {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                final HashSet<String> packages = new HashSet<>(Arrays.asList(packageNames));
                ArrayList<ItemInfo> removed = filterItemInfos(sBgWorkspaceItems, new ItemInfoFilter() {
                    @Override
                    public boolean filterItem(ItemInfo parent, ItemInfo info, ComponentName cn) {
                        return packages.contains(cn.getPackageName());
                    }
                });
                LauncherProvider provider = LauncherAppState.getLauncherProvider();
                UserHandleCompat user = UserHandleCompat.myUserHandle();
                for (ItemInfo info : removed) {
                    provider.delete(LauncherSettings$Favorites.getContentUri(info.id, false), null, null);
                    // A removed item that is not at the top level came from a folder's contents,
                    // so it is removed from that folder.
                    if (!sBgWorkspaceItems.remove(info)) {
                        sBgFolders.get(info.container).contents.remove(info);
                    }
                    mIconCache.remove(info.getIntent().getComponent(), user);
                }
                // The iterator lets the list shrink while it is walked.
                Iterator<AppInfo> apps = mBgAllAppsList.data.iterator();
                while (apps.hasNext()) {
                    if (packages.contains(apps.next().componentName.getPackageName())) {
                        apps.remove();
                    }
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Callbacks callbacks = getCallbacks();
                        if (callbacks != null) {
                            callbacks.bindPackagesRemoved(packages);
                        }
                    }
                });
            }
        });
    }

    /**
     * The shortcuts, at the top level or inside folders, whose component the filter accepts.
     */
    static ArrayList<ItemInfo> filterItemInfos(Iterable<ItemInfo> infos, ItemInfoFilter filter) {
        ArrayList<ItemInfo> filtered = new ArrayList<>();
        for (ItemInfo info : infos) {
            if (info instanceof ShortcutInfo) {
                ComponentName cn = ((ShortcutInfo) info).intent.getComponent();
                // Shortcuts without a component never match. Top-level items are passed with a
                // null parent.
                if (cn != null && filter.filterItem(null, info, cn)) {
                    filtered.add(info);
                }
            } else if (info instanceof FolderInfo) {
                // Only the folder's direct contents are searched; the folder itself is never
                // returned.
                for (ShortcutInfo shortcut : ((FolderInfo) info).contents) {
                    ComponentName cn = shortcut.intent.getComponent();
                    if (cn != null && filter.filterItem(info, shortcut, cn)) {
                        filtered.add(shortcut);
                    }
                }
            }
        }
        return filtered;
    }

    /**
     * Writes the item's place and contents to its row, and puts it in the list in place of the
     * item with the same id (e.g. a shortcut replaced by another app).
     */
    static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        // The row is updated by id; no other row changes.
        LauncherAppState.getLauncherProvider().update(LauncherSettings$Favorites.getContentUri(item.id, false), values, null, null);
        // Only the first list entry with this id is replaced. An item that is not in the list,
        // such as one inside a folder, is written to the table but not added to the list.
        for (int i = 0; i < sBgWorkspaceItems.size(); i++) {
            if (sBgWorkspaceItems.get(i).id == item.id) {
                sBgWorkspaceItems.set(i, item);
                break;
            }
        }
    }
}
