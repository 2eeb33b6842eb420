/*
 * Shows a horizontal row of suggested theme wallpapers on a blurred card, with a header and a more
 * arrow that both open the store's wallpaper tab. A local broadcast received while the view is
 * attached starts a reload. LoadSuggestionsTask fills the shared suggestions list, and
 * SuggestionLoadCallback refreshes the adapter a second later through the handler. refresh
 * reapplies the header colors after the base class has updated its dark-mode flag.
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
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.welrovan.theme.store.x2.ThemeWallpaper;
import com.tortadex.request.TaskExecutor;
import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.SidebarSuggestionsThemeWallpaperBinding;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.ArrayList;

public class WallpaperSuggestionWidget extends BlurConstraintLayoutWidget implements View.OnClickListener {
	Context context;
	final SuggestAdapter adapter;
	/**
	 * Owned here but filled by LoadSuggestionsTask; the adapter holds this same instance, so the
	 * list is changed in place rather than reassigned.
	 */
	final ArrayList<ThemeWallpaper> suggestions = new ArrayList<>();
	BroadcastReceiver wallpaperReceiver;
	public final SidebarSuggestionsThemeWallpaperBinding binding;
	Handler handler;

	public WallpaperSuggestionWidget(Context context) {
		// No attribute set is passed, so the base class falls back to its default blur mode and
		// corner radius; it also casts this context to Launcher.
		super(context, null);
		this.context = context;
		binding = (SidebarSuggestionsThemeWallpaperBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.sidebar_suggestions_theme_wallpaper, this, true);
		TextView textView;
		Drawable drawable;
		// Used by SuggestionLoadCallback to delay the adapter refresh; it is bound to the looper
		// of the thread that runs this constructor.
		handler = new Handler();
		binding.moreIcon.setOnClickListener(this);
		binding.headerWidgetLayout.setOnClickListener(this);
		this.adapter = new SuggestAdapter(context, binding.sidebarSuggestList, suggestions);
		textView = findViewById(R.id.header_text);
		textView.setText(R.string.suggest_wallpaper);
		binding.sidebarSuggestList.setItemAnimator(new DefaultItemAnimator());
		// Orientation 0 is horizontal, and items are not reversed.
		binding.sidebarSuggestList.setLayoutManager(new LinearLayoutManager(context, 0, false));
		binding.sidebarSuggestList.setAdapter(adapter);
		binding.headerText.setTextColor(getTextColor());
		drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
		drawable.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
		binding.moreIcon.setImageDrawable(drawable);
		// A title alpha of 0.6, for example, becomes drawable alpha 153.
		drawable.setAlpha((int) (getTitleAlpha() * 255f));
		binding.headerText.setAlpha(getTitleAlpha());
	}

	public void loadSuggestions() {
		TaskExecutor.execute(new LoadSuggestionsTask(this), new SuggestionLoadCallback(this));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Created once and reused, so the instance registered here is the same one that is
		// unregistered on detach.
		if (wallpaperReceiver == null) {
			wallpaperReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent i) {
					loadSuggestions();
				}
			};
		}
		try {
			LocalBroadcastManager.getInstance(context).registerReceiver(wallpaperReceiver, new IntentFilter("com.welrovan.theme_WALLPAPER_ONLINE_ACTION"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 	case R.id.more_icon:
		 	case R.id.header_widget_layout:
				KKStoreTabHostActivity.startStoreTab(context, "WALLPAPER", 0, false);
		 }
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (wallpaperReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(wallpaperReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void refresh(boolean darkMode) {
		// Runs first so the base class updates darkMode before getTextColor is read below.
		super.refresh(darkMode);
		if (binding != null) {
			binding.headerText.setTextColor(getTextColor());
			Drawable drawable = getResources().getDrawable(R.drawable.ic_more_arrow);
			drawable.setColorFilter(getTextColor(), PorterDuff.Mode.SRC_IN);
			binding.moreIcon.setImageDrawable(drawable);
			drawable.setAlpha((int) (getTitleAlpha() * 255f));
			binding.headerText.setAlpha(getTitleAlpha());
		}
	}
}
