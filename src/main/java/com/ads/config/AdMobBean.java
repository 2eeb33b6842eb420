/*
 * Wraps one Google Mobile Ads unit whose kind comes from type: interstitial, rewarded
 * interstitial, native, rewarded or app open. Before starting a load, loadAd and updateAd check
 * the daily request, show and click counters and the switches in AdManager. They then load only
 * when status is "none", "fail" or an expired "suc". The SDK callbacks store the loaded ad and
 * move status on, and isReady and getAd read those results. An app-open unit also listens to
 * activity and process lifecycle events, remembers the current activity, and on each return to the
 * foreground tries to show its first app-open ad, or else its second one. When parent is set,
 * readiness and ad lookup go to the parent and no loading happens here.
 */
package com.ads.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.da.config.state.AppState;
import com.da.config.service.DaMixggIntentService;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class AdMobBean extends AdUnit implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Loaded full-screen ads, kept until shown; interstitialCallback nulls the first two and
     * appOpenAd as soon as any of them appears.
     */
    private InterstitialAd interstitialAd;
    private AppOpenAd appOpenAd;
    /**
     * Second app-open ad, loaded from the unit id in tag; its state is kept in secondAppOpenStatus
     * and appOpenLoadTime rather than in status.
     */
    private AppOpenAd secondAppOpenAd;

    private RewardedAd rewardedAd;
    private RewardedInterstitialAd rewardedInterstitialAd;
    /**
     * Most recently started or resumed activity. Only app-open units record it, since only they
     * register the lifecycle callbacks, and showAdIfReady shows its ad on this activity.
     */
    private Activity currentActivity;
    /**
     * Shared by all instances. It starts at -1 and onStop sets it back to -1 when the display is
     * off; showAdIfReady returns while it is negative, so an app-open ad can appear only after
     * setScreenOffTime has stored 0 or more.
     */
    static long screenOffTime = -1;
    AdLoader nativeAdLoader;
    /**
     * The loaded listener adds at the front and getAd removes from the front, so the newest native
     * ad is handed out first.
     */
    private final LinkedList<NativeAd> nativeAds = new LinkedList<>();

    /**
     * Static, so while an interstitial from any instance is on screen, showAdIfReady of an
     * app-open unit returns without showing.
     */
    private static boolean interstitialShowing;
    /**
     * Uses the same values as status (none, loading, suc, fail) but tracks only the second
     * app-open ad, so the two app-open loads move independently.
     */
    private String secondAppOpenStatus = "none";


    /**
     * Full-screen callback shared by interstitial and rewarded-interstitial ads and by the first
     * app-open ad, which showAdIfReady attaches just before showing.
     */
    FullScreenContentCallback interstitialCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String message = "onAdDismissedFullScreenContent: " + AdMobBean.this.listener;
            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdClosed(AdMobBean.this);
            }
            if (TextUtils.equals("interstitial", AdMobBean.this.type)) {
                interstitialShowing = false;
            }
            // Cleared after each dismissal, so a listener set for one show gets no events from the
            // next.
            AdMobBean.this.listener = null;
            // Only app-open and rewarded-interstitial units reload from here; interstitial units
            // are not reloaded by this callback.
            if (TextUtils.equals(AdMobBean.this.type, "app_open") || TextUtils.equals(AdMobBean.this.type, "reward_interstitial")) {
                AdMobBean.this.updateAd(AdManager.application);
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String message = "onAdFailedToShowFullScreenContent: 开屏1失败 " + adError;
            // Back to none so the next loadAd or updateAd call starts a fresh request, since both
            // load from none.
            AdMobBean.this.status = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            // All three references are cleared whichever ad was shown, so isReady and getAd can no
            // longer return an ad already displayed.
            interstitialAd = null;
            rewardedInterstitialAd = null;
            appOpenAd = null;

            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdShow(AdMobBean.this);
            }
            if (TextUtils.equals("interstitial", AdMobBean.this.type)) {
                interstitialShowing = true;
            }
            AdMobBean.this.status = "none";

            // Counts toward the daily show total that loadAd and updateAd compare with
            // AdManager.maxDailyShows.
            AdManager.incrementDailyCount(AdManager.application, "daily_show_ad");

        }
    };

    /**
     * Stores the ad and attaches the shared full-screen callback before reporting success, so show
     * and dismiss events are wired before a caller can get the ad.
     */
    InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.interstitialAd = ad;
            AdMobBean.this.interstitialAd.setFullScreenContentCallback(AdMobBean.this.interstitialCallback);
            AdMobBean.this.onAdLoadSuccess();
        }


        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // fail lets the next load call retry; the no-fill counter adds to the daily request
            // total.
            AdMobBean.this.status = "fail";
            String message = "onAdFailedToLoad " + loadAdError.getMessage() + " " + loadAdError.getCause() + " " + loadAdError.getCode() + AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        }
    };
    /**
     * Same flow as the interstitial load callback, for rewarded-interstitial ads.
     */
    RewardedInterstitialAdLoadCallback rewardedInterstitialLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedInterstitialAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.rewardedInterstitialAd = ad;
            AdMobBean.this.rewardedInterstitialAd.setFullScreenContentCallback(AdMobBean.this.interstitialCallback);
            AdMobBean.this.onAdLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AdMobBean.this.status = "fail";
            String message = "onAdFailedToLoad " + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode() + AdMobBean.this.toString();
            AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        }
    };
    /**
     * Load time of the second app-open ad only: written by secondAppOpenLoadCallback and read by
     * isAppOpen2Expired. The first app-open ad is checked with isExpired instead.
     */
    long appOpenLoadTime;
    /**
     * Unlike the interstitial load callback, this attaches no full-screen callback; showAdIfReady
     * attaches interstitialCallback right before showing.
     */
    AppOpenAd.AppOpenAdLoadCallback appOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.appOpenAd = ad;
            AdMobBean.this.onAdLoadSuccess();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AdMobBean.this.status = "fail";
            String message = "onAdFailedToLoad 开屏1" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode();
            AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        }
    };
    /**
     * Used only for the second app-open ad. After a dismissal it always reloads through updateAd,
     * and it resets only secondAppOpenStatus, leaving the first ad's status alone.
     */
    FullScreenContentCallback secondAppOpenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            String message = "onAdDismissedFullScreenContent: " + AdMobBean.this.listener;
            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdClosed(AdMobBean.this);
            }
            AdMobBean.this.listener = null;
            AdMobBean.this.updateAd(AdManager.application);
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            String message = "onAdFailedToShowFullScreenContent: 开屏2失败 " + adError;
            AdMobBean.this.secondAppOpenStatus = "none";
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            secondAppOpenAd = null;

            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdShow(AdMobBean.this);
            }
            AdMobBean.this.secondAppOpenStatus = "none";
            AdManager.incrementDailyCount(AdManager.application, "daily_show_ad");
        }
    };
    /**
     * Sets secondAppOpenStatus and appOpenLoadTime itself instead of going through
     * onAdLoadSuccess, and counts a filled request toward the daily total.
     */
    AppOpenAd.AppOpenAdLoadCallback secondAppOpenLoadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAdLoaded(AppOpenAd ad) {
            super.onAdLoaded(ad);
            AdMobBean.this.secondAppOpenAd = ad;
            AdMobBean.this.secondAppOpenStatus = "suc";
            AdMobBean.this.appOpenLoadTime = System.currentTimeMillis();
            String message = "onAdLoadSuc 开屏广告2 成功" + toString() + " " + Thread.currentThread();
            AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_filled");
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            AdMobBean.this.secondAppOpenStatus = "fail";
            String message = "onAdFailedToLoad 开屏广告2 失败" + loadAdError.getMessage() + loadAdError.getCause() + " " + loadAdError.getCode();
            AdManager.incrementDailyCount(AdManager.application, "daily_req_ad_no_filled");
        }
    };
    /**
     * Reports success first, then queues the ad at the front of nativeAds for getAd.
     */
    private final NativeAd.OnNativeAdLoadedListener nativeLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            AdMobBean.this.onAdLoadSuccess();
            AdMobBean.this.nativeAds.addFirst(nativeAd);
        }
    };
    /**
     * Handles native ad events: a click goes to the listener as a click, and an impression counts
     * as a show and returns status to none so the next load call can fetch another ad.
     */
    AdListener nativeAdListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdClick(AdMobBean.this);
            }
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdClosed(AdMobBean.this);
            }
            AdMobBean.this.status = "none";
        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            super.onAdFailedToLoad(adError);
            String message = "onAdFailedToLoad: native 失败 " + adError;
            // fail makes the next load call build a new loader and retry.
            AdMobBean.this.status = "fail";
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            if (AdMobBean.this.listener != null) {
                AdMobBean.this.listener.onAdShow(AdMobBean.this);
            }
            AdMobBean.this.status = "none";
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AdMobBean.this.onAdLoadSuccess();
        }
    };

    /**
     * Only app-open units register for activity callbacks and the process lifecycle; the other
     * types never receive onStart, onStop or the activity events.
     */
    @Override
    public void setType(String type) {
        this.type = type;
        if (TextUtils.equals(type, "app_open")) {
            AdManager.application.registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        }
    }

    /**
     * The second app-open ad expires after one hour (3600000 ms). appOpenLoadTime starts at 0, so
     * before any load the ad already counts as expired, because now minus 0 is far above 3600000.
     * An ad loaded at time t is fresh at t+3599999 ms and expired at t+3600001.
     */
    protected boolean isAppOpen2Expired() {
        long loadedAt = this.appOpenLoadTime;
        return loadedAt < 0 || System.currentTimeMillis() - loadedAt > 3600000;
    }

    /**
     * Set by onStop when the process goes to the background. Its first value is -1, so on the
     * first start the interval check in showAdIfReady is passed.
     */
    long lastStopTime = -1;

    /**
     * Does nothing when no rewarded-interstitial ad is loaded. Otherwise it stores the listener so
     * interstitialCallback can report show and close, and it reports the reward through the
     * listener given here.
     */
    public void showRewardedInterstitial(Activity activity, AdListenerAdapter listener) {
        if (this.rewardedInterstitialAd != null) {
            this.listener = listener;
            this.rewardedInterstitialAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (listener != null) {
                        listener.onAdReward(AdMobBean.this);
                    }
                }
            });

        }
    }

    /**
     * Each ad reference counts as ready only together with status suc. An app-open unit never
     * returns true here; its readiness is checked inside showAdIfReady.
     */
    @Override
    public boolean isReady() {
        if (parent != null) {
            return parent.isReady();
        }
        super.isReady();
        if (interstitialAd != null && TextUtils.equals(status, "suc")) {
            return true;
        }
        if (rewardedInterstitialAd != null && TextUtils.equals(status, "suc")) {
            return true;
        }
        // Native readiness also needs at least one queued ad.
        if (TextUtils.equals(status, "suc") && Utils.AppUtils.isNotEmpty(nativeAds)) {
            return true;
        }

        if (rewardedAd != null && TextUtils.equals(status, "suc")) {
            return true;
        }

        TextUtils.equals("app_open", type);
        return false;
    }

    /**
     * Only interstitial and native units return an ad; every other type gets null. A native ad is
     * removed from the queue, so each call hands out a different ad, and an empty queue gives
     * null.
     */
    @Override
    public Object getAd() {
        if (parent != null) {
            return parent.getAd();
        }
        super.getAd();
        if (TextUtils.equals(type, "interstitial") && interstitialAd != null) {
            return interstitialAd;
        }
        if (TextUtils.equals(type, "native") && Utils.AppUtils.isNotEmpty(nativeAds)) {
            return nativeAds.removeFirst();
        }
        return null;
    }

    /**
     * Starts a load for interstitial, rewarded-interstitial, native and rewarded units; app-open
     * units load only through updateAd, because this method has no branch for them. Unlike
     * updateAd, it calls super.loadAd before checking parent.
     */
    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
        if (this.parent != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        int adsClickCount = AdManager.getDailyCount(applicationContext, "daily_click_ad");
        int adsShowCount = AdManager.getDailyCount(applicationContext, "daily_show_ad");
        int reqFilledCount = AdManager.getDailyCount(applicationContext, "daily_req_ad_filled");
        int reqUnfilledCount = AdManager.getDailyCount(applicationContext, "daily_req_ad_no_filled");
        // Stop requesting once every daily limit has been passed
        if (reqFilledCount + reqUnfilledCount > AdManager.maxDailyRequests && adsShowCount > AdManager.maxDailyShows && adsClickCount > AdManager.maxDailyClicks) {
            return;
        }
        // canRequestAd and adEnabled are further gates after the counters; if either fails, the
        // method returns without changing status.
        if (!AdManager.canRequestAd(applicationContext)) {
            return;
        }
        if (!AdManager.adEnabled) {
            return;
        }
        if (TextUtils.equals(this.type, "interstitial")) {
            // Loads only from none, fail or an expired suc; a unit that is loading or holds a
            // fresh ad is left alone. loadTime is stamped when the request starts, not when the ad
            // arrives.
            if (TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") || (TextUtils.equals(status, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(applicationContext, this.pid, adRequest, this.interstitialLoadCallback);
                loadTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "reward_interstitial")) {
            if (TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") || (TextUtils.equals(status, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedInterstitialAd.load(applicationContext, this.pid, adRequest, rewardedInterstitialLoadCallback);
                // Returns right after starting the request, so the status = "loading" at the end
                // is not reached for this type here, unlike in updateAd.
                return;
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "native")) {
            // Native also reloads when no loader exists yet, so the first call always builds one.
            // It reloads as well when the queue is empty and the current loader is idle.
            if (TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") || (TextUtils.equals(status, "suc") && isExpired())
                    || nativeAdLoader == null || (nativeAds.size() == 0 && !nativeAdLoader.isLoading())) {
                String adUnitId = this.pid;
                String message = "updateAd : native " + this;
                // Builds a loader and starts it with the request below.
                // Status then ends up as "loading".
                nativeAdLoader = new AdLoader.Builder(applicationContext, adUnitId).forNativeAd(this.nativeLoadedListener)
                        .withAdListener(this.nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .build();
                AdRequest adRequest = new AdRequest.Builder().build();
                nativeAdLoader.loadAd(adRequest);
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "reward")) {
            // Rewarded ads set status inside their own callback. It is loading before the request,
            // suc with rewardedCallback attached once the ad arrives, and fail with the ad dropped
            // on error. The return below skips the shared status update at the end.
            if (rewardedAd == null || TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") ||
                    (TextUtils.equals(status, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String adUnitId = this.pid;
                String message = "load rewardedAd " + this;
                status = "loading";
                RewardedAd.load(applicationContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        AdMobBean.this.rewardedAd = ad;
                        status = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String errorMessage = loadAdError.getMessage();
                        rewardedAd = null;
                        status = "fail";
                        String failMessage = "AdFail reward: " + this;
                    }
                });
            }
            return;
        } else {
            // Any other type, app_open included, returns without loading.
            return;
        }
        // Reached only from the interstitial and native branches.
        status = "loading";
    }

    /**
     * Shows an app-open ad when the app returns to the foreground. If neither app-open ad is
     * loaded and fresh, it starts a reload and returns. Otherwise it still returns early in
     * several cases: too little time has passed since onStop, an interstitial is on screen,
     * screenOffTime is negative, app-open is switched off, the screen is marked off, or the
     * current activity is one of two listed classes.
     */
    public void showAdIfReady() {
        if (AdManager.appOpenDisabled) {
            return;
        }
        if (!(TextUtils.equals(this.status, "suc") && this.appOpenAd != null && !isExpired()) &&
                !(TextUtils.equals(this.secondAppOpenStatus, "suc") && this.secondAppOpenAd != null && !isAppOpen2Expired())) {
            updateAd(AdManager.application);
            return;
        }

        // When no activity is known, localClassName is empty and matches neither excluded class
        // below.
        Activity activity = this.currentActivity;
        // The interval below is minutes times 60000. With 2 minutes the threshold is 120000 ms, so
        // a return 90 s after onStop shows nothing, while a return after 3 minutes goes on.
        String localClassName = activity != null ? activity.getLocalClassName() : "";
        // Too soon after the app went to the background
        if (System.currentTimeMillis() - lastStopTime < DaMixggIntentService.getAppOpenIntervalMinutes(AdManager.application) * 60000.0F) {
            return;
        }
        // interstitialShowing is static, so this sees interstitials shown by any instance.
        if (interstitialShowing) {
            return;
        }

        // onStop resets this to -1 when the display was off, so no app-open ad follows until
        // setScreenOffTime stores a non-negative value again.
        if (screenOffTime < 0) {
            return;
        }

        if (DaMixggIntentService.isAppOpenEnabled(AdManager.application) && !AdManager.screenOff) {
            // No app-open ad is shown over these two activities; the second is the Mobile Ads
            // SDK's own ad activity, so an ad already on screen is not covered by another.
            if (TextUtils.equals("com.welrovan.theme.store.ThemeDownloadActivity", localClassName)) {
                return;
            }
            if (TextUtils.equals("com.google.android.gms.ads.AdActivity", localClassName)) {
                return;
            }
            // The first ad wins when both are usable: it gets interstitialCallback, while the
            // second gets secondAppOpenCallback, just before each is shown.
            if (TextUtils.equals(status, "suc") && appOpenAd != null && !isExpired()) {
                appOpenAd.setFullScreenContentCallback(interstitialCallback);
                appOpenAd.show(this.currentActivity);
            } else if (TextUtils.equals(secondAppOpenStatus, "suc") && secondAppOpenAd != null && !isAppOpen2Expired()) {
                secondAppOpenAd.setFullScreenContentCallback(secondAppOpenCallback);
                secondAppOpenAd.show(this.currentActivity);
            }
            // Recorded after the show call, but only inside the enabled-and-screen-on branch.
            DaMixggIntentService.recordAppOpenShow(AdManager.application);
        }
    }

    /**
     * Runs when the whole process comes to the foreground, not on every activity change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (currentActivity != null) {
            String message = "onStart: " + currentActivity.getIntent();
        }
        // For one device brand, while AppState.enabled is set and an activity is known, the show
        // is posted to the decor view with no delay. It then runs after the work already queued on
        // the main thread rather than inside this callback; any exception from posting is printed
        // and swallowed. All other cases show directly.
        if (AppState.enabled && currentActivity != null && "realme".equalsIgnoreCase(Build.BRAND)) {
            try {
                currentActivity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdIfReady();
                    }
                }, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showAdIfReady();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // Stamped before the AppState check, so the interval in showAdIfReady counts from every
        // move to the background.
        lastStopTime = System.currentTimeMillis();
        if (!AppState.enabled) {
            return;
        }
        try {
            // If the default display is off at this moment, screenOffTime goes to -1 and
            // AdManager.screenOff to true, and both block showAdIfReady. Exceptions from the
            // lookup are printed and ignored.
            if (((WindowManager) AdManager.application.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getState() == Display.STATE_OFF) {
                screenOffTime = -1;
                AdManager.screenOff = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In the code here, this is the only way to make screenOffTime non-negative and so let
     * showAdIfReady go on.
     */
    public static void setScreenOffTime(long screenOffTime) {
        AdMobBean.screenOffTime = screenOffTime;
    }

    /**
     * Uses the same gates and per-type branches as loadAd, plus an app_open branch that loads both
     * app-open ads, and skips super.loadAd. The full-screen callbacks call it after a dismissal to
     * fetch a replacement.
     */
    @Override
    public void updateAd(Context context) {
        if (this.parent != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        int adsClickCount = AdManager.getDailyCount(applicationContext, "daily_click_ad");
        int adsShowCount = AdManager.getDailyCount(applicationContext, "daily_show_ad");
        int reqFilledCount = AdManager.getDailyCount(applicationContext, "daily_req_ad_filled");
        int reqUnfilledCount = AdManager.getDailyCount(applicationContext, "daily_req_ad_no_filled");
        // All three totals must pass their limits to stop loading. With limits of 100 requests, 10
        // shows and 5 clicks, a day with 120 requests, 12 shows but 3 clicks still loads.
        if (reqFilledCount + reqUnfilledCount > AdManager.maxDailyRequests && adsShowCount > AdManager.maxDailyShows && adsClickCount > AdManager.maxDailyClicks) {
            return;
        }
        if (!AdManager.canRequestAd(applicationContext)) {
            return;
        }
        if (!AdManager.adEnabled) {
            return;
        }
        toString();
        if (TextUtils.equals(this.type, "interstitial")) {
            if (TextUtils.equals(this.status, "fail") || TextUtils.equals(this.status, "none") || (TextUtils.equals(this.status, "suc") && isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                InterstitialAd.load(applicationContext, this.pid, request, this.interstitialLoadCallback);
                loadTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "reward_interstitial")) {
            if (TextUtils.equals(this.status, "fail") || TextUtils.equals(this.status, "none") || (TextUtils.equals(this.status, "suc") && isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                // Unlike in loadAd, this branch falls through to status = "loading" at the end.
                RewardedInterstitialAd.load(applicationContext, this.pid, request, rewardedInterstitialLoadCallback);
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "app_open")) {
            // The first app-open ad loads from pid. If load throws, status goes back to none and
            // the error is reported through MobclickAgent, so the next call retries.
            if (TextUtils.equals(this.status, "fail") || TextUtils.equals(this.status, "none") || (TextUtils.equals(this.status, "suc") && isExpired())) {
                AdRequest request = new AdRequest.Builder().build();
                String adUnitId = this.pid;
                try {
                    AppOpenAd.load(applicationContext, adUnitId, request, 1, this.appOpenLoadCallback);
                    // Set only after load returns without throwing.
                    status = "loading";
                } catch (Exception e) {
                    String message = "updateAd: AppOpenAd1.load exception " + e;
                    status = "none";
                    MobclickAgent.reportError(applicationContext, e);
                }
            }
            // The tag holds the ad unit id of the second app-open ad
            if (TextUtils.isEmpty(this.tag) || TextUtils.equals("0", this.tag)) {
                return;
            }
            // The second ad follows the same none, fail or expired-suc rule, but on
            // secondAppOpenStatus and with the one-hour isAppOpen2Expired check.
            if (TextUtils.equals(this.secondAppOpenStatus, "fail") || TextUtils.equals(this.secondAppOpenStatus, "none") || (TextUtils.equals(this.secondAppOpenStatus, "suc") && isAppOpen2Expired())) {
                AdRequest secondRequest = new AdRequest.Builder().build();
                String secondAdUnitId = this.tag;
                try {
                    AppOpenAd.load(applicationContext, secondAdUnitId, secondRequest, 1, this.secondAppOpenLoadCallback);
                    this.secondAppOpenStatus = "loading";
                    // Every path of the app_open branch returns, so the shared status = "loading"
                    // at the end never overwrites the first ad's status.
                    return;
                } catch (Exception e2) {
                    String message = "updateAd: AppOpenAd2.load exception " + e2;
                    this.secondAppOpenStatus = "none";
                    MobclickAgent.reportError(applicationContext, e2);
                    return;
                }
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "native")) {
            // Same native rule as in loadAd: it also reloads when no loader exists or when the
            // queue is empty and the loader is idle.
            if (TextUtils.equals(this.status, "fail") || TextUtils.equals(this.status, "none") || (TextUtils.equals(this.status, "suc") && isExpired())
                    || nativeAdLoader == null || (nativeAds.size() == 0 && !nativeAdLoader.isLoading())) {
                String adUnitId = this.pid;
                String message = "updateAd : native " + this;
                nativeAdLoader = new AdLoader.Builder(applicationContext, adUnitId).forNativeAd(this.nativeLoadedListener)
                        .withAdListener(this.nativeAdListener)
                        .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(1).build())
                        .build();
                AdRequest request = new AdRequest.Builder().build();
                nativeAdLoader.loadAd(request);
            } else {
                return;
            }
        } else if (TextUtils.equals(this.type, "reward")) {
            if (rewardedAd == null || TextUtils.equals(status, "fail") || TextUtils.equals(status, "none") ||
                    (TextUtils.equals(status, "suc") && isExpired())) {
                AdRequest adRequest = new AdRequest.Builder().build();
                String adUnitId = this.pid;
                String message = "load update rewardedAd " + this;
                // Same self-contained rewarded flow as in loadAd; the return below keeps the
                // shared status update from running.
                status = "loading";
                RewardedAd.load(applicationContext, adUnitId, adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        AdMobBean.this.rewardedAd = ad;
                        status = "suc";
                        rewardedAd.setFullScreenContentCallback(rewardedCallback);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        String errorMessage = loadAdError.getMessage();
                        rewardedAd = null;
                        status = "fail";
                        String failMessage = "AdFail reward: " + this;
                    }
                });
            }
            return;
        } else {
            return;
        }
        // Reached only from the interstitial, rewarded-interstitial and native branches.
        this.status = "loading";
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Both resumed and started update currentActivity; pause, stop and destroy leave it as it was.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        String message = "onActivityStarted: " + activity;
        this.currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Attached to each rewarded ad once it loads. It only forwards show and dismiss to the
     * listener; the reward is not reported through this callback.
     */
    private final FullScreenContentCallback rewardedCallback =
            new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    if (AdMobBean.this.listener != null) {
                        AdMobBean.this.listener.onAdShow(AdMobBean.this);
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    if (AdMobBean.this.listener != null) {
                        AdMobBean.this.listener.onAdClosed(AdMobBean.this);
                    }
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                }
            };
}
