package com.jallevia.launcher.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.model.x.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class MaterialDialogTest {

    /**
     * The settings' dialogs pass null for "cancel", which must still close them; a button with a
     * listener leaves closing to it (the backup dialog stays open on an empty name).
     */
    @Test
    public void aButtonWithoutListenerClosesTheDialogAndOneWithAListenerLeavesItOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] clicked = new boolean[1];
        MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setTitle(android.R.string.dialog_alert_title);
        dialog.setMessage("message");
        dialog.setPositiveButton(android.R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked[0] = true;
            }
        });
        // A null listener must still dismiss the dialog.
        dialog.setNegativeButton(android.R.string.cancel, null);
        dialog.show();

        // This button has a listener, so the click runs it and leaves the dialog open.
        dialog.findViewById(R.id.md_positive).performClick();
        // Idles the main looper so a dismissal posted to it happens before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.md_negative).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
