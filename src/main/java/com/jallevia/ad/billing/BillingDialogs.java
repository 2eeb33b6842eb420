/*
 * A single shared dialog-button listener whose click only dismisses the dialog it belongs to and
 * does nothing else.
 */
package com.jallevia.ad.billing;

import android.content.DialogInterface;

public final class BillingDialogs implements DialogInterface.OnClickListener {

    public static final BillingDialogs INSTANCE = new BillingDialogs();

    private BillingDialogs() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
