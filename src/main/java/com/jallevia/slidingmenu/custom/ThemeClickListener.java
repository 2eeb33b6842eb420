/*
 * Opens the details screen for the theme on the clicked card, using the adapter's context, and
 * then logs two analytics events for the sidebar click.
 */
package com.jallevia.slidingmenu.custom;

import android.view.View;

import com.welrovan.theme.store.ThemeDetailActivity;
import com.welrovan.theme.store.x2.ThemeInfo;

import app.util.AppUtils;

class ThemeClickListener implements View.OnClickListener {
    final ThemeInfo theme;
    final ThemeAdapter themeAdapter;

    ThemeClickListener(ThemeAdapter themeAdapter2, ThemeInfo themeInfo) {
        this.themeAdapter = themeAdapter2;
        this.theme = themeInfo;
    }

    @Override
    public void onClick(View view) {
        ThemeDetailActivity.start(this.themeAdapter.context, this.theme);
        // Both events are logged after the screen is started, one for the generic sidebar click
        // type and one for the item clicked.
        AppUtils.logEventWithType(this.themeAdapter.context, "202006_side_bar_click", "theme");
        AppUtils.logEventWithType(this.themeAdapter.context, "sidebar_click_items_p", "hottheme");
    }
}
