package com.jallevia.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.model.x.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityShowTest {

    /**
     * Opened as the settings open it, the page lists every prime feature locked for a user who has
     * not paid, and its button goes to the purchase screen; coming back unpaid changes nothing.
     * Once the purchase flag that billing writes is set, the page shows them unlocked.
     */
    @Test
    public void featuresStayLockedUntilTheBillingFlagIsSet() {
        // PrimeActivityShow.start is given a plain Activity. The intent it records then builds the
        // page, so the page opens with the extras start() sets.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        PrimeActivityShow.start(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        ActivityController<PrimeActivityShow> controller = Robolectric.buildActivity(PrimeActivityShow.class, started).setup();
        PrimeActivityShow page = controller.get();

        // The row count comes from the resource array, so adding a feature there needs no change
        // here.
        int features = page.getResources().getStringArray(R.array.prime_features_list).length;
        assertStatus(page, features, page.getString(R.string.prime_feature_locked));
        View upgrade = page.findViewById(R.id.prime_show_upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        upgrade.performClick();
        assertEquals(PrimeActivityShow.PURCHASE_ACTIVITY,
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming makes the page read the purchase state again. While unpaid, every
        // row stays locked.
        controller.pause().resume();
        assertStatus(page, features, page.getString(R.string.prime_feature_locked));

        // commit() writes at once, so the next resume reads the flag.
        PreferenceManager.getDefaultSharedPreferences(page).edit().putBoolean("is_purchased", true).commit();
        controller.pause().resume();
        assertStatus(page, features, page.getString(R.string.prime_feature_unlocked));
        assertEquals(View.GONE, upgrade.getVisibility());
    }

    private static void assertStatus(Activity page, int count, String status) {
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.prime_show_features);
        // There is one row per feature.
        assertEquals(count, rows.getChildCount());
        for (int i = 0; i < count; i++) {
            // getText returns a CharSequence, so contentEquals compares the text itself.
            assertTrue(status.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.prime_feature_status)).getText()));
        }
    }
}
