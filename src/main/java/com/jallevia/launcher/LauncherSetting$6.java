/*
 * Click listener that logs the click and opens HelpActivity with two integer extras. It returns
 * false so the framework's default click handling still runs.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.jallevia.launcher.util.HelpActivity;

class LauncherSetting$6 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$6(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    Context context = this.launcherSetting;
    Intent intent = new Intent(this.launcherSetting, HelpActivity.class);
    // These extra keys and values are read by HelpActivity. They must match what that activity
    // expects.
    intent.putExtra("show_or_hide_title", 101);
    intent.putExtra("switch_webview_select", 205);
    context.startActivity(intent);
    return false;
  }
}
