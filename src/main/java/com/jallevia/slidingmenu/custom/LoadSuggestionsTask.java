/*
 * Reloads theme wallpapers into the owning widget's suggestions list, which is the same list its
 * adapter displays.
 */
package com.jallevia.slidingmenu.custom;

import com.welrovan.theme.store.config.WpaperConfigService;
import com.welrovan.theme.store.x2.ThemeWallpaper;

import java.util.ArrayList;

class LoadSuggestionsTask implements Runnable {
	final WallpaperSuggestionWidget owner;

	LoadSuggestionsTask(WallpaperSuggestionWidget widget) {
		owner = widget;
	}

	@Override
	public void run() {
		ArrayList<ThemeWallpaper> list = WpaperConfigService.loadWallpapers(owner.context);
		// An empty result leaves the previous suggestions in place instead of clearing the row.
		if (list.size() > 0) {
			owner.suggestions.clear();
			owner.suggestions.addAll(list);
		}
	}
}
