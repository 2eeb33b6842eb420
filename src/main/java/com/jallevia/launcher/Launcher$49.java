/*
 * Desktop-customizing button handler. It logs the click right away, then posts Launcher$49$1 to
 * the decor view's handler so overviewModeWithAddEdit runs after Launcher.SCALE_ANIMATION_DELAYED.
 */
package com.jallevia.launcher;

import android.view.View;

import app.util.AppUtils;

class Launcher$49 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$49(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		AppUtils.logEventWithType(this.launcher, "202006_edit_mode_click", "diy_desktop");
		AppUtils.logEventWithType(this.launcher, "edit_mode_click_item_p", "diy_desktop");
		Runnable task = new Launcher$49$1(this);
		this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(task);
		this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
		return;
	}
}
