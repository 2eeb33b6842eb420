/*
 * Wraps the billing client for one activity. It connects, looks up a product and launches the
 * purchase screen. It then checks each returned purchase's signature, acknowledges new paid ones
 * and hands the kept list to a BillingListener. Every client call goes through runWhenConnected,
 * which either runs the task at once or opens a connection whose BillingSetupCallback sets
 * connected and runs the task after a successful setup. Construction starts the first connection,
 * and that connection's task notifies the listener and then queries owned purchases. A failed
 * launch is sent as a broadcast whose action begins with the activity's class name, so the screen
 * that started the purchase can catch it.
 */
package com.jallevia.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.welrovan.theme.store.util.UriPathUtils;
import com.tortadex.effects.ImageUtils;
import com.model.x.launcher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Set and cleared by BillingSetupCallback; while it is false, runWhenConnected reconnects
     * before running a task.
     */
    boolean connected;
    int lastResponseCode;
    Activity mActivity;
    private BillingClient mBillingClient;
    private final BillingListener mBillingListener;
    /**
     * When true, a purchase query shows its outcome as a toast; BillingSetupCallback clears it on
     * its non-purchase path.
     */
    boolean showResult;
    /**
     * Verified purchases gathered by onPurchasesUpdated. Only handlePurchaseQuery clears this
     * list, so purchase-flow results are added to the purchases already held.
     */
    private final List<Purchase> purchases = new ArrayList<>();

    /**
     * Implemented by the owning screen. Its onPurchasesUpdated receives the whole kept list, not
     * just the purchases that are new.
     */
    public interface BillingListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> list);
    }

    /**
     * Looks up one SKU of the given product type and launches the purchase screen for it. It runs
     * directly or from BillingSetupCallback, which checks for this type.
     */
    class PurchaseFlowTask implements Runnable {
        String productType;
        String sku;
        ArrayList<String> skus;

        PurchaseFlowTask(String str, ArrayList<String> arrayList, String str2) {
            this.sku = str;
            this.skus = arrayList;
            this.productType = str2;
        }

        @Override
        public void run() {
            ArrayList<String> arrayList = this.skus;
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            ArrayList<String> arrayList2 = new ArrayList<>();
            arrayList2.add(this.sku);
            // Only the single requested SKU is queried, so the first entry of the reply is the one
            // to buy.
            builder.setSkusList(arrayList2);
            builder.setType(this.productType);
            BillingManager.this.mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    boolean z = false;
                    if (billingResult.getResponseCode() == 0 && list != null && list.size() > 0) {
                        SkuDetails skuDetails = list.get(0);
                        // The flow is launched only when the response is OK (code 0), the list is
                        // non-empty and its first entry names the requested SKU. Every other case,
                        // including a failed launch, falls through to the failure broadcast.
                        if (TextUtils.equals(PurchaseFlowTask.this.sku, skuDetails.getSku())) {
                            BillingFlowParams.Builder flowBuilder = BillingFlowParams.newBuilder();
                            flowBuilder.setSkuDetails(skuDetails);
                            BillingFlowParams flowParams = flowBuilder.build();
                            if (BillingManager.this.mBillingClient.launchBillingFlow(BillingManager.this.mActivity, flowParams).getResponseCode() == 0) {
                                z = true;
                            }
                        }
                    }
                    if (!z) {
                        // The action is the activity's class name followed by a fixed suffix, the
                        // same string UpgradePrimeDialogActivity registers for. The extra carries
                        // the SKU that failed.
                        Intent intent = new Intent(((Activity) BillingManager.this.getContext()).getClass().getName() + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT");
                        intent.putExtra("key", PurchaseFlowTask.this.sku);
                        BillingManager.this.mActivity.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    public BillingManager(Activity activity, BillingListener billingListener) {
        new ArrayList<>();
        this.mActivity = activity;
        this.mBillingListener = billingListener;
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // With pending purchases allowed, a purchase can arrive not yet paid; onPurchasesUpdated
        // acknowledges only state 1 (purchased).
        builder.enablePendingPurchases();
        // Results of purchase flows come back to this manager through onPurchasesUpdated.
        builder.setListener(this);
        this.mBillingClient = builder.build();
        // This runs after the first successful setup, when connected is already true, so
        // queryPurchases runs at once instead of reconnecting.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BillingManager.this.mBillingListener.onBillingClientSetupFinished();
                BillingManager.this.queryPurchases();
            }
        };
        this.mBillingClient.startConnection(new BillingSetupCallback(this, runnable));
    }

    /**
     * Rebuilds the kept list from a full purchase query. It clears the list and refills it through
     * the same signature check that purchase-flow results go through. When showResult is set, it
     * then toasts whether the one-time SKU is owned and records it as purchased.
     */
    static void handlePurchaseQuery(BillingManager manager, Purchase.PurchasesResult result) {
        if (manager.mBillingClient != null && result.getResponseCode() == 0) {
            manager.purchases.clear();
            manager.onPurchasesUpdated(result.getBillingResult(), result.getPurchasesList());
            if (manager.showResult && manager.mActivity != null) {
                List<Purchase> list = manager.purchases;
                // The message stays at the no-prime one unless some kept purchase lists the
                // one-time SKU; the first match ends the search.
                int messageId = R.string.prime_user_no_prime;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getSkus().contains("x_launcher_pro_onetime_buy")) {
                            BillingUtils.setPurchased(manager.mActivity, true);
                            messageId = R.string.prime_user;
                            break;
                        }
                    }
                }
                UriPathUtils.makeToast(manager.mActivity, messageId, 1).show();
            }
        } else {
            result.getResponseCode();
        }
    }

    /**
     * Each call made while disconnected starts its own connection attempt, and its task runs only
     * if that setup succeeds; there is no queue of waiting tasks.
     */
    private void runWhenConnected(Runnable runnable) {
        if (this.connected) {
            runnable.run();
        } else {
            this.mBillingClient.startConnection(new BillingSetupCallback(this, runnable));
        }
    }

    /**
     * str is the SKU and str2 is the product type, such as "inapp" or "subs".
     */
    public void startPurchase(String str, String str2) {
        runWhenConnected(new PurchaseFlowTask(str, null, str2));
    }

    /**
     * Called by the client after a purchase flow and by handlePurchaseQuery. On OK, each purchase
     * whose signature check returns true is kept; a check that fails or throws an IOException
     * drops the purchase. The listener is told only on OK, and it gets the whole kept list even
     * when list is null.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0) {
            if (list != null) {
                for (final Purchase purchase : list) {
                    String signedData = purchase.getOriginalJson();
                    String signature = purchase.getSignature();
                    boolean z = false;
                    try {
                        z = ImageUtils.verifySignature("YOUR_BASE64_ENCODED_PUBLIC_KEY", signedData, signature);
                    } catch (IOException e) {
                        Log.e("BillingManager", "Got an exception trying to validate a purchase: " + e);
                    }
                    if (z) {
                        // State 1 means purchased; pending purchases are still kept but are not
                        // acknowledged here. The client null check covers a connection ended by
                        // endConnection.
                        if (purchase.getPurchaseState() == 1 && !purchase.isAcknowledged()) {
                            AcknowledgePurchaseParams.Builder ackBuilder = AcknowledgePurchaseParams.newBuilder();
                            ackBuilder.setPurchaseToken(purchase.getPurchaseToken());
                            BillingClient client = this.mBillingClient;
                            if (client != null) {
                                client.acknowledgePurchase(ackBuilder.build(), new PurchaseAcknowledgeListener(this));
                            }
                        }
                        String str2 = "Got a verified purchase: " + purchase;
                        this.purchases.add(purchase);
                    } else {
                        String str3 = "Got a purchase: " + purchase + "; but signature is bad. Skipping...";
                    }
                }
            }
            this.mBillingListener.onPurchasesUpdated(this.purchases);
        }
    }

    public boolean hasSubscriptions() {
        // Response code 0 means the connected client supports the subscriptions feature.
        return this.mBillingClient.isFeatureSupported("subscriptions").getResponseCode() == 0;
    }

    /**
     * Only a ready client is ended and dropped. After that, queryPurchases returns early and
     * acknowledgements are skipped.
     */
    public void endConnection() {
        BillingClient client = this.mBillingClient;
        if (client != null && client.isReady()) {
            this.mBillingClient.endConnection();
            this.mBillingClient = null;
        }
    }

    public Context getContext() {
        return this.mActivity;
    }

    /**
     * Queries owned in-app purchases with the client's synchronous call, and owned subscriptions
     * too where they are supported. It then passes one combined result to handlePurchaseQuery.
     */
    public void queryPurchases() {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                System.currentTimeMillis();
                // endConnection may have cleared the client between scheduling this task and
                // running it.
                if (BillingManager.this.mBillingClient == null) {
                    return;
                }
                final Purchase.PurchasesResult inappResult = BillingManager.this.mBillingClient.queryPurchases("inapp");
                System.currentTimeMillis();
                if (BillingManager.this.hasSubscriptions()) {
                    final Purchase.PurchasesResult subsResult = BillingManager.this.mBillingClient.queryPurchases("subs");
                    System.currentTimeMillis();
                    List<Purchase> subsPurchases = subsResult.getPurchasesList();
                    if (subsPurchases != null) {
                        subsPurchases.size();
                    }
                    subsResult.getResponseCode();
                    // On success, subscriptions are appended to the in-app result's list so that
                    // handlePurchaseQuery sees both. On failure, only in-app purchases are used.
                    if (subsResult.getResponseCode() != 0 || subsPurchases == null) {
                        Log.e("BillingManager", "Got an error response trying to query subscription purchases");
                    } else {
                        List<Purchase> inappPurchases = inappResult.getPurchasesList();
                        if (inappPurchases != null) {
                            inappPurchases.addAll(subsPurchases);
                        }
                    }
                } else if (inappResult.getResponseCode() != 0) {
                    inappResult.getResponseCode();
                }
                // The in-app result's response code alone decides whether the kept list is
                // rebuilt.
                BillingManager.handlePurchaseQuery(BillingManager.this, inappResult);
            }
        });
    }

    /**
     * Once connected, looks up details for the SKUs in list of product type str and forwards the
     * reply unchanged to listener.
     */
    public void querySkuDetails(final String str, final List<String> list, final SkuDetailsResponseListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(list);
                builder.setType(str);
                BillingManager.this.mBillingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(billingResult, skuDetailsList);
                    }
                });
            }
        });
    }
}
