/*
 * Moves the report-and-kill shutdown onto the launcher's UI thread by posting the inner runnable
 * there.
 */
package com.jallevia.launcher;

class Launcher$149 implements Runnable {
	final Launcher launcher;

	Launcher$149(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void run()
	{
		launcher.runOnUiThread(new Launcher$149$1(this));
		return;
	}
}
