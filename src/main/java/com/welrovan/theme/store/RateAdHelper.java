/*
 * Declares operations to show a reward ad for an ad unit and listener, to check rating state, and
 * to show a rating dialog.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.Context;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdUnit;

public interface RateAdHelper {
  AdUnit showRewardAd(Activity activity, AdUnit adUnit, AdListenerAdapter adListener);

  void checkHasRate(Context context);

  boolean showPrimeRateDialog(Activity activity);
}
