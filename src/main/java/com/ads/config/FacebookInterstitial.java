package com.ads.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.da.config.net.NetworkUtils;
import com.da.config.service.DaMixggIntentService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdsManager;

public class FacebookInterstitial extends AdUnit implements InterstitialAdListener,NativeAdsManager.Listener{

    private InterstitialAd interstitialAd;





    /**
     * Initializes the Audience Network SDK only once per process; the init result is ignored.
     */
    public static void initAudienceNetwork(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                        }
                    })
                    .initialize();
        }
    }

    @Override
    public boolean isReady() {
        // When a parent is set, readiness, the ad and loading all come from the parent, not this
        // unit.
        if (parent != null) return parent.isReady();
        super.isReady();
        switch (type){
            case "interstitial":
                // Only the "interstitial" type is handled; any other type is never ready and
                // yields null.
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    return true;
                }
                break;
            default:
        }
        return false;
    }

    @Override
    public Object getAd() {
        if (parent != null) return parent.getAd();
        super.getAd();
        switch (type){
            case "interstitial":
                if (interstitialAd != null && interstitialAd.isAdLoaded()){
                    return interstitialAd;
                }
                break;
            default:
        }
        return null;
    }

    @Override
    public void loadAd(Context c) {
        // The checks run in order, and any failure skips the load with no status change.
        if (!isFacebookInstalled(c))return;
        if (!DaMixggIntentService.isServiceStarted(c))return;
        int clickTv=AdManager.getCount(c,"daily_click_ad");
        int showTv=AdManager.getCount(c,"daily_show_ad");
        int filledTv=AdManager.getCount(c,"daily_req_ad_filled");
        int dailyReqAdNoFilledTv=AdManager.getCount(c,"daily_req_ad_no_filled");
        // Skips only when requests, shows and clicks are all over their daily maximum at the same
        // time.
        if(filledTv+dailyReqAdNoFilledTv>AdManager.maxDailyRequests && showTv>AdManager.maxDailyShows && clickTv>AdManager.maxDailyClicks){
            return;
        }
        if (!AdManager.canRequestAd(c))return;
		if (!AdManager.adEnabled)return;

        if (parent != null){
            parent.loadAd(c);
            return;
        }
        super.loadAd(c);


        // Reloads when there is no ad, the last try failed or never started, or a loaded ad is
        // over an hour old. While status is "loading", no new request is made.
        if (TextUtils.equals(type,"interstitial")){
            boolean doLoad=false;
            if(interstitialAd==null){
                doLoad=true;
            }else{
                if(TextUtils.equals(status,"fail")
                        ||TextUtils.equals(status,"none")){
                    doLoad=true;
                }else if(TextUtils.equals(status,"suc")){
                    //build too long,need reload
                    doLoad=isExpired();
                }
            }
            if(doLoad){
                // A new InterstitialAd replaces the old reference, so callbacks from an earlier
                // request still reach this unit.
                interstitialAd= new InterstitialAd(c, pid);
                interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                status="loading";
                loadTime=System.currentTimeMillis();
            }
        }
    }

    /**
     * Same gating as loadAd, but it reports the Facebook-app and connectivity state first and does
     * not reload an ad that is still valid but expired.
     */
    @Override
    public void updateAd(Context c) {
        if(c==null)return;
        boolean hasFb=isFacebookInstalled(c);
        boolean hasConn= NetworkUtils.isConnected();
        // These events are sent before any check, so each call is counted even when no load
        // follows.
        Utils.AppUtils.reportTypedEvent(c,"newad_fb_request_fb_para",hasFb?"hasfb":"nofb");
        Utils.AppUtils.reportTypedEvent(c,"newad_fb_request_conn_para",hasConn?"hasconn":"noconn");
        if(!(hasFb && hasConn)){
            // no facebook app or no connection
        }else{
            // Each skipped branch is left empty on purpose, so only the final branch requests an
            // ad.
            if (!DaMixggIntentService.isServiceStarted(c)){
                // service not running
            }else if(parent != null){
                // the parent unit does the loading
            }else{
                int clickTv=AdManager.getCount(c,"daily_click_ad");
                int showTv=AdManager.getCount(c,"daily_show_ad");
                int filledTv=AdManager.getCount(c,"daily_req_ad_filled");
                int dailyReqAdNoFilledTv=AdManager.getCount(c,"daily_req_ad_no_filled");
                if(filledTv+dailyReqAdNoFilledTv>AdManager.maxDailyRequests && showTv>AdManager.maxDailyShows && clickTv>AdManager.maxDailyClicks) {
                    // daily limits reached
                } else if (!AdManager.canRequestAd(c)){
                    // request not allowed now
                }else if (!AdManager.adEnabled){
                    // ads disabled
                }else{
                    super.updateAd(c);
                    if (TextUtils.equals(type,"interstitial")){
                        boolean doLoad=false;
                        if(interstitialAd==null){
                            doLoad=true;
                        }else{
                            if(TextUtils.equals(status,"fail")
                                    ||TextUtils.equals(status,"none")){
                                doLoad=true;
                            }
                        }
                        if(doLoad){
                            interstitialAd= new InterstitialAd(c, pid);
                            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(this).build());
                            loadTime=System.currentTimeMillis();
                            status="loading";
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdManager.incrementCount(AdManager.appContext, "daily_click_ad");
        if(listener != null){
            listener.onAdClick(this);
        }
    }

    @Override
    public void onAdError(AdError error) {
        String wz="onAdError "+error.getErrorMessage()+" "+this;
        // Each failed load adds to the daily no-fill count that, with the filled count, gives the
        // daily request total.
        AdManager.incrementCount(AdManager.appContext, "daily_req_ad_no_filled");
        status="fail";
    }

    @Override
    public void onAdLoaded(Ad ad) {
        onAdLoadSuccess();
    }

    @Override
    public void onAdsLoaded() {
        onAdLoadSuccess();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AdManager.incrementCount(AdManager.appContext, "daily_req_ad_no_filled");
        // Only the first error for the current ad clears it and marks "fail", so a later load
        // builds a new one.
        if (interstitialAd != null) {
            interstitialAd = null;
            status="fail";
			String wz="onError "
					+error.getErrorCode()+error.getErrorMessage()
					+" "+this;
        }

    }

    /**
     * The ad is destroyed and status reset to "none" before updateAd, so the next interstitial is
     * requested right after this one closes.
     */
    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
            status = "none";
        }
        if (listener != null){
            listener.onAdClosed(this);
        }
        // Uses the application context, since the dismissed ad's context may no longer be valid.
        updateAd(AdManager.appContext);
        String wz="onFacebookDismissed "+this;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        String wz="onFacebookDisplayed "+this;
        if(listener != null){
            listener.onAdShow(this);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions, not display callbacks, count toward the daily show limit.
        AdManager.incrementCount(AdManager.appContext, "daily_show_ad");
    }

    /**
     * -1 means not checked yet, 0 not installed, 1 installed. The result is cached for the life of
     * the process, so installing or removing the app later is not seen.
     */
    private static int fbInstalled=-1;

	public static boolean isFacebookInstalled(Context context){
        if(fbInstalled==-1){
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo("com.facebook.katana", 0);
                if(info!=null){
                    fbInstalled=1;
                }else{
                    fbInstalled=0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fbInstalled = 0;
            }
        }
        return fbInstalled!=0;
	}



}
