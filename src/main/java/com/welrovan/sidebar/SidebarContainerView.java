package com.welrovan.sidebar;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Container of the sidebar page. isLoaded tells whether its content has been built; the sidebar
 * fragment clears it each time it builds its view.
 */
public class SidebarContainerView extends FrameLayout {
    /**
     * Static, so one flag is shared by every instance in the process.
     */
    public static boolean isLoaded;

    public SidebarContainerView(Context context) {
        super(context);
    }
}
