package com.jallevia.slidingmenu.custom;

import com.liblauncher.util.TaskCallback;

class ThemeDataCallback implements TaskCallback {
    final SuggestThemeWidget widget;


    ThemeDataCallback(SuggestThemeWidget themeWidget) {
        this.widget = themeWidget;
    }

    @Override
    public void back(String str, int i) {
        // Both arguments are ignored. The strip is redrawn through the widget's handler one second
        // later.
        this.widget.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                widget.themeAdapter.notifyDataSetChanged();
            }
        }, 1000);
    }
}
