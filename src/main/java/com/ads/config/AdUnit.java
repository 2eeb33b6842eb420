package com.ads.config;

import android.content.Context;
import android.text.TextUtils;

public class AdUnit {
	public String source="fb";
	String place="Boost";
	String tag;
	String pid;
	public String type="interstitial";
	// none, loading, suc or fail
	public String status ="none";
	protected long loadTime=-1;
	public long lastLoadTime=-1;
	protected  AdUnit parent;

	protected AdListener2 listener;

	public boolean isReady(){
		String wz="checkAd "+this;
		return false;
	}
	public Object getAd(){
		String wz="getAd "+this;
		return null;
	}
	public void loadAd(Context c){
		String wz="loadAd "+this;
	}
	/**
	 * Counts every successful fill toward the daily filled total and records the time used by
	 * isExpired.
	 */
	public void onAdLoadSuccess(){
		AdManager.incrementCount(AdManager.appContext,"daily_req_ad_filled");
		status="suc";
		String wz="onAdLoadSuc "+this;
		lastLoadTime=System.currentTimeMillis();
		if(TextUtils.equals(place,"setting")||TextUtils.equals(place,"edit_mode")){
			long now=System.currentTimeMillis();
			if(loadTime>0){
				long speed=(now-loadTime)/1000;
			}
		}
	}
	/**
	 * The listener is also passed up to the parent, so callbacks reach it whichever unit does the
	 * loading.
	 */
	public void setListener(AdListener2 listener) {
		if(parent != null){
			parent.setListener(listener);
		}
		this.listener = listener;
	}
	public void setType(String type){
		this.type =type;
	}
	/**
	 * Counts as expired when it never loaded (lastLoadTime is -1) or the last success is more than
	 * one hour old (3,600,000 ms).
	 */
	protected boolean isExpired(){
		return lastLoadTime < 0 || (System.currentTimeMillis() - lastLoadTime) > 60 * 60 * 1000;
	}
	public void updateAd(Context c){
		String wz="updateAd "+this;
	}

	@Override
	public String toString(){
		return "" +
				" place:"+place
				+" source:"+source
				+" Type:"+type
				+" pid:"+pid;
	}
}
