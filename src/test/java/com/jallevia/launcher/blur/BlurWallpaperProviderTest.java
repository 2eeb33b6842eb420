package com.jallevia.launcher.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.welrovan.theme.store.SystemWallpaperShadow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes canvas drawing and getPixel work on real pixels. The qualifiers fix
 * the screen at 360x640 dp at xhdpi (2 px per dp), so the wallpaper is 720x1280 px.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BlurWallpaperProviderTest {

    @Test
    public void blursAScaledDownCopyOfTheWallpaperAndTellsTheDrawable() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // left third black, the rest white: one sharp vertical edge
        Bitmap wallpaper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wallpaper);
        canvas.drawColor(Color.BLACK);
        Paint white = new Paint();
        white.setColor(Color.WHITE);
        canvas.drawRect(width / 3f, 0, width, height, white);
        // The wallpaper goes in as the system one, the one the provider reads.
        SystemWallpaperShadow.wallpapers.put(WallpaperManager.FLAG_SYSTEM, wallpaper);

        BlurWallpaperProvider provider = BlurWallpaperProvider.getInstance(context);
        BlurDrawable drawable = new BlurDrawable(provider, 0, 3);
        final boolean[] modes = new boolean[2];
        // Records that the callback ran (modes[0]) and the value it was given (modes[1]).
        drawable.onColorModeChange = dark -> { modes[0] = true; modes[1] = dark; };
        drawable.startListening();
        provider.updateAsync();
        // Polls up to 500 times 10 ms, about 5 s. Each round idles the main looper so anything
        // posted to it is delivered before the next check.
        for (int i = 0; i < 500 && provider.getWallpaper() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap blurred = provider.getWallpaper();
        assertNotNull(blurred);
        // Integer division, so the provider's copy must round down the same way.
        assertEquals(width / BlurWallpaperProvider.DOWNSCALE, blurred.getWidth());
        assertEquals(height / BlurWallpaperProvider.DOWNSCALE, blurred.getHeight());
        int y = blurred.getHeight() / 2;
        // The edge lies at a third of the width, and that fraction holds after scaling down.
        int mid = blurred.getWidth() / 3;
        assertEquals(0, Color.red(blurred.getPixel(0, y)));
        assertEquals(255, Color.red(blurred.getPixel(blurred.getWidth() - 1, y)));
        // the edge became a ramp: several grey steps, rising left to right
        int greys = 0;
        // Checks the 16 pixels around the edge. Each must be no darker than the one before it, and
        // at least 6 must be clearly grey (11 to 244).
        for (int x = mid - 8; x < mid + 8; x++) {
            int here = Color.red(blurred.getPixel(x, y));
            assertTrue(Color.red(blurred.getPixel(x + 1, y)) >= here);
            if (here > 10 && here < 245) greys++;
        }
        assertTrue("greys: " + greys, greys >= 6);
        // mostly white: light on average, so the drawable turns to dark content and says so
        assertTrue(drawable.isDarkMode() && modes[0] && modes[1]);
    }
}
