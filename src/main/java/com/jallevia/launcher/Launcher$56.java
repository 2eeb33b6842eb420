/*
 * Confirm handler for removing the desktop search bar. It stores the setting as hidden, has the
 * launcher reset the search bar and workspace, logs the removal event, and dismisses the dialog.
 */
package com.jallevia.launcher;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.jallevia.launcher.dialog.MaterialDialog;
import com.jallevia.launcher.setting.data.SettingData;

class Launcher$56 implements View.OnClickListener {
	final Launcher launcher;
	final MaterialDialog dialog;

	Launcher$56(Launcher launcher, MaterialDialog dialog)

		{
			this.launcher = launcher;
			this.dialog = dialog;
		}

	@Override
	public void onClick(View view)
	{
		SettingData.setShowSearchBar(this.launcher.getApplicationContext(), false);
		this.launcher.resetSearcherBarAndResetWorkspace();
		MobclickAgent.onEvent(this.launcher.getApplicationContext(), "click_desktop_search_remove");
		this.dialog.dismiss();
		return;
	}
}
