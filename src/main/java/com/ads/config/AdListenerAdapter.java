package com.ads.config;

/**
 * No-op implementation, so callers override only the events they need.
 */
public class AdListenerAdapter implements AdListener2 {
	@Override
	public void onAdShow(AdUnit t) {

	}

	@Override
	public void onAdClick(AdUnit t) {

	}

	@Override
	public void onAdClosed(AdUnit t) {

	}

	public void onAdReward(AdUnit t){

	}
}
