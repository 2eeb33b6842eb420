/*
 * Confirm button handler that adds a classify folder through the launcher, closes the open folder,
 * and then dismisses the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class Launcher$31 implements View.OnClickListener {
	final Launcher launcher;
	final MaterialDialog dialog;

	Launcher$31(Launcher launcher, MaterialDialog dialog)

		{
			this.launcher = launcher;
			this.dialog = dialog;
		}

	@Override
	public void onClick(View view)
	{
		this.launcher.addClassifyFolder();
		this.launcher.closeFolder();
		this.dialog.dismiss();
		return;
	}
}
