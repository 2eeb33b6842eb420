package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

/**
 * Opens the help screen with extras that pick its title mode and web view content.
 */
class LauncherSetting$6 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$6(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    Context context = this.this$0;
    Intent intent = new Intent(this.this$0, HelpActivity.class);
    // The help screen reads these numeric codes; the values have to match what it expects.
    intent.putExtra("show_or_hide_title", 101);
    intent.putExtra("switch_webview_select", 205);
    context.startActivity(intent);
    return false;
  }
}
