/*
 * Gives each thread one lazily created Canvas, which is reused on every get.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

/**
 * A thread local which caches a Canvas.
 */
public class ThreadLocalCanvas extends ThreadLocal<Canvas> {
    
    @Override
    protected Canvas initialValue() {
        return new Canvas();
    }

    @Override
    public Canvas get() {
        Canvas canvas = super.get();
        // A fresh filter replaces any filter a previous user set, forcing bitmap filtering and
        // anti-aliasing.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return canvas;
    }
}
