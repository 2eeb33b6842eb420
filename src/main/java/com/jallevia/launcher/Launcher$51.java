/*
 * Long-click handler that runs the launcher's shared long-click action and returns false, leaving
 * the event unconsumed.
 */
package com.jallevia.launcher;

import android.view.View;

class Launcher$51 implements View.OnLongClickListener {
	final Launcher launcher;

	Launcher$51(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public boolean onLongClick(View view)
	{
		Launcher.performLongClickAction(this.launcher);
		return false;
	}
}
