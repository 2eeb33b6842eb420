/*
 * Long-click handler that runs the shared launcher long-click action, then returns false so the
 * event is not consumed.
 */
package com.jallevia.launcher;

import android.view.View;

class Launcher$53 implements View.OnLongClickListener {
	final Launcher launcher;

	Launcher$53(Launcher launcher)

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
