package com.solririo.iconshape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The icon shape settings: the shape chosen there is what the launcher reads. */
@RunWith(RobolectricTestRunner.class)
public class AdaptiveIconActivityTest {

    @Test
    public void theChosenShapeIsSavedAndTurningShapesOffSavesNone() {
        ActivityController<AdaptiveIconActivity> controller =
                Robolectric.buildActivity(AdaptiveIconActivity.class).setup();
        AdaptiveIconActivity activity = controller.get();
        CompoundButton enable = activity.findViewById(R.id.icon_theme_masking);
        // On a fresh preference store the shape switch starts off.
        assertFalse(enable.isChecked());

        enable.setChecked(true);
        activity.findViewById(R.id.shape_circle).performClick();
        assertEquals(IconShape.ROUND, Utils.AppUtils.getIconShape(activity));
        activity.findViewById(R.id.shape_hexagon).performClick();
        assertEquals(IconShape.HEXAGON, Utils.AppUtils.getIconShape(activity));
        // Shapes are exclusive: choosing hexagon unchecks circle.
        assertFalse(((CompoundButton) activity.findViewById(R.id.shape_circle)).isChecked());

        enable.setChecked(false);
        // Turning shapes off stores the string "none" rather than removing the key, so the null
        // default would expose a write that never happened.
        assertEquals("none", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("theme_icon_shape", null));

        // Opened again, the screen shows the saved choice.
        enable.setChecked(true);
        // Hexagon must show checked although "none" was saved in between, so turning the switch on
        // again brings back the last shape.
        AdaptiveIconActivity reopened = Robolectric.buildActivity(AdaptiveIconActivity.class).setup().get();
        assertTrue(((CompoundButton) reopened.findViewById(R.id.icon_theme_masking)).isChecked());
        assertTrue(((CompoundButton) reopened.findViewById(R.id.shape_hexagon)).isChecked());
    }
}
