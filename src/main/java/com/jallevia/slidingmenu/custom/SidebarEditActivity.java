/*
 * Lets the user choose which sidebar widgets appear and in what order, by splitting a fixed
 * catalogue of item keys into a selected list and an unselected list. onCreate reads the saved
 * semicolon-joined key string through PrefStore, fills selectedItems from it, and puts every
 * catalogue key that is missing from it into unselectedItems. Both adapters render straight from
 * these shared lists. Tapping a row's operation icon moves its key to the other list and redraws
 * both, and a long-press drag reorders selectedItems through itemMoveListener. Done writes the
 * selected keys back to SharedPreferences and raises SidebarLayoutCustom.rebuildOnVisible, while
 * Cancel closes without saving.
 */
package com.jallevia.slidingmenu.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.SwipeMenuRecyclerViewMostUsed;
import com.jallevia.launcher.Utilities;
import com.jallevia.slidingmenu.lib.SidebarLayoutCustom;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import app.data.prefs.PrefStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class SidebarEditActivity extends Activity {

    /**
     * Comes from the "isDark" extra that start() puts in. It picks the theme, the status bar and
     * toolbar colour, the divider drawable and the row colours in both adapters.
     */
    private boolean isDark = false;

    Toolbar toolbar;
    RecyclerView unselectedRecyclerView;
    SwipeMenuRecyclerViewMostUsed selectedRecyclerView;

    /**
     * allItems is the catalogue of offered keys. The order of selectedItems is the order that gets
     * saved, and unselectedItems is filled with the catalogue keys that are absent from
     * selectedItems.
     */
    ArrayList<String> allItems = new ArrayList<>();
    ArrayList<String> selectedItems = new ArrayList<>();
    ArrayList<String> unselectedItems = new ArrayList<>();

    SelectedItemsAdapter selectedAdapter;
    UnselectedItemsAdapter unselectedAdapter;

    public static final String CLASS_NAME = SidebarEditActivity.class.getName();
    public static void start(Context context, boolean isDark) {
        Intent intent = new Intent(context, SidebarEditActivity.class);
        intent.putExtra("isDark", isDark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = this.getIntent();
        isDark = intent.getBooleanExtra("isDark", false);
        // setTheme has to run before setContentView so that the inflated views pick up the chosen
        // theme.
        setTheme(isDark ? R.style.controlCenterSettingThemeNight : R.style.controlCenterSettingTheme);

        // requestWindowFeature must come before setContentView; calling it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // setStatusBarColor exists only from API 21 onwards, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // is needed for the colour to be drawn at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(isDark ? Color.parseColor("#ff222222") :
                    Color.parseColor("#ff42a5f5"));
        }

        setContentView(R.layout.sidebar_list_cfg_layout);
        toolbar =  findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(isDark ? Color.parseColor("#ff222222") :
                Color.parseColor("#ff42a5f5"));

        // Exactly one of the two weather keys goes into the catalogue, chosen by the launcher
        // flag. Both keys render with the same title and icon.
        if (Utilities.IS_OS14_LAUNCHER) {
            allItems.add("weather_os14");
        } else {
            allItems.add("weather");
        }

        allItems.add("recent");
        allItems.add("calendar");
        allItems.add("clock");
        allItems.add("text_clock");
        allItems.add("theme");
        allItems.add("wallpaper");

        PrefStore prefStore = PrefStore.getInstance(this);
        // The resource string is the default used when nothing has been saved yet.
        String itemsString = prefStore.getString("sidebar_pref_name",
                "sidebar_list_cfg", R.string.sidebar_list_cfg);
        // split drops trailing empty strings, so the saved form "weather;recent;" becomes exactly
        // ["weather", "recent"].
        String[] items = itemsString.split(";");
        selectedItems.addAll(Arrays.asList(items));

        // Keeps catalogue order. With "weather;recent;" saved, unselectedItems ends up as
        // calendar, clock, text_clock, theme, wallpaper.
        for (int i = 0; i < allItems.size(); i++) {
            if (!selectedItems.contains(allItems.get(i))) {
                unselectedItems.add(allItems.get(i));
            }
        }

        selectedRecyclerView = (SwipeMenuRecyclerViewMostUsed) findViewById(R.id.selected_recyclerview);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectedRecyclerView.setHasFixedSize(true);
        selectedRecyclerView.setNestedScrollingEnabled(false);
        selectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The theme's listDivider is replaced straight away by the light or dark drawable.
        // ListDividerDecoration overrides setDrawable, so its spacing follows that replacement.
        ListDividerDecoration listDividerDecoration = new ListDividerDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        listDividerDecoration.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        selectedRecyclerView.addItemDecoration(listDividerDecoration);
        // Long-press drag is enabled only on the selected list, because only its order is
        // meaningful. itemMoveListener keeps selectedItems in step with what the user sees.
        selectedRecyclerView.setLongPressDragEnabled(true);

        selectedRecyclerView.setOnItemMoveListener(itemMoveListener);

        unselectedRecyclerView = (RecyclerView) findViewById(R.id.unselected_recyclerview);
        unselectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        unselectedRecyclerView.setHasFixedSize(true);
        unselectedRecyclerView.setNestedScrollingEnabled(false);
        unselectedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ListDividerDecoration listDividerDecorationUn = new ListDividerDecoration(getApplicationContext(), LinearLayoutManager.VERTICAL);
        listDividerDecorationUn.setDrawable(getResources().getDrawable(isDark ? R.drawable.select_used_apps_divider_dark : R.drawable.select_used_apps_divider));
        unselectedRecyclerView.addItemDecoration(listDividerDecorationUn);

        selectedAdapter = new SelectedItemsAdapter();
        selectedRecyclerView.setAdapter(selectedAdapter);
        unselectedAdapter = new UnselectedItemsAdapter();
        unselectedRecyclerView.setAdapter(unselectedAdapter);

        View selectCancel = findViewById(R.id.select_used_cancel);
        View selectDone = findViewById(R.id.select_used_done);

        selectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every key is followed by ";", so the string ends with a separator that split
                // discards on the next load. An empty selection saves "".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < selectedItems.size(); i++) {
                    sb.append(selectedItems.get(i)).append(";");
                }

                // The file name and key match the ones read through PrefStore in onCreate, so the
                // next launch of this screen shows the saved list.
                SharedPreferences sp = SidebarEditActivity.this.getSharedPreferences(
                        "sidebar_pref_name", MODE_PRIVATE);
                // commit writes synchronously, so the new list is stored before the rebuild flag
                // is raised and the activity closes.
                sp.edit().putString("sidebar_list_cfg", sb.toString()).commit();
                SidebarLayoutCustom.rebuildOnVisible = true;
                SidebarEditActivity.this.finish();
            }
        });
    }

    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        @Override
        public void onItemDismiss(int position) {

        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swaps the two positions in the backing list, then tells the adapter about the same
            // move so the rows and the data stay aligned. For example, [weather, recent, clock]
            // moved from 0 to 1 becomes [recent, weather, clock]. Returning true accepts the move.
            Collections.swap(selectedItems, fromPosition, toPosition);
            selectedAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }
    };

    /**
     * Renders unselectedItems with the controls_more_item row layout. Each key is mapped to a
     * title and an icon by the switch below.
     */
    class UnselectedItemsAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final UnselectedItemHolder unselectedHolder = (UnselectedItemHolder) holder;
            // Dark colours are applied only when isDark is set. That flag is fixed for the
            // activity's lifetime, so all rows in one list share a mode.
            if (isDark) {
                unselectedHolder.content.setBackgroundColor(-15263977);
                unselectedHolder.title.setTextColor(Color.WHITE);
            }
            switch (unselectedItems.get(position)) {
                case "weather": {
                    unselectedHolder.title.setText(R.string.weather_widget);
                    unselectedHolder.picture.setImageResource(R.drawable.weather_icon);

                    break;
                }
                case "weather_os14": {
                    unselectedHolder.title.setText(R.string.weather_widget);
                    unselectedHolder.picture.setImageResource(R.drawable.weather_icon);

                    break;
                }

                case "clock": {
                    unselectedHolder.title.setText(R.string.analog_clock_widget);
                    unselectedHolder.picture.setImageResource(R.drawable.ios_theme_clock);

                    break;
                }
                case "text_clock": {
                    unselectedHolder.title.setText("Digital clock");
                    unselectedHolder.picture.setImageResource(R.drawable.side_bar_text_color_icon);
                    break;
                }
                case "calendar": {
                    unselectedHolder.title.setText(R.string.os_calendar);
                    unselectedHolder.picture.setImageResource(R.drawable.ios_theme_calendar);

                    break;
                }
                case "recent": {
                    unselectedHolder.title.setText(R.string.recent_apps);
                    unselectedHolder.picture.setImageResource(R.drawable.siri_icon);

                    break;
                }
                case "theme": {
                    unselectedHolder.title.setText(R.string.theme);
                    unselectedHolder.picture.setImageResource(R.drawable.desktop_theme);

                    break;
                }
                case "wallpaper": {
                    unselectedHolder.title.setText(R.string.desktop_wallpaper);
                    unselectedHolder.picture.setImageResource(R.drawable.desktop_wallpaper);

                    break;
                }
            }

            // The key is stored on the view at every bind, so a recycled holder's click acts on
            // the key it currently shows, not on a position captured earlier.
            unselectedHolder.operation.setTag(unselectedItems.get(position));
            unselectedHolder.operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String item = (String) unselectedHolder.operation.getTag();
                    // The key is appended to the end of selectedItems and removed by value from
                    // unselectedItems. Both lists change, which is why both adapters are notified.
                    selectedItems.add(item);
                    unselectedItems.remove(item);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.controls_more_item, parent, false);
            return new UnselectedItemHolder(contentView);
        }

        @Override
        public int getItemCount() {
            return unselectedItems.size();
        }
    }

    class UnselectedItemHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView operation;
        public ImageView picture;
        public Context context;
        public RelativeLayout content;

        public UnselectedItemHolder(View view2) {
            super(view2);
            title = (TextView) view2.findViewById(R.id.controls_title);
            operation = (ImageView) view2.findViewById(R.id.controls_operation);
            picture = (ImageView) view2.findViewById(R.id.controls_picture);
            content = (RelativeLayout) view2.findViewById(R.id.view_content);
            context = view2.getContext();
        }
    }

    /**
     * Renders selectedItems through the swipe-menu library. It supplies the row layout in
     * onCreateContentView, and the library hands a view back to onCompatCreateViewHolder to build
     * the holder from.
     */
    class SelectedItemsAdapter extends SwipeMenuAdapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            final SelectedItemHolder selectedHolder = (SelectedItemHolder) holder;

            if (isDark) {
                selectedHolder.content.setBackgroundColor(-15263977);
                selectedHolder.title.setTextColor(Color.WHITE);
            }
            switch (selectedItems.get(position)) {

                case "weather": {
                    selectedHolder.title.setText(R.string.weather_widget);
                    selectedHolder.picture.setImageResource(R.drawable.weather_icon);

                    break;
                }
                case "weather_os14": {
                    selectedHolder.title.setText(R.string.weather_widget);
                    selectedHolder.picture.setImageResource(R.drawable.weather_icon);

                    break;
                }
                case "clock": {
                    selectedHolder.title.setText(R.string.analog_clock_widget);
                    selectedHolder.picture.setImageResource(R.drawable.ios_theme_clock);

                    break;
                }
                case "text_clock": {
                    selectedHolder.title.setText("Digital clock");
                    selectedHolder.picture.setImageResource(R.drawable.side_bar_text_color_icon);

                    break;
                }
                case "calendar": {
                    selectedHolder.title.setText(R.string.os_calendar);
                    selectedHolder.picture.setImageResource(R.drawable.ios_theme_calendar);

                    break;
                }
                case "recent": {
                    selectedHolder.title.setText(R.string.recent_apps);
                    selectedHolder.picture.setImageResource(R.drawable.siri_icon);

                    break;
                }
                case "theme": {
                    selectedHolder.title.setText(R.string.theme);
                    selectedHolder.picture.setImageResource(R.drawable.desktop_theme);

                    break;
                }
                case "wallpaper": {
                    selectedHolder.title.setText(R.string.desktop_wallpaper);
                    selectedHolder.picture.setImageResource(R.drawable.desktop_wallpaper);

                    break;
                }
            }

            selectedHolder.operation.setTag(selectedItems.get(position));
            selectedHolder.operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String item = (String) selectedHolder.operation.getTag();
                    // Looks the key up at click time, because drags may have moved it since this
                    // row was bound. The first match is removed, and the key is appended to the
                    // end of unselectedItems. Catalogue order is therefore not kept there:
                    // deselecting "weather" puts it after wallpaper.
                    int removedIdx = selectedItems.indexOf(item);
                    selectedItems.remove(removedIdx);
                    unselectedItems.add(item);
                    selectedAdapter.notifyDataSetChanged();
                    unselectedAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new SelectedItemHolder(realContentView);
        }

        @Override
        public int getItemCount() {
            return selectedItems.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.controls_select_item, parent, false);
        }
    }

    /**
     * Reserves space for a divider after every row except the last: a bottom gap for vertical
     * lists and a right gap for horizontal ones.
     */
    public class ListDividerDecoration extends DividerItemDecoration {
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private Drawable divider;
        private int orientation;

        public ListDividerDecoration(Context context, int orientation) {
            super(context, orientation);
            // Starts from the theme's listDivider, which setDrawable may later replace.
            TypedArray a = context.obtainStyledAttributes(this.ATTRS);
            this.divider = a.getDrawable(0);
            if (this.divider == null) {
                String tag = CLASS_NAME;
            }
            a.recycle();
            this.orientation = orientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (this.divider != null) {
                int orientation = this.orientation;
                // This is the index of the last item. With 4 items, positions 0 to 2 get a gap the
                // size of the divider and position 3 gets none.
                int childCount = state.getItemCount() - 1;
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (orientation == LinearLayoutManager.VERTICAL) {
                    if (childAdapterPosition < childCount) {
                        outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
                        return;
                    }
                } else if (childAdapterPosition < childCount) {
                    outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
                    return;
                }
            }
            // Reached when there is no divider or for the last row, so no gap is left after the
            // list.
            outRect.set(0, 0, 0, 0);
        }

        /**
         * Keeps the local copy in step with the drawable that the superclass draws, so the offsets
         * always match the divider's actual size.
         */
        @Override
        public void setDrawable(Drawable drawable) {
            super.setDrawable(drawable);
            this.divider = drawable;
        }
    }

    /**
     * Static holder for selected rows. It adds the drag handle view, and operation is typed as a
     * plain View even though it is looked up as an ImageView.
     */
    public static class SelectedItemHolder extends RecyclerView.ViewHolder {
        TextView title;
        View operation;
        ImageView picture;
        public Context context;
        public RelativeLayout content;
        public ImageView drag;

        public SelectedItemHolder(View view2) {
            super(view2);
            title = (TextView) view2.findViewById(R.id.controls_title);
            operation = (ImageView) view2.findViewById(R.id.controls_operation);
            picture = (ImageView) view2.findViewById(R.id.controls_picture);
            drag = (ImageView) view2.findViewById(R.id.controls_drag);
            content = (RelativeLayout) view2.findViewById(R.id.view_content);
            context = view2.getContext();
        }
    }
}
