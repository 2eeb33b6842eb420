/*
 * Reports process termination to the analytics agent and then kills the launcher's own process.
 * The report must come first, because nothing runs after the kill.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

class Launcher$140 implements Runnable {
	final Launcher launcher;

	Launcher$140(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void run()
	{
		MobclickAgent.onKillProcess(launcher);
		android.os.Process.killProcess(android.os.Process.myPid());
		return;
	}
}
