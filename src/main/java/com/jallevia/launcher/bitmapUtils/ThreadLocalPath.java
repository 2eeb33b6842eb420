package com.jallevia.launcher.bitmapUtils;

import android.graphics.Path;

/**
 * A thread local which caches a Path.
 */
public class ThreadLocalPath extends ThreadLocal<Path> {

    @Override
    protected Path initialValue() {
        return new Path();
    }

    @Override
    public Path get() {
        Path path = super.get();
        // Cleared on every get() so a caller never inherits contours from the previous user on
        // this thread.
        path.reset();
        return path;
    }
}
