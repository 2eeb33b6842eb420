/*
 * A stateless button handler that dismisses its dialog. The private constructor makes INSTANCE the
 * single shared instance.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class DismissOnClickListenerB implements DialogInterface.OnClickListener {
    public static final DismissOnClickListenerB INSTANCE = new DismissOnClickListenerB();

    private DismissOnClickListenerB() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
