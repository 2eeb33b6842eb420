/*
 * Click handler for a dialog button that only dismisses the dialog and does nothing else.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.dialog.MaterialDialog;

class Launcher$30 implements View.OnClickListener {
	final Launcher launcher;
	final MaterialDialog dialog;

	Launcher$30(Launcher launcher, MaterialDialog dialog)

		{
			this.launcher = launcher;
			this.dialog = dialog;
		}

	@Override
	public void onClick(View view)
	{
		this.dialog.dismiss();
		return;
	}
}
