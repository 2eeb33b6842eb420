/*
 * Robolectric tests that open the theme preview's icon settings page and check the preview icons
 * it draws. Each test starts ThemePreviewActivity from a plain Activity, takes the intent that
 * start produced, and builds the preview from that intent. The first test puts one red app into
 * the static beanList, changes the shape, scale and stroke, and samples pixels of each new preview
 * bitmap. Results are awaited with waitFor, which sleeps on the test thread and idles the main
 * looper between checks.
 */
package com.welrovan.theme.store.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.model.x.launcher.R;
import com.welrovan.theme.store.ThemePreviewActivity;
import com.welrovan.theme.store.x2.ThemeInfo;
import com.welrovan.theme.store.x2.ThemeItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePreviewConfigFragmentTest {

    /** The theme preview's icon settings: a shape, the scale and a stroke redraw the preview icons. */
    @Test
    public void shapeScaleAndStrokeChangeThePreviewIcons() throws Exception {
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting from a plain Activity lets getNextStartedActivity return the exact intent that
        // start built from the theme.
        ThemePreviewActivity.Companion.start(mine, theme);
        ThemePreviewActivity activity = Robolectric.buildActivity(ThemePreviewActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // A solid red icon means any pixel that is not pure red shows the effect of a shape, scale
        // or stroke change.
        Bitmap red = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ThemeItem app = new ThemeItem();
        app.setLabel("Camera");
        app.setIcon(red);
        app.setComponentName(new ComponentName("com.example.camera", "com.example.camera.Main"));
        // beanList is static and outlives a single test, so it is cleared first and the camera app
        // is its only entry.
        ThemePreviewActivity.beanList.clear();
        ThemePreviewActivity.beanList.add(app);

        activity.findViewById(R.id.theme_preview_icons).performClick();
        idle();
        // Clicking the icons entry places the config fragment in the activity's content container,
        // so it is looked up there.
        ThemePreviewConfigFragment fragment = (ThemePreviewConfigFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);

        // A round shape: the corners of the icon are cut away, its middle stays.
        findRadio(fragment.getView(), activity.getString(R.string.icon_shape_round)).performClick();
        waitFor(() -> app.getPreviewBitmap() != null);
        Bitmap round = app.getPreviewBitmap();
        int size = round.getWidth();
        // With a 96-pixel preview, the samples are the corner (1,1), the centre (48,48) and a
        // point near the left edge (4,48).
        assertEquals(0, Color.alpha(round.getPixel(1, 1)));
        assertEquals(Color.RED, round.getPixel(size / 2, size / 2));
        assertEquals(Color.RED, round.getPixel(size / 20, size / 2));
        // The grid must show this same bitmap instance, so identity is compared rather than
        // pixels.
        waitFor(() -> shownPreview(fragment) == round);

        // Content scale 0.8: the icon shrinks inside its shape; its colour leaves the edge (the
        // renderer's soft shadow may still show there).
        SeekBar seekBar = fragment.binding.seekbar;
        seekBar.setProgress(0);
        // setProgress never calls onStopTrackingTouch, so the test calls the listener itself, as a
        // finished drag would.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Each waitFor checks that the preview bitmap is a different instance, which means a new
        // render has been stored.
        waitFor(() -> app.getPreviewBitmap() != round);
        Bitmap scaled = app.getPreviewBitmap();
        assertNotEquals(Color.RED, scaled.getPixel(size / 20, size / 2));
        assertEquals(Color.RED, scaled.getPixel(size / 2, size / 2));

        // A white stroke along the shape's outline.
        fragment.binding.strokeWhite.performClick();
        waitFor(() -> app.getPreviewBitmap() != scaled);
        Bitmap stroked = app.getPreviewBitmap();
        assertEquals(Color.WHITE, stroked.getPixel(size / 2, 1));
        // Checking the earlier bitmap shows the white edge pixel comes from the stroke and not
        // from the shape.
        assertNotEquals(Color.WHITE, scaled.getPixel(size / 2, 1));
        waitFor(() -> shownPreview(fragment) == stroked);
    }

    /** The icon settings page comes back when the system re-creates the preview (a rotation). */
    @Test
    public void theIconSettingsPageIsRestoredWhenThePreviewIsRecreated() {
        ThemeInfo theme = new ThemeInfo();
        theme.name = "Aurora";
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        ThemePreviewActivity.Companion.start(mine, theme);
        ActivityController<ThemePreviewActivity> controller = Robolectric.buildActivity(ThemePreviewActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        controller.get().findViewById(R.id.theme_preview_icons).performClick();
        idle();

        // recreate destroys the activity and builds it again, as a rotation would.
        controller.recreate();
        idle();
        ThemePreviewConfigFragment fragment = (ThemePreviewConfigFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        assertNotNull(fragment.getView());
        // The bar was never moved in this test, so 20 is the value the rebuilt page shows on its
        // own.
        assertEquals(20, fragment.binding.seekbar.getProgress());
    }

    /** The bitmap the preview grid shows for the first app. */
    private static Bitmap shownPreview(ThemePreviewConfigFragment fragment) {
        ViewGroup grid = fragment.binding.displayWorkspace;
        // Returning null while the grid is empty keeps waitFor polling instead of failing.
        if (grid.getChildCount() == 0) {
            return null;
        }
        ImageView icon = grid.getChildAt(0).findViewById(R.id.item_iv);
        // If the drawable is not a BitmapDrawable, the result is null, which never matches an
        // expected bitmap.
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap() : null;
    }

    /**
     * Depth-first search that returns the first RadioButton whose text matches, or null.
     * contentEquals is used because getText returns a CharSequence.
     */
    private static RadioButton findRadio(View view, String text) {
        if (view instanceof RadioButton && text.contentEquals(((RadioButton) view).getText())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton found = findRadio(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Advances the paused main looper by 50 ms and runs every task that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitFor(Callable<Boolean> check) throws Exception {
        // Ten-second wall-clock deadline. The check runs before any sleep, so a condition that
        // already holds returns at once.
        long end = System.currentTimeMillis() + 10000;
        while (!check.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The real sleep and the looper idle both run on each pass, so real time passes and
            // main-thread posts are also run.
            Thread.sleep(20);
            idle();
        }
    }
}
