package com.jallevia.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.config.AdListenerAdapter;
import com.ads.config.AdMobBean;
import com.ads.config.AdUnit;
import com.jallevia.ad.billing.BillingUtils;
import com.welrovan.theme.store.RateAdHelper;

/**
 * The application: keeps its context for the classes that have none, picks the favorites and
 * screens tables, and sets up the launcher's shared state.
 */
public class LauncherApplication extends Application implements RateAdHelper {
    // When set, the desktop uses its own tables (see LauncherSettings$Favorites.init()).
    public static boolean DISABLE_ALL_APPS = false;

    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext() returns null until this line.
        sContext = this;
        Utils.AppUtils.appContext = this;
        // The contracts build their URIs from the table names at class load; init() picks the
        // names for DISABLE_ALL_APPS and rebuilds the URIs.
        LauncherSettings$Favorites.init();
        // The URIs follow DISABLE_ALL_APPS as it stands when init() runs.
        LauncherSettings$WorkspaceScreens.init();
        // This comes after both init() calls, so the shared state is built once the tables are
        // chosen.
        LauncherAppState.setApplicationContext(this);
    }

    /** Shows the loaded rewarded ad of the unit; the listener hears when it rewards the user. */
    @Override
    public AdUnit showRewardAd(Activity activity, AdUnit adUnit, AdListenerAdapter adListener) {
        // Any other unit, or one not loaded, shows nothing; the unit is returned either way.
        if (adUnit instanceof AdMobBean && adUnit.isReady()) {
            ((AdMobBean) adUnit).showRewardedInterstitial(activity, adListener);
        }
        return adUnit;
    }

    /** Called when the store comes back to the front: counts a rating the user went off to give. */
    @Override
    public void checkHasRate(Context context) {
        BillingUtils.reportRatingClick(context);
    }

    /** Offers the rate-for-prime dialog to an unpaid user; true when it was shown. */
    @Override
    public boolean showPrimeRateDialog(Activity activity) {
        return BillingUtils.showRateDialogIfNeeded(activity);
    }
}
