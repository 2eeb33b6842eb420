/*
 * Dismisses the dialog when its button is clicked. Holding no state, it is shared through
 * INSTANCE; the private constructor blocks other instances.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class DismissOnClickListenerC implements DialogInterface.OnClickListener {
    public static final DismissOnClickListenerC INSTANCE = new DismissOnClickListenerC();

    private DismissOnClickListenerC() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
