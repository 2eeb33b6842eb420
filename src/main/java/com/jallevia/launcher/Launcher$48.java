/*
 * Long-press handler that opens the system settings through the gesture utility after
 * Launcher.SCALE_ANIMATION_DELAYED.
 */
package com.jallevia.launcher;

import android.view.View;

import com.jallevia.launcher.util.GestureActionUtil;

class Launcher$48 implements View.OnLongClickListener {
	final Launcher launcher;

	Launcher$48(Launcher launcher)

		{
			this.launcher = launcher;
		}

	public void openSystemSettings()
	{
		GestureActionUtil.startSystemSettings(this.launcher);
		return;
	}

	@Override
	public boolean onLongClick(View view)
	{
		Runnable task = this::openSystemSettings;
		this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(task);
		this.launcher.getWindow().getDecorView().getHandler().postDelayed(task, Launcher.SCALE_ANIMATION_DELAYED);
		// Returning true marks the long press as consumed.
		return true;
	}
}
