package com.jallevia.sidebar;

import android.os.Handler;

/** Posts a bare message code to a sidebar handler. */
public class SidebarMessenger {

    public static void send(Handler handler, int what) {
        // The message carries only its code, with no arguments or object.
        handler.sendEmptyMessage(what);
    }
}
