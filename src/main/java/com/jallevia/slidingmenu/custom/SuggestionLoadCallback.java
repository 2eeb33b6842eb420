/*
 * Completion callback for a suggestion load: it ignores both arguments and has the owner's handler
 * redraw the adapter one second later.
 */
package com.jallevia.slidingmenu.custom;

import com.tortadex.request.ResultCallback;

class SuggestionLoadCallback implements ResultCallback {
	final WallpaperSuggestionWidget owner;

	SuggestionLoadCallback(WallpaperSuggestionWidget widget) {
		owner = widget;
	}

	@Override
	public void back(String str, int i) {
		owner.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				owner.adapter.notifyDataSetChanged();
			}
		}, 1000);
	}
}
