package com.jallevia.sidebar;

/**
 * What the sidebar window asks of its owner: to be closed (outside tap, back key) and whom to tell
 * once it is shown or hidden.
 */
public interface SidebarCallback {

    void requestClose();

    /**
     * This listener is told when the window has been shown or hidden.
     */
    WindowListener getWindowListener();

    interface WindowListener {
        void onWindowShown();

        void onWindowHidden();
    }
}
