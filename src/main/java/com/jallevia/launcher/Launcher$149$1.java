/*
 * Shutdown step for the UI thread: notifies the analytics agent through the outer task's launcher,
 * then kills the current process.
 */
package com.jallevia.launcher;

import com.umeng.analytics.MobclickAgent;

class Launcher$149$1 implements Runnable {
	final Launcher$149 parent;

	Launcher$149$1(Launcher$149 parent)

		{
			this.parent = parent;
		}

	@Override
	public void run()
	{
		MobclickAgent.onKillProcess(this.parent.launcher);
		android.os.Process.killProcess(android.os.Process.myPid());
		return;
	}
}
