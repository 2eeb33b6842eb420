/*
 * Deferred task that, when run, asks the launcher to bind the captured app widget item.
 */
package com.jallevia.launcher;

class Launcher$114 implements Runnable {
	final Launcher launcher;
	final LauncherAppWidgetInfo item;

	Launcher$114(Launcher launcher, LauncherAppWidgetInfo item)

		{
			this.launcher = launcher;
			this.item = item;
		}

	@Override
	public void run()
	{
		launcher.bindAppWidget(item);
		return;
	}
}
