package com.solririo.iconshape.q;

import android.graphics.Rect;

/** A Rect for each thread, set anew on every toRect. */
public class RectSpecs extends ThreadLocal<Rect> {
    @Override
    protected Rect initialValue() {
        return new Rect();
    }

    public Rect toRect(int left, int top, int right, int bottom) {
        Rect rect = get();
        // The same Rect comes back on each call in a thread; copy it before calling toRect again.
        rect.set(left, top, right, bottom);
        return rect;
    }
}
