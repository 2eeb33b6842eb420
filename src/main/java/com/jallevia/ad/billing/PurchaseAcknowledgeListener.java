/*
 * Callback handed to the billing client when BillingManager acknowledges a verified purchase; it
 * does not keep the manager passed in.
 */
package com.jallevia.ad.billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

class PurchaseAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    PurchaseAcknowledgeListener(BillingManager billingManager) {
    }

    // The acknowledgement result is ignored.
    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
