package com.jallevia.widget.clock;

import android.content.Context;

import com.jallevia.widget.KKWidgetStyleActivity;
import com.model.x.launcher.R;

/** Setup screen of the launcher's clock widget: the clock face. */
public class ClockSettingActivity extends KKWidgetStyleActivity {

    public static void start(Context context, int widgetId, boolean add, boolean fromLauncher) {
        // The chosen face is stored under this widget id and read back with getStyle.
        startSetup(context, ClockSettingActivity.class, widgetId, add, fromLauncher);
    }

    @Override
    protected int getStyleNames() {
        // The order of this array is the order of the stored style numbers.
        return R.array.kk_clock_styles;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kk_widget_clock;
    }
}
