/*
 * Builds a four-row list: a header with the category title, a grid of that category's wallpapers,
 * a "Not long ago" header, and a grid of the remaining wallpapers. The category is the one whose
 * key in titles equals the map's size, and wallpapers join it by categoryIndex. Each grid row
 * binds its nested GridView to a new WallpaperLatestAdapter over that section's list.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A list that alternates header rows and grid rows: a titled category section, then "Not long
 * ago" with every other wallpaper. A wallpaper is prime by its own catalogue flag.
 */
public class WallpaperAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeWallpaper> wallpapers;
    private HashMap<Integer, String> titles;
    private ArrayList<Section> sections = new ArrayList<Section>();
    public WallpaperAdapter(Context context, List<ThemeWallpaper> wallpapers, HashMap<Integer, String> titles) {
        this.context = context;
        this.wallpapers = wallpapers;
        this.titles = titles;
        // Example: titles keyed 1, 2 and 3 has size 3, so the title under key 3 is shown and
        // wallpapers with categoryIndex 3 fill the first grid. If no key equals the size, the
        // title is null.
        String title  = this.titles.get(this.titles.size());
        int j = this.titles.size();
        ArrayList<ThemeWallpaper> categoryItems = new ArrayList<ThemeWallpaper>();
        // The loop covers every wallpaper, the final one included, so any wallpaper of the
        // category is put in the category section.
        for(int i=0; i<this.wallpapers.size(); i++) {
            if (this.wallpapers.get(i).categoryIndex == j) {
                categoryItems.add(this.wallpapers.get(i));
            }
        }
        // Works on a copy, so removing the category's items leaves the caller's list unchanged;
        // the remaining items keep their original order.
        ArrayList<ThemeWallpaper> noLongItems = new ArrayList<ThemeWallpaper>(this.wallpapers);
        noLongItems.removeAll(categoryItems);
        sections.clear();
        sections.add(Section.createHeaderSection(title));
        sections.add(Section.createGridSection(categoryItems));
        sections.add(Section.createHeaderSection("Not long ago"));
        sections.add(Section.createGridSection(noLongItems));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Releases and clears the wallpapers and both grid lists; the sections stay, so getCount still
     * returns 4.
     */
    public void release() {
        for (ThemeWallpaper t : wallpapers) {
            t.release();
        }
        wallpapers.clear();
        wallpapers = null;
        for (Section section : sections) {
            if (section.items != null) {
                section.items.clear();
                section.items = null;
            }
        }
    }

    @Override
    public Object getItem(int arg0) {
        return wallpapers.get(arg0);
    }

    @Override
    public int getCount() {
        // Always four rows, one per section, whatever the number of wallpapers.
        return sections.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {

            // Header rows and grid rows share one recycling pool, so the root view id tells the
            // two layouts apart below.
            if (sections.get(position).isHeader == false) {
                v = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view,
                        parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view_item_category,
                        parent, false);
            }


        } else {

            if (sections.get(position).isHeader == false) {
                // A recycled view of the other row type is dropped and a fresh one inflated. This
                // relies on each layout's root carrying the id checked here.
                if (v.getId() != R.id.wallpaper_item_grid) {
                    v = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view,
                            parent, false);
                }
            } else {
                if (v.getId() != R.id.wallpaper_item_category_name) {
                    v = LayoutInflater.from(context).inflate(R.layout.wallpaper_latest_view_item_category,
                            parent, false);
                }
            }


        }

        if (sections.get(position).isHeader == false) {
            // A new inner adapter is made on each bind, so its bitmap cache starts empty every
            // time.
            final WallpaperLatestAdapter adapter = new WallpaperLatestAdapter(context,sections.get(position).items);
            GridView gridView = (GridView) v.findViewById(R.id.photo_grid);
            gridView.setAdapter(adapter);
        } else {
            TextView textCategory = (TextView) v.findViewById(R.id.wallpaperitem);
            textCategory.setText(sections.get(position).title);
        }
        return v;
    }

    /**
     * A header row uses only title and a grid row only items; isHeader selects the layout in
     * getView.
     */
    private static class Section {

        String title;
        ArrayList<ThemeWallpaper> items;
        boolean isHeader;

        public static Section createGridSection(ArrayList<ThemeWallpaper> items ) {
            Section section = new Section();
            section.isHeader = false;

            section.items = items;

            return section;
        }

        public static Section createHeaderSection(final String title) {
            Section section = new Section();
            section.isHeader = true;
            section.title = title;

            return section;
        }
    }
}
