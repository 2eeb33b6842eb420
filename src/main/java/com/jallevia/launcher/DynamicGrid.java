package com.jallevia.launcher;

import android.content.Context;

/**
 * Holds the device profile of this screen.
 */
public class DynamicGrid {
    private final DeviceProfile mProfile;

    DynamicGrid(Context context) {
        // The profile is built once, when this grid is made.
        mProfile = new DeviceProfile(context);
    }

    public DeviceProfile getDeviceProfile() {
        return mProfile;
    }
}
