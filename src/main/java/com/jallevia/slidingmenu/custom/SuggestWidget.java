/*
 * Shows up to sixteen app shortcuts in two four-column grids: up to eight in the always-visible
 * top grid and up to eight more in a grid that expands and collapses. LoadSuggestionsTask fills
 * both lists on a background thread, first from recently used favourites and then, when the second
 * list is not full, with built-in and system app shortcuts. Its count is passed to
 * SuggestionsRefreshRunnable, which points the adapters at the lists. scheduleRefresh delays every
 * load by five seconds and cancels a pending one, so repeated attaches or reload calls start a
 * single load. refreshPending, set once results are shown, stops further loads while the top list
 * has content.
 */
package com.jallevia.slidingmenu.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.model.x.launcher.R;
import com.jallevia.launcher.FastBitmapDrawable;
import com.jallevia.launcher.IconCache;
import com.jallevia.launcher.LauncherAppState;
import com.jallevia.launcher.ShortcutInfo;
import com.jallevia.launcher.Utilities;
import com.jallevia.launcher.compat.LauncherActivityInfoCompat;
import com.jallevia.launcher.compat.LauncherAppsCompat;
import com.jallevia.launcher.compat.UserHandleCompat;
import com.jallevia.launcher.data.DrawerSortByFavoriteManager;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示常用应用
 */
public class SuggestWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {

    public final static String TAG = SuggestWidget.class.getName();
    final com.jallevia.slidingmenu.custom.ShortcutAdapter moreAdapter;
    final AppCompatImageView moreIcon;
    final TextView widgetText;
    final ImageView suggestionIcon;
    final com.jallevia.slidingmenu.custom.ShortcutAdapter topAdapter;
    /**
     * Capped at eight entries by every add in this file. Extra suggestions go to moreSuggestions,
     * which is capped at eight as well.
     */
    final ArrayList<ShortcutEntry> topSuggestions;
    final ArrayList<ShortcutEntry> moreSuggestions;
    private final LinearLayout expandableLayout;
    private final RecyclerView moreSuggestList;
    private final RecyclerView topSuggestList;
    /**
     * Becomes true only after SuggestionsRefreshRunnable has shown results, and false again just
     * before a delayed load starts.
     */
    boolean refreshPending;
    private final Context context;
    private boolean expanded;
    private Handler handler = new Handler();

    public SuggestWidget(Context context) {
        super(context, null);
        topSuggestions = new ArrayList<>();
        moreSuggestions = new ArrayList<>();
        this.context = context;
        this.refreshPending = false;
        LayoutInflater.from(context).inflate(R.layout.sidebar_suggestions_widget, this, true);
        topSuggestList = findViewById(R.id.suggestion_one);
        moreSuggestList = findViewById(R.id.suggestion_all);
        moreIcon = findViewById(R.id.more_icon);
        moreIcon.setOnClickListener(this);
        topSuggestList.setItemAnimator(new DefaultItemAnimator());
        moreSuggestList.setItemAnimator(new DefaultItemAnimator());
        // Both adapters are created with the superclass's darkMode value at the time of
        // construction. Later changes reach them through refresh.
        topAdapter = new com.jallevia.slidingmenu.custom.ShortcutAdapter(this.context, darkMode);
        topSuggestList.setAdapter(topAdapter);
        moreAdapter = new com.jallevia.slidingmenu.custom.ShortcutAdapter(this.context, darkMode);
        moreSuggestList.setAdapter(moreAdapter);
        // Four columns, so a full list of eight shows as two rows.
        topSuggestList.setLayoutManager(new GridLayoutManager(context, 4));
        moreSuggestList.setLayoutManager(new GridLayoutManager(context, 4));
        suggestionIcon = findViewById(R.id.suggestion_icon);
        widgetText = findViewById(R.id.widget_text);

        Integer.toHexString(getTextColor());

        widgetText.setTextColor(getTextColor());
        expandableLayout = findViewById(R.id.expandable_layout);
        // On the OS14 style, the header icon and text are hidden and the bottom padding is
        // dropped, so the grids sit directly under the expand arrow.
        if (Utilities.IS_OS14_LAUNCHER) {
            widgetText.setVisibility(GONE);
            suggestionIcon.setVisibility(GONE);
            expandableLayout.setPadding(expandableLayout.getPaddingLeft(), expandableLayout.getPaddingTop(), expandableLayout.getPaddingRight(), 0);
        }
        moreIcon.setColorFilter(getTextColor());
        // The title alpha from 0 to 1 is scaled onto the drawable's 0 to 255 range.
        moreIcon.getDrawable().setAlpha((int) (getTitleAlpha() * 255.0f));
        widgetText.setAlpha(getTitleAlpha());
    }

    /**
     * Resolves the intent to a launchable activity for the current user. It returns the count
     * unchanged when nothing resolves, and otherwise adds one. The new entry fills the top list
     * first, then the more list, and is not stored when both lists hold eight, though the count
     * still goes up. For example, with 8 top and 3 more entries, a camera intent becomes the 4th
     * more entry and 12 becomes 13.
     */
    static int addAppShortcut(com.jallevia.slidingmenu.custom.SuggestWidget widget, IconCache iconCache, Intent intent, int xRegular) {
        LauncherActivityInfoCompat resolveActivity = LauncherAppsCompat.getInstance(widget.context).resolveActivity(intent, UserHandleCompat.myUserHandle());
        if (resolveActivity == null || resolveActivity.getComponentName() == null) {
            return xRegular;
        }
        ShortcutInfo shortcutInfo = new ShortcutInfo();
        // The component is written back into the intent, so the shortcut launches the exact
        // activity that was resolved.
        intent.setComponent(resolveActivity.getComponentName());
        shortcutInfo.intent = intent;
        iconCache.getTitleAndIcon(shortcutInfo, resolveActivity.getComponentName(), resolveActivity, UserHandleCompat.myUserHandle());
        ShortcutEntry entry = new ShortcutEntry(shortcutInfo, shortcutInfo.title, resolveActivity.getComponentName().toString(), shortcutInfo.getIcon(iconCache));
        if (widget.topSuggestions.size() < 8) {
            widget.topSuggestions.add(entry);
        } else if (widget.moreSuggestions.size() < 8) {
            widget.moreSuggestions.add(entry);
        }
        xRegular++;
        return xRegular;
    }

    // 已加载且有内容时不再刷新，否则5秒后重新加载
    private void scheduleRefresh() {
        if (this.refreshPending && !topSuggestions.isEmpty()) {
            return;
        }
        // Cancels any load still waiting, so only the most recent request runs five seconds later.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(() -> {
            // The flag is cleared before the task starts, so a load is never skipped because of an
            // earlier result.
            refreshPending = false;
            new LoadSuggestionsTask(this).execute(new Void[0]);
        }, 5000L);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRefresh();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.more_icon) {
            // Each tap on the arrow flips the state. Expanding turns the arrow 90 degrees and
            // opens the second grid, and collapsing turns it back.
            boolean z = !this.expanded;
            this.expanded = z;
            if (z) {
                moreIcon.animate().rotation(90.0f).setDuration(268L).start();
                animateExpand(moreSuggestList, true);
                return;
            }
            moreIcon.animate().rotation(0.0f).setDuration(268L).start();
            animateExpand(moreSuggestList, false);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void refresh(boolean darkMode) {
        super.refresh(darkMode);
        // Passes the new mode on to both grids, so their item styling follows the widget
        // background.
        ShortcutAdapter shortcutAdapter = this.topAdapter;
        if (shortcutAdapter != null) {
            shortcutAdapter.refreshTheme(darkMode);
        }
        ShortcutAdapter shortcutAdapter2 = this.moreAdapter;
        if (shortcutAdapter2 != null) {
            shortcutAdapter2.refreshTheme(darkMode);
        }
    }

    public void reload() {
        // Goes through the same five-second delay and pending check as an attach, so a call made
        // soon after results are shown does nothing while the top list has content.
        scheduleRefresh();
    }

    /**
     * One grid cell: the launch info, its label, the component name as text, and the icon bitmap
     * wrapped for drawing.
     */
    static class ShortcutEntry {
        ShortcutInfo shortcutInfo;
        CharSequence title;
        String componentName;
        FastBitmapDrawable icon;

        ShortcutEntry(ShortcutInfo info, CharSequence title, String componentName, Bitmap icon) {
            this.shortcutInfo = info;
            this.title = title;
            this.componentName = componentName;
            this.icon = new FastBitmapDrawable(icon);
        }
    }

    static class LoadSuggestionsTask extends AsyncTask {
        /**
         * Held weakly so a pending task does not keep a detached widget alive. Both background
         * steps stop quietly once it is gone.
         */
        WeakReference<SuggestWidget> widgetRef;

        LoadSuggestionsTask(com.jallevia.slidingmenu.custom.SuggestWidget widget) {
            super();
            this.widgetRef = new WeakReference<>(widget);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            Void[] voidArr = (Void[]) objects;
            com.jallevia.slidingmenu.custom.SuggestWidget widget = this.widgetRef.get();
            if (widget == null) {
                return null;
            }
            // Counts entries the load adds. Built-in settings and theme entries count even when
            // both lists are already full. SuggestionsRefreshRunnable uses this count to decide
            // whether the second grid is shown.
            int regularCount = 0;
            try {
                // Both lists are cleared and refilled here on the background thread. They are the
                // same lists the adapters show.
                widget.topSuggestions.clear();
                widget.moreSuggestions.clear();
                // Each string is a flattened component name. Strings that cannot be parsed give
                // null and are skipped without adding to the count.
                List<String> list = DrawerSortByFavoriteManager.getInstance(widget.context).getRecentsFavoriteList(-1);
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                if (list.size() > 0) {
                    LauncherAppsCompat instance = LauncherAppsCompat.getInstance(widget.context);
                    for (int i = 0; i < list.size(); i++) {
                        // A new launcher intent is made for each entry, because every ShortcutInfo
                        // keeps its own intent.
                        Intent intent = new Intent("android.intent.action.MAIN", null);
                        intent.addCategory("android.intent.category.LAUNCHER");
                        ComponentName componentName = ComponentName.unflattenFromString(list.get(i));
                        if (componentName != null) {
                            ShortcutInfo shortcutInfo = new ShortcutInfo();
                            intent.setComponent(componentName);
                            iconCache.getTitleAndIcon(shortcutInfo,
                                    componentName, instance.resolveActivity(intent, UserHandleCompat.myUserHandle()),
                                    UserHandleCompat.myUserHandle());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shortcutInfo.intent = intent;
                            ShortcutEntry entry = new ShortcutEntry(shortcutInfo,
                                    shortcutInfo.title, componentName.toString(), shortcutInfo.getIcon(iconCache));
                            if (widget.topSuggestions.size() < 8) {
                                widget.topSuggestions.add(entry);
                                regularCount++;
                            } else if (widget.moreSuggestions.size() < 8) {
                                widget.moreSuggestions.add(entry);
                                regularCount++;
                            }
                            // Stops reading recents once both lists hold eight. No more entries
                            // could be stored, so the extra shortcuts below are also skipped.
                            if (widget.topSuggestions.size() >= 8 && widget.moreSuggestions.size() >= 8) {
                                break;
                            }
                        }
                    }
                }
                // Extra shortcuts are added only when the second list has room. For example, with
                // 5 recents, the count runs 5, then 6 for settings, 7 for theme, and then up to 6
                // more for each app intent that resolves.
                if (widget.moreSuggestions.size() < 8) {
                    ShortcutInfo shortcutInfo2 = new ShortcutInfo();
                    shortcutInfo2.title = widget.context.getResources().getString(R.string.launcher_setting);
                    shortcutInfo2.intent = AppUtil.getIntent("com.model.x.launcher", "launcher_setting");
                    shortcutInfo2.setIcon(Utilities.createIconBitmap(widget.context.getResources().getDrawable(R.drawable.ios_theme_launcher_setting), widget.context));
                    ShortcutEntry entry2 = new ShortcutEntry(shortcutInfo2, shortcutInfo2.title,
                            "com.model.x.launcher",
                            shortcutInfo2.getIcon(iconCache));
                    if (widget.topSuggestions.size() < 8) {
                        widget.topSuggestions.add(entry2);
                    } else if (widget.moreSuggestions.size() < 8) {
                        widget.moreSuggestions.add(entry2);
                    }
                    regularCount++;
                    ShortcutInfo shortcutInfo3 = new ShortcutInfo();
                    shortcutInfo3.title = widget.context.getResources().getString(R.string.theme);
                    shortcutInfo3.intent = AppUtil.getIntent("com.model.x.launcher", "theme");
                    shortcutInfo3.setIcon(Utilities.createIconBitmap(widget.context.getResources().getDrawable(R.drawable.ios_theme_themes), widget.context));
                    ShortcutEntry entry3 = new ShortcutEntry(shortcutInfo3, shortcutInfo3.title,
                            "com.model.x.launcher", shortcutInfo3.getIcon(iconCache));
                    if (widget.topSuggestions.size() < 8) {
                        widget.topSuggestions.add(entry3);
                    } else if (widget.moreSuggestions.size() < 8) {
                        widget.moreSuggestions.add(entry3);
                    }
                    regularCount++;
                    // Gallery, calendar, camera and email are tried only when their lookup returns
                    // an intent. The music and GP intents are passed to addAppShortcut without a
                    // null check.
                    PackageManager packageManager = widget.getContext().getPackageManager();
                    Intent galleryIntent = AppUtil.getGalleryIntent(packageManager);
                    if (galleryIntent != null) {
                        regularCount = addAppShortcut(widget, iconCache, galleryIntent, regularCount);
                    }
                    Intent CalenderIntent = AppUtil.getCalenderIntent(packageManager);
                    if (CalenderIntent != null) {
                        regularCount = addAppShortcut(widget, iconCache, CalenderIntent, regularCount);
                    }
                    Intent cameraIntent = AppUtil.getCameraIntent(packageManager);
                    if (cameraIntent != null) {
                        regularCount = addAppShortcut(widget, iconCache, cameraIntent, regularCount);
                    }
                    Intent emailIntent = AppUtil.getEmailIntent(packageManager);
                    if (emailIntent != null) {
                        regularCount = addAppShortcut(widget, iconCache, emailIntent, regularCount);
                    }
                    Intent musicIntent = AppUtil.getMusicIntent(packageManager);
                    regularCount = addAppShortcut(widget, iconCache, musicIntent, regularCount);
                    Intent gpIntent = AppUtil.getGPIntent();
                    regularCount = addAppShortcut(widget, iconCache, gpIntent, regularCount);
                }
            } catch (Exception e) {
                // 出错时返回已加载的数量
            }
            return regularCount;
        }

        @Override
        protected void onPostExecute(Object obj) {
            Integer num = (Integer) obj;
            super.onPostExecute(num);
            com.jallevia.slidingmenu.custom.SuggestWidget widget = this.widgetRef.get();
            if (widget != null) {
                // The list update is held back by one second and run on the widget's own message
                // queue, so the adapters change on the main thread.
                widget.postDelayed(new com.jallevia.slidingmenu.custom.SuggestionsRefreshRunnable(this, num, widget), 1000L);
            }
        }
    }
}
