package com.jallevia.launcher;

import android.preference.Preference;

/**
 * Click handler that keeps the drawer transition and icon label color in step with the
 * pages-as-cards checkbox.
 */
class LauncherSetting$56 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting this$0;

  LauncherSetting$56(LauncherSetting this$0) {
    this.this$0 = this$0;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    if (this.this$0.pref_drawer_transition_animation != null) {
      // The checkbox already holds its new state when this runs, so checked means cards and
      // selects Circle.
      this.this$0.pref_drawer_transition_animation.setValue(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? "Circle" : "Zoom");
    }
    if (this.this$0.pref_drawer_icon_label_color != null) {
      // android.R.color.black when pages are shown as cards, android.R.color.white otherwise
      this.this$0.pref_drawer_icon_label_color.setColor(this.this$0.getResources().getColor(this.this$0.pref_drawer_show_pages_as_cards.isChecked() ? 17170444 : 17170443));
    }
    // Returning false lets the checkbox keep toggling and saving itself.
    return false;
  }
}
