/*
 * Shows a centered dialog built from a fixed layout, into whose placeholder frame a caller can
 * insert its own view, and dismisses itself as soon as its window loses focus.
 */
package com.welrovan.theme.store;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

public class CustomAlertDialog extends Dialog {

    private View customView;
    Context context;
    public CustomAlertDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
        this.context=context;
        setContentView(R.layout.custom_alert_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL  | Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Makes the placeholder frame visible and appends the view. Each call adds one more child, so
     * calling this twice stacks two views in the same frame.
     */
    public void setCustomContent(View view) {
        FrameLayout customContent = (FrameLayout) findViewById(R.id.custom);
        customContent.setVisibility(View.VISIBLE);
        customContent.addView(view);
        this.customView = view;
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example when another window comes forward, closes the dialog outright.
        if (!hasFocus) {
            dismiss();
        }
    }
}
