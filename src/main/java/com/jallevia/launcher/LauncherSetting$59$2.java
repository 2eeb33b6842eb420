/*
 * Confirm-button listener for the set-default-launcher dialog. It calls makeDefaultLauncherPre and
 * then closes the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.util.Slog;

class LauncherSetting$59$2 implements View.OnClickListener {
  final /* synthetic */ LauncherSetting$59 this$1;
  final /* synthetic */ MaterialDialog val$dialog;

  LauncherSetting$59$2(LauncherSetting$59 this$1, MaterialDialog materialDialog) {
    this.this$1 = this$1;
    this.val$dialog = materialDialog;
  }

  public void onClick(View v) {
    Slog.logdebug("default_launcher", "default_launcher1");
    try {
      LauncherSetting.makeDefaultLauncherPre(this.this$1.launcherSetting);
      // The flag must be cleared before dismiss(), because dismissing fires LauncherSetting$59$1.
      // That listener checks this flag to decide whether to skip refreshing the summary.
      this.this$1.launcherSetting.isUpdataDefaultLauncherSummarry = false;
      this.val$dialog.dismiss();
    } catch (Exception e) {
    }
  }
}
