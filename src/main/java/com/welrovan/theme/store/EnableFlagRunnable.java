/*
 * Sets the activity's delayPassed flag to true when run; nothing here ever sets it back to false.
 */
package com.welrovan.theme.store;

class EnableFlagRunnable implements Runnable {
    final ThemeApplyActivity activity;

    EnableFlagRunnable(ThemeApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.delayPassed = true;
    }
}
