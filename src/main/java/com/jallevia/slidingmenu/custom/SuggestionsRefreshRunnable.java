/*
 * Moves freshly loaded shortcut lists into SuggestWidget's adapters on the main thread and decides
 * whether the expandable second grid is offered. It then marks results as shown, which stops
 * SuggestWidget.scheduleRefresh from loading again while the top list has content.
 */
package com.jallevia.slidingmenu.custom;

import android.view.View;

import com.jallevia.launcher.Utilities;

class SuggestionsRefreshRunnable implements Runnable {
    final Integer count;
    final SuggestWidget widget;

    @Override
    public void run() {
        // A count of eight or less means everything fits in the top grid, so the arrow is hidden.
        // For example, 8 shows only the top grid, while 9 also fills the second grid. A null count
        // takes this same branch.
        if (this.count == null || this.count <= 8) {
            // The adapter gets the widget's list itself, so later changes to that list show after
            // the next notify.
            this.widget.topAdapter.entries = this.widget.topSuggestions;
            this.widget.topAdapter.notifyDataSetChanged();
            this.widget.moreIcon.setVisibility(View.GONE);
            if (Utilities.IS_IOS_LAUNCHER) {
                this.widget.suggestionIcon.setVisibility(View.GONE);
                this.widget.widgetText.setVisibility(View.GONE);
            }
        } else {
            this.widget.topAdapter.entries = this.widget.topSuggestions;
            this.widget.topAdapter.notifyDataSetChanged();
            this.widget.moreAdapter.entries = this.widget.moreSuggestions;
            this.widget.moreAdapter.notifyDataSetChanged();
            // On the iOS style, the arrow is shown but the header icon and text are made
            // invisible, so they still hold their space.
            if (Utilities.IS_IOS_LAUNCHER) {
                this.widget.moreIcon.setVisibility(View.VISIBLE);
                this.widget.suggestionIcon.setVisibility(View.INVISIBLE);
                this.widget.widgetText.setVisibility(View.INVISIBLE);
            }
        }
        // Set only after the adapters are notified, so scheduleRefresh skips a load only once
        // results are really on screen.
        this.widget.refreshPending = true;
    }

    SuggestionsRefreshRunnable(SuggestWidget.LoadSuggestionsTask loadSuggestionsTask, Integer num, SuggestWidget suggestWidget) {
        this.count = num;
        this.widget = suggestWidget;
    }
}
