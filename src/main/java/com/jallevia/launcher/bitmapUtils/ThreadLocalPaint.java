/*
 * Gives each thread one reusable Paint, reset to fixed defaults on every get.
 */
package com.jallevia.launcher.bitmapUtils;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * A thread local which caches a Paint.
 */
public class ThreadLocalPaint extends ThreadLocal<Paint> {

    @Override
    protected Paint initialValue() {
        return new Paint();
    }

    @Override
    public Paint get() {
        Paint paint = super.get();
        // The Paint is shared by every caller on this thread, so these lines undo their earlier
        // changes; stroke width and any property not set here keep whatever value was last given.
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(null);
        return paint;
    }
}
