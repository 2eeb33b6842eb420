package com.jallevia.ad.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.jallevia.launcher.DrawerFolderEditActivity;
import com.jallevia.launcher.LauncherSetting;
import com.jallevia.launcher.PrimeActivityShow;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.util.AppUtil;
import com.model.x.launcher.R;
import com.welrovan.theme.store.KKStoreTabHostActivity;

import app.data.prefs.PrefStore;
import app.popup.RateDialog;

@RunWith(RobolectricTestRunner.class)
public class PrimeBillingTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The rate dialog's counter is held in memory too; other tests may have moved it. */
    @Before
    public void resetRateCounter() {
        // The field is static, so without this the count carries over from earlier tests in the
        // same run.
        ReflectionHelpers.setStaticField(BillingUtils.class, "rateClickCount", 0);
    }

    private LauncherSetting openSettings(String page) {
        Intent intent = new Intent(app, LauncherSetting.class);
        if (page != null) {
            // The extra picks the settings page; with null, the main page opens, which is where
            // the prime offer or rate dialog comes up.
            intent.putExtra("extra_goto_key", page);
        }
        LauncherSetting settings = Robolectric.buildActivity(LauncherSetting.class, intent).setup().get();
        // Runs posted work, such as the prime offer or the rate dialog, before the caller checks
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * The premium page's upgrade opens this screen. Upgrade starts the billing flow, which finds no
     * store here and reports the failure: the user stays unpaid, and "don't show again" is kept.
     * Later closes the screen.
     */
    @Test
    public void upgradeEndsUnpaidAndLaterCloses() {
        UpgradePrimeDialogActivity dialog = Robolectric.buildActivity(UpgradePrimeDialogActivity.class).setup().get();
        ((CheckBox) dialog.findViewById(R.id.no_show_popup_prime)).setChecked(true);
        // The box is checked before Upgrade, so it must still be stored after the failure.
        dialog.findViewById(R.id.upgrade).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean failed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // The action is the activity's class name followed directly by the launcher's action
            // string, with no separator; any matching broadcast counts.
            failed |= (UpgradePrimeDialogActivity.class.getName() + "com.model.x.launcher.SEND_PURCHASE_FAIL_INTENT").equals(sent.getAction());
        }
        assertTrue(failed);
        // the screen hears it and offers a retry
        android.app.Dialog retry = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The failure shows a retry dialog on top of the screen.
        assertTrue(retry.isShowing());
        assertEquals(app.getString(R.string.prime_fail),
                ((android.widget.TextView) retry.findViewById(R.id.alertTitle)).getText().toString());
        // Paid state is held in two places; both must stay false.
        assertFalse(AppUtil.isFeatureUnlock(app));
        assertFalse(KKStoreTabHostActivity.loadPrimeUser(app));
        assertTrue(PrefStore.getInstance(app).getBoolean("launcher_extra_pre_name", "no_show_popup_prime", false));
        // A failure leaves the screen open; only Later closes it.
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.latter).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * A prime entry of the settings shows the premium layout and, for the unpaid user, opens the
     * prime features instead of its screen; once billing's flag is set, it opens its screen.
     */
    @Test
    public void primeEntriesOfTheSettingsOpenOnlyForAPaidUser() {
        LauncherSetting settings = openSettings("drawer");
        Preference folders = settings.findPreference("pref_drawer_folders");
        // This layout marks an entry as a prime one.
        assertEquals(R.layout.pref_layout_pro, folders.getLayoutResource());
        // Cleared so the next started activity is the click's, not one started while the settings
        // opened.
        shadowOf(settings).clearNextStartedActivities();
        folders.getOnPreferenceClickListener().onPreferenceClick(folders);
        assertEquals(PrimeFeaturesPrefActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // commit writes at once, so the screen opened next already reads the flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("is_purchased", true).commit();
        // A new screen is built so the entry is set up with the flag in place.
        settings = openSettings("drawer");
        folders = settings.findPreference("pref_drawer_folders");
        shadowOf(settings).clearNextStartedActivities();
        folders.getOnPreferenceClickListener().onPreferenceClick(folders);
        assertEquals(DrawerFolderEditActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** With no reward ad to fill, the store offers prime: its intent opens the premium page. */
    @Test
    public void theStoresPrimeOfferOpensThePremiumPage() {
        Intent offer = new Intent("com.welrovan.PrimeActivity").setPackage(app.getPackageName());
        // The action resolves inside the app's own package.
        assertEquals(PrimeActivityShow.class.getName(), app.getPackageManager().resolveActivity(offer, 0).activityInfo.name);
    }

    /**
     * Opening the settings offers the premium page at most once in 12 hours; in between, the rate
     * dialog shows: rate opens the app's store page, later closes it.
     */
    @Test
    public void settingsOfferPrimeEveryTwelveHoursAndTheRateDialogBetween() {
        LauncherSetting settings = openSettings(null);
        // The first opening shows the premium page and no dialog.
        assertEquals(PrimeActivityShow.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        settings = openSettings(null);
        // A second opening within 12 hours starts nothing and shows the rate dialog instead.
        assertNull(shadowOf(settings).getNextStartedActivity());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog);
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate).performClick();
        Intent market = shadowOf(settings).getNextStartedActivity();
        // The store page is a market URI carrying the app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        rate.findViewById(R.id.latter).performClick();
        assertFalse(rate.isShowing());

        // 13 × 3600 × 1000 = 46,800,000 ms, one hour past the 12-hour gap.
        long thirteenHoursAgo = System.currentTimeMillis() - 13 * 3600 * 1000L;
        // The key holds when the offer last showed, in ms; moving it back lets the next opening
        // offer prime again.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("pref_setting_show_prime_times", thirteenHoursAgo).commit();
        settings = openSettings(null);
        assertEquals(PrimeActivityShow.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
