/*
 * Shows, inside a tab, only the wallpapers whose isLatest flag is set. loadWallpapers refills a
 * reused list and a map from category index to category name, and a WallpaperAdapter is built on
 * both. onStart does this once, refresh repeats it with a new adapter, and onDestroy empties the
 * collections and releases the adapter. Clicking an even list position disables that row's view.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;

import com.welrovan.theme.databinding.ListBaseBinding;
import com.welrovan.theme.store.util.ImageFileUtils;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WallpaperLatestView extends TabView implements AdapterView.OnItemClickListener {

    private ListBaseBinding binding;
    private Activity activity;
    private WallpaperAdapter adapter;
    /**
     * The same list instance is kept for the view's lifetime; loadWallpapers clears and refills it
     * instead of replacing it.
     */
    private final List<ThemeWallpaper> wallpapers = new ArrayList<>();
    private boolean firstLoad = true;
    private final HashMap<Integer, String> wallpaperNames = new HashMap<>();

    private void loadWallpapers() {
        wallpapers.clear();
        // Both collections are cleared first, so repeated loads add no duplicates. A missing or
        // empty JSON leaves them empty.
        wallpaperNames.clear();
        String json = ImageFileUtils.loadWallpaperJson(activity);
        if (json != null && json.length() != 0) {
            wallpapers.addAll(ImageFileUtils.parseWallpaperList(json));
        }

        //Keep NewEntry wallpaper
        for (Iterator<ThemeWallpaper> iter = wallpapers.iterator(); iter.hasNext(); ) {
            ThemeWallpaper wallpaper = iter.next();
            if (!wallpaper.isLatest) {
                iter.remove();
            }
        }

        for (ThemeWallpaper wallpaper : wallpapers) {
            // Later wallpapers overwrite earlier ones with the same categoryIndex. Example: index
            // 3 seen first with "Sky" and then with "Sea" maps 3 to "Sea".
            wallpaperNames.put(wallpaper.categoryIndex, wallpaper.wallpaperCategory);
        }
    }

    @Override
    public void onStart() {
        // Builds the adapter once; later updates go through refresh, which reuses the same
        // list instance.
        if(firstLoad) {
            loadWallpapers();
            if(adapter != null) adapter.release();
            adapter = new WallpaperAdapter(activity, wallpapers, wallpaperNames);
            binding.listView.setAdapter(adapter);
            firstLoad = false;
        }
    }

    @Override
    public void refresh() {
        // The adapter makes its sections when built, so the reloaded list needs a new one.
        if(adapter != null) adapter.release();
        loadWallpapers();
        adapter = new WallpaperAdapter(activity, wallpapers, wallpaperNames);
        binding.listView.setAdapter(adapter);
    }

    public WallpaperLatestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperLatestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other Context makes this cast throw. The inflated
        // layout is attached to this view.
        activity = (Activity) context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.wallpaper_latest_view_list, this, true);
        binding.listView.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        // Setting firstLoad false here means onStart will not rebuild after release; only
        // refresh reloads.
        firstLoad = false;
        wallpapers.clear();
        wallpaperNames.clear();
        // Throws if release happens before onStart created the adapter.
        adapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Even positions (0, 2, 4 and so on) become unclickable and disabled after their first
        // click; odd positions are left alone.
        if(position % 2 == 0) {
            view.setClickable(false);
            view.setEnabled(false);
        }
    }
}
