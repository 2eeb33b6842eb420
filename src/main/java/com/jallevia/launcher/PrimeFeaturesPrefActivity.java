package com.jallevia.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.pref.BaseSettingActivity;
import com.jallevia.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The prime features page of the settings: an upgrade entry and one entry per prime feature,
 * locked until {@link AppUtil#isFeatureUnlock} says prime is bought. A locked entry, like the
 * upgrade entry, opens the purchase screen.
 */
public class PrimeFeaturesPrefActivity extends BaseSettingActivity {

    private Preference mUpgrade;
    /**
     * One per entry of R.array.prime_features_list, in the same order. Titles are set once;
     * summaries are set on each resume.
     */
    private final List<Preference> mFeatures = new ArrayList<>();

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PrimeFeaturesPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prime_features_title);
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
        setPreferenceScreen(screen);
        // Shared by the upgrade entry and every feature. The unlock is read at click time, so once
        // bought a click does nothing. The click is still consumed.
        Preference.OnPreferenceClickListener purchase = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (!AppUtil.isFeatureUnlock(PrimeFeaturesPrefActivity.this)) {
                    PrimeActivityShow.startPurchase(PrimeFeaturesPrefActivity.this);
                }
                return true;
            }
        };
        // Title and summary are set in onResume, which always follows onCreate.
        mUpgrade = new Preference(this);
        // These entries have no key and store nothing.
        mUpgrade.setPersistent(false);
        mUpgrade.setOnPreferenceClickListener(purchase);
        screen.addPreference(mUpgrade);
        for (String feature : getResources().getStringArray(R.array.prime_features_list)) {
            Preference item = new Preference(this);
            item.setPersistent(false);
            item.setTitle(feature);
            item.setOnPreferenceClickListener(purchase);
            screen.addPreference(item);
            mFeatures.add(item);
        }
    }

    /** Read again on every resume, so a purchase made meanwhile shows on return. */
    @Override
    protected void onResume() {
        super.onResume();
        boolean unlocked = AppUtil.isFeatureUnlock(this);
        mUpgrade.setTitle(unlocked ? R.string.prime_user : R.string.prime_show_upgrade);
        if (unlocked) {
            // Cleared so the locked text left by an earlier resume does not stay after a purchase.
            mUpgrade.setSummary(null);
        } else {
            mUpgrade.setSummary(R.string.prime_show_locked_state);
        }
        for (Preference item : mFeatures) {
            item.setSummary(unlocked ? R.string.prime_feature_unlocked : R.string.prime_feature_locked);
        }
    }
}
