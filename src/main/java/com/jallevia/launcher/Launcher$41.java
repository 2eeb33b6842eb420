/*
 * Runnable that starts the loading ripple background by initializing the view first and then
 * showing the wave animation.
 */
package com.jallevia.launcher;

class Launcher$41 implements Runnable {
	final Launcher launcher;
	final LauncherLoadingRippleBackground background;

	Launcher$41(Launcher launcher, LauncherLoadingRippleBackground background)

		{
			this.launcher = launcher;
			this.background = background;
		}

	@Override
	public void run()
	{
		this.background.init();
		this.background.showWaveAnimation();
		return;
	}
}
