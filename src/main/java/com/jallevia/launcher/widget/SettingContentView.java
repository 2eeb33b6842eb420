package com.jallevia.launcher.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Content frame of a settings sub-page whose window draws under a translucent status bar: it
 * fits the system windows, so its children start below the status bar.
 */
public class SettingContentView extends FrameLayout {

    public SettingContentView(Context context) {
        super(context);
        // Without this the children would be drawn under the status bar.
        setFitsSystemWindows(true);
    }
}
