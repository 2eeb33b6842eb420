package com.jallevia.launcher;

import android.preference.Preference;
import android.widget.Toast;

import com.model.x.launcher.R;

/**
 * A user who already has prime sees a toast; anyone else is sent to the prime features screen.
 */
class LauncherSetting$78 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$78(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.this$0.isCharge) {
      // Duration 0 is Toast.LENGTH_SHORT.
      Toast.makeText(this.this$0, R.string.prime_user, 0).show();
    } else {
      PrimeFeaturesPrefActivity.startActivity(this.this$0);
    }
    return false;
  }
}
