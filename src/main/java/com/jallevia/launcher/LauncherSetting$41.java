/*
 * Click listener that runs a font scan behind a progress dialog. It inflates the scan layout,
 * starts the count label at 0, shows a MaterialDialog, and only then hands UserFonts a
 * LauncherSetting$41$3 handler that updates the two text views and closes the dialog when the scan
 * ends. Both the Cancel button and any dismissal call StopScaning, so the scan stops however the
 * dialog goes away.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.data.UserFonts;
import com.jallevia.launcher.dialog.MaterialDialog;

class LauncherSetting$41 implements Preference.OnPreferenceClickListener {
        final LauncherSetting launcherSetting;

        LauncherSetting$41(LauncherSetting launcherSetting) {
            this.launcherSetting = launcherSetting;
        }

        private void showThemeScanFontDialog() {
            View view = launcherSetting.getLayoutInflater().inflate(R.layout.theme_scan_font_dialog, null);
            final TextView pkgNameView = (TextView) view.findViewById(R.id.theme_scan_font_pakge);
            final TextView countView = (TextView) view.findViewById(R.id.theme_scan_font_count);
            // Seeds the label with a count of 0 so it reads correctly before the first progress
            // message arrives.
            countView.setText(launcherSetting.getString(R.string.pref_theme_scan_font_count, 0));

            final UserFonts mUserFonts = UserFonts.GetInstance();
            final MaterialDialog dialog = new MaterialDialog(launcherSetting);
            dialog.setTitle(R.string.pref_theme_scan_font_title);
            dialog.setContentView(view);
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        public void onClick(View v) {
                            // Cancel stops scanning and then dismisses; the dismiss listener calls
                            // StopScaning again, so it runs twice on this path.
                            mUserFonts.StopScaning();
                            dialog.dismiss();
                        }
                    });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            mUserFonts.StopScaning();
                        }
                    });
            // The dialog is shown before the scan starts, so the handler already has a visible
            // dialog to update and dismiss.
            dialog.show();
            mUserFonts.ScanAvailablePkg(launcherSetting, new LauncherSetting$41$3(this, pkgNameView, countView, dialog));
        }


        public boolean onPreferenceClick (Preference preference){
            LauncherSetting.GAOnPreferenceClick(preference);
            // Any exception from building or showing the dialog is swallowed, and the click still
            // returns false.
            try {
                showThemeScanFontDialog();
            } catch (Exception exception) {
            }

            return false;
        }
       
    }
