/*
 * Handles the confirm button of a backup-name dialog. It reads the typed name and shows a toast if
 * the name is empty. Otherwise it asks BackupUtil to write a backup under that name and then
 * closes the dialog.
 */
package com.jallevia.launcher;

import com.model.x.launcher.R;

class LauncherSetting$81 implements android.view.View.OnClickListener {
    final android.widget.EditText val$backupTitle;
    final android.content.Context val$context;
    final com.jallevia.launcher.dialog.MaterialDialog val$dialog;

    LauncherSetting$81(android.widget.EditText backupTitle, android.content.Context context, com.jallevia.launcher.dialog.MaterialDialog dialog) {
        this.val$backupTitle = backupTitle;
        this.val$context = context;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // Appending the field's text to an empty string turns it into a String. When the name is
        // empty the dialog is not dismissed, so the user can type one and confirm again.
        if (android.text.TextUtils.isEmpty(new StringBuilder().append("").append(this.val$backupTitle.getText()).toString())) {
            android.widget.Toast.makeText(this.val$context, this.val$context.getString(R.string.pref_file_name_not_none), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            try {
                com.jallevia.launcher.util.BackupUtil.backupData(this.val$context, new StringBuilder().append("").append(this.val$backupTitle.getText()).toString());
            } catch (Exception e) {
                // If the backup throws, the user sees an error toast and the folder named after
                // the title under the base backup path is deleted. For example, the title "home"
                // deletes the base path plus "/home", so no half-written backup stays behind.
                android.widget.Toast.makeText(this.val$context, this.val$context.getString(R.string.pref_error), android.widget.Toast.LENGTH_SHORT).show();
                com.jallevia.launcher.util.BackupUtil.deleteDirectory(new StringBuilder().append(com.jallevia.launcher.util.FileUtil.getBaseBackupPath()).append("/").append(this.val$backupTitle.getText()).toString());
            }
            // Runs after both success and failure, so once a name was given the dialog closes
            // either way.
            this.val$dialog.dismiss();
        }
        return;
    }
}
