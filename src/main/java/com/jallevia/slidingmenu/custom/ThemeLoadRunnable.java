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
        final ArrayList<ThemeInfo> arrayList = ThemeConfigService.getThemeInfoList();
        // An empty result keeps the previously loaded themes instead of emptying the strip. The
        // list is swapped on the main thread, so two reloads at once cannot both fill it.
        if (arrayList.size() > 0) {
            this.widget.handler.post(() -> {
                widget.themes.clear();
                widget.themes.addAll(arrayList);
                widget.themeAdapter.notifyDataSetChanged();
            });
        } else if (ThemeConfigService.getThemeConfig() == null) {
            // No catalogue yet: it is fetched, and its arrival reloads the strip.
            ThemeConfigService.loadConfig(this.widget.context);
        }
    }
}
