/*
 * Screen offering the one-time upgrade purchase, with upgrade and later buttons and a checkbox to
 * stop the popup. It owns a BillingManager for its lifetime, created in onCreate and ended in
 * onDestroy, and receives purchase results as that manager's listener. A failed purchase reaches
 * it as a broadcast keyed by its class name, which opens the failure dialog with a retry. Each
 * purchase update stores the one-time purchase and sets or clears the yearly subscription flag.
 */
package com.jallevia.ad.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Purchase;
import com.model.x.launcher.R;

import app.util.AppUtils;
import app.data.prefs.PrefStore;

import java.util.List;

public class UpgradePrimeDialogActivity extends AppCompatActivity implements BillingManager.BillingListener {
    public static boolean primeFlag;
    private TextView laterButton;
    public BillingManager mBillingManager;
    private CheckBox noShowCheckBox;
    private TextView upgradeButton;

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.upgrade_prime_layout);
        this.noShowCheckBox = (CheckBox) findViewById(R.id.no_show_popup_prime);
        this.upgradeButton = (TextView) findViewById(R.id.upgrade);
        this.laterButton = (TextView) findViewById(R.id.latter);
        this.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either button saves the no-show choice, but only when the box is checked; this
                // screen never clears it.
                if (UpgradePrimeDialogActivity.this.noShowCheckBox.isChecked()) {
                    PrefStore.getInstance(UpgradePrimeDialogActivity.this).putBoolean("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                // The screen stays open during the purchase; the result arrives in
                // onPurchasesUpdated or, on failure, through purchaseFailReceiver.
                UpgradePrimeDialogActivity.this.mBillingManager.startPurchase("x_launcher_pro_onetime_buy", "inapp");
                boolean unused = UpgradePrimeDialogActivity.primeFlag;
                AppUtils.logEventWithType(UpgradePrimeDialogActivity.this.getApplicationContext(), "new_prime_after_ad_other_time_pop_click_p ", "upgrate");
            }
        });
        this.laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UpgradePrimeDialogActivity.this.noShowCheckBox.isChecked()) {
                    PrefStore.getInstance(UpgradePrimeDialogActivity.this).putBoolean("launcher_extra_pre_name", "no_show_popup_prime", true);
                }
                boolean unused = UpgradePrimeDialogActivity.primeFlag;
                AppUtils.logEventWithType(UpgradePrimeDialogActivity.this.getApplicationContext(), "new_prime_after_ad_other_time_pop_click_p ", "later");
                UpgradePrimeDialogActivity.this.finish();
            }
        });
        // A manager is created only if none is set; its constructor starts connecting and then
        // queries owned purchases.
        if (this.mBillingManager == null) {
            this.mBillingManager = new BillingManager(this, this);
        }
        // BillingManager reports a failed purchase to this screen by its class name
        registerReceiver(purchaseFailReceiver, new IntentFilter(getClass().getName() + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT"));
    }

    /**
     * Runs on each failure broadcast; the retry button in the dialog reuses this screen's manager.
     */
    private final BroadcastReceiver purchaseFailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BillingUtils.showPurchaseFailDialog(UpgradePrimeDialogActivity.this, mBillingManager);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered here to pair with the registration in onCreate, before the billing
        // connection is ended.
        unregisterReceiver(purchaseFailReceiver);
        BillingManager billingManager = this.mBillingManager;
        if (billingManager != null) {
            billingManager.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> list) {
        if (list != null) {
            boolean z = false;
            for (int i = 0; i < list.size(); i++) {
                Purchase purchase = list.get(i);
                if (purchase.getSkus().contains("x_launcher_pro_onetime_buy")) {
                    BillingUtils.setPurchased(getApplicationContext(), true);
                } else if (purchase.getSkus().contains("x_launcher_pro_year")) {
                    z = true;
                }
            }
            BillingUtils.setSubscribed(this, z);
        }
    }
}
