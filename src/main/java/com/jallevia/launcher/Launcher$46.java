/*
 * Wallpaper button click handler. The wallpaper action is posted to the decor view's handler and
 * runs after Launcher.SCALE_ANIMATION_DELAYED.
 */
package com.jallevia.launcher;

import android.view.View;

class Launcher$46 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$46(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		Runnable task = new Launcher$46$1(this);
		this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(task);
		this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
		return;
	}
}
