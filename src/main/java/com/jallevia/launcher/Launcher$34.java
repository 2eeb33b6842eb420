/*
 * Dialog button listener whose click handler takes no action for any button.
 */
package com.jallevia.launcher;

import android.content.DialogInterface;

class Launcher$34 implements DialogInterface.OnClickListener {
	final Launcher launcher;

	Launcher$34(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		return;
	}
}
