package com.jallevia.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * The user the launcher shows apps for: the one of this process.
 */
public class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    public UserHandle getUser() {
        return mUser;
    }

    @Override
    public boolean equals(Object other) {
        // Two wrappers are equal when their UserHandles are, so separate myUserHandle() calls
        // compare equal.
        return other instanceof UserHandleCompat && mUser.equals(((UserHandleCompat) other).mUser);
    }

    @Override
    public int hashCode() {
        // Kept in step with equals: the wrapped handle's hash.
        return mUser.hashCode();
    }

    @Override
    public String toString() {
        return mUser.toString();
    }
}
