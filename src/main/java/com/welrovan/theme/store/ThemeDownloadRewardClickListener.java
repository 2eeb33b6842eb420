/*
 * On click, asks the Application to show a rewarded ad for the given unit. Earning the reward sets
 * the activity's rewarded flag, and the pending dialog is dismissed once the ad is shown.
 */
package com.welrovan.theme.store;

import android.app.Application;
import android.view.View;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdUnit;

class ThemeDownloadRewardClickListener implements View.OnClickListener {
    final ThemeDownloadActivity activity;
    final Application application;
    final AdUnit adConfig;
    final RewardPendingDialog dialog;

    ThemeDownloadRewardClickListener(ThemeDownloadActivity activity, Application application, AdUnit adConfig, RewardPendingDialog dialog) {
        this.activity = activity;
        this.application = application;
        this.adConfig = adConfig;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        ((RateAdHelper)application).showRewardAd(activity, adConfig, new AdListenerAdapter() {
            public void onAdReward(AdUnit adUnit) {
                activity.rewarded = true;
            }

            public void onAdShow(AdUnit adUnit) {
                // The dialog is dismissed only if it is still visible.
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }

            }
        });
    }
}
