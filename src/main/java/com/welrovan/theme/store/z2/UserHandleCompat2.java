/*
 * Wraps the current process's UserHandle on API 17 and later, and holds none before that. On older
 * releases getUserHandle returns null, every instance is equal, hashes to 0 and prints as an empty
 * string, so the device counts as a single user.
 */
package com.welrovan.theme.store.z2;

import android.os.Build;
import android.os.Process;
import android.os.UserHandle;

public class UserHandleCompat2 {
    private UserHandle userHandle;

    private UserHandleCompat2() {}

    private UserHandleCompat2(UserHandle handle) {
        userHandle = handle;
    }
    public static UserHandleCompat2 getCurrent() {
        if (Build.VERSION.SDK_INT >= 17) {
            return new UserHandleCompat2(Process.myUserHandle());
        } else {
            return new UserHandleCompat2();
        }
    }
    public UserHandle getUserHandle() {
        return userHandle;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof UserHandleCompat2))
            return false;
        if (Build.VERSION.SDK_INT >= 17) {
            // Delegates to UserHandle.equals, so separate wrappers of the same user compare equal.
            return userHandle.equals(((UserHandleCompat2)obj).userHandle);
        } else {
            return true;
        }
    }
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= 17) {
            return userHandle.hashCode();
        } else {
            return 0;
        }
    }
    public String toString() {
        if (Build.VERSION.SDK_INT >= 17) {
            return userHandle.toString();
        } else {
            return "";
        }
    }
}
