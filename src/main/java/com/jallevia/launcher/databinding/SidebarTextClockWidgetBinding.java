/*
 * Holds the three views of a sidebar text clock: a LinearLayout parent and two text views for the
 * time and the day of the week. A subclass passes them in once, and the final fields let callers
 * write the text directly.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SidebarTextClockWidgetBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout digitalParent;

    @NonNull
    public final TextView sidebarClockDayWeek;

    @NonNull
    public final TextView sidebarClockTime;

    protected SidebarTextClockWidgetBinding(Object obj, View view, int i, LinearLayout digitalParent, TextView sidebarClockDayWeek, TextView sidebarClockTime) {
        super(obj, view, i);
        this.digitalParent = digitalParent;
        this.sidebarClockDayWeek = sidebarClockDayWeek;
        this.sidebarClockTime = sidebarClockTime;
    }
}
