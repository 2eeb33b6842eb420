package com.jallevia.launcher.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

@RunWith(RobolectricTestRunner.class)
public class LockPatternTest {

    private final Activity settings = Robolectric.buildActivity(Activity.class).setup().get();

    /** The settings' notice (tag 102) opens the chooser as 1107; hide apps unlocks as 1101. */
    @Test
    public void aPatternDrawnTwiceIsSavedAndThenUnlocksWhileAnotherDoesNot() {
        // 1107 is the request code the settings' notice uses to open the chooser.
        ChooseLockPattern.startChooseLockActivity(settings, 1107);
        Activity choose = start(ChooseLockPattern.class);
        // Cells are numbered 0 to 8 row by row: 0, 1 and 2 form the top row, then 5 and 8 run down
        // the right column.
        draw(choose, 0, 1, 2, 5, 8);
        // A first drawing only asks for confirmation, so the chooser stays open.
        assertFalse(choose.isFinishing());
        draw(choose, 0, 1, 2, 5, 8);
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertFalse(TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(settings)));

        UnlockPatternActivity.startUnlockActivity(settings, 1101, null, null);
        Activity unlock = start(UnlockPatternActivity.class);
        // A wrong pattern leaves the unlock screen open.
        draw(unlock, 0, 3, 6, 7, 8);
        assertFalse(unlock.isFinishing());
        draw(unlock, 0, 1, 2, 5, 8);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
    }

    /** A confirmation that differs saves nothing and asks for a new first drawing. */
    @Test
    public void aConfirmationThatDiffersStartsOver() {
        ChooseLockPattern.startChooseLockActivity(settings, 1107);
        Activity choose = start(ChooseLockPattern.class);
        draw(choose, 0, 1, 2, 5);
        // This differs from the first drawing only in the last cell.
        draw(choose, 0, 1, 2, 4);
        assertFalse(choose.isFinishing());
        assertTrue(TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(settings)));
        // The second drawing is now a first one, and it must be confirmed itself.
        draw(choose, 0, 1, 2, 4);
        draw(choose, 0, 1, 2, 4);
        assertTrue(choose.isFinishing());
        UnlockPatternActivity.startUnlockActivity(settings, 1101, null, null);
        Activity unlock = start(UnlockPatternActivity.class);
        draw(unlock, 0, 1, 2, 4);
        assertTrue(unlock.isFinishing());
    }

    /** The desktop's protected options need a pattern to be turned on, not to be turned off. */
    @Test
    public void protectedOptionsAreAllowedOnlyOnceAPatternExists() {
        // With no pattern saved, turning the option on is refused and turning it off is allowed.
        assertNotEquals("Allow", ChooseLockPattern.doPrefAuthentication(settings, ChooseLockPattern.LOCK_DESKTOP_ACTION, true));
        assertEquals("Allow", ChooseLockPattern.doPrefAuthentication(settings, ChooseLockPattern.LOCK_DESKTOP_ACTION, false));
        ChooseLockPattern.startChooseLockActivity(settings, 1107);
        Activity choose = start(ChooseLockPattern.class);
        draw(choose, 2, 4, 6, 7);
        draw(choose, 2, 4, 6, 7);
        assertEquals("Allow", ChooseLockPattern.doPrefAuthentication(settings, ChooseLockPattern.LOCK_DESKTOP_ACTION, true));
    }

    /** Starts the activity with the intent the caller just started. */
    private <T extends Activity> T start(Class<T> cls) {
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        // Lets posted work run so the view is laid out before draw() measures it.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Drags a finger over the centres of the given cells, as the grid lays them out. */
    private static void draw(Activity activity, int... cells) {
        LockPatternView view = (LockPatternView) activity.findViewById(R.id.lock_pattern_view);
        // A view that is not laid out would put every cell at the same point.
        assertTrue(view.getWidth() > 0);
        // The grid is a centred square of 3x3 cells. For a 720x900 view: size 240, left 0, top 90.
        // Cell 5 is then at x = 0 + 2.5*240 = 600 and y = 90 + 1.5*240 = 450.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float left = (view.getWidth() - size * 3) / 2;
        float top = (view.getHeight() - size * 3) / 2;
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = left + (cells[i] % 3 + 0.5f) * size;
            y = top + (cells[i] / 3 + 0.5f) * size;
            // The first cell is a DOWN and later cells are MOVEs, all with one timestamp.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP at the last point ends the drawing.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
    }
}
