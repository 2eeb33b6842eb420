package com.jallevia.slidingmenu.custom;

import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.config.ThemeConfigService;

import java.util.ArrayList;

class ThemeLoadRunnable implements Runnable {
    final SuggestThemeWidget widget;

    ThemeLoadRunnable(SuggestThemeWidget themeWidget) {
        this.widget = themeWidget;
    }

    @Override
    public void run() {
        ArrayList<ThemeInfo> arrayList = ThemeConfigService.getThemeInfoList();
        // An empty result keeps the previously loaded themes instead of emptying the strip.
        if (arrayList.size() > 0) {
            this.widget.themes.clear();
            this.widget.themes.addAll(arrayList);
        } else if (ThemeConfigService.getThemeConfig() == null) {
            // No catalogue yet: it is fetched, and its arrival reloads the strip.
            ThemeConfigService.loadConfig(this.widget.context);
        }
    }
}
