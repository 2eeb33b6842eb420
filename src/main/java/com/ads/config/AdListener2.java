package com.ads.config;

/**
 * Callbacks a unit reports to its owner, each passing that unit.
 */
public interface AdListener2 {
	void onAdShow(AdUnit t);
	/**
	 * ad被点击了
	 */
	void onAdClick(AdUnit t);
	/**
	 * ad关闭了
	 */
	void onAdClosed(AdUnit t);


}
