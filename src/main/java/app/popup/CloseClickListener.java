/*
 * Click listener for the popup's close button that dismisses the popup it was created with.
 */
package app.popup;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AdPopupView popup;

    CloseClickListener(AdPopupView popup) {
        this.popup = popup;
    }

    public void onClick(View view) {
        popup.dismiss();
    }
}
