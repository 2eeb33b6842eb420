/*
 * Settings button click handler that posts a task to the decor view's handler to run after
 * Launcher.SCALE_ANIMATION_DELAYED. The task logs two edit-mode events and then opens the launcher
 * settings.
 */
package com.jallevia.launcher;

import android.view.View;

import app.util.AppUtils;

class Launcher$47 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$47(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		Runnable task = () -> {
			AppUtils.logEventWithType(this.launcher, "202006_edit_mode_click", "os13setting");
			AppUtils.logEventWithType(this.launcher, "edit_mode_click_item_p", "os14setting");
			this.launcher.startSettings();
		};
		this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(task);
		this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
		return;
	}
}
