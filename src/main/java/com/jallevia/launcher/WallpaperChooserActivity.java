package com.jallevia.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * Picks the dock background from the built-in ones. The choice is kept as its index through
 * {@link SettingData#setDockBg}; index 0 is no background.
 */
public class WallpaperChooserActivity extends Activity {

    /** The dock backgrounds by index, the same order as R.array.dock_bg_names. */
    public static final int[] DOCK_BGS = {
            R.drawable.dock_bg_none, R.drawable.dock_bg_light, R.drawable.dock_bg_dark,
            R.drawable.dock_bg_blue, R.drawable.dock_bg_gradient,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        // Parallel to DOCK_BGS. It needs at least as many entries, or getView throws for the extra
        // positions.
        final String[] names = getResources().getStringArray(R.array.dock_bg_names);
        GridView grid = (GridView) findViewById(R.id.wallpaper_chooser_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count comes from DOCK_BGS, not names.
                return DOCK_BGS.length;
            }

            @Override
            public Object getItem(int position) {
                return names[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A reused view has both image and name set again, so no stale values stay.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_chooser_item, parent, false);
                ((ImageView) view.findViewById(R.id.wallpaper_chooser_item_image)).setImageResource(DOCK_BGS[position]);
                ((TextView) view.findViewById(R.id.wallpaper_chooser_item_name)).setText(names[position]);
                return view;
            }
        });
        // Checks the stored index as the grid position. This has effect only when the grid's
        // choice mode is not none.
        grid.setItemChecked(SettingData.getDockBg(this), true);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored, so reordering DOCK_BGS changes what already stored
                // values show.
                SettingData.setDockBg(WallpaperChooserActivity.this, position);
                SettingData.notifyLauncherRestart(WallpaperChooserActivity.this);
                // RESULT_OK only on a pick; leaving with back gives RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
