/*
 * Task that opens the launcher settings, reached through its outer click handler's launcher, when
 * run.
 */
package com.jallevia.launcher;

class Launcher$50$1 implements Runnable {
	final Launcher$50 parent;

	Launcher$50$1(Launcher$50 parent)

		{
			this.parent = parent;
		}

	@Override
	public void run()
	{
		this.parent.launcher.startSettings();
		return;
	}
}
