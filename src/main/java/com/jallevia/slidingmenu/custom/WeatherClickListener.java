package com.jallevia.slidingmenu.custom;

import android.content.Context;
import android.view.View;

import com.weather.widget.WidgetWeatherActivity;

import app.util.AppUtils;

/**
 * Tap on the 4x2 weather card: opens the weather screen and logs the side page's weather click.
 */
class WeatherClickListener implements View.OnClickListener {
    final WeatherIosWidget widget;

    WeatherClickListener(WeatherIosWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        Context context = widget.getContext();
        // The screen opens first, then two events are logged per tap under different names, both
        // with type "weather".
        WidgetWeatherActivity.launch(context);
        AppUtils.logEventWithType(context, "202006_side_bar_click", "weather");
        AppUtils.logEventWithType(context, "sidebar_click_items_p", "weather");
    }
}
