package com.jallevia.launcher;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the search style picker.
 */
class LauncherSetting$64 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$64(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    // The activity's result handler must check request code 1111 to receive the choice.
    this.this$0.startActivityForResult(new Intent(this.this$0, SearchStyleActivity.class), 1111);
    return false;
  }
}
