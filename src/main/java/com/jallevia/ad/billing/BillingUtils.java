/*
 * Static helpers for the paid tier. They store purchase, subscription and theme-unlock flags in
 * default shared preferences, read prices by SKU, and show purchase retry and failure dialogs.
 * They also show a rating prompt that offers free features; a click counter and a last-shown time
 * in PrefStore throttle it. The prompt's rate button records a timestamp, which reportRatingClick
 * later turns into an elapsed-seconds event and a lasting opt-out. That opt-out is a preference
 * flag plus a marker file, and showRateDialogIfNeeded checks both.
 */
package com.jallevia.ad.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.welrovan.theme.store.KKStoreTabHostActivity;
import com.model.x.launcher.R;
import com.jallevia.launcher.PrimeFeaturesPrefActivity;
import com.jallevia.launcher.util.AppUtil;
import com.jallevia.launcher.util.FileUtil;

import app.base.text.util.StrUtils;
import app.popup.RateDialog;
import app.util.AppUtils;
import app.data.prefs.PrefStore;

import java.io.File;
import java.io.IOException;

public class BillingUtils {
    /**
     * In-memory copy of the stored click count. It is loaded from PrefStore while it is 0 and
     * written back by every showRateDialogIfNeeded call that gets past the early exits.
     */
    private static int rateClickCount;
    /**
     * Set when the rate button is pressed, then read and reset to -1 by reportRatingClick; -1
     * means no pending press.
     */
    public static long lastRateClickTime = -1;
    public static long lastNoAdRateTime = -1;

    /**
     * The broadcast is limited to the app's package. It goes out only when z is true and the
     * stored flag was false, so it marks the change to subscribed. The flag is then written with
     * commit, which blocks until it is saved.
     */
    public static void setSubscribed(Context context, boolean z) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (z) {
            if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_subscribed", false)) {
                Intent intent = new Intent("com.model.x.launcher.user_got_prime_ACTION");
                intent.setPackage("com.model.x.launcher");
                context.sendBroadcast(intent);
            }
        }
        defaultSharedPreferences.edit().putBoolean("is_subscribed", z).commit();
    }

    /**
     * Returns true only when it opened the features screen; unlocked users and the
     * prime_random_free flag both stop it.
     */
    public static boolean openPrimeFeatures(final Activity activity) {
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        if (PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("prime_random_free", false)) {
            return false;
        }
        PrimeFeaturesPrefActivity.startActivity(activity);
        return true;
    }

    /**
     * After the unlock, null, flag and marker-file exits, the dialog shows only when the click
     * count is a multiple of 5 and more than 300000 ms (5 minutes) have passed since the last
     * show. Example: with count 0 and no stored time (-1), it shows at once as the first time.
     * Calls at counts 1 to 4 only count up. At count 5 it shows again if 5 minutes have passed;
     * otherwise the count moves to 6 and the next chance is at count 10.
     */
    public static boolean showRateDialogIfNeeded(final Activity activity) {
        boolean z = false;
        if (AppUtil.isFeatureUnlock(activity)) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        if (!PrefStore.getInstance(activity).getBoolean("launcher_extra_pre_name", "show_prime_rate_flag", true)) {
            return false;
        }
        try {
            String str = FileUtil.getBasePath() + "/.rate_prime/";
            // A marker file left by reportRatingClick means the user already rated. Finding it
            // also turns the flag off, so later calls exit at the flag check.
            if (new File(str).exists()) {
                PrefStore.getInstance(activity).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
                z = true;
            }
        } catch (Exception unused) {
        }
        if (z) {
            return false;
        }
        if (rateClickCount == 0) {
            rateClickCount = PrefStore.getInstance(activity).getInt("launcher_extra_pre_name", "show_prime_rate_click", 0);
        }
        long j = PrefStore.getInstance(activity).getLong("launcher_extra_pre_name", "show_prime_rate_last", -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (rateClickCount % 5 != 0 || currentTimeMillis - j <= 300000) {
            rateClickCount++;
            PrefStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
            return false;
        }
        // True only on the very first show; it selects the first-time event names that both
        // buttons log.
        final boolean z2 = rateClickCount == 0;
        rateClickCount++;
        PrefStore.getInstance(activity).putLong("launcher_extra_pre_name", "show_prime_rate_last", currentTimeMillis);
        RateDialog rateDialog = new RateDialog(activity, R.layout.prime_rate_dialog);
        rateDialog.setTitle(activity.getResources().getString(R.string.free_some_prime_features_title));
        rateDialog.setMessage(activity.getResources().getString(R.string.free_some_prime_features_msg));
        rateDialog.show();
        rateDialog.setRateListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtil.gotoGooglePlay(activity, activity.getPackageName());
                // Start time that reportRatingClick measures the user's absence from.
                BillingUtils.lastRateClickTime = System.currentTimeMillis();
                Activity activity2 = activity;
                AppUtils.logEventWithType(activity2, z2 ? "new_rating_free_prime_first_time_p" : "new_rating_free_prime_other_time_p", "go_rating");
            }
        });
        rateDialog.setLaterListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity2 = activity;
                AppUtils.logEventWithType(activity2, z2 ? "new_rating_free_prime_first_time_p" : "new_rating_free_prime_other_time_p", "later");
            }
        });
        // The incremented count is saved, so the next call sees a value that is not a multiple of
        // 5.
        PrefStore.getInstance(activity).putInt("launcher_extra_pre_name", "show_prime_rate_click", rateClickCount);
        return true;
    }

    /**
     * If the rate press is more than 10000 ms old, the elapsed whole seconds are logged under the
     * free-prime event; otherwise the no-ad timestamp is checked the same way. Example: a press at
     * t and a call at t+25000 logs 25. A report also turns the rating prompt off for good. Both
     * timestamps are reset to -1 on every call, so a press 10 seconds old or less is dropped.
     */
    public static void reportRatingClick(Context context) {
        boolean z = true;
        String sb;
        String str;
        if (lastRateClickTime != -1 && System.currentTimeMillis() - lastRateClickTime > 10000) {
            StringBuilder builder = StrUtils.newBuilder("");
            builder.append((System.currentTimeMillis() - lastRateClickTime) / 1000);
            sb = builder.toString();
            str = "new_rating_free_prime_click_rate_sec_p";
            AppUtils.logEventWithType(context, str, sb);
        } else if (lastNoAdRateTime == -1 || System.currentTimeMillis() - lastNoAdRateTime <= 10000) {
            z = false;
        } else {
            StringBuilder builder2 = StrUtils.newBuilder("");
            builder2.append((System.currentTimeMillis() - lastNoAdRateTime) / 1000);
            sb = builder2.toString();
            str = "new_rating_noad_user_click_rate_sec_p";
            AppUtils.logEventWithType(context, str, sb);
        }
        if (z) {
            PrefStore.getInstance(context).putBoolean("launcher_extra_pre_name", "show_prime_rate_flag", false);
            // Creates the marker that showRateDialogIfNeeded checks; a failure to create it is
            // only printed, and the preference flag still acts as the opt-out.
            File file = new File(FileUtil.getBasePath() + "/.rate_prime/");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        lastRateClickTime = -1L;
        lastNoAdRateTime = -1L;
    }

    /**
     * Reads the price stored under the SKU plus a "_price" suffix; the default comes back when
     * nothing was stored.
     */
    public static String getPrice(Context context, String str) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(str + "_price", "");
    }

    /**
     * Fits the dialog-button listener shape. It restarts an in-app purchase of str when a manager
     * exists, and it dismisses the dialog either way.
     */
    public static void retryPurchase(BillingManager billingManager, String str, DialogInterface dialogInterface, int i) {
        if (billingManager != null) {
            billingManager.startPurchase(str, "inapp");
        }
        dialogInterface.dismiss();
    }

    public static void setPurchased(Context context, boolean z) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Only when z is true does it save the prime user and send the unlock broadcast.
        if (z) {
            KKStoreTabHostActivity.savePrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        defaultSharedPreferences.edit().putBoolean("is_purchased", true).commit();
    }

    public static void setThemeUnlocked(Context context, boolean z) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (z) {
            KKStoreTabHostActivity.savePrimeUser(context);
            KKStoreTabHostActivity.sendPrimeUnlockBroadcast(context);
        }
        defaultSharedPreferences.edit().putBoolean("is_unlock_theme", z).commit();
    }

    public static void showPurchaseFailDialog(Activity activity, final BillingManager billingManager) {
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity, R.style.LibTheme_MD_Dialog);
        // The retry button starts a new one-time in-app purchase through the same manager; cancel
        // only dismisses.
        materialAlertDialogBuilder.setTitle(R.string.prime_fail).setMessage(R.string.prime_fail_msg).setNegativeButton(R.string.cancel, DismissDialogListener.INSTANCE).setPositiveButton(R.string.lockpattern_retry_button_text, (dialogInterface, i) -> {
            if (billingManager != null) {
                billingManager.startPurchase("x_launcher_pro_onetime_buy", "inapp");
            }
            dialogInterface.dismiss();
        });
        materialAlertDialogBuilder.show();
    }

    /**
     * Returns true at most once per 43200000 ms (12 hours) for each key, and stores the time of
     * that true result; users with ads removed always get false. Example: with no stored time the
     * value is -1, so the gap exceeds 12 hours, it returns true and stores now; a call 2 hours
     * later returns false.
     */
    public static boolean isIntervalElapsed(Context context, String str) {
        if (AppUtil.isPrimeAdRemove(context)) {
            return false;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long j = defaultSharedPreferences.getLong(str, -1L);
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - j <= 43200000) {
            return false;
        }
        defaultSharedPreferences.edit().putLong(str, currentTimeMillis).commit();
        return true;
    }
}
