/*
 * Click listener set on the popup's inflated root, so a tap anywhere on it dismisses the popup.
 */
package app.popup;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final AdPopupView popup;

    DismissClickListener(AdPopupView popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        popup.dismiss();
    }
}
