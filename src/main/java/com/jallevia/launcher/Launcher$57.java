/*
 * Cancel handler for the search-bar removal dialog. It logs a cancel event to the analytics agent
 * and dismisses the dialog, leaving the setting unchanged.
 */
package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;

class Launcher$57 implements View.OnClickListener {
	final Launcher launcher;
	final MaterialDialog dialog;

	Launcher$57(Launcher launcher, MaterialDialog dialog)

		{
			this.launcher = launcher;
			this.dialog = dialog;
		}

	@Override
	public void onClick(View view)
	{
		MobclickAgent.onEvent(this.launcher.getApplicationContext(), "click_desktop_search_cancel");
		this.dialog.dismiss();
		return;
	}
}
