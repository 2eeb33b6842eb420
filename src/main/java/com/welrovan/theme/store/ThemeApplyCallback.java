/*
 * Ends a theme apply by calling finishApplying on the UI thread; the package and result code it
 * receives are ignored.
 */
package com.welrovan.theme.store;

import com.liblauncher.util.ResultCallback;

class ThemeApplyCallback implements ResultCallback {
    final ThemeApplyActivity activity;

    ThemeApplyCallback(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void back(String pkg, int success) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finishApplying();
            }
        });
    }
}
