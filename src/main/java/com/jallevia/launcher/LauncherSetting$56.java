/*
 * Click listener for the drawer's show-pages-as-cards checkbox. It logs the click, then restyles
 * two related drawer preferences to match the checkbox's new state, and returns false so the
 * framework's default click handling still runs.
 */
package com.jallevia.launcher;

import android.preference.Preference;

class LauncherSetting$56 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$56(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    // Each target preference is null-checked because it may be absent from the screen. The
    // framework toggles a checkbox before calling this listener, so isChecked() is the new state:
    // checked gives "Circle", unchecked gives "Zoom".
    if (this.launcherSetting.pref_drawer_transition_animation != null) {
      this.launcherSetting.pref_drawer_transition_animation.setValue(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
    }
    if (this.launcherSetting.pref_drawer_icon_label_color != null) {
      // android.R.color.black when pages are shown as cards, android.R.color.white otherwise
      this.launcherSetting.pref_drawer_icon_label_color.setColor(this.launcherSetting.getResources().getColor(this.launcherSetting.pref_drawer_show_pages_as_cards.isChecked() ? 17170444 : 17170443));
    }
    return false;
  }
}
