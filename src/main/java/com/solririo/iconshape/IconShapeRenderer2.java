package com.solririo.iconshape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Cuts launcher icons to an IconShape at the launcher's icon size through IconShapeRenderer; an
 * icon that it cannot shape is laid on a white plate of the shape instead. The icon is scaled by
 * the content scale and the shape's outline can be stroked.
 */
public class IconShapeRenderer2 {
    /** The stroke colour that means "a colour fit to each icon". */
    public static final int STROKE_AUTO_FIT = 0x0FF12356;

    /** The size of the icons the last created renderer makes, in px. */
    public static int iconSize;

    private final int densityDpi;
    private final int size;

    public IconShapeRenderer2(Context context, int densityDpi, int size) {
        this.densityDpi = densityDpi;
        this.size = size;
        // The field is static, so every new renderer overwrites it, the settings preview among
        // them.
        iconSize = size;
    }

    /**
     * The icon cut to the shape, size x size px; null for NONE or when there is no icon. A
     * strokeColor of 0 draws no outline; IconShapeRenderer frames its icons in that colour
     * (STROKE_AUTO_FIT: a colour taken from the icon), the white plate outlines in it
     * (STROKE_AUTO_FIT: a darker shade of the icon's colour).
     */
    public Bitmap createShapedIcon(String packageName, String className, Bitmap icon, IconShape shape,
                                   IconCallback callback, float contentScale, int strokeColor) {
        // NONE is ruled out here, so getPath below never returns null for a reason of the shape.
        if (icon == null || shape == null || shape == IconShape.NONE) {
            return null;
        }
        IconShapeRenderer.setShape(shape);
        // A one-element array lets measureIcon hand back its result.
        IconParams[] measured = new IconParams[1];
        measureIcon(icon, measured);
        IconParams params = measured[0];
        // Both values take the caller's content scale in place of the measured defaults.
        params.scale = contentScale;
        params.padding = contentScale;
        params.setTint(strokeColor);
        Bitmap shaped = IconShapeRenderer.buildIcon(shape, icon, size, params, false, 0,
                packageName + "/" + className, null);
        // When IconShapeRenderer builds nothing, the icon is laid on a white plate below instead.
        if (shaped != null) {
            shaped.setDensity(densityDpi);
            return shaped;
        }

        Path path = shape.getPath();
        Matrix matrix = new Matrix();
        // This maps the 0..100 outline to the bitmap. For example, size 192 gives a factor of
        // 1.92.
        matrix.setScale(size / 100f, size / 100f);
        path.transform(matrix);

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        result.setDensity(densityDpi);
        Canvas canvas = new Canvas(result);
        // This forces anti-aliasing and bitmap filtering on every draw into this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        boolean filled = isFilled(icon);
        canvas.save();
        // The clip keeps both the plate and the icon inside the outline.
        canvas.clipPath(path);
        if (!filled) {
            paint.setColor(Color.WHITE);
            canvas.drawPath(path, paint);
        }
        // A filled icon covers the whole shape; any other sits at 80% inside its plate.
        float side = size * contentScale * (filled ? 1f : 0.8f);
        // For example, size 192, scale 1, not filled: side 153.6, so the inset is 19.2 on each
        // side.
        float inset = (size - side) / 2f;
        canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                new RectF(inset, inset, inset + side, inset + side), paint);
        canvas.restore();

        if (strokeColor != 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            // The stroke is centred on the outline and then clipped to it, so only the inner half
            // shows: 8 px of 16 at size 192.
            stroke.setStrokeWidth(size / 12f);
            // Only the exact value STROKE_AUTO_FIT is read as "fit to the icon". Every other
            // non-zero value is drawn as given.
            stroke.setColor(strokeColor == STROKE_AUTO_FIT ? darker(meanColor(icon)) : strokeColor);
            canvas.save();
            canvas.clipPath(path);
            canvas.drawPath(path, stroke);
            canvas.restore();
        }
        return result;
    }

    /**
     * Puts in params[0] the shape the icon already has: SQUARE when its corners are opaque, ROUND
     * when only the middles of its edges are, NONE otherwise. IconShapeRenderer takes a SQUARE
     * icon as FLAT and a NONE one as DEFAULT, whose corners are filled with the colours where the
     * icon starts along its diagonals.
     */
    public static void measureIcon(Bitmap icon, IconParams[] params) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        // Samples are taken 5% in from each edge, at least 1 px. For example, a 96 px icon is
        // sampled 4 px in.
        int dx = Math.max(1, w / 20);
        int dy = Math.max(1, h / 20);
        // The icon must be at least 2 px each way, or a sample falls outside the bitmap.
        boolean corners = opaque(icon, dx, dy) && opaque(icon, w - 1 - dx, dy)
                && opaque(icon, dx, h - 1 - dy) && opaque(icon, w - 1 - dx, h - 1 - dy);
        boolean edges = opaque(icon, w / 2, dy) && opaque(icon, w / 2, h - 1 - dy)
                && opaque(icon, dx, h / 2) && opaque(icon, w - 1 - dx, h / 2);
        IconShape shape;
        if (corners && edges) {
            shape = IconShape.SQUARE;
        } else if (edges) {
            shape = IconShape.ROUND;
        } else {
            shape = IconShape.NONE;
        }
        IconShape kind = shape == IconShape.SQUARE ? IconShape.FLAT
                : shape == IconShape.ROUND ? IconShape.ROUND : IconShape.DEFAULT;
        // defaults 0 lets each quarter keep its own diagonal colour.
        params[0] = new IconParams(shape, kind, new CornerColors(diagonalColor(icon, 0, 0, 1, 1),
                diagonalColor(icon, w - 1, 0, -1, 1), diagonalColor(icon, 0, h - 1, 1, -1),
                diagonalColor(icon, w - 1, h - 1, -1, -1), 0));
    }

    /**
     * The first opaque pixel met going from (x, y) toward the middle by (dx, dy) steps; 0 when
     * there is none before the middle.
     */
    private static int diagonalColor(Bitmap icon, int x, int y, int dx, int dy) {
        // The walk stops at half the shorter side, so on a non-square icon it may not reach the
        // middle.
        int steps = Math.min(icon.getWidth(), icon.getHeight()) / 2;
        for (int i = 0; i < steps; i++, x += dx, y += dy) {
            if (opaque(icon, x, y)) {
                return icon.getPixel(x, y);
            }
        }
        return 0;
    }

    private static boolean opaque(Bitmap icon, int x, int y) {
        // Opaque here means an alpha above 240 out of 255.
        return Color.alpha(icon.getPixel(x, y)) > 240;
    }

    /** Whether every pixel on the icon's border is opaque. */
    private static boolean isFilled(Bitmap icon) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        for (int x = 0; x < w; x++) {
            if (!opaque(icon, x, 0) || !opaque(icon, x, h - 1)) {
                return false;
            }
        }
        for (int y = 0; y < h; y++) {
            if (!opaque(icon, 0, y) || !opaque(icon, w - 1, y)) {
                return false;
            }
        }
        return true;
    }

    /** The mean colour of the icon's visible pixels; grey when it has none. */
    private static int meanColor(Bitmap icon) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        // The grid is about 48 points a side. For example, a 192 px icon gives a step of 4.
        int step = Math.max(1, Math.max(icon.getWidth(), icon.getHeight()) / 48);
        for (int y = 0; y < icon.getHeight(); y += step) {
            for (int x = 0; x < icon.getWidth(); x += step) {
                int pixel = icon.getPixel(x, y);
                // The mean takes pixels with alpha above 128, a looser test than opaque().
                if (Color.alpha(pixel) > 128) {
                    r += Color.red(pixel);
                    g += Color.green(pixel);
                    b += Color.blue(pixel);
                    n++;
                }
            }
        }
        return n == 0 ? Color.GRAY : Color.rgb((int) (r / n), (int) (g / n), (int) (b / n));
    }

    private static int darker(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness is cut, to 70%; hue and saturation are kept.
        hsv[2] *= 0.7f;
        return Color.HSVToColor(hsv);
    }
}
