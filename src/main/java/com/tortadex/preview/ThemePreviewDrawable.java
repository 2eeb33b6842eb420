/*
 * Draws a theme preview tile: a rounded rectangle filled with the wallpaper background colour,
 * with a fixed-size icon centred on it. The icon size, corner radius, colour and bitmap are read
 * from resources once in the constructor. The setBounds override and draw both recompute the fill
 * rect and the icon rect, and draw briefly switches the shared paint to white for the icon.
 */
package com.tortadex.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.model.x.launcher.R;

public class ThemePreviewDrawable extends BitmapDrawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF boundsF = new RectF();
    private final int iconSize;
    private final float cornerRadius;
    private final Bitmap iconBitmap;
    private final Rect previewRect = new Rect();

    public ThemePreviewDrawable(Context c) {
        super();
        iconSize = (int) c.getResources().getDimension(R.dimen.preview_icon_size);
        cornerRadius = c.getResources().getDimension(R.dimen.preview_corner);
        // The drawable resource must be a BitmapDrawable, or this cast throws ClassCastException.
        iconBitmap = ((BitmapDrawable) c.getResources().getDrawable(R.drawable.theme_preview_ic)).getBitmap();
        paint.setAntiAlias(true);
        paint.setColor(c.getResources().getColor(R.color.wallpaper_bg_color));
    }

    public ThemePreviewDrawable(View v) {
        this(v.getContext());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Computes the icon rect from the current bounds, whichever setBounds variant set them.
        if (bounds.width() > 0) {
            int x = (bounds.width() - iconSize) / 2;
            int y = (bounds.height() - iconSize) / 2;
            previewRect.set(x, y, x+iconSize, y+iconSize);
            boundsF.set(bounds);
        }
        canvas.drawRoundRect(boundsF, cornerRadius, cornerRadius, paint);
        int currentColor = paint.getColor();
        // drawBitmap uses the paint's alpha, so opaque white draws the icon fully opaque; the fill
        // colour is restored for the next draw.
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(iconBitmap, null, previewRect, paint);
        paint.setColor(currentColor);
    }

    @Override
    public void setBounds(Rect bounds) {
        super.setBounds(bounds);
        boundsF.set(bounds);
        // Centres an iconSize square measured from the origin: bounds 200×120 with iconSize 48
        // give x = 76, y = 36 and rect (76, 36, 124, 84).
        int x = (bounds.width() - iconSize) / 2;
        int y = (bounds.height() - iconSize) / 2;
        previewRect.set(x, y, x+iconSize, y+iconSize);
    }
}
