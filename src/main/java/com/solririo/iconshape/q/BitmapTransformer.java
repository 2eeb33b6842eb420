package com.solririo.iconshape.q;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Turns a shape, drawn into a bitmap, into the soft shadow laid under icons of that shape: an
 * ambient shadow all round and a key shadow a little below, both blurred, at size x size px.
 * Only the shape's alpha counts, not its colours.
 */
public class BitmapTransformer {
    private static final int AMBIENT_SHADOW_ALPHA = 30;
    private static final int KEY_SHADOW_ALPHA = 61;

    private final int size;

    public BitmapTransformer(int size) {
        this.size = size;
    }

    public Bitmap transform(Bitmap shape) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // extractAlpha keeps only the alpha channel, so the shape's colours never reach the
        // shadow; the scale to size x size is filtered.
        Bitmap alpha = Bitmap.createScaledBitmap(shape, size, size, true).extractAlpha();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The blur grows with size: at 192 px the radius is 4 px.
        paint.setMaskFilter(new BlurMaskFilter(size / 48f, BlurMaskFilter.Blur.NORMAL));

        // The ambient shadow is drawn first at 30 of 255, then the key shadow over it at 61.
        paint.setAlpha(AMBIENT_SHADOW_ALPHA);
        canvas.drawBitmap(alpha, 0, 0, paint);
        paint.setAlpha(KEY_SHADOW_ALPHA);
        // The key shadow sits size / 72 lower, about 2.67 px at 192 px.
        canvas.drawBitmap(alpha, 0, size / 72f, paint);
        // Detaches result from the canvas before it is handed out.
        canvas.setBitmap(null);
        return result;
    }
}
