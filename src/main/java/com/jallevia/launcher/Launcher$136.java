/*
 * Runs only for users that the app utility counts as old, and saves the current version code and
 * the current wall-clock time in the default shared preferences.
 */
package com.jallevia.launcher;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallevia.launcher.util.AppUtil;

class Launcher$136 implements Runnable {
	final Launcher launcher;

	Launcher$136(Launcher launcher)

		{
			this.launcher = launcher;
		}

	@Override
	public void run()
	{
		if (AppUtil.isOldUser(launcher)) {
			Launcher context = launcher;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			int versionCode = AppUtil.getVersionCode(context);
			// commit writes synchronously, and its returned success flag is ignored.
			prefs.edit().putInt("key_primary_version", versionCode).putLong("key_current_version_install_time", System.currentTimeMillis()).commit();
		}
		return;
	}
}
