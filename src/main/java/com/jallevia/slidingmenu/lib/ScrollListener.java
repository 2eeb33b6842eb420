package com.jallevia.slidingmenu.lib;

import android.view.ViewTreeObserver;

/**
 * Sends the layout's on-screen Y to its blur whenever something above it scrolls, so the blur
 * keeps showing the wallpaper that lies behind it.
 */
class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final BlurConstraintLayout layout;

	ScrollListener(BlurConstraintLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onScrollChanged() {
		// Without a blur there is nothing to place.
		if (layout.blurDrawable != null) {
			layout.getLocationOnScreen(layout.location);
			// Only a changed Y is passed on, so scrolls that leave this layout in place cost no
			// blur update.
			if (layout.location[1] != layout.lastPositionY) {
				layout.lastPositionY = layout.location[1];
				layout.blurDrawable.setPositionY(layout.lastPositionY);
			}
		}
	}
}
