/*
 * Handler that applies font-scan progress to the scan dialog built in LauncherSetting$41, which
 * passes it to UserFonts.ScanAvailablePkg. msg.arg1 picks the action and msg.obj carries a
 * UserFonts.WorkerArgs: 1 shows the package being scanned, 2 shows the running count, and 3 ends
 * the scan.
 */
package com.jallevia.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$41$3 extends Handler {
            final LauncherSetting$41 clickListener;
            final TextView pkgNameView;
            final TextView countView;
            final MaterialDialog dialog;

            LauncherSetting$41$3(LauncherSetting$41 clickListener, TextView pkgNameView, TextView countView,
                    MaterialDialog dialog) {
                this.clickListener = clickListener;
                this.pkgNameView = pkgNameView;
                this.countView = countView;
                this.dialog = dialog;
            }

            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The cast runs before the switch, so every message, even one with an unknown
                // arg1, needs a WorkerArgs or null in obj; another type throws ClassCastException.
                UserFonts.WorkerArgs objArgs = (UserFonts.WorkerArgs) msg.obj;
                switch (msg.arg1) {
                    case 1:
                        pkgNameView.setText(objArgs.PkgName);
                        break;
                    case 2:
                        // Fills the count into the pref_theme_scan_font_count string, e.g. a
                        // PkgCount of 12 puts 12 in its placeholder.
                        countView.setText(clickListener.launcherSetting.getString(R.string.pref_theme_scan_font_count,
                            objArgs.PkgCount));
                        break;
                    case 3:
                        // The font list is reset only when isSave is set and the font preference
                        // exists.
                        if (objArgs.isSave && clickListener.launcherSetting.pref_theme_select_font != null) {
                            clickListener.launcherSetting.pref_theme_select_font.resetArrayList();
                        }
                        // Any exception from dismissing is ignored; dismissing also fires the
                        // dialog's dismiss listener, which calls StopScaning.
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        break;
                }
            }
    }
