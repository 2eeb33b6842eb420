/*
 * Delayed task that calls the launcher's overviewModeWithAddEdit through its outer click handler.
 */
package com.jallevia.launcher;

class Launcher$49$1 implements Runnable {
	final Launcher$49 parent;

	Launcher$49$1(Launcher$49 parent)

		{
			this.parent = parent;
		}

	@Override
	public void run()
	{
		this.parent.launcher.overviewModeWithAddEdit();
		return;
	}
}
