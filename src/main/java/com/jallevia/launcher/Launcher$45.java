/*
 * Widgets button click handler that posts the widget action to the decor view's handler, delayed
 * by Launcher.SCALE_ANIMATION_DELAYED.
 */
package com.jallevia.launcher;

import android.view.View;

class Launcher$45 implements View.OnClickListener {
	final Launcher launcher;

	Launcher$45(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void onClick(View view)
	{
		Runnable task = new Launcher$45$1(this);
		this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(task);
		this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
		return;
	}
}
