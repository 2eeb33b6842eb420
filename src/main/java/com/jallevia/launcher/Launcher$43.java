/*
 * Opens a tips dialog with a title, a message and one acknowledge button that dismisses it. Each
 * click builds and shows a new dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.model.x.launcher.R;
import com.jallevia.launcher.dialog.MaterialDialog;

class Launcher$43 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$43(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		MaterialDialog dialog = new MaterialDialog(this.launcher);
		dialog.setTitle(R.string.overview_tips_title);
		dialog.setMessage(R.string.overview_tips_content);
		dialog.setPositiveButton(R.string.got_it, new View.OnClickListener() {
			@Override
			public void onClick(View button)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
		return;
	}
}
