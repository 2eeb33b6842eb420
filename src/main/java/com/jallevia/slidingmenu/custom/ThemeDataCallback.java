/*
 * Receives the result of a theme load and, one second later, redraws the theme strip on the
 * widget's handler thread. The result arguments are ignored.
 */
package com.jallevia.slidingmenu.custom;

import com.tortadex.request.ResultCallback;

class ThemeDataCallback implements ResultCallback {
    final SuggestThemeWidget widget;


    ThemeDataCallback(SuggestThemeWidget themeWidget) {
        this.widget = themeWidget;
    }

    @Override
    public void back(String str, int i) {
        // The delay gives the list swap posted by ThemeLoadRunnable time to run before the adapter
        // is redrawn.
        this.widget.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                widget.themeAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
