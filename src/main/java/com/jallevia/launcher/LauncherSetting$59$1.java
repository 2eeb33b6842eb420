/*
 * Dismiss listener for the set-default-launcher dialog. It refreshes the default-launcher summary
 * unless the confirm button cleared the flag, then sets the flag back to true so the next
 * dismissal refreshes again.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

class LauncherSetting$59$1 implements DialogInterface.OnDismissListener {
  final /* synthetic */ LauncherSetting$59 this$1;

  LauncherSetting$59$1(LauncherSetting$59 this$1) {
    this.this$1 = this$1;
  }

  public void onDismiss(DialogInterface dialog) {
    if (this.this$1.launcherSetting.isUpdataDefaultLauncherSummarry) {
      this.this$1.launcherSetting.setDefaultLauncherSummary();
    }
    this.this$1.launcherSetting.isUpdataDefaultLauncherSummarry = true;
  }
}
