/*
 * Confirms turning on the swipe-down gesture from a dialog. It sets the static Workspace flag and
 * stores action "1" under the swipe-down key. It then ticks the given preference and, when a
 * dark-icon preference was passed, disables and unticks it before closing the dialog.
 */
package com.jallevia.launcher;

class LauncherSetting$82 implements android.view.View.OnClickListener {
    final android.content.Context val$context;
    final android.preference.CheckBoxPreference val$pref_dark_icon;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;
    final android.preference.CheckBoxPreference val$pref_key;

    LauncherSetting$82(android.content.Context context, android.preference.CheckBoxPreference keyPreference, android.preference.CheckBoxPreference darkIconPreference, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.val$context = context;
        this.val$pref_key = keyPreference;
        this.val$pref_dark_icon = darkIconPreference;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // The in-memory flag is set first, and the stored setting is written right after.
        com.jallevia.launcher.Workspace.mSwipeGestureOn = true;
        com.jallevia.launcher.setting.data.SettingData.setGuestureAction(this.val$context, "pref_guesture_swipe_down", "1");
        this.val$pref_key.setChecked(true);
        // The dark-icon preference is optional, and passing null skips this step.
        if (this.val$pref_dark_icon != null) {
            this.val$pref_dark_icon.setEnabled(false);
            this.val$pref_dark_icon.setChecked(false);
        }
        this.val$dialog.dismiss();
        return;
    }
}
