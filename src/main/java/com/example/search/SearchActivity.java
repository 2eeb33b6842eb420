package com.example.search;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.model.x.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * App search: lists the installed apps that have a launcher entry, keeps those whose name contains
 * the typed text (case ignored), and starts the one tapped.
 */
public class SearchActivity extends Activity {

    /** Flattened components of the recently used apps, listed first; the launcher hands them on. */
    public static List<String> sRecentApps = new ArrayList<>();

    /** The live wallpapers that the store's live wallpaper tab handed over, while it is open. */
    private static final ArrayList<com.tortadex.wallpaper.WallpaperItem> searchData = new ArrayList<>();

    /**
     * The items are copied into the held list, so later changes to the caller's list are not seen
     * here.
     */
    public static void setSearchData(ArrayList<com.tortadex.wallpaper.WallpaperItem> items) {
        searchData.clear();
        searchData.addAll(items);
    }

    public static void clearSearchData() {
        searchData.clear();
    }

    private final ArrayList<AppEntry> apps = new ArrayList<>();
    private final ArrayList<AppEntry> shown = new ArrayList<>();
    private ResultsAdapter adapter;

    /**
     * Opens the search screen. The side page passes (true, false); the screen has a single mode,
     * so neither flag changes what it shows.
     */
    public static void startSearch(Context context, boolean fromSidePage, boolean voice) {
        Intent intent = new Intent(context, SearchActivity.class);
        // A start from a non-activity context needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // The apps must be loaded before the adapter and the first filter, which read them.
        loadApps();
        adapter = new ResultsAdapter();
        ListView results = findViewById(R.id.search_results);
        results.setAdapter(adapter);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shown, the filtered list that the adapter reports.
                startApp(shown.get(position));
            }
        });
        EditText input = findViewById(R.id.search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, scanning all apps on each keystroke.
                filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The empty query fills the list with every app before anything is typed.
        filter("");
    }

    /** Every MAIN/LAUNCHER activity, sorted by name. */
    private void loadApps() {
        PackageManager pm = getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Labels and icons are read once, here. Apps installed or removed while the screen is open
        // do not appear or disappear.
        for (ResolveInfo info : pm.queryIntentActivities(launcherIntent, 0)) {
            apps.add(new AppEntry(info.loadLabel(pm).toString(), info.loadIcon(pm),
                    new ComponentName(info.activityInfo.packageName, info.activityInfo.name)));
        }
        Collections.sort(apps, new Comparator<AppEntry>() {
            @Override
            public int compare(AppEntry a, AppEntry b) {
                // Recent apps come first, in sRecentApps order. All the others share
                // Integer.MAX_VALUE and so fall back to name order.
                int recentA = recentRank(a);
                int recentB = recentRank(b);
                if (recentA != recentB) {
                    // Both ranks lie in 0..Integer.MAX_VALUE, so the difference cannot overflow.
                    return recentA - recentB;
                }
                return a.label.compareToIgnoreCase(b.label);
            }
        });
    }

    private static int recentRank(AppEntry app) {
        // sRecentApps is read only while loadApps sorts, so changing it later does not reorder an
        // open screen.
        int rank = sRecentApps.indexOf(app.component.flattenToString());
        return rank < 0 ? Integer.MAX_VALUE : rank;
    }

    /** Shows the apps whose name contains the query; an empty query shows them all. */
    private void filter(String query) {
        // The query and the labels are lower-cased in the same locale, so case is ignored. An
        // empty needle is contained in every label.
        String needle = query.trim().toLowerCase(Locale.getDefault());
        shown.clear();
        for (AppEntry app : apps) {
            if (app.label.toLowerCase(Locale.getDefault()).contains(needle)) {
                shown.add(app);
            }
        }
        // The adapter reads shown directly, so it has to be told after each rebuild.
        adapter.notifyDataSetChanged();
    }

    private void startApp(AppEntry app) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(app.component);
        // NEW_TASK starts the app in its own task rather than in the search screen's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private static class AppEntry {
        final String label;
        final Drawable icon;
        final ComponentName component;

        AppEntry(String label, Drawable icon, ComponentName component) {
            this.label = label;
            this.icon = icon;
            this.component = component;
        }
    }

    private class ResultsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so ids change whenever the filter does.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is. Its icon and title are always overwritten below.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_app_item, parent, false);
            AppEntry app = shown.get(position);
            ((ImageView) view.findViewById(R.id.search_app_icon)).setImageDrawable(app.icon);
            ((TextView) view.findViewById(R.id.search_app_title)).setText(app.label);
            return view;
        }
    }
}
