package com.solririo.iconshape.color;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import androidx.core.graphics.ColorUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorUtilTest {

    @Test
    public void aColourTooDimForTheDarkBackgroundIsLightenedToReadableContrast() {
        Bitmap red = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFE53935);
        // Precondition: the sample starts below a 4.5 contrast ratio against 0xFF303030, so the
        // second assertion proves the colour was changed.
        assertTrue(ColorUtils.calculateContrast(0xFFE53935, 0xFF303030) < 4.5);

        int color = ColorUtil.findContrastColor(BitmapColor.sampleColor(red), false);
        assertTrue(ColorUtils.calculateContrast(color, 0xFF303030) >= 4.5);
    }
}
