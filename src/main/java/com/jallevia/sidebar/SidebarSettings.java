package com.jallevia.sidebar;

import android.content.Context;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * How the floating sidebar window is shown: on the left edge (side 1; 0 is the right edge), sliding
 * in, over a dimmed screen. Its width follows the sidebar style: "not full screen" leaves the same
 * margin as the launcher's sliding sidebar, any other style takes the whole width.
 */
public class SidebarSettings {

    /**
     * One shared instance is used. Its fields are public and mutable, so a change is seen by every
     * caller.
     */
    private static SidebarSettings sInstance;

    public boolean dimBehind = true;
    public float dimAmount = 0.3f;
    public int side = 1;
    public boolean skipMessage = false;
    public boolean useAnimation = true;

    public static synchronized SidebarSettings get(Context context) {
        if (sInstance == null) {
            sInstance = new SidebarSettings();
        }
        return sInstance;
    }

    public int getWidth(Context context) {
        // Read on each call, so the width follows rotation.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (TextUtils.equals(SettingData.getSidebarStyle(context), "not full screen")) {
            // For example, a 1080 px screen with a 120 px offset gives 960.
            return screenWidth - context.getResources().getDimensionPixelSize(R.dimen.slidingmenu_offset);
        }
        return screenWidth;
    }
}
