/*
 * Receives the billing client's setup result for one connection attempt that BillingManager
 * started. A successful setup marks the manager connected and runs the task the callback was
 * created with. A later disconnect clears the flag, so the next task reconnects. For tasks that
 * are not purchase flows, a toast names the response code when showResult is set, and showResult
 * is then cleared. The code of every result is stored in lastResponseCode.
 */
package com.jallevia.ad.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.welrovan.theme.store.util.UriPathUtils;
import com.model.x.launcher.R;

class BillingSetupCallback implements BillingClientStateListener {
    final BillingManager manager;
    /**
     * May be null; it runs only after a setup with response code 0.
     */
    final Runnable onFinished;

    BillingSetupCallback(BillingManager billingManager, Runnable runnable) {
        this.manager = billingManager;
        this.onFinished = runnable;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        String str;
        int responseCode = billingResult.getResponseCode();
        if (responseCode == 0) {
            this.manager.connected = true;
            Runnable runnable = this.onFinished;
            if (runnable != null) {
                runnable.run();
            }
        }
        Runnable runnable2 = this.onFinished;
        // Purchase-flow tasks take the broadcast branch, so showResult is left unchanged for them.
        if (runnable2 != null && (runnable2 instanceof BillingManager.PurchaseFlowTask)) {
            if (this.manager.mActivity != null) {
                this.manager.mActivity.sendBroadcast(new Intent(((Activity) this.manager.getContext()).getClass().getName() + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT"));
            }
        } else {
            BillingManager billingManager2 = this.manager;
            if (billingManager2.showResult && billingManager2.mActivity != null) {
                // Known codes are mapped to the billing library's response-code names; any code
                // not listed here shows as "unknown error".
                if (responseCode == -2) {
                    str = "FEATURE_NOT_SUPPORTED";
                } else if (responseCode == 2) {
                    str = "SERVICE_UNAVAILABLE";
                } else if (responseCode == 3) {
                    str = "BILLING_UNAVAILABLE";
                } else if (responseCode == 4) {
                    str = "ITEM_UNAVAILABLE";
                } else if (responseCode == 5) {
                    str = "DEVELOPER_ERROR";
                } else if (responseCode == 7) {
                    str = "ITEM_ALREADY_OWNED";
                } else if (responseCode == 8) {
                    str = "ITEM_NOT_OWNED";
                } else {
                    str = "unknown error";
                }
                Toast toast = Toast.makeText(this.manager.mActivity, this.manager.mActivity.getResources().getString(R.string.check_fail, str), 1);
                int i = Build.VERSION.SDK_INT;
                // On API levels 24 and 25 only, the toast goes through UriPathUtils.patchToast
                // before it is shown.
                if (i == 24 || i == 25) {
                    UriPathUtils.patchToast(toast);
                }
                toast.show();
            }
            // Cleared whether or not a toast was shown, so one setting of showResult yields at
            // most one setup toast.
            this.manager.showResult = false;
        }
        this.manager.lastResponseCode = responseCode;
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Later runWhenConnected calls start a new connection instead of running their task
        // directly.
        this.manager.connected = false;
    }
}
