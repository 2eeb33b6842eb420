package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.model.x.launcher.R;
import com.jallevia.launcher.databinding.ClockWidgetIosBinding;
import com.jallevia.slidingmenu.lib.BlurConstraintLayoutWidget;

import java.util.Calendar;

/**
 * Analog clock card: the hands of the clock_widget_ios dial show the current time and move every
 * second while the card is attached.
 */
public class OsColor4x2Widget extends BlurConstraintLayoutWidget {

    private final ClockWidgetIosBinding binding;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // The wait runs to the next whole second, so ticks do not drift: at 12.300 s it waits
            // 700 ms.
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public OsColor4x2Widget(Context context) {
        super(context, null);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.clock_widget_ios, this, true);
        // The hands are set once so the card is right before the first tick.
        updateTime();
    }

    /** Turns each hand about the dial's centre: 30 degrees an hour, 6 a minute, 6 a second. */
    void updateTime() {
        Calendar now = Calendar.getInstance();
        // HOUR runs 0 to 11, which suits a 12-hour dial. At 3:30 the hour hand sits at 90 + 15 =
        // 105 degrees.
        int hour = now.get(Calendar.HOUR);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        binding.clockHour.setRotation(hour * 30 + minute * 0.5f);
        binding.clockMinute.setRotation(minute * 6 + second * 0.1f);
        binding.clockSecond.setRotation(second * 6);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The old callback is removed first, so attaching again never runs two tickers.
        removeCallbacks(ticker);
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ticking stops once the card is off the window.
        removeCallbacks(ticker);
    }
}
