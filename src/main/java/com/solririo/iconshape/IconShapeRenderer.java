/*
 * Renders an app icon into a launcher icon shape and returns a new square bitmap of the requested
 * size. buildIcon picks a route: trace colours along the icon's outline into a sweep gradient
 * (traceSweepIcon), mask the icon straight into the shape over its corner colours
 * (drawShapedBitmap), or shrink the icon onto a shape filled with a derived colour
 * (drawRoundedIcon). The drawing methods reuse static Paint, Canvas, Matrix, Path and colour
 * buffers, and put matrices, paths, shaders and paint colour back after use so the next caller
 * starts from neutral state. cachedIcon and currentShape hold a pre-rendered shape that
 * drawCachedShape paints as a backdrop, and setShape and loadShape refresh it when the shape
 * changes.
 */
package com.solririo.iconshape;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Pair;
import android.util.SparseIntArray;

import com.solririo.iconshape.q.BitmapTransformer;
import com.jallevia.launcher.bitmapUtils.ThreadLocalCanvas;
import com.solririo.iconshape.q.MatrixLocal;
import com.jallevia.launcher.bitmapUtils.ThreadLocalPaint;
import com.jallevia.launcher.bitmapUtils.ThreadLocalPath;
import com.solririo.iconshape.q.RectSpecs;
import com.solririo.iconshape.color.BitmapColor;
import com.solririo.iconshape.color.ColorUtil;
import com.solririo.iconshape.t.PreviewDrawable;
import com.solririo.iconshape.colorspace.ColorLab;
import com.liblauncher.util.BitmapSampler;

import java.util.regex.Pattern;

public class IconShapeRenderer {
    /**
     * Pre-rendered shape backdrop for drawCachedShape; null until setShape, loadShape or
     * drawCachedShape renders one.
     */
    private static Bitmap cachedIcon;
    /**
     * Shared Paint handed out by get(); each drawing step sets its colour back to -1 and its
     * shader back to null when done.
     */
    private static final ThreadLocalPaint paintLocal = new ThreadLocalPaint();
    /**
     * Holds the colour triple of the last accepted outline colour while an outline is traced.
     */
    private static final HsvBufferLocalA hsvBuffer = new HsvBufferLocalA();
    private static final ThreadLocalCanvas canvasLocal = new ThreadLocalCanvas();
    private static final MatrixLocal matrixLocal = new MatrixLocal();
    /**
     * Holds the triple of the sample under comparison; it is kept apart from hsvBuffer so a
     * comparison never overwrites its own reference.
     */
    private static final HsvBufferLocalB hsvBufferAlt = new HsvBufferLocalB();
    /**
     * When true, traces copy every sampled outline pixel into a debug bitmap, and a see-through
     * sample or a run of outliers cancels drawing instead of ending the loop early.
     */
    public static boolean debugEnabled = false;
    /**
     * Rectangle holders for drawCachedShape: index 0 covers the cached bitmap, index 1 the target
     * canvas.
     */
    private static final RectSpecs[] rectSpecs = {
        new RectSpecs(),
        new RectSpecs()
    };
    /**
     * Reusable paths: index 0 holds the transformed outline or shape path, index 1 the 0.85-scaled
     * inner outline. The objects are shared, so callers reset them after use.
     */
    private static final ThreadLocalPath[] pathSpecs = {
        new ThreadLocalPath(),
        new ThreadLocalPath()
    };
    /**
     * Shape that cachedIcon was last rendered for, compared by reference. Because it starts at
     * DEFAULT, a DEFAULT setting renders nothing until another shape has been set, and
     * drawCachedShape then draws no backdrop.
     */
    private static IconShape currentShape = IconShape.DEFAULT;
    /**
     * Icon mask as path data, set once in the static block and returned by getMaskPath.
     */
    private static final String maskPath;

    static {
        new Pair<>(0, 0);

        // Probes the hidden AssetManager.setConfiguration signature; the result is not used.
        int paramCount = Build.VERSION.SDK_INT >= 26 ? 18 : 17;
        Class<?>[] paramTypes = new Class<?>[paramCount];
        for (int index = 0; index < paramCount; index++) {
            paramTypes[index] = int.class;
        }
        // Every parameter is int except the third, which is String.
        paramTypes[2] = String.class;
        try {
            AssetManager.class.getMethod("setConfiguration", paramTypes);
        } catch (NoSuchMethodException ignored) {
        }

        // On API 26 and up the mask comes from the framework string resource config_icon_mask;
        // below that no lookup is made.
        String systemMask = Build.VERSION.SDK_INT >= 26
                ? Resources.getSystem()
                .getString(Resources.getSystem().getIdentifier("config_icon_mask", "string", "android")) : "";
        // Runs of whitespace, line breaks included, collapse to single spaces so the path reads as
        // one line. Below API 26 a fixed path of two 50-unit arcs is used, which is a circle
        // filling a 100-by-100 box.
        maskPath = Build.VERSION.SDK_INT >= 26 ? Pattern.compile("[\\r\\n\\s]+").matcher(systemMask).replaceAll(" ")
                : "M50 0A50 50,0,1,1,50 100A50 50,0,1,1,50 0";
    }

    /**
     * Returns a size-by-size bitmap, or null when shaping gives nothing and supportNoop is false.
     * Traced or direct shaping is tried first. If that yields null, a fallback shrinks the icon
     * onto a shape filled with fallbackColor, which is derived from the icon when it is 0. params
     * can have its tint changed along the way when its style equals 267461462.
     */
    public static final Bitmap buildIcon(IconShape shape, Bitmap icon, int size, IconParams params,
                                         boolean supportNoop, int fallbackColor, String tag, IconInfo iconInfo) {
        boolean center;
        // The centre pixel decides whether the icon has a see-through middle: alpha below 249 sets
        // center, which skips all shaping and goes straight to the fallback. For a 96-by-96 icon
        // this reads (48, 48).
        if (Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)) < 249) {
            center = true;
        } else {
            center = false;
        }

        Bitmap result;
        // An opaque centre with a custom target shape and a FLAT source shape is traced when
        // iconInfo is present. Otherwise it is drawn with fill colour 0 at the plain params scale.
        if (!center && shape.isCustom() && equalsNullable(params.getShape(), IconShape.FLAT)) {
            result = iconInfo != null ? traceSweepIcon(shape, icon, size, params, iconInfo, tag)
                    : drawRoundedIcon(shape, icon, params.getScale(), size, 0, tag, params.getStyle());
        } else {
            Bitmap shaped;
            if (!center) {
                // ADAPTIVE or DEFAULT source shapes are masked directly, unless the target is
                // itself an adaptive or legacy shape.
                if (equalsNullable(params.getShape(), IconShape.ADAPTIVE)
                        || equalsNullable(params.getShape(), IconShape.DEFAULT)) {
                    if (!shape.isOneOf(IconShape.ADAPTIVE) && !shape.isOneOf(IconShape.ADAPTIVE_BASE)
                            && !shape.isOneOf(IconShape.LEGACY)) {
                        // For this style value the tint becomes the icon's average colour (sampled
                        // with argument 4) at alpha 128, the same half-alpha rule the fallback
                        // uses below.
                        if (267461462 == params.getStyle()) {
                            int sampled = BitmapSampler.averageColor(icon, 4);
                            params.setTint(Color.argb(128, Color.red(sampled), Color.green(sampled),
                                    Color.blue(sampled)));
                        }
                        // The corner colours from params fill the shape behind the icon. Style is
                        // passed as the tint, so a non-zero style gives a framed result.
                        shaped = drawShapedBitmap(shape, icon, params.getScale(), size, params.getCorners(),
                                params.getStyle());
                    } else if (equalsNullable(params.getShape(), IconShape.DEFAULT)) {
                        shaped = null;
                    } else {
                        shaped = traceSweepIcon(shape, icon, size, params, iconInfo, tag);
                    }
                } else {
                    // Any other source shape is traced, including FLAT on a non-custom target. A
                    // trace that gives up returns null and also lands in the fallback.
                    shaped = traceSweepIcon(shape, icon, size, params, iconInfo, tag);
                }
            } else {
                shaped = null;
            }

            if (shaped != null) {
                return shaped;
            }
            // Without supportNoop there is no fallback, and the caller gets null.
            if (!supportNoop) {
                return null;
            }

            // Zero means no colour was supplied, so one is derived from the contrast colour of the
            // icon's sampled colour.
            if (fallbackColor == 0) {
                int dominant = ColorUtil.findContrastColor(BitmapColor.sampleColor(icon), false);
                boolean gray;
                // Equal red, green and blue means a neutral grey. That case takes opaque white
                // (-1) instead of a blend.
                if (Color.red(dominant) == Color.green(dominant) && Color.red(dominant) == Color.blue(dominant)) {
                    gray = true;
                } else {
                    gray = false;
                }

                if (gray) {
                    fallbackColor = -1;
                } else {
                    // Blends the dominant colour under a translucent white overlay.
                    int overlay = (int) 137.70001F << 24 | 0xffffff;
                    // (int) 137.70001F is 137, so the overlay is white at alpha 137, and the lines
                    // below do source-over blending with alpha1 about 0.537 and alpha3 about
                    // 0.463. An opaque dominant red channel of 200 gives 200 * 1 * 0.463 + 255 *
                    // 0.537, about 229.6, which is stored as 229. The result alpha is (0.463 +
                    // 0.537) * 255 = 255.
                    float alpha1 = Color.alpha(overlay) / 255.0F;
                    float alpha2 = Color.alpha(dominant) / 255.0F;
                    float alpha3 = 1.0F - alpha1;
                    float redPart = Color.red(overlay) * alpha1;
                    float red = Color.red(dominant) * alpha2 * alpha3 + redPart;
                    float greenPart = Color.green(overlay) * alpha1;
                    float green = Color.green(dominant) * alpha2 * alpha3 + greenPart;
                    float bluePart = alpha1 * Color.blue(overlay);
                    fallbackColor = Color.argb((int) ((alpha2 * alpha3 + alpha1) * 255.0F), (int) red, (int) green,
                            (int) (alpha2 * Color.blue(dominant) * alpha3 + bluePart));
                }

                // Only reached when the colour was derived here; the tint takes that colour at
                // alpha 128.
                if (267461462 == params.getStyle()) {
                    params.setTint(Color.argb(128, Color.red(fallbackColor), Color.green(fallbackColor),
                            Color.blue(fallbackColor)));
                }
            }

            // Shape metrics of the icon. [0] is 1 when the content looks like a filled block
            // reaching into the corners, [1] is the factor that would grow the content to fill the
            // shape, [2] is 1 when the content looks round, and [3] is a corner colour or -1. A
            // recycled icon leaves all four at 0, which sends it to the plain scale below.
            float[] metrics = new float[4];
            if (!icon.isRecycled()) {
                int height = icon.getHeight();
                int width = icon.getWidth();
                double topGap = 0.0;
                int cornerColor = -1;
                double diagonalGap = 0.0;
                int rowOpaque = 0;
                boolean topEdgeFound = false;
                int columnOpaque = 0;
                boolean diagonalFound = false;
                // One pass walks p along the middle row, the middle column and the main diagonal
                // together, stopping at the smaller side. Pixels with alpha 200 or more count as
                // opaque in the row and column tallies.
                for (int p = 0; p < width && p < height; p++) {
                    int rowPixel = icon.getPixel(p, height / 2);
                    if (rowPixel != 0 && Color.alpha(rowPixel) >= 200) {
                        rowOpaque++;
                    }
                    int halfWidth = width / 2;
                    int columnPixel = icon.getPixel(halfWidth, p);
                    if (columnPixel != 0 && Color.alpha(columnPixel) >= 200) {
                        columnOpaque++;
                    }
                    // topGap counts fully transparent pixels down the middle column until the
                    // first visible one, and only within the top half. For a 100-pixel icon whose
                    // content starts at y = 10 it ends at 10.
                    if (p < halfWidth) {
                        if (!topEdgeFound && Color.alpha(columnPixel) == 0) {
                            topGap += 1.0;
                        } else {
                            topEdgeFound = true;
                        }
                    }
                    int diagonalPixel = icon.getPixel(p, p);
                    if (diagonalPixel != 0) {
                        Color.alpha(diagonalPixel);
                    }
                    if (p < halfWidth) {
                        // Each transparent diagonal pixel before the first visible one resets
                        // diagonalGap to p / cos 45°, about p * 1.414. It therefore ends as the
                        // distance of the last transparent pixel: 11 gives about 15.56.
                        if (!diagonalFound && Color.alpha(diagonalPixel) == 0) {
                            diagonalGap = (double) p / Math.cos(Math.PI / 4);
                        } else {
                            if (!diagonalFound) {
                                // Takes the corner colour when all four inner corners agree.
                                int inner = p + 4;
                                // The four samples sit 4 pixels inside the diagonal hit point,
                                // mirrored across both axes into each corner.
                                int topLeft = icon.getPixel(inner, inner);
                                int right = width - p - 4;
                                int topRight = icon.getPixel(right, inner);
                                int bottom = height - p - 4;
                                int bottomLeft = icon.getPixel(inner, bottom);
                                int bottomRight = icon.getPixel(right, bottom);
                                int maxRed = Math.max(Math.max(Color.red(topLeft), Color.red(bottomLeft)),
                                        Math.max(Color.red(topRight), Color.red(bottomRight)));
                                int minRed = Math.min(Math.min(Color.red(topLeft), Color.red(bottomLeft)),
                                        Math.min(Color.red(topRight), Color.red(bottomRight)));
                                int maxBlue = Math.max(Math.max(Color.blue(topLeft), Color.blue(bottomLeft)),
                                        Math.max(Color.blue(topRight), Color.blue(bottomRight)));
                                int minBlue = Math.min(Math.min(Color.blue(topLeft), Color.blue(bottomLeft)),
                                        Math.min(Color.blue(topRight), Color.blue(bottomRight)));
                                int maxGreen = Math.max(Math.max(Color.green(topLeft), Color.green(bottomLeft)),
                                        Math.max(Color.green(topRight), Color.green(bottomRight)));
                                int minGreen = Math.min(Math.min(Color.green(topLeft), Color.green(bottomLeft)),
                                        Math.min(Color.green(topRight), Color.green(bottomRight)));
                                // Each channel's spread across the four samples must be 5 or less.
                                // (200, 100, 50) and (204, 97, 52) pass, while a red spread of 6
                                // would not. The top-left sample is the colour kept.
                                if (Math.abs(maxRed - minRed) <= 5 && Math.abs(maxBlue - minBlue) <= 5
                                        && Math.abs(maxGreen - minGreen) <= 5) {
                                    cornerColor = topLeft;
                                }
                            }
                            // Set on the first visible diagonal pixel, so the corner sampling runs
                            // once at most.
                            diagonalFound = true;
                        }
                    }
                }

                // edgeHalf is the distance from the centre to the content's top edge, and
                // diagonalHalf the distance from the centre to the content along the diagonal.
                // With the numbers above on a 100-pixel icon they are 50 - 10 = 40 and 70.71 -
                // 15.56 = 55.15.
                double edgeHalf = (double) (width / 2) - topGap;
                double diagonalHalf = (double) width / Math.cos(Math.PI / 4) / 2.0 - diagonalGap;
                // Both values are truncated to int before comparing, and a difference under 4
                // pixels marks the content as round. 40 against 55 fails. A centred circle of
                // radius 40 gives 40 and about 41, and passes.
                if (Math.abs((int) edgeHalf - (int) diagonalHalf) < 4) {
                    metrics[2] = 1.0F;
                } else {
                    metrics[2] = -1.0F;
                }

                float rowRatio = rowOpaque * 1.0F / width;
                float heightF = height;
                float columnRatio = columnOpaque * 1.0F / heightF;
                // Row and column coverage must match within one percent and both exceed 45 percent
                // (80 opaque of 100 gives 0.8). The diagonal reach must also exceed the edge reach
                // by more than 20 percent, as with a filled square: 55.15 / 40 is about 1.38.
                if (Math.abs(rowRatio - columnRatio) < 0.01F && Math.min(rowRatio, columnRatio) > 0.45F
                        && diagonalHalf / edgeHalf > 1.2F) {
                    metrics[0] = 1.0F;
                } else {
                    metrics[0] = -1.0F;
                }

                // Grows the covered fraction to 105 percent: 80 opaque pixels of 100 give 1.05 /
                // 0.8 = 1.3125, and a round shape multiplies that by 1.3 to about 1.706. A zero
                // count gives infinity rather than an exception. The value is only read when
                // metrics[0] is 1, which needs coverage above 45 percent.
                metrics[1] = 1.05F / (Math.min(columnOpaque, rowOpaque) * 1.0F / heightF);
                if (metrics[2] == 1.0F) {
                    metrics[1] *= 1.3F;
                }

                metrics[3] = cornerColor;
            }

            float baseScale;
            float factor;
            // Content that is not a filled block is drawn at 65 percent of the params scale. A
            // filled block uses padding times shape ratio times metrics[1]: a padding of 0.7,
            // ratio 1 and metrics[1] of 1.3125 give about 0.919.
            if (metrics[0] != 1.0F) {
                baseScale = params.getScale();
                factor = 0.65F;
            } else {
                float ratio = metrics[1];
                factor = shape.getRatio() * ratio;
                baseScale = params.getPadding();
            }

            // The chosen colour fills the whole shape behind the scaled icon, and style again
            // decides whether the result is framed.
            result = drawRoundedIcon(shape, icon, baseScale * factor, size, fallbackColor, tag, params.getStyle());
            if (iconInfo != null) {
                icon.getWidth();
            }
        }
        return result;
    }

    /**
     * Builds an alpha-only mask of the shape, then uses it as a stencil: for the corner colours,
     * for the icon itself and, when tintColor is non-zero, inside a framed copy. scale resizes the
     * icon about the centre; 1 maps the whole icon onto the whole result.
     */
    public static final Bitmap drawShapedBitmap(IconShape shape, Bitmap bitmap, float scale, int size,
                                                CornerColors corners, int tintColor) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);

        // The paint's current colour draws the mask, and in an ALPHA_8 bitmap only its alpha
        // matters.
        Paint paint = paintLocal.get();
        Canvas canvas = canvasLocal.get();
        Matrix matrix = (Matrix) matrixLocal.get();
        // The canvas density follows the source icon, so bitmaps of that density are drawn without
        // density rescaling.
        canvas.setDensity(bitmap.getDensity());
        canvas.setBitmap(mask);
        int count = canvas.save();

        float pathScale;
        float half;
        try {
            Path path = pathSpecs[0].get();
            float sizeF = size;
            // Shape paths live in a 100-unit box, so size / 100 maps them to pixels: size 192
            // gives 1.92.
            pathScale = sizeF / 100.0F;
            matrix.setScale(pathScale, pathScale);
            shape.getPath().transform(matrix, path);
            half = sizeF / 2.0F;
            // Shrinks the shape about the centre by its inset. For a path filling the box at size
            // 192, an inset of 0.9 makes the shape 172.8 pixels wide, with 9.6 pixels free on each
            // side.
            canvas.scale(shape.getInset(), shape.getInset(), half, half);
            canvas.drawPath(path, paint);
            // The shared path and matrix are cleared for the next user, and the finally block
            // undoes the inset scale even if drawing throws.
            path.reset();
            matrix.reset();
        } finally {
            canvas.restoreToCount(count);
        }

        // Detaches the mask before it is read as a source bitmap on the result canvas.
        canvas.setBitmap(null);
        canvas.setBitmap(result);
        boolean tinted;
        if (tintColor != 0) {
            tinted = true;
        } else {
            tinted = false;
        }

        // Untinted results get the cached shape backdrop first, under everything else.
        if (!tinted) {
            drawCachedShape(canvas);
        }

        int topLeftColor = corners.topLeft;
        // When all four corners share one colour, a single draw of the mask covers the whole
        // shape.
        boolean uniform = topLeftColor == corners.topRight && topLeftColor == corners.bottomLeft
                && topLeftColor == corners.bottomRight;
        // A corner colour of 0 leaves its quadrant unpainted.
        if (!uniform) {
            // Each quadrant of the mask gets its own corner colour.
            if (corners.topLeft != 0) {
                int quadrant = canvas.save();
                try {
                    // Quadrants split at size / 2 with integer division. At size 191 the split
                    // falls at 95, so the right and bottom quadrants are one pixel wider.
                    canvas.clipRect(0, 0, size / 2, size / 2);
                    paint.setColor(corners.topLeft);
                    // Drawing an ALPHA_8 bitmap with a coloured paint fills the mask's shape with
                    // that colour; the colour goes back to white right after.
                    canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(quadrant);
                }
            }

            if (corners.topRight != 0) {
                int quadrant = canvas.save();
                try {
                    canvas.clipRect(size / 2, 0, size, size / 2);
                    paint.setColor(corners.topRight);
                    canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(quadrant);
                }
            }

            if (corners.bottomLeft != 0) {
                int quadrant = canvas.save();
                try {
                    canvas.clipRect(0, size / 2, size / 2, size);
                    paint.setColor(corners.bottomLeft);
                    canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(quadrant);
                }
            }

            if (corners.bottomRight != 0) {
                int quadrant = canvas.save();
                try {
                    canvas.clipRect(size / 2, size / 2, size, size);
                    paint.setColor(corners.bottomRight);
                    canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                    paint.setColor(-1);
                } finally {
                    canvas.restoreToCount(quadrant);
                }
            }
        } else {
            int color = corners.topLeft;
            if (color != 0) {
                paint.setColor(color);
                canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
                paint.setColor(-1);
            }
        }

        // CLAMP repeats the icon's edge pixels beyond its bounds, and the clip rectangle further
        // down keeps that repeated edge out of the result.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix.reset();
        // The local matrix stretches the icon to the result size, then scales it by scale about
        // the centre. A 48-pixel icon at size 192 and scale 0.8 is first enlarged 4 times and then
        // covers 153.6 pixels, from 19.2 to 172.8.
        matrix.setScale((float) result.getWidth() / bitmap.getWidth(),
                (float) result.getHeight() / bitmap.getHeight());
        matrix.postScale(scale, scale, result.getWidth() / 2.0F, result.getHeight() / 2.0F);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        int centerX = result.getWidth() / 2;
        int centerY = result.getHeight() / 2;
        // These bounds are the scaled icon's square area, matching the shader transform: 19.2 to
        // 172.8 in the same example. With scale above 1 they reach past the canvas, and the clip
        // changes nothing.
        float scaledWidth = result.getWidth() * scale;
        float scaledHeight = result.getHeight() * scale;
        float left = centerX - scaledWidth / 2.0F;
        float top = centerY - scaledHeight / 2.0F;
        float right = left + scaledWidth;
        float bottom = scaledWidth + top;

        int clipCount = canvas.save();
        try {
            canvas.clipRect(left, top, right, bottom);
            // The mask is the draw source, so only pixels inside the shape take the icon's
            // colours.
            canvas.drawBitmap(mask, 0.0F, 0.0F, paint);
        } finally {
            canvas.restoreToCount(clipCount);
        }

        // Shared state goes back to neutral: no bitmap, an identity matrix and no shader.
        canvas.setBitmap(null);
        matrix.reset();
        paint.setShader(null);
        if (tinted) {
            // The fixed tint -15584170 asks for a colour derived from the icon's sampled contrast
            // colour. Any other non-zero tint is used as the frame colour as it is.
            int fill = tintColor == -15584170
                    ? ColorUtil.findContrastColor(BitmapColor.sampleColor(bitmap), false) : tintColor;
            // The framed result is built in layers: the backdrop, then the shape filled with the
            // frame colour at the shape's ratio, then the shaped icon inset from each edge.
            Bitmap framed = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            try {
                count = canvas.save();
                canvas.setBitmap(framed);
                drawCachedShape(canvas);
                Path path = pathSpecs[0].get();
                matrix.setScale(pathScale, pathScale);
                shape.getPath().transform(matrix, path);
                paint.setColor(fill);
                // This uses getRatio, whereas the mask above used the inset.
                canvas.scale(shape.getRatio(), shape.getRatio(), half, half);
                canvas.drawPath(path, paint);
                paint.setColor(-1);
                path.reset();
                matrix.reset();
            } catch (Throwable t) {
                canvas.restoreToCount(count);
                throw t;
            }

            Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
            // At size 192 the rectangle runs from (4, 4) to (188, 188). The ratio scale set above
            // is still in effect, so this rectangle is also scaled about the centre.
            rect.inset(4, 4);
            canvas.drawBitmap(result, null, rect, paint);
            return framed;
        }
        return result;
    }

    // Samples the icon along the shape outline and paints the found colours as a sweep gradient behind it.
    private static Bitmap traceSweepIcon(IconShape shape, Bitmap bitmap, int size, IconParams params,
                                         IconInfo iconInfo, String tag) {
        // Returns null when the trace is abandoned, either after more than 45 outlier samples or
        // when debug mode cancels drawing. Otherwise it returns a size-by-size shaped bitmap of
        // the gradient, with the icon drawn inside the params outline. hsvBase holds the last
        // accepted colour, and hsvCandidate the current sample.
        double[] hsvBase = (double[]) hsvBuffer.get();
        double[] hsvCandidate = (double[]) hsvBufferAlt.get();
        // Maps a start angle in degrees to the colour that begins there. Keys stay sorted, so
        // consecutive keys bound each colour band, and putting an existing key replaces its
        // colour.
        SparseIntArray sweepMap = new SparseIntArray(360);
        Bitmap debugBitmap;
        // Debug mode copies every sampled outline pixel into a bitmap the size of the icon.
        if (debugEnabled) {
            debugBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            debugBitmap = null;
        }

        Matrix anchorMatrix = (Matrix) matrixLocal.get();
        // Maps the params outline from its 100-unit box onto the icon. It scales to the icon's
        // smaller side, moves left and up by half the params width and height, then scales about
        // the centre by inset / scale and by the shape offset. On a 192-pixel icon the first step
        // multiplies by 1.92.
        int canvasSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float canvasSizeF = canvasSize;
        float scales = canvasSizeF / 100.0F;
        anchorMatrix.setScale(scales, scales);
        float offset = -params.getWidth() / 2.0F;
        float offset2 = -params.getHeight() / 2.0F;
        // A negative vertical shift moves up one more pixel, so a height of 4 gives -2, used as
        // -3. A height of 0 leaves the shift at zero.
        anchorMatrix.postTranslate(offset, offset2 < 0.0F ? offset2 - 1.0F : offset2);
        float half = canvasSizeF / 2.0F;
        anchorMatrix.postScale(params.getShape().getInset() / params.getScale(),
                params.getShape().getInset() / params.getScale(), half, half);
        anchorMatrix.postScale(params.getShape().getOffset(), params.getShape().getOffset(), half, half);

        // ADAPTIVE outlines are traced along ADAPTIVE_BASE's path instead.
        Path sourcePath = (equalsNullable(params.getShape(), IconShape.ADAPTIVE)
                ? IconShape.ADAPTIVE_BASE : params.getShape()).getPath();
        Path anchorPath = pathSpecs[0].get();
        sourcePath.transform(anchorMatrix, anchorPath);
        PathMeasure measureAnchor = new PathMeasure(anchorPath, false);
        float[] pos = new float[2];
        // Tolerance for comparing inner samples with the outline colour: 65 for WIDE outlines, 17
        // otherwise.
        int maxRgbDiff = equalsNullable(params.getShape(), IconShape.WIDE) ? 65 : 17;
        boolean customShape = params.getShape().isCustom();
        boolean framed = true;
        Path innerPath;
        PathMeasure measureInner;
        // Only a custom params shape on a non-custom target other than NO_BORDER gets an inner
        // outline. setScale without a pivot scales about the origin, so the inner path is the
        // outline at 0.85 pulled toward the top-left: a point at (100, 100) moves to (85, 85).
        if (customShape && !shape.isCustom() && !equalsNullable(shape, IconShape.NO_BORDER)) {
            innerPath = pathSpecs[1].get();
            anchorMatrix.reset();
            anchorMatrix.setScale(0.85F, 0.85F);
            anchorPath.transform(anchorMatrix, innerPath);
            measureInner = new PathMeasure(innerPath, false);
        } else {
            measureInner = null;
            innerPath = null;
        }

        int lastAngle = 0;
        int lastColor = 0;
        int fillColor = 0;
        int outlierCount = 0;
        boolean shouldDraw = true;
        int pendingFill = 0;
        int innerMismatch = 0;
        // Takes 360 samples over the whole outline length. Dividing by 359 puts step 0 at the
        // start and step 359 exactly at the end.
        for (int step = 0; step < 360; step++) {
            float pathLength = measureAnchor.getLength();
            float stepF = step;
            measureAnchor.getPosTan(pathLength * stepF / 359.0F, pos, null);
            int maxCoord = canvasSize - 1;
            // Positions are rounded and clamped into the icon so getPixel stays inside it, even
            // where the scaled outline reaches past the edges.
            int outX = Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[0]), 0, maxCoord);
            int outY = Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[1]), 0, maxCoord);
            double centerCoord = canvasSize / 2;
            // atan2 of (dx, -dy) measures clockwise from straight up; adding 270 and wrapping at
            // 360 makes 0° point right, clockwise, as SweepGradient does. Right gives 90 + 270 =
            // 0, up gives 270, and left gives -90 + 270 = 180. Values round half away from zero
            // first, so -45.5 becomes -46, then 224.
            double value = Math.toDegrees(Math.atan2(outX - centerCoord, centerCoord - outY));
            int angle = ((int) (value < 0.0 ? value - 0.5 : value + 0.5) + 270) % 360;
            int outPixel = bitmap.getPixel(outX, outY);
            if (debugEnabled && debugBitmap != null) {
                debugBitmap.setPixel(outX, outY, Color.alpha(outPixel) != 0 ? outPixel : -16777216);
            }

            // Samples with alpha below 249 add no colour. Normally the previous fill carries on;
            // in debug mode any such sample cancels drawing.
            if (Color.alpha(outPixel) < 249) {
                boolean debug = debugEnabled;
                lastAngle = outY;
                if (!debug) {
                    pendingFill = fillColor;
                } else {
                    shouldDraw = false;
                }
            } else if (step == 0) {
                ColorLab.colorToLab(outPixel, hsvBase);
                sweepMap.put(angle, outPixel);
                if (angle >= lastAngle) {
                    sweepMap.put(0, outPixel);
                }
                lastColor = outPixel;
                lastAngle = outY;
            } else {
                boolean accepted;
                int nextColor;
                // A pixel identical to the last accepted colour needs no conversion and starts no
                // band.
                if (outPixel != lastColor) {
                    ColorLab.colorToLab(outPixel, hsvCandidate);
                    double distance = colorDistance(hsvBase, hsvCandidate);
                    // A distance above 17 marks an outlier, which is skipped and counted. More
                    // than 45 outliers end the loop with nothing drawn; in debug mode the loop
                    // goes on but still draws nothing.
                    if (distance > 17.0) {
                        outlierCount++;
                        if (outlierCount > 45) {
                            if (!debugEnabled) {
                                shouldDraw = false;
                                break;
                            }
                            outlierCount = lastAngle;
                            accepted = true;
                            shouldDraw = false;
                        } else {
                            accepted = false;
                        }
                        nextColor = lastColor;
                        outPixel = fillColor;
                        angle = lastAngle;
                    } else if (!(distance <= 0.5)) {
                        sweepMap.put(angle, outPixel);
                        if (angle >= lastAngle) {
                            sweepMap.put(0, outPixel);
                        } else {
                            angle = lastAngle;
                        }
                        for (int index = 0; index < hsvCandidate.length; index++) {
                            hsvBase[index] = hsvCandidate[index];
                        }
                        nextColor = outPixel;
                        outPixel = fillColor;
                        accepted = true;
                    } else {
                        angle = lastAngle;
                        outPixel = fillColor;
                        nextColor = lastColor;
                        accepted = false;
                    }
                } else {
                    nextColor = lastColor;
                    accepted = false;
                }

                if (!accepted) {
                    angle = lastAngle;
                    outPixel = fillColor;
                } else {
                    lastColor = nextColor;
                }

                if (accepted) {
                    if (innerPath == null && measureInner != null) {
                        measureInner.getPosTan(measureInner.getLength() * stepF / 359.0F, pos, null);
                        int innerPixel = bitmap.getPixel(
                                Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[0]), 0, maxCoord),
                                Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[1]), 0, maxCoord));
                        double distanceInner;
                        if (innerPixel != outPixel && innerPixel != lastColor) {
                            ColorLab.colorToLab(innerPixel, hsvCandidate);
                            distanceInner = colorDistance(hsvBase, hsvCandidate);
                        } else {
                            distanceInner = 0.0;
                        }

                        if (distanceInner <= maxRgbDiff) {
                            innerMismatch = angle;
                        } else {
                            int mismatch = innerMismatch + 1;
                            boolean debug = debugEnabled;
                            if (mismatch > 180 && debug) {
                                innerMismatch = mismatch;
                                shouldDraw = false;
                            }
                        }
                    }
                    outY = angle;
                } else {
                    outPixel = pendingFill;
                }
                lastAngle = outY;
                pendingFill = outPixel;
            }
            // fillColor follows the value carried in pendingFill and becomes the base colour of
            // the gradient bitmap below.
            fillColor = pendingFill;
        }

        if (innerPath != null) {
            innerPath.reset();
        }

        if (debugEnabled && debugBitmap != null) {
            debugBitmap.setPixel(0, 0, -16777216);
            debugBitmap.setPixel(0, debugBitmap.getHeight() - 1, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, 0, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, debugBitmap.getHeight() - 1, -16777216);
        }

        // The gradient is built at the icon's own size, on a bitmap erased to fillColor first.
        if (shouldDraw) {
            Paint paint = paintLocal.get();
            Canvas canvas = canvasLocal.get();
            Bitmap sweepBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            sweepBitmap.eraseColor(fillColor);
            // Each band becomes two stops of the same colour, at its start angle and at the next
            // band's start (360 for the last), which gives hard edges. Bands {0: red, 120: blue}
            // give red, red, blue, blue at 0, 1/3, 1/3 and 1.
            int colorCount = sweepMap.size() * 2;
            int[] sweepColors = new int[colorCount];
            float[] sweepPositions = new float[sweepMap.size() * 2];
            int entryCount;
            int entry;
            try {
                canvas.setBitmap(sweepBitmap);
                entryCount = sweepMap.size();
                entry = 0;
            } catch (Throwable t) {
                anchorPath.reset();
                throw t;
            }

            int saved;
            try {
                while (entry < entryCount) {
                    int region = sweepMap.valueAt(entry);
                    int slot = entry * 2;
                    sweepColors[slot] = region;
                    sweepColors[slot + 1] = region;
                    int from = sweepMap.keyAt(entry);
                    entry++;
                    int to = entry < sweepMap.size() ? sweepMap.keyAt(entry) : 360;
                    sweepPositions[slot] = from / 360.0F;
                    sweepPositions[slot + 1] = to / 360.0F;
                }

                // With no bands, a single fixed colour fills the bitmap through a two-stop
                // gradient.
                if (colorCount == 0) {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                            new int[]{-15043608, -15043608}, new float[]{0.5F, 1.0F}));
                    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                } else if (colorCount == 4 && sweepColors[0] == sweepColors[1]) {
                    if (sweepColors[1] != sweepColors[2]) {
                        paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                                sweepColors, sweepPositions));
                        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                        paint.setShader(null);
                    } else if (sweepColors[2] == sweepColors[3]) {
                        canvas.drawColor(sweepColors[0]);
                    } else {
                        paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                                sweepColors, sweepPositions));
                        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                        paint.setShader(null);
                    }
                } else {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                            sweepColors, sweepPositions));
                    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                }

                saved = canvas.save();
            } catch (Throwable t) {
                anchorPath.reset();
                throw t;
            }

            // The icon is drawn over the gradient at the params scale about its centre and clipped
            // to the outline, so the gradient shows only outside the outline.
            try {
                canvas.scale(params.getScale(), params.getScale(),
                        bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
            } catch (Throwable t) {
                canvas.restoreToCount(saved);
                throw t;
            }

            // Errors while clipping or drawing are swallowed, and the gradient bitmap is then used
            // without the icon.
            try {
                canvas.clipPath(anchorPath);
                canvas.setDensity(bitmap.getDensity());
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                canvas.restoreToCount(saved);
            } catch (Throwable ignored) {
            }

            canvas.setBitmap(null);
            anchorPath.reset();
            // For this style value the tint takes the first band's colour at alpha 125. With no
            // bands it is left unchanged.
            if (267461462 == params.getStyle() && colorCount > 0) {
                params.setTint(Color.argb(125, Color.red(sweepColors[0]), Color.green(sweepColors[0]),
                        Color.blue(sweepColors[0])));
            }

            // Style doubles as the frame colour, and 0 means no frame with a cached backdrop
            // instead.
            int tint = params.getStyle();
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
            Paint maskPaint = paintLocal.get();
            Canvas maskCanvas = canvasLocal.get();
            Matrix maskMatrix = (Matrix) matrixLocal.get();
            maskCanvas.setBitmap(mask);
            maskCanvas.setDensity(sweepBitmap.getDensity());
            int maskSave = maskCanvas.save();
            float shapeScale;
            float shapeCenter;
            try {
                // Unlike drawShapedBitmap, this mask is sized by the shape's ratio, not its inset.
                Path path = pathSpecs[0].get();
                float sizeF = size;
                shapeScale = sizeF / 100.0F;
                maskMatrix.setScale(shapeScale, shapeScale);
                shape.getPath().transform(maskMatrix, path);
                float ratioX = shape.getRatio();
                float ratioY = shape.getRatio();
                shapeCenter = sizeF / 2.0F;
                maskCanvas.scale(ratioX, ratioY, shapeCenter, shapeCenter);
                maskCanvas.drawPath(path, maskPaint);
                path.reset();
                maskMatrix.reset();
            } catch (Throwable t) {
                maskCanvas.restoreToCount(maskSave);
                throw t;
            }

            if (tint == 0) {
                framed = false;
            }

            maskCanvas.restoreToCount(maskSave);
            maskCanvas.setBitmap(result);
            if (!framed) {
                drawCachedShape(maskCanvas);
            }

            // The gradient bitmap is stretched to the result size at scale 1, so the clip
            // rectangle below spans the whole result.
            BitmapShader shader = new BitmapShader(sweepBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            maskMatrix.reset();
            maskMatrix.setScale((float) result.getWidth() / sweepBitmap.getWidth(),
                    (float) result.getHeight() / sweepBitmap.getHeight());
            maskMatrix.postScale(1.0F, 1.0F, result.getWidth() / 2.0F, result.getHeight() / 2.0F);
            shader.setLocalMatrix(maskMatrix);
            maskPaint.setShader(shader);
            int centerX = result.getWidth() / 2;
            int centerY = result.getHeight() / 2;
            float scaledWidth = result.getWidth() * 1.0F;
            float scaledHeight = result.getHeight() * 1.0F;
            float left = centerX - scaledWidth / 2.0F;
            float top = centerY - scaledHeight / 2.0F;
            float right = scaledWidth + left;
            float bottom = scaledHeight + top;
            int clipSave = maskCanvas.save();
            try {
                maskCanvas.clipRect(left, top, right, bottom);
                maskCanvas.setDensity(mask.getDensity());
                maskCanvas.drawBitmap(mask, 0.0F, 0.0F, maskPaint);
            } finally {
                maskCanvas.restoreToCount(clipSave);
            }

            maskCanvas.setBitmap(null);
            maskMatrix.reset();
            maskPaint.setShader(null);
            // Same framing as drawShapedBitmap, with the style value used directly as the frame
            // colour and the image drawn 4 pixels in from each edge.
            if (framed) {
                Bitmap framedBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                try {
                    maskSave = maskCanvas.save();
                    maskCanvas.setBitmap(framedBitmap);
                    drawCachedShape(maskCanvas);
                    Path path = pathSpecs[0].get();
                    maskMatrix.setScale(shapeScale, shapeScale);
                    shape.getPath().transform(maskMatrix, path);
                    maskPaint.setColor(tint);
                    maskCanvas.scale(shape.getRatio(), shape.getRatio(), shapeCenter, shapeCenter);
                    maskCanvas.drawPath(path, maskPaint);
                    maskPaint.setColor(-1);
                    path.reset();
                    maskMatrix.reset();
                } catch (Throwable t) {
                    maskCanvas.restoreToCount(maskSave);
                    throw t;
                }

                Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());
                rect.inset(4, 4);
                maskCanvas.drawBitmap(result, null, rect, maskPaint);
                result = framedBitmap;
            }
            return result;
        }

        // For an abandoned trace, only the shared path is cleared, and the caller gets null.
        anchorPath.reset();
        return null;
    }

    /**
     * Traces the outline exactly as traceSweepIcon does, but returns the gradient with the icon
     * inside the outline at the icon's own size, with no shape mask, frame or tint change. A FLAT
     * params shape gets white under the icon inside the outline. Returns null when the trace is
     * abandoned.
     */
    public static Bitmap traceOutline(IconShape shape, Bitmap bitmap, IconParams params, String tag) {
        double[] hsvBase = (double[]) hsvBuffer.get();
        double[] hsvCandidate = (double[]) hsvBufferAlt.get();
        SparseIntArray sweepMap = new SparseIntArray(360);
        Bitmap debugBitmap;
        if (debugEnabled) {
            debugBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } else {
            debugBitmap = null;
        }

        Matrix anchorMatrix = (Matrix) matrixLocal.get();
        int canvasSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        float canvasSizeF = canvasSize;
        float scales = canvasSizeF / 100.0F;
        anchorMatrix.setScale(scales, scales);
        float offset = -params.getWidth() / 2.0F;
        float offset2 = -params.getHeight() / 2.0F;
        anchorMatrix.postTranslate(offset, offset2 < 0.0F ? offset2 - 1.0F : offset2);
        float half = canvasSizeF / 2.0F;
        anchorMatrix.postScale(params.getShape().getInset() / params.getScale(),
                params.getShape().getInset() / params.getScale(), half, half);
        anchorMatrix.postScale(params.getShape().getOffset(), params.getShape().getOffset(), half, half);

        Path sourcePath = (equalsNullable(params.getShape(), IconShape.ADAPTIVE)
                ? IconShape.ADAPTIVE_BASE : params.getShape()).getPath();
        Path anchorPath = pathSpecs[0].get();
        sourcePath.transform(anchorMatrix, anchorPath);
        PathMeasure measureAnchor = new PathMeasure(anchorPath, false);
        float[] pos = new float[2];
        int maxRgbDiff = equalsNullable(params.getShape(), IconShape.WIDE) ? 65 : 17;
        Path innerPath;
        PathMeasure measureInner;
        if (params.getShape().isCustom() && !shape.isCustom() && !equalsNullable(shape, IconShape.NO_BORDER)) {
            innerPath = pathSpecs[1].get();
            anchorMatrix.reset();
            anchorMatrix.setScale(0.85F, 0.85F);
            anchorPath.transform(anchorMatrix, innerPath);
            measureInner = new PathMeasure(innerPath, false);
        } else {
            measureInner = null;
            innerPath = null;
        }

        int lastAngle = 0;
        int fillColor = 0;
        int lastColor = 0;
        int outlierCount = 0;
        boolean shouldDraw = true;
        int pendingFill = 0;
        int innerMismatch = 0;
        // Sampling, angle and colour-band rules follow traceSweepIcon: thresholds of 249 alpha,
        // 0.5 and 17 distance, and more than 45 outliers to give up.
        for (int step = 0; step < 360; step++) {
            float stepF = step;
            measureAnchor.getPosTan(measureAnchor.getLength() * stepF / 359.0F, pos, null);
            int maxCoord = canvasSize - 1;
            int outX = Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[0]), 0, maxCoord);
            int outY = Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[1]), 0, maxCoord);
            double centerCoord = canvasSize / 2;
            double value = Math.toDegrees(Math.atan2(outX - centerCoord, centerCoord - outY));
            int angle = ((int) (value < 0.0 ? value - 0.5 : value + 0.5) + 270) % 360;
            int outPixel = bitmap.getPixel(outX, outY);
            if (debugEnabled && debugBitmap != null) {
                debugBitmap.setPixel(outX, outY, Color.alpha(outPixel) != 0 ? outPixel : -16777216);
            }

            if (Color.alpha(outPixel) < 249) {
                if (debugEnabled) {
                    lastAngle = outY;
                    shouldDraw = false;
                } else {
                    lastAngle = outY;
                    pendingFill = fillColor;
                }
            } else if (step != 0) {
                boolean accepted;
                int nextColor;
                if (outPixel != lastColor) {
                    ColorLab.colorToLab(outPixel, hsvCandidate);
                    double distance = colorDistance(hsvBase, hsvCandidate);
                    if (distance > 17.0) {
                        outlierCount++;
                        if (outlierCount > 45) {
                            if (!debugEnabled) {
                                shouldDraw = false;
                                break;
                            }
                            outlierCount = lastAngle;
                            accepted = true;
                            shouldDraw = false;
                        } else {
                            accepted = false;
                        }
                        nextColor = lastColor;
                        outPixel = fillColor;
                        angle = lastAngle;
                    } else if (distance <= 0.5) {
                        angle = lastAngle;
                        nextColor = lastColor;
                        outPixel = fillColor;
                        accepted = false;
                    } else {
                        sweepMap.put(angle, outPixel);
                        if (angle >= lastAngle) {
                            sweepMap.put(0, outPixel);
                        } else {
                            angle = lastAngle;
                        }
                        for (int index = 0; index < hsvCandidate.length; index++) {
                            hsvBase[index] = hsvCandidate[index];
                        }
                        nextColor = outPixel;
                        outPixel = fillColor;
                        accepted = true;
                    }
                } else {
                    nextColor = lastColor;
                    accepted = false;
                }

                if (!accepted) {
                    angle = lastAngle;
                    outPixel = fillColor;
                } else {
                    lastColor = nextColor;
                }

                if (accepted) {
                    if (innerPath == null && measureInner != null) {
                        measureInner.getPosTan(measureInner.getLength() * stepF / 359.0F, pos, null);
                        int innerPixel = bitmap.getPixel(
                                Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[0]), 0, maxCoord),
                                Utils.AppUtils.clampWithBounds(Utils.AppUtils.roundToInt(pos[1]), 0, maxCoord));
                        double distanceInner;
                        if (innerPixel != outPixel && innerPixel != lastColor) {
                            ColorLab.colorToLab(innerPixel, hsvCandidate);
                            distanceInner = colorDistance(hsvBase, hsvCandidate);
                        } else {
                            distanceInner = 0.0;
                        }

                        if (distanceInner <= maxRgbDiff) {
                            innerMismatch = angle;
                        } else {
                            int mismatch = innerMismatch + 1;
                            boolean debug = debugEnabled;
                            if (mismatch > 180 && debug) {
                                innerMismatch = mismatch;
                                shouldDraw = false;
                            }
                        }
                    }
                    lastAngle = angle;
                    pendingFill = outPixel;
                } else {
                    lastAngle = outY;
                }
            } else {
                ColorLab.colorToLab(outPixel, hsvBase);
                sweepMap.put(angle, outPixel);
                if (angle >= lastAngle) {
                    sweepMap.put(0, outPixel);
                }
                lastColor = outPixel;
                lastAngle = outY;
            }
            fillColor = pendingFill;
        }

        if (innerPath != null) {
            innerPath.reset();
        }

        if (debugEnabled && debugBitmap != null) {
            debugBitmap.setPixel(0, 0, -16777216);
            debugBitmap.setPixel(0, debugBitmap.getHeight() - 1, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, 0, -16777216);
            debugBitmap.setPixel(debugBitmap.getWidth() - 1, debugBitmap.getHeight() - 1, -16777216);
        }

        if (shouldDraw) {
            Paint paint = paintLocal.get();
            Canvas canvas = canvasLocal.get();
            Bitmap sweepBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            sweepBitmap.eraseColor(fillColor);
            int colorCount = sweepMap.size() * 2;
            int[] sweepColors = new int[colorCount];
            float[] sweepPositions = new float[sweepMap.size() * 2];
            int entryCount;
            int entry;
            try {
                canvas.setBitmap(sweepBitmap);
                entryCount = sweepMap.size();
                entry = 0;
            } catch (Throwable t) {
                anchorPath.reset();
                throw t;
            }

            int saved;
            try {
                while (entry < entryCount) {
                    int region = sweepMap.valueAt(entry);
                    int slot = entry * 2;
                    sweepColors[slot] = region;
                    sweepColors[slot + 1] = region;
                    int from = sweepMap.keyAt(entry);
                    entry++;
                    int to = entry < sweepMap.size() ? sweepMap.keyAt(entry) : 360;
                    sweepPositions[slot] = from / 360.0F;
                    sweepPositions[slot + 1] = to / 360.0F;
                }

                if (colorCount == 0) {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                            new int[]{-15043608, -15043608}, new float[]{0.5F, 1.0F}));
                    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                } else if (colorCount == 4 && sweepColors[0] == sweepColors[1]) {
                    if (sweepColors[1] != sweepColors[2]) {
                        paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                                sweepColors, sweepPositions));
                        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                        paint.setShader(null);
                    } else if (sweepColors[2] == sweepColors[3]) {
                        canvas.drawColor(sweepColors[0]);
                    } else {
                        paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                                sweepColors, sweepPositions));
                        canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                        paint.setShader(null);
                    }
                } else {
                    paint.setShader(new SweepGradient(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F,
                            sweepColors, sweepPositions));
                    canvas.drawRect(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), paint);
                    paint.setShader(null);
                }

                saved = canvas.save();
            } catch (Throwable t) {
                anchorPath.reset();
                throw t;
            }

            try {
                canvas.scale(params.getScale(), params.getScale(),
                        bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);
            } catch (Throwable t) {
                canvas.restoreToCount(saved);
                throw t;
            }

            try {
                canvas.clipPath(anchorPath);
                // Fills the clipped outline white first, so transparent icon pixels show white
                // there instead of gradient.
                if (equalsNullable(params.getShape(), IconShape.FLAT)) {
                    canvas.drawColor(-1);
                }
                canvas.setDensity(bitmap.getDensity());
                canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
                canvas.restoreToCount(saved);
            } catch (Throwable ignored) {
            }

            canvas.setBitmap(null);
            anchorPath.reset();
            // Returned at the source icon's size; no shape is applied here.
            return sweepBitmap;
        }

        anchorPath.reset();
        return null;
    }

    /**
     * Draws the cached shape bitmap stretched over the whole canvas. With nothing cached, it reads
     * the app's shape setting and renders only if that differs from currentShape; otherwise
     * nothing is drawn.
     */
    public static void drawCachedShape(Canvas canvas) {
        if (cachedIcon == null) {
            IconShape curShape = Utils.AppUtils.getIconShape(Utils.AppUtils.appContext);
            if (currentShape != curShape) {
                cachedIcon = renderShapeBitmap(curShape);
                currentShape = curShape;
            }
        }

        Bitmap icon = cachedIcon;
        if (icon != null) {
            // The source is the full cached bitmap and the destination the full canvas, so a
            // 144-pixel cache drawn on a 192-pixel canvas is scaled by 4/3.
            canvas.drawBitmap(icon, rectSpecs[0].toRect(0, 0, icon.getWidth(), cachedIcon.getHeight()),
                    rectSpecs[1].toRect(0, 0, canvas.getWidth(), canvas.getHeight()), paintLocal.get());
        }
    }

    /**
     * Euclidean distance between two three-component colours, as filled by ColorLab.colorToLab.
     */
    private static final double colorDistance(double[] a, double[] b) {
        double lDiff = a[0] - b[0];
        double d1 = a[1] - b[1];
        double d2 = a[2] - b[2];
        // For (50, 10, 10) and (55, 10, 22) this is sqrt(144 + 0 + 25) = 13.
        return Math.sqrt(d2 * d2 + (d1 * d1 + lDiff * lDiff));
    }

    /**
     * Only the top-left corner colour is given; the defaults mask 14 gives it to the other three
     * quarters too, so the whole shape is filled with it (or left empty for 0).
     */
    public static final Bitmap drawRoundedIcon(IconShape shape, Bitmap bitmap, float scale, int size,
                                               int topLeftColor, String tag, int style) {
        // style is passed as tintColor, so a non-zero style gives the framed result.
        return drawShapedBitmap(shape, bitmap, scale, size, new CornerColors(topLeftColor, 0, 0, 0, 14), style);
    }

    /**
     * On API 26 and up this is the system mask with its whitespace collapsed, otherwise the fixed
     * circle path.
     */
    public static String getMaskPath() {
        return maskPath;
    }

    public static ShapeCorner newRoundShape(int size) {
        return new ShapeCorner(size, CornerStyle.ROUND);
    }

    /**
     * Re-renders the backdrop only when the shape differs by reference; passing the current shape
     * keeps the cached bitmap.
     */
    public static void setShape(IconShape shape) {
        if (currentShape != shape) {
            cachedIcon = renderShapeBitmap(shape);
            currentShape = shape;
        }
    }

    private static Bitmap renderShapeBitmap(IconShape shape) {
        // The preview is built from an opaque white (-1) layer and an opaque red (-65536) layer,
        // and PreviewDrawable decides how they combine.
        PreviewDrawable previewDrawable = new PreviewDrawable(new ColorDrawable(-1), new ColorDrawable(-65536));
        previewDrawable.setShape(shape);
        // Falls back to 144 pixels when the shared size is zero or negative.
        int size = IconShapeRenderer2.iconSize;
        if (size <= 0) {
            size = 144;
        }

        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        previewDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        previewDrawable.draw(canvas);
        // The first pass's pixels are erased to transparent, so only the second draw, made inside
        // save and restore, stays in the bitmap.
        bitmap.eraseColor(0);
        int saved = canvas.save();
        previewDrawable.draw(canvas);
        canvas.restoreToCount(saved);
        canvas.setBitmap(null);
        // The returned bitmap is what BitmapTransformer makes of the square render at this size.
        return (new BitmapTransformer(size)).transform(bitmap);
    }

    /**
     * Reads the shape setting from context and re-renders the backdrop when it differs from
     * currentShape by reference.
     */
    public static void loadShape(Context context) {
        IconShape shape = Utils.AppUtils.getIconShape(context);
        if (currentShape != shape) {
            cachedIcon = renderShapeBitmap(shape);
            currentShape = shape;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, a null a with a non-null b is not, and otherwise
     * a's equals decides.
     */
    public static boolean equalsNullable(Object a, Object b) {
        if (a != null) {
            return a.equals(b);
        }
        return b == null;
    }

    /**
     * Gives each thread its own three-element buffer for the sample under comparison, so traces on
     * different threads never share it.
     */
    static class HsvBufferLocalB extends ThreadLocal<double[]> {
        @Override
        protected double[] initialValue() {
            return new double[3];
        }
    }

    /**
     * Gives each thread its own three-element buffer for the reference colour, separate from the
     * candidate buffer.
     */
    static class HsvBufferLocalA extends ThreadLocal<double[]> {
        @Override
        protected double[] initialValue() {
            return new double[3];
        }
    }
}
