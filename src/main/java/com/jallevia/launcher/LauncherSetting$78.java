/*
 * Click listener for the prime-features entry. It logs the click, then shows a short toast when
 * isCharge is set or opens PrimeFeaturesPrefActivity otherwise.
 */
package com.jallevia.launcher;

import android.preference.Preference;
import android.widget.Toast;

import com.model.x.launcher.R;

class LauncherSetting$78 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$78(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.launcherSetting.isCharge) {
      // The value 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.launcherSetting, R.string.prime_user, 0).show();
    } else {
      PrimeFeaturesPrefActivity.startActivity(this.launcherSetting);
    }
    return false;
  }
}
