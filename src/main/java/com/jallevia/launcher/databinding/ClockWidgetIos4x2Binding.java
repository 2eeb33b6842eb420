/*
 * Holds direct references to the views of a widget layout with four clocks, so callers can reach
 * each view without looking it up. Each suffix from 1 to 4 picks one clock: its dial, hour, minute
 * and second images, its ConstraintLayout container, an offset text view and a clock text view.
 * iosClockParent is the one view without a suffix. The class is abstract: a subclass finds the
 * views and passes them in once through the constructor, and every field stays final after that.
 */
package com.jallevia.launcher.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ClockWidgetIos4x2Binding extends ViewDataBinding {

    /**
     * The sixteen ImageView fields form four groups of four, so clock n uses clockDialn,
     * clockHourn, clockMinuten and clockSecondn.
     */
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
     * This binding types the containers as ConstraintLayout, but the 4x4 binding types the same
     * names as FrameLayout, so code shared by both must not cast them to one type.
     */
    @NonNull
    public final ConstraintLayout iosClockContainer1;

    @NonNull
    public final ConstraintLayout iosClockContainer2;

    @NonNull
    public final ConstraintLayout iosClockContainer3;

    @NonNull
    public final ConstraintLayout iosClockContainer4;

    /**
     * Only the 4x2 binding has offset text views, so code that handles both bindings must check
     * which one it holds before using these.
     */
    @NonNull
    public final TextView iosClockOffsetTv1;

    @NonNull
    public final TextView iosClockOffsetTv2;

    @NonNull
    public final TextView iosClockOffsetTv3;

    @NonNull
    public final TextView iosClockOffsetTv4;

    /**
     * The single parent layout is the only field that does not come in a set of four.
     */
    @NonNull
    public final ConstraintLayout iosClockParent;

    @NonNull
    public final TextView iosClockTv1;

    @NonNull
    public final TextView iosClockTv2;

    @NonNull
    public final TextView iosClockTv3;

    @NonNull
    public final TextView iosClockTv4;

    /**
     * Takes the views in a fixed order: the sixteen images grouped by hand type, then the
     * containers, the offset texts, the parent and the clock texts. obj, view and i go unchanged
     * to the ViewDataBinding constructor. Swapping two arguments of the same type still compiles,
     * but it binds the wrong view.
     */
    protected ClockWidgetIos4x2Binding(Object obj, View view, int i, ImageView clockDial1, ImageView clockDial2, ImageView clockDial3, ImageView clockDial4, ImageView clockHour1, ImageView clockHour2, ImageView clockHour3, ImageView clockHour4, ImageView clockMinute1, ImageView clockMinute2, ImageView clockMinute3, ImageView clockMinute4, ImageView clockSecond1, ImageView clockSecond2, ImageView clockSecond3, ImageView clockSecond4, ConstraintLayout iosClockContainer1, ConstraintLayout iosClockContainer2, ConstraintLayout iosClockContainer3, ConstraintLayout iosClockContainer4, TextView iosClockOffsetTv1, TextView iosClockOffsetTv2, TextView iosClockOffsetTv3, TextView iosClockOffsetTv4, ConstraintLayout iosClockParent, TextView iosClockTv1, TextView iosClockTv2, TextView iosClockTv3, TextView iosClockTv4) {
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
        this.iosClockOffsetTv1 = iosClockOffsetTv1;
        this.iosClockOffsetTv2 = iosClockOffsetTv2;
        this.iosClockOffsetTv3 = iosClockOffsetTv3;
        this.iosClockOffsetTv4 = iosClockOffsetTv4;
        this.iosClockParent = iosClockParent;
        this.iosClockTv1 = iosClockTv1;
        this.iosClockTv2 = iosClockTv2;
        this.iosClockTv3 = iosClockTv3;
        this.iosClockTv4 = iosClockTv4;
    }
}
