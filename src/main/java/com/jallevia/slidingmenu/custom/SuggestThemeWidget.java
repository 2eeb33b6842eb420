/*
 * Header widget with a horizontal strip of store themes. A click on the header or its arrow opens
 * the theme store. Themes are loaded on a background executor by ThemeLoadRunnable, which fills
 * the shared themes list, and ThemeDataCallback then refreshes the adapter through this widget's
 * handler. A broadcast receiver, registered while the widget is attached, starts the same load
 * again when a theme is uninstalled or a catalogue arrives. Header colours and alpha follow the
 * superclass's text colour and title alpha, both at construction and on refresh.
 */
package com.jallevia.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.tortadex.request.TaskExecutor;
import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.SidebarSuggestionsThemeWallpaperBinding;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;

public class SuggestThemeWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {
    public final SidebarSuggestionsThemeWallpaperBinding binding;
    /**
     * The adapter holds this same themes list, so filling the list and then notifying the adapter
     * is enough to update the strip.
     */
    final ThemeAdapter themeAdapter;
    final ArrayList<ThemeInfo> themes;
    BroadcastReceiver receiver;
    Context context;
    /**
     * Created on the thread that builds the view, which is the main thread for a widget. Load
     * results are posted through it so the list and the adapter change only there.
     */
    Handler handler;

    public SuggestThemeWidget(Context context) {
        super(context, null);
        themes = new ArrayList<>();
        this.context = context;
        // The binding is attached to this layout, so its views exist before any listener or
        // adapter below is set up.
        this.binding = (SidebarSuggestionsThemeWallpaperBinding) DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.sidebar_suggestions_theme_wallpaper, this, true);
        this.handler = new Handler();
        this.binding.moreIcon.setOnClickListener(this);
        this.binding.headerWidgetLayout.setOnClickListener(this);
        this.themeAdapter = new ThemeAdapter(context, binding.sidebarSuggestList, themes);
        binding.sidebarSuggestList.setItemAnimator(new DefaultItemAnimator());
        binding.sidebarSuggestList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        binding.sidebarSuggestList.setAdapter(themeAdapter);
        binding.headerText.setTextColor(getTextColor());
        Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
        this.binding.moreIcon.setImageDrawable(drawable);
        binding.moreIcon.setColorFilter(getTextColor());
        // The alpha is scaled from 0 to 1 onto 0 to 255. For example, a title alpha of 0.6 gives
        // (int)(255 * 0.6) = 153.
        drawable.setAlpha((int) (255 * getTitleAlpha()));
        binding.headerText.setAlpha(getTitleAlpha());
    }

    /**
     * Starts the same load that the broadcast receiver starts, so callers can fill the strip
     * without waiting for a broadcast.
     */
    public void loadThemes() {
        TaskExecutor.execute(new com.jallevia.slidingmenu.custom.ThemeLoadRunnable(this), new ThemeDataCallback(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is made only once and kept across detach and attach, so the object
        // unregistered on detach is the same one registered on attach.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    SuggestThemeWidget wallpaperWidget = SuggestThemeWidget.this;
                    // Runs the load and callback pair again with fresh instances, the same way
                    // loadThemes does.
                    TaskExecutor.execute(new com.jallevia.slidingmenu.custom.ThemeLoadRunnable(wallpaperWidget), new com.jallevia.slidingmenu.custom.ThemeDataCallback(wallpaperWidget));
                }
            };
        }
        try {
            // Registered on every attach and unregistered on every detach, so the two calls must
            // stay paired. An uninstalled theme and an arriving catalogue reload the strip.
            IntentFilter filter = new IntentFilter("com.welrovan.themeaction_uninstalled_theme");
            filter.addAction(this.context.getPackageName() + ".action_theme_download_label");
            this.context.registerReceiver(this.receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The arrow and the whole header share this listener, and both open the store tab in the
        // same way.
        if (id == R.id.more_icon || id == R.id.header_widget_layout) {
            KKStoreTabHostActivity.startStoreTab(this.context, null, 0, false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a detach with no receiver. An unregister of a receiver that is not
        // registered throws, and that exception is caught and logged.
        if (this.receiver != null) {
            try {
                this.context.unregisterReceiver(this.receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void refresh(boolean darkMode) {
        super.refresh(darkMode);
        if (binding != null) {
            binding.headerText.setTextColor(getTextColor());
            // A fresh drawable is loaded on each refresh and tinted with SRC_IN. The constructor
            // instead tints the image view itself with setColorFilter.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
            drawable.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
            binding.moreIcon.setImageDrawable(drawable);
            drawable.setAlpha((int) (255 * getTitleAlpha()));
            binding.headerText.setAlpha(getTitleAlpha());
        }
    }
}
