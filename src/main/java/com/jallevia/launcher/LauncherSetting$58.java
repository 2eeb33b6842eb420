/*
 * Click listener that opens a text-size dialog. It inflates a layout holding a seek bar and seeds
 * the bar from the stored text size. It wires the bar to LauncherSetting$98 and wraps it in a
 * MaterialDialog whose confirm button is handled by LauncherSetting$99.
 */
package com.jallevia.launcher;

import android.app.Activity;
import android.preference.Preference;
import android.view.View;
import android.widget.SeekBar;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class LauncherSetting$58 implements Preference.OnPreferenceClickListener {
  final /* synthetic */ LauncherSetting launcherSetting;

  LauncherSetting$58(LauncherSetting launcherSetting) {
    this.launcherSetting = launcherSetting;
  }

  public boolean onPreferenceClick(Preference preference) {
    LauncherSetting.GAOnPreferenceClick(preference);
    Activity activity = this.launcherSetting;
    View customView = activity.getLayoutInflater().inflate(R.layout.pref_seekbar_drawericonsize, null);
    SeekBar seekBar = (SeekBar) customView.findViewById(R.id.drawerIconSizeseekBar);
    // The stored size is a float scaled by 100 into the bar's int progress, so 0.9 becomes 90. The
    // cast truncates, so 0.915 also becomes 91.
    seekBar.setProgress((int) (SettingData.getDrawerTextSize(activity) * 100.0f));
    seekBar.setOnSeekBarChangeListener(new LauncherSetting$98(this.launcherSetting));
    MaterialDialog dialog = new MaterialDialog(this.launcherSetting);
    dialog.setTitle(R.string.pref_desktop_text_size_title);
    dialog.setContentView(customView);
    // The confirm listener receives both the seek bar and the dialog, so it can read the final
    // progress and close the dialog. The cancel button has a null listener and does nothing more.
    dialog.setPositiveButton(R.string.confirm, new LauncherSetting$99(this.launcherSetting, this.launcherSetting, seekBar, dialog));
    dialog.setNegativeButton(R.string.cancel, null);
    dialog.show();
    return false;
  }
}
