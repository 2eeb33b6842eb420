/*
 * A single shared listener for dialog buttons that only dismisses the dialog; the purchase-failure
 * dialog uses it for its cancel button.
 */
package com.jallevia.ad.billing;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
