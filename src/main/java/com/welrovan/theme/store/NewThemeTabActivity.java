package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.tortadex.effects.ImageUtils;
import com.welrovan.theme.store.adapter.LabelAdapter;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.FlowLayout;
import com.welrovan.theme.store.x2.ThemeInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The store's THEME tab: the catalogue's themes in a grid with their previews and likes, narrowed
 * by the tags picked in the filter popup (a colour, a colouring, a type and an icon shape). The
 * catalogue comes from ThemeConfigService's cache; a fresh download announces itself by broadcast
 * and the grid reloads. With no theme to show, the empty view asks to retry the download.
 */
public class NewThemeTabActivity extends Activity {
    String colorClassify;
    String colorize;
    String typeTag;
    String shapeTag;
    final List<String> selectedTags = new ArrayList<>();
    LabelAdapter tagAdapter;
    View selectedTagsLayout;

    final List<ThemeInfo> allThemes = new ArrayList<>();
    /** What the grid shows; the filter replaces its contents, never the list. */
    final List<ThemeInfo> filteredThemes = new ArrayList<>();

    /** Main thread: message 1 sets the window's alpha to the Float in obj. */
    Handler alphaHandler;
    /** Filter thread: message 6 filters allThemes into filteredThemes. */
    Handler filterHandler;
    /** Main thread: message 7 shows the filtered themes. */
    Handler uiHandler;

    private HandlerThread filterThread;
    private ThemeGridAdapter adapter;
    private BroadcastReceiver downloadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_theme_tab_activity);

        // Inside the store host this tab draws in the host's window, which is the one to dim and
        // the one a dialog belongs to.
        final Activity host = getParent() != null ? getParent() : this;
        alphaHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    WindowManager.LayoutParams params = host.getWindow().getAttributes();
                    // obj must be a Float. A null would fail when unboxed.
                    params.alpha = (Float) msg.obj;
                    host.getWindow().setAttributes(params);
                }
            }
        };
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 7) {
                    // The adapter is only ever notified here, on the main thread, never from the
                    // filter thread.
                    adapter.notifyDataSetChanged();
                }
            }
        };
        filterThread = new HandlerThread("theme_filter");
        filterThread.start();
        // A single looper runs every filter job in the order it was queued.
        filterHandler = new ThemeFilterHandler(this, filterThread.getLooper());

        GridView grid = findViewById(R.id.new_theme_grid);
        adapter = new ThemeGridAdapter(this, filteredThemes);
        grid.setAdapter(adapter);
        View empty = findViewById(R.id.new_theme_empty);
        grid.setEmptyView(empty);
        // A retry only starts the download. The grid reloads when the download broadcast arrives.
        empty.setOnClickListener(v -> ThemeConfigService.loadConfig(this));

        findViewById(R.id.new_theme_filter_button).setOnClickListener(new NewThemeTabClickListener(this));

        RecyclerView tagList = findViewById(R.id.new_theme_selected_tags);
        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tagAdapter = new LabelAdapter(this, selectedTags, this::removeTag);
        tagList.setAdapter(tagAdapter);
        selectedTagsLayout = tagList;

        downloadReceiver = new NewThemeDownloadReceiver(this);
        // Both a finished download and an uninstall reload the grid.
        IntentFilter filter = new IntentFilter(getPackageName() + ".action_theme_download_label");
        filter.addAction("com.welrovan.themeaction_uninstalled_theme");
        registerReceiver(downloadReceiver, filter);

        // As in the fragment twin: the catalogue is fetched only with storage permission; without
        // it the dialog asks the store host to request it, and the host fetches after the grant.
        if (ImageUtils.hasStoragePermission(this)) {
            ThemeConfigService.loadConfig(this);
        } else {
            new AlertDialog.Builder(host)
                    .setMessage(R.string.theme_request_permission_toast)
                    .setCancelable(false)
                    .setPositiveButton(R.string.got_it, new NewThemeStorageRequestListener(this))
                    .show();
        }
        // Shows whatever is already cached at once, even while the download runs or when
        // permission is refused.
        reloadThemes(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws if the receiver is not registered. The exception is swallowed so
        // the thread still quits below.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
        // Quitting discards filter messages still queued. A filter sent after this point never
        // runs.
        filterThread.quit();
        adapter.releaseItems();
    }

    /** The filter values that are set, in the order colour, colouring, type, shape. */
    static Collection<String> buildSelectedTags(NewThemeTabActivity activity, String colorClassify, String colorize,
                                                String typeTag, String shapeTag) {
        // A null value means that group is unset. The result holds zero to four tags.
        List<String> tags = new ArrayList<>();
        for (String tag : new String[]{colorClassify, colorize, typeTag, shapeTag}) {
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** Reads the cached catalogue again and filters it with the current tags. */
    static void reloadThemes(NewThemeTabActivity activity) {
        // Read on the calling thread. Only the copy into allThemes happens on the filter thread.
        final List<ThemeInfo> themes = ThemeConfigService.getThemeInfoList();
        // Swapped on the filter thread, so the filter never reads a list being refilled.
        activity.filterHandler.post(() -> {
            activity.allThemes.clear();
            activity.allThemes.addAll(themes);
        });
        // Queued after the swap above on the same looper, so the filter always sees the new list.
        activity.filterHandler.sendEmptyMessage(6);
    }

    /** The filter button: opens the tag popup over a dimmed screen. */
    static void handleButtonClick(NewThemeTabActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.new_theme_filter_popup, null);
        FlowLayout colorLayout = content.findViewById(R.id.new_theme_filter_color);
        FlowLayout colorizeLayout = content.findViewById(R.id.new_theme_filter_colorize);
        FlowLayout typeLayout = content.findViewById(R.id.new_theme_filter_type);
        FlowLayout shapeLayout = content.findViewById(R.id.new_theme_filter_shape);
        fillGroup(activity, colorLayout, R.array.new_theme_filter_colors, activity.colorClassify);
        fillGroup(activity, colorizeLayout, R.array.new_theme_filter_colorizes, activity.colorize);
        fillGroup(activity, typeLayout, R.array.new_theme_filter_types, activity.typeTag);
        fillGroup(activity, shapeLayout, R.array.new_theme_filter_shapes, activity.shapeTag);

        // Focusable, so back and outside taps close it. The dismiss listener runs however it
        // closes.
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        content.findViewById(R.id.new_theme_filter_apply).setOnClickListener(
                new FilterApplyClickListener(activity, colorLayout, colorizeLayout, typeLayout, shapeLayout, popupWindow));
        content.findViewById(R.id.new_theme_filter_cancel).setOnClickListener(
                new PopupDismissClickListener(activity, popupWindow));
        popupWindow.setOnDismissListener(new NewThemeTabDismissListener(activity));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Dims only after the popup is shown.
        fadeBackground(activity, true);
    }

    /** Dims (or undims) the window in small steps off the main thread. */
    static void fadeBackground(NewThemeTabActivity activity, boolean dim) {
        new Thread(new FadeRunnable(activity, dim)).start();
    }

    /**
     * One chip per tag, the current value shown picked. Tapping a chip picks it in its group;
     * tapping the picked chip again clears the group.
     */
    private static void fillGroup(Context context, final FlowLayout group, int tagsRes, String current) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String tag : context.getResources().getStringArray(tagsRes)) {
            TextView chip = (TextView) inflater.inflate(R.layout.new_theme_filter_chip, group, false);
            chip.setText(tag);
            // When current is null, equals is false for every chip, so none starts picked.
            chip.setSelected(tag.equals(current));
            chip.setOnClickListener(v -> {
                // Read before all chips are cleared below. Otherwise the picked chip could never
                // be unpicked.
                boolean pick = !v.isSelected();
                for (int i = 0; i < group.getChildCount(); i++) {
                    group.getChildAt(i).setSelected(false);
                }
                v.setSelected(pick);
                group.selectedTag = pick ? tag : null;
                // cleared is true only after the picked chip is tapped again. Picking any chip
                // resets it.
                group.cleared = !pick;
            });
            group.addView(chip);
        }
    }

    /** A selected tag's delete icon: drops that filter and filters again. */
    private void removeTag(View deleteIcon) {
        // The cast to int makes this List.remove(int index). With the Integer it would call
        // remove(Object), find nothing and return false.
        String tag = selectedTags.remove((int) (Integer) deleteIcon.getTag());
        // If the same text is set in two groups, only the first of colour, colouring, type and
        // shape is cleared.
        if (tag.equals(colorClassify)) {
            colorClassify = null;
        } else if (tag.equals(colorize)) {
            colorize = null;
        } else if (tag.equals(typeTag)) {
            typeTag = null;
        } else if (tag.equals(shapeTag)) {
            shapeTag = null;
        }
        tagAdapter.notifyDataSetChanged();
        if (selectedTags.isEmpty()) {
            selectedTagsLayout.setVisibility(View.GONE);
        }
        // Filtering runs on the filter thread, and the result reaches the grid through message 7.
        filterHandler.sendEmptyMessage(6);
    }
}
