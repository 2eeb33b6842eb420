/*
 * Shows the security and privacy preferences and keeps them in step with the unlock pattern. A tap
 * on the change-pattern row, or switching the hidden-app lock on while no pattern is stored,
 * starts ChooseLockPattern for result with REQUEST_CHOOSE_PATTERN. The pattern row's summary is
 * recomputed from SettingData in onResume, so it shows a pattern chosen on that screen once this
 * page is in front again.
 */
package com.jallevia.launcher.setting.pref;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.text.TextUtils;

import com.model.x.launcher.R;
import com.jallevia.launcher.locker.ChooseLockPattern;
import com.jallevia.launcher.setting.data.SettingData;

/**
 * The security and privacy page: set or change the unlock pattern, lock the hidden apps behind
 * it, and allow a private folder. Locking needs a pattern, so turning the lock on without one
 * asks for a pattern first.
 */
public class CommonSecurityAndPrivacyPrefActivity extends BaseSettingActivity {

    private static final int REQUEST_CHOOSE_PATTERN = 1;

    private Preference mChangePattern;

    public static void startPrefActivity(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSecurityAndPrivacyPrefActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.common_security_and_privacy_preferences);
        mChangePattern = findPreference("pref_common_change_unlock_pattern");
        mChangePattern.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ChooseLockPattern.startChooseLockActivity(CommonSecurityAndPrivacyPrefActivity.this, REQUEST_CHOOSE_PATTERN);
                return true;
            }
        });
        findPreference("pref_common_lock_hidden_app").setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning false rejects the change, so the switch stays off while the pattern
                // screen opens, and the user turns it on again once a pattern exists. Turning the
                // lock off, or on with a pattern already stored, is accepted as is.
                if ((Boolean) newValue && !hasPattern()) {
                    ChooseLockPattern.startChooseLockActivity(CommonSecurityAndPrivacyPrefActivity.this, REQUEST_CHOOSE_PATTERN);
                    return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChangePattern.setSummary(hasPattern() ? R.string.security_pattern_set : R.string.security_pattern_not_set);
    }

    private boolean hasPattern() {
        // A null or empty stored pattern both count as no pattern.
        return !TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(this));
    }
}
