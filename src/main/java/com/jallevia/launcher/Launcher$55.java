/*
 * Close listener for the home-page gesture guide. It removes the guide from the launcher view,
 * then runs the optional follow-up task, which may be null.
 */
package com.jallevia.launcher;

import com.jallevia.launcher.guide.HomePageGestureGuide;

class Launcher$55 implements HomePageGestureGuide.OnCloseListener {
	final Launcher launcher;
	final HomePageGestureGuide guide;
	final Runnable runnable;

	Launcher$55(Launcher launcher, HomePageGestureGuide guide, Runnable runnable)

		{
			this.launcher = launcher;
			this.guide = guide;
			this.runnable = runnable;
		}

	@Override
	public void onClose()
	{
		this.launcher.mLauncherView.removeView(this.guide);
		if (this.runnable != null) {
			this.runnable.run();
		}
		return;
	}
}
