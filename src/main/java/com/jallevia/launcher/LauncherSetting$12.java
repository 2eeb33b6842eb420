/*
 * Shows a confirmation dialog for restoring defaults when its preference is clicked; the confirm
 * button runs LauncherSetting$86.
 */
package com.jallevia.launcher;

import android.preference.Preference;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$12 implements Preference.OnPreferenceClickListener
{
    final LauncherSetting launcherSetting;

    LauncherSetting$12(final LauncherSetting setting) {
        launcherSetting = setting;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        LauncherSetting.GAOnPreferenceClick(preference);
        final MaterialDialog materialDialog = new MaterialDialog(launcherSetting);
        materialDialog.setTitle(R.string.restore_default);
        materialDialog.setMessage(R.string.restore_default_desc);
        // The confirm handler receives both the activity and this same dialog instance.
        materialDialog.setPositiveButton(R.string.confirm, new LauncherSetting$86(launcherSetting, materialDialog));
        materialDialog.setNegativeButton(R.string.cancel, null);
        materialDialog.show();
        // The dialog shows without blocking, so this returns false at once and leaves the click
        // unconsumed.
        return false;
    }
}
