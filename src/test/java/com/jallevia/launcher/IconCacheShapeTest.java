package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.preference.PreferenceManager;

import com.jallevia.launcher.compat.UserHandleCompat;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The launcher's icons in the shape chosen in the icon shape settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheShapeTest {
    /** The colour of the shape drawables used as app icons here. */
    private static final int ICON_COLOR = 0xFF607D8B;

    /**
     * Pixel (1,1) is a corner pixel, outside the circle inscribed in the icon. A circle shape must
     * leave it transparent while the centre keeps the colour.
     */
    @Test
    public void aFullSquareIconIsCutToACircleAndKeptWholeInASquare() {
        Bitmap inCircle = iconOf(R.drawable.ic_adaptive_shape_square, "circle");
        assertEquals(0, Color.alpha(inCircle.getPixel(1, 1)));
        int middle = inCircle.getWidth() / 2;
        assertEquals(ICON_COLOR, inCircle.getPixel(middle, middle));

        // The same corner pixel with the square shape: it keeps the colour, so a full square icon
        // is not cut.
        Bitmap inSquare = iconOf(R.drawable.ic_adaptive_shape_square, "square");
        assertEquals(ICON_COLOR, inSquare.getPixel(1, 1));
    }

    @Test
    public void aRoundIconInASquareGetsTheColourTracedAlongItsRimInTheCorners() {
        Bitmap inSquare = iconOf(R.drawable.ic_adaptive_shape_circle, "square");
        // The second-to-last pixel keeps the far check one pixel inside the edge, as (1,1) does at
        // the near corner.
        int last = inSquare.getWidth() - 2;
        // A round drawable leaves its corners empty, so colour at both opposite corners means the
        // rim colour was traced into them.
        assertEquals(ICON_COLOR, inSquare.getPixel(1, 1));
        assertEquals(ICON_COLOR, inSquare.getPixel(last, last));
    }

    /** The icon the launcher's cache gives an app whose icon is the drawable, with the shape chosen. */
    private static Bitmap iconOf(int iconRes, String shape) {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the shape is stored before the IconCache below is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme_icon_shape", shape).commit();
        ComponentName cn = new ComponentName(app.getPackageName(), "com.example.ShapedApp");
        // The activity's icon resource is replaced by the drawable under test.
        ActivityInfo info = shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        info.icon = iconRes;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets the launch intent made below resolve to this activity.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return new IconCache(app).getIcon(AppInfo.makeLaunchIntent(cn), UserHandleCompat.myUserHandle());
    }
}
