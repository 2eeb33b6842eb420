package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the one-clock layout clock_widget_ios: a dial and its hour, minute and second hands,
 * each an image of the same size stacked on the dial.
 */
public abstract class ClockWidgetIosBinding extends ViewDataBinding {

    @NonNull
    public final ImageView clockDial;

    @NonNull
    public final ImageView clockHour;

    @NonNull
    public final ImageView clockMinute;

    @NonNull
    public final ImageView clockSecond;

    /**
     * obj, view and i go to ViewDataBinding unchanged. The four image views come from the inflated
     * layout and are never null.
     */
    protected ClockWidgetIosBinding(Object obj, View view, int i, ImageView clockDial, ImageView clockHour, ImageView clockMinute, ImageView clockSecond) {
        super(obj, view, i);
        this.clockDial = clockDial;
        this.clockHour = clockHour;
        this.clockMinute = clockMinute;
        this.clockSecond = clockSecond;
    }
}
