/*
 * Shows the current time as hours and minutes, with a second line for month, day and weekday,
 * inside a blurred sidebar widget. The constructor inflates the bound layout into the widget and
 * creates the time receiver. onAttachedToWindow registers that receiver for the system minute-tick
 * and time-change broadcasts, and onDetachedFromWindow unregisters it, so attach and detach must
 * come in pairs. Text colour comes from the base class getTextColor and is applied again on every
 * update and on refresh(darkMode).
 */
package com.jallevia.slidingmenu.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.SidebarTextClockWidgetBinding;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SidebarClockWidget extends BlurConstraintLayoutWidget {

    private SidebarTextClockWidgetBinding binding;

    public SidebarClockWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SidebarClockWidget(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet);
        // Passing true attaches the inflated layout to this widget, so its TextViews become
        // children here; binding is the handle that updateTime and refresh use to reach them.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.sidebar_text_clock_widget, this, true);

        timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateTime();
            }
        };
        setBackgroundDrawable(null);

        int mColor = getTextColor();
        binding.sidebarClockTime.setTextColor(mColor);
        binding.sidebarClockDayWeek.setTextColor(mColor);
    }

    /**
     * Both patterns format the same Date, so the two lines never disagree across a minute
     * boundary. "HH:mm" is a 24-hour clock with zero padding, so 9:05 in the evening shows as
     * "21:05". "MMM d  EEE" gives the abbreviated month, the unpadded day, two spaces, then the
     * abbreviated weekday. Any exception leaves the previous text in place.
     */
    public void updateTime() {
        try {
            long now = System.currentTimeMillis();
            Date mDate = new Date(now);
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            binding.sidebarClockTime.setText(mSimpleDateFormat.format(mDate));
            SimpleDateFormat mSimpleDateFormat2 = new SimpleDateFormat("MMM d  EEE", Locale.getDefault());
            binding.sidebarClockDayWeek.setText(mSimpleDateFormat2.format(mDate));

            binding.sidebarClockDayWeek.setTextColor(getTextColor());
            binding.sidebarClockTime.setTextColor(getTextColor());

        } catch (Exception e) {

        }
    }

    /**
     * Assigned in the constructor, so it already exists when onAttachedToWindow registers it.
     */
    private BroadcastReceiver timeReceiver;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            IntentFilter filter = new IntentFilter();
            // TIME_TICK arrives once a minute and is delivered only to receivers registered in
            // code. TIME_CHANGED covers the clock being set by hand, which no tick would reflect.
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            // The text is filled in right away; later updates follow the broadcasts.
            getContext().getApplicationContext().registerReceiver(timeReceiver, filter);
            updateTime();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // the receiver was registered on the application context
            getContext().getApplicationContext().unregisterReceiver(timeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void refresh(boolean darkMode) {
        super.refresh(darkMode);
        // Recolours after the base class has handled the mode switch, because getTextColor may
        // return a different value once darkMode has changed.
        int mColor = getTextColor();
        binding.sidebarClockTime.setTextColor(mColor);
        binding.sidebarClockDayWeek.setTextColor(mColor);
    }
}
