/*
 * Holds direct references to the views of the 4x4 form of a four-clock widget layout, so callers
 * can update each clock without looking views up. Suffixes 1 to 4 group one clock's dial, hour,
 * minute and second images with its FrameLayout container and one text view. Unlike the 4x2
 * binding, it has no parent layout field and no offset text. A subclass finds the views and hands
 * them to the protected constructor once, and every field stays final after that.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ClockWidgetIos4x4Binding extends ViewDataBinding {

    @NonNull
    public final ImageView clockDial1;

    @NonNull
    public final ImageView clockDial2;

    @NonNull
    public final ImageView clockDial3;

    @NonNull
    public final ImageView clockDial4;

    @NonNull
    public final ImageView clockHour1;

    @NonNull
    public final ImageView clockHour2;

    @NonNull
    public final ImageView clockHour3;

    @NonNull
    public final ImageView clockHour4;

    @NonNull
    public final ImageView clockMinute1;

    @NonNull
    public final ImageView clockMinute2;

    @NonNull
    public final ImageView clockMinute3;

    @NonNull
    public final ImageView clockMinute4;

    @NonNull
    public final ImageView clockSecond1;

    @NonNull
    public final ImageView clockSecond2;

    @NonNull
    public final ImageView clockSecond3;

    @NonNull
    public final ImageView clockSecond4;

    /**
     * The containers are FrameLayout here but ConstraintLayout in the 4x2 binding, so code shared
     * with that binding must not cast them to one type.
     */
    @NonNull
    public final FrameLayout iosClockContainer1;

    @NonNull
    public final FrameLayout iosClockContainer2;

    @NonNull
    public final FrameLayout iosClockContainer3;

    @NonNull
    public final FrameLayout iosClockContainer4;

    /**
     * There is one text view per clock, and its suffix matches the suffix of its container.
     */
    @NonNull
    public final TextView iosClockTv1;

    @NonNull
    public final TextView iosClockTv2;

    @NonNull
    public final TextView iosClockTv3;

    @NonNull
    public final TextView iosClockTv4;

    /**
     * Takes twenty-four views in order: sixteen images grouped by hand type, then four containers,
     * then four text views. obj, view and i go unchanged to the ViewDataBinding constructor.
     */
    protected ClockWidgetIos4x4Binding(Object obj, View view, int i, ImageView clockDial1, ImageView clockDial2, ImageView clockDial3, ImageView clockDial4, ImageView clockHour1, ImageView clockHour2, ImageView clockHour3, ImageView clockHour4, ImageView clockMinute1, ImageView clockMinute2, ImageView clockMinute3, ImageView clockMinute4, ImageView clockSecond1, ImageView clockSecond2, ImageView clockSecond3, ImageView clockSecond4, FrameLayout iosClockContainer1, FrameLayout iosClockContainer2, FrameLayout iosClockContainer3, FrameLayout iosClockContainer4, TextView iosClockTv1, TextView iosClockTv2, TextView iosClockTv3, TextView iosClockTv4) {
        super(obj, view, i);
        this.clockDial1 = clockDial1;
        this.clockDial2 = clockDial2;
        this.clockDial3 = clockDial3;
        this.clockDial4 = clockDial4;
        this.clockHour1 = clockHour1;
        this.clockHour2 = clockHour2;
        this.clockHour3 = clockHour3;
        this.clockHour4 = clockHour4;
        this.clockMinute1 = clockMinute1;
        this.clockMinute2 = clockMinute2;
        this.clockMinute3 = clockMinute3;
        this.clockMinute4 = clockMinute4;
        this.clockSecond1 = clockSecond1;
        this.clockSecond2 = clockSecond2;
        this.clockSecond3 = clockSecond3;
        this.clockSecond4 = clockSecond4;
        this.iosClockContainer1 = iosClockContainer1;
        this.iosClockContainer2 = iosClockContainer2;
        this.iosClockContainer3 = iosClockContainer3;
        this.iosClockContainer4 = iosClockContainer4;
        this.iosClockTv1 = iosClockTv1;
        this.iosClockTv2 = iosClockTv2;
        this.iosClockTv3 = iosClockTv3;
        this.iosClockTv4 = iosClockTv4;
    }
}
