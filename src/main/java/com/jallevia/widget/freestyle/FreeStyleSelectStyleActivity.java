package com.jallevia.widget.freestyle;

import android.content.Context;

import com.jallevia.widget.KKWidgetStyleActivity;
import com.model.x.launcher.R;

/** Setup screen of the launcher's free-style widget: its look. */
public class FreeStyleSelectStyleActivity extends KKWidgetStyleActivity {

    public static void start(Context context, int widgetId, boolean add, boolean fromLauncher) {
        // The chosen look is stored under this widget id and read back with getStyle.
        startSetup(context, FreeStyleSelectStyleActivity.class, widgetId, add, fromLauncher);
    }

    @Override
    protected int getStyleNames() {
        // The order of this array is the order of the stored style numbers.
        return R.array.kk_freestyle_styles;
    }

    @Override
    protected int getTitleRes() {
        return R.string.kk_widget_freestyle;
    }
}
