/*
 * A stateless dialog-button handler that only dismisses the dialog. The private constructor leaves
 * INSTANCE as the one shared object.
 */
package com.welrovan.controlcenter;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    public static final DismissOnClickListener INSTANCE = new DismissOnClickListener();

    private DismissOnClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
