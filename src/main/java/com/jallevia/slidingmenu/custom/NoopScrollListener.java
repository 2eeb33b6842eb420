/*
 * Scroll listener bound to a SidebarWeatherWidget; its callback has an empty body, so scroll
 * changes trigger nothing.
 */
package com.jallevia.slidingmenu.custom;

import android.view.ViewTreeObserver;

class NoopScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final SidebarWeatherWidget scrollTarget;

	NoopScrollListener(SidebarWeatherWidget widget) {
		scrollTarget = widget;
	}

	@Override
	public void onScrollChanged() {
	}
}
